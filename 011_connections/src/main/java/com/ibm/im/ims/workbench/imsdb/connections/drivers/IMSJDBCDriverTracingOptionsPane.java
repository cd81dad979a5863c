/*
 * Builds an SWT panel where a user turns IMS JDBC driver tracing on or off and picks a trace
 * directory, file name, append mode and trace levels, then turns those choices into connection
 * properties. The constructor lays out the widgets, fills in defaults, disables everything except
 * the disable checkbox and registers the pane itself as the single listener for its widgets.
 * Callers must hand over a configuration through setConfiguration before initWidgets, which reads
 * its extended attributes back into the widgets. validateControl checks the entries against a
 * dialog page, and getTracingURLProperties or the separate getters read the result. Trace levels
 * travel as a decimal bit mask string that getTraceLevel builds and setTraceLevel decodes.
 */
package com.ibm.im.ims.workbench.imsdb.connections.drivers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.im.ims.workbench.imsdb.connections.properties.ResourceLoader;

import java.io.File;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The IMS JDBC driver trace options panel (the Trace tab). <br/>
 * Trace level is a constant that specifies jdbc tracing of the Java application
 * The information traced depends on the sum of the integer values assigned to
 * each trace flag: <dl>
 * <li> DLI API: 28 (= 4 + 8 + 16)
 * <li> DRDA: 3 (= 1 + 2)
 * <li> JDBC: 32
 * <li> Java EE: 192 (= 64 + 128)
 * </dl>
 * When every flag is selected the level is written as -1.
 */
public class IMSJDBCDriverTracingOptionsPane extends Composite implements Listener {
	public static final String COPYRIGHT =
			"Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Ltd. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$
	private Button disableTracingCheckbox;
	private Label traceDirectoryLabel;
	private Text traceDirectoryText;
	private Button browseDirectory;
	private Label traceFileLabel;
	private Text traceFileText;
	private Button appendCheckbox;
	private Group traceLevelGroup;
	private Button drdaCheckbox;
	private Button dliApiCheckbox;
	private Button jdbcCheckbox;
	private Button jeeCheckbox;
	private Button allButton, noneButton;
	/**
	 * Set only through setConfiguration and read only by initWidgets, so it must be set before
	 * initWidgets runs or that call fails on null.
	 */
	private ConnectionConfiguration configuration;
	/**
	 * The trace file append property values and the "no tracing" trace level.
	 */
	private static final String TRACE_FILE_APPEND_FALSE_PROPERTY_VALUE = "false";
	private static final String TRACE_FILE_APPEND_TRUE_PROPERTY_VALUE = "true";
	/**
	 * Level string meaning no tracing: returned by getTraceLevel while tracing is disabled or no
	 * level box is checked, and treated as "tracing off" by initWidgets.
	 */
	private static final String TRACE_LEVEL_TRACE_NONE_PROPERTY_VALUE = "0";

	private static final String CUI_NEWCW_DISABLE_TRACING_CHECKBOX_UI_ = ResourceLoader.CUI_NEWCW_DISABLE_TRACING_CHECKBOX_UI_;

	private static final String CUI_NEWCW_TRACE_DIRECTORY_LABEL_UI_ = ResourceLoader.CUI_NEWCW_TRACE_DIRECTORY_LABEL_UI_;

	private static final String CUI_NEWCW_TRACE_DIRECTORY_BROWSE_BUTTON_UI_ = ResourceLoader.CUI_NEWCW_TRACE_DIRECTORY_BROWSE_BUTTON_UI_;

	private static final String CUI_NEWCW_TRACE_FILE_LABEL_UI_ = ResourceLoader.CUI_NEWCW_TRACE_FILE_LABEL_UI_;

	/**
	 * Default file name placed in the trace file field by the constructor and again by
	 * restoreDefaultSettings.
	 */
	private static final String CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_ = "IMS_JDBC_trace.txt";

	private static final String CUI_NEWCW_APPEND_CHECKBOX_UI_ = ResourceLoader.CUI_NEWCW_APPEND_CHECKBOX_UI_;

	private static final String CUI_NEWCW_TRACE_LEVELS_GROUPBOX_UI_ = ResourceLoader.CUI_NEWCW_TRACE_LEVELS_GROUPBOX_UI_;

	private static final String CUI_NEWCW_APPEND_HOVERTEXT = ResourceLoader.CUI_NEWCW_APPEND_HOVERTEXT;

