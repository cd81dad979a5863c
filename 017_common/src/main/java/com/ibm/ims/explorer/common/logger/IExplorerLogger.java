/*
 * Logging contract in which every method returns the IStatus it produced or, in ExplorerLogger,
 * Status.OK_STATUS when the level filters it out. The returned status can be passed on to callers.
 * The message methods with args fill placeholders from them. entering, exiting and throwing take
 * class and method names for tracing.
 */
package com.ibm.ims.explorer.common.logger;

import java.util.logging.Level;

import org.eclipse.core.runtime.IStatus;

/**
 * The logger that every explorer class takes from ExplorerLogger.instance().
 */
public interface IExplorerLogger {

    IStatus entering(String className, String method, Object... args);

    IStatus exiting(String className, String method, Object... args);

    IStatus throwing(String className, String method, Throwable t);

    IStatus fine(String msg);

    IStatus finer(String msg);

    IStatus finest(String msg);

    IStatus info(String msg, Object... args);

    IStatus info(String msg, Throwable throwable, Object... args);

    IStatus warn(String msg, Object... args);

    IStatus warn(String msg, Throwable throwable, Object... args);

    IStatus error(String msg, Object... args);

    IStatus error(String msg, Throwable throwable, Object... args);

    IStatus error(Throwable t);

    IStatus error(IStatus s);

    /**
     * In ExplorerLogger, true when the level's numeric value is at or above the shared threshold.
     */
    boolean isLoggable(Level level);

    /**
     * In ExplorerLogger, the severity argument is ignored and the result is always ERROR.
     */
    IStatus createMultiStatus(int severity, String message, Throwable exception);
}
