package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Listener with a single callback that receives the GwTreeParent folder that changed.
 */
public interface IGwFolderChangeListener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public void folderChanged(GwTreeParent folder);
}
