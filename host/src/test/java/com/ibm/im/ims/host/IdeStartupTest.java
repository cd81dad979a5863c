/*
 * Starts the assembled IDE and checks that each bundle listed in project-bundles.txt resolves,
 * starts and logs no errors. The test reads that list, with each bundle's exported packages and
 * whether it is a fragment, then launches the Equinox launcher jar with a copied config.ini, its
 * own workspace and an OSGi console on a free loopback port. Console opens a telnet session to
 * that port and polls until an IWorkbench service is registered. It then reads bundle states from
 * "ss", tries to start inactive bundles, and checks the states again. After the IDE is stopped,
 * the workspace .log and the captured console output are searched for error entries that name
 * project code. All waits share one deadline, and failure messages end with the tail of
 * console.txt, so Console.output must be set before connect.
 */
package com.ibm.im.ims.host;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The startup check: starts the assembled IDE (target/ide, see src/assemble/Assemble.java) on an X display (its own Xvfb when
 * there is one), and fails when a project bundle (project-bundles.txt) does not resolve or start, or when the log shows an
 * error from a project bundle or its plugin.xml. It talks to the OSGi console (-console 127.0.0.1:port).
 */
class IdeStartupTest {

    /**
     * Total budget for the console to open and the workbench to come up; Console.deadline is
     * computed from it.
     */
    static final long START_MILLIS = 180_000;
    /**
     * One "ss" row: id, state, then symbolic name and version joined by '_'. For example "12
     * ACTIVE a.b_1.0.0" gives "12", "ACTIVE" and "a.b_1.0.0".
     */
    static final Pattern SS_LINE = Pattern.compile("^(\\d+)\\s+([A-Z]+)\\s+(\\S+)$", Pattern.MULTILINE);

    @Test
    void projectBundlesStartWithoutErrors(@TempDir Path tmp) throws Exception {
        Path ide = Path.of(System.getProperty("ide.dir", "target/ide")).toAbsolutePath();
        Map<String, ProjectBundle> project = projectBundles(ide.resolve("project-bundles.txt"));
        assertFalse(project.isEmpty(), "no project bundle in the IDE");
        List<Process> processes = new ArrayList<>();
        try {
            String display = display(tmp, processes);
            // The IDE gets its configuration area in the temp directory, so the framework state
            // from this run is written there and not into target/ide.
            Files.createDirectories(tmp.resolve("configuration"));
            Files.copy(ide.resolve("configuration/config.ini"), tmp.resolve("configuration/config.ini"));
            int port;
            // Port 0 lets the OS choose a free loopback port. The socket is closed straight away
            // so that the IDE's console can bind that port.
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            }
            // Assemble copies the launcher jar into plugins but leaves it out of osgi.bundles, so
            // it is found here by its file name.
            File launcher = ide.resolve("plugins").toFile().listFiles((d, n) -> n.matches("org\\.eclipse\\.equinox\\.launcher_.*\\.jar"))[0];
            ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                    launcher.toString(), "-install", ide.toString(), "-configuration", tmp.resolve("configuration").toString(),
                    "-data", tmp.resolve("workspace").toString(), "-showsplash", "-consoleLog", "-console", "127.0.0.1:" + port);
            pb.environment().put("DISPLAY", display);
            // stdout and stderr are merged into console.txt. With -consoleLog this file also
            // receives the log, and it is read later by tail and logErrors.
            pb.redirectErrorStream(true).redirectOutput(tmp.resolve("console.txt").toFile());
            Process eclipse = pb.start();
            processes.add(eclipse);

