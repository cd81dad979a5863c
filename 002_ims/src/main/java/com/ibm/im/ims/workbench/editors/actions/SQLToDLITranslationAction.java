/*
 * Provides a workbench action that opens one non-modal window where the user picks a connection
 * profile, then a PSB name read from the IMS catalog, then types SQL and sees the DL/I calls that
 * the JDBC connection's nativeSQL returns for it. runWithEvent builds or reuses the shell, and
 * createTranslationPage lays out the widgets, aligns them, registers this object as their listener
 * and fills the profile list. modifyText opens each stage in turn: profile, then PSB, then SQL
 * text, then the translate button. populatePsbCombo and translateSQLStatements share
 * newJdbcConnection, prevProfileConnection and prevPsb, and widgetDisposed resets them when the
 * window closes.
 */
package com.ibm.im.ims.workbench.editors.actions;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.jdbc.IMSDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Dynamic SQL to DL/I calls wizard
 *
 */
@SuppressWarnings("restriction")
public class SQLToDLITranslationAction extends Action
                                       implements DisposeListener,
                                                  ModifyListener,
                                                  VerifyListener,
                                                  SelectionListener  {

	/**
     * The COPYRIGHT property.
     */
    public static final String COPYRIGHT = 
      "Licensed Material - Property of IBM. " + //$NON-NLS-1$
      "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * Shared logger for the entering, exiting and throwing traces written by the page builder and
	 * each event handler.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	* Action ID showing IMS menu
	*/
	public static final String SQL_TO_DLI = "com.ibm.im.ims.workbench.editors.actions.SQLToDLITranslation";
	/**
	 * Builds the FormData for each control; a new one is created every time a window is built.
	 */
	private UIHelper uih;
	/**
	 * Spacing used for offsets between controls and from the window edge; the input controls end
	 * margin*4, that is 20, from the right edge.
	 */
	private static int margin = 5;
	/**
	 * Moves the profile combo up to top offset 3 and pushes each following label down to offset 7
	 * under the control above, so labels line up with the field beside them, whose offset is 5.
	 */
	private static final int adjustment = 2;
	private static final int status_label_space = 4;
	/**
	 * Minimum window size, also used to centre the window: on a 1920x1080 display the window is
	 * placed at (685, 340).
	 */
	private static final int MIN_WIDTH = 550;
	private static final int MIN_HEIGHT = 400;
	
	/**
	 * Holds at most one window; it is null before the first run and disposed once the user closes
	 * the window.
	 */
	private Shell shell =  null ;		 
	private Label profileLabel;
	private Label psbLabel;
	private Label sqlLabel;
	private Label dliLabel;
	private Text sqlStatements;
	private Text dliCalls;
	private Combo profileCombo;
	private Combo psbCombo;
	private Button translateButton;
	private EAMessageControl msgControl;
	/**
	 * Profile whose PSB list is currently loaded; populatePsbCombo skips the catalog query when
	 * the selection still equals it.
	 */
	private String prevProfileConnection = "";
	/**
	 * Set by createConnection to the name of the last connection it opened successfully, and
	 * cleared before each attempt.
	 */
	private String prevPsb = "";
	/**
	 * Open only during a catalog query or a translation; it is set back to null once closed so
	 * closeConnection and widgetDisposed can test it.
	 */
	private Connection newJdbcConnection;
	/**
	 * createConnection sets the database name on this data source before each connection it opens.
	 */
	private IMSDataSource ds;
	
	/**
	* Constructor 
	 */
	public SQLToDLITranslationAction() {
		// The id is passed as the initial text, then replaced by the localized menu label.
		super(SQL_TO_DLI);
		setId(SQL_TO_DLI);
		setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_MENU_2")); //$NON-NLS-1$
		this.setToolTipText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_MENU_2")); //$NON-NLS-1$
	}
	
	/**
	* Opens the SQL to DL/I translation window.
	 */
	@Override
	public void runWithEvent(Event event) {
		// start the UI now
        IWorkbench workbench = PlatformUI.getWorkbench();
		// Get the display boundary.
        Rectangle scrSize =  workbench.getDisplay().getBounds();
        
		// A new window is built only if none exists or the last one was closed; otherwise the open
		// window is brought forward and a second one is not created.
		if(shell == null || shell.isDisposed()) {
	        shell = new Shell(workbench.getActiveWorkbenchWindow().getShell(), 1268);
		} else {
			shell.setActive();
			return;
		}
		shell.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_4"));
		
		shell.setMinimumSize(MIN_WIDTH, MIN_HEIGHT);
		// Centring uses the minimum size; pack may make the window larger, so the centring is
		// approximate.
		shell.setLocation((scrSize.width-MIN_WIDTH)/2, (scrSize.height-MIN_HEIGHT)/2);
		// Closing the window calls widgetDisposed, which resets the cached profile and PSB and
		// closes any open connection.
		shell.addDisposeListener(this);

		// create the translation page
		createTranslationPage(shell);
		// Set after the page is built because translateButton is created there; this lets Enter in
		// a single-line field trigger translation.
		shell.setDefaultButton(translateButton);
		shell.pack();
	    shell.open();
	}

	/**
	 * Each row's label sits at the left, and its input is attached below the control above and to
	 * the right of its label; alignControls then replaces the input controls' left edges. Any
	 * error is logged and not rethrown, so runWithEvent still opens the window.
	 */
	private void createTranslationPage(Shell composite) {
		logger.entering(this.getClass().getName(), "createTranslationPage(Shell composite)", new Object[] { });
		try {
			uih = new UIHelper();
			Display display = composite.getDisplay();
			uih.setDisplay(display);
			
			FormLayout layout = new FormLayout();
			layout.marginWidth = margin;
			layout.marginHeight= margin;
			
			composite.setLayout(layout);
			FormData fd = uih.genFormData(new FormAttachment(0, margin), null, 
					new FormAttachment(0, margin), null);
	
			// Label for catalog information
			profileLabel = new Label(composite, SWT.NONE);
			profileLabel.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_7") + WorkbenchPlugin.colon.getString("COLON"));
			profileLabel.pack();
			// pack gives the label its preferred size, which getMaxLabelSize reads later through
			// getSize.
			profileLabel.setLayoutData(fd);
			// Combo for the JDBC connection and database name
			fd = uih.genFormData(new FormAttachment(0, margin - adjustment), null, 
					new FormAttachment(profileLabel, margin), new FormAttachment(100, -margin*4));
			profileCombo = new Combo(composite, SWT.READ_ONLY);

			profileCombo.setLayoutData(fd);
			// Shows validation messages against registered controls; the profile combo, PSB combo
			// and SQL text are registered.
			msgControl = new EAMessageControl(composite);
			msgControl.addControl(profileCombo);
			// Label for the PSB name
			fd = uih.genFormData(new FormAttachment(profileCombo, margin + adjustment), null, 
					new FormAttachment(0, margin), null);
			psbLabel = new Label(composite, SWT.NONE);
			psbLabel.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_8") + WorkbenchPlugin.colon.getString("COLON"));
			psbLabel.pack();
			psbLabel.setLayoutData(fd);
	
			// Combo for the PSB name
			fd = uih.genFormData(new FormAttachment(profileCombo, margin), null, 
					new FormAttachment(psbLabel, margin), new FormAttachment(100, -margin*4));
			psbCombo = new Combo(composite, SWT.NONE);
			psbCombo.setLayoutData(fd);
			// Stays disabled until modifyText sees a non-empty profile.
			psbCombo.setEnabled(false);
			msgControl.addControl(psbCombo);
	
			// Label for  SQL statements for the translation
			fd = uih.genFormData(new FormAttachment(psbCombo, margin + adjustment), null, 
					new FormAttachment(0, margin), null);
			sqlLabel = new Label(composite, SWT.NONE);
			sqlLabel.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_1") + WorkbenchPlugin.colon.getString("COLON"));
			sqlLabel.pack();
			sqlLabel.setLayoutData(fd);
	
			// Text box for the SQL statements
			fd = uih.genFormData(new FormAttachment(psbCombo, margin), new FormAttachment(45, margin), 
					new FormAttachment(sqlLabel,  margin), new FormAttachment(100, -margin*4));
			sqlStatements = new Text(composite, 2115);
			sqlStatements.setLayoutData(fd);
			sqlStatements.setEnabled(false);
			msgControl.addControl(sqlStatements);
	
			// Label for resulting DL/I statements for the translation
			fd = uih.genFormData(new FormAttachment(sqlStatements, margin + adjustment), null, 
					new FormAttachment(0, margin), null);
			dliLabel = new Label(composite, SWT.NONE);
			dliLabel.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_3") + WorkbenchPlugin.colon.getString("COLON"));
			dliLabel.pack();
			dliLabel.setLayoutData(fd);
	
			// Text box for the DL/I output
			fd = uih.genFormData(new FormAttachment(sqlStatements, margin), 
					new FormAttachment(100, -margin*7), 
					new FormAttachment(dliLabel,  margin), new FormAttachment(100, -margin*4));
			dliCalls = new Text(composite, 2123);
			dliCalls.setLayoutData(fd);
	
			// translation button
			int buttonWidth = Utility.getTextWidth(composite, SWT.NONE,
					WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_2")) + margin ; //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(100, -margin*6), null,
					new FormAttachment(100, -margin*4-buttonWidth-margin), null);
			fd.width = buttonWidth + margin;
	
			translateButton = new Button(composite, SWT.PUSH);
			translateButton.setText(WorkbenchPlugin.labels.getString("SHOW_SQL_TO_DLI_WIZ_2"));
			translateButton.setLayoutData(fd);
			translateButton.setEnabled(false);
	
			// alignControls needs the packed label sizes, and listeners are added before the
			// profile list is filled so selection changes reach modifyText.
			alignControls();
			addListeners();
			initWidgetValues();
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "createTranslationPage(Shell composite)", e);
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createTranslationPage(Shell composite)", new Object[] {  });
		
	}
	
	/**
	 * Uses the widest label plus margin as one shared left edge: labels 60, 80, 40 and 90 wide
	 * give an offset of 95 for all four input controls.
	 */
	private void alignControls() {
		int leftOffset = this.getMaxLabelSize() + margin;
		setFormDataLayout(sqlStatements, leftOffset);
	
		setFormDataLayout(dliCalls, leftOffset);
		setFormDataLayout(profileCombo, leftOffset);
		setFormDataLayout(psbCombo, leftOffset);
	}
	
	private void setFormDataLayout(Control control, int offset) {
		FormData fd = (FormData) control.getLayoutData();
		fd.left = new FormAttachment(0, offset);
		control.setLayoutData(fd);
	}
	
	/**
	 * Sorts the given array in place and returns its last element; the array must not be empty.
	 */
	private int getMaxSize(int[] labelSize) {
		Arrays.sort(labelSize);
		return labelSize[labelSize.length-1];
	}
	
	private int getMaxLabelSize() {
		int[] allLabelSize = new int[] {sqlLabel.getSize().x, dliLabel.getSize().x,  psbLabel.getSize().x, profileLabel.getSize().x};
		return getMaxSize(allLabelSize);
	}
	
	private void initWidgetValues() {
		populateProfileCombo();
	}

	private void populateProfileCombo() {
	}

	/**
	 * The verify listener runs before an edit is applied and the modify listener runs after it, so
	 * the PSB and SQL fields get both checks.
	 */
	private void addListeners() {
		profileCombo.addModifyListener(this);
		psbCombo.addModifyListener(this);
		sqlStatements.addModifyListener(this);
		psbCombo.addVerifyListener(this);
		sqlStatements.addVerifyListener(this);
		translateButton.addSelectionListener(this);
	}
	
	/**
	 * Runs before each edit in the PSB combo or SQL text and clears old messages and output first.
	 * On Enter the edit is dropped and translation runs at once. Otherwise a lowercase key is
	 * uppercased and the PSB is checked; psbExisted sees the combo text as it was before this
	 * edit.
	 */
	public void verifyText(VerifyEvent e) {
		logger.entering(this.getClass().getName(), "verifyText(VerifyEvent e)", new Object[] {  });
		try {
			msgControl.clearValidationMessage(profileCombo);
			msgControl.clearValidationMessage(psbCombo);
			msgControl.clearValidationMessage(sqlStatements);
			dliCalls.setText("");

			if(e.character == SWT.CR) {
				e.text = "";
				// translate to dl/i calls
				dliCalls.setText(translateSQLStatements());
				
			} else {
				// The inserted text is uppercased only when the typed key is a letter a to z.
				if(e.character >= 'a' && e.character <= 'z') {
					// convert to uppercase
					String upperCaseChar = e.text.toUpperCase();
					e.text = upperCaseChar;
				}
				boolean validPsb = psbExisted();
				// enable the sqlStatements only if the psb exists
				sqlStatements.setEnabled(validPsb);
				// psb is not found so give the error message
				if(!psbCombo.getText().trim().isEmpty() && !validPsb) { 
					Object[] inserts = {psbCombo.getText().trim(), profileCombo.getText()};
					msgControl.setValidationMessage(psbCombo,
							Utility.formatMessage(WorkbenchPlugin.errors.getString("CATALOG_IMPORT_ERROR04", inserts)), //$NON-NLS-1$
							IMessageProvider.ERROR);					
				}
			}
		} catch (InvalidInputException ex) {
			// translateSQLStatements attaches the PSB name only when opening the connection fails,
			// so that error is shown on the PSB combo. Other failures come from the SQL itself, so
			// they are shown on the SQL text and the button stays disabled.
			if(ex.getAttrNames().length > 0) {
				msgControl.setValidationMessage(psbCombo, Utility.formatMessage(ex.getMessage()),
						IMessageProvider.ERROR);
				sqlStatements.setEnabled(false);
				
			} else {
				msgControl.setValidationMessage(sqlStatements, Utility.formatMessage(ex.getMessage()),
						IMessageProvider.ERROR);
				translateButton.setEnabled(false);
			}
		} catch(Throwable err) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err);
			logger.error(err);
		}
		logger.exiting(this.getClass().getName(), "verifyText(VerifyEvent e)", new Object[] {  });
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Runs when the translate button is pressed; messages are cleared only after the translation
	 * succeeds.
	 */
	public void widgetSelected(SelectionEvent e) {
		logger.entering(this.getClass().getName(), "widgetSelected(SelectionEvent e)", new Object[] {  });
		try {
			// translate to dl/i calls
			dliCalls.setText(translateSQLStatements());
			msgControl.clearValidationMessage(profileCombo);
			msgControl.clearValidationMessage(psbCombo);
			msgControl.clearValidationMessage(sqlStatements);
		} catch (InvalidInputException ex) {
			dliCalls.setText("");
			if(ex.getAttrNames().length > 0) {
				msgControl.setValidationMessage(psbCombo, Utility.formatMessage(ex.getMessage()),
						IMessageProvider.ERROR);
				sqlStatements.setEnabled(false);
				
			} else {
				msgControl.setValidationMessage(sqlStatements, Utility.formatMessage(ex.getMessage()),
						IMessageProvider.ERROR);
				translateButton.setEnabled(false);
			}
		} catch (Throwable ex) {
			logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", ex);
			logger.error(ex);
		}
		logger.exiting(this.getClass().getName(), "widgetSelected(SelectionEvent e)", new Object[] {  });
	}

	@Override
	public void modifyText(ModifyEvent e) {
		logger.entering(this.getClass().getName(), "modifyText(ModifyEvent e)", new Object[] {  });
		try {
			// A new profile enables the PSB combo if the profile is non-empty, reloads its list
			// and blanks the PSB text. Blanking it lets the later branches clear the SQL text,
			// disable the button and clear the output.
			if(e.widget == profileCombo) {
				// populate psb
				psbCombo.setEnabled(!profileCombo.getText().isEmpty());
				if(psbCombo.isEnabled()) {
					populatePsbCombo();
				}
				psbCombo.setText("");
	
				
			} else if(e.widget == psbCombo) {
				String psbName = psbCombo.getText().trim();
				// SQL entry is allowed only for a non-blank PSB name found in the list.
				sqlStatements.setEnabled(!psbName.isEmpty() && psbExisted());
				if(!psbName.equals(prevPsb)) {
				}
	
				sqlStatements.setText("");
			} 
			else if(e.widget == sqlStatements) {
				// Any text, even spaces only, enables the button; empty text also clears the old
				// output.
				translateButton.setEnabled(!sqlStatements.getText().isEmpty());
				if(!translateButton.isEnabled()) {
					dliCalls.setText("");
				}
			} 
		} catch(Throwable ex) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", ex);
			logger.error(ex);
		}
		logger.exiting(this.getClass().getName(), "modifyText(ModifyEvent e)", new Object[] {  });
		
	}
	
	/**
	 * Loads PSB names only when the profile differs from the last one loaded.
	 * prevProfileConnection is updated before the query, so a failed load is not retried for the
	 * same profile until another profile is chosen or the window is reopened.
	 */
	private  void populatePsbCombo() {
		
		String selectedProfile = profileCombo.getText();
		
		if(!prevProfileConnection.equals(selectedProfile)) {
			psbCombo.removeAll();     
			prevProfileConnection = selectedProfile;
			try {
				// create data source
				createNewDataSource(selectedProfile);
				// create the connection so we can query the IMS catalog
				newJdbcConnection = createConnection("DFSCP000");
				// Names are trimmed because psbExisted compares them with the trimmed combo text.
				Statement st = newJdbcConnection.createStatement();
				ResultSet rs = st.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'PSB'");
				while (rs.next()) {
					psbCombo.add(rs.getString(1).trim());
				}
				rs = st.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'DBD'");
				st.close();
				// The query work is committed before closing, and the field is set to null so
				// later cleanup does not close it again.
				newJdbcConnection.commit();
				newJdbcConnection.close();
				// set to null when the connection is closed
				newJdbcConnection = null;
	
				msgControl.clearValidationMessage(profileCombo);
				msgControl.clearValidationMessage(psbCombo);
				msgControl.clearValidationMessage(sqlStatements);
	
			} catch (SQLException e) {
				// The driver's message is shown on the profile combo after any open connection is
				// closed.
				closeConnection();
				msgControl.setValidationMessage(profileCombo, Utility.formatMessage(e.getMessage()),
						IMessageProvider.ERROR);  
			} catch(InvalidInputException e) {
					// createConnection failed, so no connection is open; a fixed message is shown
					// on the profile combo instead.
					msgControl.setValidationMessage(profileCombo, Utility.formatMessage(WorkbenchPlugin.errors.getString("CATALOG_IMPORT_ERROR03")), //$NON-NLS-1$
							IMessageProvider.ERROR);  
					return;   
			} 
		}
	}

	/**
	 * Does an exact, case-sensitive match of the trimmed combo text against the loaded items; it
	 * returns false when the list is empty.
	 */
	private boolean psbExisted() {
		boolean retVal = false;
		String psbName = "";
		for(int idx = 0; idx < psbCombo.getItemCount(); idx++) {
			psbName = psbCombo.getItem(idx);
			if(psbName.equals(psbCombo.getText().trim())) {
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}

	private void createNewDataSource(String selectedProfile) {
	}

	/**
	 * Does nothing when no connection is held; close errors are ignored and the field is always
	 * cleared.
	 */
	private void closeConnection() {
		if(newJdbcConnection != null) {
			try {
				newJdbcConnection.close();
			} catch (SQLException e) {
				// nothing to report here
			}
			newJdbcConnection = null;
		}
	}

	/**
	 * Used both for the catalog query, with a fixed name, and for translation, with the chosen
	 * PSB. A SQLException from the driver is turned into an InvalidInputException that keeps its
	 * message.
	 */
	private Connection createConnection(String psbName) throws InvalidInputException {
		Connection retVal = null;
		
		prevPsb = "";
		try {
			ds.setDatabaseName(psbName);
			retVal = ds.getConnection();
			prevPsb = psbName;
		return retVal;
	} catch (SQLException e) {
		throw new InvalidInputException(e.getMessage());
	}
	}

	/**
	 * Disables the button while it runs and enables it again only on success; after a failure the
	 * button stays disabled until modifyText sees the SQL text change. The finally block closes
	 * the connection on every path and sets the field to null.
	 */
	private String translateSQLStatements() throws InvalidInputException {
		String retVal = "";
		String psbName = psbCombo.getText().trim();
		translateButton.setEnabled(false);

		try { 
			// create the connection so we can translate the SQL statements
			newJdbcConnection = createConnection(psbName);
			retVal = newJdbcConnection.nativeSQL(sqlStatements.getText());
			
			newJdbcConnection.commit();  
			newJdbcConnection.close();
			
		} catch (SQLException e) {
			throw new InvalidInputException(e.getMessage());
		} catch (InvalidInputException e) {
			// Adding the PSB name marks the failure as a connection problem for the callers' error
			// handling.
			throw new InvalidInputException(e.getMessage(), new String[] { psbName });
		} finally {
			closeConnection();
		}
		
		translateButton.setEnabled(true);
		return retVal;
	}

	/**
	 * Resetting the cached names makes a reopened window reload the PSB list; a connection still
	 * open is committed and closed, and its errors are ignored.
	 */
	public void widgetDisposed(DisposeEvent event) {
		logger.entering(this.getClass().getName(), "widgetDisposed(DisposeEvent e)", new Object[] {  });
		prevProfileConnection = "";
		prevPsb = "";
		if(newJdbcConnection != null) {
			try {
				newJdbcConnection.commit(); 			
				newJdbcConnection.close();
				newJdbcConnection = null;
		} catch (SQLException e) {
			// just discard this error and nothing to report here
		}
		}
		
		// The data source reference is dropped when the window closes.
		ds = null;
		logger.exiting(this.getClass().getName(), "widgetDisposed(DisposeEvent e)", new Object[] {  });

	}

}
