package com.ibm.im.ims.workbench.transaction.model;

import org.eclipse.core.resources.IFolder;
import org.eclipse.swt.graphics.Image;

/**
 * Base node of the transaction tree. A node has either a TranTreeParent or an IFolder as its
 * parent.
 */
public class TranTreeObject {

  /* name of the tree object */
  private String name;
  /* parent object */
  private TranTreeParent parent;

  /* folderParent */
  private IFolder folderParent;

  /* true if has been expanded before */
  public boolean hasBeenExpanded = false;

  /**
   * Constructor
   */
  public TranTreeObject() {

  }

  // ================== constructors =======================================
  /**
   * constructor
   * 
   * @param name of this object
   */
  public TranTreeObject(String name) {
    this.name = name;
    this.parent = null;
  }

  /**
   * constructor
   * 
   * @param name of this object
   * @param parent that is a TranTreeParent object
   */
  public TranTreeObject(String name, TranTreeParent parent) {
    this.name = name;
    this.parent = parent;
  }

  /**
   * Used for nodes at the top of the tree, which hang under a workspace folder instead of a tree
   * node.
   */
  public TranTreeObject(String name, IFolder parent) {
    this.name = name;
    this.folderParent = parent;
  }

  public TranTreeObject(TranTreeObject orig) {

    this.name = orig.getName();
    // Shares the parent reference with orig rather than copying it.
    this.parent = (TranTreeParent) orig.getParent();
  }

  /**
   * Copies name and expanded state only, and leaves both parents unset.
   */
  public TranTreeObject(TranTreeObject orig , boolean obsolete) {

    this.name = orig.getName();
    this.hasBeenExpanded = orig.hasBeenExpanded;
  }

//================== constructors =======================================

  /**
   * get object name
   * 
   * @return the node name
   */
  public String getName() {

    return name;
  }

  /**
   * set the node name
   * 
   * @param name
   */
  public void setName(String name) {

    this.name = name;
  }

  /**
   * set the node's parent
   * 
   * @param parent the node's parent
   */
  public void setTranTreeParent(TranTreeParent parent) {
    // Only changes this node's link; the parent's children list is not updated here.
    this.parent = parent;
  }

  /**
   * get the parent node
   * 
   * @return the parent node
   */
  public Object getParent() {

    // normally will return the TranTreeParent
    // but if it's an IFolder then check
    // that and return that
    if (parent != null) {
      return parent;
    } else {
      return folderParent;
    }
  }

  /**
   * Get the string representation of the object
   * 
   * @return string representation of the object
   */
  public String toString() {

    return getName();
  }

  public Object getAdapter(Class key) {
    return null;
  }

  public Image getImage() {
    return null;
  }
}