            List<String> problems = new ArrayList<>();
            Console.output = tmp.resolve("console.txt");
            try (Console console = Console.connect(port, eclipse, System.currentTimeMillis() + START_MILLIS)) {
                // Each pass runs one console command; checkAlive fails the test if the IDE has
                // exited or the deadline has passed.
                while (!console.run("services (objectClass=org.eclipse.ui.IWorkbench)").contains("Registered by bundle")) {
                    Console.checkAlive(eclipse, console.deadline, "no workbench:\n" + console.run("ss"));
                    Thread.sleep(1000);
                }
                Thread.sleep(5000); // the workbench window opens
                Map<String, String[]> states = states(console.run("ss"));
                for (String bsn : project.keySet()) {
                    String[] s = states.get(bsn);
                    // An INSTALLED bundle did not resolve, so diag is run with its id to record
                    // why. A bundle that is present but not ACTIVE, such as one that is RESOLVED
                    // or waiting for lazy activation, gets an explicit start. Any text that start
                    // prints counts as a failure.
                    if (s == null) problems.add(bsn + " is not installed");
                    else if (s[1].equals("INSTALLED")) problems.add(bsn + " does not resolve:\n" + console.run("diag " + s[0]));
                    else if (!s[1].equals("ACTIVE") && !project.get(bsn).fragment()) {
                        String out = console.run("start " + s[0]).trim();
                        if (!out.isEmpty()) problems.add(bsn + " does not start: " + out);
                    }
                }
                // Second pass: a fragment should be RESOLVED and any other bundle ACTIVE. Missing
                // and INSTALLED bundles are skipped here because the first pass already reported
                // them.
                states = states(console.run("ss"));
                for (String bsn : project.keySet()) {
                    String[] s = states.get(bsn);
                    String want = project.get(bsn).fragment() ? "RESOLVED" : "ACTIVE";
                    if (s != null && !s[1].equals(want) && !s[1].equals("INSTALLED")) problems.add(bsn + " is " + s[1] + ", not " + want);
                }
            } finally {
                // Not the console's close: it stops the framework off the UI thread, which the workbench logs as errors.
                eclipse.destroy();
                if (!eclipse.waitFor(30, TimeUnit.SECONDS)) eclipse.destroyForcibly();
            }
            Path log = tmp.resolve("workspace/.metadata/.log");
            // The .log file may not exist if nothing was logged. Console text is decoded as
            // ISO-8859-1 so that any byte sequence can be read. The same entry can appear in both
            // sources, and distinct removes the duplicates.
            problems.addAll(logErrors(Files.exists(log) ? Files.readString(log) : "", project));
            problems.addAll(logErrors(Files.readString(tmp.resolve("console.txt"), StandardCharsets.ISO_8859_1), project));
            assertTrue(problems.isEmpty(), "the IDE's project bundles:\n" + String.join("\n", problems.stream().distinct().toList()));
        } finally {
            // Holds Xvfb and the IDE. Each is destroyed here even if it already stopped, and after
            // 10 s it is killed forcibly.
            for (Process p : processes) {
                p.destroy();
                if (!p.waitFor(10, TimeUnit.SECONDS)) p.destroyForcibly();
            }
        }
    }

    /** A project bundle: the names that show its code in a log (its symbolic name and packages); a fragment is not started. */
    record ProjectBundle(List<String> names, boolean fragment) {}

    static Map<String, ProjectBundle> projectBundles(Path list) throws IOException {
        Map<String, ProjectBundle> bundles = new LinkedHashMap<>();
        for (String line : Files.readAllLines(list)) {
            if (line.isBlank()) continue;
            // Each line holds a symbolic name and a jar path. Splitting at the first space only
            // keeps any spaces inside the path.
            String[] f = line.split(" ", 2);
            List<String> names = new ArrayList<>(List.of(f[0]));
            try (JarFile jar = new JarFile(f[1])) {
                Attributes main = jar.getManifest().getMainAttributes();
                String exports = main.getValue("Export-Package");
                if (exports != null) {
                    // The split happens only at commas that are followed by an even number of
                    // quotes, so commas inside quoted directives stay put. For example,
                    // a;uses:="b,c",d yields the names a and d.
                    for (String e : exports.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) names.add(e.split(";")[0].trim());
                }
                bundles.put(f[0], new ProjectBundle(names, main.getValue("Fragment-Host") != null));
            }
        }
        // Insertion order follows project-bundles.txt, so problems are listed in that order.
        return bundles;
    }

    /** Log entries (!ENTRY bundle severity ...) that are errors, or plugin.xml warnings of the registry, naming project code. */
    static List<String> logErrors(String log, Map<String, ProjectBundle> project) {
        List<String> errors = new ArrayList<>();
        // The lookahead keeps "!ENTRY" at the start of each piece. Only text before the first
        // entry can lack that prefix.
        for (String entry : log.split("(?m)^(?=!ENTRY )")) {
            // The head splits into "!ENTRY", the bundle, the severity and the rest. Severity 4
            // counts as an error, and so does a severity 2 entry from the registry bundle.
            String[] head = entry.split("\\s+", 4);
            boolean error = head.length > 2 && head[0].equals("!ENTRY")
                    && (head[2].equals("4") || head[1].equals("org.eclipse.equinox.registry") && head[2].equals("2"));
            boolean stack = !entry.startsWith("!ENTRY");
            for (ProjectBundle b : project.values()) {
                for (String name : b.names()) {
                    // An error entry matches if it contains a project name anywhere. Text outside
                    // any entry matches only on a stack frame such as "at pkg.". The break ends
                    // the search within one bundle only, so an entry that names two bundles is
                    // added twice.
                    if (error ? entry.contains(name) : stack && entry.contains("at " + name + ".")) {
                        errors.add(entry.trim());
                        break;
                    }
                }
            }
        }
        return errors;
    }

    static Map<String, String[]> states(String ss) {
        Map<String, String[]> states = new HashMap<>();
        Matcher m = SS_LINE.matcher(ss);
        while (m.find()) {
            String name = m.group(3);
            // The key is cut at the last '_', so "a.b_1.0.0" becomes "a.b". A name with no '_'
            // becomes the empty key.
            states.put(name.substring(0, Math.max(name.lastIndexOf('_'), 0)), new String[] {m.group(1), m.group(2)});
        }
        return states;
    }

    /** An Xvfb of the test's own when the machine has one, else the DISPLAY, else the test is skipped. */
    static String display(Path tmp, List<Process> processes) throws Exception {
        String xvfb = null;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            // The loop does not break, so the last PATH directory with an executable Xvfb wins.
            if (Files.isExecutable(Path.of(dir, "Xvfb"))) xvfb = Path.of(dir, "Xvfb").toString();
        }
        if (xvfb == null) {
            String display = System.getenv("DISPLAY");
            // With no display available the test is skipped, not failed.
            Assumptions.assumeTrue(display != null && !display.isEmpty(), "no X display and no Xvfb");
            return display;
        }
        // -displayfd 1 makes Xvfb print its chosen display number on stdout once it is ready, so
        // readLine waits for startup. If Xvfb exits first, readLine gets null.
        Process p = new ProcessBuilder(xvfb, "-displayfd", "1", "-screen", "0", "1280x900x24", "-nolisten", "tcp")
                .redirectError(tmp.resolve("xvfb.txt").toFile()).start();
        processes.add(p);
        String number = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertTrue(number != null && number.matches("\\d+"), "Xvfb did not start: " + Files.readString(tmp.resolve("xvfb.txt")));
        return ":" + number;
    }

    /** The Equinox console over telnet: the terminal-type handshake, then commands answered up to the "g! " prompt. */
    static class Console implements AutoCloseable {
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        final Process eclipse;
        final long deadline;

        Console(Socket socket, Process eclipse, long deadline) throws IOException {
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
            this.eclipse = eclipse;
            this.deadline = deadline;
        }

        /**
         * A refused connection before the console listens, or a broken handshake, throws
         * IOException. The loop then retries every second until the IDE exits or the deadline
         * passes.
         */
        static Console connect(int port, Process eclipse, long deadline) throws Exception {
            while (true) {
                try {
                    Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
                    // The one-second timeout wakes read so it can check liveness and the deadline.
                    s.setSoTimeout(1000);
                    Console c = new Console(s, eclipse, deadline);
                    c.read(new byte[] {(byte) 255, (byte) 253, 24}); // IAC DO TERMINAL-TYPE
                    c.out.write(new byte[] {(byte) 255, (byte) 251, 24}); // IAC WILL TERMINAL-TYPE
                    c.read(new byte[] {(byte) 255, (byte) 240}); // IAC SB TERMINAL-TYPE SEND IAC SE
                    c.out.write(new byte[] {(byte) 255, (byte) 250, 24, 0, 'x', 't', 'e', 'r', 'm', (byte) 255, (byte) 240});
                    // The first prompt shows that the console is ready for commands.
                    c.read("g! ".getBytes());
                    return c;
                } catch (IOException e) {
                    checkAlive(eclipse, deadline, "the OSGi console did not open: " + e);
                    Thread.sleep(1000);
                }
            }
        }

        static Path output;

        static void checkAlive(Process eclipse, long deadline, String what) throws IOException {
            String end = "; the IDE's output ends with:\n" + tail(output);
            if (!eclipse.isAlive()) fail("the IDE stopped (exit " + eclipse.exitValue() + "); " + what + end);
            if (System.currentTimeMillis() > deadline) fail("timed out (a bundle's activator may block the start): " + what + end);
        }

        static String tail(Path file) throws IOException {
            String s = Files.readString(file, StandardCharsets.ISO_8859_1);
            // Only the last 4000 characters are kept, which is enough for the end of a startup
            // failure.
            return s.substring(Math.max(0, s.length() - 4000));
        }

        void send(String command) throws IOException {
            // Commands end in CR LF, as the telnet session expects.
            out.write((command + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        /** Runs a command; its output without the echo and the prompt. */
        String run(String command) throws IOException {
            send(command);
            // Carriage returns are dropped, the echoed command line is removed, and the trailing
            // "g! " (3 characters) is cut off. For example "ss\n12 ACTIVE x_1\ng! " becomes "12
            // ACTIVE x_1\n".
            String text = read("g! ".getBytes()).replace("\r", "");
            if (text.startsWith(command)) text = text.substring(text.indexOf('\n') + 1);
            return text.substring(0, text.length() - 3);
        }

        /** Reads up to and with the given bytes; telnet commands (IAC ...) left out of the text. */
        String read(byte[] end) throws IOException {
            // raw keeps every byte so the end marker can be matched, including the telnet bytes at
            // or above 128. text keeps only bytes below 128.
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), text = new ByteArrayOutputStream();
            while (true) {
                int b;
                try {
                    b = in.read();
                } catch (SocketTimeoutException e) {
                    checkAlive(eclipse, deadline, "no answer from the OSGi console");
                    continue;
                }
                // A read of -1 means the IDE closed the connection. This is thrown as IOException,
                // and connect treats that as a reason to retry.
                if (b < 0) throw new IOException("the OSGi console closed");
                raw.write(b);
                if (b < 128) text.write(b);
                byte[] r = raw.toByteArray();
                if (r.length >= end.length && Arrays.equals(r, r.length - end.length, r.length, end, 0, end.length)) {
                    return text.toString(StandardCharsets.ISO_8859_1);
                }
            }
        }

        @Override
        public void close() throws IOException {
            // Closing only drops the socket; no command is sent to the framework.
            socket.close();
        }
    }
}
