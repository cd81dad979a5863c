/*
 * Builds SQL DDL text for a program view described by a PsbModel. The output is a CREATE
 * PROGRAMVIEW header, then one CREATE SCHEMA clause per TP, DB and GSAM PCB with nested SENSEGVIEW
 * and field clauses, then a closing option list and COMMENT ON statements; a drop request gives
 * only a DROP PROGRAMVIEW statement. Either genPsbDdl overload resets the shared static state,
 * then calls genPSBStmts, genPCBStmts and genPSBGENStmt in that order. While the PCB and segment
 * generators run, they record each item that has remarks in static lists, and genPSBGENStmt later
 * turns those lists into COMMENT statements, so it must run after genPCBStmts. The formatting
 * strings and the connection profile are also static and keep their values across calls until
 * changed.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.metadata.db.connections.ConnectionProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;

/**
 * ProgramDDLGenerator. Generates SQL DDL for PSBs and their PCBs.
 * 
 * 1. Comment on PROGRAMVIEW not <PSB>.
 * 2. Comment on SCHEMA not <PCB>
 * 3. Comment on SENSEGVIEW not <SENSEG>
 * 4. Comment on SENFLD not <SENFLD>
 * 
 */
@SuppressWarnings("boxing")
public class ProgramDDLGenerator {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2015. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private final static IExplorerLogger logger = ExplorerLogger.instance();

    // Formatting strings
    private static String CR = System.getProperty("line.separator");
    /**
     * CR and TAB are not final because setStatementFormat replaces them, and every generator reads
     * them when it runs, so one switch changes all output built after it, including the
     * indentation of nested clauses.
     */
    private static String TAB = "    ";
    /**
     * Wraps a name only when Utility.isQuoteNeeded flags it; DBD names, PROCSEQ names and index
     * names are written without this check.
     */
    private static final String QUOTE = "\"";

    // Status holders
    private static Vector<PcbTPModel> tpPcbsWithRemarks;
    /**
     * These lists collect, in the order the clauses are generated, the PCBs whose remarks later
     * become COMMENT ON SCHEMA statements; genPsbDdl replaces them with new empty vectors before
     * each run, so remarks from an earlier program never leak into the next.
     */
    private static Vector<PcbDBModel> dbPcbsWithRemarks;
    private static Vector<PcbGsamModel> gsamPcbsWithRemarks;
    /**
     * Segment entries are two-element arrays of the PCB name (unquoted, or PCB# plus number) and
     * the SensegModel; field entries hold the PCB name, the raw segment name and the
     * SenfieldModel. genPSBGENStmt casts each array by these positions, so the layouts must stay
     * in step.
     */
    private static Vector<Object[]> segmentsWithRemarks;
    private static Vector<Object[]> fieldsWithRemarks;
    /**
     * When non-null and non-empty, this acts as a filter: only DB PCBs whose name matches an entry
     * are emitted, and its size stands in for the DB PCB count when placing commas. Null or empty
     * means every DB PCB is emitted.
     */
    private static ArrayList<String> schemaNames;

    /**
     * The total number of PCB clauses expected in this program; each generator compares its
     * running clause index against it to decide whether a clause is followed by a comma.
     */
    private static int numberOfPcbs;
    /**
     * These three flags are copied from the genPsbDdl arguments at the start of each run and read
     * by genPSBStmts and genPSBGENStmt.
     */
    private static boolean isDropProgram = false;
    private static boolean isAutoDrop = false;
    private static boolean generateComments = true;
    /**
     * Used by isLogicalDbd only when no project name is given; it stays set across runs until
     * setConnProfile is called again.
     */
    private static ConnectionProfile connProfile;

    public static void setStatementFormat(boolean needFormat) {
        // Turning formatting off sets CR to empty and TAB to one space, so every later call of
        // this class produces single-line statements until formatting is requested again.
        if (!needFormat) {
            CR = "";
            TAB = " ";
        } else {
            CR = System.getProperty("line.separator");
            TAB = "    ";
        }
    }
    
    /**
     * Set this before generating without a project name. isLogicalDbd then looks up DBD files
     * through the profile, and with neither a project nor a profile every DBD is treated as
     * non-logical.
     */
    public static void setConnProfile(ConnectionProfile connProfile) {
        ProgramDDLGenerator.connProfile = connProfile;
    }

    /**
     * genPsbDdl - generate the SQL DDL information based on the contents of the PsbModel
     * 
     * @param projectName - Name of the current Explorer IMS Metadata project
     * 
     * @param PsbModel - The PsbModel containing the metadata defining the program
     * 
     * @param boolean indicating if the SQL required to drop the program should be generated
     * 
     * @param boolean indicating if the cascade option should be added to the SQL drop program statement
     * 
     * @param boolean indicating if comments should be generated
     * 
     * @return String - SQL created for the program
     * 
     */
    public static String genPsbDdl(String projectName, PsbModel psbModel, boolean isDrop, boolean autoDrop, boolean genComments) {
        // Stays empty if any step throws; the exception is logged and the caller gets an empty
        // string rather than partly built DDL, since the result is assigned only after all pieces
        // succeed.
        String genPsbSource = "";
        try {
            ProgramDDLGenerator.tpPcbsWithRemarks = new Vector<>(); // Clear all the lists of items that have remarks.
            ProgramDDLGenerator.dbPcbsWithRemarks = new Vector<>();
            ProgramDDLGenerator.gsamPcbsWithRemarks = new Vector<>();
            ProgramDDLGenerator.segmentsWithRemarks = new Vector<>();
            ProgramDDLGenerator.fieldsWithRemarks = new Vector<>();
            numberOfPcbs = 0; // Clear the total number of PCBs count
            // Here the schema filter comes from the model's DB PCB aliases; the other overload
            // takes it from the caller instead.
            schemaNames = psbModel.getDbPcbAliases();
            isDropProgram = isDrop;
            isAutoDrop = autoDrop;
            generateComments = genComments;

            // PSB Stmts
            String psbStmt = genPSBStmts(psbModel);

            // If file for DROP is being generated, result should have only PSB drop.
            if (!isDrop) {
                // PCB Stmts
                String pcbStmts = genPCBStmts(projectName, psbModel);
                // PSBGEN Stmt
                String psbgenStmt = genPSBGENStmt(psbModel);
                // The CREATE header leaves its parenthesis open and the PSBGEN text begins with
                // the closing parenthesis, so these three pieces form one statement only when
                // joined in exactly this order.
                genPsbSource = new StringBuilder(psbStmt).append(pcbStmts).append(psbgenStmt).toString();
            } else {
                // A drop produces only the DROP statement; no PCB clauses, options or COMMENT
                // statements are generated, and the remark lists stay empty.
                genPsbSource = psbStmt;
            }
        } catch (Exception e) {
            logger.error(e);
        }

        return genPsbSource;
    }

