/*
 * File extensions as constants; value() returns the constant name unchanged, for example "xsd".
 */
package com.ibm.im.ims.workbench.importWizards;

public enum FileExtConstant {
	java,
	exe,
	doc,
	ppt,
	xls,
	zip,
	gzip,
	xsd,
	xml,
	dtd,
	xhtml,
	html,
	htm,
	js,
	css,
	wmv,
	mov,
	mpeg,
	mp3,
	tar,
	jar,
	war,
	ear,
	jpeg,
	gif,
	pnb,
	bmp,
	c,
	h,
	tiff;
	
	 public String value() {
		 return name();
	 }
}
