package com.ibm.im.ims.workbench.utilities;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Class to get the information of a selected project in the explorer.
 *
 */
public class GetProjectInfo {

    /**
     * Constant used in the copyright notice
     */  
   public final static String COPYRIGHT = "Licensed Material - Property of Acme Ltd. " +  //$NON-NLS-1$
   "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
   "US Government Users Restricted Rights - " + //$NON-NLS-1$
   "Use, duplication or disclosure restricted by " + //$NON-NLS-1$
   "GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$


    /**
     * Constructor
     */
    public GetProjectInfo() {
    }
        
    /**
     * Method used to return the selected project name.
     *
     * @param current the current selection to check
     * @return the selected project name or null
     */       
    public static String getProjectName(IStructuredSelection current) {
        String retValue = null;
        if (current != null) {
            if (!current.isEmpty()) {
                IContainer container = null;
                // More than one selected element gives null, not the first element's project.
                if(current.size() > 1) 
                    return null;
                Object obj = current.getFirstElement();
                
                // Any resource, for example a file or folder, resolves to the project that holds
                // it.
                if (obj instanceof IResource) {
                    if (obj instanceof IProject)
                        container = (IContainer) obj;
                    else
                        container = ((IResource) obj).getProject();
                    
                    retValue = container.getName();
                }
                else if (obj instanceof IJavaProject)
                    retValue = ((IJavaProject) obj).getProject().getName();
            }
        }
        return retValue;
    }
    
    /**
     * Method used to return the selected project location
     * 
     * @param current the current selection to check
     * @return the selected project location or null
     */       
    public static String getProjectLocation(IStructuredSelection current) {
        String retValue = null;
        if (null != current) {
            if (!current.isEmpty()) {
                IContainer container = null;
                // As in getProjectName, a multi-selection gives null, and non-project resources
                // resolve to their project.
                if(current.size() > 1) 
                    return null;
                Object obj = current.getFirstElement();
                
                if (obj instanceof IResource) {
                    if (obj instanceof IProject)
                        container = (IContainer) obj;
                    else
                        container = ((IResource) obj).getProject();
                    // The project's file-system location, as a path string.
                    retValue = container.getLocation().toString();
                }
                else if (obj instanceof IJavaProject) {
                    retValue = ((IJavaProject) obj).getProject().getLocation().toString();
                }
            }
        }
        return retValue;
    }
}
