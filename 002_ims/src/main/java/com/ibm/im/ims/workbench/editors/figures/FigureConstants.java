/*
 * Holds the shared colors, RGB defaults, sizes and images that the figures in this package draw
 * with. Every color and image is created once, when the class is initialized. Reading any image or
 * color member, but not the compile-time String and int constants, therefore loads all the icons
 * at once. That requires the plugin's icon bundle and, for WARNING, a running workbench.
 */
package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.ui.core.Utility;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class FigureConstants {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	// colors
    /**
     * Default Border color
     */
    static final Color BORDER_COLOR = new Color(null, 135, 135, 135);

    /**
     * Grays that lighten by 9 or 10 per step, from 199 to 247, so taken in order they fade toward
     * white.
     */
    static final Color BORDER_SHADOW_COLOR_1 = new Color(null, 199, 199, 199);
    static final Color BORDER_SHADOW_COLOR_2 = new Color(null, 208, 208, 208);
    static final Color BORDER_SHADOW_COLOR_3 = new Color(null, 218, 218, 218);
    static final Color BORDER_SHADOW_COLOR_4 = new Color(null, 227, 227, 227);
    static final Color BORDER_SHADOW_COLOR_5 = new Color(null, 237, 237, 237);
    static final Color BORDER_SHADOW_COLOR_6 = new Color(null, 247, 247, 247);

    /**
     * Tooltip background color
     */
    static final Color TOOLTIP_BACKGROUND_COLOR = new Color(null, 232, 242, 252);


    /**
     * Plain RGB values hold no system resource; a caller must build a Color from them before
     * drawing.
     */
    public static final RGB DBD_LABEL_COLOR = new RGB(153,186,243);
    public static final RGB DBD_BACKGROUND_COLOR = new RGB(255,255,155);
    public static final RGB SEGM_LABEL_COLOR = new RGB(175,175,175);
    public static final RGB FIELD_LABEL_COLOR = new RGB(255,255,255);
    public static final RGB FIELD_SELECTED_COLOR = new RGB(212,212,212);
    /**
     * Physical connections are black and logical ones red; a selected logical connection turns
     * blue.
     */
    public static final RGB CONNECTION_PHYSICAL_COLOR = new RGB(0,0,0);
    public static final RGB CONNECTION_LOGICAL_COLOR = new RGB(255,0,0);
    public static final RGB CONNECTION_SELECTED_LOGICAL_COLOR = new RGB(0,0,255);


    public static final int SHADOW_INSET = 6;
    public static final int CONTROL_IMAGE_SIZE = 10;
    /**
     * SegmentControlFigure subtracts this from each channel of the segment color to get the dark
     * end of its gradient. For example, (200,180,150) becomes (100,80,50). If any channel would
     * drop below 0, the plain color is used instead.
     */
    public static final int CONTROL_FIGURE_COLOR = 100;

    public static final int DEFAULT_BIG_FONT = 12;
    public static final int DEFAULT_REG_FONT = 10;

    // The Images
    public static final Image CONTROL_ON_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("togexpanded")).createImage();
    /**
     * Each icon key is looked up in the plugin's icons bundle, and createImage allocates a
     * separate SWT image that this class holds from then on.
     */
    public static final Image CONTROL_OFF_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("togcollapsed")).createImage();

    static final Image SEGMENT_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
            .getString("segm")).createImage();

	/**
	 * FieldFigure.getFieldImage chooses among these five field icons.
	 */
	static final Image FIELD_UNIQUE_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("UniqueFld")).createImage();

	static final Image FIELD_REGULAR_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("RegFld")).createImage();

	static final Image FIELD_NONUNIQUE_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("NonUniqueFld")).createImage();

	static final Image FIELD_USERDEFINED_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("UserDefinedFld")).createImage();

	static final Image FIELD_VIRTUALKEY_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("VirtualKeyFld")).createImage();

	/**
	 * Icons for logical child and logical parent segments; the V-prefixed keys give a second
	 * version of each.
	 */
	static final Image LOGICALCHILD_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("LogicalChildSeg")).createImage();
	
	static final Image VLOGICALCHILD_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("VLCSeg")).createImage();

	static final Image LOGICALPARENT_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("LogicalParentSeg")).createImage();
	
	static final Image VLOGICALPARENT_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("VLParentSeg")).createImage();

	static final Image SECONDARYINDEX_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("secondaryIndex")).createImage();

	/**
	 * Public images for the PSB, PCB and DBD nodes and for the view and editor titles, used
	 * outside this package.
	 */
	public static final Image PSB_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("PSB")).createImage();
	public static final Image PCB_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("PCB")).createImage();
	
	public static final Image DBD_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("DBD")).createImage();
	
	public static final Image CLOSE_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("closeView")).createImage();
	
	public static final Image APPL_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("appView")).createImage();
	
	public static final Image EDIT_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("editView")).createImage();
	
	public static final Image SINGLE_DBD_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("singleDBDView")).createImage();
	
	public static final Image RELATED_DBD_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("relatedDBDView")).createImage();
	
	public static final Image SECONDARY_VIEW_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("secondaryView")).createImage();
	
	public static final Image PSB_SUMMARY_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("PSBSummary")).createImage();
	
	public static final Image DBD_EDITOR_IMAGE = Utility.getImageDescriptor(WorkbenchPlugin.icons
			.getString("DBDEditor")).createImage();
	public static final Image ERROR = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("errorImg")).createImage();
	/**
	 * Comes from the workbench's shared field-decoration warning icon, so PlatformUI.getWorkbench
	 * must succeed when the class loads; it throws IllegalStateException if no workbench is
	 * running.
	 */
	public static final Image WARNING = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_DEC_FIELD_WARNING).createImage();

}
