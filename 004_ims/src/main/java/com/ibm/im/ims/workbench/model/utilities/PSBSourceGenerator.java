package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the PSB source generator. It takes a PsbModel as input and
 * creates the PSB source statements.
 */

public class PSBSourceGenerator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014." //$NON-NLS-1$
			+ " All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private static boolean catalogEnabled = false;


	/**
	 * Translate the PSB model into PSBGEN statements
	 * 
	 * @param psbModel
	 * @param genOption true to include catalog-only attributes (external names, remarks)
	 * @return the generated source, or null if generation failed
	 */
	public static ByteArrayInputStream genPsbSrc(PsbModel psbModel, boolean genOption) {
		ByteArrayInputStream genSrcPsbInputStream = null;

		// All private generators read this static flag rather than a parameter, so it must be set
		// before any statement is built. Each call overwrites the value from the previous call.
		catalogEnabled = genOption;
		try {

			// generate the PCB statements
			String pcbStmts = genPCBStmts(psbModel);

			// generate PSBGEN statements
			String psbgenStmt = genPSBGENStmt(psbModel);
					
			// connect the pcb and psbgen statement into one string

			String genPsbSource = pcbStmts + 
					psbgenStmt + 
					"         END                                                            ";//$NON-NLS-1$

			// create the input streams
			genSrcPsbInputStream = new ByteArrayInputStream(genPsbSource.getBytes());

		} catch (Exception e) {
			// Any failure is logged and swallowed, and the method returns null instead of
			// throwing.
			logger.error(e);
		}

		return genSrcPsbInputStream;

	}

	/**
	 * Generate PCB statements
	 * 
	 * @param psbModel
	 */
	private static String genPCBStmts(PsbModel psbModel) throws ModelException {
		String pcbStmts = ""; //$NON-NLS-1$		

		// PCBs are emitted in a fixed order: all TP PCBs, then DB PCBs, then GSAM PCBs. Null or
		// empty lists contribute nothing.
		List<PcbTPModel> tpPcbList = psbModel.getTPPcbList();
		if (tpPcbList != null && tpPcbList.size() > 0) {
			pcbStmts += genTPPCBStmts(tpPcbList);
		}
		
		List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
		if (dbPcbList != null && dbPcbList.size() > 0) {
			pcbStmts += genDBPCBStmts(dbPcbList);
		}
		
		List<PcbGsamModel> gsamPcbList = psbModel.getGsamPcbList();
		if (gsamPcbList != null && gsamPcbList.size() > 0) {
			pcbStmts += genGSAMPCBStmts(gsamPcbList);
		}
		
		return pcbStmts;
	}
	
	/**
	 * Generate statements for TP PCBs
	 * 
	 * @param tpPcbList
	 */
	private static String genTPPCBStmts(List<PcbTPModel> tpPcbList) {
		Iterator<PcbTPModel> tpPcbIter = tpPcbList.iterator();
		String tpPcbStmts = ""; //$NON-NLS-1$
		
		while (tpPcbIter.hasNext()) {
			PcbTPModel pcbModel = tpPcbIter.next();
			
			// PCB statement
			String pcbStmt = ""; //$NON-NLS-1$

			// label field
			String label = pcbModel.getLabel();
			if (label != null) {
				// Pads the label so the operation starts in the same column as an unlabeled
				// statement, which uses nine spaces. Example: label PCB1 gets five spaces. A label
				// of nine or more characters gets no padding.
				int spacesNeeded = 9-label.length();
				String spaces = ""; //$NON-NLS-1$
				for (int j=0; j<spacesNeeded; j++) {
					spaces = spaces + " "; //$NON-NLS-1$
				}
				pcbStmt = label + spaces + "PCB TYPE=TP"; //$NON-NLS-1$
			} else {
				pcbStmt = "         PCB TYPE=TP"; //$NON-NLS-1$
			}
			
			// ltermName/transCodeName
			String lterm = pcbModel.getLtermName();
			// When both are set, LTERM is written and the transaction code name is ignored.
			if (lterm != null) {
				pcbStmt = pcbStmt + ",LTERM=" + lterm; //$NON-NLS-1$
			} else {
				String trancodeName = pcbModel.getTrancodeName();
				if (trancodeName != null) {
					pcbStmt = pcbStmt + ",NAME=" + trancodeName; //$NON-NLS-1$
				}
			}
			
			// alternate synch point option
			DBDConstants altresp = pcbModel.getAltresp();
			// Unlike LIST, these four options are read without a null check. A null value throws,
			// and genPsbSrc then returns null.
			if (altresp.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",ALTRESP=YES"; //$NON-NLS-1$
			} else if (altresp.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",ALTRESP=NO"; //$NON-NLS-1$
			}
			
			// same terminal option
			DBDConstants sametrm = pcbModel.getSametrm();
			if (sametrm.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",SAMETRM=YES"; //$NON-NLS-1$
			} else if (sametrm.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",SAMETRM=NO"; //$NON-NLS-1$
			}
			
			// modify option
			DBDConstants modify = pcbModel.getModify();
			if (modify.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",MODIFY=YES"; //$NON-NLS-1$
			} else if (modify.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",MODIFY=NO"; //$NON-NLS-1$
			}			

			// express option
			DBDConstants express = pcbModel.getExpress();
			if (express.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",EXPRESS=YES"; //$NON-NLS-1$
			} else if (express.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",EXPRESS=NO"; //$NON-NLS-1$
			}
			
			// pcbName
			String pcbName = pcbModel.getPcbName();
			if (pcbName != null) {
				pcbStmt = pcbStmt + ",PCBNAME=" + pcbName; //$NON-NLS-1$
			}
			
			// externalName (only when exporting to DB2 Catalog)
			if (catalogEnabled) {
				String pcbExternalName = pcbModel.getExternalName();
				if (pcbExternalName != null) {
					pcbStmt = pcbStmt + ",EXTERNALNAME=" + pcbExternalName; //$NON-NLS-1$
				}

			}
			
			// list option
			DBDConstants list = pcbModel.getList();
			// A null LIST is written as LIST=YES. Any value other than Y or N writes nothing.
			if (list == null) {
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=NO"; //$NON-NLS-1$
			}

			// Handle remarks (only when exporting to DB2 Catalog)
			if (catalogEnabled)
				pcbStmt = addPcbRemarks(pcbStmt, pcbModel);
			
			// add the pcb statements to pcbStmts
			tpPcbStmts += DBDSourceGenerator.wrapStmt(pcbStmt) + "\n"; //$NON-NLS-1$
		}
		
		return tpPcbStmts;
	}

	/**
	 * Generate statements for DB PCBs
	 * 
	 * @param dbPcbList
	 */
	private static String genDBPCBStmts(List<PcbDBModel> dbPcbList) throws ModelException {
		Iterator<PcbDBModel> dbPcbIter = dbPcbList.iterator();
		String dbPcbStmts = ""; //$NON-NLS-1$
		
		while (dbPcbIter.hasNext()) {
			PcbDBModel pcbModel = dbPcbIter.next();
			
			// PCB statement
			String pcbStmt = ""; //$NON-NLS-1$

			// label field
			String label = pcbModel.getLabel();
			if (label != null) {
				int spacesNeeded = 9-label.length();
				String spaces = ""; //$NON-NLS-1$
				for (int j=0; j<spacesNeeded; j++) {
					spaces = spaces + " "; //$NON-NLS-1$
				}
				pcbStmt = label + spaces + "PCB TYPE=DB"; //$NON-NLS-1$
			} else {
				pcbStmt = "         PCB TYPE=DB"; //$NON-NLS-1$
			}
			
			// dbd name
			pcbStmt = pcbStmt + ",DBDNAME=" + pcbModel.getDbdName(); //$NON-NLS-1$
				
			// pcbName
			String pcbName = pcbModel.getPcbName();
			if (pcbName != null) {
				pcbStmt = pcbStmt + ",PCBNAME=" + pcbName; //$NON-NLS-1$
			}
			
			// externalName (only when exporting to DB2 Catalog)
			if (catalogEnabled) {
				String pcbExternalName = pcbModel.getExternalName();
				if (pcbExternalName != null) {
					pcbStmt = pcbStmt + ",EXTERNALNAME=" + pcbExternalName; //$NON-NLS-1$
				}
			}
			
			// dbd user version
			Integer dbverInt = pcbModel.getDbdUserVersion();
			if (dbverInt != null) {
				pcbStmt = pcbStmt + ",DBVER=" + dbverInt.toString(); //$NON-NLS-1$
			}

			// prop opt
			String procopt = pcbModel.getProcopt();
			// A null PROCOPT is written as A for DB PCBs. The GSAM generator uses G instead.
			if (procopt == null) {
				pcbStmt = pcbStmt + ",PROCOPT=A"; //$NON-NLS-1$
			} else {
				pcbStmt = pcbStmt + ",PROCOPT=" + procopt; //$NON-NLS-1$
			}

			// sb
			pcbStmt = pcbStmt + ",SB="+pcbModel.getSb().toString(); //$NON-NLS-1$

			// keylen
			pcbStmt = pcbStmt + ",KEYLEN=" + pcbModel.getKeyLength(); //$NON-NLS-1$
			
			// RDS pos
			DBDConstants pos = pcbModel.getPos();
			// A null POS is written as SINGLE, the same as S.
			if (pos == null) {
				pcbStmt = pcbStmt + ",POS=SINGLE"; //$NON-NLS-1$
			} else if (pos.toString().equals("S")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",POS=SINGLE"; //$NON-NLS-1$
			} else if (pos.toString().equals("M")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",POS=MULTIPLE"; //$NON-NLS-1$
			}
			
			// proseq
			String procseq = pcbModel.getProcSequence();
			// Empty strings are treated the same as null and omitted.
			if (procseq != null && !procseq.isEmpty()) {
				pcbStmt = pcbStmt + ",PROCSEQ=" + procseq; //$NON-NLS-1$
			}
			
			// procseqd
			String procseqd = pcbModel.getProcSequenceD();
			if (procseqd != null && !procseqd.isEmpty()) {
				pcbStmt = pcbStmt + ",PROCSEQD=" + procseqd; //$NON-NLS-1$
			}

			// psel opt
			String pselopt = pcbModel.getPselOpt();
			if (pselopt != null) {
				if (pselopt.equals("S")) { //$NON-NLS-1$
					pcbStmt = pcbStmt + ",PSELOPT=SNGL"; //$NON-NLS-1$
				} else if (pselopt.equals("M")) { //$NON-NLS-1$
					pcbStmt = pcbStmt + ",PSELOPT=MULT"; //$NON-NLS-1$
				}
			}
			
			// access
			String accessType = pcbModel.getAccess();
			if (accessType != null) {
				if (accessType.equals("D")) { //$NON-NLS-1$
					pcbStmt = pcbStmt + ",ACCESS=DB"; //$NON-NLS-1$
				} else if (accessType.equals("I")) { //$NON-NLS-1$
					pcbStmt = pcbStmt + ",ACCESS=INDEX"; //$NON-NLS-1$
				}
			}
			
			// view
			DBDConstants view = pcbModel.getView();
			if (view != null) {
				pcbStmt = pcbStmt + ",VIEW=" + view.toString(); //$NON-NLS-1$
			}

			// list option
			DBDConstants list = pcbModel.getList();
			if (list == null) {
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=NO"; //$NON-NLS-1$
			}

			// Handle remarks (only when exporting to DB2 catalog)
			if (catalogEnabled) 
				pcbStmt = addPcbRemarks(pcbStmt, pcbModel);
			
			// Get the sensegs/senflds
			SensegModel rootSenseg = pcbModel.getRootSenseg();
			String SensegSenfldStmts = ""; //$NON-NLS-1$			
			// A DB PCB without a root SENSEG gets no SENSEG or SENFLD statements.
			if (rootSenseg != null) {
				SensegSenfldStmts += genSensegSenfldStmts(rootSenseg, pcbModel);
			}
			
			// add statements to dbPcbStmts
			dbPcbStmts += DBDSourceGenerator.wrapStmt(pcbStmt) + SensegSenfldStmts + "\n";  //$NON-NLS-1$
		}		
		return dbPcbStmts;
	}
	

	/**
	 * Generate statements for GSAM PCBs
	 * 
	 * @param gsamPcbList
	 */
	private static String genGSAMPCBStmts(List<PcbGsamModel> gsamPcbList) {
		Iterator<PcbGsamModel> gsamPcbIter = gsamPcbList.iterator();
		String gsamPcbStmts = ""; //$NON-NLS-1$
		
		while (gsamPcbIter.hasNext()) {
			PcbGsamModel pcbModel = gsamPcbIter.next();

			// PCB statement
			String pcbStmt = ""; //$NON-NLS-1$

			// label field
			String label = pcbModel.getLabel();	

			if (label != null) {
				int spacesNeeded = 9-label.length();
				String spaces = ""; //$NON-NLS-1$
				for (int j=0; j<spacesNeeded; j++) {
					spaces = spaces + " "; //$NON-NLS-1$
				}
				pcbStmt = label + spaces + "PCB TYPE=GSAM"; //$NON-NLS-1$
			} else {
				pcbStmt = "         PCB TYPE=GSAM"; //$NON-NLS-1$
			}

			
			// dbd name
			pcbStmt = pcbStmt + ",DBDNAME=" + pcbModel.getDbdName(); //$NON-NLS-1$
			
			// procopt
			DBDConstants procopt = pcbModel.getProcopt();
			if (procopt == null) {
				pcbStmt = pcbStmt + ",PROCOPT=G"; //$NON-NLS-1$
			} else {
				pcbStmt = pcbStmt + ",PROCOPT=" + procopt.toString(); //$NON-NLS-1$
			}
			
			// pcbName
			String pcbName = pcbModel.getPcbName();
			if (pcbName != null) {
				pcbStmt = pcbStmt + ",PCBNAME=" + pcbName; //$NON-NLS-1$
			}
			
			// externalName (only when exporting to DB2 Catalog)
			if (catalogEnabled) {
				String pcbExternalName = pcbModel.getExternalName();
				if (pcbExternalName != null) {
					pcbStmt = pcbStmt + ",EXTERNALNAME=" + pcbExternalName; //$NON-NLS-1$
				}

			}	

			// list option
			DBDConstants list = pcbModel.getList();
			if (list == null) {
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("Y")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=YES"; //$NON-NLS-1$
			} else if (list.toString().equals("N")) { //$NON-NLS-1$
				pcbStmt = pcbStmt + ",LIST=NO"; //$NON-NLS-1$
			}

			// Handle remarks (only when exporting to DB2 catalog)
			if (catalogEnabled) {
				pcbStmt = addPcbRemarks(pcbStmt, pcbModel);
			}
			
			// add the pcb statements to pcbStmts
			gsamPcbStmts += DBDSourceGenerator.wrapStmt(pcbStmt) + "\n"; //$NON-NLS-1$
		}		
		return gsamPcbStmts;
	}
	/**
	 * Generate senseg/senfields source statements
	 */
	private static String genSensegSenfldStmts(SensegModel currentSenseg, PcbDBModel pcbModel) throws ModelException {
		String sensegStmts = ""; //$NON-NLS-1$
		
		// senseg name
		String oneSensegStmt = ""; //$NON-NLS-1$
		// Starts with a newline because the wrapped PCB statement it follows carries no trailing
		// newline.
		oneSensegStmt += "\n         SENSEG NAME=" + currentSenseg.getName() ; //$NON-NLS-1$
		
		// parent
		SensegModel parent = currentSenseg.getParent();
		// Only a root SENSEG has no parent; it is written as PARENT=0.
		if (parent == null) {
			oneSensegStmt += ",PARENT=0"; //$NON-NLS-1$
		} else {
			oneSensegStmt += ",PARENT=" + parent.getName(); //$NON-NLS-1$
		}
				
		// procopt
		String procopt = currentSenseg.getProcopt();
		// A PROCOPT of only blanks is omitted rather than written empty.
		if ((procopt != null) && (procopt.trim().length() > 0)){
			oneSensegStmt += ",PROCOPT=" + procopt; //$NON-NLS-1$
		} 
		
		// ssptr: check for a list of multiple elements; if > 0; add "(:num,:sensitivity)"
		int numSsptrs = currentSenseg.getSsptrListSize();
		if (numSsptrs>0) {
			// Emits nested pairs. Two entries give SSPTR=((n1,s1),(n2,s2)), with a comma only
			// between pairs.
			oneSensegStmt += ",SSPTR=("; //$NON-NLS-1$
			
			for (int i=0; i < numSsptrs; i++) {
				oneSensegStmt += "(" + currentSenseg.getSsptrNum(i) + ","; //$NON-NLS-1$ //$NON-NLS-2$
				
				String ssptrSensitivity = currentSenseg.getSsptrSensitivity(i);
				
				oneSensegStmt += ssptrSensitivity + ")"; //$NON-NLS-1$
				if (i < numSsptrs-1) {
					oneSensegStmt += ","; //$NON-NLS-1$
				}
			}
			oneSensegStmt += ")"; //$NON-NLS-1$
		} 
		
		// indices
		List<String> indicesList = currentSenseg.getIndices();
		if ((indicesList != null) && !indicesList.isEmpty()) {
			Iterator<String> indicesIter = indicesList.iterator();
			oneSensegStmt += ",INDICES=("; //$NON-NLS-1$
			while (indicesIter.hasNext()) {
				oneSensegStmt += indicesIter.next();
				if (indicesIter.hasNext()) {
					oneSensegStmt += ","; //$NON-NLS-1$
				}
			}
			oneSensegStmt += ")"; //$NON-NLS-1$
		}
		
		// Handle comments (only when exporting catalog name)
		if (catalogEnabled) {
			String comments = currentSenseg.getRemarks();
			if (comments != null && !comments.isEmpty()) {
				oneSensegStmt += ",REMARKS=" + remarksHelper(comments);//$NON-NLS-1$
			}
		}
		
		sensegStmts += DBDSourceGenerator.wrapStmt(oneSensegStmt);

		// Now do senfields underneath the senseg
		
		ArrayList<SenfieldModel> senfldList = currentSenseg.getSenfields();
		if ((senfldList != null) && !senfldList.isEmpty()) {
			Iterator<SenfieldModel> senfldIter = senfldList.iterator();
			String senfldStmts = ""; //$NON-NLS-1$
			
			while (senfldIter.hasNext()) {
				SenfieldModel senfld = senfldIter.next();
				
				/* 
				 * If there is a procopt=k field, there shold be no SENFLDs. Check the senseg's procopt
				 * and don't generate SENFLDs if k was specified. If procopt is null for the senseg, 
				 * look at the pcb's procopt settings. 
				 */
				boolean isProcoptKSpecified = false;
				boolean isProcoptIorL = false;

				// Check the senseg's procopt 
				String sensegProcoptStr = currentSenseg.getProcopt();
				if (sensegProcoptStr != null) {
					// Only an exact K counts here; a combined value such as GK does not suppress
					// SENFLDs.
					if ("K".equals(sensegProcoptStr) ) //$NON-NLS-1$
						isProcoptKSpecified = true;
				}
				
				// Check to see if procopt value if there is a L or I present.
				if (sensegProcoptStr != null && sensegProcoptStr.length() > 0) {
					isProcoptIorL = isProcoptIorL(sensegProcoptStr);

				} else {
					// Fallback to the PCB PROCOPT is used for both the K test and the I/L
					// test.
					sensegProcoptStr = pcbModel.getProcopt();
					if ("K".equals(sensegProcoptStr)) //$NON-NLS-1$
						isProcoptKSpecified = true;
					if (sensegProcoptStr != null) 
						isProcoptIorL = isProcoptIorL(sensegProcoptStr);
				}
				
				boolean isFieldLogicalChild = senfld.isLogicalChild();

				if (!isProcoptKSpecified && !(isProcoptIorL && isFieldLogicalChild)) {	
					String oneSenfldStmt = ""; //$NON-NLS-1$

					// SENFLD name
					oneSenfldStmt += "\n         SENFLD NAME=" + senfld.getName(); //$NON-NLS-1$

					// start
					oneSenfldStmt += ",START=" + Integer.toString(senfld.getStart()) ; //$NON-NLS-1$
	
					// replace
					DBDConstants replace = senfld.getReplace();
					if (replace != null) {
						if (replace.toString().equals("Y")) { //$NON-NLS-1$
							oneSenfldStmt += ",REPL=YES"; //$NON-NLS-1$
						} else if (replace.toString().equals("N")) { //$NON-NLS-1$
							oneSenfldStmt += ",REPL=NO"; //$NON-NLS-1$						
						}
					} else {
						// A null replace flag is written as REPL=YES.
						oneSenfldStmt += ",REPL=YES"; //$NON-NLS-1$						
					}
	
					// comments
					if (catalogEnabled) {
						String comments = senfld.getRemarks();
						if (comments != null && comments.length() > 0) {
							oneSenfldStmt += ",REMARKS=" + remarksHelper(comments); //$NON-NLS-1$
						}
	
					}
					senfldStmts += DBDSourceGenerator.wrapStmt(oneSenfldStmt);
				}	

			}
			sensegStmts += senfldStmts;
		}
		
		// Do the children of this senseg (nested call)
	
		ArrayList<SensegModel> sensegList = currentSenseg.getChildren();
		if (sensegList != null && !sensegList.isEmpty()) {
			Iterator<SensegModel> childrenSensegIter = sensegList.iterator();
			
			while (childrenSensegIter.hasNext()) {
				SensegModel childSenseg = childrenSensegIter.next();

				sensegStmts += genSensegSenfldStmts(childSenseg, pcbModel);
			}
		}

		return sensegStmts;
	}

	private static boolean isProcoptIorL(String sensegProcoptStr) {
		char currChar;
		
		for (int i=0; i < sensegProcoptStr.length(); i++) {
			currChar = sensegProcoptStr.charAt(i);
			if (currChar == 'I' || currChar == 'L') 
				return true;
		}
		return false;
	}

	/**
	 * Generate PBSGEN source statement
	 */
	private static String genPSBGENStmt(PsbModel psbModel) {
		// create the psbgen statement
		String psbgenStmt;
		
		psbgenStmt = "         PSBGEN PSBNAME=" + psbModel.getPsbName(); //$NON-NLS-1$
		
		// dblevel
		String dblevel = psbModel.getDblevel();
		if (dblevel != null && !dblevel.isEmpty()) {
			psbgenStmt += ",DBLEVEL=" + dblevel; //$NON-NLS-1$
		}

		// lang
		DBDConstants lang = psbModel.getLang();
		if (lang != null) {
			// The value PL_I is written as PL/I. BLANK produces LANG= with no operand, and any
			// other value is written as its string form.
			if (lang.value().equals("PL_I")) { //$NON-NLS-1$
				psbgenStmt += ",LANG=PL/I"; //$NON-NLS-1$
			} else if (lang.value().equals("BLANK")) { //$NON-NLS-1$
				psbgenStmt += ",LANG="; //$NON-NLS-1$
			} else {
				psbgenStmt += ",LANG=" + lang.toString(); //$NON-NLS-1$
			}
		}
		
		
		// maxq
		psbgenStmt += ",MAXQ=" + psbModel.getMaxq(); //$NON-NLS-1$

		// cmpat
		DBDConstants cmpat = psbModel.getCompat();
		if (cmpat != null) {
			if (cmpat.toString().equals("Y")) { //$NON-NLS-1$
				psbgenStmt += ",CMPAT=YES"; //$NON-NLS-1$
			} else if (cmpat.toString().equals("N")) { //$NON-NLS-1$
				psbgenStmt += ",CMPAT=NO"; //$NON-NLS-1$
			}
		} else {
			// CMPAT, OLIC and GSROLBOK default to NO when null. LOCKMAX defaults to 0.
			psbgenStmt += ",CMPAT=NO"; //$NON-NLS-1$
		}

		// IOASIZE
		Integer ioasize = psbModel.getIoAreaSize();
		if (ioasize != null) {
			psbgenStmt += ",IOASIZE=" + ioasize.toString(); //$NON-NLS-1$
		}
		
		// SSASIZE
		Integer ssasize = psbModel.getSsaSize();
		if (ssasize != null) {
			psbgenStmt += ",SSASIZE=" + ssasize.toString(); //$NON-NLS-1$
		}
		
		// IOEROPN
		Integer ioeropn = psbModel.getIoeropnConditionCode();
		DBDConstants ioeropnwtor = psbModel.getIoeropnWTOR();
		// IOEROPN takes three forms. With no WTOR flag, the bare number is written. With a flag of
		// Y, the number and the WTOR constant go in parentheses. With any other flag, the number
		// alone goes in parentheses.
		if (ioeropn != null) {
			if (ioeropnwtor != null) {
				if (ioeropnwtor.equals(DBDConstants.Y)) {
					psbgenStmt += ",IOEROPN=(" + ioeropn.toString() + "," + DBDConstants.WTOR + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					psbgenStmt += ",IOEROPN=(" + ioeropn.toString() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				psbgenStmt += ",IOEROPN=" + ioeropn.toString(); //$NON-NLS-1$
			}
		}
		
		// OLIC
		DBDConstants olic = psbModel.getOnlineDBImageCopy();
		if (olic != null) {
			if (olic.toString().equals("Y")) { //$NON-NLS-1$
				psbgenStmt += ",OLIC=YES"; //$NON-NLS-1$
			} else if (olic.toString().equals("N")) { //$NON-NLS-1$
				psbgenStmt += ",OLIC=NO"; //$NON-NLS-1$
			}
		} else {
			psbgenStmt += ",OLIC=NO"; //$NON-NLS-1$
		}
		
		// GSROLBOK
		DBDConstants gsrolbok = psbModel.getGsamRollb();
		if (gsrolbok != null) {
			if (gsrolbok.toString().equals("Y")) { //$NON-NLS-1$
				psbgenStmt += ",GSROLBOK=YES"; //$NON-NLS-1$
			} else if (gsrolbok.toString().equals("N")) { //$NON-NLS-1$
				psbgenStmt += ",GSROLBOK=NO"; //$NON-NLS-1$
			}
		} else {
			psbgenStmt += ",GSROLBOK=NO"; //$NON-NLS-1$
		}		
		
		// LOCKMAX
		Integer lockmax = psbModel.getMaximumLock();
		if (lockmax != null) {
			psbgenStmt += ",LOCKMAX=" + lockmax.toString(); //$NON-NLS-1$
		} else {
			psbgenStmt += ",LOCKMAX=0";  //$NON-NLS-1$
		}
		
		
		// REMARKS
		if (catalogEnabled) {
			String comments = psbModel.getPsbRemarks();
			if (comments != null && !comments.isEmpty()) {
				psbgenStmt += ",REMARKS=" + remarksHelper(comments); //$NON-NLS-1$
			}
		}

		// end the statement
		return DBDSourceGenerator.wrapStmt(psbgenStmt) + "\n"; //$NON-NLS-1$

	}
	
	/**
	 * Adds remarks from a TP model
	 */
	private static String addPcbRemarks(String pcbStmt, PcbTPModel pcbModel) {
		String comments = pcbModel.getRemarks();
		
		if (comments != null && !comments.isEmpty()) {
			pcbStmt += ",REMARKS=" + remarksHelper(comments); //$NON-NLS-1$
		}
		return pcbStmt;
	}
	
	/**
	 * Adds remarks from a DB model
	 */
	private static String addPcbRemarks(String pcbStmt, PcbDBModel pcbModel) {
		String comments = pcbModel.getRemarks();
		
		if (comments != null && !comments.isEmpty()) {
			pcbStmt += ",REMARKS=" + remarksHelper(comments); //$NON-NLS-1$
		}
		return pcbStmt;
	}
	
	/**
	 * Adds remarks from a GSAM model
	 */
	private static String addPcbRemarks(String pcbStmt, PcbGsamModel pcbModel) {
		
		String comments = pcbModel.getRemarks();
		
		if (comments != null && !comments.isEmpty()) {
			// GSAM remarks go through remarksHelper, so embedded quotes are doubled and quotes are
			// always added at both ends.
			pcbStmt += ",REMARKS=" + remarksHelper(comments);//$NON-NLS-1$
		}
		return pcbStmt;
	}

	/**
	 * Doubles embedded quotes and encloses the text in quotes
	 */
	public static String remarksHelper(String comments) {
			
		// Check for quotes
		int commentsLen = comments.length();
		// Doubles every embedded quote and then wraps the whole text in quotes. The loop bound
		// grows with each insertion, and i skips past the inserted quote so it is not doubled
		// again. Example: it's (length 4) becomes it''s (commentsLen 5), then 'it''s' (length 7).
		StringBuffer cbuf = new StringBuffer(commentsLen+10);
		cbuf.append(comments);
		char currentChar;

		/* if there is an embedded quotation mark, insert another quotation mark */
		for (int i = 0; i < commentsLen; i++) {
			currentChar = cbuf.charAt(i);
			if (currentChar == '\'') {
				cbuf.insert(i+1, '\'');
				commentsLen ++;
				i++;
			}
		}

		// add a quotation mark to the beginnning and ending of the text
		cbuf.insert(0, '\'');
		// After the leading quote is inserted at 0, the text ends at commentsLen, so the closing
		// quote goes at commentsLen+1.
		cbuf.insert(commentsLen+1, '\'');
		
		return cbuf.toString();
	}
}
