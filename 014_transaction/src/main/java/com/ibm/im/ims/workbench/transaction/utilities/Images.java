/*
 * Supplies the icons for navigator and editor tree nodes. Folder nodes reuse the workbench's
 * shared folder icon. Every other node type gets an image that is created once from a plug-in icon
 * file through Utility.getImageDescriptor. That image is then held in a static field and returned
 * on each later call. Callers share every returned image and must not dispose it.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class Images {
	public static final String COPYRIGHT = "Licensed Material - Property " +
		"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " +
		"Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with IBM Corp.";
	
	
	// Images used in the EnW navigation view
	public static Image getInputMessagesFolderImage() {
		// Shared workbench images are owned by the workbench and must not be disposed. Every
		// ...FolderImage getter in this class returns this same folder icon.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	public static Image getOutputMessagesFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	/**
	 * Each image field starts null and is filled on the first call to its getter. The same
	 * instance is returned from then on.
	 */
	private static Image INPUT_MESSAGE = null;

	public static Image getInputMessageImage() {
		if (INPUT_MESSAGE == null) {
			// createImage allocates a native image on each call, so caching here stops repeated
			// lookups from creating a new one every time.
			INPUT_MESSAGE = Utility.getImageDescriptor("message_input_16.gif").createImage();//$NON-NLS-1$
		}
		return INPUT_MESSAGE;
	}

	private static Image OUTPUT_MESSAGE = null;

	public static Image getOutputMessageImage() {
		if (OUTPUT_MESSAGE == null) {
			OUTPUT_MESSAGE = Utility.getImageDescriptor("message_output_16.gif").createImage();//$NON-NLS-1$
		}
		return OUTPUT_MESSAGE;
    }

	// Images used in EnW segments
	public static Image getSegmentsFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	private static Image SEGMENT = null;

	public static Image getSegmentImage() {
		if (SEGMENT == null) {
			SEGMENT = Utility.getImageDescriptor("segment_16.gif").createImage();//$NON-NLS-1$
	    }
		return SEGMENT;
    }
	// Images used in EnW data structures
	public static Image getDataStructuresFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	private static Image DATASTRUCTURE = null;

	public static Image getDataStructureImage() {
		if (DATASTRUCTURE == null) {
			DATASTRUCTURE = Utility.getImageDescriptor("dataStructure_select_16.gif").createImage();//$NON-NLS-1$
		}
		return DATASTRUCTURE;
    }

	// Images used in EnW message units
	public static Image getMessageUnitsFolderImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	}

	private static Image MESSAGE_UNIT = null;

	public static Image getMessageUnitImage() {
		if (MESSAGE_UNIT == null) {
			MESSAGE_UNIT = Utility.getImageDescriptor("message_unit_16.gif").createImage();//$NON-NLS-1$
		}
		return MESSAGE_UNIT;
    }

	private static Image NEXT_TO_RUN = null;

	/**
	 * The three run-state images (next to run, already ran, cannot run yet) are separate icons
	 * from the plain message unit image. They follow the same create-once pattern.
	 */
	public static Image getNextToRunImage() {
		if (NEXT_TO_RUN == null) {
			NEXT_TO_RUN = Utility.getImageDescriptor("message_unit_run_16.gif").createImage();//$NON-NLS-1$
		}
		return NEXT_TO_RUN;
    }

	private static Image ALREADY_RAN = null;

	public static Image getAlreadyRanImage() {
		if (ALREADY_RAN == null) {
			ALREADY_RAN = Utility.getImageDescriptor("message_unit_runAgain_16.gif").createImage();//$NON-NLS-1$
		}
		return ALREADY_RAN;
    }

	private static Image CANNOT_RUN_YET = null;

	public static Image getCannotRunYetImage() {
		if (CANNOT_RUN_YET == null) {
			CANNOT_RUN_YET = Utility.getImageDescriptor("message_unit_u_16.gif").createImage();//$NON-NLS-1$
		}
		return CANNOT_RUN_YET;
    }

	private static Image MESSAGE_UNIT_DISABLE = null;

	/**
	 * Uses the same lazy pattern as the other image getters; the icon file is loaded only on the
	 * first call.
	 */
	public static Image getMessageUnitDisableImage() {
		if (MESSAGE_UNIT_DISABLE == null) {
			MESSAGE_UNIT_DISABLE = Utility.getImageDescriptor("transaction_u_16.gif").createImage();//$NON-NLS-1$
		}
		return MESSAGE_UNIT_DISABLE;
    }

	private static Image FIELD = null;

	/**
	 * Field nodes get their own icon, which is also created once and then shared.
	 */
	public static Image getFieldImage() {
		if (FIELD == null) {
			FIELD = Utility.getImageDescriptor("message_field_16.gif").createImage();//$NON-NLS-1$
		}
		return FIELD;
    }


	// Images used in test cases
	private static Image TESTCASE = null;

	/**
	 * Test cases use a separate cached icon, built on first request like the others.
	 */
	public static Image getTestCaseImage() {
		if (TESTCASE == null) {
			TESTCASE = Utility.getImageDescriptor("transaction_16.gif").createImage();//$NON-NLS-1$
		}
		return TESTCASE;
    }
}
