package com.ibm.ims.explorer.files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * The workspace projects and the PSBs they hold, for the connection pages (the same folders as the
 * workbench model's project tree: PSB metadata in "PSB", database views in the Java metadata
 * folder, one subfolder per PSB).
 */
public final class ProjectTreeFileHelper {

    public static final String TOP_PSB_FOLDER = "PSB";
    public static final String PSB_META_EXTENTION = ".psb";
    public static final String JAVA_METADATA_FOLDER = "IMS Universal Drivers Metadata";

    private ProjectTreeFileHelper() {
    }

    /** The folder of the named workspace project. */
    public static IProject getProjectFolder(String projectName) {
        return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    }

    /** The workspace location. */
    public static String getCurrentDir() {
        return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
    }

    /** The open projects whose nature ids are exactly these; null for an empty workspace. */
    public static ArrayList<String> getProjectList(String[] projectNature) throws CoreException {
        IResource[] resources = ResourcesPlugin.getWorkspace().getRoot().members();
        if (resources.length <= 0) {
            return null;
        }
        ArrayList<String> projectNames = new ArrayList<String>();
        for (IResource resource : resources) {
            if (resource instanceof IProject && ((IProject) resource).isOpen()
                    && Arrays.equals(((IProject) resource).getDescription().getNatureIds(), projectNature)) {
                projectNames.add(resource.getName());
            }
        }
        return projectNames;
    }

    /** The names (upper case) of the PSBs whose metadata the project holds. */
    public static Vector<String> getPSBNames(String projectName) throws CoreException {
        Vector<String> retVal = new Vector<String>();
        IFolder psbFolder = getProjectFolder(projectName).getFolder(TOP_PSB_FOLDER);
        if (psbFolder.exists()) {
            for (IResource member : psbFolder.members()) {
                String name = member.getName();
                if (name.endsWith(PSB_META_EXTENTION)) {
                    retVal.addElement(name.substring(0, name.indexOf(".")).toUpperCase());
                }
            }
        }
        return retVal;
    }

    /** The names (upper case) of the PSBs that have database views in the project. */
    public static Vector<String> getDatabaseViewPSBNames(String projectName) throws CoreException {
        Vector<String> retVal = new Vector<String>();
        IFolder dbViewFolder = getProjectFolder(projectName).getFolder(JAVA_METADATA_FOLDER);
        if (dbViewFolder.exists()) {
            for (IResource member : dbViewFolder.members()) {
                if (member instanceof IFolder) {
                    retVal.addElement(member.getName().toUpperCase());
                }
            }
        }
        return retVal;
    }
}
