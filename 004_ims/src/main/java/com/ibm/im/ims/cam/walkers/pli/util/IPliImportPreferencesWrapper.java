package com.ibm.im.ims.cam.walkers.pli.util;

import com.ibm.ccl.pli.importer.IPliPreferenceConstants;
import com.ibm.im.ims.cam.walkers.util.IImportPreferencesWrapper;

/**
 *  This interface enables users to customize any individual behavior of the PL/I model walker. It also serves to
 *  abstract whether the PL/I model walker is running in a UI (workspace present) or headless environment. In the UI
 *  environment, the valued associated with PL/I import configuration can be configured through the Workbench
 *  Preferences or programmatically via the {@link com.ibm.ccl.pli.importer.PliPreferenceStore} class. In headless
 *  environment, the enables caller to override the default preference values without making any changes to the
 *  workspace.
 */
public interface IPliImportPreferencesWrapper extends IImportPreferencesWrapper, IPliPreferenceConstants {
   /**
    *  The default margin on the left side for the input record.
    */
   Integer GEN_DEFAULT_MARGIN_LEFT = 2;
   /**
    *  The default margin on the right side for the input record.
    */
   Integer GEN_DEFAULT_MARGIN_RIGHT = 72;
   /**
    *  The default 'not' symbol (used in fielddata statements).
    */
   String GEN_DEFAULT_NOT = "^"; //$NON-NLS-1$
   /**
    *  The default 'or' symbol (used in fielddata statements).
    */
   String GEN_DEFAULT_OR = "|"; //$NON-NLS-1$

   /**
    *  Returns the currency PL/I token (used in fielddata statements).
    *
    *  @return       Returns the currency PL/I token (used in fielddata statements).
    */

   String getCURRENCY();

   /**
    *  Returns the left margin for the input record.
    *
    *  @return       Returns the left margin for the input record.
    */

   Integer leftMargin();

   /**
    *  Returns the right margin for the input record.
    *
    *  @return       Returns the right margin for the input record.
    */
   Integer rightMargin();

   /**
    *  Returns the 'not' symbol (used in fielddata statements).
    *
    *  @return       Returns the 'not' symbol (used in fielddata statements).
    */

   String not();

   /**
    *  Returns the 'or' symbol (used in fielddata statements).
    *
    *  @return       Returns the 'or' symbol (used in fielddata statements).
    */

   String or();

   /**
    *  Returns the concatenated 'or' symbol (used in fielddata statements).
    *
    *  @return       Returns the concatenated 'or' symbol (used in fielddata statements).
    */

   String concat();

   /**
    *  Returns the left margin offset.
    *
    *  @return       Returns the left margin offset.
    */

   Integer leftMarginAsOffs();

   /**
    *  Returns the right margin offset.
    *
    *  @return       Returns the right margin offset.
    */

   Integer rightMarginAsOffs();

}
