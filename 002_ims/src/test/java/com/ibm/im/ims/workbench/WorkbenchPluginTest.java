package com.ibm.im.ims.workbench;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.workbench.builder.WorkbenchBuilder;

import org.junit.jupiter.api.Test;

/**
 * Plug-in activation: the plug-in loads its message and icon bundles, and each warning type that the
 * validation builder reports has the three texts its pop-up joins (label, short text, explanation).
 */
class WorkbenchPluginTest {

	@Test
	void bundlesLoadAndEveryBuilderWarningHasItsTexts() {
		new WorkbenchPlugin();
		assertNotNull(WorkbenchPlugin.icons.getString("segm"));
		assertTrue(WorkbenchPlugin.errors.getString("DHB1701", new Object[] { "HOSPDB" }).contains("HOSPDB"));
		for (String type : new String[] { WorkbenchBuilder.MISSING_CONV_INFO, WorkbenchBuilder.SEGS_WITHOUT_USER_FIELDS,
				WorkbenchBuilder.BAD_PSB_NAME, WorkbenchBuilder.BAD_PCB_NAME, WorkbenchBuilder.PCB_WITHOUT_NAME,
				WorkbenchBuilder.PSB_MISSING_DBD, WorkbenchBuilder.FIELDS_DO_NOT_FIT, WorkbenchBuilder.NO_PCBS_HAVE_NAMES,
				WorkbenchBuilder.ALL_DBDS_MISSING, WorkbenchBuilder.GSAM_NO_SEGM }) {
			assertFalse(WorkbenchPlugin.noxlatlabels.getString(WorkbenchBuilder.EAWC + type).isEmpty());
			assertFalse(WorkbenchPlugin.errors.getString(WorkbenchBuilder.PPEW + type).isEmpty());
			assertTrue(WorkbenchPlugin.errors.getString("BFDM_" + type, new Object[] { "\u2122" }).contains("\u2122"));
		}
	}
}
