/*
 * Property-sheet section that builds a flat form composite from the page's widget factory and
 * places one PrivilegesTable inside it. The table is registered as a GUI element of the section.
 * The section asks for extra vertical space, with a minimum height of 50.
 */
package com.ibm.im.ims.workbench.dse.properties;

import com.ibm.datatools.modeler.properties.common.AbstractDMDetailsSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class PrivilegesDetails extends AbstractDMDetailsSection {
/**
 * Properties view for displaying Privileges
 * 
 */
   public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
   

    public PrivilegesDetails() {
        super();  
    }

    public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        // Hands the page's widget factory to the base section before the next line asks for it
        // through getWidgetFactory().
        super.createControls(parent, aTabbedPropertySheetPage.getWidgetFactory());
        Composite privilegeComposite = getWidgetFactory().createFlatFormComposite(parent);
              
        PrivilegesTable privTable = new PrivilegesTable(privilegeComposite);
        // Registering the table lets the section reach it as one of its GUI elements.
        this.addGUIElement(privTable);
    }
    
    public boolean shouldUseExtraSpace() {
        return true;
    }
    
    public int getMinimumHeight() {
        return 50;
    }
}
