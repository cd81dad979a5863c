package com.ibm.im.ims.workbench.sqlbuilder;

import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ConnectionMetadataHelper;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticAssist;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticException;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.TableName;

public class IMSSemanticAssist extends SemanticAssist {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private PsbModel psbModel;
    
    /**
     * This method will cache a copy of the PSB model in memory for use during validation.
     */
    public void initialize(IConnectionProfile connProfile){
        try {
            // Any failure, including an Error, is logged and swallowed, and psbModel keeps its
            // earlier value, which may be null. A null model turns off the hierarchy checks and
            // yields an empty valid-table list.
            this.psbModel = ConnectionMetadataHelper.getPsb(connProfile);
        } catch (Throwable e) {
            EclipseLogger.logError(e);
        }
    }
    
    /*
     * Checks that all tables come from a single PCB and that they lie along
     * one hierarchic path.
     */
    public void validateTableList(List<TableName> existingTables, List<TableName> selectedTables) throws SemanticException {
        // Existing tables go in unchecked and are taken to share one schema already; only the
        // selected tables are compared against it.
        ArrayList<TableName> completeTableList = new ArrayList<TableName>(existingTables.size() + selectedTables.size());
        String tempSchemaName = null;
        for (int i = 0; i < existingTables.size(); i++){
            TableName currTable = existingTables.get(i);
            tempSchemaName = currTable.schemaName;
            completeTableList.add(currTable);
        }
        for (int i = 0; i < selectedTables.size(); i++){
            TableName currTable = selectedTables.get(i);
            String currSelectedSchema = currTable.schemaName;
            if (tempSchemaName == null){
                tempSchemaName = currSelectedSchema;
            }
            // The first schema seen is the reference. It comes from the last existing table if
            // there are any, and otherwise from the first selected table. A null schema on a
            // selected table fails here when equals is called on it.
            if (!currSelectedSchema.equals(tempSchemaName)){
                // The selected tables are from multiple pcb dbs/models
                throw new SemanticException(WorkbenchModelBundle.getError().getString("SQLBuilder_IMS_tableListError_Pcb"));
            } else {
                //INCLUDE currTable into the completeTableList
                completeTableList.add(currTable);
            }
        }
        //For SQL2IMS, we need to check more for the IMS defined Model Obj (PSB and PCB(s))
        if (this.psbModel != null) {
            // With both lists empty the schema is still null when it is passed here.
            PcbDBModel dbPcb = psbModel.getDBPcb(tempSchemaName);
            SensegModel rootSenseg = dbPcb.getRootSenseg();
            //We know that we can only have a max path of 15 Segments from one end to the other
            SensegModel pathList[] = new SensegModel[15];
            validateTableListHierarchicPath(rootSenseg, completeTableList, pathList);
        }
        // there is nothing wrong.
    }

    /**
     * This method is performing the schema filtering for the table list (i.e.
     * only the first schema that is encountered is returned (no schema mixing
     *  is allowed).
     */
    public List<TableName> getValidSchemaList(List<TableName> existingTables) {
        ArrayList<TableName> retVal = new ArrayList<TableName>();
        // Only the first table is returned, and the other entries are ignored; an empty list gives
        // an empty result.
        if (existingTables.size() > 0){
            retVal.add(existingTables.get(0));
        }
        return retVal;
    }

    /*
     * This routine does the actual validation that there are tables selected
     * for the from clause that do not have a parent to move up the hierarchic
     * path to the root, in which case, there would be an invalid SQL statement
     * (FROM Clause).
     */
    private void validateTableListHierarchicPath(SensegModel rootSenseg,
            ArrayList<TableName> completeTableList,
            SensegModel[] pathList) throws SemanticException {
        int leafSensegIx = populatePathList(rootSenseg, 0, completeTableList, pathList);
        // BEGIN RECURSION CHECK HERE, ALL ELEMENTS OF PATH LIST SHOULD BE ALONG HIERARCHIC PATH
        if (leafSensegIx > 0){
            // pathList holds one matched segment per depth, indexed by depth below the root, so
            // the deepest match is the leaf every other match must be an ancestor of.
            SensegModel leafSeg = pathList[leafSensegIx];
            // The loop stops before index 0, so a match at the root depth is never compared with
            // the leaf; depths with no match are left null and skipped.
            for (int i = leafSensegIx-1; i > 0; i--){
                SensegModel currSenseg = pathList[i];
                if (currSenseg != null){
                    String currSensegName = currSenseg.getName();
                    if (!isSensegInPathToRoot(leafSeg, currSensegName)){
                        // NOT ALONG HIERARCHIC PATH, ERROR OUT
                        Object[] inserts = new Object[1];
                        inserts[0] = currSensegName;
                        throw new SemanticException(WorkbenchModelBundle.getError().getString("SQLBuilder_IMS_tableListError_Hierarchy", inserts));
                    }
                }
            }
        }
    }

