package com.ibm.im.ims.workbench.editors.layout;

import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lays out each DBD tree left to right on the canvas in two passes: one measures tree widths and
 * per-level heights, the other places segments.
 */
public class DbdLayoutManager {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Pick up a copy of the logger reference.
	 */
	private final static IExplorerLogger logger = ExplorerLogger.instance();
	
	
	/**
	 * Array holding the maximum segment height on each level of a DBD tree.
	 */
	private int[] maxHeight = new int[MAX_DEPTH];
	
	/**
	 * Maximum DBD tree depth.
	 */
	private final static short MAX_DEPTH = 15;
	
	/**
	 * Horizontal and vertical spacing between DB DBD borders on the canvas.
	 */
	public final static Insets CANVAS_INSETS = new Insets(45, 5, 0, 0);
	
	/**
	 * Horizontal and vertical spacing to keep segments away from the DBD border,
	 * the length of the vertical line used for connecting a root segment with a DBD border,
	 * and the width of the DBD border label.
	 */ 
	public final static Insets DB_BORDER_INSETS = new Insets(10, 10, 20, 20);

	
	/**
	 * Not read by this class.
	 */
	public final static int DB_BORDER_GAP = 10;
	
	/**
	 * Horizontal gap between two segments in a DBD tree.
	 */
	public final static int SEGMENT_HORIZONTAL_GAP = 20;
	
	/**
	 * Vertical spacing between segments in a DBD tree.
	 */
	public final static int SEGMENT_VERTICAL_GAP = 25;
	
	/**
	 * Constructs layout manager for arranging DBD structures on the canvas.
	 * Takes all DBs represented by DbdGEF models and layouts out their
	 * segments on the canvas. 
	 *
	 */
	public DbdLayoutManager() {
		// maxHeight is shared state for the tree being laid out, so it starts at zero and is reset
		// after each DBD.
		initializeMaxHeight();
	}
	
	/**
	 * Initializes maxHeight array to 0.
	 *
	 */
	private void initializeMaxHeight() {
		for (int i = 0; i < maxHeight.length; i++) {
			maxHeight[i] = 0;
		}
	}
	
	/**
	 * Called to perform canvas layout. Determines location
	 * on canvas for segments in each DBD contained by this 
	 * layout manager.
	 * 
	 * @param dbGefs Vector of DbGEFModels this layout manager
	 * will arrange on the canvas.  
	 * 
	 *
	 */
	public void assignSegmentNodeLocations(Vector<DbGEFModel> dbGefs) {
		DbGEFModel dbGef;
		SegmentGEFModel rootSegment;
		// First tree starts after the canvas left inset plus the border's label width: 5 + 20 =
		// 25.
		int leftBoundary = CANVAS_INSETS.left + DB_BORDER_INSETS.right;
		int width;
		int titleLength;
		
		for (int i = 0; i < dbGefs.size(); i++) {
			
			dbGef = dbGefs.elementAt(i);
			// The view mode decides which root is laid out; a DBD with no root of that kind gets
			// no border and moves no boundary.
			if (dbGef.editorPage.inLogicalViewMode){
				rootSegment = dbGef.getLogicalRootGEFSegment();
			}
			else{
				rootSegment = dbGef.getPhysicalRootGEFSegment();
			}
			if (rootSegment != null) {
				// passOne must run first, because passTwo reads tree widths and maxHeight values
				// that passOne fills.
				passOne(rootSegment);
				passTwo(rootSegment, leftBoundary);
				// Example: tree width 200 gives a border width of 200 + 20 = 220.
				width = rootSegment.getTreeWidth() + DB_BORDER_INSETS.right;
				
				// Ensure that DB border is wide enough to fit its caption.
				RectangleFigure dbdBorderFigure = dbGef.getDbdBorderModel().getFigure();
				TitleBarBorder titleBarBorder = (TitleBarBorder) dbdBorderFigure.getBorder(); 
				titleLength = titleBarBorder.getPreferredSize(dbdBorderFigure).width;
				if (width < titleLength) {
					width = titleLength;
				}
				
				// Border starts 10 left of the segments so they sit inside it.
				dbGef.getDbdBorderModel().setConstraint(new Rectangle(
						leftBoundary - DB_BORDER_INSETS.left,
						CANVAS_INSETS.top,
						width,
						calcDbBorderHeight()));
				
				// Next DBD starts after this border plus a 20 gap, e.g. 25 + 220 + 20 = 265.
				leftBoundary += width + DB_BORDER_INSETS.right;
				// Heights must be cleared, or the next tree would inherit this tree's level
				// heights.
				initializeMaxHeight();
			}
		}
	}
	
