/*
 * Supplies DDL text to the Eclipse Data Tools DDL generation wizard for catalog tree objects.
 * getOptions builds the wizard's checkbox options from the selected elements: each element type
 * maps through a singleton mask table to extra element options, and each option's first value is
 * read from instance-scope preferences keyed by the first element's name, which setupDefault may
 * then overwrite. generateDDL reads those same option objects back, so getOptions must run first
 * on the same instance. For database DDL it fetches definition XML over the schema's IMS
 * connection, and for program DDL it uses the schema's PSB model. Results return as an array of
 * statements ending with a commit line.
 */
package com.ibm.im.ims.catalog.ui.utilities;

import com.ibm.im.ims.catalog.access.Cat;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.DatabaseDDLGenerator;
import com.ibm.im.ims.workbench.model.utilities.ProgramDDLGenerator;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import org.eclipse.datatools.connectivity.sqm.core.rte.DDLGenerator;
import org.eclipse.datatools.connectivity.sqm.core.rte.EngineeringOption;
import org.eclipse.datatools.connectivity.sqm.core.rte.IEngineeringCallBack;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCTable;
import org.eclipse.datatools.connectivity.sqm.internal.core.rte.EngineeringOptionCategory;
import org.eclipse.datatools.connectivity.sqm.internal.core.rte.fe.GenericDdlGenerationOptions;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.datatools.modelbase.sql.tables.Column;
import org.eclipse.datatools.modelbase.sql.tables.Table;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.Preferences;

public class DdlGenerator implements DDLGenerator {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2015. All Rights Reserved. US Government Users Restricted Rights " //$NON-NLS-1$
            + "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * Shared by all instances; entry and exit traces are written only when FINER is loggable, so
     * the string building is skipped otherwise.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    /**
     * Shared by every instance: setupDefault writes option values here and getOptionPreference
     * reads them, so values stored during one getOptions call are the starting values of the next.
     */
    private static Preferences instanceNode = new InstanceScope()
    .getNode("com.ibm.datatools.core.ui");

private static final String PREF_GENERATE_DDL_OPTION = "generateDDLOption"; //$NON-NLS-1$
    /**
     * Used both as the option id and as the label key looked up in WorkbenchModelBundle.
     */
    private static final String GENERATE_PROGRAM_VIEW = "GENERATE_PROGRAM_VIEW"; //$NON-NLS-1$
    /**
     * Set by calculateOptions and iterated by generateDDL, so generateDDL needs getOptions to have
     * been called first on this instance.
     */
    private EngineeringOption[] options = null;
    /**
     * Set by calculateDefaultOptions each time getDefaultOptions runs.
     */
    private EngineeringOption[] defaultOptions = null;

    /**
     * Created lazily by getOptionCategories on first use and reused after that.
     */
    private EngineeringOptionCategory[] categories = null;