    /*
     * Returns true if the Senseg specified in the second parameter is in
     * the hierarchic path to the root Senseg.
     */
    private boolean isSensegInPathToRoot(SensegModel leafSenseg, String givenSensegName) {
        boolean retVal = false;
        // The search starts at the leaf's parent, so the leaf never counts as its own ancestor.
        // Names are compared rather than object identity.
        SensegModel currSenseg = leafSenseg.getParent();
        while (currSenseg != null){
            if (currSenseg.getName().equals(givenSensegName)){
                retVal = true;
                break;
            }
            currSenseg = currSenseg.getParent();
        }
        return retVal;
    }

    /*
     * If the Senseg lies in the completeTableList given, it will be
     * placed in the pathList array, and the max depth for that would be
     * returned, 0 is returned otherwise.
     */
    private int populatePathList(SensegModel senseg, int currDepth, List<TableName> completeTableList, SensegModel[] pathList) throws SemanticException {
        int retVal = currDepth;
        if (isInTableList(senseg.getName(), completeTableList)){
            // A second matched segment at a depth already taken means two selected tables are
            // siblings or cousins, which cannot lie on one path, so this errors out before the
            // array slot is overwritten.
            if (pathList[currDepth] != null){
                Object[] inserts = new Object[1];
                inserts[0] = senseg.getName();
                throw new SemanticException(WorkbenchModelBundle.getError().getString("SQLBuilder_IMS_tableListError_Hierarchy", inserts));
            }
            pathList[currDepth] = senseg;
        } else {
            // A segment that is not in the list reports depth 0 unless one of its descendants
            // matches. For example, with matches only at depths 2 and 4 under it, the result is 4.
            retVal = 0;
        }
        List<SensegModel> children = senseg.getChildren();
        for (int i = 0; i < children.size(); i++){
            SensegModel currChild = children.get(i);
            // Each child sits one level deeper. A path longer than the 15-slot array would
            // overflow here, so the 15 slots are the depth limit this code depends on.
            int currMaxDepth = populatePathList(currChild, currDepth+1, completeTableList, pathList);
            if (currMaxDepth > retVal){
                retVal = currMaxDepth;
            }
        }
        return retVal;
    }

    private boolean isInTableList(String name, List<TableName> completeTableList) {
        boolean retVal = false;
        for (int i = 0; i < completeTableList.size(); i++){
            // Only the table name is compared, not the schema, so a name match in any schema
            // counts.
            if (name.equals(completeTableList.get(i).tableName)){
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns the valid list of table names for the schema of the existing
     * table list: the ancestors of the deepest existing segment, followed by
     * that segment and its subtree.
     */
    public List<TableName> getValidTableList(List<TableName> existingTables) throws SemanticException {
        ArrayList<TableName> retVal = new ArrayList<TableName>();
        if (existingTables.size() > 0){
            String schemaName = existingTables.get(0).schemaName;
            //For SQL2IMS, we need to check more for the IMS defined Model Obj (PSB and PCB(s))
            if (this.psbModel != null) {
                PcbDBModel dbPcb = psbModel.getDBPcb(schemaName);
                SensegModel rootSenseg = dbPcb.getRootSenseg();
                //We know that we can only have a max path of 15 Segments from one end to the other
                SensegModel pathList[] = new SensegModel[15];
                // When no existing table matches any segment, this returns 0 and pathList[0] stays
                // null unless the root itself is in the list.
                int leafSensegIx = populatePathList(rootSenseg, 0, existingTables, pathList);
                SensegModel leafSenseg = pathList[leafSensegIx];
                // Ancestors are added nearest first, from the leaf's parent up to the root. The
                // leaf and everything under it follow, so the leaf's siblings and other branches
                // are never offered.
                SensegModel currSenseg = leafSenseg.getParent();
                while (currSenseg != null){
                    retVal.add(new TableName(schemaName, currSenseg.getName()));
                    currSenseg = currSenseg.getParent();
                }
                // Now add the subtree mapped to leaf:
                addSubtreeSensegsToList(retVal, leafSenseg, schemaName);
            }
        }
        return retVal;
    }

    /*
     * This routine recursively explores the subtree of Segments mapped
     * to the schemaName given (which represents the PCBName) - and adds all Senseg
     * names found to the list params accordingly.
     */
    private void addSubtreeSensegsToList(List<TableName> list, SensegModel senseg, String schemaName) {
        // The node is added before its children, which gives depth-first preorder with each node
        // ahead of its subtree.
        list.add(new TableName(schemaName, senseg.getName()));
        ArrayList<SensegModel> children = senseg.getChildren();
        for (int i = 0; i < children.size(); i++){
            addSubtreeSensegsToList(list, children.get(i), schemaName);
        }      
    }

    @Override
    /**
     * Always return false because IMS SQL does not support the HAVING clause.
     */
    public boolean isHavingSupported() {
        return false;
    }

}
