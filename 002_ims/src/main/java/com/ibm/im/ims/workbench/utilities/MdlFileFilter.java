/*
 * Accepts a file or directory only when its name ends in ".mdl", case-sensitively.
 */
package com.ibm.im.ims.workbench.utilities;

import java.io.File;
import java.io.FileFilter;

class MdlFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		if (pathname.getName().endsWith(".mdl")){
			return true;
		} else {
			return false;
		}
	}	
	
}
