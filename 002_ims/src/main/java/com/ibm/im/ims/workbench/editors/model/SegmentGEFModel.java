/*
 * Wraps one IMS DBD segment for a GEF diagram editor. It keeps the SegmentModel together with the
 * node's diagram state: parent and child nodes, connections, figure, layout values, an expanded
 * flag and FieldGEFModel wrappers for its fields. The constructors build the field wrappers right
 * away, and a segment with no fields of its own borrows them from its logical child or target
 * parent source segments. Alias changes, field deletion, child moves and expansion are reported
 * through the shared DbGEFModel (events and relayout) and through PropertyChangeSupport listeners.
 * A draw2d toggle drives handleStateChanged, which may ask for confirmation before marking the
 * segment and its ancestors as sensitive, or unmarking it and its descendants.
 */
package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.properties.FieldProperties;
import com.ibm.im.ims.workbench.editors.properties.SegmentProperties;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.utilities.InfoDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToggleModel;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Implements IAdaptable to hand out a property source for the segment, and draw2d ChangeListener
 * to react to the sensitive-segment toggle model.
 */
public class SegmentGEFModel implements IAdaptable, ChangeListener {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /**
   * Set by addChild or setParent and cleared by removeChildGefSegment; null for a root node and
   * right after construction.
   */
  private SegmentGEFModel parentSegmentGEFModel;
  /**
   * All diagram children of this node, in insertion order; addChild and removeChildGefSegment keep
   * the SegmentModel child list in step with it.
   */
  private ArrayList<SegmentGEFModel> childGEFSegments = new ArrayList<SegmentGEFModel>();

  /**
   * Subset of the children added through addChildFromRLC; it stays null until the first such add,
   * so callers of its getter must handle null.
   */
  private ArrayList<SegmentGEFModel> childGEFSegmentsFromRLC;
  /**
   * Subset of the children added through addChildFromTargetParent; it is also null until first
   * used.
   */
  private ArrayList<SegmentGEFModel> childGEFSegmentsFromTargetParent;

  /**
   * treeWidth and nodeLevel are layout values that this class only stores; the first two
   * constructors reset nodeLevel to 0.
   */
  private int treeWidth;
  private int nodeLevel;
  private Figure figure;
  private DbGEFModel dbGEFModel;
  /**
   * Top-level field wrappers only; nested child fields hang off each wrapper and are reached
   * through getFieldsList. It stays null until addFieldGEFModels passes its guard.
   */
  private Vector<FieldGEFModel> fieldList = null;
  private SegmentModel segmentModel;
  private boolean logicalSourceSegment = false;
  /**
   * The GEF source nodes decide getSegmentType, while the plain SegmentModel sources below are
   * what addFieldGEFModels reads when borrowing fields, so the two pairs can differ (the second
   * constructor sets only the models).
   */
  private SegmentGEFModel lchildGEFSegment;
  private SegmentGEFModel targetParentGEFSegment;
  private SegmentModel lchildSegment;
  private SegmentModel targetParentSegment;
  /**
   * A non-null value is what marks this segment as sensitive (see isSenseg); while it is set, the
   * field wrappers carry SenfieldModel entries.
   */
  private SensegModel sensegModel = null;
  private Point nodeLocation;
  /**
   * Incoming connections from the parent node, returned by getParentConnections; bottomAnchorPoint
   * holds the outgoing connections to children.
   */
  private Vector<ConnectionGEFModel> topAnchorPoint = new Vector<ConnectionGEFModel>( 2 );
  private Vector<ConnectionGEFModel> bottomAnchorPoint = new Vector<ConnectionGEFModel>( 2 );
  /**
   * Built lazily by getAdapter and then reused for every later request.
   */
  private SegmentProperties segmentProperty = null;
  /**
   * Starts from the "explorer_segment_expand_all_flag" preference; when false,
   * getFilteredFieldsList shows only top-level sequence fields.
   */
  private boolean isNodeExpand;

  /**
   * Codes returned by getSegmentType.
   */
  public static final int PHYSICAL = 0;
  public static final int LOGICAL = 1;
  public static final int CONCATENATED = 2;
  public static final int LOGICAL_SOURCE = 3;

  /**
   * Lets handleStateChanged ignore the state change it causes itself when it reverts an
   * unconfirmed toggle; it is set false before the revert and set true again by the next event
   * that takes the else branch.
   */
  private boolean openConfirmDialog = true;
  /**
   * When true, the next toggle consults the warning preference or the dialog;
   * toggleSensitiveSegment sets it back to true after each change.
   */
  private boolean firstConfirmation = true;
  /**
   * Result of the confirmation step; createSenseg and deleteSenseg reset it to false when they
   * finish, so each toggle needs confirming again unless the warning preference is set.
   */
  private boolean checkboxConfirmed = false;
  /**
   * Listener registry for the node; PropertyChangeSupport drops an event whose old and new values
   * are both non-null and equal.
   */
  private PropertyChangeSupport listeners = new PropertyChangeSupport( this );
  private IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

