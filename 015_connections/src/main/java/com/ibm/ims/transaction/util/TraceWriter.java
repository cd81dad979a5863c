package com.ibm.ims.transaction.util;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.nio.charset.Charset;

/**
 * Writes a message buffer sent to or received from IMS Connect to the trace (the explorer log at
 * FINEST) as a dump: offset, 16 bytes in hex, and the same bytes read as EBCDIC (code page 037)
 * and as ASCII.
 */
public class TraceWriter {

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private static final Charset EBCDIC = Charset.forName("IBM037");

    /**
     * @param direction 1 for a buffer sent, 2 for a buffer received
     */
    public String traceBuffer(byte[] buf, int offset, int length, int direction) {
        StringBuilder dump = new StringBuilder(direction == 1 ? "Sent" : "Received").append(' ').append(length)
                .append(" bytes:");
        for (int line = 0; line < length; line += 16) {
            int n = Math.min(16, length - line);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                hex.append(i < n ? String.format("%02X", buf[offset + line + i] & 0xff) : "  ").append(i % 4 == 3 ? "  " : "");
            }
            dump.append(String.format("%n%06X  %s |%s| |%s|", line, hex, printable(new String(buf, offset + line, n, EBCDIC)),
                    printable(new String(buf, offset + line, n, Charset.forName("US-ASCII")))));
        }
        logger.finest(dump.toString());
        return dump.toString();
    }

    private static String printable(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            out.append(c >= 0x20 && c < 0x7f ? c : '.');
        }
        return out.toString();
    }
}