    /** 
     * Generate CREATE or DROP PROGRAMVIEW statement.
     * 
     *  Create statement should have this structure:
     *  CREATE PROGRAMVIEW <psb_name> (
     *  
     * @param PsbModel - The PsbModel containing the metadata defining the program
     * @return create or drop  PROGRAMVIEW statement 
     */
    private static String genPSBStmts(PsbModel psbModel) {
        String psbStmt = null;

        String psbName = psbModel.getPsbName();
        // The CREATE header is returned unwrapped because the statement continues in the PCB and
        // option text; only the DROP statement is complete on its own and is passed through
        // wrapStmt here.
        if (!isDropProgram) {
            psbStmt = new StringBuilder("CREATE PROGRAMVIEW ").append(psbName).append(" (").append(CR).toString();                        
        } else {
            String autoDrop = "";
            if (isAutoDrop) {
                // Example: program PAYR with autoDrop set gives DROP PROGRAMVIEW PAYR CASCADE
                // before wrapping; without autoDrop the CASCADE keyword is left off.
                autoDrop = " CASCADE";
            }
            psbStmt = DatabaseDDLGenerator.wrapStmt(new StringBuilder("DROP PROGRAMVIEW ").append(psbName).append(autoDrop).toString());                
        }
        return psbStmt;
    }

    /** 
     * Generate PCB statements for each of them in the given list
     * 
     *  Create statement: USE the private methods for TP/DB/GSAM PCBs to get it
     *  
     * @param PsbModel - The PsbModel containing the metadata defining the PCBs
     * @return create PCB statements 
     */
    private static String genPCBStmts(String projectName,PsbModel psbModel) throws ModelException {
        String pcbStmts = "";
        List<PcbTPModel> tpPcbList = psbModel.getTPPcbList();
        List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
        List<PcbGsamModel> gsamPcbList = psbModel.getGsamPcbList();
        int tpPcbNum = 0;
        int dbPcbNum = 0;
        int gsamPcbNum = 0;

        // A null list and an empty list both count as zero PCBs of that type, and a zero count
        // also means that type's generator is never called.
        if (tpPcbList != null && tpPcbList.size() > 0) {
            tpPcbNum = tpPcbList.size();
            numberOfPcbs += tpPcbNum;
        }
        if (dbPcbList != null && dbPcbList.size() > 0) {
            dbPcbNum = dbPcbList.size();
            if (schemaNames != null && schemaNames.size() > 0) {
                // With a schema filter the DB count is the number of selected names, not the list
                // size; separators come out right when each name selects exactly one PCB, because
                // genDBPCBStmts advances its index only for emitted clauses.
                dbPcbNum = schemaNames.size();
            }
            numberOfPcbs += dbPcbNum;
        }
        if (gsamPcbList != null && gsamPcbList.size() > 0) {
            gsamPcbNum = gsamPcbList.size();
            numberOfPcbs += gsamPcbNum;
        }

        // Clauses are emitted TP first, then DB, then GSAM, and each generator gets the index of
        // its first clause. Example: 1 TP, 2 DB and 1 GSAM PCB give numberOfPcbs 4 and start
        // indexes 0, 1 and 3, so only the GSAM clause, index 3, ends without a comma.
        if (tpPcbNum > 0) {
            pcbStmts = new StringBuilder(pcbStmts).append(genTPPCBStmts(tpPcbList, 0)).toString();
        }
        if (dbPcbNum > 0) {
            pcbStmts = new StringBuilder(pcbStmts).append(genDBPCBStmts(projectName, dbPcbList, tpPcbNum)).toString();
        }
        if (gsamPcbNum > 0) {
            pcbStmts = new StringBuilder(pcbStmts).append(genGSAMPCBStmts(gsamPcbList, tpPcbNum + dbPcbNum)).toString();
        }

        return pcbStmts;
    }
    