  /**
   * Creates a node whose logical child and target parent sources are other diagram nodes; passing
   * true as the last argument makes getSegmentType report LOGICAL_SOURCE whatever the sources are.
   */
  public SegmentGEFModel( DbGEFModel dbGEFModel, SegmentModel segmentModel,
      SegmentGEFModel logicalChildSourceGefSegment, SegmentGEFModel targetParentSourceGefSegment,
      boolean isLogicalSourceSegment )
      throws InvalidDBDSourceException, ModelException {
    this.dbGEFModel = dbGEFModel;
    this.segmentModel = segmentModel;
    lchildGEFSegment = logicalChildSourceGefSegment;
    targetParentGEFSegment = targetParentSourceGefSegment;
    // The source models must be set before addFieldGEFModels runs, because it reads them to borrow
    // fields when the segment defines none.
    if ( logicalChildSourceGefSegment != null ) {
      lchildSegment = logicalChildSourceGefSegment.getSegmentModel();
    }

    if ( targetParentGEFSegment != null ) {
      targetParentSegment = targetParentGEFSegment.getSegmentModel();
    }

    logicalSourceSegment = isLogicalSourceSegment;
    addFieldGEFModels();
    isNodeExpand = WorkbenchPlugin.getDefault().getPreferenceStore()
        .getBoolean( "explorer_segment_expand_all_flag" );
    nodeLevel = 0;
    parentSegmentGEFModel = null;
  }

  /**
   * Creates a node from plain SegmentModel sources only; with no GEF source nodes, getSegmentType
   * reports PHYSICAL, yet addFieldGEFModels can still borrow fields from these sources.
   */
  public SegmentGEFModel( DbGEFModel dbGEFModel, SegmentModel segmentModel, SegmentModel logicalChildSourceSegment,
      SegmentModel targetParentSourceSegment )
      throws InvalidDBDSourceException, ModelException {
    this.dbGEFModel = dbGEFModel;
    this.segmentModel = segmentModel;
    this.lchildSegment = logicalChildSourceSegment;
    this.targetParentSegment = targetParentSourceSegment;
    addFieldGEFModels();
    isNodeExpand = WorkbenchPlugin.getDefault().getPreferenceStore()
        .getBoolean( "explorer_segment_expand_all_flag" );
    nodeLevel = 0;
    parentSegmentGEFModel = null;
  }

  /**
   * Copy constructor: the segment model and both source models are rebuilt through the
   * SegmentModel copy constructor, while the DbGEFModel and SensegModel references are shared.
   * Children, parent, connections, figure and the logical-source flag are not carried over.
   */
  public SegmentGEFModel( SegmentGEFModel another ) throws InvalidDBDSourceException, ModelException {
    this.segmentModel = new SegmentModel( another.getSegmentModel() );

    SegmentModel origLchildSegment = another.getLogicalChildSourceSegment();
    if ( origLchildSegment != null ) {
      this.lchildSegment = new SegmentModel( origLchildSegment );
    }

    SegmentModel origTargetParentSegment = another.getTargetParentSourceSegment();
    if ( origTargetParentSegment != null ) {
      this.targetParentSegment = new SegmentModel( origTargetParentSegment );
    }

    this.dbGEFModel = another.getDbGEFModel();
    // The sensitive segment is taken over before addFieldGEFModels so that each new field wrapper
    // receives a SenfieldModel.
    this.sensegModel = another.getSenSeg();
    addFieldGEFModels();
    isNodeExpand = WorkbenchPlugin.getDefault().getPreferenceStore()
        .getBoolean( "explorer_segment_expand_all_flag" );

    // Just copy
    if ( another.getLchildGEFSegment() != null ) {
      // Source nodes are copied recursively through this constructor rather than shared, so the
      // copy's getSegmentType matches the original's.
      this.lchildGEFSegment = new SegmentGEFModel( another.getLchildGEFSegment() );
    }

    if ( another.getTargetParentGEFSegment() != null ) {
      this.targetParentGEFSegment = new SegmentGEFModel( another.getTargetParentGEFSegment() );
    }
  }

  /**
   * Clears both the top-level wrapper list and the fields of the underlying SegmentModel.
   */
  public void removeAllFields() throws ModelException {
    fieldList.removeAllElements();
    segmentModel.removeAllFields();
  }

  public SegmentGEFModel getLogicalChildSourceGEFSegment() {
    return lchildGEFSegment;
  }

  public SegmentGEFModel getTargetParentSourceGEFSegment() {
    return targetParentGEFSegment;
  }

  public SegmentModel getLogicalChildSourceSegment() {
    return lchildSegment;
  }

  public SegmentModel getTargetParentSourceSegment() {
    return targetParentSegment;
  }

  public ArrayList<SegmentGEFModel> getChildGEFSegmentsFromRLC() {
    return childGEFSegmentsFromRLC;
  }

  public ArrayList<SegmentGEFModel> getChildGEFSegmentsFromTargetParent() {
    return childGEFSegmentsFromTargetParent;
  }

  public void setFigure( Figure figure ) {
    this.figure = figure;
  }

  public SegmentGEFModel getLchildGEFSegment() {
    return this.lchildGEFSegment;
  }

  public SegmentGEFModel getTargetParentGEFSegment() {
    return this.targetParentGEFSegment;
  }

  public Figure getFigure() {
    return figure;
  }

  /**
   * Only the direct child list counts; the RLC and target-parent lists are subsets of it.
   */
  public boolean hasChildren() {
    if ( getChildGEFSegments() != null && !getChildGEFSegments().isEmpty() ) {
      return true;
    }

    return false;
  }

  /**
   * Depth-first search by name, case-insensitive. A non-GSAM node whose IMS name matches returns
   * itself; otherwise the node matches on its alias (getName), or else the children are searched
   * in order and the first hit wins. For example, with IMS name "A" and alias "ALPHA", both "a"
   * and "alpha" return this node; in a GSAM DBD only "alpha" does.
   */
  public SegmentGEFModel getSegment( String segmentName ) {
    SegmentGEFModel retVal = null;
    DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();
    if ( ( dbdAccessType == DBDConstants.GSAM )
        || !segmentModel.getImsName().equalsIgnoreCase( segmentName ) ) {
      if ( segmentModel.getName().equalsIgnoreCase( segmentName ) ) {
        retVal = this;
      }
      else {
        SegmentGEFModel segment;
        ArrayList<SegmentGEFModel> array = getChildGEFSegments();
        for ( int i = 0; i < array.size(); i++ ) {
          segment = array.get( i );
          retVal = segment.getSegment( segmentName );
          if ( retVal != null ) {
            break;
          }
        }
      }
    }
    else {
      // The IMS name matched in a non-GSAM DBD.
      retVal = this;
    }
    return retVal;
  }

