package com.ibm.ims.explorer.eclipse.common.logger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Utility class for logging to the eclipse <code>ILog</code>
 */
public class EclipseLogger {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	public static final String PLUGIN_ID = "com.ibm.im.ims.workbench";

	/**
	 * Write a string to the eclipse <code>ILog</code>
	 * 
	 * @param message
	 */
	public static void logInfo(String message) {
		log(IStatus.INFO, IStatus.OK, message, null);
	}

	/**
	 * Write a throwable to the eclipse <code>ILog</code>
	 * 
	 * @param exception
	 */
	public static void logError(Throwable exception) {
		logError("Unexpected Exception", exception);
	}

	/**
	 * Write a throwable to the eclipse <code>ILog</code>
	 * 
	 * @param message
	 * @param exception
	 */
	public static void logError(String message, Throwable exception) {
		log(IStatus.ERROR, IStatus.OK, message, exception);
	}
	
	/**
	 * Write a warning to the eclipse <code>ILog</code>
	 * 
	 * @param message
	 * @param exception
	 */
	public static void logWarning(String message, Throwable exception) {
		// Warnings use IStatus.WARNING as the status code as well as the severity, while info and
		// error entries use IStatus.OK as the code.
		log(IStatus.WARNING, IStatus.WARNING, message, exception);
	}

	/**
	 * Write a log entry to the eclipse <code>ILog</code>
	 * 
	 * @param severity
	 * @param code
	 * @param message
	 * @param exception
	 */
	public static void log(int severity, int code, String message,
			Throwable exception) {
		log(createStatus(severity, code, message, exception));
	}

	/**
	 * Create an <code>IStatus</code> entry.
	 * 
	 * @param severity
	 * @param code
	 * @param message
	 * @param exception
	 * @return the created status
	 */
	public static IStatus createStatus(int severity, int code, String message,
            Throwable exception) {
        // Every status is tagged with PLUGIN_ID, the workbench plugin id, even though the log
        // belongs to the common plug-in.
        return new Status(severity, PLUGIN_ID, code, message, exception);
    }

	/**
	 * Create a <code>MultiStatus</code> entry.
	 * 
	 * @param severity
	 * @param message
	 * @param exception
	 * @return the created status, with one child per stack trace element
	 */
	public static IStatus createMultiStatus(int severity, String message,
            Throwable exception) {
        List<IStatus> childStatus = new ArrayList<IStatus>();
        if (exception == null) {
            // With no exception given, a fresh one is created here so its stack trace records the
            // caller's location, giving the multi-status children even when nothing was thrown.
            exception = new Exception();
        }
        for (StackTraceElement ele : exception.getStackTrace()) {
            childStatus.add(new Status(IStatus.ERROR, PLUGIN_ID, getExternalMessage(ele)));
        }
        // The multi-status severity is always ERROR, whatever severity was passed in; each child
        // is also ERROR, one per stack frame in order from innermost outward.
        return new MultiStatus(PLUGIN_ID, IStatus.ERROR, 
        		childStatus.toArray(new IStatus[0]), message, exception);
    }

	/**
	 * Log out the passed <code>IStatus</code>.
	 * 
	 * @param status
	 */
	public static void log(IStatus status) {
		Platform.getLog(EclipseLogger.class).log(status);
	}

	/**
	 * Retrieves a formatted message describing the passed <code>StackTraceElement</code>
	 * 
	 * @param ele the <code>StackTraceElement</code> to process.
	 * 
	 * @return a formatted message describing the passed <code>StackTraceElement</code>
	 */
	public static String getExternalMessage(StackTraceElement ele) {
        StringBuilder msgBuf = new StringBuilder();
        msgBuf.append(ele.getClassName());
        msgBuf.append(".");
        msgBuf.append(ele.getMethodName());
        msgBuf.append("(");
        if (ele.isNativeMethod()) {
            msgBuf.append("Native Method");
        } else if (ele.getFileName() != null) {
            msgBuf.append(ele.getFileName());
            if (ele.getLineNumber() >= 0) {
                msgBuf.append(":");
                msgBuf.append(ele.getLineNumber());
            }

        } else {
            msgBuf.append("Unknown Source");
        }
        msgBuf.append(")");
        return msgBuf.toString();
    }
}
