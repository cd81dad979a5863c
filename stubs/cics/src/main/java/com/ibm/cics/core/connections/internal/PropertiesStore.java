// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Keeps a set of records as the text of a Properties file under one preference key: the record
 * IDs in order under "ids", each field under "&lt;id&gt;.&lt;field&gt;".
 */
public class PropertiesStore {

	private final Supplier<String> loader;
	private final Consumer<String> saver;

	public PropertiesStore(Supplier<String> loader, Consumer<String> saver) {
		this.loader = loader;
		this.saver = saver;
	}

	Properties load() {
		Properties properties = new Properties();
		String text = loader.get();
		if (text != null) {
			try {
				properties.load(new StringReader(text));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return properties;
	}

	static List<String> ids(Properties properties) {
		String ids = properties.getProperty("ids", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(","))); //$NON-NLS-1$
	}

	void save(Properties properties, List<String> ids) {
		properties.setProperty("ids", String.join(",", ids)); //$NON-NLS-1$ //$NON-NLS-2$
		StringWriter writer = new StringWriter();
		try {
			properties.store(writer, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		saver.accept(writer.toString());
	}
}