  public boolean isSenseg() {
    if ( sensegModel != null ) {
      return true;
    }
    return false;
  }

  public ArrayList<SegmentGEFModel> getChildGEFSegments() {
    return childGEFSegments;
  }

  public SegmentModel getSegmentModel() {
    return this.segmentModel;
  }

  public boolean isLogicalSourceSegment() {
    return logicalSourceSegment;
  }

  public void setLogicalSourceSegment( boolean logicalSourceSegment ) {
    this.logicalSourceSegment = logicalSourceSegment;
  }

  /**
   * Builds fieldList from the segment's own fields. If the segment has none, as with a newly
   * created logical segment, fields are borrowed from the logical child and target parent sources.
   * System relation fields are appended in either case. Nothing is built for a PSB layout or when
   * no segment model is set.
   */
  public void addFieldGEFModels() throws InvalidDBDSourceException, ModelException {
    // If this is not a PSB and we have a valid Segment Model, let's
    // create the graphical sensitive segment fields
    if ( ( !dbGEFModel.isPsb() && segmentModel != null ) ) {
      List<FieldModel> fieldModelList = segmentModel.getFieldList( true, false );
      // for Logical View, segment maybe new created
      if ( fieldModelList.size() == 0 ) {
        // see if logical child or target parent has any keys in list to make
        // sure we have them too
        getFields();
        // Logical child fields are copied, except those whose names contain '/', which this class
        // treats as system relation fields.
        if ( lchildSegment != null ) {
          Iterator<FieldModel> iter = lchildSegment.getFieldList( true, false ).iterator();
          FieldModel currentField;
          while ( iter.hasNext() ) {
            currentField = iter.next();
            if ( currentField.getName().indexOf( "/" ) == -1 ) {
              fieldModelList.add( currentField );
            }
          }
        }

        // Target parent fields whose names have no '/' are copied. When the segment's target
        // parent source data flag is N, the scan stops after adding the first field whose sequence
        // type is U; any slash-free fields before it have already been added by the else branch.
        if ( targetParentSegment != null ) {
          Iterator<FieldModel> iter = targetParentSegment.getFieldList( true, false ).iterator();
          FieldModel currentField;
          while ( iter.hasNext() ) {
            currentField = iter.next();

            // If target parent data is not being used then take only the
            // sequence field
            if ( ( segmentModel.getTargetParentSourceData().equals( DBDConstants.N ) )
                && currentField.getSeqType() != null
                && ( currentField.getSeqType().equals( DBDConstants.U ) ) ) {
              fieldModelList.add( currentField );
              break;
            }
            else if ( currentField.getName().indexOf( "/" ) == -1 ) {
              fieldModelList.add( currentField );
            }
          }
        }

      }

      // if segment has any special relation fields, add them to the field list too
      Vector<FieldModel> sysRelFields = segmentModel.getSysRelFieldList();
      // System relation fields are appended whether the segment had its own fields or borrowed
      // them.
      if ( sysRelFields != null ) {
        fieldModelList.addAll( sysRelFields );
      }

      // A fresh Vector replaces any earlier list, so rebuilding does not duplicate wrappers.
      fieldList = new Vector<FieldGEFModel>();
      Iterator<FieldModel> fieldIter = fieldModelList.iterator();

      while ( fieldIter.hasNext() ) {
        FieldModel fieldModel = fieldIter.next();
        if ( dbGEFModel != null && !dbGEFModel.isPsb()
            || fieldModel.getName().indexOf( "/" ) == -1 ) {
          // Each wrapper gets a placeholder SenfieldModel when the node is already sensitive, for
          // example after the copy constructor.
          fieldList.add( new FieldGEFModel( this, fieldModel,
              sensegModel != null ? new SenfieldModel( fieldModel, segmentModel ) : null ) );
        }
      }
    }
  }

  /**
   * For a logical DBD in a PSB layout, resolves source segments by database and segment name
   * through the DbGEFModel. It sets lchildSegment for a plain segment source, or both
   * lchildSegment and targetParentSegment for a concatenated source. A null or empty name leaves
   * the matching field unchanged.
   */
  private void getFields() throws InvalidDBDSourceException {
    if ( dbGEFModel != null ) {
      if ( dbGEFModel.getDbdModel() != null ) {
        // Check if we are a Logical DBD and if this is for a PSB layout
        // If so then check if we have an segment source
        if ( dbGEFModel.getDbdModel().getAccessType() == DBDConstants.LOGICAL ) {
          if ( dbGEFModel.isPsb() ) {
            SegmentModel segment = getSegmentModel();
            if ( segment.hasSegmentSource() ) {
              String dbName = segment.getSegmentSourceDBName();
              String segName = segment.getSegmentSourceSegName();
              if ( ( dbName != null && segName != null ) && ( dbName.length() > 0 && segName.length() > 0 ) ) {
                this.lchildSegment = getDbGEFModel().getLogicalSourceSegment( dbName, segName );
              }
            }
            else if ( segment.hasConcatenatedSegmentSource() ) {
              String lchildDbName = segment.getLogicalChildSourceDBName();
              String lchildSegName = segment.getLogicalChildSourceSegName();

              if ( lchildDbName != null && lchildSegName != null && lchildDbName.length() > 0
                  && lchildSegName.length() > 0 ) {
                this.lchildSegment = getDbGEFModel().getLogicalSourceSegment( lchildDbName,
                    lchildSegName );
              }

              String targetParentDbName = segment.getTargetParentSourceDBName();
              String targetParentSegName =
                  segment.getTargetParentSourceSegName();
              if ( targetParentDbName != null && targetParentSegName != null && targetParentDbName.length() > 0
                  && targetParentSegName.length() > 0 ) {
                this.targetParentSegment =
                    getDbGEFModel().getLogicalSourceSegment( targetParentDbName, targetParentSegName );
              }
            }
          }
        }
      }
    }
  }

