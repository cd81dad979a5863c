package com.ibm.im.ims.cam.walkers.pli;

/**
 * This constants class is used to map some names in one place only.<BR>
 * 
 *
 */
public interface IPLIModelConstants {

	/**
	 * Generated filler names start with this prefix.
	 */
	public static final String	FILLER_CAM_PREFIX	= "FILL_";				//$NON-NLS-1$
	/**
	 * A field with this name is treated as filler.
	 */
	public static final String	FILLER_IDENTIFIER   = "*";				//$NON-NLS-1$

	public static final String	UNSIGNED			= "UNSIGNED";			//$NON-NLS-1$
	public static final String	COMPLEX				= "COMPLEX";			//$NON-NLS-1$
	public static final String	FIXED				= "FIXED";				//$NON-NLS-1$
	public static final String	BINARY				= "BINARY";				//$NON-NLS-1$
	public static final String	DECIMAL				= "DECIMAL";			//$NON-NLS-1$
	public static final String	BASED				= "BASED";				//$NON-NLS-1$
	public static final String	FLOAT				= "FLOAT";				//$NON-NLS-1$
	/**
	 * IEEE maps to the same keyword text as FLOAT, so both constants produce the identical string.
	 */
	public static final String	IEEE				= "FLOAT";				//$NON-NLS-1$
	public static final String	PICTURE				= "PICTURE";			//$NON-NLS-1$
	public static final String	BIT					= "BIT";				//$NON-NLS-1$
	public static final String	CHARACTER			= "CHARACTER";			//$NON-NLS-1$
	public static final String	GRAPHIC				= "GRAPHIC";			//$NON-NLS-1$
	public static final String	WIDECHAR			= "WIDECHAR";			//$NON-NLS-1$
	public static final String	VARYINGZ			= "VARYINGZ";			//$NON-NLS-1$
	public static final String	VARYING				= "VARYING";			//$NON-NLS-1$
	public static final String	REFER				= "REFER";				//$NON-NLS-1$
	public static final String	POINTER				= "POINTER";			//$NON-NLS-1$
	public static final String	ALIGNED				= "ALIGNED";			//$NON-NLS-1$
	public static final String	UNALIGNED			= "UNALIGNED";			//$NON-NLS-1$
}