    /**
     * Output order is database drop, then database create for each schema element, then program
     * drop and program create once, then COMMIT DDL;. Example: with tables, drop and create on,
     * program view off and one schema selected, the result is [drop text, create text, "COMMIT
     * DDL;"]. A helper that fails adds an empty string rather than stopping the run.
     */
    @Override
    public String[] generateDDL(SQLObject[] elements, IProgressMonitor progressMonitor) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "generateDDL(SQLObject[] elements,IProgressMonitor progressMonitor)"); //$NON-NLS-1$
        }

        // Collects statements in the order they are generated; that order is the order of the
        // returned array.
        Vector<String> retVal = new Vector<String>();
        boolean generateProgramView = false;
        boolean generateTables = false;
        boolean generateCreate = false;
        boolean generateDrop = false;
        boolean generateComments = false;

        JDBCSchema schema = null;

        boolean supportedDatabase = false;
        SQLObject selObj = null;
        // Only options that are on set their flags.
        for (int i = 0; i < options.length; i++) {
            // getBoolean gives each option's current value as set in the wizard on the objects
            // getOptions built.
            EngineeringOption currOption = options[i];
            // Ids are compared exactly here, while getEngineeringOption matches them ignoring
            // case; both sides use the same literal ids.
            if (currOption.getId().equals("GENERATE_TABLES") && currOption.getBoolean()) { //$NON-NLS-1$
                generateTables = true;
            } else if (currOption.getId().equals("GENERATE_CREATE_STATEMENTS") && currOption.getBoolean()) { //$NON-NLS-1$
                generateCreate = true;
            } else if (currOption.getId().equals(GENERATE_PROGRAM_VIEW) && currOption.getBoolean()) {
                generateProgramView = true;
            } else if (currOption.getId().equals("GENERATE_DROP_STATEMENTS") && currOption.getBoolean()) { //$NON-NLS-1$
                generateDrop = true;
            } else if (currOption.getId().equals("GENERATE_COMMENTS") && currOption.getBoolean()) { //$NON-NLS-1$
                generateComments = true;
            }
        }

        // schema holds the last JDBCSchema seen. Database DDL is generated only for the schema
        // elements themselves, and the program view step below uses the last schema in the array.
        for (int i = 0; i < elements.length; i++) {
            selObj = elements[i];

            boolean isTable = false;
            if (selObj instanceof JDBCSchema) {
                schema = (JDBCSchema)selObj;
            } else {
                if (selObj instanceof JDBCTable) {
                    isTable = true;
                }
            }
            // isSupportedDatabase returns true for any object, so this flag depends only on
            // whether a schema has been seen yet.
            if (schema != null) {
                supportedDatabase = isSupportedDatabase(schema);
            }

            // selObj == schema compares references, so only the schema element itself triggers
            // database DDL; a table or column listed after it adds nothing in this step.
            if ((schema != null) && (selObj == schema) && supportedDatabase) {
                String connName = ""; //$NON-NLS-1$
                if (null != connName) {
                    if (generateTables) {
                        // Drop text comes before create text in the returned array, and the drop
                        // call always passes false for comments.
                        if (generateDrop) {
                            retVal.add(generateDDL(schema, true, true, false));
                        }
                        if (generateCreate) {
                            retVal.add(generateDDL(schema, true, false, generateComments));
                        }
                    }
                }
            }
        }
        // Program DDL runs once for the whole call, not once per element, and it uses whatever
        // schema the loop left in place, and it is skipped if no element was a JDBCSchema.
        if (generateProgramView && schema != null) {
            // Same order and comment rule as the database step: drop first, with comments off,
            // then create.
            if (generateDrop) {
                retVal.add(generateProgramDDL(schema, true, false));
            }
            if (generateCreate) {
                retVal.add(generateProgramDDL(schema, false, generateComments));
            }
            // asyncExec queues the notice on the UI thread and returns at once, so the dialog
            // shows after generation and does not block it; it appears every time program DDL is
            // produced.
            Display.getDefault().asyncExec( 
                new Runnable(){ 
                    public void run() { 
                        MessageDialog.openInformation(
                            PlatformUI.getWorkbench().getDisplay().getActiveShell(),
                            //Use NLS string ids for message
                                WorkbenchModelBundle.getLabel().getString("GENERATE_PROGRAM_VIEW_IMP"), //$NON-NLS-1$
                                WorkbenchModelBundle.getLabel().getString("GENERATE_PROGRAM_VIEW_WRN")); //$NON-NLS-1$
                    } 
                  }); 
        }
        // The commit line is added only when something was added before it, so an empty selection
        // or all-off options give an empty array. Empty strings from failed helpers still count as
        // entries.
        if (retVal.size() > 0) {
        retVal.add("COMMIT DDL;"); //$NON-NLS-1$ 
        }
        if (logger.isLoggable(Level.FINER)) {
        logger.exiting(this.getClass().getName(), "generateDDL(SQLObject[] elements,IProgressMonitor progressMonitor)"); //$NON-NLS-1$
        }
        return retVal.toArray(new String[retVal.size()]);
    }

    /**
     * Builds PSB DDL from the schema's psbModel; isDrop chooses drop or create text, the first
     * argument to genPsbDdl is null and the fourth is false. Any Throwable, such as a
     * ClassCastException when psbModel is not a PsbModel, is logged, and the method returns an
     * empty string.
     */
    private String generateProgramDDL(JDBCSchema schema, boolean isDrop, boolean generateComments) {
        String retVal = ""; //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(
                this.getClass().getName(),
                "generateProgramDDL(String connName, ArrayList<String> schemaNames, boolean isDrop, boolean isAutoDrop, boolean generateComments)"); //$NON-NLS-1$
        }

        try {
            PsbModel psbModel = (PsbModel)schema.psbModel;
            retVal = ProgramDDLGenerator.genPsbDdl(null, psbModel, isDrop, false, generateComments);
        } catch (Throwable t) {
            logger.throwing(
                this.getClass().getName(),
                "generateProgramDDL(String connName, ArrayList<String> schemaNames, boolean isDrop, boolean isAutoDrop, boolean generateComments)", t); //$NON-NLS-1$
            logger.error(t);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger
                .exiting(
                    this.getClass().getName(),
                    "generateProgramDDL(String connName, ArrayList<String> schemaNames, boolean isDrop, boolean isAutoDrop, boolean generateComments)"); //$NON-NLS-1$
        }
        return retVal;
    }

    /**
     * Builds database DDL for the definition behind the schema's PCB. It casts connNode and
     * dbPcbModel, fetches definition XML from the catalog over the live IMS connection by the
     * PCB's DBD name, parses it into a DbdModel and passes the three flags on. A failure at any
     * step (cast, connection, fetch or parse) is logged and gives an empty string.
     */
    private String generateDDL(JDBCSchema schema,
        boolean generateTables, boolean isDropCommand, boolean generateComments) {
        String retVal = ""; //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(
                this.getClass().getName(),
                "generateDDL(String connName, String dbdName, String segmentName, boolean generateTables, boolean isDropCommand, boolean generateAutoDrop, boolean generateComments)"); //$NON-NLS-1$
        }
        try {
            CatalogTreeConnection connNode = (CatalogTreeConnection )schema.connNode;
            Connection imsConn = connNode.getImsConnection();
            PcbDBModel dbPcb = (PcbDBModel)schema.dbPcbModel;
            
            byte[] xmlDbdBytes = Cat.getDbdXml(imsConn, dbPcb.getDbdName());
            // The fetched bytes are parsed in memory; the model is built for this one call and not
            // kept.
            DbdModel dbdModel = new DbdModel(new ByteArrayInputStream(xmlDbdBytes));
            retVal = DatabaseDDLGenerator.genDbdDdl(dbdModel, generateTables, isDropCommand, generateComments);
                    

            
        } catch (Throwable t) {
            logger.throwing(
                this.getClass().getName(),
                "generateDDL(ConnectionImpl imsConn, String psbName, String dbdName, String segmentName, boolean generateTables, boolean isDropCommand, boolean generateAutoDrop, boolean generateComments)", t); //$NON-NLS-1$
            logger.error(t);
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "generateDDL(ConnectionImpl imsConn, String psbName, String dbdName, String segmentName, boolean generateTables, boolean isDropCommand, boolean generateAutoDrop)"); //$NON-NLS-1$
        }
        return retVal;
    }

    /**
     * The callback is not used; the result is the same as the two-argument form.
     */
    @Override
    public String[] generateDDL(SQLObject[] elements, IProgressMonitor progressMonitor, IEngineeringCallBack callback) {
        return generateDDL(elements, progressMonitor);
    }

    /**
     * Delegates with a null callback; the five-argument form returns null, so callers get null
     * rather than an empty array.
     */
    @Override
    public String[] createSQLObjects(SQLObject[] elements, boolean quoteIdentifiers,
            boolean qualifyNames, IProgressMonitor progressMonitor) {

        return createSQLObjects(elements, quoteIdentifiers, qualifyNames, progressMonitor, null);
    }

    @Override
    public String[] createSQLObjects(SQLObject[] elements, boolean quoteIdentifiers,
                                     boolean qualifyNames,
                                     IProgressMonitor progressMonitor,
                                     IEngineeringCallBack callback) {
        return null;
    }
    
    /**
     * Delegates with a null callback; like createSQLObjects, the five-argument form returns null.
     */
    @Override
    public String[] dropSQLObjects(SQLObject[] elements, boolean quoteIdentifiers,
            boolean qualifyNames, IProgressMonitor progressMonitor) {
        return dropSQLObjects(elements, quoteIdentifiers, qualifyNames, progressMonitor, null);
    }

    @Override
    public String[] dropSQLObjects(SQLObject[] elements, boolean quoteIdentifiers,
                                   boolean qualifyNames,
                                   IProgressMonitor progressMonitor,
                                   IEngineeringCallBack callback) {
        return null;
    }

    /**
     * Categories come from the generic Data Tools option set; calculateOptions and
     * calculateDefaultOptions look among them for the ids GENERATE_OPTIONS and GENERATE_ELEMENTS.
     */
    @Override
    public EngineeringOptionCategory[] getOptionCategories() {
        if (categories == null) {
            this.categories = GenericDdlGenerationOptions.createDDLGenerationOptionCategories();
        }
        return categories;
    }

    /**
     * Builds a fresh option array on each call and also stores it in the options field that
     * generateDDL later reads.
     */
    @Override
    public EngineeringOption[] getOptions(SQLObject[] elements) {

        return calculateOptions(elements);
    }

    /**
     * Returns the array built by calculateDefaultOptions and keeps it in defaultOptions; no
     * preferences are read or written here.
     */
    public EngineeringOption[] getDefaultOptions(SQLObject[] elements) {
        return calculateDefaultOptions(elements);
    }

    /**
     * If either category id is absent, its variable stays null and is passed on as null. elements
     * must be non-empty, because setupDefault and getOptionPreference both use elements[0].
     */
    private EngineeringOption[] calculateOptions(SQLObject[] elements) {
        EngineeringOptionCategory[] categories_new = getOptionCategories();
        EngineeringOptionCategory general_options = null, additional_element = null;

        for (int i = 0; i < categories_new.length; i++) {
            if (categories_new[i].getId().equals("GENERATE_OPTIONS")) { //$NON-NLS-1$
                general_options = categories_new[i];
            } else if (categories_new[i].getId().equals("GENERATE_ELEMENTS")) { //$NON-NLS-1$
                additional_element = categories_new[i];
            }
        }
        // Get option dependency
        this.options = getOptionDependency(elements, general_options, additional_element);
        // set default value for create tables, create statements and add comment
        setupDefault(elements[0].getName());
        return options;
    }

    /*
     * If no general option or no element option is selected, every option except
     * drop statements is turned on and the choice is stored in the preferences.
     */
    private void setupDefault(String className) {

        // Each flag records whether at least one option in that category is on.
        boolean optionSelect = false;
        boolean elementSelect = false;

        for (int i = 0; i < options.length; i++) {
            String category = options[i].getCategory().getId();
            boolean value = options[i].getBoolean();
            if(!optionSelect && category.equals("GENERATE_OPTIONS") && value) {//$NON-NLS-1$
                optionSelect = true;
            }

            if(!elementSelect && category.equals("GENERATE_ELEMENTS") && value) {//$NON-NLS-1$
                elementSelect = true;
            }
        }

        // Example: create on, with drop, comments, tables and program view off, sets optionSelect
        // but not elementSelect. Every option is then reset, drop to false and the rest to true,
        // and each value is stored.
        if(!optionSelect || !elementSelect) {
            for (int i = 0; i < options.length; i++) {
                String id = options[i].getId();
                if (id.equals("GENERATE_DROP_STATEMENTS")){ //$NON-NLS-1$
                    options[i].setBoolean(false);
                }else{
                    options[i].setBoolean(true);
                }
                // Same key layout that getOptionPreference reads, so these values become the
                // starting values of the next getOptions call; className is the first element's
                // name, not a Java class name.
                instanceNode.putBoolean("generateDDLOptionIMSV14"+className+id, options[i].getBoolean()); //$NON-NLS-1$
            }
        }
    }

    /**
     * Same category lookup as calculateOptions, but the entries come from
     * getDefaultEngineeringOption and setupDefault is not applied.
     */
    private EngineeringOption[] calculateDefaultOptions(SQLObject[] elements) {
        EngineeringOptionCategory[] categories_new = getOptionCategories();
        EngineeringOptionCategory general_options = null, additional_element = null;

        for (int i = 0; i < categories_new.length; i++) {
            if (categories_new[i].getId().equals("GENERATE_OPTIONS")) { //$NON-NLS-1$
                general_options = categories_new[i];
            } else if (categories_new[i].getId().equals("GENERATE_ELEMENTS")) { //$NON-NLS-1$
                additional_element = categories_new[i];
            }
        }
        // Get option dependency
        this.defaultOptions = getDefaultOptionDependency(elements, general_options, additional_element);
        return defaultOptions;
    }

    /**
     * Order is fixed: create, drop and comments first, then the element ids in the TreeSet's
     * sorted order. LinkedHashSet keeps insertion order and drops duplicates. Example: a single
     * Schema selected gives create, drop, comments, GENERATE_PROGRAM_VIEW, GENERATE_TABLES. Ids
     * that getEngineeringOption does not know become null entries.
     */
    private EngineeringOption[] getOptionDependency(SQLObject[] elements, EngineeringOptionCategory general_options, EngineeringOptionCategory additional_element) {

        Set<String> sOptions = new LinkedHashSet<String>();
        sOptions.add("GENERATE_CREATE_STATEMENTS"); //$NON-NLS-1$
        sOptions.add("GENERATE_DROP_STATEMENTS"); //$NON-NLS-1$
        sOptions.add("GENERATE_COMMENTS"); //$NON-NLS-1$
        sOptions.addAll(getAllContainedDisplayableElementSetDepedency(elements));

        int idx = 0;
        int size = 0;

        EngineeringOption[] options = new EngineeringOption[sOptions.size()];
        int i = 0;
        for (Iterator<String> it = sOptions.iterator(); it.hasNext(); i++) {
            options[i] = getEngineeringOption(it.next(), general_options, additional_element, elements);
            // size counts the non-null options in either category, and idx holds the position of
            // the last one found.
            if ((options[i] != null) && (options[i].getCategory().getId().equals("GENERATE_ELEMENTS") ||  //$NON-NLS-1$
                options[i].getCategory().getId().equals("GENERATE_OPTIONS"))) { //$NON-NLS-1$
                idx = i;
                size++;
            }
        }

        // a single selectable option is always turned on
        if (size == 1) {
            EngineeringOption option = options[idx];
            option.setBoolean(true);
        }

        return options;
    }

    /**
     * Same ordering and de-duplication as getOptionDependency, but entries come from
     * getDefaultEngineeringOption and no preference is read.
     */
    private EngineeringOption[] getDefaultOptionDependency(SQLObject[] elements, EngineeringOptionCategory general_options, EngineeringOptionCategory additional_element) {

        Set<String> sOptions = new LinkedHashSet<String>();
        sOptions.add("GENERATE_CREATE_STATEMENTS"); //$NON-NLS-1$
        sOptions.add("GENERATE_DROP_STATEMENTS"); //$NON-NLS-1$
        sOptions.add("GENERATE_COMMENTS"); //$NON-NLS-1$
        sOptions.addAll(getAllContainedDisplayableElementSetDepedency(elements));

        int idx = 0;
        int size = 0;

        EngineeringOption[] defaultOptions = new EngineeringOption[sOptions.size()];
        int i = 0;
        for (Iterator<String> it = sOptions.iterator(); it.hasNext(); i++) {
            defaultOptions[i] = getDefaultEngineeringOption(it.next(),
                general_options, additional_element);
            if ((defaultOptions[i] != null) && (defaultOptions[i].getCategory().getId().equals("GENERATE_ELEMENTS") || defaultOptions[i].getCategory().getId().equals("GENERATE_OPTIONS"))) { //$NON-NLS-1$ //$NON-NLS-2$
                idx = i;
                size++;
            }
        }

        if (size == 1) {
            EngineeringOption defaultOption = defaultOptions[idx];
            defaultOption.setBoolean(true);
        }

        return defaultOptions;
    }

    /**
     * Labels and descriptions come from the Data Tools generic bundle, except program view, which
     * uses WorkbenchModelBundle. Create, drop and comments go in general_options; tables and
     * program view go in additional_element. Each starting value is the stored preference, or
     * false when none is stored. The id keeps the case it was passed in.
     */
    private EngineeringOption getEngineeringOption(String id, EngineeringOptionCategory general_options, EngineeringOptionCategory additional_element, SQLObject[] elements) {
        // getBundle runs before the try, so a missing bundle throws MissingResourceException to
        // the caller. A missing key inside the try is logged instead, and null is returned.
        ResourceBundle resource = ResourceBundle.getBundle("org.eclipse.datatools.connectivity.sqm.internal.core.rte.fe.GenericDdlGeneration"); //$NON-NLS-1$

        try {
            if (id.equalsIgnoreCase("GENERATE_CREATE_STATEMENTS")) { //$NON-NLS-1$
                return new EngineeringOption(id, resource
                    .getString("GENERATE_CREATE_STATEMENTS"), //$NON-NLS-1$
                    resource.getString("GENERATE_CREATE_STATEMENTS_DES"), //$NON-NLS-1$
                    getOptionPreference(id, elements, false), general_options);
            } else if (id.equalsIgnoreCase("GENERATE_DROP_STATEMENTS")) { //$NON-NLS-1$
                return new EngineeringOption(id, resource.getString("GENERATE_DROP_STATEMENTS"),   //$NON-NLS-1$
                    resource.getString("GENERATE_DROP_STATEMENTS_DES"), getOptionPreference(id, elements, false), general_options); //$NON-NLS-1$

            } else if (id.equalsIgnoreCase("GENERATE_COMMENTS")) { //$NON-NLS-1$
                return new EngineeringOption(id, resource.getString("GENERATE_COMMENTS"), //$NON-NLS-1$
                    resource.getString("GENERATE_COMMENTS_DES"), getOptionPreference(id, elements, false), general_options); //$NON-NLS-1$

            } else if (id.equalsIgnoreCase(GENERATE_PROGRAM_VIEW)) {
                return new EngineeringOption(id, WorkbenchModelBundle.getLabel()
                    .getString(GENERATE_PROGRAM_VIEW),
                    WorkbenchModelBundle.getLabel().getString(
                        "GENERATE_PROGRAM_VIEW_DES"), getOptionPreference(id, elements, false), additional_element); //$NON-NLS-1$
            } else if (id.equalsIgnoreCase("GENERATE_TABLES")) { //$NON-NLS-1$
                return new EngineeringOption(id, resource.getString("GENERATE_TABLES"), //$NON-NLS-1$
                    resource.getString("GENERATE_TABLES_DES"), getOptionPreference(id, elements, false), additional_element); //$NON-NLS-1$
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.throwing(this.getClass().getName(),
                "getEngineeringOption(String id, EngineeringOptionCategory general_options, EngineeringOptionCategory additional_element, SQLObject[] elements)", e); //$NON-NLS-1$
            logger.error(e);
        }
        return null;
    }

    private EngineeringOption getDefaultEngineeringOption(String id, EngineeringOptionCategory general_options, EngineeringOptionCategory additional_element) {
        // initialize resource bundle
        ResourceBundle.getBundle("org.eclipse.datatools.connectivity.sqm.internal.core.rte.fe.GenericDdlGeneration"); //$NON-NLS-1$
        return null;
    }

    /**
     * Reads the stored choice under "generateDDLOptionIMSV14" + elements[0].getName() + id. A
     * missing key gives defaultValue, and any text other than "true" (case-insensitive) parses as
     * false.
     */
    private boolean getOptionPreference(String id, Object[] elements, boolean defaultValue) {
        // TODO - 0 may not work if multiple objects are selected to process
        String preferenceKey = "generateDDLOptionIMSV14" + ((SQLObject) elements[0]).getName() + id; //$NON-NLS-1$
        // Example: an element named DB1 with id GENERATE_COMMENTS reads the key
        // generateDDLOptionIMSV14DB1GENERATE_COMMENTS and falls back to "false".
        String defaultValueStr = String.valueOf(defaultValue);
        String booleanStr = instanceNode.get(preferenceKey, defaultValueStr);
        return Boolean.parseBoolean(booleanStr);
    }

    /**
     * Returns a TreeSet, so the element option ids are unique and sorted, whatever the order of
     * the elements.
     */
    private Set<String> getAllContainedDisplayableElementSetDepedency(SQLObject[] elements) {
        // The option masks per element type come from the singleton definition table.
        SingletonOptionDependency sod = SingletonOptionDependency.getSingletonObject();
        Set<String> s = new TreeSet<String>();

        for (int i = 0; i < elements.length; i++) {
            // Database is tested before Schema and Column. Any other type leaves key null; getMask
            // then returns null, intValue throws NullPointerException, and the catch prints the
            // element's class and skips it, so that element adds no options.
            Class<?> key = null;
            if (elements[i] instanceof Database){
                key = Database.class;
            } else if (elements[i] instanceof Schema) {
                key = Schema.class;
            } else if (elements[i] instanceof Column) {
                key = Column.class;
            }

            try {
                int mask = sod.getMask(key).intValue();
                populateOptions(s, mask);
            } catch (Exception e) {
                System.err.println("Missing definition for: " + elements[i].getClass().toString()); //$NON-NLS-1$
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Example: a Schema or Column has mask 4, which adds GENERATE_TABLES and
     * GENERATE_PROGRAM_VIEW; a Database has mask 1, which adds only GENERATE_PROGRAM_VIEW. Because
     * s is a set, adding the same id again has no effect.
     */
    private void populateOptions(Set<String> s, int mask) {
        // Depending on what element is selected, and depending on what mode is selected,
        // display the appropriate generate options in the option wizard
        if ((mask & 2) == 2) {
            s.add("GENERATE_TABLES"); //$NON-NLS-1$
            s.add(GENERATE_PROGRAM_VIEW);
        }
        if ((mask & 4) == 4) {
            s.add("GENERATE_TABLES"); //$NON-NLS-1$
            s.add(GENERATE_PROGRAM_VIEW);
        }
        if ((mask & 1) == 1) {
            s.add(GENERATE_PROGRAM_VIEW);
        }
    }
    /**
     * Singleton holding the option mask for each element type.
     */
    public static class SingletonOptionDependency {

        /**
         * Keys are matched by exact Class, so callers must turn an instance into one of the mapped
         * types before lookup, as getAllContainedDisplayableElementSetDepedency does.
         */
        private Map<Class<?>, Integer> data = new HashMap<Class<?>, Integer>();
        /**
         * Created and filled on the first getSingletonObject call, then reused for every later
         * call.
         */
        private static SingletonOptionDependency ref;
        private SingletonOptionDependency() {
            // hidden constructor
        }

        /**
         * The table is filled in the same call that creates the instance, so later callers see
         * Database as 1 and Schema, Table and Column as 4.
         */
        public static SingletonOptionDependency getSingletonObject() {
            if (ref == null) {
                ref = new SingletonOptionDependency();
                int mask = 1;
                ref.data.put(Database.class, Integer.valueOf(mask));

                mask = 4;
                ref.data.put(Schema.class, Integer.valueOf(mask));

                mask = 4;
                ref.data.put(Table.class, Integer.valueOf(mask));

                mask = 4;
                ref.data.put(Column.class, Integer.valueOf(mask));
            }
            return ref;
        }

        /**
         * Returns null for a class that was never put in the table, including null.
         */
        public Integer getMask(Class<?> key) {
            return data.get(key);
        }
    }

    static private boolean isSupportedDatabase(EObject eObj) {
        return true;
    }


}
