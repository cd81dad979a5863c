/*
 * Creates a new test case file in a chosen project, either as a copy of an existing test case or
 * as a fresh test case with one input/output pair whose interaction settings come from the plugin
 * preference store. addPages builds the single page, and canFinish asks that page whether it is
 * complete. performFinish reads the project, the new name and the copy source from the page, then
 * calls createDupTC or createTC. Callers may preset the project, the test case to copy and its
 * name before the page's controls are built, because the page reads these while filling its
 * fields. After a copy, getNewDupFile returns the written file.
 */
package com.ibm.im.ims.workbench.transaction.wizard.newtestcase;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewTestCaseWizard extends Wizard implements INewWizard {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * One logger shared by all instances; failures in the wizard callbacks are logged here instead
	 * of being rethrown.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private NewTestCaseWizardPage page;
	private IStructuredSelection selection;
	private String projectName;
	private String tcName;
	/**
	 * Test case object preset by a caller; when it is set, createDupTC writes it under the new
	 * name without loading it again by name.
	 */
	private Testcase existingTCForDup;
	/**
	 * Name of the test case to copy; a preset value takes precedence over the page's copy combo in
	 * performFinish.
	 */
	private String existingTCForDupName;
	/**
	 * File written by the last copy; stays null when performFinish creates a fresh test case
	 * instead.
	 */
	private IFile newDupFile;

	// sets the wizard window title
	public NewTestCaseWizard() {
		super();
		setWindowTitle(TranMessages.getLabel().getString("NTC_WIZ_TITLE"));
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#canFinish()
	 */
	@Override
	public boolean canFinish() {
		// If reading completeness fails, for example because page is null after addPages failed,
		// the error is logged and Finish is left enabled.
		try {
			return page.isPageComplete();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"canFinish()", e);
			logger.error(e);
			return true;
		}
	}


	/**
	 * Initialize wizard's data model and related fields.
	 * 
	 * @param workbench the active workbench.
	 * @param selection current selection in workbench.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Only the selection is kept; the page uses it to preselect a project when no project name
		// was preset.
		this.selection = selection;
	}

	/**
	 * Returns the TestCase Name.
	 * 
	 * @return tcName the TestCase Name.
	 */
	public String getTestCaseName() {
		return tcName;
	}

	/**
	 * Returns the ProjectName.
	 * 
	 * @return projectName the Project Name.
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * adds the test case page to this wizard
	 */
	public void addPages() {
		try {
			// If building the page throws, page stays null, and canFinish and performFinish then
			// fall into their catch blocks.
			page = new NewTestCaseWizardPage("", selection); //$NON-NLS-1$
			addPage(page);
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"addPages()", e);
			logger.error(e);
		}
	}

	/**
	 * Creates Duplicate Test Case
	 * 
	 * @param projectName the project holding the test cases
	 * @param existingTCForDup the test case to copy, or null to load it by name
	 * @param existingTCForDupName the name of the test case to copy
	 * @param tcName the name of the new test case
	 * @return the file of the new test case
	 * @throws JAXBException
	 * @throws CoreException
	 */
	public static IFile createDupTC(String projectName, Testcase existingTCForDup, String existingTCForDupName, String tcName)
			throws JAXBException, CoreException {

		// The test case is loaded by name through the helper only when no object was supplied; a
		// supplied object is written as it is under tcName.
		if (existingTCForDup == null) {
			existingTCForDup = ProjectTreeFileHelper.unmarshallTestcase(projectName, existingTCForDupName);
		}
		return ProjectTreeFileHelper.marshallTestcase(projectName, existingTCForDup, tcName);
	}
	
	/**
	 * Creates Test Case
	 * 
	 * @param projectName the project to hold the test case
	 * @param tcName the name of the new test case
	 * @throws CoreException
	 * @throws IOException
	 * @throws JAXBException
	 */
	public static void createTC(String projectName, String tcName)
			throws CoreException, IOException, JAXBException {
		
		// A fresh test case gets exactly one input/output pair with a placeholder name, its
		// interaction filled from preferences, and is then written under tcName.
		Testcase testcase = new Testcase();
		
		List<IoMessagePairType> iompList = testcase.getIoMessagePair();
		IoMessagePairType newIomp = new IoMessagePairType();
		newIomp.setName("Rename this Input and Output pair");
		InteractionType interaction = new InteractionType();
		initializeInteraction(interaction);
		newIomp.setInteraction(interaction);
		iompList.add(newIomp);
		
		ProjectTreeFileHelper.marshallTestcase(projectName, testcase, tcName);
	}
	
	/**
	 * Copies each interaction default from the plugin preference store; unset keys give the
	 * store's defaults (empty string, false or 0), and a null interaction is left alone.
	 */
	private static void initializeInteraction(InteractionType interaction) {
	    IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	     
	    if (interaction != null) {
	      String dsName = store.getString("IPC_IMS_DATASTORE_NAME");
	      interaction.setImsDatastoreName(dsName);
	      String userExit = store.getString("IPC_IMS_CONNECT_USER_EXIT");
	      interaction.setImsConnectUserMessageExitIdentifier(userExit);
	      Boolean llzzIncluded = store.getBoolean("IPC_INPUT_MSG_INCLUDE_LLZZ");
	      interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(llzzIncluded);
	      Boolean outputllzzIncluded = store.getBoolean("IPC_OUTPUT_MSG_INCLUDE_LLZZ");
	      interaction.setOutputMessageDataSegmentsIncludeLlzz(outputllzzIncluded);
	      Boolean llllIncluded = store.getBoolean("IPC_RESPONSE_INCLUDE_LLLL");
	      interaction.setResponseIncludesLlll(llllIncluded);
	      // The int preference is narrowed to a byte, keeping only the low 8 bits: 1 stays 1,
	      // while 300 becomes 44.
	      Byte ackProvider = (byte)store.getInt("IPC_ACK_PROVIDER");
	      interaction.setAckNakProvider(ackProvider);
	      // BigInteger.valueOf keeps the full int value, unlike the byte fields above.
	      BigInteger type = BigInteger.valueOf(store.getInt("IPC_RESUME_TPIPE_PROCESSING"));
	      interaction.setResumeTpipeProcessing(type);
	      Boolean returnMfs = store.getBoolean("IPC_RETURN_MFS_MOD_NAME");
	      interaction.setReturnMfsModname(returnMfs);
	      Byte commMode = (byte)store.getInt("IPC_COMMIT_MODE");
	      interaction.setCommitMode(commMode);
	      Byte syncLvl = (byte)store.getInt("IPC_SYNC_LEVEL");
	      interaction.setSyncLevel(syncLvl);
	      String description = store.getString("IPC_INTERACTION_TYPE_DESC");
	      interaction.setInteractionTypeDescription(description);
	      String overrideName = store.getString("IPC_LTERM_OVERRIDE_NAME");
	      interaction.setLtermOverrideName(overrideName);
	      Boolean isReroute = store.getBoolean("IPC_REROUTE_UNDELIVERABLE_OUTPUT");
	      interaction.setRerouteUndeliverableOutput(isReroute);
	      String rerouteNm = store.getString("IPC_REROUTE_NAME");
	      interaction.setRerouteName(rerouteNm);
	      Boolean isPurge = store.getBoolean("IPC_PURGE_UNDELIVERABLE_OUTPUT");
	      interaction.setPurgeUndeliverableOutput(isPurge);
	      String clientId = store.getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID");
	      interaction.setResumeTpipeAlternateClientId(clientId);
	      BigInteger cTimeout = BigInteger.valueOf(store.getInt("IPC_IMS_CONNECT_TIMEOUT"));
	      interaction.setImsConnectTimeout(cTimeout);
	      BigInteger iTimeout = BigInteger.valueOf(store.getInt("IPC_INTERACTION_TIMEOUT"));
	      interaction.setInteractionTimeout(iTimeout);
	      String codePage = store.getString("IPC_IMS_CONNECT_CODEPAGE");
	      interaction.setImsConnectCodepage(codePage);
	      String racfId = store.getString("IPC_RACF_USERID");
	      interaction.setRacfUserId(racfId);
	      String racfGrpName = store.getString("IPC_RACF_GROUP_NAME");
	      interaction.setRacfGroupName(racfGrpName);
	      String racfAppl = store.getString("IPC_RACF_APPL_NAME");
	      interaction.setRacfApplName(racfAppl);
	     
	     
	    }
	  }

	/**
	 * Completes the Finish.
	 */
	public boolean performFinish() {
		try {
			// The fields are overwritten from the page so the getters report the values actually
			// used.
			projectName = page.getProjectName();
			tcName = page.getTestcaseName();
			// A preset copy source wins; the combo is read only when none was preset, so a wizard
			// opened with "A" preset copies "A" whatever the combo shows.
			if (existingTCForDupName == null ||existingTCForDupName.isEmpty()) {
				existingTCForDupName = page.getTcForDupName();
			}

			// An empty copy source means no test case to copy, so a fresh one is created.
			if (existingTCForDupName != null && !existingTCForDupName.isEmpty()) {
				newDupFile = createDupTC(projectName, existingTCForDup, existingTCForDupName, tcName);
			} else {
				createTC(projectName, tcName);
			}
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"performFinish()", e);
			logger.error(e);
			return false;
		}
		return true;
	}

	/**
	 * @param existingTCForDup the test case to copy
	 */
	public void setExistingTCForDup(Testcase existingTCForDup) {
		// Must be called before the page's controls are built; together with
		// setExistingTCForDupName it makes the page lock the project and copy combos.
		this.existingTCForDup = existingTCForDup;
	}

	public Testcase getExistingTCForDup() {
		return existingTCForDup;
	}

	/**
	 * @param projectName the project to preselect
	 */
	public void setProjectName(String projectName) {
		// Read by the page while it fills its fields, so it must be set before the page's controls
		// are created; performFinish later overwrites it with the page's value.
		this.projectName = projectName;
	}

	public String getExistingTCForDupName() {
		return existingTCForDupName;
	}

	public void setExistingTCForDupName(String existingTCForDupName) {
		this.existingTCForDupName = existingTCForDupName;
	}

	/**
	 * Meaningful only after performFinish has made a copy.
	 */
	public IFile getNewDupFile() {
		return newDupFile;
	}

}
