/*
 * Supplies the text and icons for the catalog navigator tree. getText shows each element's
 * toString. getImage maps a CatalogTreeObject's type to one of the image constants or to the
 * workbench's shared folder icon.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.ui.utilities.Utility;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class CatalogViewLabelProvider extends LabelProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each image is created from its descriptor once, when the class first loads, and getImage
     * hands out these same instances rather than creating new ones.
     */
    public static final Image CatalogConnectionOpen_image = Utility.getImageDescriptor("jdbc_16.gif").createImage();
    public static final Image DBDFolderOpen_image = Utility.getImageDescriptor("database_folder_open_16.gif").createImage();
    public static final Image Dbd_image = Utility.getImageDescriptor("database_16.gif").createImage();
    public static final Image PSBFolderOpen_image = Utility.getImageDescriptor("programs_folder_open_16.gif").createImage();
    public static final Image Psb_image = Utility.getImageDescriptor("psb_16.gif").createImage();
    public static final Image Pcb_image = Utility.getImageDescriptor("PCB.gif").createImage();
    public static final Image Segment_image = Utility.getImageDescriptor("segments_edit_16.gif").createImage();
    public static final Image Sensegs_image = Utility.getImageDescriptor("sensitiveSegments_readOnly1.gif").createImage();
    public static final Image Schema_image = Utility.getImageDescriptor("schema.gif").createImage();
    public static final Image Table_image = Utility.getImageDescriptor("table.gif").createImage();
    public static final Image Column_image = Utility.getImageDescriptor("columns.gif").createImage();
    public static final Image KeyColumn_image = Utility.getImageDescriptor("pkColumn.gif").createImage();

    @Override
    public String getText(Object obj) {
        // Any element type is accepted and labelled by its own toString, so a null element fails
        // here with a NullPointerException.
        return obj.toString();
    }

    @Override
    public void dispose() {
        // The class-level images stay: the search view and a reopened navigator draw them too.
        super.dispose();
    }

    @Override
    public Image getImage(Object obj) {
        // Elements that are not CatalogTreeObjects get no icon.
        CatalogTreeObject node = null;
        if (obj instanceof CatalogTreeObject) {
            node = (CatalogTreeObject) obj;
        } else {
            return null;
        }
        // Types are tested in order and the first match wins. Segments and sensitive segments
        // share the table icon, and any type not listed falls through to null so the viewer shows
        // no image.
        if (node.getType() == "IMS CATALOG CONNECTION") {
            return CatalogConnectionOpen_image;
        } else if (node.getType() == "DBD FOLDER") {
            return DBDFolderOpen_image;
        } else if (node.getType() == "DBD") {
            return Dbd_image;
        } else if (node.getType() == "SEGMENT") {
            return Table_image;
        } else if (node.getType() == "PSB FOLDER") {
            return PSBFolderOpen_image;
        } else if (node.getType() == "PCB TP" || node.getType() == "PCB DB" || node.getType() == "PCB GSAM") {
            return Schema_image;
        } else if (node.getType() == "PSB") {
            return Psb_image;
        } else if (node.getType() == "SENSEG") {
            return Table_image;
        } else if (node.getType() == "PCB TP FOLDER" || node.getType() == "PCB DB FOLDER" || node.getType() == "PCB GSAM FOLDER" || node.getType() == "ALL CONNECTIONS"
                || node.getType() == "FAVORITES") {
            // Pure grouping nodes use the workbench's standard folder icon instead of a bundled
            // image.
            return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_FOLDER");
        } else if (node.getType() == "FIELD") {
            // A node typed FIELD must be a CatTreeField or this cast throws. Key fields get the
            // key-column icon so they stand out from ordinary columns.
            if (((CatTreeField) node).isKeyField()) {
                return KeyColumn_image;
            } else {
                return Column_image;
            }
        } else {
            return null;
        }
    }
}
