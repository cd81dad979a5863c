// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Stand-in for the IMS Connect client API: sends the API's trace (each interaction sent and
 * received) to a file.
 */
public class ApiLoggingConfiguration {

    /** The logger the API writes its trace to. */
    static final Logger LOGGER = Logger.getLogger("com.ibm.ims.connect");

    private static Handler fileHandler;
    private static String fileName;

    /**
     * Writes the API trace to the given file from now on. TRACE_LEVEL_INTERNAL (or higher) traces
     * the message bytes too; lower levels only the interactions and their codes.
     */
    public void configureApiLogging(String traceFileName, int traceLevel) throws ImsConnectApiException {
        synchronized (ApiLoggingConfiguration.class) {
            try {
                if (!traceFileName.equals(fileName)) {
                    if (fileHandler != null) {
                        LOGGER.removeHandler(fileHandler);
                        fileHandler.close();
                    }
                    fileHandler = new FileHandler(traceFileName, true);
                    fileHandler.setFormatter(new SimpleFormatter());
                    fileHandler.setLevel(Level.ALL);
                    LOGGER.addHandler(fileHandler);
                    fileName = traceFileName;
                }
                LOGGER.setLevel(traceLevel >= ApiProperties.TRACE_LEVEL_INTERNAL ? Level.FINEST : Level.FINE);
            } catch (IOException e) {
                throw new ImsConnectApiException("Cannot open the trace file " + traceFileName, e);
            }
        }
    }
}
