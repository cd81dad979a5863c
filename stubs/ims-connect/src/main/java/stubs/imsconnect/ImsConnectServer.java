// Stand-in for an IMS Connect server on this machine (IMS itself is a host that cannot be had here).
package stubs.imsconnect;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * Stand-in for an IMS Connect server (IMS itself is a host that can't be had here). It listens on a
 * port of this machine, answers the keep-alive PING and runs each transaction by computing its
 * output from the input message. The transactions it knows are read from a settings file: each line
 * TRANCODE=operation, the operations being echo, upper, sum and wait (see the README). An unknown
 * transaction code is answered with return code 8, reason code 40.
 * <p>
 * Usage: java -jar com.ibm.ims.connect-1.0.0.jar [port] [transactions.properties] [--ssl]
 * (--ssl uses the key store named by -Djavax.net.ssl.keyStore/-Djavax.net.ssl.keyStorePassword).
 */
public class ImsConnectServer implements AutoCloseable {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final ServerSocket serverSocket;
    private final Properties transactions;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ims-connect-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** Output of SENDONLY interactions, by client id, until RESUMETPIPE or RECEIVE fetches it. */
    private final Map<String, Deque<List<byte[]>>> queues = new ConcurrentHashMap<>();

    /** Listens on the given port (0: any free one) of this machine with the given transactions. */
    public ImsConnectServer(int port, Properties transactions, boolean ssl) throws IOException {
        ServerSocketFactory factory = ssl ? SSLServerSocketFactory.getDefault() : ServerSocketFactory.getDefault();
        this.serverSocket = factory.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.transactions = transactions;
        workers.execute(this::acceptLoop);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        workers.shutdownNow();
    }

    /** The demo transactions shipped in this jar. */
    public static Properties defaultTransactions() throws IOException {
        Properties p = new Properties();
        try (InputStream in = ImsConnectServer.class.getResourceAsStream("transactions.properties")) {
            p.load(in);
        }
        return p;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        Properties tx = defaultTransactions();
        if (args.length > 1 && !args[1].startsWith("--")) {
            tx = new Properties();
            try (InputStream in = new FileInputStream(args[1])) {
                tx.load(in);
            }
        }
        boolean ssl = List.of(args).contains("--ssl");
        ImsConnectServer server = new ImsConnectServer(port, tx, ssl);
        System.out.println("Stand-in IMS Connect listening on localhost:" + server.getPort() + (ssl ? " (TLS)" : "")
                + ", transactions " + new java.util.TreeSet<>(tx.stringPropertyNames()));
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                workers.execute(() -> serve(s));
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers the requests of one client socket until it closes. */
    private void serve(Socket s) {
        try (s) {
            while (true) {
                Wire.Request req;
                try {
                    req = Wire.readRequest(s.getInputStream());
                } catch (EOFException | SocketException e) {
                    return;
                }
                Wire.writeResponse(s.getOutputStream(), answer(req));
            }
        } catch (SocketException e) {
            // the client went away (after its own timeout, say)
        } catch (IOException e) {
            System.err.println("Client connection failed: " + e);
        }
    }

    Wire.Response answer(Wire.Request req) {
        Wire.Response res = new Wire.Response();
        Charset cs;
        try {
            cs = Charset.forName(req.codepage);
        } catch (RuntimeException e) {
            return error(res, Wire.RC_BAD_REQUEST, Wire.RSN_BAD_REQUEST, "Unsupported code page " + req.codepage);
        }
        switch (req.interactionType) {
        case "ACK", "NAK", "CANCELTIMER", "ENDCONVERSATION":
            return res;
        case "RESUMETPIPE", "RECEIVE": {
            Deque<List<byte[]>> q = queues.get(req.clientId);
            List<byte[]> out = q == null ? null : q.poll();
            if (out == null) {
                return error(res, Wire.RC_NO_OUTPUT, Wire.RSN_NO_OUTPUT, "No output is queued for client " + req.clientId);
            }
            res.segments = out;
            res.asyncOutputAvailable = !q.isEmpty();
            return res;
        }
        default:
            break;
        }
        if (req.segments.isEmpty()) {
            return error(res, Wire.RC_BAD_REQUEST, Wire.RSN_BAD_REQUEST, "The input message has no segments");
        }
        // The first segment starts with the transaction code, blank-padded to 8 characters.
        List<String> input = new ArrayList<>();
        for (byte[] seg : req.segments) {
            input.add(new String(seg, cs));
        }
        String first = input.get(0);
        String head = first.substring(0, Math.min(8, first.length()));
        String trancode = head.split(" ", 2)[0].trim().toUpperCase(Locale.ROOT);
        input.set(0, first.substring(head.length()));

        List<String> output;
        if (trancode.equals("PING")) {
            output = List.of("PING RESPONSE");
        } else {
            String operation = transactions.getProperty(trancode);
            if (operation == null) {
                res.otmaSenseCode = 0x1A;
                return error(res, Wire.RC_UNKNOWN_TRAN, Wire.RSN_UNKNOWN_TRAN, "Transaction code " + trancode
                        + " is not defined to IMS datastore " + req.datastore);
            }
            Future<List<String>> run = workers.submit(() -> run(operation.trim().toLowerCase(Locale.ROOT), input));
            try {
                output = req.imsConnectTimeout > 0 ? run.get(req.imsConnectTimeout, TimeUnit.MILLISECONDS) : run.get();
            } catch (TimeoutException e) {
                run.cancel(true);
                return error(res, Wire.RC_TIMEOUT, Wire.RSN_TIMEOUT, "IMS did not answer transaction " + trancode
                        + " within the IMS Connect timeout of " + req.imsConnectTimeout + " ms");
            } catch (Exception e) {
                Throwable c = e.getCause() != null ? e.getCause() : e;
                return error(res, Wire.RC_BAD_REQUEST, Wire.RSN_BAD_REQUEST, "Transaction " + trancode + " failed: "
                        + c.getMessage());
            }
        }
        List<byte[]> segments = new ArrayList<>();
        for (String o : output) {
            segments.add(o.getBytes(cs));
        }
        if (req.interactionType.startsWith("SENDONLY")) {
            queues.computeIfAbsent(req.clientId, k -> new java.util.concurrent.ConcurrentLinkedDeque<>()).add(segments);
            res.asyncOutputAvailable = true;
        } else {
            res.segments = segments;
        }
        return res;
    }

    /** Runs one of the demo operations on the input segments (the transaction code removed). */
    static List<String> run(String operation, List<String> input) throws InterruptedException {
        switch (operation) {
        case "echo":
            return input;
        case "upper":
            return input.stream().map(s -> s.toUpperCase(Locale.ROOT)).toList();
        case "sum": {
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            for (String s : input) {
                Matcher m = NUMBER.matcher(s);
                while (m.find()) {
                    sum = sum.add(new BigDecimal(m.group()));
                    count++;
                }
            }
            return List.of("COUNT=" + count + " SUM=" + sum.toPlainString());
        }
        case "wait": {
            Matcher m = NUMBER.matcher(String.join(" ", input));
            long millis = m.find() ? Math.min(60000, (long) Double.parseDouble(m.group())) : 0;
            Thread.sleep(millis);
            return input;
        }
        default:
            throw new IllegalArgumentException("unknown operation " + operation);
        }
    }

    private static Wire.Response error(Wire.Response res, int rc, int reason, String message) {
        res.returnCode = rc;
        res.reasonCode = reason;
        res.errorMessage = message;
        return res;
    }
}
