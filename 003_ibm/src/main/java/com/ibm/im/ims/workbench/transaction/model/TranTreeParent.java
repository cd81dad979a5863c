package com.ibm.im.ims.workbench.transaction.model;

import java.util.ArrayList;

import org.eclipse.core.resources.IFolder;

public class TranTreeParent extends TranTreeObject {

  /* list of child tree objects */
  protected ArrayList<TranTreeObject> children;

  /**
   * Constructor
   */
  public TranTreeParent() {
    super();

    children = new ArrayList<TranTreeObject>();
  }

  public TranTreeParent(String name) {
    super(name);

    children = new ArrayList<TranTreeObject>();
  }

  /**
   * constructor
   * 
   * @param name of this object
   * @param parent - a TranTreeParent object
   */
  public TranTreeParent(String name, TranTreeParent parent) {
    super(name, parent);

    children = new ArrayList<TranTreeObject>();
  }

  public TranTreeParent(String name, IFolder parent) {
    super(name, parent);

    children = new ArrayList<TranTreeObject>();
  }

  /**
   * copy constructor
   * 
   * @param orig
   */
  public TranTreeParent(TranTreeParent orig) {

    // The copy keeps the same parent as orig, but it is not added to that parent's children.
    super(orig.getName(), (TranTreeParent) orig.getParent());

    children = new ArrayList<TranTreeObject>();

    if (orig.getChildren().length > 0) buildChildrenList(orig);
  }

  /**
   * Uses the given list directly and does not set the children's parent to this node.
   */
  public TranTreeParent(String name, TranTreeParent parent, ArrayList<TranTreeObject> newChildrenClone) {
    super(name, parent);
    this.children = newChildrenClone;
  }

  /**
   * Copies each child by its concrete type and sets this node as its parent. Children of any other
   * type and null entries are skipped. Any error stops the copy and is thrown as an unchecked
   * exception.
   */
  private void buildChildrenList(TranTreeParent orig) {

    try {

      TranTreeObject[] origChildrenList = orig.getChildren();
      TranTreeObject currChild = null;

      for (int i = 0; i < origChildrenList.length; i++) {

        if (origChildrenList[i] != null) {

          if (origChildrenList[i] instanceof TranMessagesFolder) {

            currChild = new TranMessagesFolder((TranMessagesFolder) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof TranMessageModel) {

            currChild = new TranMessageModel((TranMessageModel) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof TranSegmentsFolder) {

            currChild = new TranSegmentsFolder((TranSegmentsFolder) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof TranSegmentModel) {

            currChild = new TranSegmentModel((TranSegmentModel) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof TranDataStructuresFolder) {

            currChild = new TranDataStructuresFolder((TranDataStructuresFolder) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof TranDataStructureModel) {

            currChild = new TranDataStructureModel((TranDataStructureModel) origChildrenList[i]);

          } else if (origChildrenList[i] instanceof FieldModel) {

            currChild = new FieldModel((FieldModel) origChildrenList[i]);

          } else {

            continue;
          }

          addChild(currChild);
        }
      }

    } catch (Throwable t) {

      /* any failure while copying the children is passed on to the caller */
      throw new IllegalStateException("Failed to copy children of " + orig.getName(), t);
    }
  }

  /**
   * add a child to this node
   * 
   * @param child to be added
   */
  public void addChild(TranTreeObject child) {

    children.add(child);
    child.setTranTreeParent(this);
  }

  /**
   * add a child after the specified child
   * 
   * @param childToAddAfter child to add after
   * @param newChild to add
   */
  public void addChildAfter(TranTreeObject childToAddAfter, TranTreeObject newChild) {

    int indexToAdd;

    // If childToAddAfter is missing, indexOf gives -1, so the new child goes at index 0. The new
    // child's parent is not set.
    indexToAdd = children.indexOf(childToAddAfter) + 1;

    children.add(indexToAdd, newChild);
  }

  /**
   * add a child before the specified child
   * 
   * @param childToAddBefore child to add before
   * @param newChild to add
   */
  public void addChildBefore(TranTreeObject childToAddBefore, TranTreeObject newChild) {

    int indexToAdd;

    // If childToAddBefore is missing, indexOf gives -1 and add throws IndexOutOfBoundsException.
    indexToAdd = children.indexOf(childToAddBefore);

    children.add(indexToAdd, newChild);
  }
  
  /**
   * Remove the specified child.
   * 
   * @param child to remove
   */
  public void removeChild(TranTreeObject child) {

    children.remove(child);
    child.setTranTreeParent(null);
  }

  /**
   * Remove all children.
   */
  public void removeAllChildren() {

    for (TranTreeObject child : children) {
      child.setTranTreeParent(null);
    }
    children.clear();
  }

  /**
   * Remove the specified child, do not null out parent object.
   * The child still has its parent.
   * 
   * @param child to remove
   */
  public void removeChildFromArray(TranTreeObject child) {

    children.remove(child);
  }

  /**
   * Returns the TranTreeObject's children nodes
   * 
   * @return copy list of the children of this tree parent object
   */
  public TranTreeObject[] getChildren() {

    // Returns a new array, so changing it does not change the children list.
    return children.toArray(new TranTreeObject[children.size()]);
  }

  /**
   * Returns true if this node has one or more children
   * 
   * @return true if this node has members
   */
  public boolean hasChildren() {

    if (children.size() > 0)
      return true;
    else
      return false;
  }
  
  /**
   * Walks the children by index because matching data structure and field nodes are removed during
   * the loop; i-- keeps the next child from being skipped. After a child is removed, the loop goes
   * on with the remaining names, and a second matching name would remove another child and
   * decrement i again. Data structure nodes are matched by node name, field nodes by FieldType
   * name. Folder and message children pass the call down to their own children.
   */
  public void removeFields(String[] selectedFields) {
    
    for(int i = 0; i < children.size() ; i++) {
      TranTreeObject child = children.get(i);
      if (child instanceof TranMessagesFolder) {
        ((TranMessagesFolder) child).removeFields(selectedFields);
        
      } else if (child instanceof TranMessageModel) {
          ((TranMessageModel) child).removeFields(selectedFields);
          
      } else if (child instanceof TranSegmentsFolder) {
        ((TranSegmentsFolder) child).removeFields(selectedFields);
        
      } else if (child instanceof TranSegmentModel) {
          ((TranSegmentModel) child).removeFields(selectedFields);
          
      } else if (child instanceof TranDataStructuresFolder) {
        ((TranDataStructuresFolder) child).removeFields(selectedFields);
        
      } else if (child instanceof TranDataStructureModel) {
        for(String selectedField: selectedFields) {
          if (((TranDataStructureModel) child).getName().equals(selectedField)) {
            children.remove(child);
            i--;
          } 
        
        }
        ((TranDataStructureModel) child).removeFields(selectedFields);
        
      } else if (child instanceof FieldModel) {
        for(String selectedField: selectedFields) {
          if(((FieldModel) child).getFieldType().getName().equals(selectedField)) {
            children.remove(child);
            i--;
          } else {
            ((FieldModel) child).removeField(selectedField);
          }
        
        }
        
        
      }
      
      
    }
    
    
  }


}