    /**
     * Provide detailed content to CREATE TP PCB statement
     * @param tpPcbList - list of TP PCBs
     * @param startPcbNum - starting PCB number 
     * @return create TP PCB statements.
     */
    private static String genTPPCBStmts(List<PcbTPModel> tpPcbList, int startPcbNum) {
        Iterator<PcbTPModel> tpPcbIter = tpPcbList.iterator();
        String tpPcbStmts = "";
        String spacing = " ";
        while (tpPcbIter.hasNext()) {
            PcbTPModel pcbModel = tpPcbIter.next();
            String pcbStmt = TAB;
            String pcbName = pcbModel.getPcbNameOrLabel();
            // A PCB with no name or label is called PCB# plus its number, unquoted; a real name is
            // quoted only when Utility.isQuoteNeeded says so. The DB, GSAM and remark methods
            // repeat this rule, so COMMENT statements refer to the same name the CREATE SCHEMA
            // clause used.
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            pcbStmt = new StringBuilder(pcbStmt).append("CREATE SCHEMA TP ").append(pcbName).toString();

            String lterm = pcbModel.getLtermName();
            // The trancode is used only when the lterm is null; an empty lterm does not fall back
            // and simply leaves out the USING clause.
            if (lterm == null) {
                lterm = pcbModel.getTrancodeName();
            }
            if (lterm != null && !lterm.isEmpty()) {
                if (Utility.isQuoteNeeded(lterm)) {
                    lterm = new StringBuilder(QUOTE).append(lterm).append(QUOTE).toString();
                }
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("USING ").append(lterm).toString();
            }

            String extName = pcbModel.getExternalName();
            if (extName != null && !extName.isEmpty()) {
                if (Utility.isQuoteNeeded(extName)) {
                    extName = new StringBuilder(QUOTE).append(extName).append(QUOTE).toString();
                }
                // Each option written after CR is indented two TABs and the next option shares its
                // line, so options appear in pairs: SAMETRM with MODIFY, EXPRESS with LIST, then
                // ALTRESP on its own line.
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("AS ").append(extName).toString();
            }
            DBDConstants sametrm = pcbModel.getSametrm();
            // SAMETRM, MODIFY, EXPRESS and ALTRESP default to NO unless the constant prints as Y,
            // so a null constant is written as NO; LIST works the other way and is YES unless it
            // prints as N.
            if (sametrm != null && sametrm.toString().equals("Y")) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("SAMETRMYES").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("SAMETRMNO").toString();
            }
            DBDConstants modify = pcbModel.getModify();
            if (modify != null && modify.toString().equals("Y")) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("MODIFYYES").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("MODIFYNO").toString();
            }
            DBDConstants express = pcbModel.getExpress();
            if (express != null && express.toString().equals("Y")) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("EXPRESSYES").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("EXPRESSNO").toString();
            }
            DBDConstants list = pcbModel.getList();
            if (list != null && list.toString().equals("N")) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTNO").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTYES").toString();
            }
            DBDConstants altresp = pcbModel.getAltresp();
            if (altresp != null && altresp.toString().equals("Y")) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("ALTRESPYES").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("ALTRESPNO").toString();
            }

            // A clause gets a comma and line break unless its index is the last one out of
            // numberOfPcbs. Example: 1 TP and 2 DB PCBs give a total of 3; TP index 0 and DB index
            // 1 get commas, DB index 2 does not.
            tpPcbStmts = new StringBuilder(tpPcbStmts).append(pcbStmt).append(startPcbNum < numberOfPcbs - 1 ? new StringBuilder(",").append(CR).toString() : "").toString();
            startPcbNum++;

            // Only non-empty remarks are queued, after the clause is built; genPSBGENStmt later
            // emits one COMMENT ON SCHEMA statement per queued PCB, in queue order.
            String remarks = pcbModel.getRemarks();
            if (remarks != null && !remarks.isEmpty()) {
                tpPcbsWithRemarks.add(pcbModel);
            }
        }
        return tpPcbStmts;
    }
    
    /**
     * Exact, case-sensitive string match against the filter list; callers pass the PCB name after
     * quoting and PCB# substitution, so a filter entry must be spelled the same way to match.
     */
    private static boolean schemaExists(String dbdName) {
        boolean retVal= false;

        Iterator<String> iter = schemaNames.iterator();
        while(iter.hasNext()) {
          if (iter.next().equals(dbdName)) {
              retVal = true;
              break;
          }
        }
        
        return retVal;
    }
    
    /**
     * Provide detailed content to CREATE DB PCB statement
     * @param dbPcbList - list of DB PCBs
     * @param startPcbNum - starting PCB number 
     * @return create DB PCB statements.
     */
    private static String genDBPCBStmts(String projectName, List<PcbDBModel> dbPcbList, int startPcbNum) throws ModelException {
        Iterator<PcbDBModel> dbPcbIter = dbPcbList.iterator();
        String dbPcbStmts = "";
        String spacing = " ";
        while (dbPcbIter.hasNext()) {
            PcbDBModel pcbModel = dbPcbIter.next();
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }

            // A PCB that is filtered out is skipped before startPcbNum is incremented, so comma
            // placement counts only clauses that are actually emitted.
            if (schemaNames != null && !schemaNames.isEmpty()) {
                if (!schemaExists(pcbName)) {
                    continue;
                }
            }

            String pcbStmt = TAB;
            pcbStmt = new StringBuilder(pcbStmt).append("CREATE SCHEMA ").append(pcbName).toString();
            String dbdName = pcbModel.getDbdName();
            // USING carries the DBD name exactly as stored, without the quoting check applied to
            // PCB and external names.
            pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("USING ").append(dbdName).toString();
            String extName = pcbModel.getExternalName();
            if (extName != null && !extName.isEmpty()) {
                if (Utility.isQuoteNeeded(extName)) {
                    extName = new StringBuilder(QUOTE).append(extName).append(QUOTE).toString();
                }
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("AS ").append(extName).toString();
            }
            // Segments must name their parent when the DBD is logical or the PCB has a PROCSEQ or
            // PROCSEQD. needParent is therefore worked out once per PCB, which may read a DBD
            // file, and then passed down the whole segment tree.
            boolean needParent = isLogicalDbd(projectName, dbdName) || isProcSeqPcb(pcbModel);
            SensegModel rootSenseg = pcbModel.getRootSenseg();
            if (rootSenseg != null) {
                // Each segment line ends in a comma and CR, so trimming CR.length() plus one
                // characters drops the final separator before the list is closed with a
                // parenthesis. With CR empty, only the trailing comma is removed.
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("(").append(CR).toString();
                pcbStmt = new StringBuilder(pcbStmt).append(genSensegSenfldStmts(rootSenseg, pcbModel, needParent)).toString();
                pcbStmt = new StringBuilder(pcbStmt.substring(0, pcbStmt.length() - CR.length() - 1)).append(")").toString();
            }
            String procopt = pcbModel.getProcopt();
            if (procopt == null) {
                // A PCB without a PROCOPT is written as PROCOPT 'A'; a non-null value is written
                // as given, inside single quotes.
                procopt = "A";
            }
            pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("PROCOPT '").append(procopt).append("'").toString();
            Integer dbverInt = pcbModel.getDbdUserVersion();
            // DBVER is written whenever a user version is set, including zero; COPIES below
            // appears only when the count is greater than zero.
            if (dbverInt != null) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("DBVER ").append(dbverInt.toString()).toString();
            }
            int copies = pcbModel.getCopies();
            if (copies > 0) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("COPIES ").append(copies).toString();
            }

            DBDConstants list = pcbModel.getList();
            if (list != null && list.toString().equals("N")) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTNO").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTYES").toString();
            }
            DBDConstants pos = pcbModel.getPos();
            // POS is POSMULT only when it prints as M, otherwise POSSNGL; SB is SBCOND only for
            // COND, otherwise SBNO. The VIEW option has no default and is left out when null.
            if (pos != null && pos.toString().equals("M")) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("POSMULT").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("POSSNGL").toString();
            }
            DBDConstants sb = pcbModel.getSb();
            if (sb != null && sb.toString().equals("COND")) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("SBCOND").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("SBNO").toString();
            }
            DBDConstants view = pcbModel.getView();
            if (view != null) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append(view.toString()).append("VIEW").toString();
            }
            String procseq = pcbModel.getProcSequence();
            // PROCSEQ takes priority. PROCSEQD, together with its PSEL and ACCESS options, is
            // written only when PROCSEQ is null or empty.
            if (procseq != null && !procseq.isEmpty()) {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("PROCSEQ ").append(procseq).toString();
            } else {
                String procseqd = pcbModel.getProcSequenceD();
                if (procseqd != null && !procseqd.isEmpty()) {
                    pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("PROCSEQD ").append(procseqd).toString();
                    String pselopt = pcbModel.getPselOpt();
                    if (pselopt != null) {
                        // PSEL is written only for S or M; a null or other value leaves it out
                        // entirely.
                        if (pselopt.equals("S")) {
                            pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("PSELSNGL").toString();
                        } else if (pselopt.equals("M")) {
                            pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("PSELMULT").toString();
                        }
                    }
                    String accessType = pcbModel.getAccess();
                    // ACCESS is INDEX VSAM only for I; any other value, including null, gives
                    // ACCESS DB.
                    if (accessType != null && accessType.equals("I")) {
                        pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("ACCESS INDEX VSAM") .toString();
                    } else {
                        pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("ACCESS DB").toString();
                    }
                }
            }

            dbPcbStmts = new StringBuilder(dbPcbStmts).append(pcbStmt).append(startPcbNum < numberOfPcbs - 1 ? new StringBuilder(",").append(CR).toString() : "").toString();
            startPcbNum++;

            String remarks = pcbModel.getRemarks();
            if (remarks != null && !remarks.isEmpty()) {
                dbPcbsWithRemarks.add(pcbModel);
            }
        }
        return dbPcbStmts;
    }

    /**
     * True when either procedure sequence name is non-null and non-empty; a null model gives
     * false.
     */
    private static boolean isProcSeqPcb(PcbDBModel pcbModel) {
        boolean retVal= false;

        if (pcbModel != null) {
            String procSeq = pcbModel.getProcSequence();
            String procSeqD = pcbModel.getProcSequenceD();
            
            retVal = ((procSeq != null && !procSeq.isEmpty()) || (procSeqD != null && !procSeqD.isEmpty()));
        }
        return retVal;
    }

    /**
     * A project name takes priority: the DBD metadata file in that project is parsed. Without a
     * project name, the connection profile's DBD file is parsed instead. A missing file, no
     * project and no profile, or any logged exception all give false, which turns off parent
     * references for that PCB.
     */
    private static boolean isLogicalDbd(String projectName, String dbdName) {
        boolean retVal= false;
        
        try {
            if (projectName != null ) {
                if (ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, dbdName)) {
                    IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
                    // The whole DBD model is parsed from the file contents only to compare its
                    // access type with LOGICAL.
                    DbdModel dbdModel = new DbdModel(dbdFile.getContents());
                    retVal = (dbdModel.getAccessType() == DBDConstants.LOGICAL);
                }
            } else if (connProfile != null) {
                IFile dbdFile = ConnectionMetadataHelper.getDbdFile(connProfile, dbdName);
                if (dbdFile.exists()) {
                    DbdModel dbdModel = new DbdModel(dbdFile.getContents());
                    retVal = (dbdModel.getAccessType() == DBDConstants.LOGICAL);
                }
            }
        } catch (Exception e) {
            logger.error(e);
        }

        return retVal;
    }
    
    /**
     * Provide detailed content to CREATE GSAM PCB statement
     * @param gsamPcbList - list of GSAM PCBs
     * @param startPcbNum - starting PCB number 
     * @return create GSAM PCB statements.
     */
    private static String genGSAMPCBStmts(List<PcbGsamModel> gsamPcbList, int startPcbNum) {
        Iterator<PcbGsamModel> gsamPcbIter = gsamPcbList.iterator();
        String gsamPcbStmts = "";
        String spacing = " ";
        while (gsamPcbIter.hasNext()) {
            PcbGsamModel pcbModel = gsamPcbIter.next();

            String pcbStmt = TAB;
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            pcbStmt = new StringBuilder(pcbStmt).append("CREATE SCHEMA GSAM ").append(pcbName).toString();
            pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("USING ").append(pcbModel.getDbdName()).toString();
            String extName = pcbModel.getExternalName();
            if (extName != null) {
                if (Utility.isQuoteNeeded(extName)) {
                    extName = new StringBuilder(QUOTE).append(extName).append(QUOTE).toString();
                }
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("AS ").append(extName).toString();
            }
            DBDConstants procopt = pcbModel.getProcopt();
            if (procopt == null) {
                // A GSAM PCB without a PROCOPT is written as PROCOPT 'G'; LIST follows the same
                // rule as for TP and DB PCBs, YES unless it prints as N.
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("PROCOPT 'G'").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(CR).append(TAB).append(TAB).append("PROCOPT '").append(procopt.toString()).append("'").toString();
            }
            DBDConstants list = pcbModel.getList();
            if (list != null && list.toString().equals("N")) {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTNO").toString();
            } else {
                pcbStmt = new StringBuilder(pcbStmt).append(spacing).append("LISTYES").toString();
            }

            // Same comma rule as for TP PCBs. The index continues after the TP and DB clauses, so
            // the last GSAM clause is normally the one left without a comma.
            gsamPcbStmts = new StringBuilder(gsamPcbStmts).append(pcbStmt).append(startPcbNum < numberOfPcbs - 1 ? new StringBuilder(",").append(CR).toString() : "").toString();
            startPcbNum++;

            String remarks = pcbModel.getRemarks();
            if (remarks != null && !remarks.isEmpty()) {
                gsamPcbsWithRemarks.add(pcbModel);
            }
        }
        return gsamPcbStmts;
    }

    /**
     * Returns this segment's clause followed, depth first, by the clauses of all its descendants.
     * Each clause ends in a comma and CR, and genDBPCBStmts trims the final one.
     */
    private static String genSensegSenfldStmts(SensegModel currentSenseg, PcbDBModel pcbModel, boolean needParent) throws ModelException {
        String sensegStmts = "";

        // Segment clauses are indented three TABs and their field lines four, one level deeper
        // than the PCB options.
        String oneSensegStmt = new StringBuilder(TAB).append(TAB).append(TAB).toString();

        String senSegName = currentSenseg.getName();
        if (Utility.isQuoteNeeded(senSegName)) {
            senSegName = new StringBuilder(QUOTE).append(senSegName).append(QUOTE).toString();
        }
        oneSensegStmt = new StringBuilder(oneSensegStmt).append("CREATE SENSEGVIEW ").append(senSegName).toString();
        // The parenthesized field list, if any, goes directly after the segment name, before any
        // WITH options.
        oneSensegStmt = new StringBuilder(oneSensegStmt).append(genSenfldStmt(currentSenseg, pcbModel)).toString();
        // withString records whether WITH has been written yet. While it is empty, the next option
        // adds WITH; once it is set, further options start on a new line at four TABs instead.
        String withString = "";
        if (needParent) {  // Parent reference is needed for LD or PROCSEQ specification
            SensegModel parent = currentSenseg.getParent();
            if (parent != null) {            // Root segment has no parent.
                withString = " WITH ";
                String parentName = parent.getName();
                if (Utility.isQuoteNeeded(parentName)) {
                    parentName = new StringBuilder(QUOTE).append(parentName).append(QUOTE).toString();
                }
                oneSensegStmt = new StringBuilder(oneSensegStmt).append(withString).append("REFERENCES ").append(parentName).toString();
            }
        }

        String procopt = currentSenseg.getProcopt();
        if (procopt != null  && ! procopt.isEmpty() && procopt.indexOf("GO") < 0) {        // if GO is specified, it is also implied
            if (withString.isEmpty()) {
                withString = " WITH ";
            } else {
                // Example: parent CUST with needParent set and PROCOPT G give WITH REFERENCES
                // CUST, then a new line holding PROCOPT 'G'. Without a parent, the result is WITH
                // PROCOPT 'G' on the same line.
                withString = new StringBuilder(CR).append(TAB).append(TAB).append(TAB).append(TAB).toString();
            }
            oneSensegStmt = new StringBuilder(oneSensegStmt).append(withString).append("PROCOPT '").append(procopt).append("'").toString();
        }

        List<String> indicesList = currentSenseg.getIndices();
        if (indicesList != null && !indicesList.isEmpty()) {
            if (withString.isEmpty()) {
                withString = " WITH" ;
            } else {
                withString = "" ;
            }
            Iterator<String> indicesIter = indicesList.iterator();
            // INDICES always starts on its own line at four TABs; WITH is added only if no earlier
            // option wrote it. Index names are joined by a comma and space, then closed with a
            // parenthesis.
            oneSensegStmt = new StringBuilder(oneSensegStmt).append(withString).append(CR).append(TAB).append(TAB).append(TAB).append(TAB).append("INDICES (").toString();
            // withString is set non-empty here so that a following SSPTR list never writes a
            // second WITH.
            withString = " WITH";
            while (indicesIter.hasNext()) {
                oneSensegStmt = new StringBuilder(oneSensegStmt).append(indicesIter.next()).toString();
                if (indicesIter.hasNext()) {
                    oneSensegStmt = new StringBuilder(oneSensegStmt).append(", ").toString();
                } else {
                    oneSensegStmt = new StringBuilder(oneSensegStmt).append(")").toString();
                }
            }
        }

        int numSsptrs = currentSenseg.getSsptrListSize();
        if (numSsptrs > 0) {
            if (withString.isEmpty()) {
                withString = " WITH"  ;
            } else {
                withString = "" ;
            }
            oneSensegStmt = new StringBuilder(oneSensegStmt).append(withString).append(CR).append(TAB).append(TAB).append(TAB).append(TAB).append("SSPTR (").toString();
            for (int i = 0; i < numSsptrs; i++) {
                // Each SSPTR entry is its number, a space and its sensitivity text, so entries n1
                // s1 and n2 s2 give SSPTR (n1 s1, n2 s2).
                oneSensegStmt = new StringBuilder(oneSensegStmt).append(currentSenseg.getSsptrNum(i)).append(" ").toString();
                String ssptrSensitivity = currentSenseg.getSsptrSensitivity(i);
                oneSensegStmt = new StringBuilder(oneSensegStmt).append(ssptrSensitivity).toString();
                if (i < numSsptrs - 1) {
                    oneSensegStmt = new StringBuilder(oneSensegStmt).append(", ").toString();
                } else {
                    oneSensegStmt = new StringBuilder(oneSensegStmt).append(")").toString();
                }
            }
        }

        // The trailing comma is added every time, even for the last segment, because the caller
        // trims the final one after the whole tree is built.
        sensegStmts = new StringBuilder(sensegStmts).append(oneSensegStmt).append(",").append(CR).toString();
        String comments = currentSenseg.getRemarks();
        if (comments != null && !comments.isEmpty()) {
            // The remark entry keeps the raw, unquoted PCB name, or PCB# plus its number;
            // addSensegRemarks applies quoting later when it builds the COMMENT statement.
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            }
            segmentsWithRemarks.add(new Object [] { pcbName, currentSenseg});
        }
        ArrayList<SensegModel> sensegList = currentSenseg.getChildren();
        if (sensegList != null && !sensegList.isEmpty()) {
            Iterator<SensegModel> childrenSensegIter = sensegList.iterator();
            while (childrenSensegIter.hasNext()) {
                // Children receive the same pcbModel and needParent, so the parent-reference rule
                // and remark bookkeeping apply to the whole tree.
                sensegStmts = new StringBuilder(sensegStmts).append(genSensegSenfldStmts(childrenSensegIter.next(), pcbModel, needParent)).toString();
            }
        }
        return sensegStmts;
    }

    private static String genSenfldStmt(SensegModel currentSenseg, PcbDBModel pcbModel) throws ModelException {
        String retVal= "";
        String spacing = " ";

        ArrayList<SenfieldModel> senfldList = currentSenseg.getSenfields();
        // A segment with no fields returns an empty string, so its clause has no parenthesized
        // list at all.
        if (senfldList != null && !senfldList.isEmpty()) {
            retVal = new StringBuilder(retVal).append(" (").append(CR).toString();
            Iterator<SenfieldModel> senfldIter = senfldList.iterator();
            String senfldStmts = "";
            while (senfldIter.hasNext()) {
                SenfieldModel senfld = senfldIter.next();

                boolean isProcoptKSpecified = false;
                boolean isProcoptIorL = false;

                String sensegProcoptStr = currentSenseg.getProcopt();
                // A segment PROCOPT of exactly K suppresses every field in the segment; a combined
                // value such as GK does not.
                if ( sensegProcoptStr != null && ("K".equals(sensegProcoptStr)) ) {
                    isProcoptKSpecified = true;
                }
                if (sensegProcoptStr != null && sensegProcoptStr.length() > 0) {
                    isProcoptIorL = isProcoptIorL(sensegProcoptStr);
                } else {
                    sensegProcoptStr = pcbModel.getProcopt();
                    if (sensegProcoptStr != null) {
                        isProcoptIorL = isProcoptIorL(sensegProcoptStr);
                    }
                }
                boolean isFieldLogicalChild = senfld.isLogicalChild();
                if ( !isProcoptKSpecified && !(isProcoptIorL && isFieldLogicalChild) ) {
                    String oneSenfldStmt = new StringBuilder(TAB).append(TAB).append(TAB).append(TAB).toString();
                    String senFldName = senfld.getName();
                    if (Utility.isQuoteNeeded(senFldName)) {
                        senFldName = new StringBuilder(QUOTE).append(senFldName).append(QUOTE).toString();                        
                    }
                    oneSenfldStmt = new StringBuilder(oneSenfldStmt).append(senFldName).toString();
                    // Every field gets WITH START and its start position, then REPLYES unless its
                    // replace constant prints as N.
                    oneSenfldStmt = new StringBuilder(oneSenfldStmt).append(spacing).append("WITH START (").append(Integer.toString(senfld.getStart())).append(")").toString();

                    DBDConstants replace = senfld.getReplace();
                    if (replace != null && replace.toString().equals("N")) {
                        oneSenfldStmt = new StringBuilder(oneSenfldStmt).append(spacing).append("REPLNO").toString();
                    } else {
                        oneSenfldStmt = new StringBuilder(oneSenfldStmt).append(spacing).append("REPLYES").toString();
                    }

                    // A comma and CR go before every field except the first, so no trimming is
                    // needed afterwards, unlike the segment list.
                    senfldStmts = new StringBuilder(senfldStmts).append(senfldStmts.isEmpty() ? "" : new StringBuilder(",").append(CR).toString()).append(oneSenfldStmt).toString();

                    String comments1 = senfld.getRemarks();
                    // Any non-null remark queues an entry, even an empty one; addSenfldRemarks
                    // returns an empty string for those.
                    if (comments1 != null) {
                        String pcbName = pcbModel.getPcbNameOrLabel();
                        if (pcbName == null) {
                            pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
                        }
                        fieldsWithRemarks.add(new Object [] { pcbName, currentSenseg.getName(), senfld});
                    }
                }
            }
            // The field list is closed on its own line at three TABs, level with the segment
            // clause.
            retVal = new StringBuilder(retVal).append(senfldStmts).append(CR).append(TAB).append(TAB).append(TAB).append(")").toString();
        }
        
        return retVal;
    }

    private static boolean isProcoptIorL(String sensegProcoptStr){

        for ( int i = 0; i < sensegProcoptStr.length();i++ ){
            char currChar = sensegProcoptStr.charAt(i);
            if ( currChar == 'I' ){
                return true;
            } else if ( currChar == 'L' ){
                return true;
            }
        }
        return false;
    }

    private static String genPSBGENStmt(PsbModel psbModel) {
        // Starts with CR and the parenthesis that closes the CREATE PROGRAMVIEW list, so the
        // options below follow it on the same line.
        String psbgenStmt = new StringBuilder(CR).append(")").toString();
        String spacing = " ";

        String dblevel = psbModel.getDblevel();
        if (dblevel != null && !dblevel.isEmpty()) {
            // DBLEVEL is joined to its value without a space; it is left out when the value is
            // null or empty.
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("DBLEVEL").append(dblevel).toString();
        }

        // The same check is made before each option: if the current last line is over 61
        // characters, the next option starts on a new line indented one TAB; otherwise it is
        // separated by a single space.
        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        DBDConstants cmpat = psbModel.getCompat();
        if (cmpat != null && cmpat.toString().equals("Y")) {
            // CMPAT, GSROLBOK and OLIC default to NO unless their constant prints as Y, so each of
            // these three is always present in the output.
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("CMPATYES").toString();
        } else {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("CMPATNO").toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        DBDConstants gsrolbok = psbModel.getGsamRollb();
        if (gsrolbok != null && gsrolbok.toString().equals("Y")) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("GSROLBOKYES").toString();
        } else {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("GSROLBOKNO").toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        DBDConstants olic = psbModel.getOnlineDBImageCopy();
        if (olic != null && olic.toString().equals("Y")) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("OLICYES").toString();
        } else {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("OLICNO").toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        Integer lockmax = psbModel.getMaximumLock();
        if (lockmax != null) {
            // LOCKMAX is written whenever it is set, including zero; IOASIZE, MAXQ and SSASIZE
            // below appear only when greater than zero.
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("LOCKMAX ").append(lockmax.toString()).toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        Integer ioasize = psbModel.getIoAreaSize();
        if (ioasize != null && ioasize > 0) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("IOASIZE ").append(ioasize.toString()).toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        int maxQ = psbModel.getMaxq();
        if (maxQ > 0) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("MAXQ ").append(maxQ).toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        Integer ssasize = psbModel.getSsaSize();
        if (ssasize != null && ssasize > 0) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("SSASIZE ").append(ssasize.toString()).toString();
        }

        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        DBDConstants lang = psbModel.getLang();
        if (lang != null) {
            // PL_I maps to LANGPLI and BLANK writes nothing; any other language is written as LANG
            // followed directly by its string form.
            if (lang.value().equals("PL_I")) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("LANGPLI").toString();
            } else if (! lang.value().equals("BLANK")) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("LANG").append(lang.toString()).toString();
            }
        }
        if (isNewLineNeeded(psbgenStmt)) {
            spacing = new StringBuilder(CR).append(TAB).toString();
        } else {
            spacing = " ";            
        }
        Integer ioeropn = psbModel.getIoeropnConditionCode();
        DBDConstants ioeropnwtor = psbModel.getIoeropnWTOR(); 
        // WTOR is written only together with a positive IOEROPN and uses the same separator,
        // because no wrap check runs between the two.
        if (ioeropn != null && ioeropn > 0) {
            psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("IOEROPN ").append(ioeropn).toString();
            if (ioeropnwtor != null && ioeropnwtor.equals(DBDConstants.Y)) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("WTORYES").toString();
            } else {
                psbgenStmt = new StringBuilder(psbgenStmt).append(spacing).append("WTORNO").toString();
            }
        }
        // The option list is complete at this point; each COMMENT statement below is wrapped on
        // its own and appended after it.
        psbgenStmt = DatabaseDDLGenerator.wrapStmt(psbgenStmt);
        // COMMENT statements follow a fixed order: program, TP PCBs, DB PCBs, segments, fields,
        // then GSAM PCBs, each list in the order it was filled during PCB generation.
        if (generateComments) {
            String psbName = psbModel.getPsbName();
            if (psbModel.getPsbRemarks() != null && !psbModel.getPsbRemarks().isEmpty()) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addPsbRemarks(psbModel, psbName))).toString();
            }
            Iterator<PcbTPModel> tpIter = tpPcbsWithRemarks.iterator();
            while (tpIter.hasNext()) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addPcbRemarks(tpIter.next(), psbName))).toString();
            }
            Iterator<PcbDBModel> dbIter = dbPcbsWithRemarks.iterator();
            while (dbIter.hasNext()) {
                PcbDBModel pcbModel = dbIter.next();
                String pcbName = pcbModel.getPcbNameOrLabel();
                if (pcbName == null) {
                    pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
                }
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addPcbRemarks(pcbModel, psbName))).toString();
            }
            Iterator<Object []> sensegIter = segmentsWithRemarks.iterator();
            while (sensegIter.hasNext()) {
                Object [] currentObject = sensegIter.next();
                // These casts follow the array layout written by genSensegSenfldStmts, and the
                // field casts below follow the layout written by genSenfldStmt.
                String pcbName = (String)currentObject[0];
                SensegModel senSegModel = (SensegModel)currentObject[1];
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addSensegRemarks(psbName, pcbName, senSegModel))).toString();
            }
            Iterator<Object[]> senfldIter = fieldsWithRemarks.iterator();
            while (senfldIter.hasNext()) {
                Object [] currObject = senfldIter.next();
                String pcbName = (String)(currObject[0]);
                String segmentName = (String)(currObject[1]);
                SenfieldModel senfldModel = (SenfieldModel) (currObject[2]);
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addSenfldRemarks(psbName, pcbName, segmentName, senfldModel))).toString();
            }
            Iterator<PcbGsamModel> gsamIter = gsamPcbsWithRemarks.iterator();
            while (gsamIter.hasNext()) {
                psbgenStmt = new StringBuilder(psbgenStmt).append(DatabaseDDLGenerator.wrapStmt(addPcbRemarks(gsamIter.next(), psbName))).toString();
            }
            return psbgenStmt;
        }
        return psbgenStmt;
    }
    
    /**
     * Only the text after the last CR is measured. Example: text ending in CR and 62 characters
     * gives true, and text with no CR gives false. With CR empty, lastIndexOf finds the empty
     * string at the end, so the last line is empty and nothing wraps.
     */
    private static boolean isNewLineNeeded(String string) {
        boolean retVal= false;

        int index = string.lastIndexOf(CR);
        if (index >= 0) {
            String lastLine = string.substring(index + CR.length());
            retVal = lastLine.length() > 61;
        }

        return retVal;
    }

    /**
     * Builds COMMENT ON PROGRAMVIEW, the name, IS, a line break and a TAB, then the quoted remark;
     * the PSB name is used without the quoting check.
     */
    private static String addPsbRemarks(PsbModel psbModel, String psbName) {
        String retVal="";
        String comments;

        comments = psbModel.getPsbRemarks();
        if (comments != null) {
            retVal = "";
            retVal = new StringBuilder(retVal).append("COMMENT ON PROGRAMVIEW ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }

    /**
     * A null remark gives an empty string; otherwise the statement names the PCB the same way its
     * CREATE SCHEMA clause did.
     */
    private static String addPcbRemarks(PcbTPModel pcbModel, String psbName) {
        String retVal="";
        String comments;

        comments = pcbModel.getRemarks();
        if (comments != null) {
            retVal = "";
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            // The remark is non-empty here, because genTPPCBStmts queues only PCBs with non-empty
            // remarks.
            retVal = new StringBuilder(retVal).append("COMMENT ON SCHEMA ").append(pcbName).append(" IN ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }
    
    private static String addPcbRemarks(PcbDBModel pcbModel, String psbName) {
        String retVal= "";
        String comments = pcbModel.getRemarks();
        
        if (comments != null) {
            retVal = "";
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            // Same form for DB PCBs as for the TP and GSAM overloads: COMMENT ON SCHEMA pcb IN psb
            // IS, then the remark on the next line, escaped by remarksHelper.
            retVal = new StringBuilder(retVal).append("COMMENT ON SCHEMA ").append(pcbName).append(" IN ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }
    
    private static String addPcbRemarks(PcbGsamModel pcbModel, String psbName) {
        String retVal= "";

        String comments = pcbModel.getRemarks();
        if (comments != null) {
            retVal = "";
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
                pcbName = new StringBuilder("PCB#").append(pcbModel.getPcbNum()).toString();
            } else if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            retVal = new StringBuilder(retVal).append("COMMENT ON SCHEMA ").append(pcbName).append(" IN ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }
    
    /**
     * The target is pcb.segment, each part quoted separately when needed; for example, it gives
     * COMMENT ON SENSEGVIEW P1.SEG1 IN PSB1 IS followed by the remark.
     */
    private static String addSensegRemarks(String psbName, String pcbName, SensegModel sensegModel) {
        String retVal="";
        String comments = sensegModel.getRemarks();
        if (comments != null) {
            retVal = "";
            String segmentName = sensegModel.getName();
            if (Utility.isQuoteNeeded(segmentName)) {
                segmentName = new StringBuilder(QUOTE).append(segmentName).append(QUOTE).toString();
            }
            if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            retVal = new StringBuilder(retVal).append("COMMENT ON SENSEGVIEW ").append(pcbName).append(".").append(segmentName).append(" IN ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }
    
    /**
     * The target is the three-part name pcb.segment.field, each part quoted separately. A null or
     * empty remark gives an empty string.
     */
    private static String addSenfldRemarks(String psbName, String pcbName, String segmentName, SenfieldModel senFieldModel) {
        String retVal="";
        String comments = senFieldModel.getRemarks();

        if (comments != null && comments.length() > 0) {
            String fieldName = senFieldModel.getName();
            if (Utility.isQuoteNeeded(fieldName)) {
                fieldName = new StringBuilder(QUOTE).append(fieldName).append(QUOTE).toString();
            }
            if (Utility.isQuoteNeeded(segmentName)) {
                segmentName = new StringBuilder(QUOTE).append(segmentName).append(QUOTE).toString();
            }
            if (Utility.isQuoteNeeded(pcbName)) {
                pcbName = new StringBuilder(QUOTE).append(pcbName).append(QUOTE).toString();
            }
            retVal = "";
            retVal = new StringBuilder(retVal).append("COMMENT ON SENFLD ").append(pcbName).append(".").append(segmentName).append(".").append(fieldName).append(" IN ").append(psbName).append(" IS ").append(CR).append(TAB).append(remarksHelper(comments)).toString();
        }
        return retVal;
    }

    /**
     * remarksHelper - doubles each single quote in the remarks and encloses them in single quotes
     * 
     * @param String - remarks
     * 
     */
    public static String remarksHelper(String comments) {
        
        // The input must not be null, since length is read at once; every caller checks for null
        // first.
        int commentsLen = comments.length();

        StringBuffer cbuf = new StringBuffer(commentsLen + 10);
        cbuf.append(comments);

        for (int i = 0; i < commentsLen; i++) {
          char currentChar = cbuf.charAt(i);
          if (currentChar == '\'') {
            // Inserting shifts the rest of the text right, so the length grows by one and the
            // index jumps past the new quote, which keeps it from being doubled again.
            cbuf.insert(i + 1, '\'');
            commentsLen++;
            i++;
          }
        }
        cbuf.insert(0, '\'');
        // commentsLen now counts the doubled text; adding one for the leading quote places the
        // closing quote at the end. Example: it's, of length 4, becomes it''s, of length 5, and
        // then 'it''s'.
        cbuf.insert(commentsLen + 1, '\'');
        
        return cbuf.toString();
    }

    /**
     * Works like the other overload, except that the DB schema filter is the list passed in; null
     * or empty emits every DB PCB.
     */
    public static String genPsbDdl(String projectName, PsbModel psbModel, ArrayList<String> schemas, boolean isDrop, boolean autoDrop, boolean genComments) {
        String genPsbSource = "";
        String psbStmt;
        try {
            ProgramDDLGenerator.tpPcbsWithRemarks = new Vector<>(); // Clear all the lists of items that have remarks.
            ProgramDDLGenerator.dbPcbsWithRemarks = new Vector<>();
            ProgramDDLGenerator.gsamPcbsWithRemarks = new Vector<>();
            ProgramDDLGenerator.segmentsWithRemarks = new Vector<>();
            ProgramDDLGenerator.fieldsWithRemarks = new Vector<>();
            numberOfPcbs = 0; // Clear the total number of PCBs count
            // The caller's list is stored as given and read by genPCBStmts, genDBPCBStmts and
            // schemaExists during this run.
            schemaNames = schemas;
            isDropProgram = isDrop;
            isAutoDrop = autoDrop;
            generateComments = genComments;

            // PSB Stmts
            psbStmt = genPSBStmts(psbModel);

            // If file for DROP is being generated, result should have only PSB drop.
            if (!isDrop) {
                // PCB Stmts
                String pcbStmts = genPCBStmts(projectName, psbModel);
                // PSBGEN Stmt
                String psbgenStmt = genPSBGENStmt(psbModel);
                genPsbSource = new StringBuilder(psbStmt).append(pcbStmts).append(psbgenStmt).toString();
            } else {
                genPsbSource = psbStmt;
            }
        } catch (Exception e) {
            logger.error(e);
        }

        return genPsbSource;
    }
    
}
