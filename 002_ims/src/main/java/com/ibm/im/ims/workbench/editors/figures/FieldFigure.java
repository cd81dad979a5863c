/*
 * Builds the draw2d row that shows one field of a segment: a label with a name and an icon, plus a
 * tooltip. The constructor takes the name from the field model, or from the sensitive-field object
 * when there is no field model. It then composes the tooltip text, and getFieldImage picks the
 * icon for both the label and the tooltip. getLongName turns a replace flag into a localized yes
 * or no for sensitive-field tooltips. init applies the layout, border, background color and font
 * from the node preferences.
 */
package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;

import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.swt.graphics.Image;

public class FieldFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private Label m_label;
	private CheckBox checkbox;
	private FieldGEFModel gefField;

	public FieldFigure(FieldGEFModel gefField) {

		this.gefField = gefField;

		String fieldName = null;
		// A null field model means the row stands for a sensitive field only, so the name comes
		// from the senfld object; getFieldImage then shows the regular icon.
		FieldModel fieldModel = gefField.getField();
		if (fieldModel == null)
		{
			fieldName = gefField.getSenfld().getName();
		}
		else {
			fieldName = fieldModel.getName();
			// An empty or null display name falls back to the IMS name, so a field always shows
			// some identifier when either one is set.
			if (fieldName == null || fieldName.length() == 0)
			{
				fieldName = fieldModel.getImsName();
			}
		}


		m_label = new Label(fieldName, getFieldImage());
		add(m_label);

		init();
		// The single insert fills the WB352 length message; for example, an 8-byte field supplies
		// 8.
		Object[] inserts = new Object[1];
		// A row without a field model has no length, and takes its start from the senfld.
		inserts[0] = fieldModel == null ? 0 : gefField.getBytes();
		// The tooltip reads: the type label (WB457 for a sensitive field, WB010A otherwise), the
		// name, then the start position. It ends with the replace flag in words for a sensitive
		// field, or the length message otherwise.
		String toolTipMessage =(gefField.isSenfld()?WorkbenchPlugin.labels.getString("WB457"):WorkbenchPlugin.labels.getString("WB010A")) + 
		": " + fieldName + ", " + 
		WorkbenchPlugin.labels.getString("WB012A") + ": " + String.valueOf(fieldModel == null ? gefField.getSenfld().getStart() : gefField.getStartPos()) + ", " +
		(gefField.isSenfld() ? WorkbenchPlugin.labels.getString("WB460") + ": " + getLongName(gefField.getSenfld().getReplace())
		: WorkbenchPlugin.labels.getString("WB352",inserts));

		// Virtual key aliases have the form <segment>_<keyfield>
		if(gefField.isVirtualKey())
		{
			String vfkFieldName = gefField.getAlias();
			// lastIndexOf splits at the final underscore, so "A_B_C" gives segment "A_B" and key
			// "C"; an alias with no underscore yields -1 and substring(0,-1) throws
			// StringIndexOutOfBoundsException.
			int index = vfkFieldName.lastIndexOf("_");
			String segmentName = vfkFieldName.substring(0,index);
			String keyFfieldName = vfkFieldName.substring(index+1);
			Object[] messageArguments = {vfkFieldName, keyFfieldName,segmentName};
			// The WB447 pattern receives the full alias, key name and segment name as arguments 0,
			// 1 and 2. The result replaces the whole tooltip built above.
			MessageFormat formatter = new MessageFormat("");
        	formatter.setLocale(Locale.getDefault());
        	formatter.applyPattern(WorkbenchPlugin.descriptions.getString("WB447"));
        	toolTipMessage = WorkbenchPlugin.labels.getString("WB497A") + " " +formatter.format(messageArguments);
		}
		setToolTip(new TooltipFigure(toolTipMessage, getFieldImage()));

	}
	
	
	/**
	 * FlowLayout lays the label out in a row, and the margin border adds one pixel above and below
	 * it. The color and font are read once from preferences when the row is built.
	 */
	private void init()
	{
			FlowLayout layout = new FlowLayout();
			setLayoutManager(layout);
			setBorder(new MarginBorder(1,0,1,0));
		setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_field_selected_color"));
		setFont (GetNodePreferences.fetchPreferenceFont("explorer_field_font"));

	}
	/**
	 * Virtual keys are checked first; a null field model gets the regular icon; otherwise the IMS
	 * name must not be null.
	 */
	private Image getFieldImage(){
		if(gefField.isVirtualKey())
		{
			return FigureConstants.FIELD_VIRTUALKEY_IMAGE;
		}
		else if(gefField.getField() == null)
		{
			return FigureConstants.FIELD_REGULAR_IMAGE;
		}
		else if(gefField.getField().getSeqType() != null)
		{
			// Sequence type U gives the unique icon; any other non-null sequence type gives the
			// non-unique icon.
			if(gefField.getField().getSeqType().equals(DBDConstants.U))
			{

				return FigureConstants.FIELD_UNIQUE_IMAGE;
			}
			else
			{
				return FigureConstants.FIELD_NONUNIQUE_IMAGE;
			}
		}
		else
		{
			// A non-empty IMS name marks a regular field; an empty one marks a user-defined field.
			if(!gefField.getField().getImsName().isEmpty())
			{
				return FigureConstants.FIELD_REGULAR_IMAGE;
			}
			else
			{
				return FigureConstants.FIELD_USERDEFINED_IMAGE;
			}

		}
	}

	public FieldFigure getFigure() {
		return this;
	}

	public void setText(String text) {
		m_label.setText(text);
	}

	public String toString() {
		return m_label.getText();
	}
	
	/**
	 * Mirrors isSenfld onto the check box, and does nothing while no check box is set.
	 */
	public void setCheckBox() {

		if (checkbox != null)
			checkbox.setSelected(gefField.isSenfld());

	}

	public CheckBox getCheckBox() {
		return checkbox;
	}
	/**
	 * Y maps to YES and N or NO map to NO; any other value returns an empty string. shortValue
	 * must not be null.
	 */
	private String getLongName(DBDConstants shortValue)
	{
		String retVal = "";
		if(shortValue.equals(DBDConstants.Y))
		{
			retVal =  WorkbenchPlugin.labels.getString("YES");
		}
		else if(shortValue.equals(DBDConstants.N)|| shortValue.equals(DBDConstants.NO))
		{
			retVal = WorkbenchPlugin.labels.getString("NO");
		}
		return retVal;
	}
}
