package com.ibm.im.ims.workbench.transaction.connections.logger;

import com.ibm.im.ims.workbench.transaction.connections.ImsTmConnectionsPlugin;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 *
 * Logging tool for the IMS TM Workbench Plugin.
 *
 */

public class ImsTmConnectionLogger {


    /**
     * Default logging level
     */
    private static Level LogLevel = Level.FINEST;
    
    /**
     * Print a message to the log.  Constructs an message that indicates
     * the thread is entering the method of the specified class.
     * @param className The name of the java class that is being entered.
     * @param method The name of the java method that is being entered.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus entering(String className, String method, 
        Object... args) {
        // Trace messages are checked against FINEST but written with IStatus.INFO severity, so in
        // the plugin log they look the same as info() entries.
        if (!isLoggable(Level.FINEST)) {
            return Status.OK_STATUS;
        }
        
        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
        String message = new StringBuilder("Thread ").append(threadId).append(
            " entering ").append(className).append("#").append(method).
            append(" at ").append(currTime).append("...").toString();
        
        // Arguments are added only when present; with none, the message is written as built and
        // never passes through MessageFormat.
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            // The class and method names are part of the format pattern, so a quote or brace in
            // them is read as MessageFormat syntax.
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.INFO, 
            "com.ibm.im.ims.workbench.transaction.connections", message);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at INFO level.
     * @param msg The message that is to be printed.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus info(String msg, Object... args) {
        if (!isLoggable(Level.INFO)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.INFO,
            "com.ibm.im.ims.workbench.transaction.connections", message);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at INFO level.
     * @param msg The message that is to be printed.
     * @param throwable The exception that will be logged.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus info(String msg, Throwable throwable, 
        Object... args) {
        if (!isLoggable(Level.INFO)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.INFO,
            "com.ibm.im.ims.workbench.transaction.connections", message, throwable);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at WARNING level.
     * 
     * @param msg The message that is to be printed.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus warn(String msg, Object... args) {
        if (!isLoggable(Level.WARNING)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.WARNING,
            "com.ibm.im.ims.workbench.transaction.connections", message);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at WARNING level.
     * @param msg The message that is to be printed.
     * @param throwable The exception that will be logged.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus warn(String msg, Throwable throwable, 
        Object... args) {
        if (!isLoggable(Level.WARNING)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.WARNING,
            "com.ibm.im.ims.workbench.transaction.connections", message, throwable);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at ERROR level.
     * @param msg The message that is to be printed.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus error(String msg, Object... args) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }
        IStatus status = new Status(IStatus.ERROR,
            "com.ibm.im.ims.workbench.transaction.connections", message);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print a message to the log at ERROR level.
     * @param msg The message that is to be printed.
     * @param throwable The exception that will be logged.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus error(String msg, Throwable throwable, 
        Object... args) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args);  
        }
        IStatus status = new Status(IStatus.ERROR,
            "com.ibm.im.ims.workbench.transaction.connections", message, throwable);
        getLog().log(status);
        return status;
    }
    
    /**
     * Print an exception to the log at ERROR level.
     * @param t The exception that will be logged.
     */
    public static IStatus error(Throwable t) {
        // A filtered call returns Status.OK_STATUS rather than an ERROR status, so callers that
        // test the returned severity see success when SEVERE is disabled.
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        // The text comes from ImsTmConnectionException.getMessage, and the throwable is also
        // attached so the full trace reaches the log.
        String message = ImsTmConnectionException.getMessage(t);
        IStatus status = new Status(IStatus.ERROR,
            "com.ibm.im.ims.workbench.transaction.connections", message, t);
        getLog().log(status);
        return status;
    }

    /**
     * Print an IStatus object directly to the log.
     * @param s The status object that will be logged.
     */
    public static IStatus error(IStatus s){
        // The given status is logged as is, whatever its own severity, but only while SEVERE
        // messages are loggable.
        if (!isLoggable(Level.SEVERE)) {
        	return Status.OK_STATUS;
        }
        getLog().log(s);
        return s;
    }
    
    /**
     * Print a message to the log.  Constructs an message that indicates
     * the thread is exiting the method of the specified class.
     * @param className The name of the java class that is being exited.
     * @param method The name of the java method that is being exited.
     * @param args The arguments to the message, insert into msg by MessageFormat
     * @see java.text.MessageFormat
     */
    public static IStatus exiting(String className, String method,
        Object... args) {
        if (!isLoggable(Level.FINEST)) {
        	return Status.OK_STATUS;
        }
        
        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
        String message = new StringBuilder("Thread ").append(threadId).append(
            " exiting ").append(className).append("#").append(method).
            append(" at ").append(currTime).append("...").toString();
        
        if (args != null && args.length > 0) {
            message = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(message, args); 
        }    
        IStatus status = new Status(IStatus.INFO, 
            "com.ibm.im.ims.workbench.transaction.connections", message);
        getLog().log(status);
        return status;
    }

