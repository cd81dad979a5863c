// Stand-in for the outside com.ibm.cics.zos.comm library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.comm;

/**
 * Constants of the z/OS connection.
 */
public interface IZOSConstants {

	/** How the contents of a data set are transferred. */
	enum FileType {
		/** Text, turned into the workstation's encoding (the stand-in's files already are). */
		ASCII,
		/** Bytes as stored. */
		BINARY
	}
}
