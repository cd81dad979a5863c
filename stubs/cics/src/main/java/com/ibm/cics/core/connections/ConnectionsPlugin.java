// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.internal.ConnectionCategory;
import com.ibm.cics.core.connections.internal.ConnectionManager;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.CredentialsManager;
import com.ibm.cics.core.connections.internal.PropertiesStore;
import com.ibm.cics.zos.comm.ZOSConnectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The host-connections plug-in: its connection manager, connection service and credentials
 * manager. Profiles and credentials are kept in the workspace preferences (instance scope, node
 * com.ibm.cics.core). The connection categories and types are read from the
 * com.ibm.cics.core.connections extension point; the parts register their connectables with the
 * service when they start (the z/OS connectable is registered here).
 */
public class ConnectionsPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.cics.core"; //$NON-NLS-1$

	public static final String EXTENSION_POINT = "com.ibm.cics.core.connections"; //$NON-NLS-1$

	private static ConnectionsPlugin plugin;

	private CredentialsManager credentialsManager;
	private ConnectionManager connectionManager;
	private ConnectionService connectionService;

	public ConnectionsPlugin() {
		plugin = this;
	}

	/** The plug-in; outside a running platform (in tests) one is made that keeps its data in memory. */
	public static synchronized ConnectionsPlugin getDefault() {
		if (plugin == null) {
			new ConnectionsPlugin();
		}
		return plugin;
	}

	public IConnectionManager getConnectionManager() {
		init();
		return connectionManager;
	}

	public IConnectionService getConnectionService() {
		init();
		return connectionService;
	}

	public ICredentialsManager getCredentialsManager() {
		init();
		return credentialsManager;
	}

	private synchronized void init() {
		if (connectionManager == null) {
			credentialsManager = new CredentialsManager(store("credentials")); //$NON-NLS-1$
			connectionManager = new ConnectionManager(store("profiles"), credentialsManager, readDescriptors()); //$NON-NLS-1$
			connectionService = new ConnectionService(connectionManager);
			connectionService.setConnectable(ZOSConnectable.CATEGORY_ID, new ZOSConnectable());
		}
	}

	private static PropertiesStore store(final String key) {
		if (!Platform.isRunning()) {
			final Map<String, String> memory = new HashMap<String, String>();
			return new PropertiesStore(() -> memory.get(key), text -> memory.put(key, text));
		}
		final IEclipsePreferences node = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
		return new PropertiesStore(() -> node.get(key, null), text -> {
			node.put(key, text);
			try {
				node.flush();
			} catch (BackingStoreException e) {
				log(e);
			}
		});
	}

	/** The connection types of the extension point, each with its category. */
	private static List<ConnectionDescriptor> readDescriptors() {
		List<ConnectionDescriptor> descriptors = new ArrayList<ConnectionDescriptor>();
		if (!Platform.isRunning()) {
			return descriptors;
		}
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
		Map<String, ConnectionCategory> categories = new HashMap<String, ConnectionCategory>();
		for (IConfigurationElement element : elements) {
			if ("category".equals(element.getName())) { //$NON-NLS-1$
				String id = element.getAttribute("id"); //$NON-NLS-1$
				categories.put(id, new ConnectionCategory(id, element.getAttribute("name"), //$NON-NLS-1$
						!"false".equals(element.getAttribute("multipleConnections")))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		for (final IConfigurationElement element : elements) {
			if ("connectionType".equals(element.getName())) { //$NON-NLS-1$
				String categoryId = element.getAttribute("category"); //$NON-NLS-1$
				ConnectionCategory category = categories.get(categoryId);
				if (category == null) {
					category = new ConnectionCategory(categoryId, categoryId, true);
				}
				descriptors.add(new ConnectionDescriptor(element.getAttribute("id"), element.getAttribute("name"), category, //$NON-NLS-1$ //$NON-NLS-2$
						() -> (IConnection) create(element, "class"), //$NON-NLS-1$
						element.getAttribute("customizer") == null ? null //$NON-NLS-1$
								: () -> (AbstractConnectionCustomizer) create(element, "customizer"))); //$NON-NLS-1$
			}
		}
		return descriptors;
	}

	private static Object create(IConfigurationElement element, String attribute) {
		try {
			return element.createExecutableExtension(attribute);
		} catch (CoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Logs to the platform log, or to standard error outside a running platform. */
	public static void log(Throwable t) {
		if (Platform.isRunning() && plugin != null && plugin.getBundle() != null) {
			plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t));
		} else {
			t.printStackTrace();
		}
	}
}