	private static final String CUI_NEWCW_FILENAME_HOVERTEXT = ResourceLoader.CUI_NEWCW_FILENAME_HOVERTEXT;
	public static final String SELECT_ALL = ResourceLoader.SELECT_ALL;
	public static final String DESELECT_ALL = ResourceLoader.DESELECT_ALL;
	public IMSJDBCDriverTracingOptionsPane(final Composite parent, final int style) {
		super(parent, style);
		Composite parentComposite = this;
		// layout stuff
		GridLayout layout = new GridLayout();
		// Three columns: each field row is label, text and (for the directory row) a Browse
		// button, while full-width checkboxes span all three.
		layout.numColumns=3;
		parentComposite.setLayout(layout);
		
		// Line 1: "Disable Tracing" checkbox group
		disableTracingCheckbox = new Button(parentComposite, SWT.CHECK);
		disableTracingCheckbox.setText(CUI_NEWCW_DISABLE_TRACING_CHECKBOX_UI_);
		// Tracing starts disabled, which matches the enableTracingUI(false) call at the end of the
		// constructor.
		disableTracingCheckbox.setSelection(true);
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.BEGINNING;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalSpan = 3;
			disableTracingCheckbox.setLayoutData(gd);
		}
		// Line 2: "Trace Directory" field line
		traceDirectoryLabel = new Label(parentComposite, SWT.NONE);
		traceDirectoryLabel.setText(CUI_NEWCW_TRACE_DIRECTORY_LABEL_UI_);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			traceDirectoryLabel.setLayoutData(gd);
		}
		traceDirectoryText = new Text(parentComposite, SWT.BORDER
				| SWT.SINGLE);
		{
			GridData gd = new GridData();
			// Width hint gives the directory field a starting size; grabExcessHorizontalSpace lets
			// it take any extra width when the pane widens.
			gd.widthHint = 180;
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalSpan = 1;
			traceDirectoryText.setLayoutData(gd);
		}
		browseDirectory = new Button(parentComposite, SWT.PUSH);
		browseDirectory.setText(CUI_NEWCW_TRACE_DIRECTORY_BROWSE_BUTTON_UI_);		
		browseDirectory.setEnabled(true);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalSpan = 1;
			browseDirectory.setLayoutData(gd);
		}

		// Line 3: "Trace File" field line
		traceFileLabel = new Label(parentComposite, SWT.NONE);
		traceFileLabel.setText(CUI_NEWCW_TRACE_FILE_LABEL_UI_);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			traceFileLabel.setLayoutData(gd);
		}
		traceFileText = new Text(parentComposite, SWT.BORDER | SWT.SINGLE);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalAlignment = SWT.FILL;
			gd.horizontalSpan = 1;
			traceFileText.setLayoutData(gd);
			traceFileText.setText(CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_);
			traceFileText.setToolTipText(CUI_NEWCW_FILENAME_HOVERTEXT);
		}
		
		// Line 4: "Append" checkbox line
		appendCheckbox = new Button(parentComposite, SWT.CHECK);
		appendCheckbox.setText(CUI_NEWCW_APPEND_CHECKBOX_UI_);
		appendCheckbox.setToolTipText(CUI_NEWCW_APPEND_HOVERTEXT);
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.BEGINNING;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalSpan = 3;
			appendCheckbox.setLayoutData(gd);
		}

		// Line 5: "Trace Level" checkbox group
		traceLevelGroup = new Group(parentComposite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		traceLevelGroup.setLayout(layout);
		traceLevelGroup.setText(CUI_NEWCW_TRACE_LEVELS_GROUPBOX_UI_);
		// The group spans two of the three columns and uses its own two-column grid, so its
		// children pair up as DLI API and DRDA, Java EE and JDBC, then All and None.
		traceLevelGroup.setEnabled(false);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			gd.horizontalSpan = 2;
			traceLevelGroup.setLayoutData(gd);
		}

		// Line 5.1: Trace level 'DLI API' checkbox
		dliApiCheckbox = new Button(traceLevelGroup, SWT.CHECK);
		// Stands for trace bits 4, 8 and 16; getTraceLevel adds 28 for it and setTraceLevel needs
		// all three bits to check it.
		dliApiCheckbox.setText("DLI API");
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			dliApiCheckbox.setLayoutData(gd);
		}

		// Line 5.2: Trace level 'DRDA' checkbox
		drdaCheckbox = new Button(traceLevelGroup, SWT.CHECK);
		// Stands for trace bits 1 and 2, adding 3 to the level.
		drdaCheckbox.setText("DRDA");
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			drdaCheckbox.setLayoutData(gd);
		}

		// Line 5.3: Trace level 'JEE' checkbox
		jeeCheckbox = new Button(traceLevelGroup, SWT.CHECK);
		// Stands for trace bits 64 and 128, adding 192 to the level.
		jeeCheckbox.setText("Java EE");
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			jeeCheckbox.setLayoutData(gd);
		}

		// Line 5.4: Trace level 'JDBC' checkbox
		jdbcCheckbox = new Button(traceLevelGroup, SWT.CHECK);
		// Stands for the single trace bit 32.
		jdbcCheckbox.setText("JDBC");
		{
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			jdbcCheckbox.setLayoutData(gd);
		}
		
		// Line 5.5: Create and layout the 'All' and 'None' buttons
		allButton = new Button(traceLevelGroup, SWT.NONE);
		allButton.setEnabled(false);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			allButton.setLayoutData(gd);
		}
		allButton.setText(SELECT_ALL);

		noneButton = new Button(traceLevelGroup, SWT.NONE);
		noneButton.setEnabled(false);
		{
			GridData gd = new GridData();
			gd.verticalAlignment = SWT.BEGINNING;
			noneButton.setLayoutData(gd);
		}
		noneButton.setText(DESELECT_ALL);

		// Defaults are applied and the UI disabled before addListeners, so the setText calls here
		// never reach handleEvent.
		restoreDefaultSettings();
		enableTracingUI(false);
		this.addListeners();
	}

	/**
	 * Set the enable/disable status of the groups around the panel.
	 * 
	 * @param enable
	 *            The enable state to apply
	 */
	private void enableTracingUI(boolean enable) {
		// The disable checkbox itself is left out, so the user can always switch tracing back on.
		traceDirectoryLabel.setEnabled(enable);
		traceDirectoryText.setEnabled(enable);
		traceFileLabel.setEnabled(enable);
		traceFileText.setEnabled(enable);
		appendCheckbox.setEnabled(enable);
		traceLevelGroup.setEnabled(enable);
		drdaCheckbox.setEnabled(enable);
		dliApiCheckbox.setEnabled(enable);
		jdbcCheckbox.setEnabled(enable);
		jeeCheckbox.setEnabled(enable);
		browseDirectory.setEnabled(enable);
		allButton.setEnabled(enable);
		noneButton.setEnabled(enable);
	}

	// Listeners for widgets in this page
	private void addListeners() {
		// Every widget reports to handleEvent, but only the disable checkbox, All, None and Browse
		// lead to any action; modify events and level or append clicks fall through.
		disableTracingCheckbox.addListener(SWT.Selection, this);
		traceDirectoryText.addListener(SWT.Modify, this);
		browseDirectory.addListener(SWT.Selection, this);
		traceFileText.addListener(SWT.Modify, this);
		appendCheckbox.addListener(SWT.Selection, this);
		drdaCheckbox.addListener(SWT.Selection, this);
		dliApiCheckbox.addListener(SWT.Selection, this);
		jdbcCheckbox.addListener(SWT.Selection, this);
		jeeCheckbox.addListener(SWT.Selection, this);
		allButton.addListener(SWT.Selection, this);
		noneButton.addListener(SWT.Selection, this);
	}

	private void removeListeners() {
		// Detaches exactly the listeners attached in addListeners, with the same event types.
		disableTracingCheckbox.removeListener(SWT.Selection, this);
		traceDirectoryText.removeListener(SWT.Modify, this);
		browseDirectory.removeListener(SWT.Selection, this);
		traceFileText.removeListener(SWT.Modify, this);
		appendCheckbox.removeListener(SWT.Selection, this);
		drdaCheckbox.removeListener(SWT.Selection, this);
		dliApiCheckbox.removeListener(SWT.Selection, this);
		jdbcCheckbox.removeListener(SWT.Selection, this);
		jeeCheckbox.removeListener(SWT.Selection, this);
		allButton.removeListener(SWT.Selection, this);
		noneButton.removeListener(SWT.Selection, this);
	}

	// Enables and handles some of the buttons of this tab pane when selected
	public void handleEvent(Event event) {
		Widget source = event.widget;
		if (source == disableTracingCheckbox) {
			// The checkbox means "disabled", so its selection is inverted before being passed on
			// as the enable flag.
			enableTracingUI(!disableTracingCheckbox.getSelection());

		} else if (source == allButton) {
			setAllLevelsChecked(true);

		} else if (source == noneButton) {
			setAllLevelsChecked(false);

		} else if (source == browseDirectory) {
			DirectoryDialog dialog = new DirectoryDialog(browseDirectory
					.getShell(), SWT.OPEN);
			// The dialog opens at whatever is typed in the directory field, trimmed.
			dialog.setFilterPath(traceDirectoryText.getText().trim());
			String directory = dialog.open();
			// open returns null when the user cancels, in which case the field keeps its old text.
			if (directory != null)
				traceDirectoryText.setText(directory);
		}
	}

	// Sets all the trace options flags (on or off)
	private void setAllLevelsChecked(boolean check) {
		// Setting the selection in code does not raise SWT Selection events, so this does not loop
		// back into handleEvent.
		drdaCheckbox.setSelection(check);
		dliApiCheckbox.setSelection(check);
		jdbcCheckbox.setSelection(check);
		jeeCheckbox.setSelection(check);
	}

	// Keep a handle on the config passed
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	public void initWidgets() {
		// A null, empty or "0" level counts as tracing off; the directory, file and append widgets
		// then keep whatever they already show, such as the constructor defaults.
		String traceLevel = configuration.getExtendedAttribute("TRACE_LEVEL");
		if (traceLevel == null || traceLevel.length() <= 0 || traceLevel.equals(TRACE_LEVEL_TRACE_NONE_PROPERTY_VALUE)) {
				disableTracingCheckbox.setSelection(true);
				enableTracingUI(false);
		} else {
			disableTracingCheckbox.setSelection(false);
			enableTracingUI(true);
			// A non-numeric TRACE_LEVEL attribute makes Integer.parseInt in setTraceLevel throw
			// NumberFormatException.
			setTraceLevel(traceLevel);

			String traceDirStr = configuration.getExtendedAttribute("TRACE_DIRECTORY");
			traceDirectoryText.setText(traceDirStr);
			
			String traceFileStr = configuration.getExtendedAttribute("TRACE_FILE");

			traceFileText.setText(traceFileStr);
			String traceAppendStr = configuration.getExtendedAttribute("TRACE_APPEND");
			// Case-insensitive, so "true", "TRUE" and "True" all check the box; any other value or
			// null clears it.
			if (traceAppendStr!=null && traceAppendStr.equalsIgnoreCase("TRUE"))
			{
				appendCheckbox.setSelection(true);
			}
			else
			{
				appendCheckbox.setSelection(false);
			}
		} 
	}

	/**
	 * Performs validation on the fields of this class.
	 */
	public boolean validateControl(DialogPage page) {
		boolean isValid = true;
		// With tracing disabled no field is checked and the method returns true.
		if (!disableTracingCheckbox.getSelection()) {
			// Checks run in a fixed order and stop at the first failure, so the page shows one
			// message at a time: empty directory, then a directory that does not exist, then empty
			// file name, then no level chosen.
			if (traceDirectoryText.getText() == null || traceDirectoryText.getText().trim().length() < 1) {
				page.setErrorMessage("Enter a directory.");
				isValid = false;
			} else if (!isDirectoryValid(traceDirectoryText.getText().trim())) {
				page.setErrorMessage("Enter a valid directory.");
				isValid = false;
			} else if (traceFileText.getText() == null || traceFileText.getText().trim().length() < 1) {
				page.setErrorMessage("Enter a file name.");
				isValid = false;
			} else if (!isTraceLevelSelected()) {
				page.setErrorMessage("Select at least one trace level.");
				isValid = false;
			}
		}
		return isValid;
	}

	private boolean isDirectoryValid(String directory) {
		boolean isDirectoryValid = false;
		File file = new File(directory);
		// A path that exists but names a regular file is rejected, as is any path that does not
		// exist.
		if (file.exists() && file.isDirectory()) {
			isDirectoryValid = true;
		}
		return isDirectoryValid;
	}

	public boolean isTraceLevelSelected() {
		boolean isSelected = false;
		// getTraceLevel yields "0" both when tracing is disabled and when no level box is checked,
		// so this returns false in either case.
		if (!getTraceLevel().equals(TRACE_LEVEL_TRACE_NONE_PROPERTY_VALUE)) {
			isSelected = true;
		}
		return isSelected;
	}

	public String getTracingURLProperties() {
		String properties = "";
		if (!disableTracingCheckbox.getSelection()) {
			// Directory and file are trimmed here, unlike getTraceDirectory and getTraceFile,
			// which return the raw field text.
			String traceDirectory = traceDirectoryText.getText().trim();
			String traceFile = traceFileText.getText().trim();
			String append = appendCheckbox.getSelection() ? TRACE_FILE_APPEND_TRUE_PROPERTY_VALUE : TRACE_FILE_APPEND_FALSE_PROPERTY_VALUE;
			String traceLevel = getTraceLevel();
			// Example with default file, append off and every level checked:
			// "traceFile=IMS_JDBC_trace.txt;traceFileAppend=false;traceLevel=-1;traceDirectory="
			// followed by the directory and a final ";". With tracing disabled the result is the
			// empty string.
			properties = "traceFile=" + traceFile + ";traceFileAppend=" + append
					+ ";traceLevel=" + traceLevel + ";traceDirectory=" + traceDirectory
					+ ";";
		}
		return properties;
	}

	public String getTraceLevel() {
		String traceLevelString = TRACE_LEVEL_TRACE_NONE_PROPERTY_VALUE;
		int traceLevel = 0;
		// A disabled pane reports "0" no matter which level boxes are checked.
		if (disableTracingCheckbox.getSelection())
			return traceLevelString;
		// Each checkbox adds the sum of its bits; the four groups cover bits 1 through 128 with no
		// overlap. For example, DLI API plus JDBC gives 28 + 32 = 60.
		if (dliApiCheckbox.getSelection())
			traceLevel += 28;
		if (drdaCheckbox.getSelection())
			traceLevel += 3;
		if (jdbcCheckbox.getSelection())
			traceLevel += 32;
		if (jeeCheckbox.getSelection())
			traceLevel += 192;
		// every flag selected is written as -1
		if (traceLevel == 255)
			traceLevel = -1;
		traceLevelString = Integer.toString(traceLevel);
		return traceLevelString;
	}

	public String getTraceFile() {
		// Returned untrimmed, so leading or trailing spaces are kept.
		return traceFileText.getText();
	}

	public String getTraceAppend() {
		// Gives the same "true"/"false" strings that getTracingURLProperties writes for
		// traceFileAppend.
		return appendCheckbox.getSelection() ? TRACE_FILE_APPEND_TRUE_PROPERTY_VALUE : TRACE_FILE_APPEND_FALSE_PROPERTY_VALUE;
	}

	public String getTraceDirectory() {
		return traceDirectoryText.getText();
	}

	public void setTraceLevel(String traceLevelString) {
		// Throws NumberFormatException if the string is not a decimal integer.
		int traceLevel = Integer.parseInt(traceLevelString);
		if (traceLevel == -1) {
			// -1 checks every box, the reverse of getTraceLevel turning 255 into -1.
			setAllLevelsChecked(true);
		} else {
			// check dli api trace
			if ((traceLevel & 0x4) != 0 && (traceLevel & 0x8) != 0
					&& (traceLevel & 0x10) != 0)
				dliApiCheckbox.setSelection(true);
			else
				dliApiCheckbox.setSelection(false);
			// check DRDA processing
			if ((traceLevel & 0x1) != 0 && (traceLevel & 0x2) != 0)
				drdaCheckbox.setSelection(true);
			else
				drdaCheckbox.setSelection(false);
			// check JDBC trace
			if ((traceLevel & 0x20) != 0)
				jdbcCheckbox.setSelection(true);
			else
				jdbcCheckbox.setSelection(false);
			// check Java EE trace
			if ((traceLevel & 0x40) != 0 && (traceLevel & 0x80) != 0)
				jeeCheckbox.setSelection(true);
			else
				jeeCheckbox.setSelection(false);
		}
	}

	public void setTraceDirectory(String traceDirectoryString) {
		traceDirectoryText.setText(traceDirectoryString);
	}

	public void setTraceFile(String traceFileString) {
		traceFileText.setText(traceFileString);
	}

	public void setTraceAppend(String traceAppendString) {
		// Boolean.valueOf returns the shared Boolean.TRUE constant for any case of "true", so the
		// reference comparison holds for exactly those strings; null or anything else clears the
		// box.
		if (traceAppendString != null && Boolean.valueOf(traceAppendString) == Boolean.TRUE)
			appendCheckbox.setSelection(true);
		else
			appendCheckbox.setSelection(false);
	}

	private void restoreDefaultSettings() {
		// Every level is checked by default, so enabling tracing without touching the levels
		// produces level -1.
		setAllLevelsChecked(true);
		// The trace directory defaults to the user's home directory from the JVM's user.home
		// property.
		traceDirectoryText.setText(System.getProperty("user.home"));
		traceFileText.setText(CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_);
	}
}
