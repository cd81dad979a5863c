/*
 * Builds the hover content that describes a transaction field. The FieldType is read from the
 * tooltip's data under the class's canonical name, which FieldTypeToolTipTreeListener stores on
 * mouse move before it activates the tooltip. Up to three StyledText lines are stacked in a grid:
 * the field path, or the name when there is no path, followed by its application datatype in blue;
 * a tab-indented "depends on" line with a blue label; and a tab-indented "redefines" line with a
 * red label. Colours are system colours fetched once when the class loads.
 */
package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

class FieldTypeToolTip extends ToolTip {
	
	/**
	 * System colours belong to the display, so one set is shared by every tooltip and is not
	 * created or disposed per instance.
	 */
	private static Color infoBgColor;
	private static Color infoFgColor;
	private static Color redColor;
	private static Color blueColor;
	
	static {
		infoBgColor = Display.getDefault().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		infoFgColor = Display.getDefault().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		redColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);
		blueColor = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
	}
	
    public FieldTypeToolTip(Control control) {
        super(control);
        // Places the tooltip 15 pixels to the right of the pointer so it does not sit under the
        // cursor.
        this.setShift(new Point(15, 0));
    }

    /**
     * JFace calls this each time the tooltip is shown, so the text always reflects the field most
     * recently attached with setData.
     */
    protected Composite createToolTipContentArea(Event event, Composite content) {
        Composite composite = new Composite(content, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginHeight = 5;
        layout.marginWidth = 5;

        composite.setLayout(layout);        
        composite.setBackground(infoBgColor);
        
        // The key must match the one the tree listener uses; any other key finds nothing here.
        FieldType fieldType = (FieldType)this.getData(FieldType.class.getCanonicalName());
        // With no field attached, null is returned instead of the composite.
        if(fieldType == null)
        	return null;
        
        String fieldPath = fieldType.getPath();
        if(fieldPath == null || fieldPath.isEmpty())
        		fieldPath = fieldType.getName();
        
        if(fieldPath != null && !fieldPath.isEmpty()) {
        	
        			String datatypeStr = "";
        			ApplicationDatatypeType datatype = fieldType.getApplicationDatatype();
        			// The leading space separates the datatype from the path, and its length is
        			// counted in the blue range below.
        			if(datatype != null && datatype.getDatatype() != null)
        				datatypeStr = " " + datatype.getDatatype().toString();
        			
        			StyledText styledText = new StyledText(composite, SWT.NULL);
        			styledText.setText(fieldPath + datatypeStr);
        			StyleRange styleRange = new StyleRange();
	         		styleRange.start = 0;
  	         		// The first range paints the whole line in the normal tooltip colours, and the
  	         		// second recolours only the datatype part. For example, path "A.B" with
  	         		// datatype " CHAR" gives a blue range starting at 3 with length 5.
  	         		styleRange.length = styledText.getText().length();
  	         		styleRange.fontStyle = SWT.NORMAL;
  	         		styleRange.background = infoBgColor;
  	         		styleRange.foreground = infoFgColor;
  	         		styledText.setStyleRange(styleRange);
	         		
  	         		//show the data type in blue after the field path
  	         		if(datatypeStr != null && !datatypeStr.isEmpty()) {
  	         			styleRange = new StyleRange();
  	         			styleRange.start = fieldPath.length();
	         			styleRange.length = datatypeStr.length();
	         			styleRange.fontStyle = SWT.NORMAL;
	         			styleRange.background = infoBgColor;
	         			styleRange.foreground = blueColor;
	         			styledText.setStyleRange(styleRange);
  	         		}
        }
        
        //Properties: e.g. Depends on XXX Redefines XXX
        String dependsOnPath = fieldType.getDependsOnPath();
        if(dependsOnPath != null && !dependsOnPath.isEmpty()){
        	// The label comes from the resource bundle, with a leading tab as indent and two
        	// trailing spaces before the path.
        	String dependsOnKW = "\t"+TranMessages.getLabel().getString("FLD_DEPENDS_ON") + "  ";
        	StyledText styledText = new StyledText(composite, SWT.NULL);
			styledText.setText(dependsOnKW + dependsOnPath);
			StyleRange styleRange = new StyleRange();
       		styleRange.start = 0;
	  		// Two ranges split the line: the label part in blue, then the path in the normal
	  		// foreground, starting right where the label ends.
	  		styleRange.length = dependsOnKW.length();
	  		styleRange.fontStyle = SWT.NORMAL;
	  		styleRange.background = infoBgColor;
	  		styleRange.foreground = blueColor;
	  		styledText.setStyleRange(styleRange);
	  		styleRange = new StyleRange();
       		styleRange.start = dependsOnKW.length();
	  		styleRange.length = dependsOnPath.length();
	  		styleRange.fontStyle = SWT.NORMAL;
	  		styleRange.background = infoBgColor;
	  		styleRange.foreground = infoFgColor;
	  		styledText.setStyleRange(styleRange);
        }
        
        String redefines = fieldType.getRedefines();
        if(redefines != null && !redefines.isEmpty()){
        	// Same layout as the depends-on line, except that the label is red to set
        	// redefinitions apart.
        	String redefinesKW = "\t"+TranMessages.getLabel().getString("FLD_REDEFINES") + "  ";
        	StyledText styledText = new StyledText(composite, SWT.NULL);
			styledText.setText(redefinesKW + redefines);
			StyleRange styleRange = new StyleRange();
       		styleRange.start = 0;
	  		styleRange.length = redefinesKW.length();
	  		styleRange.fontStyle = SWT.NORMAL;
	  		styleRange.background = infoBgColor;
	  		styleRange.foreground = redColor;
	  		styledText.setStyleRange(styleRange);
	  		styleRange = new StyleRange();
       		styleRange.start = redefinesKW.length();
	  		styleRange.length = redefines.length();
	  		styleRange.fontStyle = SWT.NORMAL;
	  		styleRange.background = infoBgColor;
	  		styleRange.foreground = infoFgColor;
	  		styledText.setStyleRange(styleRange);
        }
        
        // Any of the three lines is left out when its text is null or empty, so the composite may
        // be empty apart from its margins.
        return composite;
    }
}