  private HashMap<String, SenfieldModel> buildSenfldMap( Iterator<SenfieldModel> senfldIter ) {
    HashMap<String, SenfieldModel> retVal = null;
    if ( senfldIter != null ) {
      if ( senfldIter.hasNext() ) {
        retVal = new HashMap<String, SenfieldModel>();
        SenfieldModel senfldType = null;
        while ( senfldIter.hasNext() ) {
          senfldType = senfldIter.next();
          // The following is due to the fact that some DBDs have duplicate
          // field names
          if ( retVal.get( senfldType.getName() ) == null ) {
            retVal.put( senfldType.getName(), senfldType );
          }
          else {
            retVal.put( senfldType.getName() + "_LP", senfldType );
          }
        }
      }
    }
    return retVal;
  }

  /**
   * Prefers the IMS name and falls back to the alias when the IMS name is null or empty; for
   * example, IMS name "" and alias "X" give "X".
   */
  public String getSegmentName() {
    String retVal = segmentModel.getImsName();
    if ( retVal == null || retVal.equals( "" ) ) {
      retVal = segmentModel.getName();
    }

    return retVal;
  }

  /**
   * A logical source node always yields LOGICAL_SOURCE (3). Otherwise, a logical child source node
   * plus a target parent source node gives CONCATENATED (2), and a logical child source alone
   * gives LOGICAL (1). A node with only a target parent source, or with none, falls through to
   * PHYSICAL (0).
   */
  public int getSegmentType() {
    int retVal;
    if ( logicalSourceSegment ) {
      // A segment can only be a logical source or the other
      retVal = LOGICAL_SOURCE;
    }
    else if ( lchildGEFSegment != null ) {
      if ( targetParentGEFSegment != null ) {
        retVal = CONCATENATED;
      }
      else {
        retVal = LOGICAL;
      }
    }
    else {
      retVal = PHYSICAL;
    }

    return retVal;
  }

  /**
   * Mirror of getSegmentName: prefers the alias and falls back to the IMS name.
   */
  public String getSegmentAlias() {
    String retVal = segmentModel.getName();
    // if segment alias not formally defined, just show IMS name
    if ( retVal == null || retVal.equals( "" ) ) {
      retVal = segmentModel.getImsName();
    }

    return retVal;
  }

  /**
   * Acts only when the alias really changes, so repeating the same value fires no events. Order:
   * update the model, notify the DbGEFModel and the label listeners, relayout, then copy the alias
   * to the same segment in other PCBs.
   */
  public void setSegmentAlias( String newValue ) {
    if ( !newValue.equals( segmentModel.getName() ) ) {
      String oldValue = segmentModel.getName();
      segmentModel.setName( newValue );
      dbGEFModel.fireEvent( new NodeEvents( NodeEvents.EDIT_SEGMENT, this ) );
      firePropertyChange( "label", oldValue, this.segmentModel.getName() );
      dbGEFModel.recalculateLayout();
      setRelatedNodeAttribute();
    }
  }

  // Used to propagate the segment alias to the same segment in the other PCBs of the DBD.
  public void setSegAlias( String newValue ) {
    // Unlike setSegmentAlias, this fires no EDIT_SEGMENT event and does not propagate further, so
    // copying across PCBs cannot loop back. The label event uses "" as its old value, so it is
    // dropped when the new alias is also "".
    segmentModel.setName( newValue );
    firePropertyChange( "label", "", segmentModel.getName() );
    dbGEFModel.recalculateLayout();
  }

  /**
   * Walks every PCB of the PSB, skips the one with this node's PCB name, and for those on the same
   * DBD name gives matching segments this node's alias.
   */
  private void setRelatedNodeAttribute() {
    Vector<DbGEFModel> pcbList = dbGEFModel.getPsbModel().getList();
    for ( int i = 0; i < pcbList.size(); i++ ) {
      DbGEFModel dliPcbModel = pcbList.get( i );
      if ( !dliPcbModel.getPcbName().equals( dbGEFModel.getPcbName() ) ) {
        if ( dliPcbModel.getDbdName().equals( dbGEFModel.getDbdName() ) ) {
          Vector<SegmentGEFModel> segList = dliPcbModel.getSegmentGEFModels();
          for ( int j = 0; j < segList.size(); j++ ) {
            SegmentGEFModel dliSegModel = segList.get( j );
            // Matches the other node's getSegmentName (its IMS name, or its alias when that is
            // empty) against this segment's IMS name, case-sensitively.
            if ( dliSegModel.getSegmentName().equals( segmentModel.getImsName() ) ) {
              dliSegModel.setSegAlias( getSegmentAlias() );
            }
          }
        }
      }
    }
  }

  /**
   * Segment length is taken as the model's maximum byte count.
   */
  public int getSegLen() {
    return segmentModel.getMaxBytes();
  }

