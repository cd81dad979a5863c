/*
 * Builds the Eclipse property-sheet view of a whole DBD, choosing which fields to show from its
 * access type. getPropertyDescriptors always lists name, timestamp, access, encoding and remarks.
 * It adds a user-version field for HIDAM, HDAM, PHDAM, PHIDAM and DEDB, then adds fields specific
 * to each access type. For a DEDB with areas it also appends one descriptor per area and records
 * each AreaStmt in areaMap under its DD1 name. getPropertyValue resolves the fixed labels through
 * DbdModel and DBDSourceGenerator, and turns any other id into a nested AreaProperties via
 * areaMap, so descriptors must be fetched before area values can be found.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DbdProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private DbGEFModel dbdGEFModel;
	/**
	 * This map is filled as a side effect of getPropertyDescriptors and read by getPropertyValue.
	 * Entries are never removed. A later area with the same DD1 name replaces the earlier one, so
	 * both descriptors then resolve to the later area.
	 */
	private HashMap<String, AreaStmt> areaMap = new HashMap<String, AreaStmt>();

	/**
	 * These labels follow the same scheme as the area properties: the untranslated part is cut to
	 * a fixed length (six here, up to nineteen below). A shorter resource string makes class
	 * initialization fail.
	 */
	private static final String NAME = WorkbenchPlugin.labels.getString("WB022") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB001").substring(0,6);

	private static final String ACCESS = WorkbenchPlugin.labels.getString("WB023") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB002").substring(0,8);

	private static final String DATXEXIT = WorkbenchPlugin.labels.getString("WB019") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB011").substring(0,19);

	private static final String PASSWD = WorkbenchPlugin.labels.getString("WB027") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB003").substring(0,8);

	private static final String VERSION = WorkbenchPlugin.labels.getString("WB003") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB004").substring(0,9);

	private static final String EXIT = WorkbenchPlugin.labels.getString("WB028") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB005");

	private static final String RMNAME = WorkbenchPlugin.labels.getString("WB041") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB007").substring(0,8);;

	private static final String PSNAME = WorkbenchPlugin.labels.getString("WB018") + " " + 
			WorkbenchPlugin.noxlatlabels.getString("WB006").substring(0,8);

	private static final String ENCODING = WorkbenchPlugin.labels.getString("WB027A") + " (" + 
			WorkbenchPlugin.noxlatlabels.getString("WB477") + ")";

	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") + " (" + 
			WorkbenchPlugin.noxlatlabels.getString("WB478") + ")";

	private static final String DBVER = WorkbenchPlugin.labels.getString("WB120") + " (" + 
			WorkbenchPlugin.noxlatlabels.getString("WB500") + ")";	
	
	private static final String TIMESTAMP = WorkbenchPlugin.labels.getString("WB121");

	public DbdProperties(DbGEFModel dbdGEFModel) {
		this.dbdGEFModel = dbdGEFModel;
	}

	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {

		// Descriptors are rebuilt from the current model on every call, so a changed access type
		// changes the list the next time the sheet asks.
		DbdModel dbdModel = dbdGEFModel.getDbdModel();
		DBDConstants accessType = dbdModel.getAccessType();
		// prefix stays empty and numberOfAreas stays zero except for a DEDB with a non-null area
		// list. The "1 - " and "2 - " prefixes keep the DBD category ahead of the area category
		// when the sheet sorts categories by name.
		String prefix = "";
		int numberOfAreas = 0;

		Vector<String> datamgrHeader = new Vector<String>();

		datamgrHeader.add(NAME);
		datamgrHeader.add(TIMESTAMP);
		datamgrHeader.add(ACCESS);	
		datamgrHeader.add(ENCODING);	
		datamgrHeader.add(REMARKS);
				
		// Any exception inside, such as a null access type failing on equals, is logged and the
		// method returns null.
		try {
		if (accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.HDAM)
				||accessType.equals(DBDConstants.PHDAM)
				|| accessType.equals(DBDConstants.PHIDAM)
				||accessType.equals(DBDConstants.DEDB)) {

			// For example, PHDAM gets the five common fields, this one, and six more below, for
			// twelve descriptors.
			datamgrHeader.add(DBVER);
		}

		if (accessType.equals(DBDConstants.HSAM)) {
			datamgrHeader.add(DATXEXIT);
		} else if (accessType.equals(DBDConstants.INDEX)
				|| accessType.equals(DBDConstants.PSINDEX)
				|| accessType.equals(DBDConstants.GSAM)) {
			datamgrHeader.add(DATXEXIT);
			datamgrHeader.add(PASSWD);
		} else if (accessType.equals(DBDConstants.HIDAM)
				|| accessType.equals(DBDConstants.HISAM)
				|| accessType.equals(DBDConstants.SHSAM)
				|| accessType.equals(DBDConstants.SHISAM)) {
			// This branch is reached for HIDAM as well as HISAM, SHSAM and SHISAM, so all four
			// share these four fields.
			datamgrHeader.add(DATXEXIT);
			datamgrHeader.add(PASSWD);
			datamgrHeader.add(EXIT);
			datamgrHeader.add(VERSION);
		} else if (accessType.equals(DBDConstants.DEDB)) {
			// DEDB shows no data-exit or password fields; its areas are added separately after the
			// loop.
			datamgrHeader.add(EXIT);
			datamgrHeader.add(VERSION);
			datamgrHeader.add(RMNAME);
			
			if (dbdModel.getAreaList() != null) {
				// Only a non-null area list switches on the numbered categories. An empty list
				// still sets the prefix but adds no area descriptors.
				prefix = "1" + " - ";
				numberOfAreas = dbdModel.getAreaList().size();
			}
			
		} else if (accessType.equals(DBDConstants.HDAM)) {
			datamgrHeader.add(DATXEXIT);
			datamgrHeader.add(PASSWD);
			datamgrHeader.add(EXIT);
			datamgrHeader.add(VERSION);
			datamgrHeader.add(RMNAME);
		} else if (accessType.equals(DBDConstants.PHDAM)) {
			datamgrHeader.add(DATXEXIT);
			datamgrHeader.add(PASSWD);
			datamgrHeader.add(EXIT);
			datamgrHeader.add(VERSION);
			datamgrHeader.add(RMNAME);
			datamgrHeader.add(PSNAME);
		} else if (accessType.equals(DBDConstants.PHIDAM)) {
			datamgrHeader.add(DATXEXIT);
			datamgrHeader.add(PASSWD);
			datamgrHeader.add(EXIT);
			datamgrHeader.add(VERSION);
			datamgrHeader.add(PSNAME);
		} 

		// The array holds the header fields plus one slot per area. A DEDB with three areas has
		// nine header fields plus three areas, so twelve slots.
		IPropertyDescriptor[] descriptors = new IPropertyDescriptor[datamgrHeader.size() + numberOfAreas];
		int i = 0;		
		// i is declared outside the loop because it ends equal to the header count and then serves
		// as the next free slot for area descriptors.
		for (i = 0; i < datamgrHeader.size(); i++) {
			PropertyDescriptor descriptor = new PropertyDescriptor(datamgrHeader.get(i),
					datamgrHeader.get(i));
			descriptor.setCategory(prefix + WorkbenchPlugin.labels.getString("WB448")); 
			descriptors[i] = descriptor;			
		}		
		
		// DEDB areas are appended after the DBD descriptors, keyed by their DD1 name
		if (accessType.equals(DBDConstants.DEDB) && numberOfAreas > 0) {
			// The digit count of the area total sets the zero-padding width. Twelve areas give
			// width 2 and labels ending 01 to 12, so they sort in numeric order.
			int length = String.valueOf(numberOfAreas).length();
			for (int j = 0; j < numberOfAreas; j++) {
				AreaStmt areaStmt = dbdModel.getAreaList().get(j);
				// The DD1 name is both the descriptor id and the areaMap key, which is how
				// getPropertyValue later finds this AreaStmt.
				final String key = areaStmt.getDd1();
				areaMap.put(key, areaStmt);
				PropertyDescriptor descriptor = new PropertyDescriptor(key, 
						String.format(WorkbenchPlugin.labels.getString("WB483") + " %0" + String.valueOf(length) + "d", j + 1));
				descriptor.setCategory("2" + " - " + WorkbenchPlugin.labels.getString("WB482") + " " + 
						WorkbenchPlugin.noxlatlabels.getString("WB018"));
				// The value cell shows the DD1 name in brackets instead of the text of the nested
				// AreaProperties object.
				descriptor.setLabelProvider(new LabelProvider(){
					@Override
					public String getText(Object element) {
						return "[" + key + "]"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				});
				descriptors[i++] = descriptor;				
			}		
		}
		return descriptors;

		}catch( Exception e){
			logger.throwing(this.getClass().getName(), "getPropertyDescriptors()", e); //$NON-NLS-1$
			logger.error(e);
		}
		// This line is reached only after an exception, and callers then receive null instead of a
		// descriptor array.
		return null;

	}

	public Object getPropertyValue(Object property) {

		// Ids are compared with equals, so a null property throws NullPointerException. Ids that
		// match no label fall through to the area lookup at the end.
		DbdModel dbdModel = dbdGEFModel.getDbdModel();

		if (property.equals(NAME)) {
			return dbdModel.getDBDName();
		} else if (property.equals(ACCESS)) {
			return DBDSourceGenerator.getACCESSString(dbdModel);
		} else if (property.equals(ENCODING)) {
			// Encoding falls back in order: the model's own value, then the workbench preference,
			// then the fixed default "Cp1047" when both are null or empty.
			String encoding = dbdModel.getEncoding();
			if( encoding == null || encoding.isEmpty()) {
				encoding=WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
				if(encoding == null || encoding.isEmpty()) {
					encoding = "Cp1047";
				}
			}
			return encoding;
		} else if (property.equals(REMARKS)) {
			return dbdModel.getRemarks();
		} else if (property.equals(DATXEXIT)) {
			// Yes/no model values become translated YES or NO labels, or an empty string when
			// unset.
			return getLongName(dbdModel.getDatxexit());
		} else if (property.equals(PASSWD)) {
			return getLongName(dbdModel.getPassword());
		} else if (property.equals(VERSION)) {
			return dbdModel.getVersion();
		} else if (property.equals(EXIT)) {
			return DBDSourceGenerator.getDBDEXITString(dbdModel);
		} else if (property.equals(RMNAME)) {
			// RMNAME text is generated one way for DEDB and another way for the other access types
			// that show it.
			if (dbdModel.getAccessType().equals(DBDConstants.DEDB)) {
				return DBDSourceGenerator.getDedbRMNAMEString(dbdModel);
			} else {
				return DBDSourceGenerator.getHdamRMNAMEString(dbdModel);
			}
		}   else if (property.equals(PSNAME)) {
			// Any exception while reading the PSNAME is swallowed, and the value shows as an empty
			// string.
			try {
				return dbdModel.getPsname();
			} catch (Exception e) {
				return "";
			}			
		} else if (property.equals(DBVER)) {
			return dbdModel.getUserVersion();
		} else if (property.equals(TIMESTAMP)) {
			String ts = dbdModel.getTimestamp();
			// Only a non-empty timestamp is parsed; null or an empty string is passed through
			// unchanged.
			if(ts != null && !ts.isEmpty()) {
				return convertTimeStamp(dbdModel.getTimestamp());
			} else {
				return ts;
			}			
		} else {
			// Area ids exist only after getPropertyDescriptors has filled areaMap. Each lookup
			// creates a fresh AreaProperties wrapping the stored AreaStmt.
			AreaStmt areaStmt = areaMap.get(property);
			if (areaStmt != null) {
				return new AreaProperties(areaStmt);
			}
		}

		return null;
	}

	/**
	 * Null maps to an empty string, Y to the YES label, and every other value to NO.
	 */
	private String getLongName(YesnoType shortName) {

		if (shortName != null) {
			if (shortName.equals(YesnoType.Y)) {
				return WorkbenchPlugin.labels.getString("YES");
			} else {
				return WorkbenchPlugin.labels.getString("NO");
			}
		} else {
			return "";
		}
	}
	
	private String convertTimeStamp(String ts) {
	    
	    String retVal = ""; //$NON-NLS-1$
	    
		try {
			// The pattern reads a two-digit year, a three-digit day of year, then hour, minute and
			// second, and finally the trailing digits as milliseconds. SimpleDateFormat places a
			// two-digit year within 80 years before and 20 years after the present.
			SimpleDateFormat fmt = new SimpleDateFormat("yyDDDHHmmssSS");//$NON-NLS-1$
	        Date date = fmt.parse(ts);        
	        // The output uses the long date style and long time style for the default locale.
	        retVal = DateFormat.getDateTimeInstance(DateFormat.LONG, 
	        		DateFormat.LONG, Locale.getDefault()).format(date);		
		} catch (Exception e) {
			// On a parse failure the error is logged, and the empty string set above is returned.
			logger.error(e);
		}
	    
		return retVal;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {

	}

	/**
	 * DBD properties are read-only in this source, and no value is written back.
	 */
	public void setPropertyValue(Object id, Object value) {

	}

}
