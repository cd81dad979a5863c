package com.ibm.im.ims.workbench.imsdb.connections.properties;

import org.eclipse.osgi.util.NLS;

/**
 * Loads externalized Strings. Provides a constant for each externalized string.
 */
public final class ResourceLoader extends NLS {

    /*
     * Constants
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
                                           + "5655-TDA " + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +

                                           "US Government Users Restricted Rights - Use, duplication or disclosure "
                                           + "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Resolved on the classpath as WorkbenchDSEUI.properties in this package, with locale-suffixed
     * variants chosen for the current locale, so renaming or moving the bundle means changing this
     * constant with it.
     */
    private static final String BUNDLE_NAME = "com.ibm.im.ims.workbench.imsdb.connections.properties.WorkbenchDSEUI"; //$NON-NLS-1$

    static {
        // intialise resource bundle 
        NLS.initializeMessages(BUNDLE_NAME, ResourceLoader.class);
    }

    /**
     * Private so that no instances are made and all access goes through the static fields.
     */
    private ResourceLoader() {
    }

    /**
     * Each field from here on must stay public, static and not final, and its name must match a
     * bundle key exactly; a field with no matching key is set by NLS to a missing-message
     * placeholder and a warning is logged, rather than an exception being thrown.
     */
    public static String SELECT_ALL;

    public static String DESELECT_ALL;

    /**
     * The trailing underscore is part of the field name, so the matching bundle keys must end with
     * it as well or these fields get placeholder text.
     */
    public static String CUI_NEWCW_DISABLE_TRACING_CHECKBOX_UI_;

    public static String CUI_NEWCW_TRACE_DIRECTORY_LABEL_UI_;

    public static String CUI_NEWCW_TRACE_DIRECTORY_BROWSE_BUTTON_UI_;

    public static String CUI_NEWCW_TRACE_FILE_LABEL_UI_;

    public static String CUI_NEWCW_APPEND_CHECKBOX_UI_;

    public static String CUI_NEWCW_TRACE_LEVELS_GROUPBOX_UI_;

    public static String CUI_NEWCW_APPEND_HOVERTEXT;

    public static String CUI_NEWCW_FILENAME_HOVERTEXT;

    public static String IMS_NEWCW_DEFAULT_DBNAME;

    public static String IMS_NEWCW_PROPERTIES_LBL;

    public static String IMS_NEWCW_SCHEMA_LOC_LBL;

    public static String IMS_NEWCW_RADIO_CATALOG_LBL;

    public static String IMS_NEWCW_RADIO_LOCAL_LBL;

    public static String IMS_NEWCW_META_CLASS_LBL;

    public static String IMS_NEWCW_PROJECT_LBL;

    public static String IMS_NEWCW_RADIO_FILE_LBL;

    public static String IMS_NEWCW_CONNECTION_PROP_LBL;

    public static String IMS_NEWCW_DATASTORE_LBL;

    public static String IMS_NEWCW_CONN_NAME_LBL;

    public static String IMS_NEWCW_PORT_LBL;

    public static String IMS_NEWCW_USERID_LBL;

    public static String IMS_NEWCW_PASSWORD_LBL;

    public static String IMS_NEWCW_CURR_SCHEMA_LBL;

    public static String IMS_NEWCW_URL_LBL;

    /**
     * The SUMMARY_DATA_TEXT entries are separate keys from the matching _LBL entries, so changing
     * a label's wording in the bundle leaves its summary text unchanged.
     */
    public static String IMS_NEWCW_RADIO_LOCAL_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_PROJECT_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_RADIO_REMOTE_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_DATASTORE_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_PORT_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_USERID_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_PASSWORD_SUMMARY_DATA_TEXT;

    public static String IMS_NEWCW_URL_SUMMARY_DATA_TEXT;

    /**
     * Each required-field message is looked up on its own key, so adding a new required field
     * needs both a new field here and a new bundle key.
     */
    public static String IMS_NEWCW_VALIDATE_DATABASE_REQ_UI;

    public static String IMS_NEWCW_VALIDATE_DATASTORE_REQ_UI;

    public static String IMS_NEWCW_VALIDATE_HOST_REQ_UI;

    public static String IMS_NEWCW_VALIDATE_PORT_REQ_UI;

