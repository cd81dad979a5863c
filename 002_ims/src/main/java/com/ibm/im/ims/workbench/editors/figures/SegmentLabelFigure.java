package com.ibm.im.ims.workbench.editors.figures;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.SegmentModel;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ButtonModel;
import org.eclipse.draw2d.CheckBox;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToggleModel;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import java.util.HashMap;
import java.util.Map;

/**
 * Header of a segment box: the name (with a checkbox when inside a PSB that is not an application
 * view), the length, and secondary-index and logical-relationship markers.
 */
public class SegmentLabelFigure extends Figure {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Software. 5655-TDA (C) "
			+ "Copyright Example Software 2010, 2014. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with Example Software.";

	// Label
	private Label m_label = null;

	/** Checkbox */
	private CheckBox m_checkBox = null;

	/** Total length */
	private Label m_totalLen = null;

	/** Secondary Indexes label */
	private Label m_secondaryIndex = null;

	/** Logical relations label */
	private Label m_logicalRel = null;

	/** Logical parent label */
	private Label m_logicalParent = null;

	private int segType = 0;

	/** Source GEF Segment */
	private SegmentGEFModel gefSegment = null;

	private boolean has2ndIndexes = false;

	private boolean hasLogRels = false;

	/** Normal-style fonts shared by all segment labels, one per font description */
	private static final Map<FontData, Font> NORMAL_FONTS = new HashMap<FontData, Font>();

	boolean isReadOnly;

