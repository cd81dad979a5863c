/*
 * Builds the text of a Java class describing the data view of one PSB model, and turns DBD segment
 * and field metadata into constructor calls for that class. generateDBViewClass makes PCB names
 * usable as identifiers and writes the package, the class header and a constructor into
 * bufConstructor. For each PCB it then writes a create method into bufPCBMethods and, for each
 * sensitive segment, a method returning a DLITypeInfo array into bufTypeInfoMethods, and finally
 * stores the three buffers in order into a LineSetWriter that getByteArray reads. DBD models are
 * read from project metadata files on first use and cached in dbdList. The current PCB name, DBD
 * model, buffers and duplicate-name tables are instance fields that each stage sets before the
 * next reads them, so the generation methods rely on the call order generateDBViewClass drives.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 *  Generates a file that describes the dl/I view of the database data.
 *  This file is generated for a certain PSB.  The objects
 *  in the PSB point directly to the objects in the DBDs that are used by the PSB.
 */
public class DLIDatabaseViewGenerator {

    public static final String COPYRIGHT =
            "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2017. All Rights Reserved. US Government " +
            "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS$

    // Logger
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    // The PSB that is currently being processed for DLIDatabaseView generation.
    private PsbModel currentPsb = null;

    // List of DBD models, one per DBD referred to from the PSB.
    private HashMap<String, DbdModel> dbdList = new HashMap<String, DbdModel>();
    // PCB Name from DBPCB Name or label, whichever is found first.
    // This name is used in the generated javacode.
    private String pcbName = null;

    /**
     * Fields already emitted for the segment being generated; generateForSenseg resets it, and
     * getDuplicateFieldName searches it to spot a repeated IMS name or alias.
     */
    ArrayList<FieldModel> uniqueFields = null;
    /**
     * Maps a repeated IMS name or alias to a numbered replacement; genDLITypeInfoLine looks up
     * each field's Java name here and uses the mapped value when one exists.
     */
    Hashtable<String, String> htFields = null;
    /**
     * Created anew by each generateDBViewClass call; getByteArray reads it, so it needs a prior
     * generation call.
     */
    LineSetWriter lw = null;
    /**
     * DBD of the PCB currently being processed, set by generateForPcb and generateForGsam and read
     * by processSenseg, genDLITypeInfoArraySegs and getUnmappedFieldList.
     */
    DbdModel dbdModel = null;
    /**
     * Project whose DBD metadata files buildDbdModel reads; it is also set on every segment model
     * that gets resolved.
     */
    String projectName = null;
    // Locations where we feed components of the generated java source
    StringBuffer bufPCBMethods = null;
    /**
     * Holds the private methods that return one DLITypeInfo array per segment, plus the secondary
     * index search-field arrays written into the root segment's method.
     */
    StringBuffer bufTypeInfoMethods = null;
    /**
     * Holds the package and import header, the class declaration, the comment listing of PCB names
     * and the constructor body, which calls one create method per PCB.
     */
    StringBuffer bufConstructor = null;
    /**
     * Created on the first warning passed to addWarningMessage and null until then; warnings that
     * share a message are grouped into one entry.
     */
    private Vector<DatabaseViewGeneratorException> dbViewExceptions = null;

    /**
     * Records only the project name; the PSB, buffers and writer are set per generateDBViewClass
     * call.
     */
    public DLIDatabaseViewGenerator(String aProjectName) {
        projectName = aProjectName;
    }


    /**
     * Generate the DLIDatabaseView source file for the PSB
     * @param aPsb a PsbModel representing the PSB
     * @return String the part of the 
     * file name before ".java"
     * @throws DatabaseViewGeneratorException
     * @throws ModelException 
     * @throws CoreException 
     */
    public String generateDBViewClass(PsbModel aPsb)

    throws DatabaseViewGeneratorException, ModelException, CoreException {


        // Trace input parameters 
        if (logger.isLoggable(Level.FINER)) { 
            // Entry is traced only when FINER logging is enabled, so the cost of building the
            // trace is skipped otherwise.
            logger.entering(this.getClass().getName(), "generateDBViewClass", new Object[0]);
        }


        // Kept for error messages and for the PCB lookups by pcbName in
        // genSecondaryIndexSearchArray and genDLITypeInfoXDFLD.
        currentPsb = aPsb;

        // Fresh buffers per call, so text from an earlier PSB processed by the same instance is
        // not carried into this one.
        bufConstructor = new StringBuffer();
        bufPCBMethods = new StringBuffer();
        bufTypeInfoMethods = new StringBuffer();

        // Class name is the PSB name with the suffix.
        String psbName = aPsb.getPsbName();
        // Example: "1PSB#A" becomes "N1_PSB#A" from the leading-digit rule and then
        // "N1_PSB_poundSign_A" after the pound sign is replaced.
        psbName = ensureValidJavaName(psbName);
        // Make sure all pcb names and labels are valid java names
        List<PcbDBModel> dbpcbList = aPsb.getDBPcbList();
        // Labels and PCB names in the model are overwritten with identifier-safe forms for the
        // length of generation; the originals are saved first so the finally block can put them
        // back.
        if (dbpcbList != null) {
            for (int i=0; i<dbpcbList.size(); i++) {
                PcbDBModel currPcb = dbpcbList.get(i);
                String label = currPcb.getLabel();
                // Null or empty values are left alone and no original is saved for them, so the
                // finally block restores nothing for that PCB.
                if (label != null && !label.isEmpty()) {
                    currPcb.setOrigLabel(label);
                    currPcb.setLabel(ensureValidJavaName(label));
                }
                // This local shadows the pcbName field; the loop only rewrites the model and
                // leaves the field as it was.
                String pcbName = currPcb.getPcbName();
                if (pcbName != null && !pcbName.isEmpty()) {
                    currPcb.setOrigPcbName(pcbName);
                    currPcb.setPcbName(ensureValidJavaName(pcbName));
                }
            }
        }

        // Everything from here runs under a finally that restores the original PCB names, whether
        // generation completes or throws.
        try {
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("PSBName: "+psbName);
        }

        // Example: a sanitised PSB name "PAYROLL" gives the class name "PAYROLLDatabaseView".
        String className = psbName + "DatabaseView";

        // Created before any output is stored, since getByteArray later reads whatever this writer
        // holds.
        lw = new LineSetWriter();

        // The package is the sanitised PSB name in lower case, e.g. "payroll" for "PAYROLL".
        bufConstructor.append("package ").append(psbName.toLowerCase()).append(";");

        bufConstructor.append("\n");
        bufConstructor.append("\nimport com.ibm.ims.db.*;\n");
        bufConstructor.append("import com.ibm.ims.base.*;\n");

        bufConstructor.append("\npublic class ").append(className).append(" extends DLIDatabaseView {\n");

        bufConstructor.append("    // This class describes the data view of PSB: ").append(psbName);

        // Collects flags from both PCB loops; they are checked only after both loops have run, to
        // choose which error, if any, to throw.
        BoolHolder boolHolder = new BoolHolder();
        boolean hasDbPcbs = false;
        boolean hasGsamPcbs = false;

        List<PcbDBModel> dbPcbList = aPsb.getDBPcbList();
        // Only a null list counts as no DB PCBs; an empty non-null list still sets hasDbPcbs, and
        // then the naming and project checks below apply to it.
        if ( dbPcbList == null ) {
            logger.finest("PSBName: "+psbName+" does not have DB PCBs.");
        } else {
            hasDbPcbs = true;
            
            // list the database PCBs as comments
            printDBPcbList(dbPcbList, psbName);
        }
        List<PcbGsamModel> gsamPcbList = aPsb.getGsamPcbList();
        if ( gsamPcbList == null ) {
            logger.finest("PSBName: "+psbName+" does not have GSAM PCBs.");

        } else {
            hasGsamPcbs = true;
            printGsamPcbList(gsamPcbList);
        }
        // A PSB with neither list present fails with DHB1663 before any constructor text is
        // written.
        if ( !hasGsamPcbs && !hasDbPcbs ) { 
            Object[] inserts = new Object[1];
            inserts[0] = new String(Character.toChars(0x2122)); // Produce Trademark Symbol
            throw new DatabaseViewGeneratorException( WorkbenchModelBundle.getError().getString("DHB1663", 
                    inserts), psbName );
        }

        // The constructor text opens here and is closed only after both PCB loops have added their
        // create calls.
        bufConstructor.append("    \n    // Constructor \n ");

        bufConstructor.append("    public ").append(className).append("(")
                .append(") {\n");
        
        bufConstructor.append("        super(\"2.0.4\",\"");
        // The original PSB name from the model is passed to the superclass, not the sanitised form
        // used for the class and package names.
        bufConstructor.append(aPsb.getPsbName());
        bufConstructor.append("\");\n");

        // DB PCBs are handled before GSAM PCBs, so their create calls and methods come first in
        // the output.
        if ( dbPcbList != null ) {
            processDbPcbList(dbPcbList, boolHolder);
        }
        if ( gsamPcbList != null ) {
            processGsamPcbList(gsamPcbList, boolHolder);
        }

        // DHB1658 is raised when no PCB of a kind that is present had a usable name; with both
        // kinds present it is raised only if neither kind had one. Example: a PSB with only DB
        // PCBs, all lacking both PCB name and label.
        if ((hasGsamPcbs && hasDbPcbs && !boolHolder.atLeastOneDbPcbHasName && !boolHolder.atLeastOneGsamPcbHasName) ||
                (!hasGsamPcbs && hasDbPcbs && !boolHolder.atLeastOneDbPcbHasName) ||
                (hasGsamPcbs && !hasDbPcbs && !boolHolder.atLeastOneGsamPcbHasName)) {
            Object[] inserts = new Object[1];
            inserts[0] = new String(Character.toChars(0x2122)); // Produce Trademark Symbol
            throw new DatabaseViewGeneratorException( WorkbenchModelBundle.getError().getString("DHB1658", 
                    inserts), psbName );
        }

        // DHB1659 is raised by the same pattern when no DBD referenced by a present kind of PCB
        // was found in the project.
        if ((hasGsamPcbs && hasDbPcbs && !boolHolder.atLeastOneDbdIsInProject && !boolHolder.atLeastOneGsamDbdIsInProject) ||
                (!hasGsamPcbs && hasDbPcbs && !boolHolder.atLeastOneDbdIsInProject) ||
                (hasGsamPcbs && !hasDbPcbs && !boolHolder.atLeastOneGsamDbdIsInProject)) {
            Object[] inserts = new Object[2];
            inserts[0] = new String(Character.toChars(0x2122)); // Produce Trademark Symbol
            inserts[1] = psbName;
            throw new DatabaseViewGeneratorException( WorkbenchModelBundle.getError().getString("DHB1659", 
                    inserts), psbName );
        }
        // Closes the constructor body after all create calls have been appended.
        bufConstructor.append("      }\n");

        // Storing constructor, PCB methods and type-info methods in this order fixes the order of
        // sections in the class; bufConstructor is emptied once its text has been stored.
        lw.storeLine(bufConstructor);
        bufConstructor.delete(0, bufConstructor.length());
        lw.storeLine(bufConstructor);
        lw.storeLine(bufPCBMethods);

        lw.storeLine(bufTypeInfoMethods);
        bufTypeInfoMethods.append("\n");
        lw.storeLine(bufTypeInfoMethods);


        // Closing brace of the class, with a trailing comment naming it.
        lw.storeLine("} // end " + className + " class definition");

        
        } finally {
        // for each DB PCB in the PSB, restore the original label and pcbName in the PsbModel
        dbpcbList = aPsb.getDBPcbList();
        // Restores the names saved at the start. This step also runs when an exception is thrown
        // above, so the PsbModel does not keep the sanitized names.
        if (dbpcbList != null) {
            for (int i=0; i<dbpcbList.size(); i++) {
                PcbDBModel currPcb = dbpcbList.get(i);
                String origLabel = currPcb.getOrigLabel();
                // Only PCBs with a saved original value are restored, matching the non-empty check
                // used when the values were saved.
                if (origLabel != null && !origLabel.isEmpty()) {
                    currPcb.setLabel(origLabel);
                }
                String origPcbName = currPcb.getOrigPcbName();
                if (origPcbName != null && !origPcbName.isEmpty()) {
                    currPcb.setPcbName(origPcbName);
                }
            }
        }
        }
        