	/**
	 * Calculates height of DBD border of a DBD structure which is currently
	 * being processed.
	 *
	 * @return Height of DBD border.
	 */
	private int calcDbBorderHeight() {
		// Sums level heights up to the first empty level; a tree filling all 15 levels sums every
		// entry.
		int retVal = 0;
		int numLevels = 0;
		
		for (int i = 0; i < maxHeight.length; i++) {
			// Counts the first empty level too, so gaps number numLevels - 1 equal to the filled
			// levels, one gap above each level.
			numLevels++;
			if (maxHeight[i] == 0) {
				break;
			}
			retVal = retVal + maxHeight[i];
		}
		
		// Account for vertical gaps between segments
		if (numLevels > 1) {
		// Example: levels 30 and 40 give numLevels 3, so 70 + 25*2 + 20 = 140.
		retVal = retVal + (SEGMENT_VERTICAL_GAP * (numLevels - 1));
		}
		
		// Add in bottom border
		retVal = retVal + DB_BORDER_INSETS.bottom;
		
		return retVal;
	}
	
	/**
	 * Called to perform layout pass one. During this pass, the width of
	 * each segment tree, and maximum segment height on each level are determined.
	 *  
	 * @param segment Segment to process. 
	 */
	private void passOne(SegmentGEFModel segment) {
		logger.finest("segment name = " + segment.getSegmentName());
		traverseDbd(segment, 0);
		logger.finest("tree width = " + segment.getTreeWidth());
		
		// DEBUG
		traceMaxHeights();
	}
	
	/**
	 * Called to pefrorm layout pass two. During this pass, large root segments
	 * in a DBD structure are centered on top smaller child segments.
	 * 
	 * @param segment Segment to process.
	 * @param leftBoundary Left boundary of the segment tree this
	 * segment belongs to.
	 *
	 * 
	 */
	private void passTwo(SegmentGEFModel segment, int leftBoundary) {
		// Root level starts below the canvas top plus the border's top inset: 45 + 10.
		assignYourLocation(segment, CANVAS_INSETS.top + DB_BORDER_INSETS.top, leftBoundary, 0);
	}
	