	/**
	 * Constructor
	 * 
	 */
	public SegmentLabelFigure(SegmentGEFModel gefSegment) {
		// init sets up the layout before any child is added.
		init();
      /*
       * Determine if the underlying catalog is ReadOnly
       */
      isReadOnly = (gefSegment.getDbGEFModel().getProjectName().equalsIgnoreCase("IMS_Explorer_Catalog_ReadOnly"));

		this.gefSegment = gefSegment;
		// Label images and label text
		final Image nodeLabelImage = FigureConstants.SEGMENT_IMAGE;
		final Image secondIndexImage = FigureConstants.SECONDARYINDEX_IMAGE;
		final Image logicalParentImage = FigureConstants.LOGICALPARENT_IMAGE;
		final Image logicalChildImage = FigureConstants.LOGICALCHILD_IMAGE;
		final Image vlcImage = FigureConstants.VLOGICALCHILD_IMAGE;

		String name = gefSegment.getSegmentAlias();
		if (name == null || name.length() == 0) {
			name = gefSegment.getSegmentName();
		}

		segType = gefSegment.getSegmentType();

		if (segType == SegmentGEFModel.LOGICAL_SOURCE) {
			// Type 3 shows a qualified "dbdName.name" label and never gets a checkbox.
			m_label = new Label(gefSegment.getSegmentModel().getDbdName() + "." + name, null);
		} else {
			m_label = new Label(name);
			if ((gefSegment.getDbGEFModel()!=null)&&gefSegment.getDbGEFModel().isPsb() && !gefSegment.getDbGEFModel().isApplicationView()) {
				m_checkBox = new CheckBox();
			} else {
				m_label.setIcon(nodeLabelImage);
			}
		}

		if (m_checkBox != null) {
			ButtonModel aModel = new ToggleModel();
			m_checkBox.setModel(aModel);
			m_checkBox.setSelected(gefSegment.isSenseg());
			// The checkbox is disabled for a segment with no parent, i.e. the root.
			m_checkBox.setEnabled(gefSegment.getParent() != null);
			// The model listens to the toggle, so checking the box updates sensitivity in the
			// model.
			aModel.addChangeListener(gefSegment);
		}

		if (m_label != null) {
			m_label.setLabelAlignment(2);
		}

		boolean isVLC = false;
		int len = -1;
		String length = "";
		if (segType == SegmentGEFModel.CONCATENATED) {
			// Type 2 length is logical child length plus target parent length, e.g. 20 + 30 = 50;
			// both source segments must be non-null here.
			len = gefSegment.getLogicalChildSourceGEFSegment().getSegLen(); // get LC len
			len += gefSegment.getTargetParentSourceGEFSegment().getSegLen(); // add TP len
			length = String.valueOf(len);
		} else {
			// Load the length with the initial value from the dbd
			SegmentModel segmentModel = gefSegment.getSegmentModel();
			len = segmentModel.getMaxBytes();
			// A negative max means the DBD gave no length; when there are no sources the value
			// stays -1, as the check below assumes.
			if (len < 0) // check if we have a value from dbd or not
			{
				// check if its source and add the lengths
				if (gefSegment.getLogicalChildSourceGEFSegment() != null) {
					len = gefSegment.getLogicalChildSourceGEFSegment().getSegLen(); // get LC len
				}
				if (gefSegment.getTargetParentSourceGEFSegment() != null) {
					// If there is only a target parent, the -1 from max bytes is not counted, e.g.
					// 0 + 30 = 30.
					if (gefSegment.getLogicalChildSourceGEFSegment() == null) {
						len = 0;
					}
					len += gefSegment.getTargetParentSourceGEFSegment().getSegLen(); // add TP len
				}
				length = String.valueOf(len); // show the initial length
				// Still -1 means no sources: the segment is treated as variable-length and the
				// field byte counts are summed.
				if (len == -1) {
					isVLC = true;
					// check the fields for length
					for (int i = 0; i < gefSegment.getFieldsList().size(); i++) {
						len += gefSegment.getFieldsList().get(i).getBytes();
					}
					// compensate for the initial -1
					length = String.valueOf(len + 1);
				}
			} else {
				if (segmentModel.getMinBytes() > 0) {
					// When a minimum is set, the length is shown as "(max,min)", e.g. "(120,40)".
					length = "(" + String.valueOf(len) + "," + String.valueOf(segmentModel.getMinBytes()) + ")";
				} else {
					length = String.valueOf(len);
				}
			}
		}
		m_totalLen = new Label("   " + WorkbenchPlugin.labels.getString("WB352", new Object[] { length }) + "   ");

		m_secondaryIndex = new Label("   " + WorkbenchPlugin.labels.getString("WB353") + "   ", secondIndexImage);

		if (isVLC) {
			m_logicalRel = new Label("   " + WorkbenchPlugin.labels.getString("WB354") + "   ", vlcImage);
		} else {
			m_logicalRel = new Label("   " + WorkbenchPlugin.labels.getString("WB355") + "   ", logicalChildImage);
		}
		// m_logicalParent is created only here, so the updater below only adds it in the same
		// case.
		if (gefSegment.getSegmentModel().hasLogicalChild())
		{
			m_logicalParent = new Label("   " + WorkbenchPlugin.labels.getString("WB356") + "   ", logicalParentImage);
		}

		Font m_boldFont = GetNodePreferences.fetchPreferenceFont("explorer_segment_font");
		if (m_boldFont != null) {
			setLabelFont(m_boldFont);
		}

		// The first line holds the optional checkbox and the name label.
		FlowLayout firstLineLayout = new FlowLayout();
		Figure firstLineFigure = new Figure();
		firstLineFigure.setLayoutManager(firstLineLayout);
		if (m_checkBox != null) {
			firstLineFigure.add(m_checkBox);
		}
		firstLineFigure.add(m_label);
		this.add(firstLineFigure);

		// Secondary index and logical relationship labels are shown only
		// outside a PSB
		if (segType != SegmentGEFModel.LOGICAL_SOURCE && !gefSegment.getDbGEFModel().isPsb()) {
			updateLogRelsAnd2IxLabels();
		}

		// Variable-length segments never show the length label, since the field sum is only an
		// estimate.
		if (segType != SegmentGEFModel.LOGICAL_SOURCE && !isVLC) {
			this.add(m_totalLen);
		}
		// Tool tip with name, parent and either PROCOPT or length
		String line1 = (gefSegment.isSenseg() ? WorkbenchPlugin.labels.getString("WB449") : WorkbenchPlugin.labels.getString("WB450")) + WorkbenchPlugin.colon.getString("COLON") + name;
		String line2 = ", " + WorkbenchPlugin.labels.getString("WB451") + ": " + (gefSegment.getParent() != null ? gefSegment.getParent().getSegmentName() : "0");
		// Sensitive segments show PROCOPT (or nothing if it is null); others show the length.
		String line3 = gefSegment.isSenseg() ? (gefSegment.getSenSeg().getProcopt() == null ? "" : (", " + WorkbenchPlugin.labels.getString("WB423") + WorkbenchPlugin.colon.getString("COLON") + gefSegment.getSenSeg().getProcopt())) : (", " + WorkbenchPlugin.labels.getString("WB352", new Object[] { length }));
		String toolTipMessage = line1 + line2 + line3;
		this.setToolTip(new TooltipFigure(toolTipMessage, FigureConstants.SEGMENT_IMAGE));

      if (isReadOnly && m_checkBox != null)
        m_checkBox.setEnabled(false);
	}

