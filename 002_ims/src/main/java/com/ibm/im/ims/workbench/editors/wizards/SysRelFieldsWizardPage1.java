/*
 * Builds a wizard page that asks for a field name for the source segment held by the owning
 * ManageSecondaryIxWizard. When fieldType equals SysRelFieldsWizard.CK_FIELD, the page also shows
 * start and bytes entries and a read-only text area describing the concatenated key. The
 * constructor fixes the mode and the description. createControl reads the same fieldType to lay
 * out the widgets with an SWT FormLayout, and in key mode it calls createCKInfoText to fill the
 * text area. startText, bytesText and ckInfoText are assigned only in key mode, so they stay null
 * otherwise.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Stack;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Page for choosing field and field information.
 */
public class SysRelFieldsWizardPage1 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	// 1 adds the start, bytes and /CK information fields
	int fieldType;

	// owning wizard
	ManageSecondaryIxWizard wiz;

	// name of the field
	Text fieldNameText;

	// number of bytes of the field
	Text bytesText;

	// starting byte location of the field
	Text startText;

	// core text area for CK information
	Text ckInfoText;

	/**
	 * Constructor for SysRelFieldsWizardPage1.
	 * 
	 * @param pageName
	 *            String
	 * @param fieldType
	 *            int
	 * @param wiz
	 *            ManageSecondaryIxWizard
	 */
	protected SysRelFieldsWizardPage1(String pageName, int fieldType,
			ManageSecondaryIxWizard wiz) {
		super(pageName);
		this.fieldType = fieldType;
		this.wiz = wiz;
		setTitle(WorkbenchPlugin.descriptions.getString("WB117")); //$NON-NLS-1$
		// CK_FIELD selects the page with the start, bytes and /CK information fields. Any other
		// value shows only the name field.
		if (fieldType == SysRelFieldsWizard.CK_FIELD)
			setDescription(WorkbenchPlugin.descriptions.getString("WB118")); //$NON-NLS-1$
		else
			setDescription(WorkbenchPlugin.descriptions.getString("WB119")); //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(),
				"createControl(Composite parent)", new Object[0]);
		// Any Throwable raised while building is logged and not rethrown, including a
		// ModelException from createCKInfoText. In that case setControl is not reached.
		try {
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();
			UIHelper uih = new UIHelper();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			FormData fd = new FormData();
			composite.setLayoutData(fd);

			Label labelSegName;
			// The first label carries different text in each mode, but it sits in the same place;
			// the name field is attached to it.
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);
			if (fieldType == SysRelFieldsWizard.CK_FIELD)
				labelSegName = uih.genLabel(
						composite,
						SWT.LEFT,
						WorkbenchPlugin.labels.getString("WB334"), uih.black, fd); //$NON-NLS-1$
			else
				labelSegName = uih.genLabel(
						composite,
						SWT.LEFT,
						WorkbenchPlugin.labels.getString("WB333"), uih.black, fd); //$NON-NLS-1$

			labelSegName.setEnabled(true);
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(labelSegName, 5), new FormAttachment(
							100, -80));
			fieldNameText = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER,
					"", 5, fd, this, 24); //$NON-NLS-1$

			if (fieldType == SysRelFieldsWizard.CK_FIELD) {
				// Each row's first attachment refers to the label of the row before it, with an
				// offset of 20, so the rows are chained in order. Moving or removing a row means
				// re-pointing the attachments of the next row.
				fd = uih.genFormData(
						new FormAttachment(labelSegName, 20),
						null,
						new FormAttachment(0, 0), null);
				Label labelStart;
				labelStart = uih.genLabel(composite, SWT.LEFT,
						WorkbenchPlugin.labels.getString("WB214"), uih.black, fd); //$NON-NLS-1$
				labelStart.setEnabled(true);
				fd = uih.genFormData(new FormAttachment(labelSegName, 20),
						null, new FormAttachment(labelStart, 20),
						new FormAttachment(100, -80));
				startText = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER,
						"", 6, fd, this, 24); //$NON-NLS-1$

				fd = uih.genFormData(new FormAttachment(labelStart, 20),
						null, new FormAttachment(0, 0), null);
				Label labelBytes;
				labelBytes = uih.genLabel(composite, SWT.LEFT,
						WorkbenchPlugin.labels.getString("WB215"), uih.black, fd); //$NON-NLS-1$
				labelBytes.setEnabled(true);
				fd = uih.genFormData(new FormAttachment(labelStart, 20),
						null, new FormAttachment(labelBytes, 20),
						new FormAttachment(100, -80));
				bytesText = uih.genTextField(composite, SWT.SINGLE | SWT.BORDER,
						"", 6, fd, this, 24); //$NON-NLS-1$

				fd = uih.genFormData(new FormAttachment(labelBytes, 20),
						null, new FormAttachment(0, 0), null);
				Label labelCKInfo;
				labelCKInfo = uih.genLabel(composite, SWT.LEFT,
						"/CK information", uih.black, fd); //$NON-NLS-1$
				labelCKInfo.setEnabled(true);
				// Unlike the rows above, the /CK area is attached at 20 pixels in from the
				// composite's far edges (100, -20), so it grows with the page.
				fd = uih.genFormData(new FormAttachment(labelBytes, 20),
						new FormAttachment(100, -20), new FormAttachment(
								labelBytes, 20), new FormAttachment(100, -20));
				ckInfoText = uih.genTextField(composite, SWT.MULTI | SWT.BORDER
						| SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL, "",
						100000, fd, this, 24); //$NON-NLS-1$

				// The area only shows text generated from the model, so the user cannot edit it.
				ckInfoText.setEditable(false);

				// Add CK information to text area.
				ckInfoText.setText(createCKInfoText());
				// A fixed-pitch font keeps the padded Start and Length columns aligned. The null
				// device means the default display. An SWT Font holds an operating-system resource
				// that the widget does not free, so the dispose listener releases it together with
				// the text area.
				final Font font = new Font(null, "Fixedsys", 8, SWT.NORMAL);
				ckInfoText.setFont(font);
				ckInfoText.addListener(SWT.Dispose, new Listener() {
					public void handleEvent(Event event) {
						font.dispose();
					}
				});
			}
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"createControl(Composite parent)", e);
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(),
				"createControl(Composite parent)", new Object[0]);

	}

	/**
	 * CK information is built from the unique sequence fields of the source
	 * segment and of each of its parents.
	 * 
	 * @return String
	 * @throws ModelException 
	 */

	private String createCKInfoText() throws ModelException {

		// With no unique key fields at all, only the total line is produced, reading 0.
		String retVal = "";

		// get source
		SegmentModel sourceSeg = wiz.getSourceSegment();

		// create stack names for matching keyfield name/field length
		Stack<String> fieldNames = new Stack<String>();
		// The names and lengths are always pushed in pairs, so each popped length matches the name
		// popped in the same step. Popping reverses the collection order, so the root-most
		// segment's keys come out first.
		Stack<Integer> fieldLengths = new Stack<Integer>();

		// walk up the chain building stack
		SegmentModel currSeg = sourceSeg;
		// The walk starts at the source segment and climbs through getParent until it returns null
		// at the root.
		while (currSeg != null) {
			List<FieldModel> fields = currSeg.getFieldList(true, false);

			for (int i = 0; i < fields.size(); i++) {
				FieldModel field = fields.get(i);
				// Only fields whose sequence type is DBDConstants.U add to the key; other fields
				// are skipped.
				if (field.getSeqType() == DBDConstants.U) {
					String segName = currSeg.getImsName() + '.'
							+ field.getImsName();
					fieldNames.push(segName);
					fieldLengths.push(field.getBytes());
				}
			}
			currSeg = currSeg.getParent();
		}

		// process the new stacks in reverse
		Integer startIx = 1;

		// Offsets are 1-based. For example, suppose source B has a 4-byte key BK and its parent A
		// has a 6-byte key AK. Pops give A.AK at Start 1 with Length 6, then B.BK at Start 7 with
		// Length 4, and a total of 10.
		while ((!fieldNames.isEmpty()) && (!fieldLengths.isEmpty())) {
			Integer currLength = fieldLengths.pop();
			String startStr = "Start: " + startIx.toString();
			retVal = retVal + startStr;
			// Pads "Start: n" out to 10 characters; "Start: 1" is 8 characters and gets 2 spaces.
			// If the string is longer, the count goes negative, no spaces are added and nothing is
			// cut.
			int spacesToAdd = 10 - startStr.length();
			for (int i = 0; i < spacesToAdd; i++) {
				retVal = retVal + " ";
			}

			String lengthStr = " Length: " + currLength.toString();
			retVal = retVal + lengthStr;
			// The same padding rule applies with a width of 12; " Length: 6" gets 2 spaces.
			spacesToAdd = 12 - lengthStr.length();
			for (int i = 0; i < spacesToAdd; i++) {
				retVal = retVal + " ";
			}

			retVal = retVal + " Key field: " + fieldNames.pop() + "\n";
			startIx = startIx + currLength;
		}

		// startIx has already moved one past the last byte, so subtracting 1 gives the summed
		// length of all key fields.
		retVal = retVal + "\nKey feedback area total length: "
				+ (startIx - 1);

		return retVal;
	}

	public void handleEvent(Event event) {
	}

}