	/**
	 * Assigns square node location on canvas to a specific segment.
	 *
	 * @param segment Segment whose square node location is being set.
	 * @param ceiling Top boundary of the segment tree this segment belongs to.
	 * @param leftBoundary Left boundary of the segment tree this 
	 * segment belongs to.
	 * @param level Level on which this segment is located within the tree.
	 */
	private void assignYourLocation(
			SegmentGEFModel segment,
			int ceiling,
			int leftBoundary,
			int level) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[4];
			parms[0] = segment.getSegmentAlias();
			parms[1] = ceiling;
			parms[2] = leftBoundary;
			parms[3] = level;
			logger.entering(this.getClass().getName(),
					"assignYourLocation(SegmentGEFModel segment, int ceiling, int leftBoundary, int level)",parms);
		}
		
		// Calculate location for this segment
		// and assign it
		Point location = new Point(0, 0);
		// Each segment sits one vertical gap below the ceiling of its level.
		location.y = ceiling + SEGMENT_VERTICAL_GAP;
		
		Iterator<SegmentGEFModel> iter = segment.getChildGEFSegments().iterator();
		if (null != iter && iter.hasNext()) {
			// A parent is centered over its tree: left + treeWidth/2 - nodeWidth/2; leaves sit at
			// the left boundary.
			location.x = leftBoundary
					+ (segment.getTreeWidth() / 2)
					- (segment.getPreferredSize().width / 2); // (node width / 2)
		}
		else {
			location.x = leftBoundary;
		}
		
		segment.setNodeLocation(location);
		
		logger.finest("Segment: " + segment + " new node location: " + location);
		
		// Recursively position its children
		int childrenCeiling = ceiling + SEGMENT_VERTICAL_GAP + maxHeight[level];
		level++;
		int childLeftBoundary = leftBoundary;
		
		
		while (iter.hasNext()) {
			SegmentGEFModel child = iter.next();
			assignYourLocation (child, childrenCeiling, childLeftBoundary, level);
			// Each child subtree takes its full tree width plus a 20 gap, matching the widths
			// summed in traverseDbd.
			childLeftBoundary = childLeftBoundary + child.getTreeWidth() + SEGMENT_HORIZONTAL_GAP;
		}
		
		if (logger.isLoggable(Level.FINER)) { logger.exiting(this.getClass().getName(), "assignYourLocation(SegmentGEFModel segment, int ceiling, int leftBoundary, int level)",new Object[] {});} //$NON-NLS-1$
	}
	
	/**
	 * Traverses DBD tree calculating width of each tree as well as max
	 * segment height on each tree level.
	 *
	 * @param segment SegmentGEFModel being processed.
	 * @param level Segment tree level on which this segment being processed
	 * belongs to.
	 * 
	 * @return Width of the segment tree this segment belongs to.
	 */
	private int traverseDbd(SegmentGEFModel segment, int level) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = segment.getSegmentAlias();
			parms[1] = segment.getPreferredSize().width;
			parms[2] = level;
			logger.entering(this.getClass().getName(),
					"traverseDbd(SegmentGEFModel segment, int level)",parms);
		}
		
		int retVal = 0;
		// Process this segment
		// Set max height
		Dimension preferredSize = segment.getPreferredSize();
		// Depth is limited by the 15-entry array; a deeper tree throws
		// ArrayIndexOutOfBoundsException.
		maxHeight[level] = Math.max(maxHeight[level], preferredSize.height);
		
		Iterator<SegmentGEFModel> iter = segment.getChildGEFSegments().iterator();
		if (null == iter || !iter.hasNext()) {
			// Leaf node - set width 
			retVal = preferredSize.width;
			segment.setTreeWidth(retVal);
		}
		else {
			// And process its children, if any
			level++;
			int numChildren = 0;
			while (iter.hasNext()) {
				retVal += traverseDbd (iter.next(), level);
				numChildren++;
			}
			
			// Add in horizontal gaps between children
			if (numChildren > 1) {
				// Example: children of widths 60 and 80 give 60 + 80 + 20 = 160.
				retVal += (numChildren - 1) * SEGMENT_HORIZONTAL_GAP;
			}
			
			// Set tree width
			int thisSegmentWidth = preferredSize.width;
			// A parent wider than all its children widens the tree so the parent still fits.
			retVal = Math.max (retVal, thisSegmentWidth);
			segment.setTreeWidth (retVal);
		}
		
		logger.exiting(this.getClass().getName(), "traverseDbd(SegmentGEFModel segment, int level)", new Object[]{segment.getSegmentAlias()+ " treeWidth: "+ retVal});//$NON-NLS-1$ //$NON-NLS-2$
		return retVal;
	}
	
	/**
	 * <i> This routine is used only for debugging purposes. </i>
	 * 
	 * Traces maximum heights for each level in a DBD tree.
	 */
	private void traceMaxHeights() {
		
		// Stops at the first empty level, which marks the tree's depth.
		for (int i = 0; i < maxHeight.length; i++) {
			if (maxHeight[i] == 0) {
				break;
			}
			logger.finest("Level " + i + " Max height: " + maxHeight[i]);
		}
	}
}
