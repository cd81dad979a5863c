/*
 * Supplies the Eclipse Properties view with read-only rows for one segment shown in a database
 * editor diagram, in one of two modes. When the diagram is a PSB and the segment has a
 * sensitive-segment model, it lists five sensitive-segment rows and the sensitive fields.
 * Otherwise it lists segment definition rows chosen by the database access type, data set rows,
 * logical children and every field. The constructor captures data set values into string fields
 * once. getPropertyDescriptors fills the field and logical-child lookup maps that getPropertyValue
 * reads, so those rows resolve only after descriptors have been requested.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.metadata.dbd.RelType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Each property id is its own display string, and lookups compare ids with String.equals, so two
 * constants with identical text would share one row value.
 */
public class SegmentProperties implements IPropertySource {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Holdings. "
		+ "5655-TDA (C) Copyright Acme Holdings 2010, 2014. "
		+ "All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Acme Holdings.";
	
	//logger control
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * Source of every value shown; the constructor sets it and it is never replaced, so each
	 * instance describes exactly one segment.
	 */
	private SegmentGEFModel segmentGEFModel = null;
	/**
	 * Keyed by the field's IMS name, or by its alias when the name is null or empty. A second
	 * field with the same key overwrites the first, so both rows then resolve to the later field.
	 */
	private HashMap<String, FieldGEFModel> fieldMap = new HashMap<String, FieldGEFModel>();
	/**
	 * Keyed by logical child name and filled only by nonPsbDescriptors, so it stays empty in PSB
	 * mode.
	 */
	private HashMap<String, LogicalChildModel> lchildMap = new HashMap<String, LogicalChildModel>();
	/**
	 * The data set values from here to remarks are computed once in the constructor and not
	 * refreshed later. Any value the constructor's branch does not set stays null and shows as an
	 * empty row.
	 */
	private String dd1;
	private String dd2;
	private String ovflw;
	private String block;
	private String size;
	private String record;
	private String recfm;
	private String scan;
	private String frspc;
	private String searcha;
	private String rel;
	private String label;
	private String device;
	/**
	 * Data set remarks, not the segment's own remarks; dbdProperty returns it for the REMARKS1 id.
	 */
	private String remarks;
	