	/**
	 * Enable and disable the Logical Relations icons dynamically
	 * 
	 */
	public void updateLogRelsAnd2IxLabels() {
		// Removes the labels first so that repeated calls never add the same label twice.
		if (has2ndIndexes) {
			this.remove(m_secondaryIndex);
			has2ndIndexes = false;
		}
		if (hasLogRels) {
			if (m_logicalRel.getParent() == this) {
				this.remove(m_logicalRel);
			}
			if (m_logicalParent != null && m_logicalParent.getParent() == this) {
				this.remove(m_logicalParent);
			}
			hasLogRels = false;
		}

		if (gefSegment.getSegmentModel().hasSecondaryIndexes()) {
			add(m_secondaryIndex);
			has2ndIndexes = true;
		}
		if (gefSegment.getSegmentModel().hasLogicalParent()) {
			add(m_logicalRel);
			hasLogRels = true;
		}
		if (gefSegment.getSegmentModel().hasLogicalChild()) {
			add(m_logicalParent);
			// Shares hasLogRels with m_logicalRel; a later call removes whichever of the two was
			// added.
			hasLogRels = true;
		}
	}

	/**
	 * Initializes the element
	 * 
	 */
	protected void init() {
		ToolbarLayout layout = new ToolbarLayout();
		// Centres the children along the minor axis and does not stretch them.
		layout.setMinorAlignment(1);
		layout.setStretchMinorAxis(false);
		layout.setSpacing(0);
		this.setLayoutManager(layout);
		this.setBorder(new LabelFigureBorder());
		setOpaque(true);
	}

	/**
	 * Computes the text of the segment length label.
	 */
	private String getSegLen() {
		// Repeats the constructor's non-type-2 length logic so that renames refresh the text; the
		// isVLC flag is not set here.
		String length = "";
		SegmentModel segmentModel = gefSegment.getSegmentModel();
		int len = segmentModel.getMaxBytes();
		if (len < 0) // check if we have a value from dbd or not
		{
			// check if its source and add the lengths
			if (gefSegment.getLogicalChildSourceGEFSegment() != null) {
				len = gefSegment.getLogicalChildSourceGEFSegment().getSegLen(); // get LC len
			}
			if (gefSegment.getTargetParentSourceGEFSegment() != null) {
				if (gefSegment.getLogicalChildSourceGEFSegment() == null) {
					len = 0;
				}
				len += gefSegment.getTargetParentSourceGEFSegment().getSegLen(); // add TP len
			}
			length = String.valueOf(len); // show the initial length
			if (len == -1) {
				// check the fields for length
				for (int i = 0; i < gefSegment.getFieldsList().size(); i++) {
					len += gefSegment.getFieldsList().get(i).getBytes();
				}
				length = String.valueOf(len + 1); // compensate for the initial -1
			}
		} else {
			if (segmentModel.getMinBytes() > 0) {
				length = "(" + String.valueOf(len) + "," + String.valueOf(segmentModel.getMinBytes()) + ")";
			} else {
				length = String.valueOf(len);
			}
		}
		return "   " + WorkbenchPlugin.labels.getString("WB352", new Object[] { length }) + "   ";
	}

	/**
	 * Border that draws a bottom line under the header.
	 */
	private class LabelFigureBorder extends AbstractBorder {

