package com.ibm.im.ims.workbench.model.utilities;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Collects the lines of a generated source file. Each stored text is copied at once, followed by a
 * line end, so a buffer may be changed or cleared after it is stored; a buffer stored again is not
 * written again.
 */
public class LineSetWriter {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Set<StringBuffer> stored = Collections.newSetFromMap(new IdentityHashMap<StringBuffer, Boolean>());

	public void storeLine(String line) {
		byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		out.write(bytes, 0, bytes.length);
	}

	public void storeLine(StringBuffer line) {
		if (stored.add(line)) {
			storeLine(line.toString());
		}
	}

	public byte[] getByteArray() {
		return out.toByteArray();
	}
}
