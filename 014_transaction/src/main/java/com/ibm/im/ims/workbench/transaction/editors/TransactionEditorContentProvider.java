/*
 * Adapts the transaction model tree to a JFace tree viewer by passing parent and child lookups to
 * TranTreeObject and TranTreeParent. The provider keeps no state: the constructor ignores its
 * editor argument, and inputChanged and dispose do nothing. The viewer's input object acts as the
 * root, so getElements returns its children as the top-level entries.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.model.TranTreeParent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the model that should be displayed in the transaction editor. The
 * model consists of Messages, Segments, and Data Structures.
 */
public class TransactionEditorContentProvider implements IStructuredContentProvider, ITreeContentProvider {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  @SuppressWarnings("unused")
  public TransactionEditorContentProvider(TransactionEditorPage editor) {
  }

  public void inputChanged(Viewer v, Object oldInput, Object newInput) {
  }

  public void dispose() {
  }

  public Object[] getElements(Object parent) {
    return getChildren(parent);
  }

  public Object getParent(Object child) {
    if (child instanceof TranTreeObject)
      return ((TranTreeObject) child).getParent();

    return null;
  }

  public Object[] getChildren(Object parent) {
    // Elements that are not a TranTreeParent get an empty array rather than null, so the viewer
    // treats them as leaves.
    Object[] retVal = new Object[0];

    if (parent instanceof TranTreeParent) {
      retVal = ((TranTreeParent) parent).getChildren();
    }

    return retVal;
  }

  public boolean hasChildren(Object parent) {
    if (parent instanceof TranTreeParent)
      return ((TranTreeParent) parent).hasChildren();
    return false;
  }
}
