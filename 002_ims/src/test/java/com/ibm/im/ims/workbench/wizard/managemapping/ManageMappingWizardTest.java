package com.ibm.im.ims.workbench.wizard.managemapping;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Manage mappings: when applying the mapping changes fails on Finish, the wizard reports it unfinished, so the dialog
 * stays open instead of closing as if the user's edits were saved.
 */
class ManageMappingWizardTest {

	@Test
	void finishThatFailsToApplyTheMappingsKeepsTheWizardOpen() throws Exception {
		new WorkbenchPlugin();
		ManageMappingController controller = new ManageMappingController(new SegmentModel(new DbdModel("PARTDBD")), false) {
			@Override
			public void performFinish() {
				throw new IllegalStateException("the segment could not be updated");
			}
		};
		Display.getDefault();
		// The error log needs the running platform, so nothing is logged here.
		ExplorerLogger.setLogLevel(Level.OFF);
		try {
			assertFalse(new ManageMappingWizard(controller).performFinish());
		} finally {
			ExplorerLogger.setLogLevel(Level.INFO);
		}
	}
}
