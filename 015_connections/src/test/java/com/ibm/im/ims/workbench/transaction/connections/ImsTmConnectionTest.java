/*
 * Runs IMS TM connections against an in-process ImsConnectServer listening on a port the system
 * picks. setUp sets up just enough of the platform for the connection manager to work outside
 * OSGi: logging is off, the preference service returns each read's default argument, and the IMS
 * TM connection type is put straight into the manager's descriptor map. Profiles are added through
 * the connection manager and connected through ImsTmConnectionUtil. The one server is shared by
 * every test and closed after all of them.
 */
package com.ibm.im.ims.workbench.transaction.connections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionCategory;
import com.ibm.cics.core.connections.internal.ConnectionManager;
import com.ibm.im.ims.workbench.transaction.connections.categories.ImsTmConnectionsCategory;
import com.ibm.im.ims.workbench.transaction.connections.customizers.ImsTmConnectionCustomizer;
import com.ibm.im.ims.workbench.transaction.connections.customizers.ImsTmConnectionPreferences;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.im.ims.workbench.transaction.connections.types.ImsTmConnection;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.ims.connect.ApiLoggingConfiguration;
import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.ImsConnectCommunicationException;
import com.ibm.ims.connect.ImsConnectExecutionException;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

import stubs.imsconnect.ImsConnectServer;

/**
 * IMS TM connections against the stand-in IMS Connect server on a free port, made and
 * connected through the connection service as the program does it. The dialog parts need a display (Xvfb).
 */
class ImsTmConnectionTest {