  public Point getNodeLocation() {
    // Lazily creates a (0,0) point and keeps it, so the same instance is returned until
    // setNodeLocation replaces it.
    if ( nodeLocation == null ) {
      nodeLocation = new Point();
    }
    return nodeLocation;
  }

  public void setNodeLocation( Point iLocation ) {
    nodeLocation = iLocation;
    // The old value is null, so the event is always delivered, even for an unchanged location.
    firePropertyChange( "location", null, iLocation );
  }

  public void updateSegmentLabelVisuals() {
    // Both values are null, which PropertyChangeSupport still delivers, so this works as a bare
    // refresh signal ahead of the relayout.
    firePropertyChange( "updateSegmentLabelVisuals", null, null );
    dbGEFModel.recalculateLayout();
  }

  public DbGEFModel getDbGEFModel() {
    return dbGEFModel;
  }

  /**
   * Returns (-1,-1) when no figure has been set yet.
   */
  public Dimension getPreferredSize() {
    if ( figure != null ) {
      return figure.getPreferredSize();
    }
    else {
      return new Dimension( -1, -1 );
    }
  }

  /**
   * Flattens the field tree into a new Vector in pre-order. For top-level fields A (with children
   * A1, and A2 holding A2a) and B, the result is A, A1, A2, A2a, B. The returned Vector is new on
   * every call, so changing it does not change fieldList.
   */
  public Vector<FieldGEFModel> getFieldsList() {
    Vector<FieldGEFModel> retVal = new Vector<FieldGEFModel>();
    if ( fieldList != null ) {
      FieldGEFModel currField;

      for ( int i = 0; i < fieldList.size(); i++ ) {
        currField = fieldList.get( i );
        retVal.add( currField );
        recursiveAddFields( retVal, currField );
      }
    }
    return retVal;
  }

  /**
   * Appends each child field and then that child's own subtree, which gives the pre-order used by
   * getFieldsList.
   */
  private void recursiveAddFields( Vector<FieldGEFModel> list, FieldGEFModel parentField ) {
    // is it a parent field? if so add its children too
    Vector<FieldGEFModel> childFields = parentField.getChildFields();
    if ( childFields != null && childFields.size() > 0 ) {
      FieldGEFModel currField;
      for ( int i = 0; i < childFields.size(); i++ ) {
        currField = childFields.get( i );
        list.add( currField );
        recursiveAddFields( list, currField );
      }
    }
  }

  public void setFieldsList( Vector<FieldGEFModel> newFields ) {
    this.fieldList = newFields;
  }

  /**
   * When expanded, every field in the tree is returned. When collapsed, only top-level fields that
   * report isSeq are returned, and their child fields are not examined.
   */
  public List<FieldGEFModel> getFilteredFieldsList() {
    if ( isNodeExpand ) {
      return getFieldsList();
    }
    else {
      // node is collapsed, only return sequence fields
      List<FieldGEFModel> list = new ArrayList<FieldGEFModel>();
      if ( fieldList != null ) {
        FieldGEFModel dliFieldGEFModel;
        for ( int i = 0; i < fieldList.size(); i++ ) {
          dliFieldGEFModel = fieldList.get( i );
          if ( dliFieldGEFModel.isSeq() ) {
            list.add( dliFieldGEFModel );
          }
        }
      }
      return list;
    }
  }

  public void deleteFieldfromList( FieldGEFModel dliFieldGEFModel ) {
    // The delete event is fired before anything is removed, so handlers still see the field in the
    // segment.
    dbGEFModel.fireEvent( new NodeEvents( NodeEvents.DELETE_FIELD, dliFieldGEFModel ) );

    // delete from segment model
    this.segmentModel.removeField( dliFieldGEFModel.getField() );
    // Only the top-level list is searched; a nested child field is not held in fieldList.
    fieldList.remove( dliFieldGEFModel );

    firePropertyChange( "refresh", null, dliFieldGEFModel.getAlias() );
    getDbGEFModel().recalculateLayout();
  }

  /**
   * Returns the top-level fields whose alias differs from the given name by a case-sensitive
   * comparison; a null alias would throw.
   */
  public Vector<FieldGEFModel> getNonSelectedFields( String fieldName ) {
    Vector<FieldGEFModel> newFields = new Vector<FieldGEFModel>();
    FieldGEFModel dliFieldGEFModel;
    for ( int i = 0; i < fieldList.size(); i++ ) {
      dliFieldGEFModel = fieldList.get( i );
      if ( !dliFieldGEFModel.getAlias().equals( fieldName ) ) {
        newFields.add( dliFieldGEFModel );
      }
    }
    return newFields;
  }

  public String toString() {
    return segmentModel.getImsName();
  }

  public Vector<ConnectionGEFModel> getParentConnections() {
    return topAnchorPoint;
  }

  public Vector<ConnectionGEFModel> getChildConnections() {
    return bottomAnchorPoint;
  }

  public void connectInput( ConnectionGEFModel iConnectionModel ) {
    topAnchorPoint.addElement( iConnectionModel );
    // fireStructureChange passes a null old value, so every connect and disconnect reaches the
    // listeners.
    fireStructureChange( "inputs", iConnectionModel );
  }

  public void connectOutput( ConnectionGEFModel iConnectionModel ) {
    bottomAnchorPoint.addElement( iConnectionModel );
    fireStructureChange( "outputs", iConnectionModel );
  }

  public void disconnectInput( ConnectionGEFModel iConnectionModel ) {
    topAnchorPoint.remove( iConnectionModel );
    fireStructureChange( "inputs", iConnectionModel );
  }

