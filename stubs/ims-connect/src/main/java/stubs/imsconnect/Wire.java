// Stand-in for the IMS Connect wire format, shared by the stand-in client API and the stand-in server.
package stubs.imsconnect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IMS Connect wire format: the message layout shared by the stand-in client API
 * (com.ibm.ims.connect) and the stand-in server (ImsConnectServer). Every message is one frame: a
 * 4-byte big-endian length followed by that many bytes. A request frame holds the interaction
 * header (type, datastore, code page, RACF ids, timeouts) and the input segments; a response frame
 * holds the return, reason, OTMA and RACF codes, an error text, the MFS modname and the output
 * segments. Segments travel without LLZZ; the first input segment starts with the transaction code.
 */
public final class Wire {

    /** Format version, the first byte of every request. */
    public static final byte VERSION = 1;

    /** IMS Connect return code and reason code of an unknown transaction code. */
    public static final int RC_UNKNOWN_TRAN = 8, RSN_UNKNOWN_TRAN = 40;
    /** Return and reason code when the transaction ran longer than the IMS Connect timeout. */
    public static final int RC_TIMEOUT = 4, RSN_TIMEOUT = 16;
    /** Return and reason code when RESUMETPIPE/RECEIVE finds no queued output. */
    public static final int RC_NO_OUTPUT = 4, RSN_NO_OUTPUT = 24;
    /** Return and reason code of a request the server cannot read or run. */
    public static final int RC_BAD_REQUEST = 12, RSN_BAD_REQUEST = 4;

    private Wire() {
    }

    /** The interaction header and input segments of one request. */
    public static final class Request {
        public String interactionType = "SENDRECV";
        public String clientId = "";
        public String datastore = "";
        public String codepage = "037";
        public String racfUserId = "";
        public String racfPassword = "";
        public String racfGroupName = "";
        public String racfApplName = "";
        public String ltermOverrideName = "";
        public byte commitMode = 1;
        public byte syncLevel = 0;
        public int imsConnectTimeout = 0;
        public boolean returnMfsModname = false;
        public List<byte[]> segments = new ArrayList<>();
    }

    /** The codes, texts and output segments of one response. */
    public static final class Response {
        public int returnCode, reasonCode, otmaSenseCode, otmaReasonCode, racfReturnCode;
        public String errorMessage = "";
        public String mfsModname = "";
        public boolean ackNakNeeded, asyncOutputAvailable, inConversation;
        public List<byte[]> segments = new ArrayList<>();
    }

    public static void writeRequest(OutputStream out, Request r) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        d.writeByte(VERSION);
        for (String s : new String[] { r.interactionType, r.clientId, r.datastore, r.codepage, r.racfUserId,
                r.racfPassword, r.racfGroupName, r.racfApplName, r.ltermOverrideName }) {
            d.writeUTF(s == null ? "" : s);
        }
        d.writeByte(r.commitMode);
        d.writeByte(r.syncLevel);
        d.writeInt(r.imsConnectTimeout);
        d.writeBoolean(r.returnMfsModname);
        writeSegments(d, r.segments);
        writeFrame(out, buf.toByteArray());
    }

    public static Request readRequest(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(readFrame(in)));
        if (d.readByte() != VERSION) {
            throw new IOException("unknown request format");
        }
        Request r = new Request();
        r.interactionType = d.readUTF();
        r.clientId = d.readUTF();
        r.datastore = d.readUTF();
        r.codepage = d.readUTF();
        r.racfUserId = d.readUTF();
        r.racfPassword = d.readUTF();
        r.racfGroupName = d.readUTF();
        r.racfApplName = d.readUTF();
        r.ltermOverrideName = d.readUTF();
        r.commitMode = d.readByte();
        r.syncLevel = d.readByte();
        r.imsConnectTimeout = d.readInt();
        r.returnMfsModname = d.readBoolean();
        r.segments = readSegments(d);
        return r;
    }

    public static void writeResponse(OutputStream out, Response r) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(buf);
        d.writeInt(r.returnCode);
        d.writeInt(r.reasonCode);
        d.writeInt(r.otmaSenseCode);
        d.writeInt(r.otmaReasonCode);
        d.writeInt(r.racfReturnCode);
        d.writeUTF(r.errorMessage == null ? "" : r.errorMessage);
        d.writeUTF(r.mfsModname == null ? "" : r.mfsModname);
        d.writeBoolean(r.ackNakNeeded);
        d.writeBoolean(r.asyncOutputAvailable);
        d.writeBoolean(r.inConversation);
        writeSegments(d, r.segments);
        writeFrame(out, buf.toByteArray());
    }

    public static Response readResponse(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(readFrame(in)));
        Response r = new Response();
        r.returnCode = d.readInt();
        r.reasonCode = d.readInt();
        r.otmaSenseCode = d.readInt();
        r.otmaReasonCode = d.readInt();
        r.racfReturnCode = d.readInt();
        r.errorMessage = d.readUTF();
        r.mfsModname = d.readUTF();
        r.ackNakNeeded = d.readBoolean();
        r.asyncOutputAvailable = d.readBoolean();
        r.inConversation = d.readBoolean();
        r.segments = readSegments(d);
        return r;
    }

    private static void writeSegments(DataOutputStream d, List<byte[]> segments) throws IOException {
        d.writeInt(segments.size());
        for (byte[] s : segments) {
            d.writeInt(s.length);
            d.write(s);
        }
    }

    private static List<byte[]> readSegments(DataInputStream d) throws IOException {
        int n = d.readInt();
        List<byte[]> segments = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            byte[] s = new byte[d.readInt()];
            d.readFully(s);
            segments.add(s);
        }
        return segments;
    }

    private static void writeFrame(OutputStream out, byte[] payload) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(payload.length);
        d.write(payload);
        d.flush();
    }

    /** Reads one frame; a connection closed before its first byte gives an EOFException. */
    private static byte[] readFrame(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        int length = d.readInt();
        if (length < 0 || length > 64 * 1024 * 1024) {
            throw new IOException("bad frame length " + length);
        }
        byte[] payload = new byte[length];
        try {
            d.readFully(payload);
        } catch (EOFException e) {
            throw new EOFException("connection closed inside a frame");
        }
        return payload;
    }
}