        // Returns the sanitised PSB name, e.g. "N1_PSB_poundSign_A"; the class name is that value
        // plus "DatabaseView".
        return psbName;
    } // end generateDBViewClass(PsbModel)
    
    
    private static String ensureValidJavaName(String name) {
        String retVal = name;
        if (isFirstCharNumeric(retVal)) {
            String firstChar = retVal.substring(0, 1);
            retVal = "N" + firstChar + "_" + retVal.substring(1, retVal.length());
        }
        retVal = replaceBadChar("@", "_atSign_", retVal);
        retVal = replaceBadChar("#", "_poundSign_", retVal);
        return retVal;
    }
    
    
    /**
     * Replaces one occurrence per pass until none is left; the loop ends because neither
     * replacement string contains the '@' or '#' it replaces.
     */
    private static String replaceBadChar(String badChar, String replacementStr, String name) {
        
        String tempStr = name;
        while (tempStr.contains(badChar)) {
            int index = tempStr.indexOf(badChar);
            // A match at the start keeps everything after the first character, e.g. "@X" becomes
            // "_atSign_X".
            if (index == 0) {
                tempStr = replacementStr + tempStr.substring(1);
            }
            else if (index == tempStr.length()) {
                tempStr = tempStr.substring(0, index) + replacementStr;
            }
            else {
                // General case: "A@B" has its match at index 1 and becomes "A" + "_atSign_" + "B".
                tempStr = tempStr.substring(0, index) + replacementStr + tempStr.substring(index+1);
            }
        }
        return tempStr;
    }
    
    
    /**
     * Returns true when the first character parses as an integer on its own, which holds for a
     * digit; a lone sign such as '-' fails to parse and gives false.
     */
    private static boolean isFirstCharNumeric(String name) {
        boolean retVal = true;
        String firstChar = name.substring(0, 1);
        try {
            Integer.valueOf(firstChar);
        }
        catch (Exception e) {
            retVal = false;
        }
        
        return retVal;
    }


    /**
     * For each DB PCB that names a DBD, appends a create call to the constructor and opens a
     * private create method in bufPCBMethods, whose body generateForPcb fills. Sets the pcbName
     * field, which the segment and secondary index methods read while this PCB is processed.
     */
    private void processDbPcbList(List<PcbDBModel> dbPcbList,
            BoolHolder boolHolder) throws ModelException,
            DatabaseViewGeneratorException, CoreException {

        Iterator<PcbDBModel> it = dbPcbList.iterator();
        it = dbPcbList.iterator();
        while (it.hasNext()) {
            PcbDBModel pcbDB = it.next();

            // get the external name, which will be used in the PCB constructor
            // and not the PCB name.
            String pcbAlias = pcbDB.getExternalName();
            // Starts empty and becomes ", DBType." plus the DBD's access type value when the DBD
            // is found; the direct-access flag is appended later.
            String dbAccessType = "";// default access type.
            String dbdName = pcbDB.getDbdName();
            // A PCB with no DBD name is skipped entirely: it gets no create method and does not
            // count toward the naming flag.
            if (dbdName == null) {
                continue;
            }
            // TODO: Do a better, faster job by pre-reading the DBDs

            DbdModel dbdModel = getDBDfromPCBList(dbdName);
            // Finding the DBD here is enough for the project check in generateDBViewClass, even if
            // generateForPcb later skips the PCB.
            if (dbdModel != null) {
                boolHolder.atLeastOneDbdIsInProject = true;
                dbAccessType += ", DBType."+dbdModel.getAccessType().value();
            }

            // PCB name is preferred over label; both were already made identifier-safe by
            // generateDBViewClass.
            pcbName = pcbDB.getPcbName();
            if (pcbName == null) {
                pcbName = pcbDB.getLabel();
            }
            // A PCB with neither name nor label is logged as a DHB1655 warning through
            // logger.throwing but not thrown, and the loop moves on.
            if (pcbName == null) {
                String[] dbError = { currentPsb.getPsbName() };
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("DHB1655"),
                        dbError[0]);
                logger.throwing(
                        this.getClass().getName(),
                        "generateDBViewClass(PsbModel aPsb)",
                        db); // we don't throw this one because it's just a
                // warning
                continue;
            }
            // A name starting with a digit is logged and thrown, which aborts generation for the
            // whole PSB.
            if (Character.isDigit(pcbName.charAt(0))) {
                String[] inserts = {pcbName};
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("IMPORT_WIZ_009",
                                inserts));
                logger.throwing(
                        this.getClass().getName(),
                        "generateDBViewClass(PsbModel aPsb)",
                        db);
                throw db;
            } else {
                boolHolder.atLeastOneDbPcbHasName = true;
            }
            // Adds "createNAME();" to the constructor body, in PCB list order.
            bufConstructor.append("\n");
            bufConstructor.append("        create").append(pcbName).append(
                    "(); \n");

            bufPCBMethods.append("\n");
            bufPCBMethods.append("    // initialization method for PCB ")
                    .append(pcbName);

            bufPCBMethods.append("\n");
            // Opens the create method; each branch below supplies the closing brace.
            bufPCBMethods.append("    private void create").append(pcbName)
                    .append("( ) {\n");

            // generateForPcb returns false when the DBD, the root segment or a logical source
            // cannot be resolved, and the method is then closed without an addDatabase call.
            if (generateForPcb(pcbDB, boolHolder)) {
                // access type = access type of DBD + direct access
                // or just direct access if not in project.
                if ( !dbAccessType.isEmpty() ) { // type from DBD
                    // The flag comes from the root segment of this PCB, set in generateForPcb, and
                    // is appended only when the DBD was found, e.g. ", DBType.X, true".
                    dbAccessType += ", "+boolHolder.atLeastOneDirectAccessSegment;
                }

                // The external name is the first addDatabase argument and falls back to the PCB
                // name when absent.
                if (pcbAlias == null) {
                    pcbAlias = pcbName;
                }
                bufPCBMethods.append("\n");
                // Produces e.g. addDatabase("EXT", "PCB1", PCB1array, "A", DBType.X, true); where
                // PCB1array is the DLISegmentInfo array generateForPcb declares.
                bufPCBMethods.append("        addDatabase(\"").append(
                        pcbAlias).append("\", \"").append(pcbName).append(
                                "\", ").append(pcbName + "array").append(
                                        ", \"").append(pcbDB.getProcopt()).append("\"")
                                .append(dbAccessType).append(");\n");
                bufPCBMethods.append("     }");
            } else {
                bufPCBMethods.append("    }\n");
            }

        }

    }

    /**
     * Writes comment lines naming each DB PCB into the constructor header. As a side effect it
     * sets the pcbName field, which processDbPcbList overwrites later.
     */
    private void printDBPcbList(List<PcbDBModel> pcbs, String psbName ) {
        Iterator<PcbDBModel> it = pcbs.iterator();
        // An empty list is only logged; no heading or name lines are written.
        if ( !it.hasNext() ) {
            logger.fine("PSBName: "+psbName+" does not have DB PCBs.");
            return;
        }
        bufConstructor.append("\n");
        bufConstructor.append("    // PSB ").append(psbName)
        .append(" has database PCBs with 8-char PCBNAME or label: \n");
        while (it.hasNext()) {
            PcbDBModel p = it.next();
            pcbName = p.getPcbName();
            if (pcbName == null) {
                pcbName = p.getLabel();

            }
            // A PCB with neither name nor label still produces an empty line.
            if (pcbName != null) {
                bufConstructor.append("    //       ").append(pcbName);
            }
            bufConstructor.append("\n");
        }
    }   

    /**
     * Lists GSAM PCB names or labels under the DB PCB listing, with no heading of its own; a PCB
     * with neither still produces an empty line.
     */
    private void printGsamPcbList(List<PcbGsamModel> gsamPcbs
            ) {
        Iterator<PcbGsamModel> it2 = gsamPcbs.iterator();
        while (it2.hasNext()) {
            PcbGsamModel gsamPcb = it2.next();

            String gsamPcbName = gsamPcb.getPcbName();
            if (gsamPcbName == null) {
                gsamPcbName = gsamPcb.getLabel();
            }
            if (gsamPcbName != null) {
                bufConstructor.append("    //       ").append(gsamPcbName);
            }
            bufConstructor.append("\n");
        }
    }   

    /**
     * Appends an empty line before returning the writer's bytes, so each call adds one more line;
     * generateDBViewClass must have run first to create the writer.
     */
    public byte[] getByteArray() throws DatabaseViewGeneratorException{
        lw.storeLine("");
        return lw.getByteArray();
    }

    /**
     * For each GSAM PCB, writes a create call and a create method. generateForGsam adds the record
     * description, and addDatabase is added only when the GSAM DBD metadata is found.
     */
    private void processGsamPcbList(List<PcbGsamModel> gsamPcbs,
            BoolHolder boolHolder) throws ModelException,
            DatabaseViewGeneratorException {

        Iterator<PcbGsamModel> it2 = gsamPcbs.iterator();
        while (it2.hasNext()) {
            PcbGsamModel gsamPcb = it2.next();

            // In GSAM PCBs, an alias isn't defined, as it is for a Database
            // PCB
            String gPcbName = gsamPcb.getPcbName();
            if (gPcbName == null) {
                gPcbName = gsamPcb.getLabel();
            }
            // A GSAM PCB without name or label is logged as a DHB1655 warning and skipped rather
            // than thrown.
            if (gPcbName == null) {
                String[] dbError = { currentPsb.getPsbName() };
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("DHB1655"),
                        dbError[0]);
                logger
                        .throwing(
                                this.getClass().getName(),
                                "The following PSBs have DB PCBs that are missing a name or a label: ",
                                db);
                continue;
            }
            // Set before the DBD lookup, so a named GSAM PCB counts toward the naming check even
            // when its DBD is missing.
            boolHolder.atLeastOneGsamPcbHasName = true;
            bufConstructor.append("\n");
            bufConstructor.append("        create").append(gPcbName).append(
                    "(); \n");

            bufPCBMethods.append("\n");
            bufPCBMethods.append("    // initialization method for PCB ").append(
                    gPcbName);

            bufPCBMethods.append("\n");
            bufPCBMethods.append("    private void create").append(gPcbName)
            .append("( ) {\n");

            // generate for GSAM object
            if (generateForGsam(gsamPcb, gPcbName)) {
                boolHolder.atLeastOneGsamDbdIsInProject = true;
            // Write the PCB method
            bufPCBMethods.append("\n");
            // Produces e.g. addDatabase("G1", "G1", G1array, "LS"); with the name used twice and
            // no DBType argument, unlike DB PCBs.
            bufPCBMethods.append("        addDatabase(\"").append(gPcbName)
            .append("\", \"").append(gPcbName).append("\", ").append(
                    gPcbName + "array").append(", \"").append(
                            gsamPcb.getProcopt()).append("\");\n");
            }
            // The method is closed whether or not the DBD was found, leaving an empty body in the
            // latter case.
            bufPCBMethods.append("     }\n\n");
        }
    }

    /**
     * Appends one "new DLITypeInfo(...)," element for a field to bufTypeInfoMethods. The four
     * branches below cover every combination of fromDbd and a null or non-null qualifier, so a
     * line is always written and the result is always true.
     */
    private boolean genDLITypeInfoLine(FieldModel fld, long aOffset, long xsFldStart, int hierLevel,
            boolean procSeqSet, boolean aFirstLineWritten, SegmentModel segmentModel
            ) throws DatabaseViewGeneratorException, CoreException, ModelException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "genDLITypeInfoLine", new Object[0]);
        }

        String uniqueName = null;
        boolean firstLineWritten = aFirstLineWritten;
        String fldName = fld.getImsName();
        String jfldName = fld.getName();
        String jfldType = null;

        // Type selection starts from the physical type and falls back to the application type; the
        // checks below then override it for arrays, structs, dates, decimals and OTHER.
        DBDConstants physDataType = fld.getPhysicalDataType();
        DBDConstants appDataType = fld.getAppDatatype();
        String jfldTypeQual = null;

        // Determine the java field datatype. 
        if (physDataType != null) {
            jfldType = physDataType.toString();
        } else if (appDataType != null) {
            jfldType = appDataType.toString();
        }
        // An appDataType of ARRAY either has unique subfields,
        // or is a varchar-like construct
        if (physDataType == DBDConstants.ARRAY
                || appDataType == DBDConstants.ARRAY) {
            //TODO: need a detection for varchar-like constructs.  For
            //now we assume they are binary data.
            jfldType = DBDConstants.BINARY.toString();
        } 
        // A struct is represented as char if all its subfields are char, otherwise as binary.
        if (appDataType == DBDConstants.STRUCT) {
            // Example: a struct whose children are all CHAR becomes CHAR; one INT child makes it
            // BINARY.
            if ( allSubfieldsAreChar(fld) ) {
                jfldType = DBDConstants.CHAR.toString();
            } else { 
                jfldType = DBDConstants.BINARY.toString();
            }
        } else if (appDataType == DBDConstants.DATE
                || appDataType == DBDConstants.TIME
                || appDataType == DBDConstants.TIMESTAMP) {
            // Date, time and timestamp fields carry the field pattern as a qualifier, so they take
            // one of the qualifier branches below.
            jfldType = appDataType.toString();
            jfldTypeQual = fld.getPattern();

            // A missing pattern gives the qualifier "unknown" and a DHB1660/DHB1661 warning that
            // is logged but not thrown.
            if ( jfldTypeQual == null || jfldTypeQual.isEmpty()) {
                jfldTypeQual = "unknown";
                String[] dbError = { fldName, segmentModel.getDbdModel().getDBDName() }; 
                String missingResource = WorkbenchModelBundle.getError()
                        .getString("DHB1661", dbError);
                // convert to warning
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("DHB1660"),
                        missingResource);
                logger.throwing(this.getClass().getName(),
                        missingResource, db);
            }
        } else if (appDataType == DBDConstants.DECIMAL) {
            // The decimal pattern is used only for packed, zoned or binary physical storage; any
            // other physical type leaves the qualifier null and falls to the default below.
            if ((physDataType == DBDConstants.PACKEDDECIMAL)
                    || (physDataType == DBDConstants.ZONEDDECIMAL)
                    || (physDataType == DBDConstants.BINARY)) {
                jfldType = physDataType.toString();
                jfldTypeQual = fld.getDecimalPattern();
            }
            if ((jfldTypeQual == null)
                    || (jfldTypeQual.isEmpty()))// then override it
                // with defaults
            {
                // Example: a DECIMAL field stored as CHAR ends up BINARY with no qualifier, and a
                // warning naming the field and DBD is logged.
                jfldTypeQual = null;
                jfldType = DBDConstants.BINARY.toString();
                String[] dbError = { fldName, segmentModel.getDbdModel().getDBDName() }; 
                String missingResource = WorkbenchModelBundle.getError()
                        .getString("DHB1661", dbError);
                // convert to warning
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("DHB1660"),
                        missingResource);
                logger.throwing(this.getClass().getName(),
                        missingResource, db);
            }
        } else if (appDataType == DBDConstants.OTHER) {
            // We can't handle OTHER data type, which corresponds to a
            // COBOL construct with no picture.
            jfldType = DBDConstants.BINARY.toString();
        }
        // jfldType is the app data type, corresponding to the java field type.
        // jfldTypeQual is the type qualifier, which is not always present.
        long fldStart;

        // A positive senfield START overrides the field's own start and aOffset is not added;
        // otherwise the start is the field's start plus aOffset. Example: field start 5 and offset
        // 0 give 5, a senfield START of 12 gives 12.
        if ( xsFldStart > 0 ) {
        	fldStart = xsFldStart;
        } else {
            fldStart = fld.getStartPos() + aOffset;
        }
        
        long fldLen = fld.getBytes();

        // A field with neither a physical nor an application type is written as CHAR.
        if (jfldType == null) {
            jfldType = "CHAR";
        }

        // Renames model type names to DLITypeInfo constant names, e.g. INT to INTEGER and UBYTE to
        // UTINYINT. The DBCS check is reached only when none of these names matched, so a DBCS
        // field typed INT stays INTEGER.
        if (jfldType.equals("INT")) {
            jfldType = "INTEGER";
        } else if (jfldType.equals("SHORT")) {
            jfldType = "SMALLINT";
        } else if (jfldType.equals("BYTE")) {
            jfldType = "TINYINT";
        } else if (jfldType.equals("LONG")) {
            jfldType = "BIGINT";
        } else if (jfldType.equals("UINT")) {
            jfldType = "UINTEGER";
        } else if (jfldType.equals("USHORT")) {
            jfldType = "USMALLINT";
        } else if (jfldType.equals("UBYTE")) {
            jfldType = "UTINYINT";
        } else if (jfldType.equals("ULONG")) {
            jfldType = "UBIGINT";
        } else if (jfldType.equals("USER")) {
            jfldType = "BINARY";
        } else if (jfldType.equals("XML_CLOB")) {
            jfldType = "CLOB";
        }
        else if (fld.getIsDbcs()== DBDConstants.Y) {
        	// This is a graphic (DBCS or Unicode)
            jfldType = "DBCS";
        }

        
        // Determine if this is a key field, and, if so, if it's unique.
        String javaKeyStr = ""; // code to be placed in the java object construction source file.
        String javaKeySep = ""; // separator for java constructor parameters

        // A null sequence type means the field is not a key; U gives UNIQUE_KEY and any other
        // sequence type gives NON_UNIQUE_KEY.
        DBDConstants isKey = fld.getSeqType();
        
 
        // Fields with an IMS name get the IMS name, key kind, DBType and root flag; fields without
        // one get only Java name, type, start and length.
        Boolean fromDbd = false; 
        if (fld.getImsName() != null)
           fromDbd = true;

        // build the javakeystr
        if ( isKey != null ) {
            if ( isKey.equals(DBDConstants.U)) {
                javaKeyStr = "DLITypeInfo.UNIQUE_KEY";
            } else {
                javaKeyStr = "DLITypeInfo.NON_UNIQUE_KEY";
            }
            javaKeySep = ", ";
        }

        // Write the DLITypeInfo for the field
        if (fromDbd && jfldTypeQual == null) 
        {
            // The Java name falls back to the IMS name.
            if ( jfldName == null ) {
                jfldName = fldName;
            }
            firstLineWritten = true;

            // Get unique name for field.
            uniqueName = htFields.get(jfldName);
            // A name numbered by genDLITypeInfoArray for a duplicate replaces the Java name, e.g.
            // an htFields entry "ADDR" mapped to "ADDR1".
            if (uniqueName != null) {
                jfldName = uniqueName;
            }
            // Output example: new DLITypeInfo("NAME", DLITypeInfo.CHAR, 5, 10, "NAMEFLD",
            // DLITypeInfo.UNIQUE_KEY, DBType.X, true),
            bufTypeInfoMethods.append("              new DLITypeInfo(\"");
            bufTypeInfoMethods.append(jfldName);
            bufTypeInfoMethods.append("\"");
            bufTypeInfoMethods.append(", DLITypeInfo."+jfldType+", ");
            bufTypeInfoMethods.append(fldStart+", "
                    + fldLen);
            // fromDbd requires only a non-null IMS name, so an empty IMS name drops the IMS name
            // and key arguments and shortens the argument list.
            if (fldName != null && !fldName.isEmpty()) {
                bufTypeInfoMethods.append(", \""+fldName+"\"" + javaKeySep + javaKeyStr);
            }

            bufTypeInfoMethods.append(", DBType."+segmentModel.getDbdModel().getAccessType().toString() + ", ");
            
            // The last argument is the boolean from isRoot, which is true only for a unique key in
            // a level-0 segment of the listed access types.
            bufTypeInfoMethods.append(
            		isRoot(segmentModel,fld,hierLevel) );
            
            bufTypeInfoMethods.append("),\n");
        }
        else if (fromDbd && jfldTypeQual != null) {
            if ( jfldName == null ) {
                jfldName = fldName;
            }
            firstLineWritten = true;

            // Get unique name for field.
            uniqueName = htFields.get(jfldName);
            if (uniqueName != null) {
                jfldName = uniqueName;
            }

            // Same as the unqualified form, with the qualifier as a second argument, e.g. new
            // DLITypeInfo("BDATE", "yyyy-MM-dd", DLITypeInfo.DATE, 20, 10, ...).
            bufTypeInfoMethods.append("              new DLITypeInfo(");
            bufTypeInfoMethods.append("\"" + jfldName + "\", ");
            bufTypeInfoMethods.append("\"" + jfldTypeQual + "\", ");
            bufTypeInfoMethods.append("DLITypeInfo."+jfldType+", ");
            bufTypeInfoMethods.append(fldStart+", ");
            bufTypeInfoMethods.append(fldLen);
            if (fldName != null && !fldName.isEmpty()) {
                bufTypeInfoMethods.append(", \""+fldName+"\"" + javaKeySep + javaKeyStr);
            }
            bufTypeInfoMethods.append(", DBType."+segmentModel.getDbdModel().getAccessType().toString() + ", ");
            
            bufTypeInfoMethods.append(
            		isRoot(segmentModel,fld,hierLevel) );
            
            bufTypeInfoMethods.append("),\n");
        }
        else if (!fromDbd && jfldTypeQual == null) {
            if ( jfldName == null ) {
                // Without an IMS name or a Java name there is nothing to name the field after, so
                // "unknown" is used.
                jfldName = "unknown";
            }
            firstLineWritten = true;

            // Get unique name for field.
            uniqueName = htFields.get(jfldName);
            if (uniqueName != null) {
                jfldName = uniqueName;
            }
            // Output example: new DLITypeInfo("SEG_LL", DLITypeInfo.SMALLINT, 1, 2),
            bufTypeInfoMethods.append("              new DLITypeInfo(").append(
                    "\"" + jfldName + "\", ").append(
                            "DLITypeInfo."+jfldType+", ").append(
                            		fldStart+", "+ fldLen).append("),\n");
        }
        else if (!fromDbd && jfldTypeQual != null) {
            if ( jfldName == null ) {
                jfldName = "unknown";
            }
            firstLineWritten = true;
            // Get unique name for field.
            uniqueName = htFields.get(jfldName);
            if (uniqueName != null) {
                jfldName = uniqueName;
            }
            bufTypeInfoMethods.append("              new DLITypeInfo(").append(
                    "\"" + jfldName + "\", ").append(
                            "\""+jfldTypeQual+"\", ").append(
                                    "DLITypeInfo."+jfldType+", ").append(
                                    		fldStart+", ").append(fldLen).append("),\n");
        }
        return firstLineWritten;
    }

    /**
     * A field type struct is generated as a char if all the subfields are 
     * char.  Otherwise, the struct is generated as binary data.
     * 
     * TODO:  This should become more detailed.  The struct should be generated
     * as binary if any field or subfield is anything other than char (date, time,
     * timestamp, zoned, other).  This will require recursion.
     * 
     * @param fld
     * @return boolean true if this is a struct of char fields, otherwise struct is binary
     * @throws ModelException 
     */
    private boolean allSubfieldsAreChar(FieldModel fld) throws ModelException {
        // Looks only at direct children: CHAR and CLOB pass, DECIMAL passes only when zoned,
        // DATE/TIME/TIMESTAMP pass only when stored as CHAR, and anything else stops the scan with
        // false. A struct with no children gives true and is written as CHAR.
        boolean retVal = true;
        DBDConstants currAdt;
        Vector<FieldModel> children = fld.getFieldList();

        for (int i=0; i<children.size(); i++) {
            FieldModel currChild = children.get(i);
            currAdt = currChild.getAppDatatype(); 
            if ( currAdt == DBDConstants.CHAR || currAdt == DBDConstants.CLOB ) {
                continue;
            }
            else if ( currAdt == DBDConstants.DECIMAL ) {
                DBDConstants currPdt = currChild.getPhysicalDataType();
                if ( currPdt != DBDConstants.ZONEDDECIMAL ) {
                    retVal = false; // halt - it's a non-zoned decimal.
                    break;
                } else {
                    continue; //it's a zoned decimal, no need to check for further non-char types.
                }
            }
            else if ( currAdt != DBDConstants.DATE 
                 && currAdt != DBDConstants.TIME
                 && currAdt != DBDConstants.TIMESTAMP ) 
            {
                retVal = false; // halt
                break;
            } else {
                DBDConstants currPdt = currChild.getPhysicalDataType();
                if ( currPdt != DBDConstants.CHAR ) {
                    retVal = false;
                    break;
                } else {
                    continue; //then it's a date/time/timestamp/char so keep looking
                }
            }
        }
        return retVal;
    }

    /**
     * Appends a SecondaryIndexInfo element for the PCB's index processing sequence. It references
     * the search-field array named pcbName + segment name + "Keys", which
     * genSecondaryIndexSearchArray wrote for the same root segment.
     */
    public void genDLITypeInfoXDFLD(SensegModel sSeg,
            SegmentModel seg, long xdfldLen, boolean firstLineWritten)
    throws DatabaseViewGeneratorException 
    {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "genDLITypeInfoXDFLD", new Object[0]);
        }

    	// The PCB is found through the shared pcbName field, so this relies on processDbPcbList
    	// having set it for the PCB being generated.
    	PcbDBModel currPcb = currentPsb.getDBPcb(pcbName);
    	
        // TODO:  Check for other sources of secondary index specification.
        // Right now, we are only checking this PCB specification and not the
        // XSPEC(s) that may be present.
    	
    	
        String procSeqStr = currPcb.getProcSequence();        
    	
        // PROCSEQ is preferred over PROCSEQD; when neither is set, nothing is written.
        if (procSeqStr == null 
                || procSeqStr.isEmpty())
        {
        	// PSBGEN did not specify index processing sequence in the source PCB.
        	
            procSeqStr = currPcb.getProcSequenceD();
            if ( procSeqStr == null || procSeqStr.isEmpty() ) 
            {
                return;
            }
        }

        // index source path
        boolean found = false;
        LogicalChildModel lchild = null;
        // Finds the first logical child that has an XDFLD and whose index DBD name equals the
        // processing sequence name.
        List<LogicalChildModel> logicalChildren = seg.getLogicalChildList();
        Iterator<LogicalChildModel> it = logicalChildren.iterator();
        while (it.hasNext()) {
            lchild = it.next();
            if (!lchild.hasXdfld()) {
                continue;
            }
            String indexDbdName = lchild.getDbd();
            if ( procSeqStr.equals(indexDbdName) ) {
                found = true;
                break;
            }
        }
        // When no logical child matches, no element is written.
        if ( !found ) {
            return;
        }

        // The IMS name falls back to "unknown" and the Java name falls back to the IMS name.
        String fldName = lchild.getXdfldImsName();
        if ( fldName == null ) {
            fldName = "unknown";
        }
        String jFldName = lchild.getXdfldName();
        if ( jFldName == null ) {
            jFldName = fldName;
        }
        Iterator<String> it2 = lchild.getSearch().iterator();

        // A matching index with no search fields is an error: DHB1650 is logged and thrown, ending
        // generation.
        if (!it2.hasNext()) {
            String[] dbError = { seg.getImsName(), lchild.getDbd()};
            DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(WorkbenchModelBundle
                    .getError().getString("DHB1650", dbError));
            logger.throwing(this.getClass().getName(),
                    "genDLITypeInfoXDFLD()", db);
            logger.error(db);
            throw db;
        }
        // The source segment defaults to this segment's IMS name when the index names none.
        String srcSegName = lchild.getXfldSourceSegment();
        if ( srcSegName == null ) {
            srcSegName = seg.getImsName();
        }

        // Must equal the array name built in genSecondaryIndexSearchArray, e.g. "PCB1ROOTKeys" for
        // PCB "PCB1" and segment "ROOT".
        String searchFieldArray = pcbName+seg.getName()+"Keys";
        // write line for search secondary index field
        if(!firstLineWritten) {
            // Output example: new SecondaryIndexInfo("XNAME","SRC",PCB1ROOTKeys, "XFLD", 12),
            bufTypeInfoMethods.append("              new SecondaryIndexInfo(").
            append("\""+ jFldName + "\",").
            append("\""+ srcSegName + "\",").
            append(searchFieldArray).
            append(", \""+fldName+"\", ").
            append(xdfldLen).
            append("),\n");
        }
        else {
            bufTypeInfoMethods.append("              new SecondaryIndexInfo(").
            append("\""+ jFldName + "\",").
            append("\""+ srcSegName + "\",").
            append(searchFieldArray).
            append(", \""+fldName+"\", ").
            append(xdfldLen).append("),\n");
        }

    }

    /**
     * Generate the array of search fields that are in an lchild path.
     * Returns the length of the search field array
     * @param sSeg the SensegModel
     * @param root the SegmentModel to be processed
     * @param aDBSegmentName The DBD segment name. 
     * @throws DatabaseViewGeneratorException
     */
    public long genSecondaryIndexSearchArray(SensegModel sSeg,
            SegmentModel root, String aDBSegmentName)
    throws DatabaseViewGeneratorException, ModelException {
        // Called only for the root senseg. When the PCB names an index by PROCSEQ or PROCSEQD and
        // the root has a matching XDFLD logical child, it writes a comment and a String array of
        // search-field names. It returns their total byte length, or 0 when nothing is written,
        // and a non-zero length later triggers genDLITypeInfoXDFLD.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "genSecondaryIndexSearchArray", new Object[0]);
        }

        // Find the procseq override in the pcb:  PROCSEQ or PROCSEQD
        PcbDBModel currPcb = currentPsb.getDBPcb(pcbName);

        String procSeqStr = null;
        // If no PCB matches pcbName, procSeqStr stays null, no logical child can match, and 0 is
        // returned.
        if(currPcb != null) {
            procSeqStr = currPcb.getProcSequence();        

            if (procSeqStr == null 
                    || procSeqStr.isEmpty())
            {
                procSeqStr = currPcb.getProcSequenceD();
                if ( procSeqStr == null
                        || procSeqStr.isEmpty())
                {
                    return 0l;
                }
            }
        }

        // index source path
        boolean found = false;
        SegmentModel sourceSeg = null;
        LogicalChildModel lchild = null;
        List<LogicalChildModel> logicalChildren = root.getLogicalChildList();
        Iterator<LogicalChildModel> it = logicalChildren.iterator();
        while (it.hasNext()) {
            lchild = it.next();
            if (!lchild.hasXdfld()) {
                continue;
            }
            String indexDbdName = lchild.getDbd();
            if (procSeqStr != null) {
                if ( procSeqStr.equals(indexDbdName) ) {
                    // The comment naming the index DBD is written as soon as a match is found,
                    // before the search fields are checked.
                    bufTypeInfoMethods.append("\n");
                    bufTypeInfoMethods.append("    // PCB: "+pcbName+" specifies a ")
                    .append("secondary processing sequence using index DBD: ")
                    .append(lchild.getDbd())
                    .append("\n");
                    found = true;
                    break;
                }
            }
        }
        if ( !found ) {
            return 0l;
        }
        
        List<String> srcFlds = lchild.getSearch();
        Iterator<String> it2 = srcFlds.iterator();
        // An index with no search fields is logged and thrown as DHB1650.
        if (!it2.hasNext()) {
            String[] dbError = { root.getImsName(), lchild.getDbd()};
            DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(WorkbenchModelBundle
                    .getError().getString("DHB1650", dbError));
            logger.throwing(this.getClass().getName(),
                    "genSecondaryIndexSearchArray()", db);
            logger.error(db);
            throw db;
        }
        // Get the secondary search array.
        bufTypeInfoMethods.append("    // The following describes the search fields for the secondary\n")
        .append("    // index for PCB: ").append(pcbName).append(" (\""+pcbName+"\")\n");
        String arrayName = pcbName+root.getName()+"Keys";
        bufTypeInfoMethods.append("        String[] ").append(arrayName ).append("= {"); 
        FieldModel dbdField = null;
        String searchFld = null;
        // Get the search fields starting point
        if (lchild.getXfldSourceSegment() != null
                &&
                (lchild.getXfldSourceSegment().length() > 0))
        {
            // The search fields are looked up in the index source segment, searched depth-first
            // from the root by IMS or Java name; without a named source, the root itself is used.
            sourceSeg = findPhysicalSegment(root,lchild.getXfldSourceSegment());
        } else {
            sourceSeg = root;
        }
        long searchFieldLength = 0;

        // write the search fields
        boolean firstLineWritten = false;
        while (it2.hasNext()) {
            searchFld = it2.next();
            dbdField = findField(sourceSeg,
                    searchFld);
            // Each search field must exist in the source segment by IMS name or alias, or DHB1662
            // is thrown.
            if ( dbdField == null ) {
                String[] dbError = { searchFld, sourceSeg.getImsName(), sourceSeg.getDbdName() };
                String errMsg = WorkbenchModelBundle.getError().getString("DHB1662", dbError);
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(errMsg);
                logger.throwing(this.getClass().getName(),
                        "genSecondaryIndexSearchArray()", db);
                throw db; 
            }
            // Example: search fields of 8 and 4 bytes give 12, which becomes the length argument
            // of SecondaryIndexInfo.
            searchFieldLength += dbdField.getBytes();
            // The array holds the Java name if present, else the IMS name, else "unknown".
            String fldname = dbdField.getName();
            if ((fldname == null) || (fldname.isEmpty())) {
                fldname = dbdField.getImsName();					
            }
            if ((fldname == null) || (fldname.isEmpty())) {
                fldname = "unknown";
            }
            // A comma goes before every name but the first, giving e.g. {"LASTNAME", "FIRSTNAME"}.
            if (firstLineWritten) {
                bufTypeInfoMethods.append(", ");
            }
            firstLineWritten = true;
            bufTypeInfoMethods.append("\"").append(fldname).append("\"");
        }
        bufTypeInfoMethods.append("};\n");

        return searchFieldLength;
    }

    /**
     * Matches the search name against IMS names or aliases of the given segment only.
     */
    private FieldModel findField(SegmentModel seg, String searchField) throws ModelException {
        return seg.getFieldWithImsNameOrAlias(searchField);
    }

    /**
     * Give each senseg a unique sequence number. Also sets the parent
     * sequence number and hierarchical level of each senseg.
     * 
     */

    public int sequenceSensegs2(List<SensegModel> sensegs,
            SensegModel senseg, int parent, int startingSeq,
            int startingLevel) {

        // Set the parent and level for this senseg
        senseg.setParentSeqNo(parent);
        // Numbers sensegs in preorder and records each one's parent number and depth. Example:
        // root R with children A (which has child A1) and B gives R=0, A=1, A1=2, B=3, parent
        // numbers 0, 0, 1, 0 and levels 0, 1, 2, 1; the return value is 3, the last number used.
        senseg.setHierLevel(startingLevel);
        // Consume the current sequence number (i.e., the most recent senseg
        // processed)
        int thisSeqNo = startingSeq;
        senseg.setSeqNo(thisSeqNo);
        // Give children sequence numbers in list order
        ArrayList<SensegModel> childs = senseg.getChildren();
        Iterator<SensegModel> it = childs.iterator();
        int current = thisSeqNo;
        if (!it.hasNext()) // Nothing more to do
        {
            // A leaf uses only its own number and returns it unchanged.
            return current;
        }
        while (it.hasNext()) {
            SensegModel child = it.next();
            // Each child starts one past the last number used by its previous sibling's subtree,
            // which keeps numbering in preorder.
            current = sequenceSensegs2(sensegs, child, thisSeqNo,
                    current + 1, startingLevel + 1);
        }
        return current;
    }

    /**
     * Used when a segment's fields come from the DBD rather than from SENFLDs. Writes the array
     * method from getUnmappedFieldList and returns the segment length used for DLISegment.
     */
    private long genDLITypeInfoArraySegs(SensegModel sSeg,
            SegmentWorkArea workSeg, long searchFldLen, String dliSegmentName, boolean writeLine)
            throws DatabaseViewGeneratorException, CoreException, ModelException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "genDLITypeInfoArraySegs", new Object[] { workSeg.physicalSegment.getName() });
        }

        int segLength = 0;

        boolean firstLineWritten = false;
        // A non-zero search length means this is the root of a PCB with an index processing
        // sequence.
        boolean procSeqSet = (searchFldLen != 0) ? true : false;

        // Do the segment table
        SegmentModel seg = workSeg.physicalSegment;
        SegmentModel logSeg = null;

        if (writeLine) {
            bufTypeInfoMethods.append("           DLITypeInfo[] ").append(dliSegmentName+"Array")
                    .append("=  {\n");
        }
        if (writeLine) {
            // The field list has arrays and structs already expanded and may contain a generated
            // LL field for variable-length segments.
            List<FieldModel> flds = getUnmappedFieldList(workSeg);            
            firstLineWritten = genDLITypeInfoArray(sSeg, seg, flds, 0,
                    procSeqSet, false, dliSegmentName);
        }

        // For a logical segment with a concatenated source, the length adds the maximum bytes of
        // each source whose data flag is Y. Example: 40 and 60 give 100 with both flags Y and 40
        // with only the logical child flag Y; otherwise the physical segment's maximum bytes is
        // used.
        if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            logSeg = workSeg.logicalSegment;
            if (logSeg.hasConcatenatedSegmentSource()) {
                if (logSeg.getLogicalChildSourceData() == DBDConstants.Y) {
                    segLength = workSeg.logicalChildSourceSeg.getMaxBytes();
                }
                if (logSeg.getTargetParentSourceData() == DBDConstants.Y) {
                    segLength += workSeg.targetParentSourceSeg.getMaxBytes();
                }
            } else {
                segLength = seg.getMaxBytes();
            }
        } else {
            segLength = seg.getMaxBytes();
        }

        // The SecondaryIndexInfo element goes after the field elements and only for the root with
        // a computed search length.
        if ((searchFldLen != 0 && writeLine)) {
            genDLITypeInfoXDFLD(sSeg, seg, searchFldLen, firstLineWritten);
        }

        // Closes the array, returns it from the method, and closes the method.
        if (writeLine) {
            bufTypeInfoMethods.append("           };\n");
            bufTypeInfoMethods.append("           return ").append(dliSegmentName+"Array").append(";\n");
            bufTypeInfoMethods.append("        }\n");
        }
        return segLength;
    }
  
    /**
     * Counts fields, skipping names that start with '/' and, when keyFieldsOnly is set, fields
     * with no sequence type. Example: "/CK", a U-keyed "KEY" and a plain "DATA" give 2, or 1 with
     * keyFieldsOnly.
     */
    private int countFieldsForSeg(List<FieldModel> fields, boolean keyFieldsOnly) {
        int count = 0;
        Iterator<FieldModel> it = fields.iterator();

        while (it.hasNext()) {
            FieldModel fld = it.next();

            if (fld.getImsNameOrAlias() != null
                    && fld.getImsNameOrAlias().charAt(0) == '/') {
                continue;
            }
            if (keyFieldsOnly) {
                if (fld.getSeqType() == null)
                {
                    continue;
                }
            }
            count ++;
        }
        return count;
    }

    /**
     * Used when a segment has SENFLDs. Each senfield is resolved to a field in the physical
     * segment by IMS name or alias, then in the target parent source by alias, and an unresolved
     * one throws DHB1657. Returns the right-most 1-based byte any senfield covers.
     */
    private int genDLITypeInfoArraySenflds(SensegModel sSeg,
            SegmentWorkArea workSeg, long searchFldLen, String dliSegmentName, boolean writeLine)
            throws DatabaseViewGeneratorException, ModelException, CoreException {

        SegmentModel seg = workSeg.physicalSegment;

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "genDLITypeInfoArraySenflds", new Object[] { seg.getName() });
        }

        String dbdName = seg.getDbdName();
        boolean firstLineWritten = false;
        boolean procSeqSet = (searchFldLen != 0) ? true : false;


        if (writeLine) {
            bufTypeInfoMethods.append("           DLITypeInfo[] ").append(dliSegmentName+"Array")
                    .append("=  {\n");
        }

        int hierLevel = sSeg.getHierLevel();

        int arrayLength = 0;
        SenfieldModel sFld = null;
        FieldModel fld = null;
        Iterator<SenfieldModel> it = sSeg.getSenfields().iterator();

        while (it.hasNext()) {
            sFld = it.next();

            // Senfields with an empty name or a name starting with '/' are skipped and add nothing
            // to the length.
            if ((sFld.getName().isEmpty())
                    || (sFld.getName().charAt(0) == '/')) {
                continue; // Ignore the filler
            }

            fld = seg.getFieldWithImsNameOrAlias(sFld.getName());

            if ( fld == null && workSeg.targetParentSourceSeg != null ) {
                fld = workSeg.targetParentSourceSeg.getFieldWithAlias(sFld.getName(), null);
            }
            if ( fld == null ) {
                String[] dbError = { sFld.getName(), workSeg.physicalSegment.getImsName(), 
                        currentPsb.getPsbName(), dbdName };
                String errMsg = WorkbenchModelBundle.getError().getString("DHB1657", dbError);
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(errMsg);
                logger.throwing(this.getClass().getName(),
                        "genDLITypeInfoArraySenflds()", db);
                throw db; 
            }
            // the array length is the right-most byte covered by the fields
            int sFldStart = sFld.getStart();
            int fldStart = fld.getStartPos();
            int fldLength = fld.getBytes();
            int currRightMostByte;
            // Example: START 10 and 4 bytes cover byte 13; with START 0 and a field starting at 1
            // with 8 bytes, byte 8. The largest value over all senfields is kept.
            if ( sFldStart > 0 ) {
                currRightMostByte = fldLength - 1 + sFldStart;
            } else {
                currRightMostByte = fldLength - 1 + fldStart;
            }
            if ((currRightMostByte) > arrayLength) {
                arrayLength = currRightMostByte;
            }

            long offset = 0;
            if (writeLine) {
                // The senfield START is passed as xsFldStart, so when positive it replaces the
                // field's own start in the emitted line.
                firstLineWritten = genDLITypeInfoLine(fld, offset, sFldStart, 
                        hierLevel, procSeqSet, 
                        firstLineWritten, seg);
            }
        }

        // As in the segment path, the index element follows the field elements and is written only
        // for the root with a search length.
        if ((searchFldLen != 0) && writeLine ) {
            genDLITypeInfoXDFLD(sSeg, seg, searchFldLen, firstLineWritten);
        }
        if (writeLine) {
            bufTypeInfoMethods.append("           };\n");
            bufTypeInfoMethods.append("           return ").append(dliSegmentName+"Array").append(";\n");
            bufTypeInfoMethods.append("        }\n");
        }
        return arrayLength;
    }
    
    /*
     * @param workSeg
     * @param sSeg
     * @param dsNames
     * @return
     * @throws DatabaseViewGeneratorException
     */
    public boolean generateForSenseg(SegmentWorkArea workSeg,
            SensegModel sSeg, List<String> dsNames, List<String> dsParentSeqs)
    throws DatabaseViewGeneratorException,
    ModelException, CoreException {
        // Writes everything for one sensitive segment: the array variable in the create method,
        // the array method, the DLISegment declaration and an optional encoding call. Returns
        // whether a root key qualifies the segment for direct access.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "generateForSenseg ", new Object[] { workSeg.physicalSegment.getName() });
        }

        // Reset per segment, so duplicate numbering restarts for every segment.
        uniqueFields = new ArrayList<FieldModel>();
        htFields = new Hashtable<String, String>();
        // Get the physical segment.
        SegmentModel seg = workSeg.physicalSegment;

        String segName = sSeg.getName();
        if (segName == null) {
            segName = "unknown";
        }
        // Java name of the segment
        String jsegName = seg.getName();

        long xdfldLen = 0l;

        // Found the root
        if ( sSeg.getSeqNo() == 0 ) {
            // Only the root senseg, numbered 0 by sequenceSensegs2, gets the index search array;
            // xdfldLen stays 0 for all others.
            xdfldLen = genSecondaryIndexSearchArray(sSeg, seg,
                    segName);
        }

        // Example: PCB "PCB1" and senseg "ROOT" give "PCB1ROOT", the method "PCB1ROOTArray" and
        // the variable "PCB1ROOTSegment".
        String dliSegmentName = pcbName +segName;
        
        // A virtual logical child gets only a comment; it adds nothing to dsNames or dsParentSeqs
        // and returns false.
        if ( workSeg.physicalSegment.isVirtualLogicalChild() ) {
            bufPCBMethods.append("\n");
            bufPCBMethods.append("    // Segment "+segName+" is ommitted because it is a Virtual Logical Child.\n");
            return false;
        }
        
        bufPCBMethods.append("\n        DLITypeInfo[] ").
        append(dliSegmentName+"Array").
        append(" = ").
        append(dliSegmentName+"Array").append(" (); \n");

        bufTypeInfoMethods.append("\n    // The following describes").
        append(" Segment: "+segName+" (\""+jsegName+"\")").
        append(" in PCB: "+pcbName+" (\""+pcbName+"\")\n");

        bufTypeInfoMethods.append("\n        private DLITypeInfo[] ").
        append(dliSegmentName+"Array").
        append("() {\n");

        String dliSegmentParentSequenceString;
        // The root's parent is written as DLIDatabaseView.ROOT and any other senseg's as its
        // parent number, e.g. "1".
        if (sSeg.getParent()==null) {
            dliSegmentParentSequenceString = "DLIDatabaseView.ROOT";
        }
        else {
            dliSegmentParentSequenceString = "" + sSeg.getParentSeqNo();
        }  
        // dsParentSeqs and dsNames are appended in the same call, so entry i of each describes the
        // same segment when generateForPcb pairs them.
        dsParentSeqs.add(dliSegmentParentSequenceString);

        Iterator<SenfieldModel> it = sSeg.getSenfields().iterator();

        long arrayLength = 0;
        boolean checkFieldLevel = false;

        // DEDB and MSDB segments always take their fields from the segment, even when SENFLDs
        // exist.
        if ( !seg.getDbdModel().getAccessType().equals(DBDConstants.DEDB) 
        		&& !seg.getDbdModel().getAccessType().equals(DBDConstants.MSDB) 
                && it.hasNext()) 
        {
        	//  Access type is neither DEDB nor MSDB and the senseg has senfields.
        	//  The fields are taken from the senfields.
        	//  arrayLength is the length of the parent array that will be generated.
            arrayLength = genDLITypeInfoArraySenflds(sSeg, workSeg, 
            		xdfldLen, dliSegmentName, true);
            // The direct-access flag is checked against the same fields the array was built from:
            // senfields here, top-level segment fields below.
            checkFieldLevel = checkSenseFieldLevel(sSeg, seg);
        } else {
        	// Access type is DEDB or MSDB, or the senseg has no senfields:
            // the fields are taken from the segment.
            arrayLength = genDLITypeInfoArraySegs(sSeg, workSeg, xdfldLen,
            	dliSegmentName, true);
            checkFieldLevel = checkFieldLevel(sSeg, seg);
        }
    	String minBytes = "";
        // A minimum length is inserted only for physical segments with a positive minimum, e.g.
        // "10," before the length, which adds an argument to the DLISegment constructor.
        if ((seg.isPhysicalSegment()) && (seg.getMinBytes() > 0)) {
            minBytes = minBytes+String.valueOf(seg.getMinBytes())+",";
        }

        // Keep the list of names of defined segments in DLISegment translation
        // service objects
        dsNames.add(dliSegmentName + "Segment");
        String fullSegmentName = dliSegmentName+"Segment";

        // Output example: DLISegment PCB1ROOTSegment = new DLISegment
        // ("RootJava","ROOT",PCB1ROOTArray,10,100,DBType.X,true);
        bufPCBMethods.append("        DLISegment "+fullSegmentName+" = new DLISegment");
        bufPCBMethods.append(" (\""+jsegName+
                "\",\""+
                segName+"\","
                ).
                append(pcbName + segName +     "Array,").
                append(minBytes).
                append(arrayLength).
                append(",DBType." + seg.getDbdModel().getAccessType().value() +
                        "," + checkFieldLevel).
                append(");\n");

        // get segment encoding
        String encoding = seg.getEncoding();
        // The segment encoding falls back to the DBD encoding, and with neither set, no
        // setDefaultEncoding call is written.
        if (encoding == null || encoding.isEmpty()) {
            encoding = seg.getDbdModel().getEncoding();
        }
        // set segment encoding
        if (encoding != null && !encoding.isEmpty()) {
            bufPCBMethods.append("        ").append(fullSegmentName)
                    .append(".setDefaultEncoding(");
            bufPCBMethods.append("\"").append(encoding).append("\"").append(");\n");
        }
        // For the root, generateForPcb stores this as atLeastOneDirectAccessSegment, which
        // processDbPcbList appends to addDatabase.
        return checkFieldLevel;
    }

    /**
     * Writes methods to the bufPCBMethods object.
     * @param p
     * @param pcbName
     * @return
     * @throws ModelException
     * @throws DatabaseViewGeneratorException
     */
    private boolean generateForGsam(PcbGsamModel p, String pcbName)
    throws ModelException, DatabaseViewGeneratorException {
        // Describes one GSAM PCB and returns whether its DBD metadata was found.
        boolean dbdIsInProject = false;

        // The GSAM database name
        String gsamDbdName = p.getDbdName();
        // The GSAM record name
        String gsamRecord;
        // The record name is the alias or, when absent, the PCB name, plus "Record", e.g.
        // "GS1Record".
        if ((p.getPcbAlias() != null) && (!p.getPcbAlias().equalsIgnoreCase(""))) {
            gsamRecord = p.getPcbAlias();
            gsamRecord += "Record";
        } else {
            gsamRecord = p.getPcbName();
            gsamRecord += "Record";
        }

        bufPCBMethods.append("    // The following describes GSAM Record: "+gsamDbdName+" (\""+gsamDbdName+"\") in PCB: "+p.getPcbName()+" (\""+p.getPcbAlias()+"\")\n");
        // The empty DLITypeInfo array, named PCB name plus DBD name plus "Array", is written even
        // when the DBD turns out to be missing.
        bufPCBMethods.append("        DLITypeInfo[] ").append(pcbName).
        append(gsamDbdName).append("Array= { };\n");

        String dbdName = p.getDbdName();

        // Replaces the shared dbdModel field with the GSAM DBD.
        dbdModel = getDBDfromPCBList(dbdName);
        if (dbdModel != null) {

            dbdIsInProject = true;
            bufPCBMethods.append("        GSAMRecord ").append(gsamRecord ).append("= new GSAMRecord ");

            // The record length comes from the DBD's first RECORD length value and defaults to
            // 32760 when absent.
            Integer recordlen = dbdModel.getRECORDReclen1();
            if (recordlen == null) {
                recordlen = 32760;
            }

            // Output example: GSAMRecord GS1Record= new GSAMRecord
            // ("GS1Record",G1GSDBDArray,32760);
            bufPCBMethods.append(" (\"").append(gsamRecord ).append("\","
                    ).append(pcbName +   p.getDbdName() + "Array,").append(recordlen ).append(");\n");

            bufPCBMethods.append("    // An array of DLISegmentInfo objects follows to describe").append(
                    " the view for PCB: ").append(pcbName).append(
                    " (\"" + p.getPcbAlias() +"\")\n");

            // The single-entry array is named PCB name plus "array", the name the addDatabase call
            // in processGsamPcbList refers to.
            bufPCBMethods.append("        DLISegmentInfo[] ").append(pcbName).append(
                    "array = { ").append("  new DLISegmentInfo(").append(gsamRecord).append(
                    ", DLIDatabaseView.ROOT) };\n");

        }


        return dbdIsInProject;
    }

    /**
     * Emits one DLITypeInfo line per field in list order, skipping names that start with '/' and
     * recording numbered names for duplicates. Returns the firstLineWritten value from the last
     * emitted line, or the input value when none is emitted.
     */
    private boolean genDLITypeInfoArray(SensegModel sSeg,
            SegmentModel seg, List<FieldModel> flds, int offset, 
            boolean procSeqSet, boolean firstLineWritten, String dliSegmentName)
    throws DatabaseViewGeneratorException, CoreException, ModelException
    {

        int hierLevel = sSeg.getHierLevel();

        // A null list emits nothing.
        if (flds == null) {
            return firstLineWritten;
        }

        FieldModel fld = null;

        Iterator<FieldModel> it = flds.iterator();

        // Get all data from Field ADT that is needed for DLI Type Info
        int i = 1;
        while (it.hasNext()) {
            fld = it.next();

            // Ignore the tablenamek field
            if (fld.getImsNameOrAlias() != null
                    && fld.getImsNameOrAlias().charAt(0) == '/') {
                continue;
            }
            // When a field with the same IMS name or alias was already emitted in this segment,
            // that name maps to the name plus a counter starting at 1. Example: a second "ADDR"
            // maps "ADDR" to "ADDR1" and a third overwrites it with "ADDR2". genDLITypeInfoLine
            // looks the map up by Java name, so the rename applies to fields whose Java name
            // equals the key.
            FieldModel duplicateField = getDuplicateFieldName(fld);
            if (duplicateField != null) {
                htFields.put(duplicateField.getImsNameOrAlias(), duplicateField
                        .getImsNameOrAlias()
                        + i++);
            }

            // Add this field to the list of "current" unique field names
            uniqueFields.add(fld);

            // xsFldStart 0 makes genDLITypeInfoLine use the field's own start plus offset, and
            // both callers pass an offset of 0.
            firstLineWritten = genDLITypeInfoLine(fld, offset, 0, 
            		hierLevel, procSeqSet, firstLineWritten, seg);
        }

        return firstLineWritten;

    }

    /**
     * Process a PCB.  The PCB is mapped to one DBD.
     * @param pcbDB
     * @return boolean true if this PCBs DBD is in the project
     * @throws ModelException
     * @throws DatabaseViewGeneratorException
     * @throws CoreException
     */
    public boolean generateForPcb(PcbDBModel pcbDB, BoolHolder boolHolder)
    throws ModelException, DatabaseViewGeneratorException, CoreException {

        // Fills one DB PCB's create method: numbers the sensegs, resolves the root segment and its
        // sources, generates every segment, then declares the DLISegmentInfo array. Returns false,
        // leaving the method body to the caller, when the DBD, root or logical source cannot be
        // resolved.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "generateForPcb ", new Object[0]);
        }

        SegmentModel rootSeg = null;

        if (logger.isLoggable(Level.FINER)) {
            // The message is logged at FINE but only when FINER is enabled.
            logger.fine("generateForPcb " + pcbName);
        }

        // Matches the array name used as the third addDatabase argument in processDbPcbList.
        String arrayName = pcbName+"array";
        bufPCBMethods.append("\n");
        bufPCBMethods.append("    // An array of DLISegmentInfo objects follows to describe").append(
                " the view for PCB: ").append(pcbName).append(" (\"" + pcbName + "\")\n");


        // The root senseg must be present, since its name and children are read without a null
        // check.
        SensegModel rootSenseg = pcbDB.getRootSenseg();
        // Get the name of the root segment for this senseg.

        String segName = rootSenseg.getName();
        if (segName == null) {
            segName = "unknown";
        }

        ArrayList<SensegModel> sensegs = rootSenseg.getChildren();

        // Numbering runs before any generation so parent numbers are ready for generateForSenseg.
        sequenceSensegs2(sensegs, rootSenseg, 0, 0, 0);


        String dbdName = pcbDB.getDbdName();

        // Sets the shared dbdModel field that processSenseg and the field-list methods read for
        // this PCB.
        dbdModel = getDBDfromPCBList(dbdName);
        if ( dbdModel == null ) {
            // skip this PCB
            return false;
        }

        // The root senseg is matched by IMS or Java name anywhere in the DBD tree, not only at its
        // root.
        rootSeg = findPhysicalSegment(dbdModel.getRootSegment(), rootSenseg.getName());
        if (rootSeg == null) {
            return false;
        }

        SegmentWorkArea workSeg = null;

        if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            // A logical DBD root without either kind of source leaves workSeg null; the PCB is
            // then skipped before generateForSenseg.
            if (rootSeg.hasSegmentSource()) {
                workSeg = returnSegSourceForLogicalDBD(rootSeg,
                        rootSenseg.getName());
                if (workSeg == null) {
                    return false;
                }
                // Links the logical segment to its sources so later field lookups through the
                // model can reach them.
                rootSenseg.setSegmentModel(workSeg.logicalSegment);
                workSeg.logicalSegment.setLchildSourceSeg(workSeg.logicalChildSourceSeg);
                workSeg.logicalSegment.setTargetParentSourceSeg(workSeg.targetParentSourceSeg);
                workSeg.logicalSegment.setLogicalSourceSeg(workSeg.physicalSegment);
            } else if (rootSeg.hasConcatenatedSegmentSource()) {
                // concatsegment source
                workSeg = returnConcatSegSourceForLogicalDBD(rootSeg, rootSeg
                        .getImsName());
                if (workSeg == null) {
                    return false;
                }
                workSeg.logicalSegment = rootSeg;
            }
        } else {
            // For a physical DBD the work area wraps only the matched segment.
            workSeg = new SegmentWorkArea();
            workSeg.physicalSegment = rootSeg;
            rootSenseg.setSegmentModel(rootSeg);
        }			
        if (workSeg == null) {
            return false;
        }
        // rootSeg comes from findPhysicalSegment and was checked for null above.
        rootSeg.setProjectName(projectName);


        List<String> dsNames = new ArrayList<String>();
        List<String> dsParentSeqs = new ArrayList<String>();

        // Only the root's result is stored, so the flag reflects this PCB's root segment,
        // replacing any value left by an earlier PCB.
        boolHolder.atLeastOneDirectAccessSegment = generateForSenseg(workSeg, rootSenseg, dsNames,
                dsParentSeqs);


        // Children are generated after the root in depth-first order, the same order in which
        // sequenceSensegs2 numbered them.
        processSenseg(lw, rootSenseg, dsNames, dsParentSeqs);

        // Generate first part of bufPCBMethods object

        bufPCBMethods.append("\n        DLISegmentInfo[] ").append(
                arrayName + " = new DLISegmentInfo[" + dsNames.size() + "];\n");

        // Output example: PCB1array[0] = new DLISegmentInfo(PCB1ROOTSegment,DLIDatabaseView.ROOT);
        for (int i = 0; i < dsNames.size(); i++) {
            bufPCBMethods.append("        "+ arrayName +"[" + i + "] =").append(
                    " new DLISegmentInfo(").append(
                            dsNames.get(i)).
                            append(",").append(dsParentSeqs.get(i)).
                            append(");\n");
        }

        return true;

    }

    /**
     * Walks a senseg's children depth-first, resolving each to a work area, generating it, then
     * recursing into its own children before its next sibling.
     */
    private void processSenseg(LineSetWriter lw, SensegModel parent, List<String> dsNames, List<String> dsParentSeqs)
    throws ModelException, DatabaseViewGeneratorException, CoreException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(),
                    "processSenseg - Segment "+parent.getName(), new Object[0]);
        }



        Iterator<SensegModel> it = parent.getChildren().iterator();
        SegmentModel seg = null;
        SegmentWorkArea workSeg = null;

        String segName = null;


        while (it.hasNext()) {

            SensegModel sseg = it.next();

            // In a logical DBD each senseg is resolved through the logical segment's source;
            // otherwise it is matched directly in the physical DBD tree.
            if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
                workSeg = findPhysicalSegmentFromLogicalDBD(dbdModel.getRootSegment(),
                        sseg.getName());
                // skip this segment, it's what we can't support
                if (workSeg == null) {
                    // A segment that cannot be resolved is skipped with its subtree; its later
                    // siblings are still processed.
                    continue;
                }
                sseg.setSegmentModel(workSeg.logicalSegment);
                workSeg.logicalSegment.setLchildSourceSeg(workSeg.logicalChildSourceSeg);
                workSeg.logicalSegment.setTargetParentSourceSeg(workSeg.targetParentSourceSeg);
                workSeg.logicalSegment.setLogicalSourceSeg(workSeg.physicalSegment);
            } else {
                seg = findPhysicalSegment(dbdModel.getRootSegment(), sseg
                        .getName());
                if (seg == null) {
                    // skip this seg, it's what we can't support or it's missing in the DBD
                    continue;
                }
                workSeg = new SegmentWorkArea();
                workSeg.physicalSegment = seg;
                sseg.setSegmentModel(seg);
            }
            // The project name is set on whichever model the senseg now points to, logical or
            // physical.
            sseg.getSegModel().setProjectName(projectName);
            segName = sseg.getName();
            if(segName == null) {
                segName = "unknown";
            }

            // The parent is generated before its subtree, so dsNames ends up in preorder.
            generateForSenseg(workSeg, sseg, dsNames, dsParentSeqs);
            processSenseg(lw, sseg, dsNames, dsParentSeqs);												// recursion!

        }

        return ;

    }

    // TODO: No source segment code for now.
    private SegmentWorkArea findPhysicalSegmentFromLogicalDBD(SegmentModel root,
            String segName) throws ModelException, DatabaseViewGeneratorException {

        // no supported for nested logical DBDs
        SegmentModel seg = null;
        // Searches the logical DBD tree depth-first for a segment whose IMS name matches
        // case-insensitively and builds its work area from its segment source or, failing that,
        // its concatenated source.
        SegmentWorkArea workSeg = null;

        // Process the root seg
        if (root.getImsName().equalsIgnoreCase(segName)) {
            // A segment source is tried before a concatenated source.
            if (root.hasSegmentSource()) {
                return returnSegSourceForLogicalDBD(root, segName);
            }

            if (root.hasConcatenatedSegmentSource()) {
                return returnConcatSegSourceForLogicalDBD(root, segName);
            }
        }

        // Process the rest of the segments in the dbd
        Iterator<SegmentModel> it = root.getChildSegments().iterator();

        while (it.hasNext()) {

            seg = it.next();
            // A matching segment with neither kind of source is passed over without descending
            // into it, and the search continues with later siblings.
            if (seg.getImsName().equalsIgnoreCase(segName)) {
                if (seg.hasSegmentSource()) {
                    return returnSegSourceForLogicalDBD(seg, segName);
                }

                if (seg.hasConcatenatedSegmentSource()) {
                    return returnConcatSegSourceForLogicalDBD(seg, segName);
                }
            } else {
                // Go deeply.

                workSeg = findPhysicalSegmentFromLogicalDBD(seg, segName);
            }

            // The first non-null result from any subtree ends the search.
            if (workSeg != null) {
                return workSeg;
            }
        }

        return null;
    }

    /**
     * Builds a work area from the segment's SOURCE DBD; returns null when that DBD is not in the
     * project. physicalSegment can be null when the named source segment is not found in that DBD.
     */
    private SegmentWorkArea returnSegSourceForLogicalDBD(SegmentModel seg,
            String segName) throws ModelException, DatabaseViewGeneratorException {

        SegmentWorkArea workSeg = null;

        DbdModel dbd = getDBDfromPCBList(seg.getSegmentSourceDBName());
        if ( dbd != null ) {
            workSeg = new SegmentWorkArea();
            workSeg.physicalSegment = findPhysicalSegment(dbd.getRootSegment(), seg
                    .getSegmentSourceSegName());
            workSeg.logicalSegment = seg;
        }
        return workSeg;
    }

    /**
     * Builds a work area for a concatenated segment from both source DBDs and returns null if
     * either DBD cannot be loaded.
     */
    private SegmentWorkArea returnConcatSegSourceForLogicalDBD(
            SegmentModel seg, String segName) throws ModelException, DatabaseViewGeneratorException {
        DbdModel dbd = null;

        SegmentWorkArea workSeg = new SegmentWorkArea();
        workSeg.logicalSegment = seg;

        // *****************************************
        // logical child source
        // *****************************************
        dbd = getDBDfromPCBList(seg.getLogicalChildSourceDBName());

        if ( dbd == null ) {
            return null;
        }

        workSeg.logicalChildSourceSeg = findPhysicalSegment(dbd.getRootSegment(), seg
                .getLogicalChildSourceSegName());

        // *****************************************
        // target parent source
        // *****************************************
        dbd = getDBDfromPCBList(seg.getTargetParentSourceDBName());

        if ( dbd == null ) {
            return null;
        }

        workSeg.targetParentSourceSeg = findPhysicalSegment(dbd.getRootSegment(), seg
                .getTargetParentSourceSegName());

        // The physical segment is the logical child source when its data flag is Y, otherwise the
        // target parent source.
        if (workSeg.logicalSegment.getLogicalChildSourceData() == DBDConstants.Y) {
            workSeg.physicalSegment = workSeg.logicalChildSourceSeg;
        } else {
            workSeg.physicalSegment = workSeg.targetParentSourceSeg;
        }

        return workSeg;
    }

    /**
     * Depth-first search that returns the first segment in preorder whose IMS name or Java name
     * equals segName ignoring case, or null.
     */
    private SegmentModel findPhysicalSegment(SegmentModel root, String segName) {
        if (root.getImsName().equalsIgnoreCase(segName)
                || root.getName().equalsIgnoreCase(segName)) {
            return root;
        }

        Iterator<SegmentModel> it = root.getChildSegments().iterator();
        SegmentModel seg = null;

        while (it.hasNext()) {

            seg = it.next();

            if (seg.getImsName().equalsIgnoreCase(segName)
                    || seg.getName().equalsIgnoreCase(segName)) {
                return seg;
            } else {
                // Go deeply.
                seg = findPhysicalSegment(seg, segName);
            }

            // A non-null result from a child's subtree stops the search before later siblings are
            // visited.
            if (seg != null) {
                return seg;
            }
        }

        return null;
    }

    /**
     * Read and parse the DBD metadata file
     * @param projectName name of the project
     * @param dbdName name of the DBD file, without any .dbd extension.
     * @return the DbdModel parsed from the DBD metadata file
     * @throws ModelException
     * @throws DatabaseViewGeneratorException
     */
    private DbdModel buildDbdModel(final String projectName, final String dbdName)
                    throws ModelException, DatabaseViewGeneratorException {

        // Reads the DBD metadata file for the name and builds a model from its contents.
        DbdModel dbdModel = null;
        try {
            // Get the metadata from the DBD Source
            IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
            // A missing file is logged as a DHB1652W warning with a DHB1656 resource and returns
            // null; callers treat null as a DBD that is not in the project.
            if ( !dbdFile.exists() ) {
                String[] dbError = { dbdName, currentPsb.getPsbName() }; 
                String missingResource = WorkbenchModelBundle.getError()
                        .getString("DHB1656", dbError);
                // convert to warning
                Object[] inserts = new Object[1];
                inserts[0] = new String(Character.toChars(0x2122)); // Produce Trademark Symbol
                DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                        WorkbenchModelBundle.getError().getString("DHB1652W", 
                                inserts),
                                missingResource);
                logger.throwing(this.getClass().getName(),
                        "buildDbdModel(String projectName, String dbdName)", db);
            } else {
                // Reading the Metadata will cause the DbdModel and all the contained models to be loaded.
                dbdModel = new DbdModel(dbdFile.getContents());
            }
        } catch (CoreException e) {
            // A CoreException while reading becomes a DHB1653 exception with the original as its
            // cause and is thrown.
            String[] dbError = { dbdName };
            DatabaseViewGeneratorException db = new DatabaseViewGeneratorException(
                    WorkbenchModelBundle.getError().getString("DHB1653", dbError));
            db.initCause(e);
            logger
            .throwing(
                    this.getClass().getName(),
                    "Unexpected Core Exception when reading DBD source file",
                    db);

            throw db; 

        }

        return dbdModel;
    } // end buildDbdModel(String, String)

    /**
     * Caches DBD models by name. A DBD whose file is missing is not cached, so every lookup of it
     * reads the file system and logs the warning again.
     */
    private DbdModel getDBDfromPCBList(String dbdName) throws ModelException, DatabaseViewGeneratorException {

        DbdModel dbd = dbdList.get(dbdName);
        if (dbd == null) {
            dbd = buildDbdModel(projectName, dbdName);
            if (dbd != null) {
                // Stored under the name the model reports, which is the key later lookups must
                // match.
                dbdList.put(dbd.getDBDName(), dbd);
            }
        }
        return dbd;
    }



    /**
     * Groups warnings by message. An unseen message is appended as a new entry; for a known
     * message, the first resource of e is added to the matching entry's list unless already
     * present, ignoring case. e must have at least one resource.
     */
    private void addWarningMessage(DatabaseViewGeneratorException e, String projectName) {

        String resource = null;
        boolean found = false;
        boolean exceptionMsgAdded = false;

        if ( dbViewExceptions != null ) {
            for (int i = 0; i < dbViewExceptions.size(); i++) {
                if (e.getMessage().equals(
                        (dbViewExceptions.get(i)).getMessage())) {
                    exceptionMsgAdded = true;
                }
                if (exceptionMsgAdded) {
                    List<String> temp = (dbViewExceptions.get(i)).getResourceList();

                    for (int j = 0; j < temp.size(); j++) {
                        resource = temp.get(j);
                        if (e.getResourceList().get(0).equalsIgnoreCase(resource)) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found && exceptionMsgAdded) {
                    (dbViewExceptions.get(i)).getResourceList().add(e
                            .getResourceList().get(0));
                    break;
                }
            }

            if (!exceptionMsgAdded) {
                dbViewExceptions.add(e);
            }
        } else {
            dbViewExceptions = new Vector<DatabaseViewGeneratorException>();
            dbViewExceptions.add(e);
        }
    }

    /**
     * Method getDuplicateFieldName
     * 
     * @param currentField
     * @return FieldModel
     */
    private FieldModel getDuplicateFieldName(FieldModel currentField) {
        // Linear search by exact IMS name or alias; a field with no IMS name or alias never counts
        // as a duplicate.
        Iterator<FieldModel> it = uniqueFields.iterator();
        while ((it != null) && (it.hasNext())) {
            FieldModel field = it.next();
            if ((field.getImsNameOrAlias() != null)
                    && (field.getImsNameOrAlias().equals(currentField
                            .getImsNameOrAlias()))) {
                return field;
            }
        }

        return null;
    }

    /**
     * Inner Class
     *
     */
    private class SegmentWorkArea {
        /**
         * The segment whose fields and length describe the data; for logical DBDs it is the
         * resolved source segment.
         */
        SegmentModel physicalSegment = null;
        /**
         * The logical DBD segment; it stays null for physical DBDs.
         */
        SegmentModel logicalSegment = null;
        /**
         * Set only for concatenated sources, together with targetParentSourceSeg;
         * getLogicalSegmentFieldList uses both when both are set.
         */
        SegmentModel logicalChildSourceSeg = null;
        SegmentModel targetParentSourceSeg = null;
    }

    /**
     * Returns null when no warning has been recorded.
     */
    public Vector<DatabaseViewGeneratorException> getDBViewExceptions() {
        return dbViewExceptions;
    }

    /**
     * This is for keeping state.
     */
    public class BoolHolder {
        /**
         * The first four flags only ever change from false to true across a PSB;
         * atLeastOneDirectAccessSegment is overwritten for each DB PCB.
         */
        public boolean atLeastOneDbPcbHasName = false;
        public boolean atLeastOneDbdIsInProject = false;
        public boolean atLeastOneGsamPcbHasName = false;
        public boolean atLeastOneGsamDbdIsInProject = false;
        public boolean atLeastOneDirectAccessSegment = false;
    }
    
	/**
	 * True only for a unique sequence field in a level-0 segment of an HDAM, PHDAM, PHIDAM or DEDB
	 * DBD. Example: a unique key in an HDAM root gives true, and the same key in a HIDAM root
	 * gives false.
	 */
	private boolean isRoot(SegmentModel seg, FieldModel fld, int hierLevel) {
        Boolean isKey = fld.isSeq();
        // The sequence type is read only when the field is a sequence field, since the && stops
        // evaluation on false.
        Boolean isUnique = fld.isSeq() && fld.getSeqType().equals(DBDConstants.U);
          
        DBDConstants accessType = seg.getDbdModel().getAccessType();
               
        if (isUnique != null && isUnique &&
            isKey != null && isKey &&
           (accessType.equals(DBDConstants.HDAM) || 
            accessType.equals(DBDConstants.PHDAM) ||
            accessType.equals(DBDConstants.PHIDAM) ||
            accessType.equals(DBDConstants.DEDB)) && 
           (hierLevel == 0)) {
			return true;
		}
		
		return false;
	}
	
    /**
     * True as soon as any senfield's field qualifies under isRoot at this senseg's level.
     */
    private boolean checkSenseFieldLevel (SensegModel sSeg, SegmentModel seg) throws ModelException, CoreException
    {
    	Iterator<SenfieldModel> it = sSeg.getSenfields().iterator();
    	SenfieldModel sFld;
    	while (it.hasNext()) {
            sFld = it.next();
            FieldModel fld = sFld.getFieldModel();
    		if (isRoot(seg, fld, sSeg.getHierLevel())) {
    			return true;
    		}
    	}
		return false;
    }

    /**
     * Same check as checkSenseFieldLevel but over the segment's top-level fields, for segments
     * built from DBD fields.
     */
    private boolean checkFieldLevel (SensegModel sSeg, SegmentModel seg) throws ModelException 
    {
    	Iterator<FieldModel> it = seg.getTopLevelFieldList().iterator();
    	FieldModel fld;
    	while (it.hasNext()) {
            fld = it.next();
    		if (isRoot(seg, fld, sSeg.getHierLevel())) {
    			return true;
    		}
    	}
		return false;
    }
    
    /**
     * Uses the concatenated field list when both logical child and target parent sources are set,
     * otherwise the physical segment's field list.
     */
    private Vector<FieldModel> getLogicalSegmentFieldList(SegmentWorkArea workSeg) throws ModelException {
    	Vector<FieldModel> retVal = null;
    	SegmentModel lchildSrcSeg = workSeg.logicalChildSourceSeg;
    	SegmentModel targetParentSrcSeg = workSeg.targetParentSourceSeg;
    	// check for concatenated segment source first
    	if ((lchildSrcSeg != null) && (targetParentSrcSeg != null)) {
    		retVal = workSeg.logicalSegment.getConcatenatedFieldList(lchildSrcSeg, targetParentSrcSeg, pcbName, true); 
    	}
    	else {
    		retVal = workSeg.physicalSegment.getFieldList(true, false);
    	}
    	return retVal;
    }
    
    private Vector<FieldModel> getUnmappedFieldList(SegmentWorkArea workSeg) throws ModelException {
		boolean isVarLengthSegment = false;
		boolean llFieldExists = false;
		// A positive minimum length marks a variable-length segment, which needs a 2-byte length
		// field at position 1.
		if (workSeg.physicalSegment.getMinBytes() > 0) {
			isVarLengthSegment = true;
		}
    	Vector<FieldModel> fields = null;
    	if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
    		fields = getLogicalSegmentFieldList(workSeg);
    	}
    	else {
    		fields = workSeg.physicalSegment.getFieldList(false, false);
    	}
    	boolean arrayFieldPresent = false;
    	for (int i=0; i<fields.size(); i++) {
    		FieldModel currField = fields.get(i);
            // An existing SHORT field at start 1 counts as that length field, so no field is
            // generated.
            if (isVarLengthSegment && currField.getStartPos() == 1 &&
                currField.getAppDatatype() == DBDConstants.SHORT) {
                llFieldExists = true;
            }

    		// For fixed-length segments the scan stops at the first array; variable-length
    		// segments are scanned to the end to keep looking for the length field.
    		if (currField.getAppDatatype() == DBDConstants.ARRAY) {
    			arrayFieldPresent = true;
    			if (!isVarLengthSegment) {
    				break;
    			}
    		}
    	}
		FieldModelImpl llFieldModel = null;
		// The generated length field is a 2-byte SHORT at position 1 with a name from
		// genLLFieldName, e.g. "ROOT_LL".
		if (isVarLengthSegment && !llFieldExists) {
			String generatedLLFieldName = genLLFieldName(workSeg.physicalSegment);
			llFieldModel = new FieldModelImpl();
			llFieldModel.setName(generatedLLFieldName);
			llFieldModel.setAppDatatype(DBDConstants.SHORT);
			llFieldModel.setStartPos(1);
			llFieldModel.setBytes(2);
		}
    	// With an array present, the list is rebuilt from top-level fields with arrays expanded
    	// and structs flattened, and the generated length field first.
    	if (arrayFieldPresent) {
    		Vector<FieldModel> retVal = new Vector<FieldModel>();
    		if (isVarLengthSegment && !llFieldExists) {
    			retVal.add(llFieldModel);
    		}
    		
    		// Use the top level fields of the physical segment
    		fields = workSeg.physicalSegment.getTopLevelFieldList();
    		for (int i=0; i<fields.size(); i++) {
                FieldModel currField = fields.get(i);
    			DBDConstants adt = currField.getAppDatatype();
    			int currFieldMaxBytes = currField.getMaxBytes();
    			int currFieldStartPos = currField.getStartPos();
    			// Only top-level fields with a zero maximum length and a positive start are used;
    			// starts passed down are 0-based, e.g. 5 becomes 4.
    			if (adt == DBDConstants.ARRAY
    			        && currFieldMaxBytes == 0 
    			        && currFieldStartPos > 0) {
					expandArray(currField, "", retVal, currFieldStartPos-1);
    			} 
    			else if (adt == DBDConstants.STRUCT
               			&& currFieldMaxBytes == 0  
               			&& currFieldStartPos > 0) {
    				flattenStruct(currField, "", retVal, currFieldStartPos-1);
    			} 
    			else if (currFieldMaxBytes == 0
    			        && currFieldStartPos > 0) {
    				// A plain field is cloned and added unchanged.
    				FieldModel childReplacementField = new FieldModelImpl(SegmentModel.cloneFieldType(currField.getFieldType()));                          
                    retVal.add(childReplacementField);
    			}
                
    		}
            
    		
    		return retVal;
    	}
    	else {
    	    // Without arrays the field list is returned as is, with the generated length field
    	    // appended at the end.
    	    Vector<FieldModel> retVal = fields;
            if (isVarLengthSegment && !llFieldExists) {
                retVal.add(llFieldModel);
            }
    		return retVal;
    	}
    }
    
    
    /**
     * Tries "<segment>_LL", then "_NEW", then numbered suffixes until no field has that alias.
     * Example: if "SEG_LL" and "SEG_LL_NEW" both exist, the result is "SEG_LL_NEW1".
     */
    private String genLLFieldName(SegmentModel segmentModel) throws ModelException {
		FieldModel nameCollisionField = null;
		String baseNewFieldName = segmentModel.getName() + "_LL";
		String newFieldName = baseNewFieldName;
		int iterations = 0;
		do {
	    	nameCollisionField = segmentModel.getFieldWithAlias(newFieldName, null);
	    	if (nameCollisionField != null) {
	    		if (iterations > 0) {
		    		newFieldName = baseNewFieldName + "_NEW" + Integer.toString(iterations);
	    		}
	    		else {
		    		newFieldName = newFieldName + "_NEW";
	    		}
	    	}
	    	iterations ++;
			
		} while (nameCollisionField != null);
		return newFieldName;
    }
    

	
	private void expandArray(FieldModel arrayField, String prependName, Vector<FieldModel> retVal, int arrayStartPos) throws ModelException {

		// The actual array field will be reported as binary
		FieldModel replacementField = new FieldModelImpl( SegmentModel.cloneFieldType(arrayField.getFieldType()) );
		// The whole array is also listed as one BINARY field named prefix plus array name, placed
		// at the 1-based position arrayStartPos+1 when it has a relative start.
		replacementField.setAppDatatype(DBDConstants.BINARY);
		String subFieldPrependName = prependName + arrayField.getName();
		replacementField.setName(subFieldPrependName);
		if (replacementField.getRelativeStart() > 0) {
			replacementField.setStartPos(arrayStartPos+1);
			replacementField.setRelativeStart(0);
		}		
		retVal.add(replacementField);
		
		// the OCCURS setting is on the <array> element
		int numArrayElements = arrayField.getMaxOccurs();
		
		// assume that bytes is always specified and that the Field Model 
		// setters work hierarchically.  i.e., if we modify the length of the array
		// contained within a struct, then that struct's length doesn't need to be
		// adjusted...it will adjust automatically by cascading up to struct containers.
		int arrayElementSize = arrayField.getBytes()/numArrayElements;
		        
        // the child FieldADTs are where the names and length/type are specified
		Vector<FieldModel> childFields = arrayField.getChildFields();
		// An array with no child fields throws a ModelException naming the array's alias.
		if (childFields == null || childFields.size() == 0) {
            // this is a syntax error.  arrays must have child fields.
            Object[] inserts = { replacementField.getAlias() };
            
            throw new ModelException(
                    WorkbenchModelBundle.getError().getString("MANAGEFIELDS_CNTRL_ERR0R01", inserts));                 
		}
		else {
			
			// This is a suffix index needed to make array sub-element fields unique.
			for (int i=1; i<=numArrayElements; i++) {
				// Each occurrence i repeats all children with the prefix "ARRAY_i_". Example: a
				// 30-byte array with OCCURS 3 has 10-byte elements, so a child at relative start 1
				// of occurrence 2, with arrayStartPos 4, starts at 4 + 1 + 10 = 15 and is named
				// "ARR_2_CHILD".
				if (childFields != null) {
					for (int j=0; j<childFields.size(); j++) {
						FieldModel currField = childFields.get(j); 
						DBDConstants adt = currField.getAppDatatype();
						
						int currFieldMaxBytes = currField.getMaxBytes();
						if (adt == DBDConstants.ARRAY && currFieldMaxBytes == 0) {
							// Nested arrays and structs get a 0-based start, one less than the
							// 1-based start a leaf child at the same place would get.
							expandArray(currField, subFieldPrependName + "_" + i + "_", retVal, arrayStartPos+currField.getRelativeStart()-1 + (i-1)*arrayElementSize);
						} else if (adt == DBDConstants.STRUCT && currFieldMaxBytes == 0) { 
							flattenStruct(currField, subFieldPrependName + "_" + i + "_", retVal, arrayStartPos+currField.getRelativeStart()-1 + (i-1)*arrayElementSize);
						} else if (currFieldMaxBytes == 0) {
							FieldModel childReplacementField = new FieldModelImpl(SegmentModel.cloneFieldType(currField.getFieldType())); 
							childReplacementField.setName(subFieldPrependName + "_" + i + "_" + childReplacementField.getName());
							// Leaf children get a 1-based absolute start with relative start
							// cleared, so later consumers read the position from the start alone.
							childReplacementField.setStartPos(arrayStartPos+currField.getRelativeStart() + (i-1)*arrayElementSize);
							childReplacementField.setRelativeStart(0);
							retVal.add(childReplacementField);
						}
					}
				}
			}
			
		}
	}
	
	

	/**
	 * Adds the struct itself and then its children with absolute positions, recursing into nested
	 * arrays and structs. structStartPos is 0-based.
	 */
	private void flattenStruct(FieldModel structField, String prependName, Vector<FieldModel> retVal, int structStartPos) throws ModelException {


		FieldModel replacementField = new FieldModelImpl( SegmentModel.cloneFieldType(structField.getFieldType()) );
		// The struct keeps its own name with the prefix, placed at the 1-based position
		// structStartPos+1 when it has a relative start.
		replacementField.setName(prependName+structField.getName());
		if (replacementField.getRelativeStart() > 0){
			replacementField.setStartPos(structStartPos+1);
			replacementField.setRelativeStart(0);
		}		
		retVal.add(replacementField);
		
		// the child FieldADTs are where the names and length/type are specified
		Vector<FieldModel> childFields = structField.getChildFields();
		logger.finest("flattening struct: " + structField.getName());
		// A struct with no child list contributes only its own entry.
		if (childFields == null) {
            // do nothing...
		}
		else {
			for (int i=0; i<childFields.size(); i++) {
				FieldModel currField = childFields.get(i);
				DBDConstants adt = currField.getAppDatatype();

				int currFieldMaxBytes = currField.getMaxBytes();
				if (adt == DBDConstants.ARRAY && currFieldMaxBytes == 0) {		
					int currFieldStartPos;
					// A nested item's 0-based start comes from its relative start when positive,
					// otherwise from its absolute start minus one.
					if (currField.getRelativeStart() > 0) {
						currFieldStartPos = structStartPos+currField.getRelativeStart()-1;
					}
					else {
						currFieldStartPos = currField.getStartPos()-1;
					}
					// Nested arrays and structs reuse the current prefix; the struct's own name is
					// not added to their names.
					expandArray(currField, prependName, retVal, currFieldStartPos);
				} else if (adt == DBDConstants.STRUCT && currFieldMaxBytes == 0) { 
					int currFieldStartPos;
					if (currField.getRelativeStart() > 0) {
						currFieldStartPos = structStartPos+currField.getRelativeStart()-1;
					}
					else {
						currFieldStartPos = currField.getStartPos()-1;
					}
					flattenStruct(currField, prependName, retVal, currFieldStartPos);
				} else if (currFieldMaxBytes == 0) {
					FieldModel childReplacementField = new FieldModelImpl(SegmentModel.cloneFieldType(currField.getFieldType())); 
					// Leaf names take the prefix from an enclosing array, e.g. "ADDR_1_" plus
					// "CITY".
					childReplacementField.setName(prependName + childReplacementField.getName());
					if (currField.getRelativeStart() > 0) {                         
						// Example: a struct at 0-based position 9 and a child with relative start
						// 3 give a 1-based start of 12; a child without a relative start keeps its
						// own start.
						childReplacementField.setStartPos(structStartPos+currField.getRelativeStart());
						childReplacementField.setRelativeStart(0);
					}
					retVal.add(childReplacementField);
				}
			}
		}
	}
}