  public void disconnectOutput( ConnectionGEFModel iConnectionModel ) {
    bottomAnchorPoint.removeElement( iConnectionModel );
    fireStructureChange( "outputs", iConnectionModel );
  }

  public void setParent( SegmentGEFModel parent ) {
    parentSegmentGEFModel = parent;
  }

  public SegmentGEFModel getParent() {
    return parentSegmentGEFModel;
  }

  /**
   * Detaches the child from all three child lists and clears its parent, so the RLC and
   * target-parent lists stay subsets of childGEFSegments.
   */
  public void removeChildGefSegment( SegmentGEFModel childGefSegment ) {
    childGEFSegments.remove( childGefSegment );
    childGefSegment.setParent( null );

    if ( childGEFSegmentsFromRLC != null && childGEFSegmentsFromRLC.contains( childGefSegment ) ) {
      childGEFSegmentsFromRLC.remove( childGefSegment );
    }

    if ( childGEFSegmentsFromTargetParent != null && childGEFSegmentsFromTargetParent.contains( childGefSegment ) ) {
      childGEFSegmentsFromTargetParent.remove( childGefSegment );
    }

    // remove model also
    if ( segmentModel.getChildSegments().contains( childGefSegment.getSegmentModel() ) ) {
      // The model child is removed only when the model actually lists it.
      segmentModel.removeSegment( childGefSegment.getSegmentModel() );
    }
  }

  /**
   * Links the child in both directions on the diagram side and mirrors the link in the
   * SegmentModel tree. The diagram list does not check for duplicates, but the model list does.
   */
  public void addChild( SegmentGEFModel childGEFSegment ) {
    childGEFSegments.add( childGEFSegment );
    childGEFSegment.setParent( this );

    // add in model also
    if ( !segmentModel.getChildSegments().contains( childGEFSegment.getSegmentModel() ) ) {
      segmentModel.getChildSegments().add( childGEFSegment.getSegmentModel() );
      childGEFSegment.getSegmentModel().setParent( segmentModel );
    }
  }

  // children which were added because of RLC from this segment has to be moved to segment which has target parent
  public void moveRLCChildrenToOtherSegment( SegmentGEFModel otherGefSegment ) {
    // Moves every child that arrived through addChildFromRLC to another node. The child is taken
    // out of this node's child lists, added to the other node (which resets its parent), and has
    // its incoming connections re-parented and registered as the other node's outputs.
    ArrayList<SegmentGEFModel> rlcChildren = null;
    ArrayList<SegmentGEFModel> temp = this.getChildGEFSegmentsFromRLC();

    if ( temp != null ) {
      // Iterates over a clone, because the loop removes entries from childGEFSegmentsFromRLC
      // itself.
      rlcChildren = (ArrayList<SegmentGEFModel>) temp.clone();
      for ( int i = 0; i < rlcChildren.size(); i++ ) {
        SegmentGEFModel childGefSegment = rlcChildren.get( i );
        childGEFSegmentsFromRLC.remove( childGefSegment );
        childGEFSegments.remove( childGefSegment );

        otherGefSegment.addChild( childGefSegment );

        // Change parent in GEF segment
        childGefSegment.setParent( otherGefSegment );

        // Move connections to new segment
        Vector<ConnectionGEFModel> connections = childGefSegment.getParentConnections();
        for ( int j = 0; j < connections.size(); j++ ) {
          ConnectionGEFModel conn = connections.elementAt( j );
          conn.setParent( otherGefSegment );
          otherGefSegment.connectOutput( conn );
        }
      }
    }
  }

  /**
   * Adds through addChild, then records the child in the lazily created target-parent subset.
   */
  public void addChildFromTargetParent( SegmentGEFModel childGEFSegment ) {
    addChild( childGEFSegment );

    if ( childGEFSegmentsFromTargetParent == null ) {
      childGEFSegmentsFromTargetParent = new ArrayList<SegmentGEFModel>();
    }
    childGEFSegmentsFromTargetParent.add( childGEFSegment );
  }

  /**
   * Adds through addChild, then records the child in the lazily created RLC subset;
   * moveRLCChildrenToOtherSegment later relies on this subset.
   */
  public void addChildFromRLC( SegmentGEFModel childGEFSegment ) {
    addChild( childGEFSegment );

    if ( childGEFSegmentsFromRLC == null ) {
      childGEFSegmentsFromRLC = new ArrayList<SegmentGEFModel>();
    }
    childGEFSegmentsFromRLC.add( childGEFSegment );
  }

  protected int getLevel() {
    return nodeLevel;
  }

  protected void setLevel( int level ) {
    nodeLevel = level;
  }

  public int getTreeWidth() {
    return treeWidth;
  }

  public void setTreeWidth( int treeWidth ) {
    this.treeWidth = treeWidth;
  }

  public boolean isExpand() {
    return isNodeExpand;
  }

  /**
   * Toggles only on a real change, so listeners never see an expansion event with equal old and
   * new values.
   */
  public void setExpand( boolean expand ) {
    if ( isNodeExpand != expand ) {
      toggleExpand();
    }

  }

