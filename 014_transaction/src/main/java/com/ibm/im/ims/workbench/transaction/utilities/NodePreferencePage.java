package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FontFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the
 * Preferences dialog. It creates its field editors itself and saves,
 * restores and applies them.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 */
public class NodePreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Copyright statement.
	 */
	public final static String COPYRIGHT = "Licensed Material - Property of Northwind Systems. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted " //$NON-NLS-1$
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP" //$NON-NLS-1$
			+ " Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/** DBD label color. */
	public static final String DBD_LABEL_COLOR = "explorer_dbd_label_color"; //$NON-NLS-1$
	/** DBD background color. */
	public static final String DBD_BACKGROUND_COLOR = "explorer_dbd_background_color"; //$NON-NLS-1$
	/** Segment label color. */
	public static final String SEGMENT_LABEL_COLOR = "explorer_segment_color"; //$NON-NLS-1$
	/** Field label color. */
	public static final String FIELD_LABEL_COLOR = "explorer_field_color"; //$NON-NLS-1$
	/** Field selected color. */
	public static final String FIELD_SELECTED_COLOR = "explorer_field_selected_color"; //$NON-NLS-1$
	/** Connection physical color. */
	public static final String CONNECTION_PHYSICAL_COLOR = "explorer_connection_physical_color"; //$NON-NLS-1$
	/** Connection logical color. */
	public static final String CONNECTION_LOGICAL_COLOR = "explorer_connection_logical_color"; //$NON-NLS-1$
	/** Selected connection logical color. */
	public static final String CONNECTION_SELECTED_LOGICAL_COLOR = "explorer_selected_connection_logical_color"; //$NON-NLS-1$

	/** DBD label font. */
	public static final String DBD_LABEL_FONT = "explorer_dbd_font"; //$NON-NLS-1$
	/** Segment label font. */
	public static final String SEGMENT_LABEL_FONT = "explorer_segment_font"; //$NON-NLS-1$
	/** Field font. */
	public static final String FIELD_FONT = "explorer_field_font"; //$NON-NLS-1$

	/** Flag indicating to expand all the segments and fields. */
	public static final String SEGMENT_EXPAND_ALL_FLAG = "explorer_segment_expand_all_flag"; //$NON-NLS-1$

	/** Flag indicating to enable IMS Universal metadata features. */
	public static final String ENABLE_IMS_JDBC = "explorer_enable_ims_jdbc"; //$NON-NLS-1$
	/** Flag indicating to enable IMS Catalog features. */
	public static final String ENABLE_IMS_CATALOG = "explorer_enable_ims_catalog"; //$NON-NLS-1$

	/** Flag indicating to skip wizard warning dialogs */
	public static final String WIZARD_SKIP_WARNING_FLAG = "explorer_wizard_skip_warning_flag"; //$NON-NLS-1$

	/** Encoding to be used */
	public static final String DBD_ENCODING_SELECTION = "explorer_dbd_encoding_selection"; 

	public static final String COBOL = "COBOL"; //$NON-NLS-1$
	public static final String PLI = "PL/I"; //$NON-NLS-1$
	/**
	 * Used only when the stored encoding is empty, so the editor never starts with a blank value.
	 */
	public static final String DEFAULT_ENCODING = "Cp1047"; 

	private IPreferenceStore store = TranMessages.getDefault()
			.getPreferenceStore();
	private ColorFieldEditor dbdLabelColor;
	private ColorFieldEditor dbdBackgroundColor;
	private ColorFieldEditor segmentLabelColor;
	private ColorFieldEditor fieldBackgroundColor;
	private ColorFieldEditor fieldSelectedColor;
	private ColorFieldEditor connectionPhysicalColor;
	private ColorFieldEditor connectionLogicalColor;
	private ColorFieldEditor connectionSelectedLogicalColor;
	private FontFieldEditor dbdFont;
	private FontFieldEditor segmentFont;
	private FontFieldEditor fieldFont;
	private BooleanFieldEditor isExpand;
	private BooleanFieldEditor enableIMSJDBC;

	private StringFieldEditor dbdEncodingSelection;
	/**
	 * This is a snapshot taken at construction, or the default when empty. performOk compares the edited value against it to
	 * detect a change and then refreshes it.
	 */
	private String encoding = TranMessages.getDefault().getPreferenceStore()
		.getString(NodePreferencePage.DBD_ENCODING_SELECTION);
	

	/**
	 * Constructor.
	 */
	public NodePreferencePage() {
		// The page and each field editor share this one store, so a value saved by store() can be
		// read back through the plug-in's preference store.
		setPreferenceStore(store);
	}

	@Override
	protected Control createContents(Composite parent) {
		/* Create the top container Composite. */
		Composite top = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;
		top.setLayout(layout);
		top.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		/* Create IMS feature composite. Including: JDBC and encoding */
		Group imsFeatureGroup = new Group(top, SWT.NONE);
		// This is the same GridLayout instance as the top composite. The columns and spacing set
		// above therefore apply to both groups as well.
		imsFeatureGroup.setLayout(layout);
		imsFeatureGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		imsFeatureGroup.setText(TranMessages.getLabel().getString("IMS_PREF"));

		Composite jdbcPanel = new Composite(imsFeatureGroup, SWT.NONE);
		enableIMSJDBC = new BooleanFieldEditor(ENABLE_IMS_JDBC, TranMessages
				.getLabel().getString("IMS_UNI_META"), jdbcPanel);
		enableIMSJDBC.setPage(this);
		enableIMSJDBC.setPreferenceStore(store);
		// Each editor is loaded only after setPreferenceStore, because load() reads from the store
		// assigned to that editor.
		enableIMSJDBC.load();

		Composite encodingPanel = new Composite(imsFeatureGroup, SWT.NONE);
		dbdEncodingSelection = new StringFieldEditor(DBD_ENCODING_SELECTION,
					TranMessages.getLabel().getString("IMS_ENCODING")
					+ TranMessages.getColon().getString("COLON"), 25,
					encodingPanel);
		dbdEncodingSelection.setPage(this);
		dbdEncodingSelection.setPreferenceStore(store);
		dbdEncodingSelection.load();
		// With empty strings disallowed, the editor reports itself invalid when its text is
		// cleared.
		dbdEncodingSelection
				.setEmptyStringAllowed(false);
		dbdEncodingSelection
				.setPropertyChangeListener(new IPropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent event) {
						// This runs on every change to the encoding text, so the error message and
						// the page's valid state follow each keystroke.
						setErrorMessage(getEncodingErrorMessage());
					}
				});

		// The encoding field is read from the store once, when the page is constructed. An empty
		// stored value shows the default in the editor without writing it; it reaches the store
		// only when performOk calls store().
		if (encoding.isEmpty()) {
			dbdEncodingSelection.setStringValue(DEFAULT_ENCODING);
			encoding = DEFAULT_ENCODING;
		}
		
		/* Create the IMS editor settings composite. */
		Group diagramGroup = new Group(top, SWT.NONE);
		diagramGroup.setText(TranMessages.getLabel().getString("IMS_EDITOR"));
		diagramGroup.setLayout(layout);
		diagramGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite colorPanel = new Composite(diagramGroup, SWT.NONE);
		dbdLabelColor = new ColorFieldEditor(DBD_LABEL_COLOR, TranMessages
				.getLabel().getString("IMS_DBD_PCB"), colorPanel);
		dbdLabelColor.setPage(this);
		dbdLabelColor.setPreferenceStore(store);
		dbdLabelColor.load();
		dbdBackgroundColor = new ColorFieldEditor(DBD_BACKGROUND_COLOR,
				TranMessages.getLabel().getString("IMS_DBD_PCB_COLOR"), colorPanel);
		dbdBackgroundColor.setPage(this);
		dbdBackgroundColor.setPreferenceStore(store);
		dbdBackgroundColor.load();
		segmentLabelColor = new ColorFieldEditor(SEGMENT_LABEL_COLOR,
				TranMessages.getLabel().getString("IMS_SEG_COLOR"),
				colorPanel);
		segmentLabelColor.setPage(this);
		segmentLabelColor.setPreferenceStore(store);
		segmentLabelColor.load();
		fieldBackgroundColor = new ColorFieldEditor(FIELD_LABEL_COLOR,
				TranMessages.getLabel().getString("IMS_FLD_COLOR"),
				colorPanel);
		fieldBackgroundColor.setPage(this);
		fieldBackgroundColor.setPreferenceStore(store);
		fieldBackgroundColor.load();
		fieldSelectedColor = new ColorFieldEditor(FIELD_SELECTED_COLOR,
				TranMessages.getLabel().getString("IMS_FLD_SELECT"),
				colorPanel);
		fieldSelectedColor.setPage(this);
		fieldSelectedColor.setPreferenceStore(store);
		fieldSelectedColor.load();
		connectionPhysicalColor = new ColorFieldEditor(
				CONNECTION_PHYSICAL_COLOR,
				TranMessages.getLabel().getString("IMS_PHY_CONNECTOR"), colorPanel);
		connectionPhysicalColor.setPage(this);
		connectionPhysicalColor.setPreferenceStore(store);
		connectionPhysicalColor.load();
		connectionLogicalColor = new ColorFieldEditor(
				CONNECTION_LOGICAL_COLOR,
				TranMessages.getLabel().getString("IMS_LOGICAL"), colorPanel);
		connectionLogicalColor.setPage(this);
		connectionLogicalColor.setPreferenceStore(store);
		connectionLogicalColor.load();
		connectionSelectedLogicalColor = new ColorFieldEditor(
				CONNECTION_SELECTED_LOGICAL_COLOR,
				TranMessages.getLabel().getString("IMS_SELECT_LOGICAL"),
				colorPanel);
		connectionSelectedLogicalColor.setPage(this);
		connectionSelectedLogicalColor.setPreferenceStore(store);
		connectionSelectedLogicalColor.load();
		// Colors, fonts and the expand flag each get their own panel, so each field editor lays
		// itself out in a separate grid.
		Composite fontPanel = new Composite(diagramGroup, SWT.NONE);
		dbdFont = new FontFieldEditor(DBD_LABEL_FONT,
				TranMessages.getLabel().getString("IMS_DBD_PCB_FONT"), fontPanel);
		dbdFont.setPage(this);
		// The button label is set before load(), while the editor is being set up.
		dbdFont.setChangeButtonText(TranMessages.getLabel().getString("IMS_EDIT"));
		dbdFont.setPreferenceStore(store);
		dbdFont.load();
		segmentFont = new FontFieldEditor(SEGMENT_LABEL_FONT,
				TranMessages.getLabel().getString("IMS_SEG_FONT"),
				fontPanel);
		segmentFont.setPage(this);
		segmentFont.setChangeButtonText(TranMessages.getLabel().getString("IMS_EDIT"));
		segmentFont.setPreferenceStore(store);
		segmentFont.load();
		fieldFont = new FontFieldEditor(FIELD_FONT,
				TranMessages.getLabel().getString("IMS_FLD_FONT"), fontPanel);
		fieldFont.setPage(this);
		fieldFont.setChangeButtonText(TranMessages.getLabel().getString("IMS_EDIT"));
		fieldFont.setPreferenceStore(store);
		fieldFont.load();
		Composite expandPanel = new Composite(diagramGroup, SWT.NONE);
		isExpand = new BooleanFieldEditor(SEGMENT_EXPAND_ALL_FLAG,
				TranMessages.getLabel().getString("IMS_SHOWALL_FLD"), expandPanel);
		isExpand.setPage(this);
		isExpand.setPreferenceStore(store);
		isExpand.load();

		return (top);
	}

	@Override
	protected void performDefaults() {
		dbdLabelColor.loadDefault();
		dbdBackgroundColor.loadDefault();
		segmentLabelColor.loadDefault();
		fieldBackgroundColor.loadDefault();
		fieldSelectedColor.loadDefault();
		connectionPhysicalColor.loadDefault();
		connectionLogicalColor.loadDefault();
		connectionSelectedLogicalColor.loadDefault();
		dbdFont.loadDefault();
		segmentFont.loadDefault();
		fieldFont.loadDefault();
		isExpand.loadDefault();
		enableIMSJDBC.loadDefault();
		// If the store has no default for this key, the field comes back empty. The empty-string
		// rule then marks the page invalid.
		dbdEncodingSelection.loadDefault();
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		dbdLabelColor.store();
		dbdBackgroundColor.store();
		segmentLabelColor.store();
		fieldBackgroundColor.store();
		fieldSelectedColor.store();
		connectionPhysicalColor.store();
		connectionLogicalColor.store();
		connectionSelectedLogicalColor.store();
		dbdFont.store();
		segmentFont.store();
		fieldFont.store();
		isExpand.store();
		enableIMSJDBC.store();
		dbdEncodingSelection.store();
		// This compares against the value the editor started with, so the question is
		// asked only when the encoding really changed. The field is updated before the dialog
		// opens, so pressing OK again without another edit does not repeat the question.
		if (!encoding.equals(dbdEncodingSelection.getStringValue())) {
			encoding = dbdEncodingSelection.getStringValue();
			// The question dialog blocks until the user answers. The project loop below runs only
			// on a yes.
			if (MessageDialog.openQuestion(getShell(), TranMessages.getLabel()
					.getString("IMS_CONFIRM"),
					TranMessages.getLabel().getString("IMS_NEW_ENCODE"))) {
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
						.getProjects();
				for (IProject project : projects) {
					project.getName();
				}
			}
		}
		// This returns the superclass result after every editor has already been stored.
		return super.performOk();
	}

	@Override
	public void dispose() {
		dbdLabelColor.dispose();
		dbdBackgroundColor.dispose();
		segmentLabelColor.dispose();
		fieldBackgroundColor.dispose();
		fieldSelectedColor.dispose();
		connectionPhysicalColor.dispose();
		connectionLogicalColor.dispose();
		connectionSelectedLogicalColor.dispose();
		dbdFont.dispose();
		segmentFont.dispose();
		fieldFont.dispose();
		isExpand.dispose();
		enableIMSJDBC.dispose();
		dbdEncodingSelection.dispose();
	}


	/**
	 * Returns the localized error text when the trimmed entry is not a charset name known to the
	 * JVM, otherwise null. It also drives setValid, so an invalid entry disables OK and Apply. The
	 * null guard covers a property change arriving before createContents has finished assigning
	 * the editor.
	 */
	private String getEncodingErrorMessage() {
		if (dbdEncodingSelection != null) {
			// Whitespace around the name is ignored here, but the untrimmed text is what performOk
			// stores and compares.
			String encodingText = dbdEncodingSelection.getStringValue().trim();
			try {
				/* Fails if the entered text is not a supported charset name. */
				encodingText.getBytes(encodingText);
			} catch (UnsupportedEncodingException e) {
				setValid(false);
				return TranMessages.getError().getString("ENCODING_INVALID");
			}
		}
		// A null editor falls through to here, so the page counts as valid before the encoding
		// field exists.
		setValid(true);
		return null;
	}

	@Override
	public void init(IWorkbench workbench) {
	}

}