    public static String IMS_NEWCW_VALIDATE_USERID_REQ_UI;

    public static String IMS_NEWCW_VALIDATE_PASSWORD_REQ_UI;

    public static String IMS_NEWCW_SAVE_PASSWORD_LBL;

    public static String IMS_NEWCW_HOST_LBL;

    public static String IMS_NEWCW_METADATA_LBL;

    public static String IMS_NEWCW_PSB_LBL;

    public static String IMS_NEWCW_FILELOCATION_LBL;

    public static String IMS_NEWCW_BROWSE_LBL;

    public static String IMS_NEWCW_LINK_SUMMARY_LBL;

    public static String IMS_NEWCW_DRIVER_OPTIONS_TAB_LBL;

    public static String IMS_NEWCW_TRACING_OPTIONS_TAB_LBL;

    public static String IMS_NEWCW_OPTIONAL_TAB_LBL;

    public static String IMS_NEWCW_SSLCONNECTION_LBL;

    public static String IMS_NEWCW_LOGINTIMEOUT_LBL;

    public static String IMS_NEWCW_DATASTORE_HOVERTEXT;

    public static String IMS_NEWCW_HOST_HOVERTEXT;

    public static String IMS_NEWCW_PORT_HOVERTEXT;

    public static String IMS_NEWCW_USER_HOVERTEXT;

    public static String IMS_NEWCW_PASSWORD_HOVERTEXT;

    public static String IMS_NEWCW_CURR_SCHEMA_HOVERTEXT;

    public static String IMS_NEWCW_METADATACLASS_HOVERTEXT;

    public static String IMS_NEWCW_CATALOGPSB_HOVERTEXT;

    public static String IMS_NEWCW_LOGINTIMEOUT_HOVERTEXT;

    public static String IMS_NEWCW_FILELOCATION_HOVERTEXT;

    public static String IMS_NEWCW_PROPERTY_PROJECT;

    public static String IMS_NEWCW_PROPERTY_PSB;

    public static String IMS_NEWCW_PROPERTY_DBVIEW;

    public static String IMS_NEWCW_PROPERTY_FILELOCATION;

    public static String IMS_NEWCW_PROPERTY_METADATACLASS;

    public static String IMS_NEWCW_PROPERTY_CATALOG_PSB;

    public static String IMS_NEWCW_YES;

    public static String IMS_NEWCW_NO;

    public static String IMS_NEWCW_SECONDS_LBL;

    /**
     * NLS loads values as raw text, so any placeholders in these error messages stay literal in
     * the field until a caller formats them.
     */
    public static String IMS_HOST_CONNECTIONS_ERROR_TITLE;

    public static String IMS_METADATA_ERROR_MESSAGE;

    public static String IMS_DRIVER_MISMATCH;

    public static String IMS_PORTNUM_ERROR_MESSAGE;

    public static String IMS_IPADDR_ERROR_MESSAGE;

    public static String IMS_CONNECTION_NAME_ERROR_MESSAGE;

    public static String IMS_NEWCW_PROP_NAME;

    public static String IMS_NEWCW_PROP_VALUE;

    public static String ADDITIONAL_PROPERTIES;

    public static String ADD;

    public static String MOVE_UP;

    public static String MOVE_DOWN;

    public static String REMOVE;

    public static String CLEAR_ALL;

    /**
     * The four numbered keys are independent strings; NLS does not join them, so each one is read
     * as its own field.
     */
    public static String IMS_NEWCW_OPTIONAL_PROPERTIES_1;

    public static String IMS_NEWCW_OPTIONAL_PROPERTIES_2;

    public static String IMS_NEWCW_OPTIONAL_PROPERTIES_3;

    public static String IMS_NEWCW_OPTIONAL_PROPERTIES_4;

    /**
     * These metadata-source keys have no NEWCW part in their names, so their bundle keys must be
     * spelled without it too.
     */
    public static String IMS_METADATASOURCE_LBL;

    public static String IMS_METADATASOURCE_CATALOG;

    public static String IMS_METADATASOURCE_PROJECT;

    public static String IMS_METADATASOURCE_FILE;

    public static String IMS_METADATASOURCE_FILE_NO_PSB;

    public static String IMS_METADATASOURCE_FILE_SELECT_PROJECT;

    public static String IMS_AUTH_CRED_ERROR;
}