	//PSB parms
	private static final String[] sensegProperties = new String[] {
	    WorkbenchPlugin.labels.getString("WB450") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB415") + ")",
	    WorkbenchPlugin.labels.getString("WB451") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB433") + ")",
	    WorkbenchPlugin.labels.getString("WB423") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB423") + ")",
	    WorkbenchPlugin.labels.getString("WB452") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB434") + ")",
	    WorkbenchPlugin.labels.getString("WB453") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB435") + ")" };

	//DBD parms
	private static final String NAME = WorkbenchPlugin.labels.getString("WB450") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB415") + ")";
	/**
	 * Built from the same keys as sensegProperties[1], so the text is identical. This does not
	 * collide because a call uses either the PSB lookup or the DBD lookup, never both.
	 */
	private static final String PARENT = WorkbenchPlugin.labels.getString("WB451") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB433") + ")";
	/**
	 * Takes the first seven characters of the untranslated text, so that resource string must be
	 * at least seven characters long or class initialization fails.
	 */
	private static final String BYTES = WorkbenchPlugin.labels.getString("WB013A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055").substring(0, 7);
	private static final String SOURCE = WorkbenchPlugin.labels.getString("WB463") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB437") + ")";
	private static final String FREQ = WorkbenchPlugin.labels.getString("WB474") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB438") + ")";
	private static final String POINTER = WorkbenchPlugin.labels.getString("WB475") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB439") + ")";
	private static final String RULES = WorkbenchPlugin.labels.getString("WB476") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB440") + ")";
	private static final String EXIT = WorkbenchPlugin.labels.getString("WB477") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB441") + ")";
	private static final String COMPRTN = WorkbenchPlugin.labels.getString("WB478") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB442") + ")";
	private static final String DSGROUP = WorkbenchPlugin.labels.getString("WB479") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB443") + ")";
	private static final String TYPE = WorkbenchPlugin.labels.getString("WB480") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB444") + ")";
	private static final String SSPTR = WorkbenchPlugin.labels.getString("WB481") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB434") + ")";
	private static final String ALIAS = WorkbenchPlugin.labels.getString("WB211") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB479") + ")";
	private static final String ENCODING = WorkbenchPlugin.labels.getString("WB027A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB477") + ")";
	private static final String REMARKS = WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")";

	// DBD Data Set properties (non-PSB)
	private static final String LABEL = WorkbenchPlugin.labels.getString("WB495P");
	/**
	 * Used only inside the data set category heading, never as a row id.
	 */
	private static final String DATASET = WorkbenchPlugin.labels.getString("WB495") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB458") + ")";
	private static final String DD1 = WorkbenchPlugin.labels.getString("WB495A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB460") + ")";
	private static final String DEVICE = WorkbenchPlugin.labels.getString("WB052") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB461") + ")";
	private static final String DD2 = WorkbenchPlugin.labels.getString("WB495B") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB462") + ")";
	private static final String OVFLW = WorkbenchPlugin.labels.getString("WB495C") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB463") + ")";
	private static final String BLOCK = WorkbenchPlugin.labels.getString("WB495D") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB464") + ")";
	private static final String SIZE = WorkbenchPlugin.labels.getString("WB495E") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB465") + ")";
	private static final String RECORD = WorkbenchPlugin.labels.getString("WB495F") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB466") + ")";
	private static final String RECFM = WorkbenchPlugin.labels.getString("WB495G") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB467") + ")";
	private static final String SCAN = WorkbenchPlugin.labels.getString("WB495H") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB468") + ")";
	private static final String FRSPC = WorkbenchPlugin.labels.getString("WB495I") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB469") + ")";
	private static final String SEARCHA = WorkbenchPlugin.labels.getString("WB495J") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB470") + ")";
	private static final String REL = WorkbenchPlugin.labels.getString("WB495K") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB471") + ")";
	/**
	 * Builds the same text as REMARKS plus a trailing space, so segment remarks and data set
	 * remarks get distinct property ids and dbdProperty can tell them apart. Removing the space
	 * would make the data set remarks row return the segment remarks.
	 */
	private static final String REMARKS1 = WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ") ";
	
	
    /**
     * For HDAM and HIDAM it looks up the segment's own data set among the database's HIDAM data
     * sets. Every other access type reads the database-wide data set settings from DbdModel and
     * DBDSourceGenerator.
     */
    public SegmentProperties(SegmentGEFModel segmentGEFModel) {
    	this.segmentGEFModel = segmentGEFModel;
    	SegmentModel segmentModel = segmentGEFModel.getSegmentModel();
    	DBDConstants accessType = segmentModel.getDbdModel().getAccessType();

    	// The access type comes from the segment's DBD and decides which group of data set fields
    	// gets filled.
    	if ( accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM) ) {
    		this.label = segmentModel.getDatasetLabel();
    		ArrayList<HidamDataSetModel> hdamDatasets = segmentModel.getDbdModel().getHidamDataset();
    		// A data set matches when either its label or its generated label equals the segment's
    		// data set label. The first match wins, and when none matches every data set field
    		// stays null.
    		for ( int i = 0; i < hdamDatasets.size(); i++ ) {
    			HidamDataSetModel datasetModel = hdamDatasets.get(i);
    			if ( (datasetModel.getLabel() != null && datasetModel.getLabel().equals(this.label)) ||
    					(datasetModel.getGeneratedLabel() != null && datasetModel.getGeneratedLabel().equals(this.label))) {
    				this.dd1 = datasetModel.getDdname1();
    				// A negative size is treated as unset and shown as an empty string. For
    				// example, getSize0() of -1 gives "" and 4096 gives "4096". The next two lines
    				// apply the same rule to size and scan.
    				this.block = datasetModel.getSize0() >=0?String.valueOf(datasetModel.getSize0()):"";
    				this.size = datasetModel.getSize1() >=0?String.valueOf(datasetModel.getSize1()):"";
    				this.scan = datasetModel.getCyls().intValue() >=0?String.valueOf(datasetModel.getCyls()):"";
    				// Both free-space values are joined as a pair, so fbff 2 and fspf 10 give
    				// "(2,10)".
    				this.frspc = "("+String.valueOf(datasetModel.getFbff())+","+String.valueOf(datasetModel.getFspf())+")";
    				this.searcha = String.valueOf(datasetModel.getSearcha());
    				this.device = datasetModel.getDevice();
    				this.remarks = datasetModel.getDataSet().getRemarks();
    				break;
    			}
    		}
    	} else {
    		DbdModel dbdModel = segmentModel.getDbdModel();
    		this.dd1 = dbdModel.getDataSetDdname1();
    		this.dd2 =dbdModel.getDdname2();
    		this.ovflw = DBDSourceGenerator.getOVFLWString(dbdModel);
    		this.block = DBDSourceGenerator.getBLOCKString(dbdModel);
    		this.size = DBDSourceGenerator.getSizeString(dbdModel);
    		this.record = DBDSourceGenerator.getRECORDString(dbdModel);
    		// RECFM is optional on the DBD; without a value recfm stays null and the row is empty.
    		if (dbdModel.getRecfm() != null)
    			this.recfm = dbdModel.getRecfm().value();
    		// The REL text gets the field name and a translated description added by getLongName.
    		this.rel = getLongName(dbdModel);
    		this.device = dbdModel.getDevice();
    		this.remarks = dbdModel.getDatasetRemarks();
    	}
    }

    /**
     * The source itself is the editable value; setPropertyValue ignores edits, so nothing is
     * written back.
     */
    public Object getEditableValue() {
        return this;
    }


    /**
     * Mode selection: without PSB context or without a sensitive-segment model, the full DBD view
     * is built. Otherwise the five sensitive-segment rows come first, followed by one row per
     * sensitive field. Any failure is logged and null is returned, which leaves the view with no
     * rows.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
    	try {
	    	SensegModel sensegModel = segmentGEFModel.getSenSeg();
	    	final Vector<FieldGEFModel> fieldList = segmentGEFModel.getFieldsList();
	    	final int numberOfFields = fieldList.size();

	    	if (! isPsb() || sensegModel == null) {
	    		// A separate try keeps the logging for DBD-mode failures tied to this method name.
	    		try {
	    			return nonPsbDescriptors( numberOfFields );
	    		}
	    		catch (Exception e) {
	    			logger.throwing(getClass().getName(), "getPropertyDescriptors()", e);
	    			logger.error(e);
	    			return null;
	    		}
	    	}
	    	
	    	if (sensegModel != null) {
		    	// Sized for the worst case in which every field is sensitive; the array is trimmed
		    	// before it is returned.
		    	IPropertyDescriptor[] descriptors = new IPropertyDescriptor[sensegProperties.length + numberOfFields];

		        for (int i = 0; i < sensegProperties.length; i++) {
		        	final PropertyDescriptor descriptor = new PropertyDescriptor(sensegProperties[i], sensegProperties[i]);
		        	// The "1 - " prefix keeps this category ahead of the "2 - " field category
		        	// when the view orders categories by name.
		        	descriptor.setCategory("1 - " + WorkbenchPlugin.labels.getString("WB449") + " ("+WorkbenchPlugin.noxlatlabels.getString("WB472")+")");
		        	descriptors[i] = descriptor;
		        }
				// Field rows start right after the five fixed sensitive-segment rows.
				int index = sensegProperties.length;
				// Zero-padding width is the digit count of the total field count. For example, 12
				// fields give "%02d", so labels read 01 to 12 and sort correctly as text.
				int fill = String.valueOf(numberOfFields).length();
				// Counts only the sensitive fields that get a row, so the visible numbering has no
				// gaps when some fields are skipped.
				int position = 1;

				for ( int i = 0; i < segmentGEFModel.getFieldsList().size(); i++ ) {

					final FieldGEFModel fieldGEFModel = segmentGEFModel.getFieldsList().get(i);
					// Fields that are null or not sensitive get no row and are not added to
					// fieldMap.
					if ( fieldGEFModel != null && fieldGEFModel.isSenfld()) {

						String key = fieldGEFModel.getIMSName();
						if (key==null || key.length()==0) {
							key = fieldGEFModel.getAlias();
						}
						fieldMap.put(key, fieldGEFModel);
						final PropertyDescriptor descriptor = new PropertyDescriptor(key, String.format(WorkbenchPlugin.labels.getString("WB457") + " %0" + String.valueOf(fill) + "d", position++));
						descriptor.setCategory("2 - "+ WorkbenchPlugin.labels.getString("WB455") + " ("+WorkbenchPlugin.noxlatlabels.getString("WB473")+")");
						descriptor.setLabelProvider(new LabelProvider() {
			                public String getText(Object element) {
			                    // Shows the inclusive byte range, so a field starting at 5 with 4
			                    // bytes appears as "[5 - 8]".
			                    return "["+ fieldGEFModel.getStartPos() + " - " + (fieldGEFModel.getStartPos() + fieldGEFModel.getBytes() -1) + "]";
			                }
			            });
						descriptors[index] = descriptor;
						index++;
					}
				}
		        // Drops the slots reserved for non-sensitive fields. For example, 10 fields with 3
		        // sensitive produce an array of 15 and return 8 entries.
		        return Arrays.copyOf(descriptors, index);
		    }

            return null;
    	} catch ( Throwable t ) {
    		logger.throwing(this.getClass().getName(), "",t);
    		logger.error(t);
    		return null;
    	}
    }

    /**
     * Builds the DBD-mode rows in a fixed order: segment rows, data set rows, logical children,
     * then every field. Each group gets a numbered category in that order. It also refills
     * fieldMap and lchildMap, which dbdProperty uses to resolve the later rows.
     */
    private IPropertyDescriptor[] nonPsbDescriptors(int numberOfFields) {
    	SegmentModel segmentModel = segmentGEFModel.getSegmentModel();
    	DBDConstants accessType = segmentGEFModel.getDbGEFModel().getDbdModel().getAccessType();
    	Vector<String> properties = new Vector<String>();
    	// These four rows appear for every access type; the branches below add the rows that apply
    	// to that type.
    	properties.add(ALIAS);
    	properties.add(NAME);
    	properties.add(ENCODING);
    	properties.add(REMARKS);

    	// childAttributes
    	if ( accessType.equals(DBDConstants.MSDB) ) {
    		properties.add(BYTES);
    	}
    	else if (accessType.equals(DBDConstants.LOGICAL)) {
    		properties.add(PARENT);
    		properties.add(SOURCE);
    	}
    	else if (accessType.equals(DBDConstants.PSINDEX)) {
    		properties.add(PARENT);
    		properties.add(BYTES);
    	}
    	else if (accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.HSAM))  {
    		properties.add(PARENT);
    		properties.add(BYTES);
    		properties.add(FREQ);
    	}
    	else if ( accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM) ) {
    		properties.add(PARENT);
    		// A segment without a source segment name shows its length; a segment with one shows
    		// its source instead. The HISAM group below uses the same rule.
    		if ( segmentModel.getSegmentSourceSegName() == null)
    		    properties.add(BYTES);
    		else
    			properties.add(SOURCE);
    		properties.add(POINTER);
    		properties.add(RULES);
    		properties.add(EXIT);
    		properties.add(COMPRTN);
    	}
    	else if (accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.SHSAM) || accessType.equals(DBDConstants.SHISAM)) {
    		properties.add(PARENT);
    		if ( segmentModel.getSegmentSourceSegName() == null)
    		    properties.add(BYTES);
    		else
    			properties.add(SOURCE);
    		properties.add(FREQ);
    		properties.add(POINTER);
    		properties.add(RULES);
    		properties.add(EXIT);
    		properties.add(COMPRTN);
    	}
    	else if ( accessType.equals(DBDConstants.PHDAM) || accessType.equals(DBDConstants.PHIDAM) ) {
    		properties.add(PARENT);
    		properties.add(BYTES);
    		properties.add(POINTER);
    		properties.add(RULES);
    		properties.add(EXIT);
    		properties.add(COMPRTN);
    		properties.add(DSGROUP);
    	}
    	else if (accessType.equals(DBDConstants.DEDB)) {
    		properties.add(PARENT);
    		properties.add(BYTES);
    		properties.add(RULES);
    		properties.add(EXIT);
    		properties.add(COMPRTN);
    		properties.add(TYPE);
    		properties.add(SSPTR);
    	}

    	// dataset information
    	Vector<String> datasetProperties = new Vector<String>();
    	// REMARKS1 is always added, so this category is never empty and always takes number 2.
    	datasetProperties.add(REMARKS1);

    	// DEDB, PSINDEX, PHDAM and PHIDAM show only the data set remarks row.
    	if ( accessType != DBDConstants.DEDB && accessType != DBDConstants.PSINDEX && accessType != DBDConstants.PHDAM && accessType != DBDConstants.PHIDAM) {
    		if (accessType.equals(DBDConstants.HSAM) || accessType.equals(DBDConstants.SHSAM)) {
    			datasetProperties.add(DD1);
    			datasetProperties.add(DD2);
    			datasetProperties.add(BLOCK);
    			datasetProperties.add(RECORD);
    			datasetProperties.add(DEVICE);
    		}
    		else if ( accessType.equals(DBDConstants.GSAM)) {
    			datasetProperties.add(DD1);
    			datasetProperties.add(DD2);
    			datasetProperties.add(BLOCK);
    			datasetProperties.add(RECORD);
    			datasetProperties.add(SIZE);
    			datasetProperties.add(RECFM);
    			datasetProperties.add(DEVICE);
    		}
    		else if ( accessType.equals(DBDConstants.INDEX) || accessType.equals(DBDConstants.HISAM) || accessType.equals(DBDConstants.SHISAM)) {
    			datasetProperties.add(DD1);
    			datasetProperties.add(BLOCK);
    			datasetProperties.add(RECORD);
    			datasetProperties.add(SIZE);
    			datasetProperties.add(OVFLW);
    			datasetProperties.add(DEVICE);
    		}
    		else if (accessType.equals(DBDConstants.HDAM) || accessType.equals(DBDConstants.HIDAM)) {
    			// Only HDAM and HIDAM show the label row, because only their constructor branch
    			// sets label, scan, frspc and searcha.
    			datasetProperties.add(LABEL);
    			datasetProperties.add(DD1);
    			datasetProperties.add(BLOCK);
    			datasetProperties.add(SIZE);
    			datasetProperties.add(SCAN);
    			datasetProperties.add(FRSPC);
    			datasetProperties.add(SEARCHA);
    			datasetProperties.add(DEVICE);
    		}
    		else if ( accessType.equals(DBDConstants.MSDB)) {
    			datasetProperties.add(REL);
    			datasetProperties.add(DEVICE);
    		}
    		else if (accessType.equals(DBDConstants.LOGICAL)) {
    			if ( segmentGEFModel.getSegmentModel().getSegmentSourceData() != null) {
    				datasetProperties.add("");
    			}

    		}
    	}

    	final int numberOfLchilds = segmentModel.getLogicalChildList().size();
        // Sized exactly to the four groups, and every slot is filled below, so unlike the PSB path
        // no trimming is needed.
        IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties.size() + datasetProperties.size() + numberOfLchilds + numberOfFields];
    	// Next free slot after the segment rows; the data set, logical child and field loops all
    	// advance it in turn.
    	int position = properties.size();
    	for ( int i = 0; i < properties.size(); i++) {
    		final PropertyDescriptor descriptor = new PropertyDescriptor( properties.get(i), properties.get(i));
        	descriptor.setCategory("1 - "+ WorkbenchPlugin.labels.getString("WB454") + " ("+WorkbenchPlugin.noxlatlabels.getString("WB445")+")");
        	descriptors[i] = descriptor;
    	}
    	// Category number for the next group. The segment rows already use 1, and each group that
    	// adds rows bumps the number, so field rows fall under 3 or 4 depending on whether logical
    	// children exist.
    	int index = 2;
    	if ( datasetProperties.size() > 0 ) {
	    	for ( int i = 0; i < datasetProperties.size(); i++) {
	    		final PropertyDescriptor descriptor = new PropertyDescriptor( datasetProperties.get(i), datasetProperties.get(i));
	        	// For LOGICAL databases the access type's string form is appended to the heading.
	        	descriptor.setCategory(String.valueOf(index) + " - "+ DATASET + (accessType.equals(DBDConstants.LOGICAL)?" "+String.valueOf(DBDConstants.LOGICAL):""));
	        	descriptors[position] = descriptor;
	        	descriptors[position++] = descriptor;
	    	}
	    	index++;
    	}
    	String key = null;
    	if ( numberOfLchilds > 0 ) {
        	// Same zero-padding rule as the field rows, based on the logical child count.
        	int fill = String.valueOf(numberOfLchilds).length();
        	for (int i=0; i < numberOfLchilds; i++) {
        		final LogicalChildModel logicalChildModel = segmentModel.getLogicalChildList().get(i);
        		key = logicalChildModel.getName();
            	this.lchildMap.put(key, logicalChildModel);

            	final PropertyDescriptor descriptor = new PropertyDescriptor(key, String.format(WorkbenchPlugin.labels.getString("WB493") + " %0" + String.valueOf(fill) + "d", i+1));
        		descriptor.setCategory(String.valueOf(index) + " - "+ WorkbenchPlugin.labels.getString("WB488") + " ("+WorkbenchPlugin.noxlatlabels.getString("WB454")+")");
        		// The label is computed each time it is drawn. DEDB databases use the fast-path
        		// form of the name instead of the standard one.
        		descriptor.setLabelProvider(new LabelProvider() {
	                public String getText(Object element) {
	                	String lchildName = DBDSourceGenerator.getLchildNAME(logicalChildModel);
	    				if (accessType.equals(DBDConstants.DEDB)) {
	    					lchildName = DBDSourceGenerator.getFPLchildNAME(logicalChildModel);
	    				}
	                	return "[" + lchildName + "]";
	                }
	            });
	    		descriptors[position++] = descriptor;
        	}
        	index++;
    	}

    	// Unlike PSB mode, every field gets a row and numbering follows the list order, with i+1
    	// as the visible number.
    	int fill = String.valueOf(numberOfFields).length();
    	for ( int i = 0; i < numberOfFields; i++) {
    		final FieldGEFModel fieldGEFModel = segmentGEFModel.getFieldsList().get(i);
    		key = fieldGEFModel.getIMSName();
    		if (key==null || key.isEmpty())
    			key = fieldGEFModel.getAlias();

    		fieldMap.put(key, fieldGEFModel);
    		final PropertyDescriptor descriptor = new PropertyDescriptor(key,  String.format(WorkbenchPlugin.labels.getString("WB458") + " %0" + String.valueOf(fill) + "d", i+1));
    		descriptor.setCategory(String.valueOf(index) + " - "+WorkbenchPlugin.labels.getString("WB456")+ " " + WorkbenchPlugin.noxlatlabels.getString("WB051"));
    		descriptor.setLabelProvider(new LabelProvider() {
                public String getText(Object element) {
                	// An alias containing "/" shows a fixed translated label instead of a byte
                	// range; other fields show their inclusive range as in the PSB rows.
                	if ( fieldGEFModel.getAlias().indexOf("/") > -1)
                		return "["+WorkbenchPlugin.labels.getString("WB473")+"]";
                    return "["+ fieldGEFModel.getStartPos() + " - " + (fieldGEFModel.getStartPos() + fieldGEFModel.getBytes() -1) + "]";
                }
            });
    		descriptors[position++] = descriptor;
    	}

    	return descriptors;
    }
    
    /**
     * In PSB mode it matches the five sensitive-segment ids first and then falls back to fieldMap,
     * so field values resolve only after getPropertyDescriptors has filled the map. In DBD mode
     * the whole lookup goes to dbdProperty.
     */
    public Object getPropertyValue(Object property) {
    	final SensegModel sensegModel = segmentGEFModel.getSenSeg();
    	final SegmentModel segmentModel = segmentGEFModel.getSegmentModel();
    	final int segType = segmentGEFModel.getSegmentType();

        if (! isPsb() || sensegModel == null)
            return (dbdProperty(property, segmentModel, segType));

        if (sensegModel != null) {
			if (property.equals(sensegProperties[0])) {  // SENSEG name
				return sensegModel.getName();
			}
	        else
	            if (property.equals(sensegProperties[1])) { // PARENT
	                // A sensitive segment without a parent shows "0".
	                return sensegModel.getParent()==null?"0":sensegModel.getParent().getName();
	            }
	            else
	                if (property.equals(sensegProperties[2])) {  // PROCOPT
	                    return sensegModel.getProcopt();
	                }
	                else
	                    if (property.equals(sensegProperties[3])) { // SSPTR
	                        // Each SSPTR is written as its 1-based position and its sensitivity,
	                        // all inside one outer pair of parentheses. For example, two pointers
	                        // with sensitivities R and U give "((1,R),(2,U))". With no pointers
	                        // the value is null and the row is blank.
	                        int numSsptrs = sensegModel.getSsptrListSize();
	                        if (numSsptrs>0) {
	                            String returnValue = "(";
	                            for (int i=0;i<numSsptrs;i++) {
	                                returnValue += "("+(i+1)+","+sensegModel.getSsptrSensitivity(i)+")";
	                                if (i<numSsptrs-1) returnValue += ",";
	                            }
	                            returnValue += ")";
	                            return returnValue;
	                        }
	                        else return null;
	                    }
	                    else
	                        if (property.equals(sensegProperties[4])) {  // INDICES
	                            // A list such as ["A","B"] gives "(A,B)"; a null or empty list
	                            // gives null.
	                            List<String> indices = sensegModel.getIndices();
	                            if (indices!=null && indices.size()>0) {
	                                String returnValue = "(";
	                                for (int i=0;i<indices.size();i++) {
	                                    returnValue += indices.get(i);
	                                    if (i<indices.size()-1) returnValue += ",";
	                                }
	                                returnValue += ")";
	                                return returnValue;
	                            }
	                            else return null;
	                        }
	    }

	    // Reached when no sensitive-segment id matched, which covers every field row in PSB mode.
	    FieldGEFModel field = fieldMap.get(property);
	    if (field != null) {
	        return segmentGEFModel.getFieldProperty(field, null);
	    }
        return null;
    }

	/**
	 * Matches the property id against each DBD constant in turn. Segment attributes are read live
	 * from the model, while data set rows return the values captured by the constructor.
	 * Logical-child and field rows are found through the maps filled while building the
	 * descriptors.
	 */
	private Object dbdProperty(Object property, SegmentModel segmentModel, int segType) {

		if (property.equals(ALIAS)) {
			return segmentModel.getName();
		}

		if (property.equals(NAME)) {
			return segmentModel.getImsName();
		}

		if (property.equals(ENCODING)) {
			return segmentModel.getEncoding();
		}
		
		if (property.equals(REMARKS)) {
			return segmentModel.getRemarks();
		}

		// REMARKS1 differs from REMARKS only by its trailing space, so this row returns the data
		// set remarks, not the segment's.
		if (property.equals(REMARKS1)) {
			return remarks;
		}

		if (property.equals(PARENT)) {
			return DBDSourceGenerator.getPARENTString(segmentModel);
		}

		if (property.equals(BYTES)) {
			String length = "VLC";
		    // A concatenated segment's length is the sum of its logical child source and target
		    // parent source segments. For example, 20 and 30 give "50".
		    if (segType == SegmentGEFModel.CONCATENATED) {
		        // length of the logical child source plus the target parent source
		        int len = segmentGEFModel.getLogicalChildSourceGEFSegment().getSegLen();
		        len += segmentGEFModel.getTargetParentSourceGEFSegment().getSegLen();
		        length = String.valueOf(len);
		    } else {
		    	// A negative maximum means no explicit length. The code then tries the source
		    	// segments' lengths, and if the total is still negative it sums the byte counts of
		    	// the segment's fields.
		    	int len = segmentModel.getMaxBytes();
		    	if (len < 0) {
		    		if (segmentGEFModel.getLogicalChildSourceGEFSegment()!=null)
		    			len = segmentGEFModel.getLogicalChildSourceGEFSegment().getSegLen();
		    		if (segmentGEFModel.getTargetParentSourceGEFSegment() != null)
		    			len += segmentGEFModel.getTargetParentSourceGEFSegment().getSegLen();
		    		if (len < 0) {
		    			len = 0;
		    			for (int i = 0; i < segmentGEFModel.getFieldsList().size(); i++) {
		    				len += segmentGEFModel.getFieldsList().get(i).getBytes();
		    			}
		    		}
		    		length = String.valueOf(len);
		    	} else {
		    		// When a positive minimum is also set, both are shown as a pair, so max 100
		    		// and min 20 give "(100,20)". Otherwise only the maximum is shown.
		    		if (segmentModel.getMinBytes() > 0) {
		    			length = "("+String.valueOf(len)+","+String.valueOf(segmentModel.getMinBytes())+")";
		    		} else {
		    			length = String.valueOf(len);
		    		}
		    	}
		    }
			return length;
		}

		if (property.equals(SOURCE)) {
			String sourceName = DBDSourceGenerator.getSOURCEString(segmentModel);
			// Any generated source text that contains "null" is shown as empty.
			return (sourceName.indexOf("null") > -1) ? "" : sourceName;
		}

		if (property.equals(FREQ)) {
			return DBDSourceGenerator.getFREQString(segmentModel);
		}

		if (property.equals(POINTER)) {
			return DBDSourceGenerator.getPOINTERString(segmentModel);
		}

		if (property.equals(RULES)) {
			return DBDSourceGenerator.getRULESString(segmentModel);
		}

		if (property.equals(EXIT)) {
			return DBDSourceGenerator.getEXITString(segmentModel);
		}

		if (property.equals(COMPRTN)) {
			return DBDSourceGenerator.getCOMPRTNString(segmentModel);
		}

		if (property.equals(DSGROUP)) {
			return DBDSourceGenerator.getDSGROUPString(segmentModel);
		}

		if (property.equals(TYPE)) {
			return DBDSourceGenerator.getTYPEString(segmentModel);
		}

		if (property.equals(SSPTR)) {
			return DBDSourceGenerator.getSSPTRString(segmentModel);
		}

		// Data set rows from here to DEVICE return the constructor's snapshot, not the current
		// model.
		if (property.equals(DD1)) {
			return dd1;
		}

		if (property.equals(DD2)) {
			return dd2;
		}

		if (property.equals(LABEL)) {
			return label;
		}

		if (property.equals(OVFLW)) {
			return ovflw;
		}

		if (property.equals(BLOCK)) {
			return block;
		}

		if (property.equals(SIZE)) {
			return size;
		}

		if (property.equals(RECORD)) {
			return record;
		}

		if (property.equals(RECFM)) {
			return recfm;
		}

		if (property.equals(SCAN)) {
			return scan;
		}

		if (property.equals(FRSPC)) {
			return frspc;
		}

		if (property.equals(SEARCHA)) {
			return searcha;
		}

		if (property.equals(REL)) {
			return rel;
		}

		if (property.equals(DEVICE)) {
			return device;
		}

		// Logical child rows are filled only when DBD-mode descriptors were built. The value is a
		// nested LchildProperties for that child, built with the database access type.
		LogicalChildModel logicalChildModel = lchildMap.get(property);
		if (logicalChildModel != null) {
			return new LchildProperties(logicalChildModel, segmentModel.getDbdModel().getAccessType());
		}

		FieldGEFModel field = fieldMap.get(property);
		if (field != null)
			return segmentGEFModel.getFieldProperty(field, null);

		return null;
	}
    

    /**
     * The source is read-only: nothing is ever reported as set, and reset and set calls do
     * nothing.
     */
    public boolean isPropertySet(Object id) {
        return false;
    }

    public void resetPropertyValue(Object id) {
    }
    public void setPropertyValue(Object id, Object value) {
    }

    /**
     * Builds the REL text from the DBD's REL type. A recognized type, compared ignoring case, gets
     * ",fieldname" if a field name exists and then a translated description in parentheses. An
     * unrecognized type is returned unchanged without the field name, and a null type returns
     * null, which leaves the row empty.
     */
    private String getLongName(DbdModel dbdModel) {
		String longName = dbdModel.getRelType();
		if ( longName != null ) {
			String fldnm = dbdModel.getRelFldnm();
			if ( fldnm == null ) {
				fldnm = "";
			}else{
				fldnm = "," + fldnm;
			}
			if ( longName.equalsIgnoreCase(RelType.NO.value()) )
				longName = longName + fldnm + " (" + WorkbenchPlugin.labels.getString("WB495L") + ")";
			else if ( longName.equalsIgnoreCase(RelType.TERM.value()) )
				longName = longName + fldnm + " (" + WorkbenchPlugin.labels.getString("WB495M") + ")";
			else if ( longName.equalsIgnoreCase(RelType.FIXED.value()) )
				longName = longName + fldnm + " (" + WorkbenchPlugin.labels.getString("WB495N") + ")";
			else if ( longName.equalsIgnoreCase(RelType.DYNAMIC.value()) )
				longName = longName + fldnm + " (" + WorkbenchPlugin.labels.getString("WB495O") + ")";
		}
		return longName;
	}
    
    /**
     * PSB mode is decided by the diagram that owns the segment, not by the segment itself.
     */
    private boolean isPsb() {
        return segmentGEFModel.getDbGEFModel().isPsb();
    }
}
