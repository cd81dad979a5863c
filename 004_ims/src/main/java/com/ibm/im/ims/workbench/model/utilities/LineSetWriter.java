package com.ibm.im.ims.workbench.model.utilities;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects the lines of a generated source file. Each stored text is copied at once, followed by a
 * line end, so a buffer may be changed or cleared after it is stored.
 */
public class LineSetWriter {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void storeLine(String line) {
		byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
		out.write(bytes, 0, bytes.length);
	}

	public void storeLine(StringBuffer line) {
		storeLine(line.toString());
	}

	public byte[] getByteArray() {
		return out.toByteArray();
	}
}