  /**
   * Flips the flag and fires "expansion". For a LOGICAL node the logical child source node is
   * toggled as well, and for a CONCATENATED node both source nodes are. The source nodes flip
   * whatever their own state is, so they stay in step only if they started in step.
   */
  public void toggleExpand() {
    isNodeExpand = !isNodeExpand;
    int segType = getSegmentType();
    if ( segType == LOGICAL ) {
      SegmentGEFModel sourceGefSeg = getLogicalChildSourceGEFSegment();
      sourceGefSeg.toggleExpand();
      firePropertyChange( "expansion", !isNodeExpand, isNodeExpand );
    }
    else if ( segType == CONCATENATED ) {
      SegmentGEFModel sourceGefSeg = getLogicalChildSourceGEFSegment();
      sourceGefSeg.toggleExpand();

      SegmentGEFModel sourceGefSeg2 = getTargetParentSourceGEFSegment();
      sourceGefSeg2.toggleExpand();
      firePropertyChange( "expansion", !isNodeExpand, isNodeExpand );
    }
    else {
      firePropertyChange( "expansion", !isNodeExpand, isNodeExpand );
    }
  }

  /**
   * Only announces the size to the listeners; no size is stored here.
   */
  public void setSize( org.eclipse.draw2d.geometry.Dimension iSize ) {
    firePropertyChange( "size", null, iSize );
  }

  public void setSize( int x, int y ) {
    setSize( new org.eclipse.draw2d.geometry.Dimension( x, y ) );
  }

  /**
   * Builds FieldProperties for a field, using the category-aware constructor when a category is
   * given.
   */
  public FieldProperties getFieldProperty( FieldGEFModel fieldGEFModel, String category ) {
    HashMap<FieldGEFModel, FieldProperties> fieldMap = new HashMap<FieldGEFModel, FieldProperties>();
    FieldProperties prop = fieldMap.get( fieldGEFModel );
    if ( prop == null ) {

      if ( category != null ) {
        prop = new FieldProperties( fieldGEFModel, category );
      }
      else {
        prop = new FieldProperties( fieldGEFModel );
      }
      fieldMap.put( fieldGEFModel, prop );
    }
    return prop;
  }

  /**
   * Only IPropertySource is supported; any other adapter type yields null.
   */
  @Override
  public Object getAdapter( Class adapter ) {
    // adapter key for segment property source
    if ( adapter == IPropertySource.class ) {
      if ( segmentProperty == null ) {
        segmentProperty = new SegmentProperties( this );
      }
      return segmentProperty;
    }
    return null;
  }

  public void addPropertyChangeListener( PropertyChangeListener l ) {
    listeners.addPropertyChangeListener( l );
  }

  public void removePropertyChangeListener( PropertyChangeListener l ) {
    listeners.removePropertyChangeListener( l );
  }

  protected void firePropertyChange( String prop, Object old, Object newValue ) {
    listeners.firePropertyChange( prop, old, newValue );
  }

  protected void fireStructureChange( String prop, Object child ) {
    listeners.firePropertyChange( prop, null, child );
  }

  /**
   * Handles the figure's sensitivity toggle. On a "selected" event, the first check shows a
   * warning dialog unless the "EDITORS_SENSEG_WARNING" preference is set, in which case it
   * confirms straight away. A confirmed toggle creates or deletes the sensitive segment and fires
   * EDIT_SENSEG, while an unconfirmed one reverts the toggle.
   */
  @Override
  public void handleStateChanged( ChangeEvent event ) {
    try {
      if ( event.getPropertyName().equalsIgnoreCase( "selected" ) && openConfirmDialog ) {

        logger.finer( "Segment " + this.segmentModel.getImsName() + " was selected" );
        boolean isSelected = ( (ToggleModel) event.getSource() ).isSelected();

        if ( firstConfirmation ) {

          if ( !store.getBoolean( "EDITORS_SENSEG_WARNING" ) ) {
            if ( isSelected ) {
              openInformationDialog( WorkbenchPlugin.descriptions.getString( "WB121" ) );
            }
            else {
              openInformationDialog( WorkbenchPlugin.descriptions.getString( "WB122" ) );
            }

          }
          else {
            checkboxConfirmed = true;
          }
        }

        if ( checkboxConfirmed ) {
          Figure figure = this.getFigure();
          // Focus is moved to the segment's figure before the model change.
          figure.setFocusTraversable( false );
          figure.setRequestFocusEnabled( true );
          figure.requestFocus();
          toggleSensitiveSegment( isSelected );
          this
              .getDbGEFModel()
              .fireEvent( new NodeEvents( NodeEvents.EDIT_SENSEG, this ) );
        }
        else {
          // Clearing the flag makes the state change caused by the revert fall into the else
          // branch, which re-arms the flag instead of reopening the dialog.
          openConfirmDialog = false;
          ( (ToggleModel) event.getSource() ).setSelected( !isSelected );
        }
      }
      else {
        openConfirmDialog = true;
      }
    }
    catch (Throwable e) {
      // Any failure, including a ModelException from the sensitive-segment update, is logged
      // rather than thrown back into draw2d's event dispatch.
      logger.throwing( this.getClass().getName(), "handleStateChanged(ChangeEvent event)", e );
      logger.error( e );
    }
  }

  /**
   * Selecting creates the sensitive segment and, where missing, the sensitive segments of all
   * ancestors. Deselecting removes it together with those of all descendants.
   */
  public void toggleSensitiveSegment( boolean isSelected ) throws ModelException {
    if ( isSelected ) {
      // parent has to be selected
      createSenseg( false, checkboxConfirmed );
    }
    else {
      deleteSenseg( false, checkboxConfirmed );
    }
    firstConfirmation = true;
  }

