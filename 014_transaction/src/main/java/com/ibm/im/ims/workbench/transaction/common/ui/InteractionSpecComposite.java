/*
 * Builds an SWT form that shows and edits the settings of an InteractionType model in two
 * collapsible sections of label-and-field rows. On construction the widgets are created and filled
 * by initialize, which uses the model's values or falls back to preference-store values that it
 * also writes back into the model. Only after that is this object attached as modify and verify
 * listener. Each later edit runs through modifyText, which validates the edited widget's text,
 * writes accepted values into the model and records rejected ones in an errorMessages map keyed by
 * widget. setErrorMessageControl keeps that map, the optional EAMessageControl and two pairs of
 * dependent fields in step, while callers read the current problem through getErrorMessage and the
 * trace path through getTraceFilePath.
 */
package com.ibm.im.ims.workbench.transaction.common.ui;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.HashMap;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Acts as its own ModifyListener and VerifyListener for all its fields, so one modifyText and one
 * verifyText dispatch on event.widget. The input widgets are not children of this composite:
 * createControl places them in a ScrolledForm created on the parent passed to the constructor,
 * which is why dispose has to dispose them one by one.
 */
public class InteractionSpecComposite extends Composite implements ModifyListener, VerifyListener
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	// Layout constants
	private final static int MARGIN = 5;
	/**
	 * SPACING + MARGIN, 9 pixels, is the vertical gap between one row's label and the next, and
	 * also the top offset of the first row in each section.
	 */
	private final static int SPACING = 4;

	// Names for booleanTypes
	private final static String YES = TranMessages.getLabel().getString("YES");
	/**
	 * YES and NO are localized label text, and combos are read back by comparing their displayed
	 * text with these strings, so every boolean written to the model depends on these exact
	 * values.
	 */
	private final static String NO = TranMessages.getLabel().getString("NO");

	// Ack Provider Types
	private final static String API_INTERNAL_ACK = TranMessages.getLabel().getString("IPC_ACK_SOURCE_CONNECT");
	/**
	 * Display text for the ack provider; initialize shows API_INTERNAL_ACK for stored byte 0 and
	 * CLIENT_ACK_NAK for any other byte, and modifyText writes 0 or 1 back.
	 */
	private final static String CLIENT_ACK_NAK = TranMessages.getLabel().getString("IPC_ACK_SOURCE_APPL");

	// Wait Types
	private final static String RESUME_TPIPE_SINGLE_WAIT = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_SINGLE_WAIT");
	/**
	 * The four resume-tpipe labels stand for the stored numbers 16, 1, 2 and 4 in that order, in
	 * both initialize and modifyText.
	 */
	private final static String RESUME_TPIPE_SINGLE_NOWAIT = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_SINGLE_NOWAIT");
	private final static String RESUME_TPIPE_AUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_AUTO");
	private final static String RESUME_TPIPE_NOAUTO = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_NOAUTO");

	// Commit Mode
	private final static String COMMIT_MODE_0 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_0");
	/**
	 * COMMIT_MODE_0 goes with stored byte 64; modifyText writes 32 for COMMIT_MODE_1, while
	 * initialize shows COMMIT_MODE_1 for any byte other than 64.
	 */
	private final static String COMMIT_MODE_1 = TranMessages.getLabel().getString("IPC_COMMIT_MODE_1");

	// Sync Level
	private final static String SYNC_LEVEL_CONFIRM = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_CONFIRM");
	/**
	 * SYNC_LEVEL_CONFIRM goes with stored byte 1 and SYNC_LEVEL_NONE with 0. modifyText rejects
	 * the pair COMMIT_MODE_0 with SYNC_LEVEL_NONE.
	 */
	private final static String SYNC_LEVEL_NONE = TranMessages.getLabel().getString("IPC_SYNC_LEVEL_NONE");

	// Request Types
	private final static String INTERACTION_TYPE_DESC_SENDRECV = TranMessages.getLabel().getString("IPC_DESC_SENDRECV");
	private final static String INTERACTION_TYPE_DESC_ACK = TranMessages.getLabel().getString("IPC_DESC_ACK");
	private final static String INTERACTION_TYPE_DESC_CANCELTIMER = TranMessages.getLabel().getString("IPC_DESC_CANCELTIMER");
	private final static String INTERACTION_TYPE_DESC_ENDCONVERSATION = TranMessages.getLabel().getString("IPC_DESC_END_CONVERSATION");
	private final static String INTERACTION_TYPE_DESC_SENDONLYACK = TranMessages.getLabel().getString("IPC_DESC_SENDONLYACK");
	private final static String INTERACTION_TYPE_DESC_NAK = TranMessages.getLabel().getString("IPC_DESC_NAK");
	private final static String INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY = TranMessages.getLabel().getString("IPC_DESC_SENDONLYXCFORDEREDDELIVERY");
	private final static String INTERACTION_TYPE_DESC_RESUMETPIPE = TranMessages.getLabel().getString("IPC_DESC_RESUMETPIPE");
	private final static String INTERACTION_TYPE_DESC_SENDONLY = TranMessages.getLabel().getString("IPC_DESC_SENDONLY");
	private final static String INTERACTION_TYPE_DESC_RECEIVE = TranMessages.getLabel().getString("IPC_DESC_RECEIVE");

	// Arrays for Combo boxes
	private static final String[] NOYES = { NO, YES };
	/**
	 * Item arrays fix the drop-down order of each combo, with NO listed before YES. Selections are
	 * matched by text and never by index, so reordering an array changes only what the user sees.
	 */
	private static final String[] PROVIDERS = { API_INTERNAL_ACK, CLIENT_ACK_NAK };
	private static final String[] TYPES = { RESUME_TPIPE_SINGLE_WAIT, RESUME_TPIPE_SINGLE_NOWAIT, RESUME_TPIPE_AUTO, RESUME_TPIPE_NOAUTO };
	private static final String[] MODES = { COMMIT_MODE_0, COMMIT_MODE_1 };
	private static final String[] LEVELS = { SYNC_LEVEL_CONFIRM, SYNC_LEVEL_NONE };
	/**
	 * Ten request labels, one per code handled in initialize and modifyText.
	 */
	private static final String[] REQUESTS = { INTERACTION_TYPE_DESC_SENDRECV,
			INTERACTION_TYPE_DESC_ACK,
			INTERACTION_TYPE_DESC_CANCELTIMER,
			INTERACTION_TYPE_DESC_ENDCONVERSATION,
			INTERACTION_TYPE_DESC_SENDONLYACK,
			INTERACTION_TYPE_DESC_NAK,
			INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY,
			INTERACTION_TYPE_DESC_RESUMETPIPE,
			INTERACTION_TYPE_DESC_SENDONLY,
			INTERACTION_TYPE_DESC_RECEIVE };

	/**
	 * Row label strings are localized text plus a localized colon, and the matching _HOVER strings
	 * pass through Utility.formatMessage and become tooltips on the field or its label. All of
	 * these are read once, when the class is loaded.
	 */
	private static final String IPC_IMS_DATASTORE_NAME = TranMessages.getLabel().getString("IPC_IMS_DATASTORE_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_IMS_DATASTORE_NAME_HOVER = Utility
			.formatMessage(TranMessages.getDescription().getString("IPC_IMS_DATASTORE_NAME_HOVER"));

	private static final String IPC_IMS_CONNECT_USER_EXIT = TranMessages.getLabel().getString("IPC_IMS_CONNECT_USER_EXIT") + TranMessages.getColon().getString("COLON");
	private static final String IPC_IMS_CONNECT_USER_EXIT_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_USER_EXIT_HOVER"));

	private static final String IPC_INPUT_MSG_INCLUDE_LLZZ = TranMessages.getLabel().getString("IPC_INPUT_MSG_INCLUDE_LLZZ") + TranMessages.getColon().getString("COLON");
	private static final String IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER"));

	private static final String IPC_OUTPUT_MSG_INCLUDE_LLZZ = TranMessages.getLabel().getString("IPC_OUTPUT_MSG_INCLUDE_LLZZ") + TranMessages.getColon().getString("COLON");
	private static final String IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER"));

	private static final String IPC_RESPONSE_INCLUDE_LLLL = TranMessages.getLabel().getString("IPC_RESPONSE_INCLUDE_LLLL") + TranMessages.getColon().getString("COLON");
	private static final String IPC_RESPONSE_INCLUDE_LLLL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RESPONSE_INCLUDE_LLLL_HOVER"));

	private static final String IPC_ACK_PROVIDER = TranMessages.getLabel().getString("IPC_ACK_PROVIDER") + TranMessages.getColon().getString("COLON");
	private static final String IPC_ACK_PROVIDER_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_ACK_PROVIDER_HOVER"));

	private static final String IPC_INPUT_MESSAGE_OPTIONS = TranMessages.getLabel().getString("IPC_INPUT_MESSAGE_OPTIONS") + TranMessages.getColon().getString("COLON");
	private static final String IPC_INPUT_MESSAGE_OPTIONS_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_INPUT_MESSAGE_OPTIONS_HOVER"));

	private static final String IPC_RESUME_TPIPE_PROCESSING = TranMessages.getLabel().getString("IPC_RESUME_TPIPE_PROCESSING") + TranMessages.getColon().getString("COLON");

	private static final String IPC_RETURN_MFS_MOD_NAME = TranMessages.getLabel().getString("IPC_RETURN_MFS_MOD_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_COMMIT_MODE = TranMessages.getLabel().getString("IPC_COMMIT_MODE") + TranMessages.getColon().getString("COLON");

	private static final String IPC_SYNC_LEVEL = TranMessages.getLabel().getString("IPC_SYNC_LEVEL") + TranMessages.getColon().getString("COLON");

	private static final String IPC_INTERACTION_TYPE_DESC = TranMessages.getLabel().getString("IPC_INTERACTION_TYPE_DESC") + TranMessages.getColon().getString("COLON");
	private static final String IPC_INTERACTION_TYPE_DESC_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_INTERACTION_TYPE_DESC_HOVER"));

	private static final String IPC_TRAN_CODE = TranMessages.getLabel().getString("IPC_TRAN_CODE") + TranMessages.getColon().getString("COLON");
	private static final String IPC_TRAN_CODE_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_TRAN_CODE_HOVER"));

	private static final String IPC_LTERM_OVERRIDE_NAME = TranMessages.getLabel().getString("IPC_LTERM_OVERRIDE_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_LTERM_OVERRIDE_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_LTERM_OVERRIDE_NAME_HOVER"));

	/**
	 * Unlike the other labels, the purge and reroute texts carry no colon: createControl appends
	 * one for the row label, and modifyText passes the bare text into the reroute/purge conflict
	 * message.
	 */
	private static final String IPC_PURGE_UNDELIVERABLE_OUTPUT = TranMessages.getLabel().getString("IPC_PURGE_UNDELIVERABLE_OUTPUT");
	private static final String IPC_REROUTE_NAME = TranMessages.getLabel().getString("IPC_REROUTE_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_REROUTE_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_REROUTE_NAME_HOVER"));
	/**
	 * Some rows have two hovers: the _LABEL_HOVER text is set on the label and the plain _HOVER
	 * text on the input field.
	 */
	private static final String IPC_REROUTE_NAME_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_REROUTE_NAME_LABEL_HOVER"));
	private static final String IPC_REROUTE_UNDELIVERABLE_OUTPUT = TranMessages.getLabel().getString("IPC_REROUTE_UNDELIVERABLE_OUTPUT");

	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID = TranMessages.getLabel().getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID") + TranMessages.getColon().getString("COLON");
	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER"));
	private static final String IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER = Utility
			.formatMessage(TranMessages.getDescription().getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER"));

	private static final String IPC_RACF_USERID = TranMessages.getLabel().getString("IPC_RACF_USERID") + TranMessages.getColon().getString("COLON");
	private static final String IPC_RACF_USERID_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_USERID_HOVER"));

	private static final String IPC_RACF_GROUP_NAME = TranMessages.getLabel().getString("IPC_RACF_GROUP_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_RACF_GROUP_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_GROUP_NAME_HOVER"));

	private static final String IPC_RACF_APPL_NAME = TranMessages.getLabel().getString("IPC_RACF_APPL_NAME") + TranMessages.getColon().getString("COLON");
	private static final String IPC_RACF_APPL_NAME_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_APPL_NAME_HOVER"));
	private static final String IPC_RACF_APPL_NAME_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_RACF_APPL_NAME_LABEL_HOVER"));

	private static final String IPC_IMS_CONNECT_TIMEOUT = TranMessages.getLabel().getString("IPC_IMS_CONNECT_TIMEOUT") + TranMessages.getColon().getString("COLON");
	private static final String IPC_IMS_CONNECT_TIMEOUT_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_TIMEOUT_HOVER"));
	private static final String IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER"));

	private static final String IPC_INTERACTION_TIMEOUT = TranMessages.getLabel().getString("IPC_INTERACTION_TIMEOUT") + TranMessages.getColon().getString("COLON");
	private static final String IPC_INTERACTION_TIMEOUT_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_INTERACTION_TIMEOUT_HOVER"));
	private static final String IPC_INTERACTION_TIMEOUT_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_INTERACTION_TIMEOUT_LABEL_HOVER"));

	private static final String IPC_IMS_CONNECT_CODEPAGE = TranMessages.getLabel().getString("IPC_IMS_CONNECT_CODEPAGE") + TranMessages.getColon().getString("COLON");
	private static final String IPC_IMS_CONNECT_CODEPAGE_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_CODEPAGE_HOVER"));
	private static final String IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER"));

	private static final String IPC_IMS_CONNECT_TRACEFILE = TranMessages.getLabel().getString("IPC_IMS_CONNECT_TRACEFILE") + TranMessages.getColon().getString("COLON");

	private static final String IPC_IMS_CONNECT_TRACEFILE_HOVER = Utility.formatMessage(TranMessages.getDescription().getString("IPC_IMS_CONNECT_TRACEFILE_HOVER"));

	/**
	 * Shared logger for entry and exit tracing in createControl and for every Throwable caught in
	 * createControl, modifyText and verifyText.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Null unless the constructor was asked for a message control; each use is guarded by a null
	 * check, and its presence also sets rightMargin.
	 */
	private EAMessageControl msgControl = null;
	/**
	 * Current validation errors, one per widget. An entry is put when a widget's text is rejected
	 * and removed when a later edit of that widget, or of its paired widget, is accepted; while an
	 * entry exists the model still holds the last accepted value.
	 */
	private HashMap<Control, String> errorMessages = new HashMap<Control, String>();

	private Text imsDatastoreName;
	private Text imsConnectUserMessageExitIdentifier;
	private Combo inputMessageDataSegmentsIncludeLlzzAndTrancode;
	private Combo outputMessageDataSegmentsIncludeLlzz;
	private Combo responseIncludesLlll;
	private Combo ackNakProvider;
	private Text inputMessageOptions;
	private Combo resumeTpipeProcessing;
	private Combo returnMfsModname;
	private Combo commitMode;
	private Combo syncLevel;
	private Combo interactionTypeDescription;
	private Text trancode;
	private Text ltermOverrideName;
	private Combo purgeUndeliverableOutput;
	private Text rerouteName;
	private Combo rerouteUndeliverableOutput;
	private Text resumeTpipeAlternateClientId;
	private Text racfUserId;
	private Text racfGroupName;
	private Text racfApplName;
	private Text imsConnectTimeout;
	private Text interactionTimeout;
	private Text imsConnectCodepage;
	private Text traceFileText;
	/**
	 * The widget from the latest modify event; it keys the errorMessages entry being set or
	 * cleared, and getErrorMessage prefers its error.
	 */
	private Control currentControl = null;
	/**
	 * Pixels left free at the right edge of every input field: 0 by default, 15 when a message
	 * control is used.
	 */
	private int rightMargin = 0;
	/**
	 * The model that every accepted edit is written into; initialize also writes preference
	 * defaults into it.
	 */
	private InteractionType interaction;
	/**
	 * The constructor's parent, on which createControl measures label text and builds the
	 * ScrolledForm.
	 */
	private Composite parent;
	/**
	 * Builds FormData and labels; createControl gives it the display before any genFormData or
	 * genLabel call.
	 */
	private UIHelper uih = new UIHelper();

	/**
	 * Fields are assigned before createControl runs because createControl reads parent and,
	 * through initialize, reads interaction and msgControl.
	 */
	public InteractionSpecComposite(Composite parent, boolean isEAMessageNeeded, InteractionType interaction)
	{
		super(parent, 16);
		this.interaction = interaction;
		this.parent = parent;
		// With a message control every field stops 15 pixels short of the right edge; without one
		// the fields reach it.
		if (isEAMessageNeeded)
		{
			msgControl = new EAMessageControl();
			rightMargin = 15;
		}
		// Builds, fills and wires the widgets. The GridLayout set afterwards applies only to this
		// composite, which receives no widgets of its own.
		createControl();
		setLayout(new GridLayout(1, true));
	}

	/**
	 * Builds the form, fills it through initialize and attaches listeners, in that order. Any
	 * Throwable is logged and not rethrown, so a failure partway leaves the widget fields that
	 * were not reached still null.
	 */
	private void createControl()
	{
		logger.entering(this.getClass().getName(), "createControl(Composite parent)", new Object[] {});
		try
		{

			// Text width of every row label, measured on the parent, so that the input column can
			// start just right of the widest label.
			int[] labelSizes = {
					Utility.getTextWidth(parent, SWT.NULL, IPC_IMS_DATASTORE_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_IMS_CONNECT_USER_EXIT),
					Utility.getTextWidth(parent, SWT.NULL, IPC_INPUT_MSG_INCLUDE_LLZZ),
					Utility.getTextWidth(parent, SWT.NULL, IPC_OUTPUT_MSG_INCLUDE_LLZZ),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RESPONSE_INCLUDE_LLLL),
					Utility.getTextWidth(parent, SWT.NULL, IPC_ACK_PROVIDER),
					Utility.getTextWidth(parent, SWT.NULL, IPC_INPUT_MESSAGE_OPTIONS),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RESUME_TPIPE_PROCESSING),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RETURN_MFS_MOD_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_COMMIT_MODE),
					Utility.getTextWidth(parent, SWT.NULL, IPC_SYNC_LEVEL),
					Utility.getTextWidth(parent, SWT.NULL, IPC_INTERACTION_TYPE_DESC),
					Utility.getTextWidth(parent, SWT.NULL, IPC_TRAN_CODE),
					Utility.getTextWidth(parent, SWT.NULL, IPC_LTERM_OVERRIDE_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_PURGE_UNDELIVERABLE_OUTPUT),
					Utility.getTextWidth(parent, SWT.NULL, IPC_REROUTE_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_REROUTE_UNDELIVERABLE_OUTPUT),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RESUMETPIPE_ALTERNATE_CLIENTID),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RACF_USERID),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RACF_GROUP_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_RACF_APPL_NAME),
					Utility.getTextWidth(parent, SWT.NULL, IPC_IMS_CONNECT_TIMEOUT),
					Utility.getTextWidth(parent, SWT.NULL, IPC_INTERACTION_TIMEOUT),
					Utility.getTextWidth(parent, SWT.NULL, IPC_IMS_CONNECT_CODEPAGE),
					Utility.getTextWidth(parent, SWT.NULL, IPC_IMS_CONNECT_TRACEFILE)

			};
			int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NULL, "*");

			// The widest label plus the width of an asterisk. For example, labels up to 180 pixels
			// and an asterisk 6 pixels wide give 186, and every input field's left edge is
			// attached at that offset.
			int labelWidth = Utility.getMaxSize(labelSizes) + requiredLabelWidth;

			int style = SWT.NONE;
			Display display = parent.getDisplay();
			Font font = parent.getFont();
			Color color = parent.getForeground();

			uih.setDisplay(display);

			// This single FormLayout instance is set on the form, its body, both sections and both
			// row composites.
			FormLayout layout = new FormLayout();

			// Fills the whole parent: top and left at 0, bottom and right at 100 percent. It is
			// used only when the parent does not use a GridLayout.
			FormData formLayoutData = uih.genFormData(new FormAttachment(0, 0), new FormAttachment(100, 0), new FormAttachment(0, 0), new FormAttachment(100, 0));
			// The form is created on the parent, not on this composite, and expands in both
			// directions so its body is stretched to the visible area.
			ScrolledForm form = new ScrolledForm(parent);
			form.setExpandHorizontal(true);
			form.setExpandVertical(true);
			form.setLayout(layout);
			// Chooses layout data that matches the parent's layout: GridData filling both ways
			// under a GridLayout, otherwise the full-size FormData built above.
			if (parent.getLayout() instanceof GridLayout)
				form.setLayoutData(new GridData(GridData.FILL_BOTH));
			else
				form.setLayoutData(formLayoutData);

			Composite composite = form.getBody();
			composite.setLayout(layout);

			// Attached at top, left and right but not at the bottom, so section1 takes its natural
			// height and section2 can be placed below it.
			formLayoutData = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

			// The first section starts expanded; its client composite holds every row except the
			// three security rows.
			Section section1 = new Section(composite, Section.TWISTIE | Section.EXPANDED);
			section1.setText(TranMessages.getLabel().getString("IPC_GROUP_1"));
			section1.setLayout(layout);
			section1.setLayoutData(formLayoutData);

			Composite composite1 = new Composite(section1, 16);
			composite1.setLayout(layout);

			// IMS datastore name
			FormData fd = uih.genFormData(new FormAttachment(0, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			// Each row is a label at x 0 and a field running from labelWidth to rightMargin short
			// of the right edge. Both are attached below the previous row's label, so the chain of
			// labels alone fixes the row order. genLabel's last argument is true only for the
			// first row of each section.
			Label dataStoreLabel = uih.genLabel(composite1, style, IPC_IMS_DATASTORE_NAME, color, fd, true);

			// Row tops sit 9 pixels below their anchor: the top of the composite for this first
			// row, the previous label for every later row.
			fd = uih.genFormData(new FormAttachment(0, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			imsDatastoreName = new Text(composite1, SWT.BORDER);
			// An 8-character limit applies to the name fields; the timeout, code page and trace
			// file fields have none.
			imsDatastoreName.setTextLimit(8);
			imsDatastoreName.setToolTipText(IPC_IMS_DATASTORE_NAME_HOVER);
			imsDatastoreName.setLayoutData(fd);
			imsDatastoreName.setFont(font);

			// CodePage
			fd = uih.genFormData(new FormAttachment(dataStoreLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			// The code page row is second on screen although its label width was measured near the
			// end; on-screen order comes only from the attachment chain, not from the order of
			// labelSizes.
			Label codePageLabel = uih.genLabel(composite1, style, IPC_IMS_CONNECT_CODEPAGE, color, fd, false);
			codePageLabel.setToolTipText(IPC_IMS_CONNECT_CODEPAGE_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(dataStoreLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			imsConnectCodepage = new Text(composite1, SWT.BORDER);
			imsConnectCodepage.setToolTipText(IPC_IMS_CONNECT_CODEPAGE_HOVER);
			imsConnectCodepage.setLayoutData(fd);
			imsConnectCodepage.setFont(font);

			// IMS Connect User Exit Identifier
			fd = uih.genFormData(new FormAttachment(codePageLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label userExitLabel = uih.genLabel(composite1, style, IPC_IMS_CONNECT_USER_EXIT, color, fd, false);

			fd = uih.genFormData(new FormAttachment(codePageLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			imsConnectUserMessageExitIdentifier = new Text(composite1, SWT.BORDER);
			imsConnectUserMessageExitIdentifier.setTextLimit(8);
			imsConnectUserMessageExitIdentifier.setToolTipText(IPC_IMS_CONNECT_USER_EXIT_HOVER);
			imsConnectUserMessageExitIdentifier.setLayoutData(fd);
			imsConnectUserMessageExitIdentifier.setFont(font);

			// Input Message Data Segments Include LLZZ
			fd = uih.genFormData(new FormAttachment(userExitLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label includeLLZZLabel = uih.genLabel(composite1, style, IPC_INPUT_MSG_INCLUDE_LLZZ, color, fd, false);
			includeLLZZLabel.setToolTipText(IPC_INPUT_MSG_INCLUDE_LLZZ_HOVER);

			fd = uih.genFormData(new FormAttachment(userExitLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			// Read-only combos accept only their listed items, so modifyText can compare their
			// text directly with the label constants.
			inputMessageDataSegmentsIncludeLlzzAndTrancode = new Combo(composite1, SWT.READ_ONLY);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setItems(NOYES);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setLayoutData(fd);
			inputMessageDataSegmentsIncludeLlzzAndTrancode.setFont(font);

			// Output Message Data Segments Include LLZZ
			fd = uih.genFormData(new FormAttachment(includeLLZZLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label outputIncludeLLZZLabel = uih.genLabel(composite1, style, IPC_OUTPUT_MSG_INCLUDE_LLZZ, color, fd, false);
			outputIncludeLLZZLabel.setToolTipText(IPC_OUTPUT_MSG_INCLUDE_LLZZ_HOVER);

			fd = uih.genFormData(new FormAttachment(includeLLZZLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			outputMessageDataSegmentsIncludeLlzz = new Combo(composite1, SWT.READ_ONLY);
			outputMessageDataSegmentsIncludeLlzz.setItems(NOYES);
			outputMessageDataSegmentsIncludeLlzz.setLayoutData(fd);
			outputMessageDataSegmentsIncludeLlzz.setFont(font);

			// Response Include LLLL
			fd = uih.genFormData(new FormAttachment(outputIncludeLLZZLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label includeLLLLLabel = uih.genLabel(composite1, style, IPC_RESPONSE_INCLUDE_LLLL, color, fd, false);

			includeLLLLLabel.setToolTipText(IPC_RESPONSE_INCLUDE_LLLL_HOVER);

			fd = uih.genFormData(new FormAttachment(outputIncludeLLZZLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			responseIncludesLlll = new Combo(composite1, SWT.READ_ONLY);
			responseIncludesLlll.setItems(NOYES);
			responseIncludesLlll.setLayoutData(fd);
			responseIncludesLlll.setFont(font);

			// ACK/NAK Provider
			fd = uih.genFormData(new FormAttachment(includeLLLLLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label ackProviderLabel = uih.genLabel(composite1, style, IPC_ACK_PROVIDER, color, fd, false);
			ackProviderLabel.setToolTipText(IPC_ACK_PROVIDER_HOVER);

			fd = uih.genFormData(new FormAttachment(includeLLLLLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			ackNakProvider = new Combo(composite1, SWT.READ_ONLY);
			ackNakProvider.setItems(PROVIDERS);
			ackNakProvider.setLayoutData(fd);
			ackNakProvider.setFont(font);

			// ResumeTPipe Processing Option
			fd = uih.genFormData(new FormAttachment(ackProviderLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label resumeTpipeOptionLabel = uih.genLabel(composite1, style, IPC_RESUME_TPIPE_PROCESSING, color, fd, false);

			fd = uih.genFormData(new FormAttachment(ackProviderLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			resumeTpipeProcessing = new Combo(composite1, SWT.READ_ONLY);
			resumeTpipeProcessing.setItems(TYPES);
			resumeTpipeProcessing.setLayoutData(fd);
			resumeTpipeProcessing.setFont(font);

			// Return IMS MFS modname
			fd = uih.genFormData(new FormAttachment(resumeTpipeOptionLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label returnMfsModNameLabel = uih.genLabel(composite1, style, IPC_RETURN_MFS_MOD_NAME, color, fd, false);

			fd = uih.genFormData(new FormAttachment(resumeTpipeOptionLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			returnMfsModname = new Combo(composite1, SWT.READ_ONLY);
			returnMfsModname.setItems(NOYES);
			returnMfsModname.setLayoutData(fd);
			returnMfsModname.setFont(font);

			// Commit mode
			fd = uih.genFormData(new FormAttachment(returnMfsModNameLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label commitModeLabel = uih.genLabel(composite1, style, IPC_COMMIT_MODE, color, fd, false);

			fd = uih.genFormData(new FormAttachment(returnMfsModNameLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			commitMode = new Combo(composite1, SWT.READ_ONLY);
			commitMode.setItems(MODES);
			commitMode.setLayoutData(fd);
			commitMode.setFont(font);

			// Sync Level
			fd = uih.genFormData(new FormAttachment(commitModeLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label syncLevel_Label = uih.genLabel(composite1, style, IPC_SYNC_LEVEL, color, fd, false);

			fd = uih.genFormData(new FormAttachment(commitModeLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			syncLevel = new Combo(composite1, SWT.READ_ONLY);
			syncLevel.setItems(LEVELS);
			syncLevel.setLayoutData(fd);
			syncLevel.setFont(font);

			// Interaction Description Type
			fd = uih.genFormData(new FormAttachment(syncLevel_Label, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label typeDescriptionLabel = uih.genLabel(composite1, style, IPC_INTERACTION_TYPE_DESC, color, fd, false);
			typeDescriptionLabel.setToolTipText(IPC_INTERACTION_TYPE_DESC_HOVER);

			fd = uih.genFormData(new FormAttachment(syncLevel_Label, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			interactionTypeDescription = new Combo(composite1, SWT.READ_ONLY);
			interactionTypeDescription.setItems(REQUESTS);
			interactionTypeDescription.setLayoutData(fd);
			interactionTypeDescription.setFont(font);

			// ltermName
			fd = uih.genFormData(new FormAttachment(typeDescriptionLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label ltermOverrideLabel = uih.genLabel(composite1, style, IPC_LTERM_OVERRIDE_NAME, color, fd, false);

			fd = uih.genFormData(new FormAttachment(typeDescriptionLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			ltermOverrideName = new Text(composite1, SWT.BORDER);
			ltermOverrideName.setTextLimit(8);
			ltermOverrideName.setToolTipText(IPC_LTERM_OVERRIDE_NAME_HOVER);
			ltermOverrideName.setLayoutData(fd);
			ltermOverrideName.setFont(font);

			// rerouteUndeliverableOutput
			fd = uih.genFormData(new FormAttachment(ltermOverrideLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label rerouteUndeliverableLabel = uih.genLabel(composite1, style, IPC_REROUTE_UNDELIVERABLE_OUTPUT + TranMessages.getColon().getString("COLON"), color, fd,
					false);

			// Reroute and purge are both yes/no combos; modifyText rejects both being YES and puts
			// the error on whichever one changed last.
			fd = uih.genFormData(new FormAttachment(ltermOverrideLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			rerouteUndeliverableOutput = new Combo(composite1, SWT.READ_ONLY);
			rerouteUndeliverableOutput.setItems(NOYES);
			rerouteUndeliverableOutput.setLayoutData(fd);
			rerouteUndeliverableOutput.setFont(font);

			// reroute Name
			fd = uih.genFormData(new FormAttachment(rerouteUndeliverableLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label rerouteNameLabel = uih.genLabel(composite1, style, IPC_REROUTE_NAME, color, fd, false);
			rerouteNameLabel.setToolTipText(IPC_REROUTE_NAME_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(rerouteUndeliverableLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			rerouteName = new Text(composite1, SWT.BORDER);
			rerouteName.setTextLimit(8);
			rerouteName.setToolTipText(IPC_REROUTE_NAME_HOVER);
			rerouteName.setLayoutData(fd);
			rerouteName.setFont(font);

			// purgeUndeliverableOutput
			fd = uih.genFormData(new FormAttachment(rerouteNameLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label purgeUnderliverableLabel = uih.genLabel(composite1, style, IPC_PURGE_UNDELIVERABLE_OUTPUT + TranMessages.getColon().getString("COLON"), color, fd,
					false);

			fd = uih.genFormData(new FormAttachment(rerouteNameLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			// The only combo built with SWT.BORDER in addition to READ_ONLY.
			purgeUndeliverableOutput = new Combo(composite1, SWT.READ_ONLY | SWT.BORDER);
			purgeUndeliverableOutput.setItems(NOYES);
			purgeUndeliverableOutput.setLayoutData(fd);
			purgeUndeliverableOutput.setFont(font);

			// resumeTpipeAlternateClientId
			fd = uih.genFormData(new FormAttachment(purgeUnderliverableLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label alternateClientIdLabel = uih.genLabel(composite1, style, IPC_RESUMETPIPE_ALTERNATE_CLIENTID, color, fd, false);
			alternateClientIdLabel.setToolTipText(IPC_RESUMETPIPE_ALTERNATE_CLIENTID_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(purgeUnderliverableLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			resumeTpipeAlternateClientId = new Text(composite1, SWT.BORDER);
			resumeTpipeAlternateClientId.setTextLimit(8);
			resumeTpipeAlternateClientId.setToolTipText(IPC_RESUMETPIPE_ALTERNATE_CLIENTID_HOVER);
			resumeTpipeAlternateClientId.setLayoutData(fd);
			resumeTpipeAlternateClientId.setFont(font);

			// IMS Connect timeout
			fd = uih.genFormData(new FormAttachment(alternateClientIdLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label connectTimeoutLabel = uih.genLabel(composite1, style, IPC_IMS_CONNECT_TIMEOUT, color, fd, false);
			connectTimeoutLabel.setToolTipText(IPC_IMS_CONNECT_TIMEOUT_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(alternateClientIdLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			imsConnectTimeout = new Text(composite1, SWT.BORDER);
			imsConnectTimeout.setToolTipText(IPC_IMS_CONNECT_TIMEOUT_HOVER);
			imsConnectTimeout.setLayoutData(fd);
			imsConnectTimeout.setFont(font);

			// Interaction timeout
			fd = uih.genFormData(new FormAttachment(connectTimeoutLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label interactionTimeoutLabel = uih.genLabel(composite1, style, IPC_INTERACTION_TIMEOUT, color, fd, false);
			interactionTimeoutLabel.setToolTipText(IPC_INTERACTION_TIMEOUT_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(connectTimeoutLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			interactionTimeout = new Text(composite1, SWT.BORDER);
			interactionTimeout.setToolTipText(IPC_INTERACTION_TIMEOUT_HOVER);
			interactionTimeout.setLayoutData(fd);
			interactionTimeout.setFont(font);

			// trace file
			fd = uih.genFormData(new FormAttachment(interactionTimeoutLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			// The trace file label is not kept because it is the last row and nothing attaches
			// below it.
			uih.genLabel(composite1, style, IPC_IMS_CONNECT_TRACEFILE, color, fd, false);

			fd = uih.genFormData(new FormAttachment(interactionTimeoutLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			// No verify listener is added to this field, so a typed path keeps its case.
			traceFileText = new Text(composite1, SWT.BORDER);
			traceFileText.setToolTipText(IPC_IMS_CONNECT_TRACEFILE_HOVER);
			traceFileText.setLayoutData(fd);
			traceFileText.setFont(font);

			// setClient makes composite1 the part shown and hidden by the section's twistie.
			section1.setClient(composite1);

			// section2 is attached right below section1 and down to the bottom of the body, so
			// expanding or collapsing section1 moves it.
			formLayoutData = uih.genFormData(new FormAttachment(section1, 0), new FormAttachment(100, 0), new FormAttachment(0, 0), new FormAttachment(100, 0));

			// Created without EXPANDED, so the security rows start collapsed.
			Section section2 = new Section(composite, Section.TWISTIE);
			section2.setText(TranMessages.getLabel().getString("IPC_GROUP_2"));
			section2.setLayout(layout);
			section2.setLayoutData(formLayoutData);

			Composite composite2 = new Composite(section2, 16);
			composite2.setLayout(layout);
			// Security Section

			// RACF User ID
			fd = uih.genFormData(new FormAttachment(0, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			// First row of the second section, anchored to the top of composite2 rather than to a
			// label of section1.
			Label userIdLabel = uih.genLabel(composite2, style, IPC_RACF_USERID, color, fd, true);

			fd = uih.genFormData(new FormAttachment(0, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			racfUserId = new Text(composite2, SWT.BORDER);
			racfUserId.setTextLimit(8);
			racfUserId.setToolTipText(IPC_RACF_USERID_HOVER);
			racfUserId.setLayoutData(fd);
			racfUserId.setFont(font);

			// Group Name
			fd = uih.genFormData(new FormAttachment(userIdLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label groupNameLabel = uih.genLabel(composite2, style, IPC_RACF_GROUP_NAME, color, fd, false);

			fd = uih.genFormData(new FormAttachment(userIdLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			racfGroupName = new Text(composite2, SWT.BORDER);
			racfGroupName.setTextLimit(8);
			racfGroupName.setToolTipText(IPC_RACF_GROUP_NAME_HOVER);
			racfGroupName.setLayoutData(fd);
			racfGroupName.setFont(font);

			// Application Name
			fd = uih.genFormData(new FormAttachment(groupNameLabel, SPACING + MARGIN), null, new FormAttachment(0, 0), null);
			Label appNameLabel = uih.genLabel(composite2, style, IPC_RACF_APPL_NAME, color, fd, false);
			appNameLabel.setToolTipText(IPC_RACF_APPL_NAME_LABEL_HOVER);

			fd = uih.genFormData(new FormAttachment(groupNameLabel, SPACING + MARGIN), null, new FormAttachment(0, labelWidth), new FormAttachment(100, -rightMargin));
			racfApplName = new Text(composite2, SWT.BORDER);
			racfApplName.setTextLimit(8);
			racfApplName.setToolTipText(IPC_RACF_APPL_NAME_HOVER);
			racfApplName.setLayoutData(fd);
			racfApplName.setFont(font);

			section2.setClient(composite2);

			// initialize runs before addListeners so that the setText calls loading the values do
			// not reach modifyText. Swapping these two calls would validate every loaded value and
			// write it into the model again.
			initialize();

			addListeners();

		}
		catch (Throwable e)
		{
			// Logged together with the stack trace; the exception does not reach the constructor's
			// caller.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)", new Object[] {});
	}

	/**
	 * Initialize the widget with the values that are set up in the TestCase model. If the values
	 * are not set up then the values from the preference page are used and stored in the model.
	 */
	public void initialize()
	{
		// Every default below comes from this plugin's preference store, under a key equal to the
		// field's label key.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		
		// Registers every field with the message control before any value is loaded.
		if (msgControl != null)
		{
			createErrorMessageControl();
		}
		// With a null model the fields keep their empty initial state and no defaults are read.
		if (interaction != null)
		{
			// Datastore name
			String dsName = interaction.getImsDatastoreName();
			// A blank or whitespace-only name counts as unset here. It is replaced by the
			// preference value, which is also stored in the model so the model and the form agree.
			if (dsName == null || dsName.trim().isEmpty())
			{
				dsName = store.getString("IPC_IMS_DATASTORE_NAME");
				interaction.setImsDatastoreName(dsName);
			}
			imsDatastoreName.setText(dsName);
			// Connect User Message Exit
			String userExit = interaction.getImsConnectUserMessageExitIdentifier();
			if (userExit == null || userExit.trim().isEmpty())
			{
				userExit = store.getString("IPC_IMS_CONNECT_USER_EXIT");
				interaction.setImsConnectUserMessageExitIdentifier(userExit);
			}
			imsConnectUserMessageExitIdentifier.setText(userExit);
			// Message data segement option
			Boolean llzzIncluded = interaction.isInputMessageDataSegmentsIncludeLlzzAndTrancode();
			// Boolean flags use null for unset. store.getBoolean gives false when the key has no
			// value, so an unset flag with no preference shows NO and is stored as false.
			if (llzzIncluded == null)
			{
				llzzIncluded = store.getBoolean("IPC_INPUT_MSG_INCLUDE_LLZZ");
				interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(llzzIncluded);
			}
			if (llzzIncluded)
			{
				inputMessageDataSegmentsIncludeLlzzAndTrancode.setText(YES);
			}
			else
			{
				inputMessageDataSegmentsIncludeLlzzAndTrancode.setText(NO);
			}
			// Output message data segment option
			Boolean outputllzzIncluded = interaction.isOutputMessageDataSegmentsIncludeLlzz();
			if (outputllzzIncluded == null)
			{
				outputllzzIncluded = store.getBoolean("IPC_OUTPUT_MSG_INCLUDE_LLZZ");
				interaction.setOutputMessageDataSegmentsIncludeLlzz(outputllzzIncluded);
			}
			if (outputllzzIncluded)
			{
				outputMessageDataSegmentsIncludeLlzz.setText(YES);
			}
			else
			{
				outputMessageDataSegmentsIncludeLlzz.setText(NO);
			}
			// Response LLLL
			Boolean llllIncluded = interaction.isResponseIncludesLlll();
			if (llllIncluded == null)
			{
				llllIncluded = store.getBoolean("IPC_RESPONSE_INCLUDE_LLLL");
				interaction.setResponseIncludesLlll(llllIncluded);
			}
			if (llllIncluded)
			{
				responseIncludesLlll.setText(YES);
			}
			else
			{
				responseIncludesLlll.setText(NO);
			}
			// Ack Nak Provider
			Byte ackProvider = interaction.getAckNakProvider();
			if (ackProvider == null)
			{
				// The int preference is cast to byte, keeping its low 8 bits; only 0 shows
				// API_INTERNAL_ACK, any other value shows CLIENT_ACK_NAK.
				ackProvider = (byte) store.getInt("IPC_ACK_PROVIDER");
				interaction.setAckNakProvider(ackProvider);
			}
			if (ackProvider.equals((byte) 0))
			{
				ackNakProvider.setText(API_INTERNAL_ACK);
			}
			else
			{
				ackNakProvider.setText(CLIENT_ACK_NAK);
			}
			// ResumeTpipe Processing Option
			BigInteger type = interaction.getResumeTpipeProcessing();
			if (type == null)
			{
				type = BigInteger.valueOf(store.getInt("IPC_RESUME_TPIPE_PROCESSING"));
				interaction.setResumeTpipeProcessing(type);
			}
			// Values 16, 1, 2 and 4 select the four labels. Any other number matches no branch and
			// leaves the combo without a selection, while the model keeps that number.
			if (type.intValue() == 16)
			{
				resumeTpipeProcessing.setText(RESUME_TPIPE_SINGLE_WAIT);
			}
			else if (type.intValue() == 1)
			{
				resumeTpipeProcessing.setText(RESUME_TPIPE_SINGLE_NOWAIT);
			}
			else if (type.intValue() == 2)
			{
				resumeTpipeProcessing.setText(RESUME_TPIPE_AUTO);
			}
			else if (type.intValue() == 4)
			{
				resumeTpipeProcessing.setText(RESUME_TPIPE_NOAUTO);
			}
			// Return MFS modname
			Boolean returnMfs = interaction.isReturnMfsModname();
			if (returnMfs == null)
			{
				returnMfs = store.getBoolean("IPC_RETURN_MFS_MOD_NAME");
				interaction.setReturnMfsModname(returnMfs);
			}
			if (!returnMfs)
			{
				returnMfsModname.setText(NO);
			}
			else
			{
				returnMfsModname.setText(YES);
			}
			// Commit Mode
			Byte commMode = interaction.getCommitMode();
			if (commMode == null)
			{
				commMode = (byte) store.getInt("IPC_COMMIT_MODE");
				interaction.setCommitMode(commMode);
			}
			// Only 64 shows COMMIT_MODE_0; 32 or any other byte shows COMMIT_MODE_1. A stored
			// commit byte of 64 together with sync byte 0 is shown as it is, because these setText
			// calls run before listeners exist and so skip the commit/sync check.
			if (commMode.equals((byte) 64))
			{
				commitMode.setText(COMMIT_MODE_0);
			}
			else
			{
				commitMode.setText(COMMIT_MODE_1);
			}
			// Sync Level
			Byte syncLvl = interaction.getSyncLevel();
			if (syncLvl == null)
			{
				syncLvl = (byte) store.getInt("IPC_SYNC_LEVEL");
				interaction.setSyncLevel(syncLvl);
			}
			// Only 1 shows SYNC_LEVEL_CONFIRM; every other byte shows SYNC_LEVEL_NONE.
			if (syncLvl.equals((byte) 1))
			{
				syncLevel.setText(SYNC_LEVEL_CONFIRM);
			}
			else
			{
				syncLevel.setText(SYNC_LEVEL_NONE);
			}
			// Interaction Description
			String description = interaction.getInteractionTypeDescription();
			if (description == null || description.trim().isEmpty())
			{
				description = store.getString("IPC_INTERACTION_TYPE_DESC");
				interaction.setInteractionTypeDescription(description);
			}
			// Exact, case-sensitive code match; an unknown code leaves the combo without a
			// selection. These codes must match the ones modifyText writes.
			if (description.equals("SENDRECV"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_SENDRECV);
			}
			else if (description.equals("ACK"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_ACK);
			}
			else if (description.equals("CANCELTIMER"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_CANCELTIMER);
			}
			else if (description.equals("ENDCONVERSATION"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_ENDCONVERSATION);
			}
			else if (description.equals("SENDONLYACK"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_SENDONLYACK);
			}
			else if (description.equals("NAK"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_NAK);
			}
			else if (description.equals("SENDONLYXCFORDDLV"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY);
			}
			else if (description.equals("RESUMETPIPE"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_RESUMETPIPE);
			}
			else if (description.equals("SENDONLY"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_SENDONLY);
			}
			else if (description.equals("RECEIVE"))
			{
				interactionTypeDescription.setText(INTERACTION_TYPE_DESC_RECEIVE);
			}
			// ltermOverrideName
			String overrideName = interaction.getLtermOverrideName();
			// Unlike the datastore name, the lterm, reroute and client id fields test isEmpty
			// without trim, so a model value made only of spaces is kept and shown as it is.
			if (overrideName == null || overrideName.isEmpty())
			{
				overrideName = store.getString("IPC_LTERM_OVERRIDE_NAME");
				interaction.setLtermOverrideName(overrideName);
			}
			ltermOverrideName.setText(overrideName);
			// rerouteUndeliverableOutput
			Boolean isReroute = interaction.isRerouteUndeliverableOutput();
			if (isReroute == null)
			{
				isReroute = store.getBoolean("IPC_REROUTE_UNDELIVERABLE_OUTPUT");
				interaction.setRerouteUndeliverableOutput(isReroute);
			}
			if (!isReroute)
			{
				rerouteUndeliverableOutput.setText(NO);
			}
			else
			{
				rerouteUndeliverableOutput.setText(YES);
			}
			// rerouteName
			String rerouteNm = interaction.getRerouteName();
			if (rerouteNm == null || rerouteNm.isEmpty())
			{
				rerouteNm = store.getString("IPC_REROUTE_NAME");
				interaction.setRerouteName(rerouteNm);
			}
			rerouteName.setText(rerouteNm);
			// purgeUndeliverableOutput
			Boolean isPurge = interaction.isPurgeUndeliverableOutput();
			if (isPurge == null)
			{
				isPurge = store.getBoolean("IPC_PURGE_UNDELIVERABLE_OUTPUT");
				interaction.setPurgeUndeliverableOutput(isPurge);
			}
			if (!isPurge)
			{
				purgeUndeliverableOutput.setText(NO);
			}
			else
			{
				purgeUndeliverableOutput.setText(YES);
			}
			// resumeTpipeAlternateClientId
			String clientId = interaction.getResumeTpipeAlternateClientId();
			if (clientId == null || clientId.isEmpty())
			{
				clientId = store.getString("IPC_RESUMETPIPE_ALTERNATE_CLIENTID");
				interaction.setResumeTpipeAlternateClientId(clientId);
			}
			resumeTpipeAlternateClientId.setText(clientId);
			// IMS Connect Timeout
			BigInteger cTimeout = interaction.getImsConnectTimeout();
			if (cTimeout == null)
			{
				cTimeout = BigInteger.valueOf(store.getInt("IPC_IMS_CONNECT_TIMEOUT"));
				interaction.setImsConnectTimeout(cTimeout);
			}
			// Timeouts are BigInteger in the model; the preference int is converted with
			// BigInteger.valueOf and shown through toString, so a preference of 30 shows the text
			// 30.
			imsConnectTimeout.setText(cTimeout.toString());
			// Interaction Timeout
			BigInteger iTimeout = interaction.getInteractionTimeout();
			if (iTimeout == null)
			{
				iTimeout = BigInteger.valueOf(store.getInt("IPC_INTERACTION_TIMEOUT"));
				interaction.setInteractionTimeout(iTimeout);
			}
			interactionTimeout.setText(iTimeout.toString());
			// Code page
			String codePage = interaction.getImsConnectCodepage();
			// The code page and the three racf fields fall back only on null; an empty string
			// already in the model is kept and shown empty.
			if (codePage == null)
			{
				codePage = store.getString("IPC_IMS_CONNECT_CODEPAGE");
				interaction.setImsConnectCodepage(codePage);
			}
			imsConnectCodepage.setText(codePage);
			// Trace file, always taken from the preferences
			traceFileText.setText(store.getString("IPC_IMS_CONNECT_TRACEFILE"));
			// RACF user ID
			String racfId = interaction.getRacfUserId();
			if (racfId == null)
			{
				racfId = store.getString("IPC_RACF_USERID");
				interaction.setRacfUserId(racfId);
			}
			racfUserId.setText(racfId);
			// RACF Group Name
			String racfGrpName = interaction.getRacfGroupName();
			if (racfGrpName == null)
			{
				racfGrpName = store.getString("IPC_RACF_GROUP_NAME");
				interaction.setRacfGroupName(racfGrpName);
			}
			racfGroupName.setText(racfGrpName);
			// RACF Application Name
			String racfAppl = interaction.getRacfApplName();
			if (racfAppl == null)
			{
				racfAppl = store.getString("IPC_RACF_APPL_NAME");
				interaction.setRacfApplName(racfAppl);
			}
			racfApplName.setText(racfAppl);
		}
	}

	/**
	 * Helper method to create error message control.
	 */
	private void createErrorMessageControl()
	{
		// This list of fields must match removeErrorMessageControl, disposeWidgets and the
		// listener lists, since each field is registered, detached and disposed by name.
		msgControl.addControl(imsDatastoreName);
		msgControl.addControl(imsConnectUserMessageExitIdentifier);
		msgControl.addControl(inputMessageDataSegmentsIncludeLlzzAndTrancode);
		msgControl.addControl(outputMessageDataSegmentsIncludeLlzz);
		msgControl.addControl(responseIncludesLlll);
		msgControl.addControl(ackNakProvider);
		msgControl.addControl(resumeTpipeProcessing);
		msgControl.addControl(returnMfsModname);
		msgControl.addControl(commitMode);
		msgControl.addControl(syncLevel);
		msgControl.addControl(interactionTypeDescription);
		msgControl.addControl(ltermOverrideName);
		msgControl.addControl(purgeUndeliverableOutput);
		msgControl.addControl(rerouteName);
		msgControl.addControl(rerouteUndeliverableOutput);
		msgControl.addControl(resumeTpipeAlternateClientId);
		msgControl.addControl(racfUserId);
		msgControl.addControl(racfGroupName);
		msgControl.addControl(racfApplName);
		msgControl.addControl(imsConnectTimeout);
		msgControl.addControl(interactionTimeout);
		msgControl.addControl(imsConnectCodepage);
		msgControl.addControl(traceFileText);
	}

	/**
	 * Helper method to remove error message control.
	 */
	private void removeErrorMessageControl()
	{
		// Called from dispose only when msgControl exists; it removes the same fields
		// createErrorMessageControl added.
		msgControl.removeControl(imsDatastoreName);
		msgControl.removeControl(imsConnectUserMessageExitIdentifier);
		msgControl.removeControl(inputMessageDataSegmentsIncludeLlzzAndTrancode);
		msgControl.removeControl(outputMessageDataSegmentsIncludeLlzz);
		msgControl.removeControl(responseIncludesLlll);
		msgControl.removeControl(ackNakProvider);
		msgControl.removeControl(resumeTpipeProcessing);
		msgControl.removeControl(returnMfsModname);
		msgControl.removeControl(commitMode);
		msgControl.removeControl(syncLevel);
		msgControl.removeControl(interactionTypeDescription);
		msgControl.removeControl(ltermOverrideName);
		msgControl.removeControl(purgeUndeliverableOutput);
		msgControl.removeControl(rerouteName);
		msgControl.removeControl(rerouteUndeliverableOutput);
		msgControl.removeControl(resumeTpipeAlternateClientId);
		msgControl.removeControl(racfUserId);
		msgControl.removeControl(racfGroupName);
		msgControl.removeControl(racfApplName);
		msgControl.removeControl(imsConnectTimeout);
		msgControl.removeControl(interactionTimeout);
		msgControl.removeControl(imsConnectCodepage);
		msgControl.removeControl(traceFileText);
	}

	/**
	 * Helper method to set error message control. It adds or removes error message from the map.
	 */
	private void setErrorMessageControl(String errorMessage)
	{
		// A non-empty message records or replaces the error for the widget being edited; null or
		// empty means the edit was accepted.
		if (errorMessage != null && !errorMessage.isEmpty())
		{
			errorMessages.put(currentControl, errorMessage);
		}
		else
		{
			// Clears this widget's error and then settles its paired widget. Reroute/purge and
			// commit/sync are checked together, so an accepted change can end the conflict that
			// made the other widget's last edit fail; that widget's error is dropped and its shown
			// value, never stored before, is now written to the model.
			errorMessages.remove(currentControl);
			// Example: reroute is YES and the user sets purge to YES, which is rejected, so the
			// model purge flag is unchanged. Setting reroute to NO is accepted; with
			// currentControl being reroute, the purge error is removed and purge is stored as true
			// from its YES text.
			if (currentControl.equals(purgeUndeliverableOutput) && errorMessages.remove(rerouteUndeliverableOutput) != null)
				interaction.setRerouteUndeliverableOutput(rerouteUndeliverableOutput.getText().trim().equals(YES));
			else if (currentControl.equals(rerouteUndeliverableOutput) && errorMessages.remove(purgeUndeliverableOutput) != null)
				interaction.setPurgeUndeliverableOutput(purgeUndeliverableOutput.getText().trim().equals(YES));
			else if (currentControl.equals(commitMode) && errorMessages.remove(syncLevel) != null)
				interaction.setSyncLevel((byte) (syncLevel.getText().trim().equals(SYNC_LEVEL_NONE) ? 0 : 1));
			else if (currentControl.equals(syncLevel) && errorMessages.remove(commitMode) != null)
				interaction.setCommitMode((byte) (commitMode.getText().trim().equals(COMMIT_MODE_0) ? 64 : 32));
		}
		// The error map is kept even without a message control. When the control exists, only this
		// widget's marker is cleared, and set again when there is an error.
		if (msgControl != null)
		{
			msgControl.clearValidationMessage(currentControl);
			if (errorMessage != null && !errorMessage.isEmpty())
			{
				msgControl.setValidationMessage(currentControl, errorMessage, 1);
			}
		}
	}

	/**
	 * Helper method to add listener for the widget
	 */
	private void addListeners()
	{
		// Verify listeners go only on the nine name and code page Text fields, whose typed
		// lowercase letters verifyText upper-cases; the timeouts and the trace file keep what is
		// typed.
		imsDatastoreName.addVerifyListener(this);
		imsConnectUserMessageExitIdentifier.addVerifyListener(this);
		ltermOverrideName.addVerifyListener(this);
		rerouteName.addVerifyListener(this);
		resumeTpipeAlternateClientId.addVerifyListener(this);
		racfUserId.addVerifyListener(this);
		racfGroupName.addVerifyListener(this);
		racfApplName.addVerifyListener(this);
		imsConnectCodepage.addVerifyListener(this);

		// Every field, combos included, reports modifications to modifyText.
		imsDatastoreName.addModifyListener(this);
		imsConnectUserMessageExitIdentifier.addModifyListener(this);
		inputMessageDataSegmentsIncludeLlzzAndTrancode.addModifyListener(this);
		outputMessageDataSegmentsIncludeLlzz.addModifyListener(this);
		responseIncludesLlll.addModifyListener(this);
		ackNakProvider.addModifyListener(this);
		resumeTpipeProcessing.addModifyListener(this);
		returnMfsModname.addModifyListener(this);
		commitMode.addModifyListener(this);
		syncLevel.addModifyListener(this);
		interactionTypeDescription.addModifyListener(this);
		ltermOverrideName.addModifyListener(this);
		rerouteUndeliverableOutput.addModifyListener(this);
		purgeUndeliverableOutput.addModifyListener(this);
		rerouteName.addModifyListener(this);
		resumeTpipeAlternateClientId.addModifyListener(this);
		racfUserId.addModifyListener(this);
		racfGroupName.addModifyListener(this);
		racfApplName.addModifyListener(this);
		imsConnectTimeout.addModifyListener(this);
		interactionTimeout.addModifyListener(this);
		imsConnectCodepage.addModifyListener(this);
		traceFileText.addModifyListener(this);
	}

	/**
	 * Helper method to remove listeners.
	 */
	private void removeListeners()
	{
		// Mirror of addListeners; dispose calls it first so no verify or modify callback reaches
		// this object while widgets are being disposed.
		imsDatastoreName.removeVerifyListener(this);
		imsConnectUserMessageExitIdentifier.removeVerifyListener(this);
		ltermOverrideName.removeVerifyListener(this);
		rerouteName.removeVerifyListener(this);
		resumeTpipeAlternateClientId.removeVerifyListener(this);
		racfUserId.removeVerifyListener(this);
		racfGroupName.removeVerifyListener(this);
		racfApplName.removeVerifyListener(this);
		imsConnectCodepage.removeVerifyListener(this);

		imsDatastoreName.removeModifyListener(this);
		imsConnectUserMessageExitIdentifier.removeModifyListener(this);
		inputMessageDataSegmentsIncludeLlzzAndTrancode.removeModifyListener(this);
		outputMessageDataSegmentsIncludeLlzz.removeModifyListener(this);
		responseIncludesLlll.removeModifyListener(this);
		ackNakProvider.removeModifyListener(this);
		resumeTpipeProcessing.removeModifyListener(this);
		returnMfsModname.removeModifyListener(this);
		commitMode.removeModifyListener(this);
		syncLevel.removeModifyListener(this);
		interactionTypeDescription.removeModifyListener(this);
		ltermOverrideName.removeModifyListener(this);
		rerouteUndeliverableOutput.removeModifyListener(this);
		purgeUndeliverableOutput.removeModifyListener(this);
		rerouteName.removeModifyListener(this);
		resumeTpipeAlternateClientId.removeModifyListener(this);
		racfUserId.removeModifyListener(this);
		racfGroupName.removeModifyListener(this);
		racfApplName.removeModifyListener(this);
		imsConnectTimeout.removeModifyListener(this);
		interactionTimeout.removeModifyListener(this);
		imsConnectCodepage.removeModifyListener(this);
		traceFileText.removeModifyListener(this);
	}

	/**
	 * Helper method to dispose widgets.
	 */
	private void disposeWidgets()
	{
		// Each field is disposed directly because its parent is a composite inside the
		// ScrolledForm on the constructor's parent, so disposing this composite would not reach
		// it.
		imsDatastoreName.dispose();
		imsConnectUserMessageExitIdentifier.dispose();
		inputMessageDataSegmentsIncludeLlzzAndTrancode.dispose();
		outputMessageDataSegmentsIncludeLlzz.dispose();
		responseIncludesLlll.dispose();
		ackNakProvider.dispose();
		resumeTpipeProcessing.dispose();
		returnMfsModname.dispose();
		commitMode.dispose();
		syncLevel.dispose();
		interactionTypeDescription.dispose();
		ltermOverrideName.dispose();
		purgeUndeliverableOutput.dispose();
		rerouteName.dispose();
		rerouteUndeliverableOutput.dispose();
		resumeTpipeAlternateClientId.dispose();
		racfUserId.dispose();
		racfGroupName.dispose();
		racfApplName.dispose();
		imsConnectTimeout.dispose();
		interactionTimeout.dispose();
		imsConnectCodepage.dispose();
		traceFileText.dispose();
	}

	@Override
	public void dispose()
	{
		// Order: listeners off, detach from the message control, dispose the fields, then the
		// composite itself.
		removeListeners();
		if (msgControl != null)
		{
			removeErrorMessageControl();
		}
		disposeWidgets();
		super.dispose();
	}

	/**
	 * Validates the value entered in the modified field. A valid value is stored in the interaction model,
	 * an invalid one is recorded as an error message for that field.
	 */
	@Override
	public void modifyText(ModifyEvent event)
	{
		try
		{
			// Stays null when the text is accepted; a failing branch sets it, and
			// setErrorMessageControl records it.
			String errorMessage = null;

			// Stored before branching so that setErrorMessageControl and getErrorMessage key on
			// the widget just edited.
			currentControl = (Control) event.widget;
			if (event.widget == imsDatastoreName)
			{
				String dsName = imsDatastoreName.getText().trim();
				// The datastore name is the only name field where empty text is an error; the
				// other name fields accept empty text and store an empty string.
				if (dsName.isEmpty() || !Utility.isValidName(dsName))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { TranMessages.getError().getString("IPC_NAME_DATA_STORE") });
				}
				else
				{
					interaction.setImsDatastoreName(dsName);
				}
			}
			else if (event.widget == imsConnectUserMessageExitIdentifier)
			{
				String exitName = imsConnectUserMessageExitIdentifier.getText().trim();
				// Asterisks are replaced by '@' before isValidName, so '*' passes wherever '@'
				// would; for example AB* is checked as AB@. The stored value keeps the asterisk.
				if (!exitName.isEmpty() && !(Utility.isValidName(exitName.replace('*', '@'))))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { TranMessages.getError().getString("IPC_NAME_CONNECT_USER_MESSAGE_EXIT") });
				}
				else
				{
					interaction.setImsConnectUserMessageExitIdentifier(exitName);
				}
			}
			else if (event.widget == inputMessageDataSegmentsIncludeLlzzAndTrancode)
			{
				// Combo flags are stored as true only when the text equals YES; these branches
				// never produce an error.
				interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(inputMessageDataSegmentsIncludeLlzzAndTrancode.getText().equals(YES));
			}
			else if (event.widget == outputMessageDataSegmentsIncludeLlzz)
			{
				interaction.setOutputMessageDataSegmentsIncludeLlzz(outputMessageDataSegmentsIncludeLlzz.getText().equals(YES));
			}
			else if (event.widget == responseIncludesLlll)
			{
				interaction.setResponseIncludesLlll(responseIncludesLlll.getText().equals(YES));
			}
			else if (event.widget == ackNakProvider)
			{
				// Any text other than API_INTERNAL_ACK, an empty selection included, stores 1.
				if (ackNakProvider.getText().equals(API_INTERNAL_ACK))
				{
					interaction.setAckNakProvider((byte) 0);
				}
				else
				{
					interaction.setAckNakProvider((byte) 1);
				}
			}
			else if (event.widget == inputMessageOptions)
			{
				// Not validated
			}
			else if (event.widget == resumeTpipeProcessing)
			{
				// The single-wait label and any unmatched text both store 16.
				String type = resumeTpipeProcessing.getText().trim();
				if (type.equals(RESUME_TPIPE_SINGLE_NOWAIT))
				{
					interaction.setResumeTpipeProcessing(BigInteger.valueOf(1));
				}
				else if (type.equals(RESUME_TPIPE_AUTO))
				{
					interaction.setResumeTpipeProcessing(BigInteger.valueOf(2));
				}
				else if (type.equals(RESUME_TPIPE_NOAUTO))
				{
					interaction.setResumeTpipeProcessing(BigInteger.valueOf(4));
				}
				else
				{
					interaction.setResumeTpipeProcessing(BigInteger.valueOf(16));
				}
			}
			else if (event.widget == returnMfsModname)
			{
				interaction.setReturnMfsModname(returnMfsModname.getText().equals(YES));
			}
			else if (event.widget == commitMode)
			{
				String commitModeStr = commitMode.getText().trim();
				String syncLevelStr = syncLevel.getText().trim();
				// COMMIT_MODE_0 with SYNC_LEVEL_NONE is rejected on whichever combo changed, and
				// the model keeps its previous byte. Example: commit 32 and sync 0 are stored;
				// choosing COMMIT_MODE_0 gives an error and commit stays 32; then choosing
				// SYNC_LEVEL_CONFIRM stores sync 1 and, through setErrorMessageControl, drops the
				// commit error and stores 64.
				if (commitModeStr.equals(COMMIT_MODE_0) && syncLevelStr.equals(SYNC_LEVEL_NONE))
				{
					errorMessage = TranMessages.getError().getString("IPC_COMMIT_SYNC_ERROR", new String[] { commitModeStr, syncLevelStr });
				}
				else if (commitModeStr.equals(COMMIT_MODE_0))
				{
					interaction.setCommitMode((byte) 64);
				}
				else 
				{
					interaction.setCommitMode((byte) 32);
				}
			}
			else if (event.widget == syncLevel)
			{
				String commitModeStr = commitMode.getText().trim();
				String syncLevelStr = syncLevel.getText().trim();
				// Same rule as the commitMode branch, checked from the sync side so that the error
				// lands on syncLevel.
				if (commitModeStr.equals(COMMIT_MODE_0) && syncLevelStr.equals(SYNC_LEVEL_NONE))
				{
					errorMessage = TranMessages.getError().getString("IPC_COMMIT_SYNC_ERROR", new String[] { commitModeStr, syncLevelStr });
				}
				else  if (syncLevelStr.equals(SYNC_LEVEL_NONE))
				{
					interaction.setSyncLevel((byte) 0);
				}
				else
				{
					interaction.setSyncLevel((byte) 1);
				}
			}
			else if (event.widget == interactionTypeDescription)
			{
				// Labels are turned back into model codes; the SENDRECV label and any unmatched
				// text both store SENDRECV.
				String description = interactionTypeDescription.getText().trim();
				if (description.equals(INTERACTION_TYPE_DESC_ACK))
				{
					interaction.setInteractionTypeDescription("ACK");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_CANCELTIMER))
				{
					interaction.setInteractionTypeDescription("CANCELTIMER");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_ENDCONVERSATION))
				{
					interaction.setInteractionTypeDescription("ENDCONVERSATION");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYACK))
				{
					interaction.setInteractionTypeDescription("SENDONLYACK");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_NAK))
				{
					interaction.setInteractionTypeDescription("NAK");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_SENDONLYXCFORDEREDDELIVERY))
				{
					interaction.setInteractionTypeDescription("SENDONLYXCFORDDLV");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_RESUMETPIPE))
				{
					interaction.setInteractionTypeDescription("RESUMETPIPE");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_SENDONLY))
				{
					interaction.setInteractionTypeDescription("SENDONLY");
				}
				else if (description.equals(INTERACTION_TYPE_DESC_RECEIVE))
				{
					interaction.setInteractionTypeDescription("RECEIVE");
				}
				else
				{
					interaction.setInteractionTypeDescription("SENDRECV");
				}
			}
			else if (event.widget == trancode)
			{
				// Not validated
			}
			else if (event.widget == ltermOverrideName)
			{
				String ltermName = ltermOverrideName.getText().trim();
				if (!ltermName.isEmpty() && !Utility.isValidName(ltermName))
				{
					// The message argument here is the row label with its colon, whereas the
					// datastore and exit messages use separate error-name keys.
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_LTERM_OVERRIDE_NAME });
				}
				else
				{
					interaction.setLtermOverrideName(ltermName);
				}
			}
			else if (event.widget == rerouteUndeliverableOutput)
			{
				String purgeOutput = purgeUndeliverableOutput.getText().trim();
				String rerouteOutput = rerouteUndeliverableOutput.getText().trim();
				// Reroute and purge may not both be YES; when they are, the model's reroute flag
				// is left unchanged.
				if (rerouteOutput.equals(YES) && purgeOutput.equals(YES))
				{
					errorMessage = TranMessages.getError().getString("IPC_REROUTE_PURGE_ERROR",
							new String[] { IPC_REROUTE_UNDELIVERABLE_OUTPUT, IPC_PURGE_UNDELIVERABLE_OUTPUT });
				}
				else
				{
					interaction.setRerouteUndeliverableOutput(rerouteOutput.equals(YES));
				}
			}
			else if (event.widget == rerouteName)
			{
				String rerouteNm = rerouteName.getText().trim();
				if (!rerouteNm.isEmpty() && !Utility.isValidName(rerouteNm))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_REROUTE_NAME });
				}
				else
				{
					interaction.setRerouteName(rerouteNm);
				}
			}
			else if (event.widget == resumeTpipeAlternateClientId)
			{
				String alternateClient = resumeTpipeAlternateClientId.getText().trim();
				if (!alternateClient.isEmpty() && !Utility.isValidName(alternateClient))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_RESUMETPIPE_ALTERNATE_CLIENTID });
				}
				else
				{
					interaction.setResumeTpipeAlternateClientId(alternateClient);
				}
			}
			else if (event.widget == purgeUndeliverableOutput)
			{
				// Mirror of the reroute branch, with the error put on purge and the purge flag
				// stored on success.
				String purgeOutput = purgeUndeliverableOutput.getText().trim();
				String rerouteOutput = rerouteUndeliverableOutput.getText().trim();
				if (rerouteOutput.equals(YES) && purgeOutput.equals(YES))
				{
					errorMessage = TranMessages.getError().getString("IPC_REROUTE_PURGE_ERROR",
							new String[] { IPC_REROUTE_UNDELIVERABLE_OUTPUT, IPC_PURGE_UNDELIVERABLE_OUTPUT });
				}
				else
				{
					interaction.setPurgeUndeliverableOutput(purgeOutput.equals(YES));
				}
			}
			else if (event.widget == imsConnectTimeout)
			{
				String timeout = imsConnectTimeout.getText().trim();
				// Empty timeout text is neither an error nor stored, so the model keeps its
				// previous value; zero and positive numbers are accepted.
				if (!timeout.isEmpty())
				{
					// Numeric text beyond the int range fails isStringNumeric, so Integer.valueOf
					// does not throw here and such text gets the error message.
					if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) < 0)
					{
						errorMessage = TranMessages.getError().getString("IPC_NUMERIC_ERROR", new String[] { TranMessages.getError().getString("IPC_NUMERIC_CONNECTION_TO") });
					}
					else
					{
						interaction.setImsConnectTimeout(new BigInteger(timeout));
					}
				}
			}
			else if (event.widget == interactionTimeout)
			{
				String timeout = interactionTimeout.getText().trim();
				if (!timeout.isEmpty())
				{
					// Rejects non-numeric text, 0 and anything below -1, so -1 and positive values
					// are accepted. Text too large for an int already fails isStringNumeric, so
					// the greater-than-MAX_VALUE test can never be true.
					if (!Utility.isStringNumeric(timeout) || Integer.valueOf(timeout) > Integer.MAX_VALUE || Integer.valueOf(timeout) ==0 || Integer.valueOf(timeout) < -1)
					{
						errorMessage = TranMessages.getError().getString("IPC_NUMERIC_INTERACTION_TO_ERROR");
					}
					else
					{
						interaction.setInteractionTimeout(new BigInteger(timeout));
					}
				}
			}
			else if (event.widget == imsConnectCodepage)
			{
				String codePage = imsConnectCodepage.getText().trim();
				if (!codePage.isEmpty())
				{
					try
					{
						// Encoding a sample string is the test: String.getBytes throws
						// UnsupportedEncodingException for a name the runtime does not support,
						// and then the value is not stored. Empty text is ignored.
						String dummyStr = "dummy";
						dummyStr.getBytes(codePage);
						interaction.setImsConnectCodepage(codePage);
					}
					catch (UnsupportedEncodingException e)
					{
						errorMessage = TranMessages.getError().getString("IPC_VALUE_ERROR", new String[] { TranMessages.getError().getString("IPC_VALUE_CODEPAGE") });
					}
				}
			}
			else if (event.widget == traceFileText)
			{
				// The trace file path is never written to the model; callers read it through
				// getTraceFilePath.
				String traceFile = traceFileText.getText().trim();
				boolean fileNameOk = true;
				if (!traceFile.isEmpty())
				{
					try
					{
						// A missing path is tested by creating the file and deleting it
						// afterwards, so the check needs write access to the folder and briefly
						// creates a file. An existing path passes only if it is a regular file,
						// not a folder.
						File file = new File(traceFile);
						boolean newFileCreated = false;
						if (!file.exists())
							newFileCreated = file.createNewFile();
						fileNameOk = file.isFile();
						if (newFileCreated)
							file.delete();
					}
					catch (Exception e)
					{
						// Any exception, for example an IOException when the parent folder does
						// not exist, marks the path as bad.
						fileNameOk = false;
					}
					if (!fileNameOk)
					{
						errorMessage = TranMessages.getError().getString("IPC_VALUE_ERROR",
								new String[] { TranMessages.getLabel().getString("IPC_IMS_CONNECT_TRACEFILE") });
					}
				}
			}
			else if (event.widget == racfUserId)
			{
				String userId = racfUserId.getText().trim();
				if (!userId.isEmpty() && !Utility.isValidName(userId))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_RACF_USERID });
				}
				else
				{
					interaction.setRacfUserId(userId);
				}
			}
			else if (event.widget == racfGroupName)
			{
				String groupName = racfGroupName.getText().trim();
				if (!groupName.isEmpty() && !Utility.isValidName(groupName))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_RACF_GROUP_NAME });
				}
				else
				{
					interaction.setRacfGroupName(groupName);
				}
			}
			else if (event.widget == racfApplName)
			{
				String applName = racfApplName.getText().trim();
				if (!applName.isEmpty() && !Utility.isValidName(applName))
				{
					errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] { IPC_RACF_APPL_NAME });
				}
				else
				{
					interaction.setRacfApplName(applName);
				}
			}

			// Called for every modified widget, valid or not, so an accepted edit clears that
			// widget's earlier error.
			setErrorMessageControl(errorMessage);
		}
		catch (Throwable e)
		{
			// A runtime failure inside a branch skips setErrorMessageControl, so the error map
			// keeps its previous state for this widget.
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent event)", e);
			logger.error(e);
		}
	}

	/**
	 * Gets the error messages for the composite.
	 * 
	 * @return errorMessage The message to display.
	 */
	public String getErrorMessage()
	{
		String retVal = null;
		int numberOfErrors = errorMessages.size();
		if (numberOfErrors > 0)
		{
			// Prefers the error of the widget edited last, so the message follows the user's
			// latest field.
			if (currentControl != null)
			{
				retVal = errorMessages.get(currentControl);
			}
			// Otherwise one of the remaining errors is returned; HashMap iteration order is not
			// insertion order, so which one comes back is not defined.
			if (retVal == null)
			{
				// get the first error
				retVal = errorMessages.entrySet().iterator().next().getValue();
			}
		}
		// null means no field currently holds rejected text.
		return retVal;
	}

	/**
	 * For the widgets in the interface, the text typed by the user is changed to uppercase.
	 */
	@Override
	public void verifyText(VerifyEvent event)
	{
		try
		{
			// Only events whose typed character is a lowercase a to z get their inserted text
			// upper-cased; events with any other character pass through with their text unchanged.
			if (event.character >= 'a' && event.character <= 'z')
			{
				event.text = event.text.toUpperCase();
			}
		}
		catch (Throwable e)
		{
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent event)", e);
			logger.error(e);
		}
	}

	public void addChildListener(Control control, ModifyListener modifyListener)
	{
		// Walks a control tree: a Combo or Text gets the listener, any other Composite is searched
		// through its children recursively, and other controls are skipped.
		if ((control instanceof Combo) || (control instanceof Text))
		{
			if (control instanceof Combo)
			{
				((Combo) control).addModifyListener(modifyListener);
			}
			else
			{
				((Text) control).addModifyListener(modifyListener);
			}
		}
		else if (control instanceof Composite)
		{
			for (Control childControl : ((Composite) control).getChildren())
			{
				addChildListener(childControl, modifyListener);
			}
		}
	}

	public String getTraceFilePath()
	{
		// Reads the field directly and trims it, because modifyText never stores the trace path in
		// the model; a path that failed validation is returned all the same.
		return traceFileText.getText().trim();
	}
}