    private static ImsConnectServer server;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which the tests read back with getPort().
        server = new ImsConnectServer(0, ImsConnectServer.defaultTransactions(), false);
        // Outside the platform: no platform log, and no workspace preference set (each read gives its default).
        ExplorerLogger.setLogLevel(Level.OFF);
        // Every call on this context returns null; it only serves to construct the tracker below.
        BundleContext none = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
                new Class<?>[] { BundleContext.class }, (p, m, a) -> null);
        // a[2] is the default-value argument of the preference get methods (qualifier, key,
        // default, contexts), so every read yields its default.
        IPreferencesService defaults = (IPreferencesService) Proxy.newProxyInstance(IPreferencesService.class.getClassLoader(),
                new Class<?>[] { IPreferencesService.class }, (p, m, a) -> a[2]);
        // The platform's private preferences tracker is replaced by one whose getService() returns
        // the service above.
        Field tracker = InternalPlatform.class.getDeclaredField("preferencesTracker");
        tracker.setAccessible(true);
        tracker.set(InternalPlatform.getDefault(), new ServiceTracker<Object, Object>(none, IPreferencesService.class.getName(), null) {
            @Override
            public Object getService() {
                return defaults;
            }
        });
        // The connection type that plugin.xml declares (no extension registry outside the platform).
        ConnectionManager manager = (ConnectionManager) ConnectionsPlugin.getDefault().getConnectionManager();
        // The manager's private descriptors map receives the type that an extension would declare
        // on the platform.
        Field f = ConnectionManager.class.getDeclaredField("descriptors");
        f.setAccessible(true);
        ((Map<String, ConnectionDescriptor>) f.get(manager)).put(IImsTmConnection.CONNECTION_ID, new ConnectionDescriptor(
                IImsTmConnection.CONNECTION_ID, "IMS TM", new ConnectionCategory(IImsTmConnection.CATEGORY_ID, "IMS TM", true),
                ImsTmConnection::new, ImsTmConnectionCustomizer::new));
        // Category startup is called last, once the descriptor and the preference service are in
        // place.
        new ImsTmConnectionsCategory().earlyStartup();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Puts the host, port, ping flag and ping interval into a fresh configuration, then adds it as
     * a profile of the IMS TM connection type.
     */
    private static ConnectionProfile profile(String id, int port, boolean ping, int interval) {
        ConnectionConfiguration config = new ConnectionConfiguration(id, id);
        config.setHost("localhost");
        config.setPort(port);
        ImsTmConnectionPreferences.setImsConnectPing(ping, config);
        ImsTmConnectionPreferences.setImsConnectPingInterval(interval, config);
        return ConnectionsPlugin.getDefault().getConnectionManager().addConnectionProfile(IImsTmConnection.CONNECTION_ID, config);
    }

    /**
     * Encodes each segment in Cp037, runs the interaction, and decodes each output segment with
     * each one wrapped in brackets. For example, output segments "A" and "B" give "[A][B]".
     */
    private static String run(IImsTmConnection connection, String trancode, int timeout, String... segments) throws Exception {
        TmInteraction interaction = connection.createTmInteraction();
        interaction.setTrancode(trancode);
        interaction.setInteractionTimeout(timeout);
        byte[][] data = new byte[segments.length][];
        for (int i = 0; i < segments.length; i++) {
            data[i] = segments[i].getBytes("Cp037");
        }
        interaction.getInputMessage().setInputMessageData(data);
        connection.executeTmInteraction(interaction);
        StringBuilder out = new StringBuilder();
        for (byte[] segment : interaction.getOutputMessage().getDataAsArrayOfByteArrays()) {
            out.append('[').append(new String(segment, "Cp037")).append(']');
        }
        return out.toString();
    }

    /** The customizer checks the ping interval and stores the ping settings in the profile. */
    @Test
    void customizerStoresKeepAliveSettings() {
        assumeTrue(System.getenv("DISPLAY") != null);
        Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new GridLayout());
        Composite parent = new Composite(shell, SWT.NONE);
        parent.setLayout(new GridLayout());
        parent.setLayoutData(new GridData());
        ConnectionConfiguration config = new ConnectionConfiguration("new", "new");
        ImsTmConnectionCustomizer customizer = (ImsTmConnectionCustomizer) ConnectionsPlugin.getDefault()
                .getConnectionManager().getConnectionDescriptor(IImsTmConnection.CONNECTION_ID).createCustomizer();
        customizer.createControl(parent);
        customizer.setConfiguration(config);
        // The ping check box is the first child of the first row. The interval is the last Text in
        // that row, since the loop keeps overwriting with each later match.
        Composite row = (Composite) parent.getChildren()[0];
        Button ping = (Button) row.getChildren()[0];
        Text interval = null;
        for (Control c : row.getChildren()) {
            interval = c instanceof Text t ? t : interval;
        }
        assertEquals(String.valueOf(ImsTmConnectionPreferences.getDefaultImsConnectPingInterval()), interval.getText());
        interval.setText("0");
        // An interval of 0 is rejected, and the message names the upper bound 2147483647
        // (Integer.MAX_VALUE).
        assertTrue(customizer.validateEnteredData().contains("2147483647"));
        interval.setText("500");
        assertNull(customizer.validateEnteredData());
        // Copies the widget values into the configuration, which does not change while only the
        // widgets are edited.
        customizer.updateCurrentConfiguration();
        assertEquals(500, ImsTmConnectionPreferences.getImsConnectPingInterval(config));

        ping.setSelection(false);
        // setSelection does not fire events, so the Selection is sent by hand for the customizer's
        // listener to see the change.
        ping.notifyListeners(SWT.Selection, null);
        customizer.updateCurrentConfiguration();
        assertFalse(ImsTmConnectionPreferences.getImsConnectPing(config));
        shell.dispose();
    }

    /** Connect opens the persistent socket, the heartbeat pings it, disconnect closes it. */
    @Test
    void connectKeepsSocketAliveUntilDisconnect(@TempDir Path dir) throws Exception {
        Path trace = dir.resolve("api.trace");
        // The IMS Connect API trace is written at internal level to a temporary file, where the
        // pings are counted.
        new ApiLoggingConfiguration().configureApiLogging(trace.toString(), ApiProperties.TRACE_LEVEL_INTERNAL);
        ConnectionProfile profile = profile("alive", server.getPort(), true, 100);
        ImsTmConnectionUtil.doConnect(profile, false);
        IImsTmConnection connection = ImsTmConnectionUtil.getConnection(profile, false);
        assertTrue(connection.isConnected());
        // Within this wait, at least three "PING IMS_CONNECT" lines must appear in the trace.
        Thread.sleep(450);
        long pings = Files.readAllLines(trace).stream().filter(l -> l.contains("PING IMS_CONNECT")).count();
        assertTrue(pings >= 3, "pings sent: " + pings);
        ImsTmConnectionUtil.doDisconnect(profile);
        assertFalse(connection.isConnected());
        // After disconnect, the util no longer holds a connection for the profile.
        assertNull(ImsTmConnectionUtil.getConnection(profile, false));

        // with nothing listening the connect fails (with its error dialog) and the profile stays disconnected
        assumeTrue(System.getenv("DISPLAY") != null);
        int freePort;
        // Binding port 0 and closing the socket yields a port with nothing listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        // Asking with true tries to connect. The connect fails, and null comes back instead of a
        // connection.
        assertNull(ImsTmConnectionUtil.getConnection(profile("down", freePort, false, 0), true));
    }

    /** Disconnect also ends the heartbeat's timer thread, so no thread is left per connect. */
    @Test
    void disconnectEndsHeartbeatThread() throws Exception {
        // A snapshot taken before the connect, so only timer threads started by it are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // A long interval, so no ping interferes; only the thread's life is checked.
        ConnectionProfile profile = profile("timer", server.getPort(), true, 60000);
        ImsTmConnectionUtil.doConnect(profile, false);
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).toList();
        assertEquals(1, timers.size());
        ImsTmConnectionUtil.doDisconnect(profile);
        // Waits up to two seconds for the timer thread to end.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    /** The caller API runs transactions; errors come back as the codes the callers test. */
    @Test
    void executeInteractionAndErrorPaths() throws Exception {
        // Ping is off, so only the interactions use the socket.
        ConnectionProfile profile = profile("run", server.getPort(), false, 0);
        // Passing true connects the profile here, as in the failing connect above.
        IImsTmConnection connection = ImsTmConnectionUtil.getConnection(profile, true);
        // SUM gets the values 12, 30 and 0.5 across its two segments: three numbers, 12 + 30 + 0.5
        // = 42.5.
        assertEquals("[COUNT=3 SUM=42.5]", run(connection, "SUM", 0, "12 30", "0.5"));
        assertEquals("[HELLO IMS][SEG 2]", run(connection, "UPPER", 0, "hello ims", "seg 2"));

        // unknown transaction code: IMS Connect's return code, the socket stays open
        ImsTmConnectionException unknown = assertThrows(ImsTmConnectionException.class, () -> run(connection, "NOSUCH", 0, "x"));
        // The unknown code arrives as the cause, with IMS Connect's return code 8.
        assertEquals(8, assertInstanceOf(ImsConnectExecutionException.class, unknown.getCause()).getReturnCode());
        assertTrue(connection.isConnected());

        // no answer within the interaction timeout: the socket is dropped and the next call reconnects
        ImsTmConnectionException timeout = assertThrows(ImsTmConnectionException.class, () -> run(connection, "WAIT", 200, "2000"));
        assertTrue(assertInstanceOf(ImsConnectCommunicationException.class, timeout.getCause()).getMessage().contains("socket"));
        assertFalse(connection.isConnected());
        // With no timeout, the next call reconnects and WAIT echoes its 50.
        assertEquals("[50]", run(connection, "WAIT", 0, "50"));
        ImsTmConnectionUtil.doDisconnect(profile);
    }
}