    /**
     * Check if a message at the specified level will actually be logged.
     * @param level Define a logging level.
     */
    public static boolean isLoggable(Level level) {
        boolean loggable = false;
        
        // Level.intValue() orders levels from FINEST (300) up to SEVERE (1000), so with the
        // default FINEST every level passes; raising LogLevel to WARNING (900) drops INFO (800)
        // and the entering/exiting trace messages.
        if (level.intValue() >= LogLevel.intValue()){
            loggable = true;
        }
        return loggable;
    }
    
    /**
     * Get the plugin log class
     * @return ILog log
     */
    private static ILog getLog() {
        // The log is looked up on every call through the plugin's default instance, so logging
        // works only while that instance is available.
        return ImsTmConnectionsPlugin.getDefault().getLog();
    }

    /**
     * Set the logging level for the plugin.  Can specify levels such as 
     * Level.FINE, Level.SEVERE.  All logging messages at the specified level or
     * higher will be logged.
     * @param logLevel The java logging level to use as the filter.
     */
    public static void setLogLevel(Level logLevel) {
        // The level is a plain static field with no synchronization, shared by every caller of
        // this class; a null argument makes the next isLoggable call throw NullPointerException.
        LogLevel = logLevel;
    }

    /**
     * Appends MessageFormat placeholders to the message unless it already
     * contains them.
     * @param msg The message to insert into
     * @param numOfInserts The total number of MessageFormat inserts
     * @return The message string with inserts
     */
    public static String insertArgumentPlaceholders(String msg, 
        int numOfInserts) {
        // Zero inserts leave the message untouched, so no empty " []" is appended.
        if (numOfInserts == 0) {
            return msg;
        }
        
        // A message that already holds "{0}" is returned unchanged, so callers with their own
        // placeholders keep them; any other text gets a list appended. MessageFormat still treats
        // single quotes and stray braces in msg as syntax either way.
        if (msg.contains("{0}")) {
            return msg;
        }
        
        StringBuilder sb = new StringBuilder(msg);
        sb.append(" [");
        // Each index gets its own " {i} " slot, so 3 inserts turn "Saved" into "Saved [ {0}  {1}
        // {2} ]", and every argument then shows up in the formatted message.
        for (int i = 0; i < numOfInserts; i++) {
            sb.append(new StringBuilder(" {").append(i).append("} ").toString());
        }
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Create a multiple status object. Build hierarchy by passing exception
     * object.
     * @param severity
     * @param message
     * @param exception
     * @return IStatus
     */
    public static IStatus createMultiStatus(int severity, String message,
        Throwable exception) {
        List<IStatus> childStatus = new ArrayList<IStatus>();
        // Without a cause, a fresh Exception supplies the stack, so the children show the path
        // that led to this call, starting with createMultiStatus itself.
        if (exception == null) {
            exception = new Exception();
        }
        // Every stack frame becomes its own child at the given severity, giving a flat list in the
        // order of the trace with the innermost frame first.
        for (StackTraceElement ele : exception.getStackTrace()) {
            // Output only the most important pieces of the stack trace element.
            childStatus.add(new Status(severity,
                "com.ibm.im.ims.workbench.transaction.connections", getExternalMessage(ele)));
        }

        // The multi-status takes its severity from the children, which carry the severity passed in.
        IStatus status = new MultiStatus("com.ibm.im.ims.workbench.transaction.connections",
            IStatus.ERROR, childStatus.toArray(new IStatus[0]), message,  
            exception);
        
        return status;
    }

    /**
     * Format a stack trace element as class.method(file:line).
     * @param ele The stack trace element to format
     * @return The formatted element
     */
    public static String getExternalMessage(StackTraceElement ele) {
        StringBuilder msgBuf = new StringBuilder();
        msgBuf.append(ele.getClassName());
        msgBuf.append(".");
        msgBuf.append(ele.getMethodName());
        msgBuf.append("(");
        // Native frames come first because they carry no usable file or line; "Unknown Source" is
        // used only when the file name is null.
        if (ele.isNativeMethod()) {
            msgBuf.append("Native Method");
        } else if (ele.getFileName() != null) {
            msgBuf.append(ele.getFileName());
            // A negative line number means it is unknown, so only the file name is printed, as in
            // "Foo.run(Foo.java)".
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
