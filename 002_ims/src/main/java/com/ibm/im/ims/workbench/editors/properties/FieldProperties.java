/*
 * Presents one field of a FieldGEFModel in the Eclipse Properties view as read-only rows, in one
 * of three layouts: a single description row for a virtual-key senfield, four rows for any other
 * senfield, and eleven rows for a regular field. getPropertyDescriptors builds rows whose id is
 * the same string as their label, and getPropertyValue compares the requested id against those
 * same static strings to choose which model value to return. For the application and physical data
 * type rows it may return a nested property source, so the sheet can expand that row, and it
 * installs label providers that supply the collapsed row text. The setter and reset methods do
 * nothing, and isPropertySet always answers false.
 */
package com.ibm.im.ims.workbench.editors.properties;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;

import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Field Properties Properties Sheet for an IMS Field
 */
public class FieldProperties implements IPropertySource {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Model behind every row; it is read again on each descriptor or value request, so the sheet
	 * shows current data when it refreshes.
	 */
	protected FieldGEFModel fieldGEFModel;
	// Value fields from resource file: need to change if more are added, removed, or moved

	private static final String[] properties = 
		new String[] { WorkbenchPlugin.labels.getString("WB010A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB415") + ")",
					WorkbenchPlugin.labels.getString("WB011A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB052").substring(0,5),
					WorkbenchPlugin.labels.getString("WB012A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB054").substring(0,7),
					WorkbenchPlugin.labels.getString("WB013A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055").substring(0,7),
					WorkbenchPlugin.labels.getString("WB020A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB053").substring(0,6),
					WorkbenchPlugin.labels.getString("WB004A"),
					WorkbenchPlugin.labels.getString("WB211") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB479") + ")",
					WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")",
					WorkbenchPlugin.labels.getString("WB017A"), WorkbenchPlugin.labels.getString("WB018A"), 
					WorkbenchPlugin.labels.getString("WB027A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB477") + ")" // encoding
					}; 
	
	/**
	 * Senfield row labels, which are also their ids; getPropertyValue maps position 0 to name, 1
	 * to start, 2 to the replace flag and 3 to remarks, so reordering this array changes which
	 * value each row shows.
	 */
	private static final String[] senfieldProperties = 
		new String[] {WorkbenchPlugin.labels.getString("WB010A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB415") + ")",
					WorkbenchPlugin.labels.getString("WB012A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB054").substring(0,7), 
					WorkbenchPlugin.labels.getString("WB460") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB436") + ")",
					WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")"
					};
	
	
	/**
	 * Index 0 is shown when the field has an IMS name and index 1 when it has none.
	 */
	private static final String fieldTypes[] = new String[] {WorkbenchPlugin.labels.getString("IMS_FIELD"),
			WorkbenchPlugin.labels.getString("USER_DEFINED_FIELD")};

	/**
	 * Display text for sequence types: index 0 for M and index 1 for U, each value followed by its
	 * description.
	 */
	private String[] seqTypes = new String[] { DBDConstants.M.value() + " " + WorkbenchPlugin.descriptions.getString("WB08A"),
			DBDConstants.U.value() + " " + WorkbenchPlugin.descriptions.getString("WB07A") };

	// Variables to keep track of the array position of the fields, unique names
	public static int FIELD_IMS_NAME = 0;
	public static int FIELD_ALIAS = 1;
	public static int FIELD_START_POS = 2;
	public static int FIELD_LENGTH = 3;
	public static int FIELD_XML_TYPE = 4;
	public static int FIELD_JAVA_TYPE = 5;
	public static int FIELD_TYPE_QUALIFIER = 6;
	public static int DATABASE_NAME_LENGTH = 8;
	/**
	 * Label and id of the only row shown for a virtual-key senfield.
	 */
	private static final String vfkProperties = WorkbenchPlugin.labels.getString("WB497A");
	
	/**
	 * Stays null unless the two-argument constructor is used; when it is null, descriptors get no
	 * category and appear ungrouped.
	 */
	private String category = null;
	
	/**
	 * Initialize the Properties View with the specified values
	 * @param fieldGEFModel : FieldGEFModel	 
	 */
	public FieldProperties(FieldGEFModel fieldGEFModel) {
		this.fieldGEFModel = fieldGEFModel;
	}
	
	/**
	 * Initialize the Properties View with the specified values
	 * @param fieldGEFModel : FieldGEFModel
	 * @param category : String	 
	 */
	public FieldProperties(FieldGEFModel fieldGEFModel, String category) {
		this.fieldGEFModel = fieldGEFModel;
		// Applied to every senfield and regular-field descriptor built later, but not to the
		// virtual-key row.
		this.category = category;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
	 */
	public Object getEditableValue() {
		// The sheet edits nothing, so the source itself is returned.
		return this;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {

		// The senfield test comes first and the virtual-key test is nested inside it, so a virtual
		// key that is not a senfield gets the regular field layout.
		if (fieldGEFModel.isSenfld()) {
			if (fieldGEFModel.isVirtualKey()) {
				IPropertyDescriptor[] descriptors = new IPropertyDescriptor[1];
				IPropertyDescriptor descriptor;
				
				// Id equals label, and getPropertyValue relies on this when it matches
				// vfkProperties.
				descriptor = new PropertyDescriptor(vfkProperties, vfkProperties);
				descriptors[0] = descriptor;
				
				return descriptors;
			} else {	
			
				// One descriptor per senfieldProperties entry, in array order, each with the label
				// as its id.
				IPropertyDescriptor[] descriptors = new IPropertyDescriptor[senfieldProperties.length];
				IPropertyDescriptor descriptor;
				for (int i = 0; i < senfieldProperties.length; i++) {
					descriptor = new PropertyDescriptor(senfieldProperties[i], senfieldProperties[i]);
					if (category != null) {
						((PropertyDescriptor)descriptor).setCategory(category);
					}
					descriptors[i] = descriptor;
				}
		
				return descriptors;
			}
		} else {
			// Regular field layout: one descriptor per entry of properties, so its length fixes
			// the row count.
			IPropertyDescriptor[] descriptors = new IPropertyDescriptor[properties.length];
			PropertyDescriptor descriptor = null;
			for (int i = 0; i < properties.length; i++) {
	
				// The item name is the same as its property id
				descriptor = new PropertyDescriptor(properties[i], properties[i]);
				if (category != null) {
					descriptor.setCategory(category);
				}
	
				/**
				 * If we are working with an DATE, TIME, or TIMESTAMP field, we need to check the
				 * field qualifier. The field qualifier is retrieved from the fieldGEF model using
				 * the <code>getAppDatatype()</code> method. If this <code>AppDatatype</code> is
				 * one of the three represented, then proper label is assigned.
				 */
				if (i == 8
						&& fieldGEFModel.getAppDatatype() != null
						&& (fieldGEFModel.getAppDatatype().equals(
								"DATE")
								|| fieldGEFModel.getAppDatatype().equals(
										"TIME") || fieldGEFModel
								.getAppDatatype().equals("TIMESTAMP"))) {
					// When getPropertyValue returns a nested source for a DATE, TIME or TIMESTAMP
					// type, this provider gives the collapsed row its text. It ignores the element
					// and reads the model each time it draws.
					descriptor.setLabelProvider(new LabelProvider() {
						public String getText(Object element) {
							// IMS names containing "/" show a blank here, which matches
							// getPropertyValue returning an empty string for them.
							if (fieldGEFModel.getIMSName().indexOf("/")>-1) { return "";}
							return fieldGEFModel.getAppDatatype();
						}
					});
	
					/**
					 * Physical data types with further details get a label
					 * showing the physical data type itself.
					 */
				} else if (i == 9
						&& fieldGEFModel.getPhysicalDataType() != null
						&& (fieldGEFModel.getPhysicalDataType().equals(
								"CHAR")
								|| fieldGEFModel.getPhysicalDataType().equals(
										"PACKEDDECIMAL")
								|| fieldGEFModel.getPhysicalDataType().equals(
										"ZONEDDECIMAL")
								|| fieldGEFModel.getPhysicalDataType().equals(
										"XML_CLOB") 
								|| fieldGEFModel.getPhysicalDataType().equals(
										"USER"))) {
					// Same approach for the physical type row at index 9: the row text is the
					// physical type name, and its details come from the nested source.
					descriptor.setLabelProvider(new LabelProvider() {
						public String getText(Object element) {
							if (fieldGEFModel.getIMSName().indexOf("/")>-1) { return "";}
							return fieldGEFModel.getPhysicalDataType();
						}
					});
				}
	
				descriptors[i] = descriptor;
			}
	
			return descriptors;
		}
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(java.lang.Object)
	 */
	public Object getPropertyValue(Object id) {
		// Ids are matched with equals against the label strings built at class load, so a row's id
		// and label must stay identical for a value to be found.
		if (fieldGEFModel.isSenfld()) {
			if (fieldGEFModel.isVirtualKey()) {
				if (id.equals(vfkProperties)) {
					// the alias has the form <segment>_<field>
					String vfkFieldName = fieldGEFModel.getAlias();
					// The last underscore splits the alias: "SEG1_FLD1" gives segment "SEG1" and
					// field "FLD1", while "A_B_C" gives segment "A_B" and field "C".
					int index = vfkFieldName.lastIndexOf("_");
					String segmentName = vfkFieldName.substring(0, index);
					String fieldName = vfkFieldName.substring(index + 1);
					Object[] messageArguments = {vfkFieldName, fieldName, segmentName};
					// The pattern comes from the descriptions bundle and is formatted in the
					// default locale; argument 0 is the whole alias, 1 the field name and 2 the
					// segment name.
					MessageFormat formatter = new MessageFormat(""); 
					formatter.setLocale(Locale.getDefault());
					formatter.applyPattern(WorkbenchPlugin.descriptions.getString("WB447"));
					// Any other id on a virtual key falls through to the final return of null.
					return formatter.format(messageArguments);					 
				}
			} else {
				// With no senfield model, every id falls through to null.
				SenfieldModel senfieldModel = fieldGEFModel.getSenfld();
				if (senfieldModel != null) {
					if (id.equals(senfieldProperties[0])) {
						return senfieldModel.getName();
					} else if (id.equals(senfieldProperties[1])) {
						return senfieldModel.getStart();
					} else if (id.equals(senfieldProperties[2])) {
						// The replace attribute is shown as a localized yes/no word, or empty text
						// for other values.
						return getLongName(senfieldModel.getReplace());
					} else if (id.equals(senfieldProperties[3])) {
						return senfieldModel.getRemarks();
					}
				}
			}
		} else {
			// Dealing with a regular field or /SX
	
			FieldModel fieldModel = fieldGEFModel.getField();

			if (id.equals(properties[0])) {
				// A missing IMS name shows as empty text rather than null.
				return fieldModel.getImsName() != null ? fieldModel.getImsName() : "";
			} else if (id.equals(properties[1])) {
				// A sequence type other than M or U falls out of this chain and reaches the final
				// return of null.
				if (fieldModel.getSeqType() == null)
					return "";
				else if (fieldModel.getSeqType().equals(DBDConstants.M))
					return seqTypes[0];
				else if (fieldModel.getSeqType().equals(DBDConstants.U))
					return seqTypes[1];
			} else if (id.equals(properties[2])) {
				// For names containing "/", a start position of 0 is shown blank instead of 0.
				if(fieldModel.getImsName().indexOf("/")>-1 && fieldModel.getStartPos()==0) {
					return "";
				}
				return fieldModel.getStartPos();
			} else if (id.equals(properties[3])) {
				if((fieldModel.getImsName().indexOf("/")>-1) && fieldModel.getBytes()==0) {
					return "";
				}
				// Shows the byte count when it is positive, otherwise the maximum. For example,
				// bytes 0 and max 200 on a name without "/" shows 200.
				return fieldModel.getBytes() > 0 ? fieldModel.getBytes() : fieldModel.getMaxBytes();
			} else if (id.equals(properties[4])) {
				// Maps the IMS datatype to its letter plus a description; types C, X, P, F and H
				// are handled, and any other falls through to null.
				if(fieldModel.getImsName().indexOf("/")>-1 || fieldModel.getImsDatatype()==null)
					return ""; // /SX not a field
				
				if (fieldModel.getImsDatatype().equals(DBDConstants.C))
					return DBDConstants.C.toString() + " " + WorkbenchPlugin.descriptions.getString("WB11A");
				else if (fieldModel.getImsDatatype().equals(DBDConstants.X))
					return DBDConstants.X.toString() + " " + WorkbenchPlugin.descriptions.getString("WB09A");
				else if (fieldModel.getImsDatatype().equals(DBDConstants.P))
					return DBDConstants.P.toString() + " " + WorkbenchPlugin.descriptions.getString("WB10A");
				else if (fieldModel.getImsDatatype().equals(DBDConstants.F))
					return DBDConstants.F.toString() + " " + WorkbenchPlugin.descriptions.getString("WB13A");
				else if (fieldModel.getImsDatatype().equals (DBDConstants.H))
					return DBDConstants.H.toString() + " " + WorkbenchPlugin.descriptions.getString("WB12A");
				
			} else if (id.equals(properties[5])) {
				// Only the presence of an IMS name decides which field type label is shown.
				return fieldModel.getImsName() != null ? fieldTypes[0] : fieldTypes[1];
			} else if (id.equals(properties[6])) {
				return fieldModel.getName();
			} else if (id.equals(properties[7])) {
				return fieldModel.getRemarks();
			} else if (id.equals(properties[8])) {
				// Names containing "/" and missing types show blank, as the label provider for
				// this row also does.
				if(fieldModel.getImsName().indexOf("/")>-1 || fieldModel.getAppDatatype()==null) {
					return "";
				}
	
				/**
				 * DATE, TIME and TIMESTAMP types expose their details through
				 * a nested property source; any other type shows its value.
				 */
				if (fieldModel.getAppDatatype().equals(DBDConstants.DATE)
						|| fieldModel.getAppDatatype().equals(DBDConstants.TIME)
						|| fieldModel.getAppDatatype().equals(DBDConstants.TIMESTAMP)) {
					// Returns a new nested source so the sheet can expand the temporal type's
					// details.
					return new FieldApplicationDataTypeProperties(fieldModel);
				} else {
					return fieldModel.getAppDatatype().value();
				}
	
			} else if (id.equals(properties[9])) {
				if(fieldModel.getImsName().indexOf("/")>-1 || fieldModel.getPhysicalDataType()==null) {
					return "";
				}
				if (fieldModel.getPhysicalDataType().equals(DBDConstants.CHAR)
						|| fieldModel.getPhysicalDataType().equals(DBDConstants.PACKEDDECIMAL)
						|| fieldModel.getPhysicalDataType().equals(DBDConstants.ZONEDDECIMAL)
						|| fieldModel.getPhysicalDataType().equals(DBDConstants.XML_CLOB)
						|| fieldModel.getPhysicalDataType().equals (DBDConstants.USER)) {
					// Returns a new nested source for the five physical types that have further
					// details, and the plain value for every other type.
					return new FieldPhysicalDataTypeProperties(fieldModel);
				} else {
					return fieldModel.getPhysicalDataType().value();
				}
	
			} else if (id.equals(properties[10])) {
				return fieldModel.getEncoding();
			}
		}
		// Reached for unknown ids and for unmatched values in the chains above.
		return null;
	}

	/**
	 * Return the long name for a Y/N attribute value.
	 */
	private String getLongName(DBDConstants attr) {
		// Y maps to YES, N or NO maps to NO, and any other constant gives empty text.
		if (attr.equals(DBDConstants.Y))
			return WorkbenchPlugin.labels.getString("YES");
		else if (attr.equals(DBDConstants.N) || attr.equals(DBDConstants.NO))
			return WorkbenchPlugin.labels.getString("NO");
		return "";
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(java.lang.Object)
	 */
	public boolean isPropertySet(Object id) {
		// No row is ever reported as changed from a default.
		return false;
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(java.lang.Object)
	 */
	public void resetPropertyValue(Object id) {
		//not used
	}

	/**
	 * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(java.lang.Object, java.lang.Object)
	 */
	public void setPropertyValue(Object id, Object value) {
		//not used, read only
	}

}
