package com.ibm.im.ims.workbench.wizard.exportmetadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.ui.core.Utility;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export local metadata: when writing the ZIP file fails, the wizard stays open and its page tells the user why.
 */
class MetadataExportWizardTest {

	@TempDir
	File folder;

	@Test
	void exportThatFailsToWriteTheArchiveShowsTheReason() throws Exception {
		new WorkbenchPlugin();
		// The page's banner icon is read from the bundle, which only the running platform has.
		Field icons = Utility.class.getDeclaredField("imageCache");
		icons.setAccessible(true);
		icons.set(null, new HashMap<>(Map.of(WorkbenchPlugin.icons.getString("export_local_metadata_large"),
				ImageDescriptor.getMissingImageDescriptor())));
		// Writing an entry of the archive fails, as exportResource reports it.
		MetadataExportController controller = new MetadataExportController(StructuredSelection.EMPTY) {
			@Override
			protected void exportSpecifiedResources() throws InvocationTargetException {
				throw new InvocationTargetException(new IOException("No space left on device"));
			}
		};
		Field zip = MetadataExportController.class.getDeclaredField("destinationFilename");
		zip.setAccessible(true);
		zip.set(controller, new File(folder, "PARTS.zip").getPath());
		MetadataExportWizardPage1 page = new MetadataExportWizardPage1("MetadataExportWizardPage1", controller);
		Wizard wizard = new Wizard() {
			@Override
			public boolean performFinish() {
				return page.executeExportOperation(new MetadataExportOp(controller));
			}
		};
		wizard.addPage(page);
		// The wizard dialog runs the operation in place, as with a progress monitor.
		wizard.setContainer((IWizardContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWizardContainer.class }, (p, m, a) -> {
					if (m.getName().equals("run")) {
						((IRunnableWithProgress) a[2]).run(new NullProgressMonitor());
					}
					return null;
				}));

		assertFalse(wizard.performFinish());
		assertEquals("No space left on device", page.getErrorMessage());
	}
}