  /**
   * Stores the sensitive segment and attaches senfields to the field wrappers. For an MSDB DBD,
   * the existing senfields are matched to fields by IMS name. Otherwise every field without '/' in
   * its name gets a fresh placeholder senfield.
   */
  private void setGEFSenseg( SensegModel sensegModel ) throws ModelException {
    this.sensegModel = sensegModel;

    ArrayList<SenfieldModel> senfieldModels = sensegModel.getSenfields();
    // Now set the Segment Sensitive Field for the Field UI Model
    if ( !dbGEFModel.getDbdModel().getAccessType().equals( DBDConstants.DEDB )
        && dbGEFModel.getDbdModel().getAccessType().equals( DBDConstants.MSDB ) ) {

      for ( int i = 0; i < senfieldModels.size(); i++ ) {
        SenfieldModel senfieldModel = senfieldModels.get( i );

        // Find field by name
        for ( int j = 0; j < getFieldsList().size(); j++ ) {
          FieldGEFModel fieldGEFModel = getFieldsList().get( j );
          if ( fieldGEFModel.getField().getImsName().equals( senfieldModel.getName() ) ) {
            fieldGEFModel.setSenfld( senfieldModel );
          }
        }
      }
    }
    else {

      for ( int j = 0; j < getFieldsList().size(); j++ ) {
        FieldGEFModel fieldGEFModel = getFieldsList().get( j );

        // create a placeholder senfield for every field except the system relation fields
        if ( fieldGEFModel.getField().getName().indexOf( '/' ) == -1 ) {
          SenfieldModel senfieldModel = new SenfieldModel( fieldGEFModel.getField(), getSegmentModel() );
          fieldGEFModel.setSenfld( senfieldModel );
        }
      }
    }
  }

  /**
   * Marks the node as not sensitive and clears the senfield of every field in the flattened tree.
   */
  private void resetGEFSenseg() {
    sensegModel = null;
    Iterator<FieldGEFModel> iter = getFieldsList().iterator();
    while ( iter.hasNext() ) {
      FieldGEFModel currentField = iter.next();
      currentField.setSenfld( null );
    }
  }

  /**
   * Does nothing when the node is already sensitive.
   */
  private void createSenseg( boolean firstConfirmation, boolean checkboxConfirmed ) throws ModelException {
    if ( !isSenseg() ) {
      logger.finest( "Segment " + getSegmentName() + " is marked as sensitive." );
      this.firstConfirmation = firstConfirmation;
      this.checkboxConfirmed = checkboxConfirmed;

      SensegModel sensegModel = new SensegModel( getSegmentModel() );

      setGEFSenseg( sensegModel );
      firePropertyChange( "Senseg", null, null );

      // Check parent
      setParent( getParent() );
      // Walks up the tree: a non-sensitive parent is made sensitive first (recursively to the
      // root), and only then is this sensitive segment linked under the parent's.
      if ( parentSegmentGEFModel != null ) {
        if ( !parentSegmentGEFModel.isSenseg() ) {
          parentSegmentGEFModel.createSenseg( false, this.checkboxConfirmed );
        }
        parentSegmentGEFModel.getSenSeg().addChild( sensegModel );
        sensegModel.setParent( parentSegmentGEFModel.getSenSeg() );
      }
      // Reset at the end so the next user toggle needs confirming again.
      this.checkboxConfirmed = false;
    }
  }

  /**
   * Does nothing unless the node is sensitive.
   */
  protected void deleteSenseg( boolean firstConfirmation,
      boolean checkboxConfirmed ) {
    if ( isSenseg() && getFieldsList() != null ) {
      logger.finest( "Segment " + getSegmentName()
          + " is marked as NOT sensitive." );
      this.firstConfirmation = firstConfirmation;
      this.checkboxConfirmed = checkboxConfirmed;

      // Detaches this sensitive segment from its parent's children before clearing it locally.
      if ( sensegModel.getParent() != null ) {
        sensegModel.getParent().removeChild( sensegModel );
      }
      resetGEFSenseg();
      firePropertyChange( "Senseg", null,
          null );
      Iterator<SegmentGEFModel> iter = getChildGEFSegments()
          .iterator();

      // Recurses into every diagram child, so the whole subtree stops being sensitive; children
      // that are not sensitive are skipped by the guard above.
      while ( iter.hasNext() ) {
        SegmentGEFModel child = iter.next();
        child.deleteSenseg( false, this.checkboxConfirmed );
      }

      this.checkboxConfirmed = false;
    }
  }

  /**
   * Only replaces the reference; the field wrappers keep whatever senfields they already hold.
   */
  public void setSenSeg( SensegModel sensegModel ) {
    this.sensegModel = sensegModel;
  }

  /**
   * The field wrappers still refer to the previous model's fields until refreshFieldList rebuilds
   * them.
   */
  public void setSegmentModel( SegmentModel segModel ) {
    this.segmentModel = segModel;
  }

  public SensegModel getSenSeg() {
    return sensegModel;
  }

  public void refreshFieldList() throws InvalidDBDSourceException, ModelException {
    // Resetting here leaves an empty list rather than the old one when addFieldGEFModels builds
    // nothing, such as in a PSB layout.
    fieldList = new Vector<FieldGEFModel>();
    addFieldGEFModels();
  }

  /**
   * Shows an information dialog whose title, message prefix and warning type come from resource
   * bundles.
   */
  private void openInformationDialog( String msg ) {
    InfoDialog dialog = new InfoDialog(
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
        WorkbenchPlugin.descriptions.getString( "WB120" ),
        null,
        WorkbenchModelBundle
            .getNoXlatLabel().getString( "EAWC_EDITORS_SENSEG_WARNING" )
            + " - " + msg, MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL },
        0 );
    dialog.setWarningType( "EDITORS_SENSEG_WARNING" );
    int result = dialog.open();
    // Only a return code of 0, the index of the single OK button, counts as confirmation; any
    // other code leaves the toggle unconfirmed, so handleStateChanged reverts it.
    this.checkboxConfirmed = result == 0 ?
        true : false;
  }
}