		/*
		 * @see org.eclipse.draw2d.Border#getInsets(org.eclipse.draw2d.IFigure)
		 */
		public Insets getInsets(IFigure figure) {
			// The 6-pixel bottom inset leaves room for the line drawn under the header.
			return new Insets(0, 3, 6, 0);
		}

		/*
		 * @see
		 * org.eclipse.draw2d.Border#paint(org.eclipse.draw2d.IFigure,org.eclipse
		 * .draw2d.Graphics, org.eclipse.draw2d.geometry.Insets)
		 */
		public void paint(IFigure figure, Graphics graphics, Insets insets) {

			Point p1 = getPaintRectangle(figure, insets).getBottomLeft();
			// tempRect was just filled by getPaintRectangle, so p1 and p2 lie on the same bottom
			// edge.
			Point p2 = tempRect.getBottomRight();

			graphics.drawLine(p1.x, p1.y - 1, p2.x, p2.y - 1);
		}

	}

	/**
	 * Returns the text of the length label.
	 */
	public String getLabelLen() {
		return m_totalLen.getText();
	}

	/**
	 * Returns the text of the name label.
	 */
	public String getLabelName() {
		return m_label.getText();
	}

	/**
	 * Sets the name label and refreshes the length label.
	 */
	public void setLabelName(String label) {
		if (m_label != null) {
			m_label.setText(label);
		} else {
			// m_label is always set by the constructor, so this branch would only run if that
			// changed; the new checkbox is not added to the figure.
			m_checkBox = new CheckBox(label);
         if (isReadOnly)
            m_checkBox.setEnabled(false);
		}
		if (m_totalLen != null) {
			m_totalLen.setText(getSegLen());
		}

	}

	/**
	 * Applies the font to the name and a normal-style variant to the other
	 * labels.
	 */
	private void setLabelFont(Font font) {
		if (m_label != null) {
			m_label.setFont(font);
		} else if (m_checkBox != null) {
			m_checkBox.setFont(font);
		}
		FontData[] fieldFontData = font.getFontData();
		// Changes only the first FontData entry to normal style; the resulting Font is shared
		// and reused.
		fieldFontData[0].setStyle(SWT.NORMAL);
		Font fieldFont = NORMAL_FONTS.get(fieldFontData[0]);
		if (fieldFont == null || fieldFont.isDisposed()) {
			fieldFont = new Font(Display.getCurrent(), fieldFontData[0]);
			NORMAL_FONTS.put(fieldFontData[0], fieldFont);
		}

		m_secondaryIndex.setFont(fieldFont);
		m_totalLen.setFont(fieldFont);
	}

	/**
	 * @param graphics
	 *            graphics
	 * @see org.eclipse.draw2d.Figure#paintFigure(Graphics)
	 */
	protected void paintFigure(Graphics graphics) {
		Color savedBg = graphics.getBackgroundColor();
		Color savedFg = graphics.getForegroundColor();

		Color m_fgColor = GetNodePreferences.fetchPreferenceColor("explorer_segment_color");
		if ((gefSegment.getDbGEFModel()!=null)&&gefSegment.getDbGEFModel().isPsb() && !gefSegment.getDbGEFModel().isApplicationView() && !gefSegment.isSenseg()) {
			m_fgColor = GetNodePreferences.fetchPreferenceColor("explorer_field_color");
		}
		Color m_bgColor = GetNodePreferences.fetchPreferenceColor("explorer_field_color");

		graphics.setBackgroundColor(m_bgColor);
		graphics.setForegroundColor(m_fgColor);
		// Fills a vertical gradient for all types except type 3, which is filled horizontally.
		graphics.fillGradient(getBounds(), segType != SegmentGEFModel.LOGICAL_SOURCE);

		graphics.setBackgroundColor(savedBg);
		graphics.setForegroundColor(savedFg);
	}

	/**
	 * Getter for the model
	 */
	public SegmentGEFModel getSegmentGEFModel() {
		return gefSegment;
	}

	public CheckBox getCheckbox() {
		return m_checkBox;
	}
}
