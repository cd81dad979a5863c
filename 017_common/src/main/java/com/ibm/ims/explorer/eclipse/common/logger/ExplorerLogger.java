/*
 * Routes the explorer plug-ins' log calls through one shared instance to the Eclipse platform log,
 * filtering them against a static java.util.logging threshold. Each public log method first asks
 * isLoggable whether its level reaches LogLevel. If it does not, the method returns
 * Status.OK_STATUS; otherwise it builds a Status tagged with PLUGIN_ID, writes it to the platform
 * log and returns it. Messages with arguments pass through insertArgumentPlaceholders and then
 * MessageFormat, while createMultiStatus and getExternalMessage turn an exception's stack frames
 * into child statuses.
 */
package com.ibm.ims.explorer.eclipse.common.logger;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Common logging class of the explorer plug-ins; every class takes the one instance.
 */
public class ExplorerLogger implements IExplorerLogger {

    private static final ExplorerLogger INSTANCE = new ExplorerLogger();

    /**
     * Plug-in id stamped on every Status this class builds; a status handed to error(IStatus)
     * keeps its own id.
     */
    private static final String PLUGIN_ID = "com.ibm.ims.explorer.common";

    /**
     * Always returns the eagerly created INSTANCE, and because the threshold is static, every
     * holder sees the same filtering.
     */
    public static IExplorerLogger instance() {
        return INSTANCE;
    }

    /**
     * Shared by all threads without synchronization; the default INFO keeps the trace levels
     * (fine, finer, finest, entering and exiting) out of the log.
     */
    private static Level LogLevel = Level.INFO;

    /**
     * Gated on FINEST, the lowest level, so under the default INFO threshold it only returns
     * OK_STATUS. When enabled, two args give "Thread 12 entering Foo#bar at <millis>... [ a  b ]",
     * logged with INFO severity.
     */
    public IStatus entering(String className, String method, Object... args) {
        if (!isLoggable(Level.FINEST)) {
            return Status.OK_STATUS;
        }
        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
        String message = new StringBuilder("Thread ").append(threadId) //$NON-NLS-1$
            .append(" entering ").append(className).append("#").append(method).append(" at ").append(currTime).append("...") //$NON-NLS-1$ //$NON-NLS-2$
            .toString();
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            // The built header may hold braces or apostrophes from the class or method name, which
            // are quoted so MessageFormat does not read them as pattern syntax.
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message);

