package com.ibm.im.ims.cam.walkers.pli.util;

import com.ibm.ccl.pli.importer.PliPreferenceStore;
import com.ibm.im.ims.cam.walkers.util.ImportPreferencesWrapper;

import java.util.Map;

/**
 *  The default implementation for the {@link com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper}
 *  interface. It obtains the values of the PL/I import configuration and lets callers override them where
 *  appropriate.
 */
public class PliImportPreferencesWrapper extends ImportPreferencesWrapper implements IPliImportPreferencesWrapper {
   /**
    *  The copyright notice.
    */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    *  Constructs a new PliImportPreferencesWrapper
    *
    *  @param overrideValues The set override values at construction.
    */
   public PliImportPreferencesWrapper(Map<String, Object> overrideValues) {
      // A null map passes through the superclass setter, which replaces it with an empty map, so
      // lookups never need a null check.
      setOverrideValues(overrideValues);
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.util.ImportPreferencesWrapper#getDefaultValuesImpl().
    */
   @Override
   protected Map<String, Object> getDefaultValuesImpl() {
      // Defaults come from the PL/I preference store. They are the third source checked, after
      // overrides and workspace values.
      return PliPreferenceStore.getDefaultValues();
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.util.ImportPreferencesWrapper#getWorkspaceValuesImpl().
    */
   @Override
   protected Map<String, Object> getWorkspaceValuesImpl() {
      return PliPreferenceStore.getValues();
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#getCURRENCY().
    */
   @Override
   public String getCURRENCY() {
      // The fallback is empty, and getPrefStrVal treats an empty stored value as missing, so a
      // blank currency setting yields the empty string.
      String val = getPrefStrVal("com.ibm.ccl.pli.PLI_CURRENCY", ""); //$NON-NLS-1$ //$NON-NLS-2$
      return val;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#leftMargin().
    */
   @Override
   public Integer leftMargin() {
      return getPrefIntVal("com.ibm.ccl.pli.PLI_MARGIN_LEFT", GEN_DEFAULT_MARGIN_LEFT); //$NON-NLS-1$
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#leftMarginAsOffs().
    */
   @Override
   public Integer leftMarginAsOffs() {
      // This converts the 1-based column to a 0-based offset. For example, the default left margin
      // 2 gives offset 1, and the right margin 72 gives offset 71.
      return leftMargin() - 1;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#rightMargin().
    */
   @Override
   public Integer rightMargin() {
      return getPrefIntVal("com.ibm.ccl.pli.PLI_MARGIN_RIGHT", GEN_DEFAULT_MARGIN_RIGHT); //$NON-NLS-1$
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#rightMarginAsOffs().
    */
   @Override
   public Integer rightMarginAsOffs() {
      return rightMargin() - 1;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#not().
    */
   @Override
   public String not() {
      String val = getPrefStrVal("com.ibm.ccl.pli.PLI_NOT", GEN_DEFAULT_NOT); //$NON-NLS-1$
      // Only the first character of a longer configured symbol is kept, so the result is at most
      // one character long. An empty setting has already been replaced by the default.
      if (val.length() > 1) {
         val = val.substring(0, 1);
      }
      return val;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#or().
    */
   @Override
   public String or() {
      String val = getPrefStrVal("com.ibm.ccl.pli.PLI_OR", GEN_DEFAULT_OR); //$NON-NLS-1$
      if (val.length() > 1) {
         val = val.substring(0, 1);
      }
      return val;
   }

   /* (non-Javadoc).
    *  @see com.ibm.im.ims.cam.walkers.pli.util.IPliImportPreferencesWrapper#concat().
    */
   @Override
   public String concat() {
      // The concatenation token is the chosen 'or' character written twice. For example, "|" gives
      // "||".
      return or() + or();
   }
}
