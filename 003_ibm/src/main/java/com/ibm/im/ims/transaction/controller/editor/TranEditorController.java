package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessagesFolder;
import com.ibm.im.ims.workbench.transaction.model.TranModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentsFolder;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Controller of the transaction editor page. The transaction read from the .trn file is kept as
 * it was; the editor shows and edits a copy of it (the cloned tree), which is what a save writes.
 * <p>
 * Tree: root - input and output messages folders - message - segments folder - segment - data
 * structures folder - data structure - fields.
 */
public class TranEditorController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Transaction tran;
	private String projectName;
	private String serverName;
	private TranModel clonedTran;
	private String copiedFieldName;

	public TranEditorController(Transaction tran, String projectName) throws MessageWalkerException {
		this(tran, projectName, null);
	}

	/**
	 * @param serverName the server of a read-only server transaction, or null
	 */
	public TranEditorController(Transaction tran, String projectName, String serverName) throws MessageWalkerException {
		this.tran = tran;
		this.projectName = projectName;
		this.serverName = serverName;
		this.clonedTran = buildTree(new Transaction(tran));
	}

	/**
	 * Builds the editor tree of a transaction.
	 */
	public static TranModel buildTree(Transaction tran) throws MessageWalkerException {
		TranModel root = new TranModel(tran);
		addMessages(root, tran, tran.getInputMessage(), TranMessages.getLabel().getString("TME_INPUT_MESSAGES"), 0); //$NON-NLS-1$
		addMessages(root, tran, tran.getOutputMessage(), TranMessages.getLabel().getString("TME_OUTPUT_MESSAGES"), 1); //$NON-NLS-1$
		return root;
	}

	private static void addMessages(TranModel root, Transaction tran, List<MessageType> messages, String folderName, int messageType)
			throws MessageWalkerException {
		TranMessagesFolder folder = new TranMessagesFolder(folderName, root, messageType);
		root.addChild(folder);
		for (MessageType message : messages) {
			TranMessageModel msgNode = new TranMessageModel(message, folder, messageType, tran);
			folder.addChild(msgNode);
			TranSegmentsFolder segFolder = new TranSegmentsFolder(TranMessages.getLabel().getString("TME_SEGMENTS"), msgNode); //$NON-NLS-1$
			msgNode.addChild(segFolder);
			for (int i = 0; i < message.getSegment().size(); i++) {
				segFolder.addChild(new TranSegmentModel(message.getSegment().get(i), TranMessages.getLabel().getString("TMME_SEGMENT") + " " + (i + 1), //$NON-NLS-1$ //$NON-NLS-2$
						TranMessages.getLabel().getString("TME_DATA_STRUCTURES"), segFolder)); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @return the transaction as read from the file
	 */
	public Transaction getTran() {
		return tran;
	}

	/**
	 * @return the editor tree over the copy of the transaction that is edited and saved
	 */
	public TranModel getClonedTran() {
		return clonedTran;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * @return the data structures folder of the first segment of every message, in tree order
	 */
	public List<TranDataStructuresFolder> findFirstDsFolderNodes() {
		List<TranDataStructuresFolder> retVal = new ArrayList<TranDataStructuresFolder>();
		for (TranTreeObject folder : clonedTran.getChildren()) {
			for (TranTreeObject msg : ((TranMessagesFolder) folder).getChildren()) {
				TranSegmentsFolder segFolder = ((TranMessageModel) msg).getSegFolder();
				TranTreeObject[] segs = segFolder.getChildren();
				if (segs.length > 0) {
					retVal.add((TranDataStructuresFolder) ((TranSegmentModel) segs[0]).getChildren()[0]);
				}
			}
		}
		return retVal;
	}

	/**
	 * Writes the edited transaction into the file; it becomes the transaction as read.
	 */
	public void doSave(String projectName, IFile file) throws CoreException, JAXBException {
		Transaction edited = clonedTran.getTran();
		ProjectTreeFileHelper.marshallTran(edited, file);
		this.projectName = projectName;
		this.tran = new Transaction(edited);
	}

	/**
	 * Keeps the name given to a data structure copied in under another name (see RenameDsDialog).
	 */
	public void setCopiedFieldName(String copiedFieldName) {
		this.copiedFieldName = copiedFieldName;
	}

	public String getCopiedFieldName() {
		return copiedFieldName;
	}
}