        getLog().log(status);
        return status;
    }

    /**
     * When args are given, a message without {0} gets them appended in brackets: info("Loaded", 3)
     * logs "Loaded [ 3 ]". A message holding {0} is used as a MessageFormat pattern as given, so
     * its apostrophes act as quotes. msg must be non-null whenever args are passed.
     */
    public IStatus info(String msg, Object... args) {
        if (!isLoggable(Level.INFO)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message);
        getLog().log(status);
        return status;
    }

    /**
     * Same as the plain info variant, but the throwable is attached to the Status so its trace
     * goes with the entry.
     */
    public IStatus info(String msg, Throwable throwable, Object... args) {
        if (!isLoggable(Level.INFO)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message, throwable);
        getLog().log(status);
        return status;
    }

    /**
     * Passes while the threshold is WARNING or lower; after setLogLevel(Level.SEVERE) it returns
     * OK_STATUS without logging.
     */
    public IStatus warn(String msg, Object... args) {
        if (!isLoggable(Level.WARNING)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, message);
        getLog().log(status);
        return status;
    }

    public IStatus warn(String msg, Throwable throwable, Object... args) {
        if (!isLoggable(Level.WARNING)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.WARNING, PLUGIN_ID, message, throwable);
        getLog().log(status);
        return status;
    }

    /**
     * SEVERE is the highest standard level, so this is suppressed only by a threshold above it,
     * such as Level.OFF.
     */
    public IStatus error(String msg, Object... args) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message);
        getLog().log(status);
        return status;
    }

    public IStatus error(String msg, Throwable throwable, Object... args) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        String message = msg;
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message, throwable);
        getLog().log(status);
        return status;
    }

    public IStatus error(Throwable t) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        // The throwable is attached so its trace is logged too.
        String message = String.valueOf(t);
        IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
        getLog().log(status);
        return status;
    }

    /**
     * Logs the caller's status unchanged, with its own plug-in id and severity, and returns that
     * same object.
     */
    public IStatus error(IStatus s) {
        if (!isLoggable(Level.SEVERE)) {
            return Status.OK_STATUS;
        }
        getLog().log(s);
        return s;
    }

    /**
     * Mirrors entering with the word "exiting", so the two timestamps of a matched pair on one
     * thread show the time spent.
     */
    public IStatus exiting(String className, String method, Object... args) {
        if (!isLoggable(Level.FINEST)) {
            return Status.OK_STATUS;
        }
        Long currTime = System.currentTimeMillis();
        Long threadId = Thread.currentThread().getId();
        String message = new StringBuilder("Thread ").append(threadId) //$NON-NLS-1$
            .append(" exiting ").append(className).append("#").append(method).append(" at ").append(currTime).append("...") //$NON-NLS-1$ //$NON-NLS-2$
            .toString();
        if ((args != null) && (args.length > 0)) {
            String patternMsg = insertArgumentPlaceholders(message, args.length);
            message = MessageFormat.format(patternMsg, args);
        }
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message);
        getLog().log(status);
        return status;
    }

    /**
     * Enabled from FINER, one step above entering and exiting, so setLogLevel(Level.FINER) shows
     * throws but not method entry and exit. It records no timestamp and logs with INFO severity.
     */
    public IStatus throwing(String className, String method, Throwable t) {
        if (!isLoggable(Level.FINER)) {
            return Status.OK_STATUS;
        }
        String message = new StringBuilder("Thread ").append(Thread.currentThread().getId()) //$NON-NLS-1$
            .append(" throwing from ").append(className).append("#").append(method).toString(); //$NON-NLS-1$ //$NON-NLS-2$
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, message, t);
        getLog().log(status);
        return status;
    }

    public IStatus fine(String msg) {
        return trace(Level.FINE, msg);
    }

    public IStatus finer(String msg) {
        return trace(Level.FINER, msg);
    }

    public IStatus finest(String msg) {
        return trace(Level.FINEST, msg);
    }

    /**
     * Shared by fine, finer and finest, which differ only in the filtering level; all three log
     * INFO severity and log msg literally, without MessageFormat.
     */
    private IStatus trace(Level level, String msg) {
        if (!isLoggable(level)) {
            return Status.OK_STATUS;
        }
        IStatus status = new Status(IStatus.INFO, PLUGIN_ID, msg);
        getLog().log(status);
        return status;
    }

    /**
     * Compares Level.intValue(): with threshold INFO (800), WARNING (900) passes and FINE (500)
     * does not. A null level throws a NullPointerException.
     */
    public boolean isLoggable(Level level) {
        boolean loggable = false;
        if (level.intValue() >= LogLevel.intValue()) {
            loggable = true;
        }
        return loggable;
    }

    /**
     * Looked up on each call through the bundle that loaded this class rather than cached in a
     * field.
     */
    private static ILog getLog() {
        return Platform.getLog(ExplorerLogger.class);
    }

    /**
     * Takes effect at once for every caller because LogLevel is static; a null level would make
     * every later isLoggable call throw.
     */
    public static void setLogLevel(Level logLevel) {
        LogLevel = logLevel;
    }

    /**
     * Given a string with no {#} placeholders, append " [ {0}  {1} ... ]" with numOfInserts placeholders
     */
    public static String insertArgumentPlaceholders(String msg, int numOfInserts) {
        // Zero inserts returns msg untouched, without escaping.
        if (numOfInserts == 0) {
            return msg;
        }
        // A message already carrying {0} counts as the caller's own pattern and is returned
        // unescaped.
        if (msg.contains("{0}")) {
            return msg;
        }
        // Doubling apostrophes first, then quoting each run of braces, makes the text literal for
        // MessageFormat: "a'b{c}" becomes "a''b'{'c'}'", which formats back to "a'b{c}".
        StringBuilder sb = new StringBuilder(msg.replace("'", "''").replaceAll("[{}]+", "'$0'"));
        sb.append(" [");
        // Each placeholder is padded by a space on both sides, so 2 inserts give the tail " [ {0}
        // {1} ]".
        for (int i = 0; i < numOfInserts; i++) {
            sb.append(new StringBuilder(" {").append(i).append("} "));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return an error multi status with one child status per stack frame of the exception
     */
    public IStatus createMultiStatus(int severity, String message, Throwable exception) {
        List<IStatus> childStatus = new ArrayList<IStatus>();
        // A null exception is replaced by a fresh Exception, so the children list the frames of
        // this call, starting at createMultiStatus itself.
        if (exception == null) {
            exception = new Exception();
        }
        StackTraceElement[] stackTrace = exception.getStackTrace();
        for (StackTraceElement ele : stackTrace) {
            // Each frame becomes its own ERROR child, formatted by getExternalMessage.
            childStatus.add(new Status(IStatus.ERROR, PLUGIN_ID, getExternalMessage(ele)));
        }

        // IStatus.ERROR is passed as the code argument of MultiStatus, and the exception is
        // attached to the parent status.
        return new MultiStatus(PLUGIN_ID, IStatus.ERROR, childStatus.toArray(new IStatus[0]), message, exception);
    }

    /**
     * Formats a frame as class.method(location). A native frame gives "(Native Method)" and a
     * frame without a file name gives "(Unknown Source)". A known file gives "(Foo.java:42)", or
     * just "(Foo.java)" when the line number is negative.
     */
    public static String getExternalMessage(StackTraceElement ele) {
        StringBuilder msgBuf = new StringBuilder();
        msgBuf.append(ele.getClassName());
        msgBuf.append(".");
        msgBuf.append(ele.getMethodName());
        msgBuf.append("(");
        if (ele.isNativeMethod()) {
            msgBuf.append("Native Method");
        }
        else if (ele.getFileName() != null) {
            msgBuf.append(ele.getFileName());
            if (ele.getLineNumber() >= 0) {
                msgBuf.append(":");
                msgBuf.append(ele.getLineNumber());
            }
        }
        else {
            msgBuf.append("Unknown Source");
        }
        msgBuf.append(")");
        return msgBuf.toString();
    }
}
