package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamDataSetType;
import com.ibm.im.ims.metadata.dbd.IndexType;
import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.metadata.dbd.ValueDatatypeType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.SegmentModel;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * Generates DDL statements for DBDs.
 *
 *
 */
public class DatabaseDDLGenerator
{

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " +
	                                       "5655-TDA (C) Copyright Example Vendor Ltd. 2015-2017. All Rights Reserved. "+
	                                       "US Government Users Restricted Rights -" +
	                                       " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

	/**
	 * Per-call state is held in static fields. genDbdDdl and genSegmDdl are synchronized on the
	 * class, so one generation cannot overwrite another's state midway.
	 */
	private static String currentDatasetLabel;
	private static ArrayList<String> usedDatasetLabels;
	private static boolean isDropCommand = false;
	private static boolean generateComments = true;
	/**
	 * CR, TAB and END shape every statement. setStatementFormat(false) changes them for every
	 * later call in the process.
	 */
	private static String CR = System.getProperty("line.separator");
	private static String TAB = "    "; // use 4 spaces for TAB
	private static String END = ";";

	private static final String QUOTE = "\"";

	/**
	 * Fields with remarks. Used because comments are added at the end of the table.
	 */
	private static Vector<FieldModel> fieldsWithRemarks;

	/**
	 * Logical child with remarks. Used because comments are added at the end of the table.
	 */
	private static Vector<LogicalChildModel> lchildWithRemarks;

	/**
	 * Mappings with remarks. Used because comments are added at the end of the table.
	 */
	private static Vector<MappingModel> mapsWithRemarks;

	/**
	 * Cases with remarks. Used because comments are added at the end of the table.
	 */
	private static Vector<Object[]> casesWithRemarks;

	/**
	 * Case fields with remarks. Used because comments are added at the end of the table.
	 */
	private static Vector<Object[]> caseFieldsWithRemarks;

	/**
	 * Set whether the statement should be formatted.
	 *
	 * @param needFormat the boolean
	 */
	public static void setStatementFormat(boolean needFormat)
	{
		// This method only switches formatting off. Passing true leaves the current values, so
		// once cleared, the formatted layout does not return for the rest of the run.
		if (!needFormat)
		{
			CR = "";
			TAB = " ";
			END = System.getProperty("line.separator");
		}
	}

	/**
	 * Get the statement ending,
	 *
	 * @return the statement ending
	 */
	public static String getStatementEnd()
	{
		return END;
	}

	/**
	 * Convert a dbd into the DDL create code.
	 *
	 * @param dbdModel
	 *            the dbd model
	 * @param generateTable
	 *            if true, should generate the Table DDLs too
	 * @param genDrop
	 *            if true, should generate DROP DDL, otherwise, generate CREATE ddl
	 * @param genComments
	 *            if true, should generate REMARKS column
	 * @return the generated DDL
	 * @throws ModelException
	 *             the model exception
	 */
	public static synchronized String genDbdDdl(DbdModel dbdModel, boolean generateTable,
	        boolean genDrop, boolean genComments)
	        throws ModelException
	{

		// An MSDB model yields an empty string, because nothing is generated for that access type.
		String genDbdSource = "";
		// Stored statically because the helpers below read these flags instead of taking them as
		// parameters.
		isDropCommand = genDrop;
		generateComments = genComments;
		if (dbdModel.getAccessType() != DBDConstants.MSDB)
		{ // NOT SUPPORT for MSD currently

			String dbdStmt = genDBDStmt(dbdModel);
			String datasetSegmStmts = ""; // database stmts
			String areaStmts = ""; // areaStmts only used by DEDB
			// When generateTable is false, only the CREATE or DROP DATABASE statement is produced.
			if (generateTable)
			{
				// Tables for these types go through genDatasetSegmStmts. HDAM and HIDAM need the
				// per-segment dataset switching in genHdamDatasetSegmStmts instead.
				if (dbdModel.getAccessType() == DBDConstants.HSAM
				        || dbdModel.getAccessType() == DBDConstants.SHSAM
				        || dbdModel.getAccessType() == DBDConstants.GSAM
				        || dbdModel.getAccessType() == DBDConstants.HISAM
				        || dbdModel.getAccessType() == DBDConstants.SHISAM
				        || dbdModel.getAccessType() == DBDConstants.INDEX
				        || dbdModel.getAccessType() == DBDConstants.PSINDEX
				        || dbdModel.getAccessType() == DBDConstants.PHDAM
				        || dbdModel.getAccessType() == DBDConstants.PHIDAM
				        || dbdModel.getAccessType() == DBDConstants.DEDB
				        || dbdModel.getAccessType() == DBDConstants.LOGICAL)
				{
					if (dbdModel.getAccessType() == DBDConstants.DEDB)
					{
						// DEDB areas are its tablespaces, generated here so they can be placed
						// between the database and the tables.
						areaStmts = genAreaStmts(dbdModel);
					}
					datasetSegmStmts = genDatasetSegmStmts(dbdModel);
				}
				else if (dbdModel.getAccessType() == DBDConstants.HDAM
				        || dbdModel.getAccessType() == DBDConstants.HIDAM)
				{
					datasetSegmStmts = genHdamDatasetSegmStmts(dbdModel);
				}
			}

			// CREATE emits the database, then tablespaces, then tables. DROP emits the same pieces
			// in reverse, so contained objects go before the objects that hold them.
			if (!isDropCommand)
			{ // if CREATE command
				if (dbdModel.getAccessType() == DBDConstants.DEDB)
				{ // if DEDB
					genDbdSource = dbdStmt + areaStmts
					        + datasetSegmStmts;
				}
				else if (dbdModel.getAccessType() == DBDConstants.INDEX)
				{ // if INDEX
					genDbdSource = dbdStmt + datasetSegmStmts;
				}
				else
				{
					genDbdSource = dbdStmt + datasetSegmStmts;
				}
			}
			else
			{ // else, DROP command
				if (dbdModel.getAccessType() == DBDConstants.DEDB)
				{ // if DEDB
					genDbdSource = datasetSegmStmts + areaStmts
					        + dbdStmt;
				}
				else if (dbdModel.getAccessType() == DBDConstants.INDEX)
				{ // if INDEX
					genDbdSource = datasetSegmStmts + dbdStmt;
				}
				else
				{
					genDbdSource = datasetSegmStmts + dbdStmt;
				}
			}

		}
		return genDbdSource;
	}

	/**
	 * Generate the DEDB area table statement
	 *
	 * @param dbdModel the dbd model
	 * @return the DDL for area table statement.
	 */
	private static String genAreaStmts(DbdModel dbdModel)
	{

		String areaStmts = "";
		Iterator<AreaStmt> areaIter = dbdModel.getAreaList().iterator();
		if (areaIter.hasNext())
		{
			areaStmts = "";
		}
		while (areaIter.hasNext())
		{
			String areaStmt;
			AreaStmt newArea = areaIter.next();
			if (!isDropCommand)
			{
				// Each area becomes a tablespace named by its first DD name inside the database.
				// For example: CREATE TABLESPACE A1 IN DB1 SIZE PRIMARY 100 UOW(20,5) ROOT(15,3).
				areaStmt = "CREATE TABLESPACE " + newArea.getDd1() + " IN "
				        + dbdModel.getDBDName() + CR + TAB;
				areaStmt += "SIZE PRIMARY " + newArea.getSize();
				areaStmt += " UOW(" + newArea.getUowNumber1() + ","
				        + newArea.getUowOverflow1() + ")";
				areaStmt += " ROOT(" + newArea.getRootNumber2() + ","
				        + newArea.getRootOverflow2() + ")";
				areaStmts += wrapStmt(areaStmt);
				// A remark needs its tablespace to exist, so the COMMENT follows the CREATE. Drops
				// carry no comments.
				if (newArea.getJaxbArea() != null && generateComments)
				{ // only generate for non-dropCommand
					String comments = newArea.getJaxbArea().getRemarks();
					if (comments != null && !comments.isEmpty())
					{
						areaStmts += wrapStmt("COMMENT ON TABLESPACE " + newArea.getDd1() + " IN "
						        + dbdModel.getDBDName() + " IS "
						        + CR + TAB + remarksHelper(comments));
					}
				}
			}
			else
			{
				areaStmt = "DROP TABLESPACE " + newArea.getDd1() + " IN "
				        + dbdModel.getDBDName() + CR + TAB;
				areaStmts += wrapStmt(areaStmt);
			}
		}
		return areaStmts;
	}

	/**
	 * Generate DDL for the segment with the corresponding name.
	 *
	 * @param dbdModel
	 *            The parent DBDModel.
	 * @param segmentName
	 *            The segment name.
	 * @param isDrop
	 *            if true should be a drop statement otherwise create
	 * @return A string which contains the segment DDL code.
	 * @exception ModelException
	 *                the model exception
	 * @exception IOException
	 *                the io exception
	 */
	public static synchronized String genSegmDdl(DbdModel dbdModel, String segmentName, boolean isDrop)
	        throws ModelException, IOException
	{
		// Sets only the drop flag; generateComments keeps whatever the last genDbdDdl call left.
		// Output covers this one segment, with no children and no tablespace statement. The result
		// is null for MSDB.
		isDropCommand = isDrop;
		String genSrcDbd = null;
		if (dbdModel.getAccessType() != DBDConstants.MSDB)
		{ // NOT SUPPORT for MSD currently

			ArrayList<String> segmFieldLchildXdfldStmts = new ArrayList<String>();
			genSegmStmts(dbdModel.getSegment(segmentName),
			        segmFieldLchildXdfldStmts, false);
			genSrcDbd = stringArrayToString(segmFieldLchildXdfldStmts); // for a segment,
			                                                            // only generate
			                                                            // the segment stmts
		}
		return genSrcDbd;
	}

	/**
	 * Array string to string.
	 *
	 * @param list the statements to concatenate
	 *
	 * @return the string.
	 */
	private static String stringArrayToString(ArrayList<String> list)
	{
		// An empty list gives "".
		String string = "";
		for (String element : list)
		{
			string += element;
		}
		return string;
	}

	/**
	 * Generate all the tables in the databases.
	 *
	 * @param dbdModel
	 *            the dbd model
	 * @return array contain all the representation of the tables in the database.
	 * @throws ModelException the model exception
	 */
	private static String genDatasetSegmStmts(DbdModel dbdModel)
	        throws ModelException
	{
		ArrayList<String> segmFieldLchildXdfldStmts = new ArrayList<String>();
		String datasetSegmStmts = "";
		String datasetDropStmt = ""; // in DROP mode the tablespace goes after the tables

		// Only HSAM, SHSAM, GSAM, HISAM, SHISAM and INDEX get a database-wide tablespace here.
		// DEDB uses its areas, and PSINDEX, PHDAM, PHIDAM and LOGICAL get no tablespace statement.
		if (dbdModel.getAccessType() != DBDConstants.DEDB
		        && dbdModel.getAccessType() != DBDConstants.PSINDEX
		        && dbdModel.getAccessType() != DBDConstants.PHDAM
		        && dbdModel.getAccessType() != DBDConstants.PHIDAM
		        && dbdModel.getAccessType() != DBDConstants.LOGICAL)
		{ // for DEDB, no TABLESPACE stmts
			String datasetStmt = genDatasetStmt(dbdModel);
			if (isDropCommand)
			{
				datasetDropStmt = datasetStmt;
			}
			else
			{
				datasetSegmStmts = datasetStmt;
			}
		}
		if (!(dbdModel.getRootSegment() == null))
		{ // the database may have no root segment
			// Tables are written depth first from the root, so a parent table precedes its
			// children. The same order is used for DROP.
			genSegmStmts(dbdModel.getRootSegment(), segmFieldLchildXdfldStmts, true);
		}
		for (int i = 0; i < segmFieldLchildXdfldStmts.size(); i++)
		{
			datasetSegmStmts += segmFieldLchildXdfldStmts
			        .get(i);
		}
		return datasetSegmStmts + datasetDropStmt;
	}

	/**
	 * Generate database DDL for the dataset/DD/DDNAME stmt.
	 *
	 * @param dbdModel the dbd model
	 * @return the DDL statement
	 * @throws ModelException the model exception
	 */
	private static String genHdamDatasetSegmStmts(DbdModel dbdModel)
	        throws ModelException
	{
		ArrayList<HidamDataSetModel> hdamDatasets = dbdModel.getHidamDataset();
		// Requires at least one dataset, since get(0) throws IndexOutOfBoundsException on an empty
		// list. The starting label is the first dataset's label, or its first DD name when the
		// label is missing or starts with "GENDS".
		currentDatasetLabel = hdamDatasets.get(0).getLabel();
		if (currentDatasetLabel == null
		        || currentDatasetLabel.indexOf("GENDS") == 0)
		{ // label not specified
			currentDatasetLabel = hdamDatasets.get(0).getDdname1(); // get the default
			                                                        // dataset
		}
		ArrayList<String> segmFieldLchildXdfldStmts = new ArrayList<String>();
		// Reset on every call. It records which labels already produced a CREATE TABLESPACE, so a
		// dataset used again by later segments is created once.
		usedDatasetLabels = new ArrayList<String>();
		genHdamSegmStmts(hdamDatasets, dbdModel.getRootSegment(),
		        segmFieldLchildXdfldStmts);
		String hdamDatasetSegmStmts = "";
		String datasetDropStmts = ""; // in DROP mode, tablespaces go after all tables
		for (int i = 0; i < segmFieldLchildXdfldStmts.size(); i++)
		{
			String stmt = segmFieldLchildXdfldStmts.get(i);
			if (isDropCommand && stmt.startsWith("DROP TABLESPACE "))
			{
				datasetDropStmts += stmt;
			}
			else
			{
				hdamDatasetSegmStmts += stmt;
			}
		}
		return hdamDatasetSegmStmts + datasetDropStmts;
	}

	/**
	 * Generate dataset statements and add them to the list of statements.
	 *
	 * @param hdamDatasets the hdam datasets
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts the segment, field, lchild, xdfld statements
	 * @throws ModelException the model exception
	 */
	private static void genHdamDatasetStmt(ArrayList<HidamDataSetModel> hdamDatasets,
	        SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{

		String dbdName = segmentModel.getDbdName();
		boolean found = false;
		// Non-root segments must carry a dataset label, since equals is called on it below.
		String datasetLabel = segmentModel.getDatasetLabel();

		// The root always opens the first dataset. Other segments emit a tablespace only when
		// their label differs from the one in effect, so consecutive segments in one dataset share
		// it.
		if (segmentModel.isRoot())
		{ // tableSpace for roots of databases
			segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(0),
			        dbdName));
		}
		else if (!datasetLabel.equals(currentDatasetLabel))
		{
			// switching to a new dataset
			currentDatasetLabel = datasetLabel;
			// The first dataset whose explicit label matches wins; a dataset without an explicit
			// label is matched by its generated label instead. If none matches, nothing is added,
			// but currentDatasetLabel has still moved to the new label.
			for (int i = 0; i < hdamDatasets.size() && !found; i++)
			{
				String actualLabel = hdamDatasets.get(i).getLabel();
				// if label not specified, the dbdgen gives the default generated
				// label
				if (actualLabel == null)
				{
					if (hdamDatasets.get(i).getGeneratedLabel().equals(datasetLabel))
					{
						found = true;
						segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(i),
						        dbdName));
					}

				}
				else if (actualLabel.equals(datasetLabel))
				{
					found = true;
					segmFieldLchildXdfldStmts.add(genHdamDatasetStmt(hdamDatasets.get(i),
					        dbdName));

				}

			}
		}
	}

	/**
	 * Generate HIDAM/HDAM table and column statements.
	 *
	 * @param hdamDatasets
	 *            the hdam datasets
	 * @param segmentModel
	 *            the segment model
	 * @param segmFieldLchildXdfldStmts
	 *            the table/column statements
	 * @throws ModelException the model exception
	 */
	private static void genHdamSegmStmts(ArrayList<HidamDataSetModel> hdamDatasets,
	        SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{
		DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

		String dbdName = segmentModel.getDbdName();

		// In CREATE mode the tablespace goes before the table. In DROP mode the same call is made
		// after DROP TABLE, so the table is dropped before its tablespace.
		if (!isDropCommand)
		{
			genHdamDatasetStmt(hdamDatasets, segmentModel, segmFieldLchildXdfldStmts);
		}

		// used to store REMARKS, remember the number of each Remarks-Map Remarks-mapCase
		// Remarks-field
		mapsWithRemarks = new Vector<MappingModel>();
		// The remark collectors are reset for each segment. They fill while fields, lchildren and
		// maps are generated, and drain into COMMENT statements after this table's CREATE.
		casesWithRemarks = new Vector<Object[]>();
		fieldsWithRemarks = new Vector<FieldModel>();
		lchildWithRemarks = new Vector<LogicalChildModel>();
		caseFieldsWithRemarks = new Vector<Object[]>();

		String tableName = segmentModel.getName();
		// The table name falls back to the IMS name when no external name exists. It is
		// double-quoted when Utility.isQuoteNeeded says so.
		if (tableName == null || tableName.isEmpty())
		{
			tableName = segmentModel.getImsName();
		}

		if (Utility.isQuoteNeeded(tableName))
		{
			tableName = QUOTE + tableName + QUOTE;
		}

		if (!isDropCommand)
		{ // true: if CREATE statement, false: drop command
			// The opening parenthesis is written only when the segment has a field, mapping or
			// lchild, or has a parent whose FOREIGN KEY goes inside the parentheses.
			int numberOfChildren = segmentModel.getSegmentType().getFieldOrMappingOrLchild()
			        .size(); // check if the segment has
			                 // any fields
			String segmStmt = "CREATE TABLE " + tableName
			        + ((numberOfChildren > 0 | segmentModel.getParent() != null) ? " ("
			                : "");
			segmFieldLchildXdfldStmts.add(segmStmt); // segmentStmt
			genFieldStmts(segmentModel, segmFieldLchildXdfldStmts);

			genLchildStmts(segmentModel, segmFieldLchildXdfldStmts);
			genMaps(segmentModel, segmFieldLchildXdfldStmts); // generate the redefining
			                                                  // fields
			segmStmt = addPARENT("", segmentModel, dbdAccessType);
			// The table is placed in dbd.ddname of the current dataset, so getCurrentDatasetName
			// must run after genHdamDatasetStmt has set currentDatasetLabel.
			segmStmt = segmStmt + ((numberOfChildren > 0 | segmentModel.getParent() != null) ? ") "
			        : " ")
			        + "IN " + dbdName + "." + getCurrentDatasetName(segmentModel) + CR + TAB;

			String internalName = segmentModel.getImsName();
			if (Utility.isQuoteNeeded(internalName))
			{
				internalName = QUOTE + internalName + QUOTE;
			}
			segmStmt = segmStmt + "INTERNALNAME " + internalName + CR + TAB;

			// A maxBytes of -1 marks a segment with no length of its own, so SOURCE is written in
			// place of MAXBYTES.
			if (segmentModel.getMaxBytes() == -1)
			{ // determine if SOURCE and BYTES should be added
				segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
			}
			else
			{
				segmStmt = addBYTES(segmStmt, segmentModel);
			}
			segmStmt = addLPARENT(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addFREQ(segmStmt, segmentModel);
			segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addSEGMEXIT(segmStmt, segmentModel);
			segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);
			// addSEGMEncoding terminates the CREATE TABLE statement. Everything appended after it
			// is a separate COMMENT statement, which is why the remarks come last.
			segmStmt = addSEGMEncoding(segmStmt, segmentModel);

			segmStmt = addSEGMRemarks(segmStmt, segmentModel);

			segmStmt = addMapRemarks(segmStmt, segmentModel);
			segmStmt = addFieldRemarks(segmStmt);
			segmStmt = addLChildRemarks(segmStmt, segmentModel);

			segmFieldLchildXdfldStmts.add(segmStmt);
		}
		else
		{
			String segmStmt = wrapStmt("DROP TABLE " + tableName + " IN " + segmentModel.getDbdName());
			segmFieldLchildXdfldStmts.add(segmStmt); // segmentStmt

			genHdamDatasetStmt(hdamDatasets, segmentModel, segmFieldLchildXdfldStmts);

		}

		// Children are visited in order, depth first, so dataset switches follow the hierarchy
		// walk.
		Iterator<SegmentModel> childIter = segmentModel.getChildSegments().iterator();
		while (childIter.hasNext())
		{
			SegmentModel child = childIter.next();
			genHdamSegmStmts(hdamDatasets, child, segmFieldLchildXdfldStmts);
		}
	}

	/**
	 * Returns the current dataset name.
	 *
	 * @param segmentModel the segment model
	 * @return the current dataset name
	 */
	private static String getCurrentDatasetName(SegmentModel segmentModel)
	{

		// Translates the current label into that dataset's first DD name. When no label matches,
		// the current label is returned as it stands. That covers the start, where
		// genHdamDatasetSegmStmts may already have put the first DD name there.
		String retVal = currentDatasetLabel;
		ArrayList<HidamDataSetModel> hdamDatasets = segmentModel.getDbdModel().getHidamDataset();
		for (int i = 0; i < hdamDatasets.size(); i++)
		{

			HidamDataSetModel currentModel = hdamDatasets.get(i);
			String label = currentModel.getLabel();
			// A dataset without an explicit label is matched by its generated label, the same rule
			// genHdamDatasetStmt uses.
			if (label == null)
			{
				label = currentModel.getGeneratedLabel();
			}
			if (label.equals(currentDatasetLabel))
			{
				retVal = currentModel.getDdname1();
				break;
			}
		}

		return retVal;
	}

	/**
	 * Add redefines to the statement
	 *
	 * @param segmentModel the parent segment model
	 * @param segmFieldLchildXdfldStmts the stmt for the segment, field, lchild, and xdfld
	 * @throws ModelException the model exception
	 */
	private static void genMaps(SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{
		// generated redefined fields
		Iterator<MappingModel> mappings = segmentModel.getMappingList();
		// Each MAP opens with "MAP dep AS name(" and each CASE inside it with "CASE id AS name(".
		// Every case is closed here, with a comma only before another case.
		while (mappings.hasNext())
		{
			MappingModel fieldMap = mappings.next();
			genDFSMAPStmts(fieldMap, segmentModel, segmFieldLchildXdfldStmts);
			Iterator<MappingCaseModel> mappingCaseIter = fieldMap.getMappingCases();
			while (mappingCaseIter.hasNext())
			{
				MappingCaseModel mappingCase = mappingCaseIter.next();
				genDFSCASEStmts(fieldMap, mappingCase, segmentModel,
				        segmFieldLchildXdfldStmts);
				genCaseFieldStmts(fieldMap, mappingCase, segmentModel,
				        segmFieldLchildXdfldStmts);
				if (mappingCaseIter.hasNext())
				{
					segmFieldLchildXdfldStmts.add(CR + TAB
					        + TAB + ")," + CR + TAB + TAB);
				}
				else
				{
					segmFieldLchildXdfldStmts.add(CR + TAB
					        + TAB + ")");
				}
			}
			// The MAP's closing parenthesis gets a trailing comma unless this is the last map of a
			// root segment. A non-root table still has its FOREIGN KEY clause to follow inside the
			// parentheses.
			if (!mappings.hasNext() && segmentModel.isRoot())
			{ // If last mapping, then no
				// comma needed
				segmFieldLchildXdfldStmts.add(CR + TAB + ") ");
			}
			else
			{
				segmFieldLchildXdfldStmts
				        .add(CR + TAB + ")," + CR
				                + TAB);
			}

		}

	}

	/**
	 * Create statements for a segment.
	 *
	 * @param segmentModel
	 *            The parent SegmentModel.
	 * @param segmFieldLchildXdfldStmts
	 *            array of strings to add statements to.
	 * @param includeChildren
	 *            if true should include all segments in a hierarchy.
	 * @throws ModelException
	 *             the model exception
	 */
	private static void genSegmStmts(SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts,
	        boolean includeChildren)
	        throws ModelException
	{
		// The remark collectors below are reset per segment, so a COMMENT is only ever written for
		// the table being generated.
		DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

		// used to store REMARKS, remember the numbers of each Remarks-Map
		// Remarks-mapCase Remarks-field
		mapsWithRemarks = new Vector<MappingModel>();
		casesWithRemarks = new Vector<Object[]>();
		fieldsWithRemarks = new Vector<FieldModel>();
		lchildWithRemarks = new Vector<LogicalChildModel>();
		caseFieldsWithRemarks = new Vector<Object[]>();

		String tableName = segmentModel.getName();
		if (tableName == null || tableName.isEmpty())
		{
			tableName = segmentModel.getImsName();
		}

		if (Utility.isQuoteNeeded(tableName))
		{
			tableName = QUOTE + tableName + QUOTE;
		}

		String segmStmt = null;
		if (!isDropCommand)
		{
			segmStmt = "CREATE TABLE " + tableName;

			// Parentheses open when the segment has any field, mapping or lchild, or a parent
			// whose FOREIGN KEY goes inside them.
			int numberOfChildren = segmentModel.getSegmentType().getFieldOrMappingOrLchild().size(); // check
			                                                                                         // if
			                                                                                         // the
			                                                                                         // segment
			                                                                                         // has
			                                                                                         // any
			                                                                                         // fields
			boolean needCloseParent = (numberOfChildren > 0 | segmentModel.getParent() != null);

			// LOGICAL segments get no column list. Only a parent reference may go inside
			// parentheses, and CR + TAB is added because no field line follows.
			if (dbdAccessType != DBDConstants.LOGICAL)
			{
				if (needCloseParent)
				{
					segmStmt += " (";
				}
				segmFieldLchildXdfldStmts.add(segmStmt);

				genFieldStmts(segmentModel, segmFieldLchildXdfldStmts);
				// GSAM tables carry fields only; lchildren and maps are not generated for them.
				if (dbdAccessType != DBDConstants.GSAM)
				{
					genLchildStmts(segmentModel, segmFieldLchildXdfldStmts);
					genMaps(segmentModel, segmFieldLchildXdfldStmts); // generate the
					                                                  // redefining
					                                                  // fields
				}
			}
			else
			{
				if (segmentModel.getParent() != null)
				{
					needCloseParent = true;
					segmStmt += " (" + CR + TAB;
				}
				else
				{
					needCloseParent = false;
				}

				segmFieldLchildXdfldStmts.add(segmStmt);
			}

			// Without parentheses the parent text needs its own leading line break. With them, the
			// last column line has already supplied it.
			segmStmt = addPARENT(needCloseParent ? "" : CR + TAB, segmentModel, dbdAccessType);
			// IN DATABASE names the database, whereas the HDAM path names dbd.ddname.
			segmStmt = segmStmt + ((needCloseParent) ? ") " : "") + "IN DATABASE " + segmentModel.getDbdName() + CR + TAB;

			if (dbdAccessType != DBDConstants.GSAM)
			{

				String internalName = segmentModel.getImsName();
				if (Utility.isQuoteNeeded(internalName))
				{
					internalName = QUOTE + internalName + QUOTE;
				}

				segmStmt = segmStmt + "INTERNALNAME " + internalName + CR + TAB;
			}

			// GSAM gets neither INTERNALNAME nor the access-type clauses from addSegmInfo.
			if (dbdAccessType != DBDConstants.GSAM)
			{
				segmStmt = addSegmInfo(segmStmt, segmentModel, dbdAccessType);
			}
			// Terminates the CREATE TABLE. The remarks that follow are separate COMMENT statements
			// that need the table to exist.
			segmStmt = addSEGMEncoding(segmStmt, segmentModel);

			segmStmt = addSEGMRemarks(segmStmt, segmentModel);
			if (dbdAccessType != DBDConstants.GSAM)
			{
				segmStmt = addMapRemarks(segmStmt, segmentModel);
			}
			segmStmt = addFieldRemarks(segmStmt);
			if (dbdAccessType != DBDConstants.GSAM)
			{
				segmStmt = addLChildRemarks(segmStmt, segmentModel);
			}
		}
		else
		{ // set up for DROP command
			segmStmt = wrapStmt("DROP TABLE " + tableName + " IN "
			        + segmentModel.getDbdName());
		}

		segmFieldLchildXdfldStmts.add(segmStmt);

		// With includeChildren true the whole subtree is emitted depth first, parent before child.
		if (includeChildren)
		{
			Iterator<SegmentModel> childIter = segmentModel.getChildSegments().iterator();
			while (childIter.hasNext())
			{
				SegmentModel child = childIter.next();
				genSegmStmts(child, segmFieldLchildXdfldStmts, true);
			}
		}

	}

	/**
	 * Add stuff to the segment statement depending on the database access type
	 *
	 * @param segmStmt the statement for the segment
	 * @param segmentModel the segment model
	 * @param dbdAccessType the database access type
	 * @return the segment statement
	 */
	private static String addSegmInfo(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		// Selects clauses by access type. HDAM and HIDAM tables do not come here, since
		// genHdamSegmStmts adds their clauses directly.
		if (dbdAccessType == DBDConstants.HSAM
		        || dbdAccessType == DBDConstants.SHSAM)
		{
			segmStmt = addBYTES(segmStmt, segmentModel);
			segmStmt = addFREQ(segmStmt, segmentModel);
		}
		else if (dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM)
		{
			// A maxBytes of -1 means the segment has no length of its own, so SOURCE is written in
			// place of MAXBYTES.
			if (segmentModel.getMaxBytes() == -1)
			{ // determine if SOURCE and BYTES
				// should be added
				segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
			}
			else
			{
				segmStmt = addBYTES(segmStmt, segmentModel);
			}
			segmStmt = addLPARENT(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addFREQ(segmStmt, segmentModel);
			segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addSEGMEXIT(segmStmt, segmentModel);
			segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);

		}
		else if (dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM)
		{
			segmStmt = addLPARENT(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addBYTES(segmStmt, segmentModel);
			segmStmt = addFREQ(segmStmt, segmentModel);
			segmStmt = addPOINTER(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addSEGMEXIT(segmStmt, segmentModel);
			segmStmt = addDSGROUP(segmStmt, segmentModel);
			segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);

		}
		else if (dbdAccessType == DBDConstants.DEDB)
		{ // DEDB
			segmStmt = addBYTES(segmStmt, segmentModel);
			segmStmt = addRULES(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addTYPE(segmStmt, segmentModel);
			segmStmt = addSSPTR(segmStmt, segmentModel);
			segmStmt = addSEGMEXIT(segmStmt, segmentModel);
			segmStmt = addCOMPRTN(segmStmt, segmentModel, dbdAccessType);

		}
		else if (dbdAccessType == DBDConstants.INDEX)
		{ // INDEX
			segmStmt = addBYTES(segmStmt, segmentModel);
			segmStmt = addFREQ(segmStmt, segmentModel);

		}
		else if (dbdAccessType == DBDConstants.PSINDEX)
		{ // PSINDEX
			segmStmt = addBYTES(segmStmt, segmentModel);
			segmStmt = addFREQ(segmStmt, segmentModel);

		}
		else if (dbdAccessType == DBDConstants.LOGICAL)
		{ // LOGICAL
			segmStmt = addSOURCE(segmStmt, segmentModel, dbdAccessType);
			segmStmt = addFREQ(segmStmt, segmentModel);

		}
		return segmStmt;
	}

	/**
	 * Add the statements for the fields of the segment
	 *
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts possible statements for fields
	 * @throws ModelException the model exception
	 */
	private static void genFieldStmts(SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{
		Vector<FieldModel> fieldList = segmentModel.getFieldList(true, false);
		Vector<FieldModel> sysRelFields = segmentModel.getSysRelFieldList();
		// System-related fields are appended after the ordinary ones, so they become the last
		// columns.
		if (sysRelFields != null)
		{
			fieldList.addAll(sysRelFields);
		}

		Iterator<FieldModel> fieldIter = fieldList.iterator();

		while (fieldIter.hasNext())
		{
			// generate each fieldModel
			FieldModel fieldModel = fieldIter.next();

			genOneFieldStmt(segmentModel, fieldModel, segmFieldLchildXdfldStmts);

			String fieldStmt = CR + TAB;

			// Sets the separator written after each column. Between columns it is a bare ",",
			// because the next column starts with its own CR + TAB. After the last column it is
			// "," + CR + TAB when lchildren or maps follow, or a FOREIGN KEY clause for a non-root
			// segment. Only a root with no lchildren and no maps ends its columns with a bare CR + TAB.
			if (fieldIter.hasNext()
			        || !segmentModel.getLogicalChildList().isEmpty() || !segmentModel.isRoot()
			        || segmentModel.getMapList().size() > 0)
			{ // if it is
			  // last
			  // column,
			  // no comma
				fieldStmt = "," + (!fieldIter.hasNext() ? fieldStmt : "");
			}

			segmFieldLchildXdfldStmts.add(fieldStmt);
		}
	}

	/**
	 * Generate statement for one field
	 *
	 * @param segmentModel the segment model
	 * @param fieldModel the field model
	 * @param segmFieldLchildXdfldStmts the possible statements for the field
	 * @throws ModelException the model exception
	 */
	private static void genOneFieldStmt(SegmentModel segmentModel, FieldModel fieldModel,
	        ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{

		DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();
		// A field with an empty name produces no column line but still gets its DFSMARSH clause.
		// getName must not return null.
		if (!fieldModel.getName().isEmpty())
		{
			String fieldStmt = CR + TAB;
			if (dbdAccessType == DBDConstants.HSAM
			        || dbdAccessType == DBDConstants.SHSAM
			        || dbdAccessType == DBDConstants.HISAM
			        || dbdAccessType == DBDConstants.SHISAM
			        || dbdAccessType == DBDConstants.HDAM
			        || dbdAccessType == DBDConstants.PHDAM
			        || dbdAccessType == DBDConstants.HIDAM
			        || dbdAccessType == DBDConstants.PHIDAM
			        || dbdAccessType == DBDConstants.DEDB
			        || dbdAccessType == DBDConstants.INDEX
			        || dbdAccessType == DBDConstants.PSINDEX
					|| dbdAccessType == DBDConstants.GSAM)
			{
				// Clause order within a column: name, SQL type, length, start, occurs, IMS type,
				// internal name, key, parent, redefines. addFieldBYTES reads the last character
				// that addFieldDataTYPE wrote, so those two calls must stay adjacent.
				fieldStmt = addFieldNAME(fieldStmt, fieldModel, "");

				fieldStmt = addFieldDataTYPE(fieldStmt, fieldModel);
				fieldStmt = addFieldBYTES(fieldStmt, fieldModel, segmentModel);
				fieldStmt = addFieldSTART(fieldStmt, fieldModel, segmentModel, "");

				fieldStmt = addMinMaxOccursDependsOn(fieldStmt, fieldModel, "");

				fieldStmt = addFieldTYPE(fieldStmt, fieldModel, "");

				// internalName
				fieldStmt = addFieldInternalNAME(fieldStmt, fieldModel, "");

				fieldStmt = addFieldKEY(fieldStmt, fieldModel, "");
				fieldStmt = addFieldParent(fieldStmt, fieldModel, "");
				fieldStmt = addRedefines(fieldStmt, fieldModel, "");

				// Fields with remarks are queued here and become COMMENT ON COLUMN statements
				// after the table.
				if (dbdAccessType != DBDConstants.LOGICAL)
				{
					String remarks = fieldModel.getRemarks();
					if (remarks != null && !remarks.isEmpty())
					{
						fieldsWithRemarks.add(fieldModel);
					}
				}

			}
			segmFieldLchildXdfldStmts.add(fieldStmt);
		}

		genDFSMARSHStmts(fieldModel, segmFieldLchildXdfldStmts, "");
	}

	/**
	 * Generate the statement for a field which is part of a mapping case
	 *
	 * @param mappingModel the mapping model
	 * @param mappingCase the mapping case model
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts the possible statements for the field
	 * @throws ModelException the model exception
	 */
	private static void genCaseFieldStmts(MappingModel mappingModel, MappingCaseModel mappingCase, SegmentModel segmentModel,
	        ArrayList<String> segmFieldLchildXdfldStmts)
	        throws ModelException
	{
		String fieldStmt = null;
		// Case fields sit inside MAP and CASE, so they are indented by two extra TABs.
		String mapPadding = TAB + TAB;

		DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();

		List<FieldModel> caseFieldList = mappingCase.getFieldList(true);
		Iterator<FieldModel> caseFieldIt = caseFieldList.iterator();
		while (caseFieldIt.hasNext())
		{
			FieldModel fieldModel = caseFieldIt.next();
			if (!fieldModel.getName().isEmpty())
			{
				fieldStmt = CR + TAB;

				if (dbdAccessType == DBDConstants.HSAM
				        || dbdAccessType == DBDConstants.SHSAM
				        || dbdAccessType == DBDConstants.HISAM
				        || dbdAccessType == DBDConstants.SHISAM
				        || dbdAccessType == DBDConstants.HDAM
				        || dbdAccessType == DBDConstants.PHDAM
				        || dbdAccessType == DBDConstants.HIDAM
				        || dbdAccessType == DBDConstants.PHIDAM
				        || dbdAccessType == DBDConstants.DEDB
				        || dbdAccessType == DBDConstants.INDEX
				        || dbdAccessType == DBDConstants.PSINDEX)
				{
					fieldStmt = addFieldNAME(fieldStmt, fieldModel, mapPadding);
					fieldStmt = addFieldDataTYPE(fieldStmt, fieldModel);

					fieldStmt = addFieldBYTES(fieldStmt, fieldModel, segmentModel);

					fieldStmt = addFieldSTART(fieldStmt, fieldModel, segmentModel, mapPadding);
					fieldStmt = addMinMaxOccursDependsOn(fieldStmt, fieldModel, mapPadding);
					fieldStmt = addFieldTYPE(fieldStmt, fieldModel, mapPadding);
					// internalname
					fieldStmt = addFieldInternalNAME(fieldStmt, fieldModel, mapPadding);

					fieldStmt = addFieldKEY(fieldStmt, fieldModel, mapPadding);
					fieldStmt = addFieldParent(fieldStmt, fieldModel, mapPadding);
					fieldStmt = addRedefines(fieldStmt, fieldModel, mapPadding);
				}

				if (dbdAccessType != DBDConstants.LOGICAL)
				{
					String remarks = fieldModel.getRemarks();
					if (remarks != null && !remarks.isEmpty())
					{
						// The map, case and segment are kept with the field because the COMMENT
						// names the column as segment.map.case.field.
						caseFieldsWithRemarks.add(new Object[] { fieldModel, mappingModel, mappingCase,
						        segmentModel });
					}
				}

				segmFieldLchildXdfldStmts.add(fieldStmt);
			}
			genDFSMARSHStmts(fieldModel, segmFieldLchildXdfldStmts, mapPadding);
			// Commas go only between case fields; genMaps writes the case's closing parenthesis.
			if (caseFieldIt.hasNext()) { // keep on adding fields to Stmt if we process
			                             // anymore
				segmFieldLchildXdfldStmts.add(",");
			}
		}
	}

	/**
	 * Generate the DFSCASE statement.
	 *
	 * @param currentMap the mapping model
	 * @param currentCase the mapping case model
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts the possible statements for the cases
	 */
	private static void genDFSCASEStmts(MappingModel currentMap, MappingCaseModel currentCase,
	        SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	{
		String dfscaseStmt = null;
		String caseName = currentCase.getName();

		// getDependingOnFieldValue must be non-null. A case without a name produces nothing, not
		// even a remark entry.
		DependingOnFieldValueType dependingOnField = currentCase.getDependingOnFieldValue();
		String caseId = dependingOnField.getValue();
		ValueDatatypeType caseIdType = dependingOnField.getValueDatatype();
		if (caseName != null)
		{
			// The value becomes a string literal, prefixed with X for a hex value type. A gives
			// 'A'; a hex value 0A gives X'0A'.
			caseId = "'" + caseId + "'";
			if (caseIdType == ValueDatatypeType.X)
			{
				caseId = "X" + caseId;
			}
			dfscaseStmt = "CASE " + caseId + " AS " + caseName + "(";
			if (generateComments)
			{
				String caseComments = currentCase.getRemarks();
				if (caseComments != null && !caseComments.isEmpty())
				{
					// The map is stored by name, and addCaseRemarks later matches on that unquoted
					// name.
					casesWithRemarks.add(new Object[] { currentMap.getName(), currentCase });
				}
			}

			segmFieldLchildXdfldStmts.add(dfscaseStmt);
		}
	}

	/**
	 * Generate or add the DFSMAP clause.
	 *
	 * @param newMap the mapping model
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts the possible statements for the map
	 */
	private static void genDFSMAPStmts(MappingModel newMap, SegmentModel segmentModel,
	        ArrayList<String> segmFieldLchildXdfldStmts)
	{

		String dfsmapStmt = null;
		String newMapName = newMap.getName();
		String dependingOnField = newMap.getDependingOnField();
		// A map needs both a name and a depending-on field. Otherwise neither its MAP opener nor
		// its remarks are recorded.
		if (newMapName != null & dependingOnField != null)
		{
			dfsmapStmt = "MAP " + dependingOnField
			        + " AS " + newMapName + "(" + CR + TAB
			        + TAB;
			if (generateComments)
			{
				String mapComments = newMap.getRemarks();
				if (mapComments != null && !mapComments.isEmpty())
				{
					mapsWithRemarks.add(newMap);
				}
			}
			segmFieldLchildXdfldStmts.add(dfsmapStmt);
		}
	}

	/**
	 * Generate or add the DFSMARSH clause.
	 *
	 * @param fieldModel the field model
	 * @param segmFieldLchildXdfldStmts the possible statements for the marshalling
	 * @param mapPadding the extra padding used inside a mapping clause
	 */
	private static void genDFSMARSHStmts(FieldModel fieldModel, ArrayList<String> segmFieldLchildXdfldStmts, String mapPadding)
	{
		PhysicalDatatypeType typeConverter = fieldModel.getTypeConverter();
		String userTypeConverter = fieldModel.getUserTypeConverter();
		String pattern = fieldModel.getPattern();
		// Nothing is written unless a pattern or a converter is set. An encoding or signedness
		// alone gives no clause.
		if (pattern != null || typeConverter != null || userTypeConverter != null)
		{
			String dfsmarshStmt = CR + TAB + TAB;

			int numProperties = fieldModel.getPropertyListSize();

			// The internal converter takes precedence; when both are set, the user converter and
			// its properties are not written.
			if (typeConverter != null)
			{
				dfsmarshStmt += mapPadding;
				dfsmarshStmt += "INTERNAL TYPECONVERTER " + typeConverter;
			}
			else if (userTypeConverter != null)
			{
				dfsmarshStmt += mapPadding;
				dfsmarshStmt += "USER TYPECONVERTER" + CR + TAB + TAB + TAB + mapPadding + "'" + userTypeConverter + "'";
				if (numProperties > 0)
				{
					dfsmarshStmt += CR + TAB + TAB + TAB + mapPadding + "PROPERTIES (" + CR + TAB + TAB + TAB + TAB + mapPadding;

					// Properties are written as 'name'='value', separated by commas. The last one
					// is followed by the closing parenthesis on a new line.
					for (int i = 0; i < numProperties; i++)
					{
						String name = fieldModel.getPropertyName(i);
						String value = fieldModel.getPropertyValue(i);
						String newStr = "'" + name + "'='" + value + "'";
						if (i == numProperties - 1)
						{
							dfsmarshStmt += newStr + CR + TAB + TAB + TAB + mapPadding;
						}
						else
						{
							dfsmarshStmt += newStr + ", " + CR + TAB + TAB + TAB + TAB + mapPadding;
						}
					}
					dfsmarshStmt += ")";
				}
			}

			String fieldEncodingOverride = fieldModel.getEncoding();
			if ((fieldEncodingOverride != null) && !fieldEncodingOverride.isEmpty())
			{
				// CCSID is written only for the CHAR internal converter; with any other converter
				// the encoding is left out.
				if (typeConverter == PhysicalDatatypeType.CHAR)
				{
					dfsmarshStmt += CR + TAB + TAB + mapPadding;
					dfsmarshStmt += "CCSID '" + fieldEncodingOverride + "'";
				}
			}

			DBDConstants fieldDataType = fieldModel.getAppDatatype();

			if (fieldDataType == DBDConstants.DECIMAL)
			{
				// Signedness applies only to DECIMAL: N gives NO, and any other non-null value
				// gives YES.
				if (fieldModel.getIsSigned() != null)
				{
					dfsmarshStmt += CR + TAB + TAB + mapPadding;
					String isSigned = "YES";
					if (fieldModel.getIsSigned() == DBDConstants.N)
					{
						isSigned = "NO";
					}
					dfsmarshStmt += "ISSIGNED" + isSigned;

				}
			}

			if (pattern != null && !pattern.isEmpty())
			{
				dfsmarshStmt += CR + TAB + TAB + mapPadding;
				char beginChar = pattern.charAt(0);
				char endChar = pattern.charAt(pattern.length() - 1);
				// Missing delimiters are added so the pattern is always quoted. yyyy-MM-dd becomes
				// 'yyyy-MM-dd', while an already quoted pattern is left as it is.
				if (beginChar != '\'')
				{
					dfsmarshStmt += "PATTERN '" + pattern;
				}
				else
				{
					dfsmarshStmt += "PATTERN " + pattern;
				}
				if (endChar != '\'')
				{
					dfsmarshStmt += "'";
				}
			}

			if (fieldDataType == DBDConstants.CHAR)
			{ // must be DBDConstants.CHAR value!
				// DBCS applies only to CHAR: Y gives YES, and any other non-null value gives NO.
				if (fieldModel.getIsDbcs() != null)
				{
					dfsmarshStmt += CR + TAB + TAB + mapPadding;
					String isPureDbcs = "NO";
					if (fieldModel.getIsDbcs() == DBDConstants.Y)
					{
						isPureDbcs = "YES";
					}
					dfsmarshStmt += "PUREDBCS" + isPureDbcs;
				}
			}
			segmFieldLchildXdfldStmts.add(dfsmarshStmt);
		}
	}

	/**
	 * Generate the lchild statements
	 *
	 * @param segmentModel the segment model
	 * @param segmFieldLchildXdfldStmts the possible lchild statements
	 */
	private static void genLchildStmts(SegmentModel segmentModel, ArrayList<String> segmFieldLchildXdfldStmts)
	{
		DBDConstants dbdAccessType = segmentModel.getDbdModel().getAccessType();
		// Only these access types can carry lchildren; for the others the list is not read.
		if (dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.PHIDAM
		        || dbdAccessType == DBDConstants.INDEX
		        || dbdAccessType == DBDConstants.DEDB
		        || dbdAccessType == DBDConstants.PSINDEX)
		{ // check if
			// LCHILDREN
			// should be
			// added
			List<LogicalChildModel> lchildList = segmentModel.getLogicalChildList();
			// A null list means no lchildren, and an empty list writes nothing either.
			if (lchildList != null)
			{
				String lchildStmt = null;
				Iterator<LogicalChildModel> lchildIter = lchildList.iterator();
				while (lchildIter.hasNext())
				{
					LogicalChildModel lchildModel = lchildIter
					        .next();
					lchildStmt = "";
					if (dbdAccessType == DBDConstants.HISAM)
					{
						lchildStmt = addLchildNAME(lchildStmt, lchildModel);
						lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
						lchildStmt = addLchildPAIR(lchildStmt, lchildModel);
						lchildStmt = addLchildRULES(lchildStmt, lchildModel);

					}
					else if (dbdAccessType == DBDConstants.HDAM
					        || dbdAccessType == DBDConstants.PHDAM
					        || dbdAccessType == DBDConstants.HIDAM
					        || dbdAccessType == DBDConstants.PHIDAM)
					{
						lchildStmt = addLchildNAME(lchildStmt, lchildModel);
						lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
						lchildStmt = addLchildPAIR(lchildStmt, lchildModel);
						lchildStmt = addLchildRULES(lchildStmt, lchildModel);

					}
					else if (dbdAccessType == DBDConstants.DEDB)
					{ // DEDB
						lchildStmt = addLchildNAME(lchildStmt, lchildModel);
					}
					else if (dbdAccessType == DBDConstants.INDEX)
					{
						lchildStmt = addLchildNAME(lchildStmt, lchildModel);
						// An INDEX lchild that names DEDB secondary index databases gets FPINDEX
						// in place of a pointer clause.
						if (lchildModel.getDedbSecondIxDbdNames() != null)
						{
							lchildStmt = addFPLchildNAME(lchildStmt, lchildModel);
						}
						else
						{
							lchildStmt = addLchildPOINTER(lchildStmt, lchildModel, segmentModel);
						}
						lchildStmt = addLchildINDEX(lchildStmt, lchildModel);
					}
					else if (dbdAccessType == DBDConstants.PSINDEX)
					{
						lchildStmt = addLchildNAME(lchildStmt, lchildModel);
						lchildStmt = addLchildINDEX(lchildStmt, lchildModel);
						lchildStmt = addLchildRKSIZE(lchildStmt, lchildModel);
					}
					// Remarks are only queued here; the text of lchildStmt is unchanged.
					lchildStmt = addLchildRemarks(lchildStmt, lchildModel);

					String xdfldName = lchildModel.getXdfldName();
					// The XDFLD name falls back to the IMS name. An XDFLD is generated when either
					// name exists.
					if (xdfldName == null || xdfldName.isEmpty())
					{
						xdfldName = lchildModel.getXdfldImsName();
					}

					// A comma is needed when anything else follows in the column list: a FOREIGN
					// KEY clause for a non-root segment, another lchild, this lchild's XDFLD, or
					// maps.
					if (segmentModel.getParent() != null || lchildIter.hasNext() || xdfldName != null
					        || segmentModel.getMapList().size() > 0)
						lchildStmt += ",";
					segmFieldLchildXdfldStmts.add(lchildStmt + CR + TAB);

					if (xdfldName != null)
					{
						String xdfldStmt = "";
						// CONST is written only for HISAM, HDAM and HIDAM, and the PSEL options
						// only for DEDB. Other access types build no XDFLD text and are skipped
						// below.
						if (dbdAccessType == DBDConstants.HISAM
						        || dbdAccessType == DBDConstants.HDAM
						        || dbdAccessType == DBDConstants.HIDAM)
						{
							xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldCONST(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);
						}
						else if (dbdAccessType == DBDConstants.PHDAM
						        || dbdAccessType == DBDConstants.PHIDAM)
						{
							xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);

						}
						else if (dbdAccessType == DBDConstants.DEDB)
						{ // DEDB
							xdfldStmt = addXdfldNAME(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSEGMENT(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSRCH(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldSUBSEQ(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldDDATA(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldNULLVAL(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldEXTRTN(xdfldStmt, lchildModel);

							// DEDB
							xdfldStmt = addXdfldPSELRTN(xdfldStmt, lchildModel);
							xdfldStmt = addXdfldPSELOPT(xdfldStmt, lchildModel);

						}
						if (!xdfldStmt.isEmpty())
						{
							// Same separator rule as the lchild, minus the XDFLD that this
							// statement itself is.
							if (segmentModel.getParent() != null || lchildIter.hasNext()
							        || segmentModel.getMapList().size() > 0)
								xdfldStmt = xdfldStmt + ",";
							segmFieldLchildXdfldStmts.add(xdfldStmt + CR + TAB);
						}
					}
				}
			}
		}
	}

	/**
	 * Add PSELOPT statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the PSELOPT statement
	 */
	private static String addXdfldPSELOPT(String xdfldStmt, LogicalChildModel lchildModel)
	{

		String pselopt = lchildModel.getPselopt();

		if (pselopt != null)
		{
			// M gives PSELMULT and S gives PSELSNGL; any other value writes nothing.
			if (pselopt.equals(DBDConstants.M.value()))
			{
				xdfldStmt += " PSELMULT";
			}
			else if (pselopt.equals(DBDConstants.S.value()))
			{
				xdfldStmt += " PSELSNGL";
			}
		}
		return xdfldStmt;
	}

	/**
	 * Add PSELRTN statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the PSELRTN statement
	 */
	private static String addXdfldPSELRTN(String xdfldStmt, LogicalChildModel lchildModel)
	{
		String pselrtn = lchildModel.getPselrtn();
		if (pselrtn != null)
		{
			xdfldStmt += " PSELRTN " + pselrtn;
		}
		return xdfldStmt;
	}

	/**
	 * Add NULLVAL statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the NULLVAL statement
	 */
	private static String addXdfldNULLVAL(String xdfldStmt, LogicalChildModel lchildModel)
	{
		String nullval = lchildModel.getXfldNullval();
		if (nullval != null)
		{
			// A value that already contains X' is passed through unchanged; anything else is
			// converted by convertToHex.
			if (nullval.indexOf("X'") == -1)
			{
				nullval = convertToHex(nullval);
			}
			xdfldStmt += " NULLVAL " + nullval;
		}
		return xdfldStmt;
	}

	/**
	 * Convert an object to hexadecimal literal.
	 *
	 * @param nullval the null val
	 * @return the string
	 */
	private static String convertToHex(String nullval)
	{
		// Rewrites a NULLVAL or CONST value as a hex literal. The checks run in this order: the
		// keywords BLANK and ZERO, a binary B'...', a character C'...', any single character, then
		// decimal digits; anything else is wrapped as it stands. Because the single-character test
		// comes before the numeric one, "7" is converted as a character, not as the number 7.
		String retVal = nullval;
		if (nullval.equals("BLANK"))
		{ // blank
			retVal = "X'40'";
		}
		else if (nullval.equals("ZERO"))
		{
			retVal = "X'00'";
		}
		else if (nullval.indexOf("B'") == 0)
		{ // binary literal
			// Parses the digits between B' and the closing apostrophe and pads the result to two
			// hex digits. B'101' gives 5, written X'05'; B'11111111' gives X'FF'. A digit other
			// than 0 or 1 makes Integer.parseInt throw NumberFormatException.
			nullval = Integer.toHexString(Integer.parseInt(nullval.substring(2, nullval.length() - 1), 2)).toUpperCase();
			retVal = "X'" + (nullval.length() < 2 ? "0" + nullval : nullval) + "'";
		}
		else if (nullval.indexOf("C'") == 0)
		{ // character literal
			// Only the first character after C' is converted, so a longer character literal keeps
			// just that one character.
			nullval = Utility.getEBCDICValue(nullval.substring(2, 3).charAt(0));
			retVal = "X'" + nullval + "'";
		}
		else if (nullval.length() == 1)
		{
			nullval = Utility.getEBCDICValue(nullval.charAt(0));
			retVal = "X'" + nullval + "'";
		}
		else if (Utility.isStringNumeric(nullval))
		{ // number
			// Decimal input becomes upper-case hex padded to at least two digits: 10 gives X'0A',
			// 300 gives X'12C'.
			nullval = Integer.toHexString(Integer.parseInt(nullval, 10)).toUpperCase();
			retVal = "X'" + (nullval.length() < 2 ? "0" + nullval : nullval) + "'";
		}
		else
		{
			retVal = "X'" + nullval + "'";
		}
		return retVal;
	}

	/**
	 * Add EXTRTN statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the EXTRTN statement
	 */
	private static String addXdfldEXTRTN(String xdfldStmt, LogicalChildModel lchildModel)
	{
		String extrtn = lchildModel.getXfldIndexExitRoutine();
		if (extrtn != null)
		{
			if (Utility.isQuoteNeeded(extrtn))
			{
				extrtn = QUOTE + extrtn + QUOTE;
			}
			xdfldStmt += " EXTRTN " + extrtn;
		}
		return xdfldStmt;
	}

	/**
	 * Gets the xdfld "SRCH" String.
	 *
	 * @param lchildModel
	 *            - the logical child model
	 * @return the xdfld "SRCH" String or empty string
	 */
	public static String getXdfldSRCHString(LogicalChildModel lchildModel)
	{
		String retVal = addXdfldSRCH("", lchildModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(6);
	}

	/**
	 * Add SRCH statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the SRCH statement
	 */
	private static String addXdfldSRCH(String xdfldStmt, LogicalChildModel lchildModel)
	{
		List<String> srchList = lchildModel.getSearch();
		// A null list writes nothing; an empty list writes SRCH() with nothing inside.
		if (srchList != null)
		{
			xdfldStmt += CR + TAB + TAB + "SRCH(";

			Iterator<String> srchIter = srchList.iterator();
			while (srchIter.hasNext())
			{
				String srch = srchIter.next();
				if (Utility.isQuoteNeeded(srch))
				{
					srch = QUOTE + srch + QUOTE;
				}
				xdfldStmt += srch;
				if (srchIter.hasNext())
				{
					xdfldStmt += ",";
				}
			}
			xdfldStmt += ")";
		}
		return xdfldStmt;
	}

	/**
	 * Gets the xdfld "SUBSEQ" String.
	 *
	 * @param lchildModel
	 *            - the logical child model
	 * @return the xdfld "SUBSEQ" String or empty string
	 */
	public static String getXdfldSUBSEQString(LogicalChildModel lchildModel)
	{
		String retVal = addXdfldSUBSEQ("", lchildModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * Add SUBSEQ statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the lchild model
	 * @return the xdfldStmt with the appended string.
	 */
	private static String addXdfldSUBSEQ(String xdfldStmt, LogicalChildModel lchildModel)
	{
		List<String> subseqList = lchildModel.getSubsequence();
		// Same rules as SRCH: null writes nothing, and empty writes SUBSEQ().
		if (subseqList != null)
		{
			xdfldStmt += CR + TAB + TAB + "SUBSEQ(";

			Iterator<String> subseqIter = subseqList.iterator();
			while (subseqIter.hasNext())
			{
				String subseq = subseqIter.next();
				if (Utility.isQuoteNeeded(subseq))
				{
					subseq = QUOTE + subseq + QUOTE;
				}
				xdfldStmt += subseq;
				if (subseqIter.hasNext())
				{
					xdfldStmt += ",";
				}
			}
			xdfldStmt += ")";
		}
		return xdfldStmt;
	}

	/**
	 * Gets the xdfld "DDATA" String.
	 *
	 * @param lchildModel
	 *            - the logical child model
	 * @return the xdfld "DDATA" string or empty string
	 */
	public static String getXdfldDDATAString(LogicalChildModel lchildModel)
	{
		String retVal = addXdfldDDATA("", lchildModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	/**
	 * Add DDATA statement.
	 *
	 * @param xdfldStmt the xdfldStmt
	 * @param lchildModel the logical child model
	 * @return the updated xdfldStmt
	 */
	private static String addXdfldDDATA(String xdfldStmt, LogicalChildModel lchildModel)
	{
		List<String> ddataList = lchildModel.getDuplicateData();
		// Same rules as SRCH: null writes nothing, and empty writes DDATA().
		if (ddataList != null)
		{
			xdfldStmt += CR + TAB + TAB + "DDATA(";

			Iterator<String> ddataIter = ddataList.iterator();
			while (ddataIter.hasNext())
			{
				String ddata = ddataIter.next();
				if (Utility.isQuoteNeeded(ddata))
				{
					ddata = QUOTE + ddata + QUOTE;
				}
				xdfldStmt += ddata;
				if (ddataIter.hasNext())
				{
					xdfldStmt += ",";
				}
			}
			xdfldStmt += ")";
		}
		return xdfldStmt;
	}

	/**
	 * Add CONST statement.
	 *
	 * @param xdfldStmt the xdfldStmt
	 * @param lchildModel the logical child model
	 * @return the updated xdfldStmt
	 */
	private static String addXdfldCONST(String xdfldStmt, LogicalChildModel lchildModel)
	{
		String xdfldconst = lchildModel.getXfldConst();
		if (xdfldconst != null)
		{
			// Same pass-through rule as NULLVAL.
			if (xdfldconst.indexOf("X'") == -1)
			{
				xdfldconst = convertToHex(xdfldconst);
			}
			xdfldStmt += " CONST " + xdfldconst;
		}
		return xdfldStmt;

	}

	/**
	 * Add the XDFLD name statement.
	 *
	 * @param xdfldStmt the xdfld statement
	 * @param lchildModel the logical child model
	 * @return the updated xdfldStmt
	 */
	private static String addXdfldNAME(String xdfldStmt, LogicalChildModel lchildModel)
	{

		String name = lchildModel.getXdfldName();
		String internalName = lchildModel.getXdfldImsName();

		// there may be no external name
		if (name == null || name.isEmpty())
		{
			name = internalName;
		}

		// With neither an external nor an IMS name, no XDFLD text is written at all.
		if (name != null)
		{
			if (Utility.isQuoteNeeded(name))
			{
				name = QUOTE + name + QUOTE;
			}

			xdfldStmt += "XDFLD " + name;

			if (internalName != null && !internalName.equals(name))
			{
				xdfldStmt += " INTERNALNAME " + internalName;
			}
		}

		return xdfldStmt;
	}

	/**
	 * Add SEGMENT statement.
	 *
	 * @param xdfldStmt the xdfldStmt
	 * @param lchildModel the logical child model
	 * @return the updated xdfldStmt
	 */
	private static String addXdfldSEGMENT(String xdfldStmt, LogicalChildModel lchildModel)
	{

		String segment = lchildModel.getXfldSourceSegment();
		if (segment != null)
		{
			if (Utility.isQuoteNeeded(segment))
			{
				segment = QUOTE + segment + QUOTE;
			}
			xdfldStmt += " SEGMENT " + segment;
		}
		return xdfldStmt;
	}

	/**
	 * Gets the secIndexDBDs String.
	 *
	 * @param lchildModel
	 *            - the logical child model
	 * @return the secIndexDBDs String or empty string
	 */
	public static String getFPLchildNAME(LogicalChildModel lchildModel)
	{
		String retVal = addFPLchildNAME("", lchildModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * Add secondary index database names to LCHILD
	 *
	 * @param lchildStmt the logical child statement
	 * @param lchildModel the logical child model
	 * @return the logical child statement
	 */
	private static String addFPLchildNAME(String lchildStmt, LogicalChildModel lchildModel)
	{
		List<String> indexDbnames = lchildModel.getDedbSecondIxDbdNames();
		if (indexDbnames != null)
		{
			Iterator<String> iter = indexDbnames.iterator();
			if (iter.hasNext())
			{
				// The LCHILD line ends in CR + TAB + TAB, so its last character is a space and the
				// clause continues on that indented line. Otherwise the clause starts a new
				// indented line.
				String spacing = CR + TAB + TAB; // put new line if necessary

				// check last character
				if (lchildStmt.isEmpty() || lchildStmt.charAt(lchildStmt.length() - 1) == ' ')
				{ // space
					spacing = "";
				}
				lchildStmt += spacing + "FPINDEX(";
				while (iter.hasNext())
				{
					String dbname = iter.next();
					lchildStmt += dbname;
					if (iter.hasNext())
					{
						lchildStmt += ",";
					}
				}
				lchildStmt += ")";
			}
		}
		return lchildStmt;
	}

	/**
	 * Add comments to logical child
	 *
	 * @param lchildStmt - statement for the logical child
	 * @param lchildModel - the logical child model
	 * @return the logical child statement
	 */
	private static String addLchildRemarks(String lchildStmt, LogicalChildModel lchildModel)
	{

		if (generateComments)
		{
			// This is an else-if, so a model is queued once. addLChildRemarks later writes both
			// the LCHILD and the XDFLD comment from that single entry.
			String comments = lchildModel.getLchildRemarks();
			if (comments != null && !comments.isEmpty())
			{
				lchildWithRemarks.add(lchildModel);
			}
			else if (lchildModel.getXdfld() != null)
			{
				comments = lchildModel.getXdfldRemarks();
				if (comments != null && !comments.isEmpty())
				{
					lchildWithRemarks.add(lchildModel);
				}
			}
		}
		return lchildStmt;
	}

	/**
	 * adds rules for logical child relation
	 *
	 * @param lchildStmt - statement for the logical child.
	 * @param lchildModel - logical child model
	 * @return String the logical child statement
	 */
	private static String addLchildRULES(String lchildStmt, LogicalChildModel lchildModel)
	{
		DBDConstants rules = lchildModel.getRules();
		if (rules != null)
		{
			String padding = CR + TAB + TAB;
			// Only LAST, FIRST and HERE write a clause; other values are dropped.
			if (rules == DBDConstants.LAST)
			{
				lchildStmt += padding + "AMBIGUOUS INSERT LAST";
			}
			else if (rules == DBDConstants.FIRST)
			{
				lchildStmt += padding + "AMBIGUOUS INSERT FIRST";
			}
			else if (rules == DBDConstants.HERE)
			{
				lchildStmt += padding + "AMBIGUOUS INSERT HERE";
			}
		}
		return lchildStmt;
	}

	/**
	 * Add a pair constraint to a twin logical child relationship.
	 *
	 * @param lchildStmt - the statement for the logical child
	 * @param lchildModel - the logical child model
	 * @return String the logical child statement
	 */
	private static String addLchildPAIR(String lchildStmt, LogicalChildModel lchildModel)
	{
		String pair = lchildModel.getPair();
		if (pair != null)
		{
			lchildStmt += CR + TAB + TAB + "PAIR " + pair;
		}
		return lchildStmt;
	}

	/**
	 * Adds the secondary index field name for the logical child relationship.
	 *
	 * @param lchildStmt - the logical child statement
	 * @param lchildModel - the logical child model
	 * @return the logical statement
	 */
	private static String addLchildINDEX(String lchildStmt, LogicalChildModel lchildModel)
	{
		String index = lchildModel.getIndex();
		if (index != null)
		{
			if (Utility.isQuoteNeeded(index))
			{
				index = QUOTE + index + QUOTE;
			}

			// lchildStmt is never empty on this path because addLchildNAME always writes first;
			// charAt would throw on an empty string.
			String spacing = CR + TAB + TAB; // put new line if necessary

			// check the last character
			if (lchildStmt.charAt(lchildStmt.length() - 1) == ' ')
			{ // space
				spacing = "";
			}
			lchildStmt += spacing + "INDEXFIELD " + index;
		}
		return lchildStmt;
	}

	/**
	 * Adds the RKSIZE clause.
	 *
	 * @param lchildStmt - the logical child statement
	 * @param lchildModel - the logical child model
	 * @return the logical statement
	 */
	private static String addLchildRKSIZE(String lchildStmt, LogicalChildModel lchildModel)
	{
		Integer rksize = lchildModel.getRootKeySize();
		if (rksize != null)
		{
			String spacing = CR + TAB + TAB; // put new line if necessary

			// check the last character
			if (lchildStmt.charAt(lchildStmt.length() - 1) == ' ')
			{ // space
				spacing = "";
			}
			lchildStmt += spacing + "RKSIZE " + rksize;
		}
		return lchildStmt;
	}

	/**
	 * Adds the logical child pointer.
	 *
	 * @param lchildStmt - logical child statement
	 * @param lchildModel - logical child model
	 * @param segmentModel the segment model
	 * @return String the logical statement
	 */
	private static String addLchildPOINTER(String lchildStmt, LogicalChildModel lchildModel, SegmentModel segmentModel)
	{
		DBDConstants pointer = lchildModel.getPointer();
		if (pointer != null)
		{
			// The pointer text follows the LCHILD line directly, with no keyword. SNGL, DBLE, INDX
			// and SYMB are spelled out; any other constant is written under its enum name.
			String ptrString = pointer.name();
			if (pointer == DBDConstants.SNGL)
			{
				ptrString = "SINGLE";
			}
			else if (pointer == DBDConstants.DBLE)
			{
				ptrString = "DOUBLE";
			}
			else if (pointer == DBDConstants.INDX)
			{
				ptrString = "INDEX";
			}
			else if (pointer == DBDConstants.SYMB)
			{
				ptrString = "SYMBOL";
			}
			lchildStmt += ptrString;
		}
		return lchildStmt;
	}

	/**
	 * Gets the lchild "NAME" String.
	 *
	 * @param lchildModel
	 *            - the logical child model
	 * @return the lchild "NAME" String or empty string
	 */
	public static String getLchildNAME(LogicalChildModel lchildModel)
	{
		String retVal = addLchildNAME("", lchildModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	private static String addLchildNAME(String lchildStmt, LogicalChildModel lchildModel)
	{
		String name = lchildModel.getName();

		if (Utility.isQuoteNeeded(name))
		{
			name = QUOTE + name + QUOTE;
		}

		// With a database name the child is qualified, as in DB2.SEG. The trailing CR + TAB + TAB
		// indents the clauses that follow.
		String dbname = lchildModel.getDbd();
		if (dbname == null) {
			lchildStmt += "LCHILD " + name;
		}
		else
		{
			lchildStmt += "LCHILD " + dbname + "." + name;
		}
		lchildStmt += CR + TAB + TAB;

		return lchildStmt;
	}

	/**
	 * Adds the external field name.
	 *
	 * @param fieldStmt the field statement
	 * @param fieldModel the field model
	 * @param mapPadding the map padding
	 * @return updated fieldStmt
	 */
	private static String addFieldNAME(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		String externalName = fieldModel.getName();
		if (externalName == null || externalName.isEmpty())
		{
			externalName = fieldModel.getImsName();
		}

		if (Utility.isQuoteNeeded(externalName))
		{
			externalName = QUOTE + externalName + QUOTE;
		}

		fieldStmt += mapPadding + externalName;

		return fieldStmt;
	}

	private static String addFieldInternalNAME(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		DBDConstants dataType = fieldModel.getPhysicalOrAppDataType();
		// System-related fields always get INTERNALNAME. Other fields get it only when they are
		// not arrays, have no parent field, are at most 255 bytes and have an explicit start. For
		// those other fields, getPhysicalOrAppDataType must be non-null.
		if (fieldModel.isSysRelField() || (
		// if not array type, no parent field, at most 255 bytes and a start position, add internalname
		(!dataType.equals(DBDConstants.ARRAY)) && (fieldModel.getParentField() == null)
		        && (fieldModel.getBytes() <= 255) && (fieldModel.getStartPos() > 0)))
		{
			String internalName = fieldModel.getImsName();
			if (internalName != null && !internalName.isEmpty())
			{
				if (Utility.isQuoteNeeded(internalName))
				{
					internalName = QUOTE + internalName + QUOTE;
				}
				fieldStmt += CR + TAB + TAB + mapPadding + "INTERNALNAME " + internalName;
			}
		}
		return fieldStmt;
	}

	private static String addFieldKEY(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		// Any sequence type marks the key; M, for multiple, adds NON UNIQUE.
		DBDConstants keyType = fieldModel.getSeqType();
		if (keyType != null)
		{
			fieldStmt += CR + TAB + TAB + mapPadding + "PRIMARY KEY";
			if (keyType == DBDConstants.M)
			{ // if it is MULTIPLE
				fieldStmt += " NON UNIQUE";
			}
		}
		return fieldStmt;
	}

	private static String addFieldRemarks(String segmStmt)
	{ // used to add comments to database.
		if (generateComments && fieldsWithRemarks != null)
		{
			Iterator<FieldModel> fieldIterator = fieldsWithRemarks.iterator();
			while (fieldIterator.hasNext())
			{
				FieldModel fieldModel = fieldIterator
				        .next();
				String comments = fieldModel.getRemarks();
				if (comments != null && !comments.isEmpty())
				{
					SegmentModel segmentModel = fieldModel.getSegmentModel();
					String segmentName = segmentModel.getName();
					if (Utility.isQuoteNeeded(segmentName))
					{
						segmentName = QUOTE + segmentName + QUOTE;
					}

					String fieldName = fieldModel.getName();
					if (Utility.isQuoteNeeded(fieldName))
					{
						fieldName = QUOTE + fieldName + QUOTE;
					}
					// These comments end in ';', so wrapStmt adds no END. Each field comment names
					// the field's own segment.
					comments = "COMMENT ON COLUMN " + segmentName + "." + fieldName + " IN "
					        + segmentModel.getDbdName() + " IS "
					        + CR + TAB + remarksHelper(comments) + ";";
					segmStmt += wrapStmt(comments);
				}
			}
		}
		if (generateComments && caseFieldsWithRemarks != null)
		{
			Iterator<Object[]> fieldIterator = caseFieldsWithRemarks.iterator();
			while (fieldIterator.hasNext())
			{
				Object[] currentField = fieldIterator
				        .next();
				FieldModel fieldModel = (FieldModel) currentField[0];
				MappingModel mappingModel = (MappingModel) currentField[1];
				MappingCaseModel caseModel = (MappingCaseModel) currentField[2];
				SegmentModel segmentModel = (SegmentModel) currentField[3];

				String dbdName = segmentModel.getDbdName();

				String segmentName = segmentModel.getName();
				String mapName = mappingModel.getName();
				String caseName = caseModel.getName();

				String comments = fieldModel.getRemarks();
				if (comments != null && !comments.isEmpty())
				{

					if (Utility.isQuoteNeeded(segmentName))
					{
						segmentName = QUOTE + segmentName + QUOTE;
					}

					String fieldName = fieldModel.getName();
					if (Utility.isQuoteNeeded(fieldName))
					{
						fieldName = QUOTE + fieldName + QUOTE;
					}

					// The column is named segment.map.case.field.
					comments = "COMMENT ON COLUMN " + segmentName + "." + mapName + "."
					        + caseName + "." + fieldName + " IN " + dbdName + " IS "
					        + CR + TAB + remarksHelper(comments) + ";";
					segmStmt += wrapStmt(comments);
				}
			}
		}
		return segmStmt;
	}

	private static String addLChildRemarks(String segmStmt, SegmentModel segmentModel)
	{ // used to add comments to
		// database.

		if (generateComments && lchildWithRemarks != null)
		{
			Iterator<LogicalChildModel> fieldIterator = lchildWithRemarks.iterator();
			while (fieldIterator.hasNext())
			{
				LogicalChildModel lchildModel = fieldIterator.next();

				String comments = lchildModel.getLchildRemarks();
				if (comments != null && !comments.isEmpty())
				{
					String segmentName = segmentModel.getName();
					if (Utility.isQuoteNeeded(segmentName))
					{
						segmentName = QUOTE + segmentName + QUOTE;
					}

					String fieldName = lchildModel.getName();

					if (Utility.isQuoteNeeded(fieldName))
					{
						fieldName = QUOTE + fieldName + QUOTE;
					}
					comments = "COMMENT ON LCHILD " + segmentName + "." + fieldName + " IN "
					        + segmentModel.getDbdName() + " IS "
					        + CR + TAB + remarksHelper(comments) + ";";
					segmStmt += wrapStmt(comments);
				}
				// XDFLD remarks are checked independently of LCHILD remarks, matching the single
				// entry queued by addLchildRemarks.
				if (lchildModel.getXdfld() != null)
				{
					comments = lchildModel.getXdfldRemarks();

					if (comments != null && !comments.isEmpty())
					{
						String segmentName = segmentModel.getName();
						if (Utility.isQuoteNeeded(segmentName))
						{
							segmentName = QUOTE + segmentName + QUOTE;
						}

						String lchildName = lchildModel.getName();
						if (Utility.isQuoteNeeded(lchildName))
						{
							lchildName = QUOTE + lchildName + QUOTE;
						}

						String fieldName = lchildModel.getXdfldName();
						if (fieldName == null || fieldName.isEmpty())
						{
							fieldName = lchildModel.getXdfldImsName();
						}
						if (Utility.isQuoteNeeded(fieldName))
						{
							fieldName = QUOTE + fieldName + QUOTE;
						}

						comments = "COMMENT ON XDFLD " + segmentName + "." + lchildName + "." + fieldName
						        + " IN " + segmentModel.getDbdName() + " IS "
						        + CR + TAB + remarksHelper(comments) + ";";
						segmStmt += wrapStmt(comments);
					}
				}
			}
		}
		return segmStmt;
	}

	private static String addMapRemarks(String segmStmt, SegmentModel segmentModel)
	{ // used to add comments to database.
		if (generateComments && mapsWithRemarks != null)
		{
			Iterator<MappingModel> mappingIterator = mapsWithRemarks.iterator();
			while (mappingIterator.hasNext())
			{
				MappingModel mappingModel = mappingIterator
				        .next();
				String comments = mappingModel.getRemarks();
				if (comments != null && !comments.isEmpty())
				{
					String segmentName = segmentModel.getName();
					String mappingName = mappingModel.getName();
					if (Utility.isQuoteNeeded(segmentName))
					{
						segmentName = QUOTE + segmentName + QUOTE;
					}
					if (Utility.isQuoteNeeded(mappingName))
					{
						mappingName = QUOTE + mappingName + QUOTE;
					}
					comments = "COMMENT ON MAP " + segmentName + "." + mappingName + " IN "
					        + segmentModel.getDbdName() + " IS "
					        + CR + TAB + remarksHelper(comments) + ";";
					segmStmt += wrapStmt(comments);
				}
				// Case remarks are written right after their map's comment. They are looked up by
				// the unquoted map name recorded in genDFSCASEStmts.
				segmStmt = addCaseRemarks(segmStmt, segmentModel, mappingModel.getName());
			}
		}
		return segmStmt;
	}

	/**
	 * Add case comments to the database
	 *
	 * @param segmStmt the SQL statement for the table
	 * @param segmentModel the segment model
	 * @param mappingName the mapping name
	 * @return the segment statement
	 */
	private static String addCaseRemarks(String segmStmt, SegmentModel segmentModel, String mappingName)
	{ // used to add comments to
		// database.
		if (generateComments && casesWithRemarks != null)
		{
			Iterator<Object[]> mappingCaseIterator = casesWithRemarks.iterator();
			while (mappingCaseIterator.hasNext())
			{
				Object[] currentObject = mappingCaseIterator
				        .next();
				String currentMappingName = (String) currentObject[0];
				if (mappingName.equals(currentMappingName))
				{
					MappingCaseModel mappingCaseModel = (MappingCaseModel) currentObject[1];
					String comments = mappingCaseModel.getRemarks();
					if (comments != null && !comments.isEmpty())
					{
						String segmentName = segmentModel.getName();
						String mappingCaseName = mappingCaseModel.getName();
						String quotedMappingName = mappingName;

						if (Utility.isQuoteNeeded(segmentName))
						{
							segmentName = QUOTE + segmentName + QUOTE;
						}
						if (Utility.isQuoteNeeded(quotedMappingName))
						{
							quotedMappingName = QUOTE + quotedMappingName + QUOTE;
						}
						if (Utility.isQuoteNeeded(mappingCaseName))
						{
							mappingCaseName = QUOTE + mappingCaseName + QUOTE;
						}
						comments = "COMMENT ON CASE " + segmentName + "." + quotedMappingName
						        + "." + mappingCaseName + " IN "
						        + segmentModel.getDbdName() + " IS "
						        + CR + TAB + remarksHelper(comments) + ";";
						segmStmt += wrapStmt(comments);
					}
				}
			}
		}
		return segmStmt;
	}

	/**
	 * Add field redefines
	 *
	 * @param fieldStmt the field statement
	 * @param fieldModel the field model
	 * @param mapPadding the map padding
	 * @return the field statement
	 */
	private static String addRedefines(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		String redefinesName = fieldModel.getRedefines();
		if (redefinesName != null)
		{
			if (Utility.isQuoteNeeded(redefinesName))
			{
				redefinesName = QUOTE + redefinesName + QUOTE;
			}
			fieldStmt += CR + TAB + TAB + mapPadding + "REDEFINES " + redefinesName;
		}
		return fieldStmt;
	}

	private static String addFieldParent(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		FieldModel parentField = fieldModel.getParentField();
		if (parentField != null)
		{
			String parentName = parentField.getName();
			if (Utility.isQuoteNeeded(parentName))
			{
				parentName = QUOTE + parentName + QUOTE;
			}
			fieldStmt += CR + TAB + TAB + mapPadding + "IN " + parentName;
		}
		return fieldStmt;
	}

	/**
	 * Adds the min/max occurs depends on.
	 *
	 * @param fieldStmt the field statement
	 * @param fieldModel the field model
	 * @param mapPadding the map padding
	 * @return the field statement
	 */
	private static String addMinMaxOccursDependsOn(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{
		DBDConstants dataType = fieldModel.getAppDatatype();
		// Only ARRAY fields get these clauses. MINOCCURS and MAXOCCURS share one line, as in
		// MINOCCURS 1 MAXOCCURS 10; DEPENDSON goes on its own line one level deeper.
		if (dataType == DBDConstants.ARRAY)
		{ // array if minOcc or max occ exist
			String padding = "";
			Integer minOccurs = fieldModel.getMinOccurs();
			if (minOccurs != null)
			{
				fieldStmt += CR + TAB + TAB + mapPadding;
				fieldStmt += "MINOCCURS " + minOccurs.toString();
				padding = " "; // to connect minoccurs and maxoccurs once one is added
			}
			Integer maxOccurs = fieldModel.getMaxOccurs();
			if (maxOccurs != null)
			{
				if (padding.isEmpty())
				{ // if not connected
					fieldStmt += CR + TAB + TAB + mapPadding;
				}
				fieldStmt += padding + "MAXOCCURS " + maxOccurs.toString();
				padding = " "; // to connect minoccurs and maxoccurs once one is added
			}
			String dependsOnField = fieldModel.getDependsOn();
			if (dependsOnField != null && !dependsOnField.isEmpty())
			{
				fieldStmt += CR + TAB + TAB + TAB + mapPadding + "DEPENDSON " + dependsOnField;
			}
		}
		return fieldStmt;
	}

	/**
	 * adds SQL data type
	 *
	 * @param fieldStmt the field statement
	 * @param fieldModel the field model
	 * @return the field statement
	 */
	private static String addFieldDataTYPE(String fieldStmt, FieldModel fieldModel)
	{

		DBDConstants dataType = fieldModel.getAppDatatype();

		// A system-related field with no application type is written as CHAR.
		if (dataType == null && fieldModel.isSysRelField())
		{
			// system related fields without an application data type default to CHAR
			dataType = DBDConstants.CHAR;
		}
		if (dataType != null)
		{
			String dataTypeStr = dataType.value();
			if (dataType == DBDConstants.DECIMAL)
			{ // if it is a decimal data type
				Integer precision = fieldModel.getPrecision();
				Integer scale = fieldModel.getScale();
				// DECIMAL needs both precision and scale; if either is missing, the BINARY type
				// name is written. With precision 7 and scale 2 the type name is followed by (7,2)
				// and a space, and addFieldBYTES detects that space.
				if (precision == null || scale == null)
				{
					dataTypeStr = DBDConstants.BINARY.value();
				} else
				{
					// else, decimal in SQL file consists of scale and precision
					dataTypeStr += "(";
					if (precision != null)
						dataTypeStr += precision;
					dataTypeStr += ",";
					if (scale != null)
						dataTypeStr += scale;
					dataTypeStr += ") ";
				}
			}
			fieldStmt = fieldStmt + " " + dataTypeStr;
		}
		return fieldStmt;
	}

	private static String addFieldTYPE(String fieldStmt, FieldModel fieldModel, String mapPadding)
	{

		DBDConstants type = fieldModel.getImsDatatype();
		if (type != null)
		{ // if type is defined
			fieldStmt += CR + TAB + TAB + mapPadding + "TYPE " + type;
		}
		return fieldStmt;
	}

	private static String addFieldSTART(String fieldStmt, FieldModel fieldModel, SegmentModel segmentModel, String mapPadding)
	{

		int startPos = fieldModel.getStartPos();
		String startAfterField = fieldModel.getStartAfter();
		int relativeStartPos = fieldModel.getRelativeStart();
		String padding = CR + TAB + TAB;

		// Only one start clause is written, in the order of precedence START, STARTAFTER,
		// RELSTART. Zero or negative positions count as unset.
		if (startPos > 0)
		{ // if start is defined
			fieldStmt += padding + mapPadding + "START " + Integer.toString((startPos));
		}
		else if (startAfterField != null && !startAfterField.isEmpty())
		{ // if startAfter is defined
			fieldStmt += padding + mapPadding + "STARTAFTER " + startAfterField;
		}
		else if (relativeStartPos > 0)
		{ // if relative start pos is defined
			fieldStmt += padding + mapPadding + "RELSTART " + Integer.toString(relativeStartPos);
		}
		return fieldStmt;
	}

	/**
	 * Adds the field bytes. CHAR fields get a length, fixed-size numeric types get no bytes.
	 *
	 * @param fieldStmt the field statement
	 * @param fieldModel the field model
	 * @param segmentModel the segment model
	 * @return the string
	 */
	private static String addFieldBYTES(String fieldStmt, FieldModel fieldModel, SegmentModel segmentModel)
	{
		int bytes = fieldModel.getBytes();
		int maxBytes = fieldModel.getMaxBytes();
		// The last character written so far decides whether a leading space is needed. After (7,2)
		// and its trailing space, no extra space is added.
		char padding = fieldStmt.charAt(fieldStmt.length() - 1);
		if (bytes > 0)
		{
			// CHAR gets its length in parentheses right after the type name, as in CHAR(10). The
			// numeric types listed next imply their size and get no length. Anything else gets
			// BYTES n, or MAXBYTES n when bytes is not positive.
			if (fieldModel.getAppDatatype() == DBDConstants.CHAR)
			{
				fieldStmt += "(" + Integer.toString((bytes)) + ")";
			}
			else if (fieldModel.getAppDatatype() == DBDConstants.BIT
			        || fieldModel.getAppDatatype() == DBDConstants.BYTE
			        || fieldModel.getAppDatatype() == DBDConstants.UBYTE
			        || fieldModel.getAppDatatype() == DBDConstants.SHORT
			        || fieldModel.getAppDatatype() == DBDConstants.USHORT
			        || fieldModel.getAppDatatype() == DBDConstants.INT
			        || fieldModel.getAppDatatype() == DBDConstants.UINT
			        || fieldModel.getAppDatatype() == DBDConstants.LONG
			        || fieldModel.getAppDatatype() == DBDConstants.ULONG
			        || fieldModel.getAppDatatype() == DBDConstants.FLOAT
			        || fieldModel.getAppDatatype() == DBDConstants.DOUBLE)
			{
				// determined bytes with appdatatype
				// do not need bytes
			}
			else
			{

				// check what the next line needs/use
				if (padding == ' ' || padding == '\t')
					fieldStmt += "BYTES " + Integer.toString((bytes));
				else
					fieldStmt += " BYTES " + Integer.toString((bytes));
			}
		}
		else if (maxBytes > 0)
		{
			if (padding == ' ' || padding == '\t')
			{
				fieldStmt += "MAXBYTES " + Integer.toString((maxBytes));
			}
			else
				fieldStmt += " MAXBYTES " + Integer.toString((maxBytes));
		}
		return fieldStmt;
	}

	/**
	 * Gets the SSPTR string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the SSPTR string or empty string
	 */
	public static String getSSPTRString(SegmentModel segmentModel)
	{
		String retVal = addSSPTR("", segmentModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	private static String addSSPTR(String segmStmt, SegmentModel segmentModel)
	{ // for dedb

		int ssptr = segmentModel.getSsptr();
		// -1 means unset.
		if (ssptr != -1)
		{
			char padding = segmStmt.isEmpty() ? '\0' : segmStmt.charAt(segmStmt.length() - 1);
			if (!(padding == ' ' || padding == '\t'))
				segmStmt += " SSPTR " + Integer.toString(ssptr) + CR + TAB;
			else
				segmStmt += "SSPTR " + Integer.toString(ssptr) + CR + TAB;
		}
		return segmStmt;
	}

	/**
	 * Gets the TYPE string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the TYPE string or empty string
	 */
	public static String getTYPEString(SegmentModel segmentModel)
	{
		String retVal = addTYPE("", segmentModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(6);
	}

	private static String addTYPE(String segmStmt, SegmentModel segmentModel)
	{ // for dedb

		if (segmentModel.getParent() != null)
		{
			// only generate type statement if segment is dependent segment
			String type = segmentModel.getDedbDependentSegmentType();
			if (type != null)
			{
				// Written only for dependent segments; values other than DIR and SEQ produce
				// nothing.
				if (type.equals(DBDConstants.DIR.value()))
				{ // if it is DIRECT
					segmStmt += "DIRECT DEPENDENT" + CR + TAB;
				}
				else if (type.equals(DBDConstants.SEQ.value()))
				{ // else, sequential
					segmStmt += "SEQUENTIAL DEPENDENT" + CR + TAB;
				}
			}
		}
		return segmStmt;
	}

	/**
	 * Gets the DSGROUP string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the DSGROUP string or empty string
	 */
	public static String getDSGROUPString(SegmentModel segmentModel)
	{
		String retVal = addDSGROUP("", segmentModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(9);
	}

	/**
	 * n/a for DEDB and INDEX
	 *
	 * @param segmStmt the segment statement
	 * @param segmentModel the segment model
	 * @return String the segment statement
	 */
	private static String addDSGROUP(String segmStmt, SegmentModel segmentModel)
	{
		String dsgroup = segmentModel.getDsgroup();
		if (dsgroup != null)
		{
			segmStmt += "DSGROUP " + dsgroup + CR + TAB;
		}
		return segmStmt;

	}

	/**
	 * Gets the COMPRTN string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the COMPRTN string or empty string
	 */
	public static String getCOMPRTNString(SegmentModel segmentModel)
	{
		String retVal = addCOMPRTN("", segmentModel, segmentModel.getDbdModel().getAccessType());
		// Drops the 9-character "EDITPROC " prefix, leaving for example "(RTN WITH DATA)" followed
		// by CR + TAB.
		return (retVal.isEmpty()) ? "" : retVal.substring(9);
	}

	/**
	 * adds the configuration for the segment compression routine
	 *
	 * @param segmStmt - statement for the segment
	 * @param segmentModel - segment model
	 * @param dbdAccessType - type of access
	 * @return the String new statement for segment
	 */
	private static String addCOMPRTN(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		if (dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM
		        || dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM)
		{
			// modify defaults to DATA, and INIT is written only for Y. A max-bytes value of "-1"
			// counts as unset, and PAD is considered only when max bytes is written. Routine R
			// with modify unset, init Y, max 100 and pad Y gives EDITPROC (R WITH DATA INIT 100
			// PAD).
			if (segmentModel.getComprtnRoutineName() != null)
			{

				segmStmt += "EDITPROC (" + segmentModel.getComprtnRoutineName() + " WITH ";
				String modify = segmentModel.getComprtnModify();
				if (modify != null)
				{ // 'modify' defined
					segmStmt += modify;
				}
				else
				{ // modify defaults to DATA
					segmStmt += "DATA";
				}
				DBDConstants init = segmentModel.getComprtnInit();
				if (init != null)
				{ // 'init' defined
					if (init == DBDConstants.Y)
					{ // bit
						segmStmt += " INIT";
					}
				}
				String maxBytesNum = segmentModel.getComprtnMaxBytesNumber();
				if (maxBytesNum != null && !maxBytesNum.equals("-1"))
				{ // maxBytes
					// defined
					segmStmt += " " + maxBytesNum;
					DBDConstants pad = segmentModel.getComprtnMaxBytesPad();
					if (pad != null)
					{ // 'pad' defined
						if (pad == DBDConstants.Y)
						{ // bit
							segmStmt += " PAD";
						}
					}
				}
				segmStmt += ")" + CR + TAB;
			}
		}
		else if (dbdAccessType == DBDConstants.DEDB)
		{ // DEDB
			if (segmentModel.getComprtnRoutineName() != null)
			{
				segmStmt += "EDITPROC (" + segmentModel.getComprtnRoutineName();
				DBDConstants init = segmentModel.getDedbComprtnInit();
				DBDConstants data = segmentModel.getDedbComprtnData();
				// WITH appears once. Data and init both Y give WITH DATA INIT; only init Y gives
				// WITH INIT; neither Y gives EDITPROC (R).
				if (init != null && data != null)
				{ // both defined
					boolean withAdded = false;
					if (data == DBDConstants.Y)
					{ // bit
						segmStmt += " WITH DATA";
						withAdded = true;
					}
					if (init == DBDConstants.Y)
					{ // bit
						segmStmt += (!withAdded ? " WITH " : " ") + "INIT";
					}
				}
				else if (init != null)
				{ // init defined
					if (init == DBDConstants.Y)
					{ // bit
						segmStmt += " WITH INIT";
					}
				}
				else if (data != null)
				{ // data defined
					if (data == DBDConstants.Y)
					{ // bit
						segmStmt += " WITH DATA";
					}
				}
				segmStmt += ")" + CR + TAB;
			}
		}
		return segmStmt;
	}

	/**
	 * Gets the RULES string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the RULES string or empty string
	 */
	public static String getRULESString(SegmentModel segmentModel)
	{
		String retVal = addRULES("", segmentModel, segmentModel.getDbdModel().getAccessType());
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	/**
	 * gets all rules and adds them to the segment statement
	 *
	 * @param segmStmt - current statement for the segment
	 * @param segmentModel - segment model
	 * @param dbdAccessType - current type of database access
	 * @return the segment statement
	 */
	private static String addRULES(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		if (dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM
		        || dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM)
		{

			String insertRule = segmentModel.getInsertionRule();
			String insertLocation = segmentModel.getInsertionLocation();
			// The first letter of each rule selects the keyword, and an unknown letter falls to
			// PHYSICAL. With only a location set, the insert rule is LOGICAL. Insert "P" and
			// delete "V" with no location give INSERT PHYSICAL DELETE VIRTUAL, then AMBIGUOUS
			// INSERT LAST on the next line.
			if (insertRule != null || insertLocation != null)
			{ // defined
				segmStmt += "INSERT ";
				if (insertRule != null)
				{
					if (insertRule.startsWith("V"))
					{ // virtual
						insertRule = "VIRTUAL";
					}
					else if (insertRule.startsWith("L"))
					{ // logical
						insertRule = "LOGICAL";
					}
					else
					{ // must be PHYSICAL
						insertRule = "PHYSICAL";
					}
				}
				else
					insertRule = "LOGICAL";
				segmStmt += insertRule;
				String deleteRule = segmentModel.getDeletionRule();
				if (deleteRule != null)
				{
					segmStmt += " DELETE ";
					if (deleteRule.startsWith("V"))
					{ // virtual
						deleteRule = "VIRTUAL";
					}
					else if (deleteRule.startsWith("L"))
					{ // logical
						deleteRule = "LOGICAL";
					}
					else if (deleteRule.startsWith("B"))
					{ // bidirectional
						deleteRule = "BIDIRECTIONAL";
					}
					else
					{ // must be PHYSICAL
						deleteRule = "PHYSICAL";
					}
					segmStmt += deleteRule;
				}
				String replaceRule = segmentModel.getReplacementRule();
				if (replaceRule != null)
				{
					segmStmt += " REPLACE ";
					if (replaceRule.startsWith("V"))
					{ // virtual
						replaceRule = "VIRTUAL";
					}
					else if (replaceRule.startsWith("L"))
					{ // logical
						replaceRule = "LOGICAL";
					}
					else
					{ // must be PHYSICAL
						replaceRule = "PHYSICAL";
					}
					segmStmt += replaceRule;
				}
				segmStmt += CR + TAB;
				if (insertLocation != null)
				{ // location defined
					segmStmt += "AMBIGUOUS INSERT " + insertLocation;
				}
				else
				{ // just add a default one to be safe
					segmStmt += "AMBIGUOUS INSERT LAST";
				}
				segmStmt += CR + TAB;
			}
		}
		else if (dbdAccessType == DBDConstants.DEDB)
		{ // for DEDB
			String insertLocation = segmentModel.getInsertionLocation();
			if (insertLocation != null)
			{ // location defined
				segmStmt += "AMBIGUOUS INSERT " + insertLocation + CR + TAB;
			}
			else
			{ // default is here
				// With no explicit location, SEQ dependents default to FIRST and DIR or unset
				// types to HERE. Any other type writes nothing.
				String dedbSegmentType = segmentModel.getDedbDependentSegmentType();
				if (dedbSegmentType != null && !dedbSegmentType.equals("DIR"))
				{
					if (dedbSegmentType.equals("SEQ"))
					{ // Sequential
						segmStmt += "AMBIGUOUS INSERT FIRST" + CR + TAB;
					}
				}
				else
				{ // Direct or not defined
					segmStmt += "AMBIGUOUS INSERT HERE" + CR + TAB;
				}
			}
		}
		return segmStmt;
	}

	/**
	 * Gets the POINTER string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the POINTER string or empty string
	 */
	public static String getPOINTERString(SegmentModel segmentModel)
	{
		String retVal = addPOINTER("", segmentModel, segmentModel.getDbdModel().getAccessType());
		return (retVal.isEmpty()) ? "" : retVal.substring(9);
	}

	/**
	 * Add all pointers to the segment
	 *
	 * @param segmStmt - current statement for the segment
	 * @param segmentModel - segment model
	 * @param dbdAccessType - type of database access
	 * @return the segment statement
	 */
	private static String addPOINTER(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		DBDConstants physPtr = segmentModel.getPhysicalPointer();
		DBDConstants logPtr = segmentModel.getLogicalPointer();
		DBDConstants LparntVal = segmentModel.getLparnt();
		DBDConstants CtrVal = segmentModel.getCtr();
		DBDConstants PairedVal = segmentModel.getPaired();

		// firstParm puts a space before every option except the first. Only LPARNT and CTR set
		// gives LPARNTYES CTRYES.
		boolean firstParm = true;

		// The logical pointer and CTR options are written for HDAM, HIDAM, HISAM and SHISAM only;
		// PHDAM and PHIDAM omit them. Other access types write nothing.
		if (dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM)
		{

			if (physPtr != null || logPtr != null
			        || LparntVal == DBDConstants.Y
			        || CtrVal == DBDConstants.Y
			        || PairedVal == DBDConstants.Y)
			{
				if (physPtr != null)
				{ // physically defined
					segmStmt += physPtr;
					firstParm = false;
				}
				if (logPtr != null)
				{ // logically
					if (firstParm)
					{
						segmStmt += logPtr;
						firstParm = false;
					}
					else
					{
						segmStmt += " " + logPtr;
					}
				}
				if (LparntVal == DBDConstants.Y)
				{ // parent
					if (firstParm)
					{
						segmStmt += "LPARNTYES";
						firstParm = false;
					}
					else
					{
						segmStmt += " LPARNTYES";
					}
				}
				if (CtrVal == DBDConstants.Y)
				{ // counter
					if (firstParm)
					{
						segmStmt += "CTRYES";
						firstParm = false;
					}
					else
					{
						segmStmt += " CTRYES";
					}
				}
				if (PairedVal == DBDConstants.Y)
				{ // paired
					if (firstParm)
					{
						segmStmt += "PAIREDYES";
						firstParm = false;
					}
					else
					{
						segmStmt += " PAIREDYES";
					}
				}
				segmStmt += CR + TAB;
			}
		}
		else if (dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM)
		{
			if (physPtr != null
			        || LparntVal == DBDConstants.Y
			        || PairedVal == DBDConstants.Y)
			{
				if (physPtr != null)
				{ // physically defined
					segmStmt += physPtr;
					firstParm = false;
				}
				if (LparntVal == DBDConstants.Y)
				{ // parent
					if (firstParm)
					{
						segmStmt += "LPARNTYES";
						firstParm = false;
					}
					else
					{
						segmStmt += " LPARNTYES";
					}
				}
				if (PairedVal == DBDConstants.Y)
				{ // paired
					if (firstParm)
					{
						segmStmt += "PAIREDYES";
						firstParm = false;
					}
					else
					{
						segmStmt += " PAIREDYES";
						firstParm = false;
					}
				}

				segmStmt += CR + TAB;
			}
		}
		return segmStmt;
	}

	/**
	 * Gets the SOURCE string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the SOURCE string or empty string
	 */
	public static String getSOURCEString(SegmentModel segmentModel)
	{
		String retVal = addSOURCE("", segmentModel, segmentModel.getDbdModel().getAccessType());
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * NOT DEDB - this clause is necessary only for logical databases N/A for INDEX
	 *
	 * @param segmStmt - statement for the segment
	 * @param segmentModel - segment model
	 * @param dbdAccessType - type of access
	 * @return segmStmt - the String for new segment statement
	 */
	private static String addSOURCE(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		if (dbdAccessType == DBDConstants.LOGICAL)
		{ // LOGICAL
			// For LOGICAL the logical child source wins when set, optionally followed by the
			// target parent; otherwise the segment source is used. Y gives DATA, any other
			// non-null value KEY, and null nothing, as in SOURCE(DB1.SEG DATA).
			if (segmentModel.getLogicalChildSourceSegName() == null)
			{ // logical child not defined
				String sourceSegName = segmentModel.getSegmentSourceSegName();
				if (Utility.isQuoteNeeded(sourceSegName))
				{
					sourceSegName = QUOTE + sourceSegName + QUOTE;
				}
				segmStmt += "SOURCE(" + segmentModel.getSegmentSourceDBName() + "." + sourceSegName;
				DBDConstants sourceChildData = segmentModel.getSegmentSourceData();
				if (sourceChildData != null)
				{
					if (sourceChildData == DBDConstants.Y)
					{ // bit
						segmStmt += " DATA";
					}
					else
					{
						segmStmt += " KEY";
					}
				}
				segmStmt += ")" + CR + TAB;
			}
			else
			{ // logical child defined
				String sourceSegName = segmentModel.getLogicalChildSourceSegName();
				if (Utility.isQuoteNeeded(sourceSegName))
				{
					sourceSegName = QUOTE + sourceSegName + QUOTE;
				}
				segmStmt += "SOURCE(" + segmentModel.getLogicalChildSourceDBName() + "." + sourceSegName;
				DBDConstants sourceChildData = segmentModel.getLogicalChildSourceData();
				if (sourceChildData != null)
				{
					if (sourceChildData == DBDConstants.Y)
					{ // bit
						segmStmt += " DATA";
					}
					else
					{
						segmStmt += " KEY";
					}
				}
				// target parent
				String targetParentSegName = segmentModel.getTargetParentSourceSegName();
				if (targetParentSegName != null)
				{ // target parent defined
					if (Utility.isQuoteNeeded(targetParentSegName))
					{
						targetParentSegName = QUOTE + targetParentSegName + QUOTE;
					}
					segmStmt += ", " + segmentModel.getTargetParentSourceDBName() + "." + targetParentSegName;
					DBDConstants targetParentData = segmentModel.getTargetParentSourceData();
					if (targetParentData != null)
					{ // target data defined
						if (targetParentData == DBDConstants.Y)
						{ // bit
							segmStmt += " DATA";
						}
						else
						{
							segmStmt += " KEY";
						}
					}
				}
				segmStmt += ")" + CR + TAB;
			}
		}
		else
		{ // not LOGICAL
			String sourceSegName = segmentModel.getSegmentSourceSegName();
			if (Utility.isQuoteNeeded(sourceSegName))
			{
				sourceSegName = QUOTE + sourceSegName + QUOTE;
			}
			segmStmt += "SOURCE(" + segmentModel.getSegmentSourceDBName() + "." + sourceSegName;
			DBDConstants sourceChildData = segmentModel.getSegmentSourceData();
			if (sourceChildData != null)
			{
				if (sourceChildData == DBDConstants.Y)
				{ // bit
					segmStmt += " DATA";
				}
				else
				{
					segmStmt += " KEY";
				}
			}
			segmStmt += ")" + CR + TAB;
		}
		return segmStmt;
	}

	/**
	 * Gets the FREQ string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the FREQ string or empty string
	 */
	public static String getFREQString(SegmentModel segmentModel)
	{
		String retVal = addFREQ("", segmentModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(5);
	}

	/**
	 * adds the frequency to segment statement
	 *
	 * @param segmStmt - current statement for the segment
	 * @param segmentModel - segment model
	 * @return the segment statement
	 */
	private static String addFREQ(String segmStmt, SegmentModel segmentModel)
	{
		BigDecimal freq = segmentModel.getFreq();
		if (freq != null)
		{ // FREQ defined
			segmStmt += "FREQ " + freq + CR + TAB;
		}
		return segmStmt;
	}

	private static String addBYTES(String segmStmt, SegmentModel segmentModel)
	{
		int maxBytes = segmentModel.getMaxBytes();
		int minBytes = segmentModel.getMinBytes();
		// minBytes -1 means unset, giving MAXBYTES 100, or MAXBYTES 100 MINBYTES 20 when set.
		if (minBytes == -1)
		{ // undefined
			segmStmt += "MAXBYTES " + maxBytes + CR + TAB;
		}
		else
			segmStmt += "MAXBYTES " + maxBytes + " MINBYTES " + minBytes + CR + TAB;
		return segmStmt;
	}

	/**
	 * Gets the PARENT string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the PARENT string or empty string
	 */
	public static String getPARENTString(SegmentModel segmentModel)
	{
		String retVal = addPARENT("", segmentModel, segmentModel.getDbdModel().getAccessType());
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * add the parent portion
	 *
	 * @param segmStmt - the statement for the segment
	 * @param segmentModel - current segment model
	 * @param dbdAccessType - the current database access type
	 * @return String the portion of the segment statement relating to parent
	 */
	private static String addPARENT(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		// Root segments and unlisted access types write nothing, leaving segmStmt as it was passed
		// in.
		if (dbdAccessType == DBDConstants.HSAM
		        || dbdAccessType == DBDConstants.LOGICAL
		        || dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM
		        || dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.PHIDAM
		        || dbdAccessType == DBDConstants.DEDB)
		{

			SegmentModel parent = segmentModel.getParent();
			if (parent != null)
			{
				String parentName = parent.getName();
				if (Utility.isQuoteNeeded(parentName))
				{
					parentName = QUOTE + parentName + QUOTE;
				}
				// POINTER OPTIONS
				String physicalChildPointer = segmentModel.getPhysicalChildPointer();
				// The child pointer option is added only for DEDB and the HD types. "DBLE" gives
				// DOUBLE, and any other value gives SINGLE.
				if (physicalChildPointer != null)
				{
					// Add physical child pointer if database is DEDB,HDAM,HIDAM,PHDAM
					// or PHIDAM
					if (dbdAccessType == DBDConstants.DEDB
					        || dbdAccessType == DBDConstants.HDAM
					        || dbdAccessType == DBDConstants.HIDAM
					        || dbdAccessType == DBDConstants.PHDAM
					        || dbdAccessType == DBDConstants.PHIDAM)
					{
						if (physicalChildPointer.equals("DBLE"))
							parentName += " DOUBLE";
						else
							parentName += " SINGLE";
					}
				}
				segmStmt += "FOREIGN KEY REFERENCES " + parentName + CR + TAB;
			}
		}
		return segmStmt;
	}

	/**
	 * adds the configuration of logical parent
	 *
	 * @param segmStmt - current statement for the segment
	 * @param segmentModel - segment model
	 * @param dbdAccessType - current type of database access
	 * @return the String for the segment statement
	 */
	private static String addLPARENT(String segmStmt, SegmentModel segmentModel, DBDConstants dbdAccessType)
	{
		String logicalParentDbdStr;
		if (dbdAccessType == DBDConstants.HISAM
		        || dbdAccessType == DBDConstants.SHISAM)
		{
			String logicalParentStr = segmentModel.getLogicalParentName();
			if (logicalParentStr != null)
			{
				if (Utility.isQuoteNeeded(logicalParentStr))
				{
					logicalParentStr = QUOTE + logicalParentStr + QUOTE;
				}
				// add parent
				String lpckStr = segmentModel.getLogicalParentLpck();
				// Without an LPCK value, HISAM and SHISAM default to VIRTUAL. A database name
				// qualifies the parent, as in LPARENT DB2.SEG VIRTUAL.
				if (lpckStr == null)
				{
					lpckStr = "VIRTUAL"; // make it default for HISAM
				}

				// add database name if needed
				logicalParentDbdStr = segmentModel.getLogicalParentDbdName();
				if (logicalParentDbdStr == null)
				{
					logicalParentDbdStr = "";
				}
				else
				{
					logicalParentDbdStr += ".";
				}

				segmStmt += "LPARENT " + logicalParentDbdStr + logicalParentStr + " " + lpckStr + CR + TAB;
			}
		}
		else if (dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.HIDAM || dbdAccessType == DBDConstants.PHIDAM)
		{
			String logicalParentStr = segmentModel.getLogicalParentName();
			if (logicalParentStr != null)
			{
				if (Utility.isQuoteNeeded(logicalParentStr))
				{
					logicalParentStr = QUOTE + logicalParentStr + QUOTE;
				}
				// add parent
				String lpckStr = segmentModel.getLogicalParentLpck();
				if (lpckStr == null)
				{
					if (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM)
					{
						lpckStr = "VIRTUAL";
					}
					else if (dbdAccessType == DBDConstants.PHDAM
					        || dbdAccessType == DBDConstants.PHIDAM)
					{
						lpckStr = "PHYSICAL";
					}
				}

				// add database name if needed
				logicalParentDbdStr = segmentModel.getLogicalParentDbdName();
				if (logicalParentDbdStr == null)
				{
					logicalParentDbdStr = "";
				}
				else
				{
					logicalParentDbdStr += ".";
				}

				segmStmt += "LPARENT " + logicalParentDbdStr + logicalParentStr + " " + lpckStr + CR + TAB;
			}
		}
		return segmStmt;
	}

	/**
	 * Gets the BLOCK string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the BLOCK string or empty string
	 */
	public static String getBLOCKString(DbdModel dbdModel)
	{
		String retVal = addBLOCK("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	/**
	 * adds the stuff from BLOCK to the columns.
	 *
	 * @param datasetStmt the dataset statement
	 * @param dbdModel the dbd model
	 * @return TABLE the dataset statement
	 */
	private static String addBLOCK(String datasetStmt, DbdModel dbdModel)
	{
		int blkfact1 = dbdModel.getBLOCKBlkfact1();
		if (blkfact1 > 0)
		{ // only if blkfact1 > 0, we add it
			datasetStmt += "BLOCK PRIMARY " + Integer.toString(blkfact1);
			// GSAM has only a primary blocking factor; other types add SECONDARY when it is
			// positive.
			if (dbdModel.getAccessType() != DBDConstants.GSAM)
			{ // if not GSAM, BLOCK has BLOCK_SECONDARY
				int blkfact2 = dbdModel.getBLOCKBlkfact2();
				if (blkfact2 > 0)
				{
					datasetStmt += " BLOCK SECONDARY " + Integer.toString(blkfact2);
				}
			}
			datasetStmt += CR + TAB;
		}
		return datasetStmt;
	}

	/**
	 * Gets the RECORD string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the RECORD string or empty string
	 */
	public static String getRECORDString(DbdModel dbdModel)
	{
		String retVal = addRECORD("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * adds the record from record to the columns.
	 *
	 * @param datasetStmt the dataset statement
	 * @param dbdModel the dbd model
	 * @return TABLE the dataset statement
	 */
	private static String addRECORD(String datasetStmt, DbdModel dbdModel)
	{
		Integer reclen1Int = dbdModel.getRECORDReclen1();
		// A null or zero reclen1 means no RECORD clause. A reclen2 of 0 reuses reclen1, so 80 and
		// 0 give RECORD(80,80). reclen2 must be non-null here, since comparing the Integer with 0
		// unboxes it.
		if (!(reclen1Int == null || reclen1Int == 0))
		{ // only add it if this field is defined
			String reclen1 = reclen1Int.toString();
			datasetStmt += "RECORD(" + reclen1;
			Integer reclen2Int = dbdModel.getRECORDReclen2();
			if (reclen2Int == 0)
			{ // use the consistent default reclen1
				reclen2Int = reclen1Int;
			}
			String reclen2 = reclen2Int.toString();
			datasetStmt += "," + reclen2;
			datasetStmt += ")" + CR + TAB;
		}
		return datasetStmt;
	}

	/**
	 * Gets the OVFLW string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the OVFLW string or empty string
	 */
	public static String getOVFLWString(DbdModel dbdModel)
	{
		String retVal = addOVFLW("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(7);
	}

	/**
	 * Adds the ovflw from HISAM database to the TABLE.
	 *
	 * @param datasetStmt the dataset statement
	 * @param dbdModel the dbd model
	 * @return TABLE the dataset statement
	 */
	private static String addOVFLW(String datasetStmt, DbdModel dbdModel)
	{
		String ovflw = dbdModel.getOvflw();
		// hisam
		if (ovflw != null)
		{ // only add it if this field is defined
			datasetStmt += "OVERFLOW(" + dbdModel.getOvflw() + ")" + CR + TAB;
		}
		return datasetStmt;
	}

	/**
	 * Gets the Size string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the Size string or empty string
	 */
	public static String getSizeString(DbdModel dbdModel)
	{
		String retVal = addSIZE("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(6);
	}

	/**
	 * Adds the record format to the TABLE.
	 *
	 * @param datasetStmt the dataset statement
	 * @param dbdModel the dbd model
	 * @return the next line
	 */
	private static String addRECFM(String datasetStmt, DbdModel dbdModel)
	{

		datasetStmt = datasetStmt += "FORMAT ";
		String retVal = datasetStmt;
		DBDConstants format = dbdModel.getRecfm();
		// getRecfm must be non-null. Formats other than F, FB, V and VB are written as UNDEFINED.
		if (format.equals(DBDConstants.F))
		{ // fixed
			retVal += "FIXED";
		}
		else if (format.equals(DBDConstants.FB))
		{ // fixedblock
			retVal += "FIXEDBLOCK";
		}
		else if (format.equals(DBDConstants.V))
		{ // variable
			retVal += "VARIABLE";
		}
		else if (format.equals(DBDConstants.VB))
		{ // VARIABLEBLOCK
			retVal += "VARIABLEBLOCK";
		}
		else
		{
			retVal += "UNDEFINED";
		}

		return retVal;
	}

	/**
	 * Adds the size for GSAM/HISAM/SHISAM/INDEX database to the TABLE.
	 *
	 * @param datasetStmt the dataset statement
	 * @param dbdModel the dbd model
	 * @return the next line
	 */
	private static String addSIZE(String datasetStmt, DbdModel dbdModel)
	{

		// GSAM has only a primary size. HISAM, SHISAM and INDEX add SECONDARY only when the
		// primary size is set.
		if (dbdModel.getAccessType() == DBDConstants.GSAM)
		{
			Integer size1Int = dbdModel.getSize1();
			if (size1Int != null && size1Int > 0)
			{ // only add it if this field is defined
				String size1 = size1Int.toString();
				datasetStmt += "SIZE PRIMARY " + size1
				        + CR + TAB;
			}
		}
		else if (dbdModel.getAccessType() == DBDConstants.HISAM
		        || dbdModel.getAccessType() == DBDConstants.SHISAM
		        || dbdModel.getAccessType() == DBDConstants.INDEX)
		{ // HISAM SHISAM
			Integer size1Int = dbdModel.getSize1();
			if (size1Int != null && size1Int > 0)
			{ // only add it if this field is defined
				String size1 = size1Int.toString();
				datasetStmt += "SIZE PRIMARY " + size1;
				Integer size2Int = dbdModel.getSize2();
				if (size2Int != null && size2Int > 0)
				{ // only add it if this field is defined
					String size2 = size2Int.toString();
					datasetStmt += " SIZE SECONDARY " + size2;
				}
				datasetStmt += CR + TAB;
			}
		}

		return datasetStmt;
	}

	private static String genHdamDatasetStmt(HidamDataSetModel hdamDataset, String dbdName)
	{
		String datasetStmt = "";
		String label = hdamDataset.getLabel();
		if (label == null)
		{
			label = hdamDataset.getGeneratedLabel();
		}

		// Linear scan of the labels that have already produced a CREATE TABLESPACE. A dataset
		// reached again later in the hierarchy gets no second CREATE and no second comment. DROP
		// mode does not consult this list.
		boolean labelUsedAlready = false;
		if (label != null)
		{
			for (int i = 0; i < usedDatasetLabels.size() && !labelUsedAlready; i++)
			{
				if (label.equals(usedDatasetLabels.get(i)))
				{
					labelUsedAlready = true;
				}
			}
		}

		if (!isDropCommand)
		{
			if (!labelUsedAlready)
			{
				if (label != null)
				{
					usedDatasetLabels.add(label);
				}
				datasetStmt = "CREATE TABLESPACE " + hdamDataset.getDdname1() + " IN "
				        + dbdName + CR + TAB;
				// HDAM/ HIDAM only, But SIZE (some size information) and BLOCK are
				// mutually exclusive
				int blockSize0 = hdamDataset.getSize0();
				int sizeSize1 = hdamDataset.getSize1();
				// BLOCK and SIZE are mutually exclusive: each is written only when the other is
				// not positive, so if both are positive neither appears. Size0 8 with size1 0
				// gives BLOCK PRIMARY 8. SCAN accepts 0, while the free-space and SEARCHA options
				// need positive values.
				if (blockSize0 > 0 && sizeSize1 <= 0)
				{
					datasetStmt += "BLOCK PRIMARY " + Integer.toString(blockSize0)
					        + CR + TAB;
				}
				if (sizeSize1 > 0 && blockSize0 <= 0)
				{
					datasetStmt += "SIZE PRIMARY " + Integer.toString(sizeSize1)
					        + CR + TAB;
				}

				Integer cyls = hdamDataset.getCyls();
				if (cyls != null && cyls >= 0)
				{ // only add it if this field is valid
					datasetStmt += "SCAN " + Integer.toString(cyls.intValue())
					        + CR + TAB;
				}
				Integer fbff = hdamDataset.getFbff();
				if (fbff != null && fbff > 0)
				{ // only add it if this field is defined
					datasetStmt += "FREEBLOCK " + Integer.toString(fbff)
					        + CR + TAB;
				}
				Integer fspf = hdamDataset.getFspf();
				if (fspf != null && fspf > 0)
				{ // only add it if this field is defined
					datasetStmt += "FREESPACE " + Integer.toString(fspf)
					        + CR + TAB;
				}
				Integer searcha = hdamDataset.getSearcha();
				if (searcha != null && searcha > 0)
				{ // only add it if this field is defined
					datasetStmt += "SEARCHA " + Integer.toString(searcha)
					        + CR + TAB;
				}
			}
			if (!datasetStmt.isEmpty())
			{
				// Only a freshly created tablespace is terminated and commented. A label already
				// in use returns "".
				datasetStmt = wrapStmt(datasetStmt);
				HdamAndHidamDataSetType dataset = hdamDataset.getDataSet();
				if (dataset != null)
				{
					String comments = dataset.getRemarks();
					if (comments != null && !comments.isEmpty())
					{
						datasetStmt += wrapStmt("COMMENT ON TABLESPACE " + hdamDataset.getDdname1() + " IN " + dbdName +
						        " IS " + CR + TAB + remarksHelper(comments));
					}
				}
			}
		}
		else
		{ // set up for DROP command
			datasetStmt = wrapStmt("DROP TABLESPACE " + hdamDataset.getDdname1() + " IN "
			        + dbdName);

		}
		return datasetStmt;
	}

	private static String genDatasetStmt(DbdModel dbdModel)
	{

		String datasetStmt = null;
		if (!isDropCommand)
		{
			datasetStmt = "CREATE TABLESPACE " + dbdModel.getDataSetDdname1() + " IN " + dbdModel.getDBDName();
			// The tablespace is named by the first DD name; HSAM and SHSAM also name the output
			// DD.
			if (dbdModel.getAccessType() == DBDConstants.HSAM
			        || dbdModel.getAccessType() == DBDConstants.SHSAM)
			{
				datasetStmt += CR + TAB + "OUTPUT(" + dbdModel.getDdname2() + ")" + CR + TAB;

				datasetStmt = addRECORD(datasetStmt, dbdModel);

			}
			else if (dbdModel.getAccessType() == DBDConstants.GSAM)
			{

				// GSAM writes OUTPUT only when a second DD name exists. It always ends with
				// FORMAT, so getRecfm must be set.
				if (dbdModel.getDdname2() != null) {
					datasetStmt += CR + TAB + "OUTPUT(" + dbdModel.getDdname2() + ")" + CR + TAB;
				}
				else {
					datasetStmt += CR + TAB;
				}

				datasetStmt = addRECORD(datasetStmt, dbdModel);

				datasetStmt = addBLOCK(datasetStmt, dbdModel);

				datasetStmt = addSIZE(datasetStmt, dbdModel);

				datasetStmt = addRECFM(datasetStmt, dbdModel) + CR + TAB;
			}
			else if (dbdModel.getAccessType() == DBDConstants.HISAM
			        || dbdModel.getAccessType() == DBDConstants.SHISAM
			        || dbdModel.getAccessType() == DBDConstants.INDEX)
			{
				// HISAM SHISAM INDEX
				datasetStmt += CR + TAB;
				datasetStmt = addRECORD(datasetStmt, dbdModel);
				datasetStmt = addBLOCK(datasetStmt, dbdModel);
				datasetStmt = addSIZE(datasetStmt, dbdModel);
				// OVERFLOW is written for HISAM and INDEX, not for SHISAM.
				if (dbdModel.getAccessType() != DBDConstants.SHISAM)
				{ // HISAM and INDEX
					datasetStmt = addOVFLW(datasetStmt, dbdModel);
				}
			}
			if (!datasetStmt.isEmpty()) {
				datasetStmt = wrapStmt(datasetStmt);
				String comments = dbdModel.getDatasetRemarks();
				if (comments != null && !comments.isEmpty())
				{
					datasetStmt += wrapStmt("COMMENT ON TABLESPACE " + dbdModel.getDataSetDdname1() + " IN " + dbdModel.getDBDName() +
					        " IS " + CR + TAB + remarksHelper(comments));
				}
			}
		}
		else
		{ // set up for DROP command
			datasetStmt = "DROP TABLESPACE ";
			if (dbdModel.getAccessType() == DBDConstants.LOGICAL)
			{
				datasetStmt += "LOGICAL";
			}
			else
			{
				datasetStmt += dbdModel.getDataSetDdname1() + " IN " + dbdModel.getDBDName();
			}
			datasetStmt = wrapStmt(datasetStmt);
		}
		return datasetStmt;
	}

	/**
	 * Gets the ACCESS string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the ACCESS string
	 */
	public static String getACCESSString(DbdModel dbdModel)
	{
		String accessType = dbdModel.getAccessType().value();
		// Produces the bare type for most access types, and (type,osAccess) for GSAM and the HD
		// types. INDEX and PSINDEX take their OS access from the index element, defaulting to VSAM
		// when it is absent. They add PROT and, for INDEX only, DOSCOMP before the closing
		// parenthesis.
		if (dbdModel.getAccessType() == DBDConstants.GSAM
		        || dbdModel.getAccessType() == DBDConstants.HDAM
		        || dbdModel.getAccessType() == DBDConstants.PHDAM
		        || dbdModel.getAccessType() == DBDConstants.HIDAM
		        || dbdModel.getAccessType() == DBDConstants.PHIDAM
		        )
		{
			accessType = "(" + accessType + "," + dbdModel.getOsAccess() + ")";
		}
		else if (dbdModel.getAccessType() == DBDConstants.INDEX
		        || dbdModel.getAccessType() == DBDConstants.PSINDEX)
		{
			IndexType indexType = dbdModel.getDbd().getAccess().getIndex();
			if (indexType != null)
			{
				accessType = "(" + accessType + "," + indexType.getOsAccess();
			}
			else
			{
				accessType = "(" + accessType + "," + "VSAM";
			}

			accessType = addPROT(accessType, dbdModel);
			if (dbdModel.getAccessType() == DBDConstants.INDEX)
			{ // INDEX ONLY
				accessType = addDOSCOMP(accessType, dbdModel);
			}
			accessType += ")";

		}

		return accessType;
	}

	private static String genDBDStmt(DbdModel dbdModel)
	{

		String dbdStmt = null;

		if (!isDropCommand)
		{ // set up for CREATE command
			// For GSAM, HDAM, PHDAM, HIDAM, PHIDAM and INDEX, getOsAccess must be non-null, since
			// it is compared with VSAM to decide on PASSWD. Clause order differs per access type,
			// and DATA CAPTURE appears only for HISAM, SHISAM, the HD types and DEDB.
			String osAccess = dbdModel.getOsAccess();
			dbdStmt = "CREATE DATABASE " + dbdModel.getDBDName();
			if (dbdModel.getAccessType() == DBDConstants.HSAM)
			{ // HSAM
				dbdStmt += " ACCESS HSAM" + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.SHSAM)
			{ // SHSAM
				dbdStmt += " ACCESS SHSAM" + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.GSAM)
			{ // GSAM
				dbdStmt += " ACCESS  GSAM ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam
					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.HISAM)
			{ // HISAM
				dbdStmt += " ACCESS HISAM" + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addPASSWD(dbdStmt, dbdModel);
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());

			}
			else if (dbdModel.getAccessType() == DBDConstants.SHISAM)
			{ // SHISAM
				dbdStmt += " ACCESS SHISAM" + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addPASSWD(dbdStmt, dbdModel);
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());

			}
			else if (dbdModel.getAccessType() == DBDConstants.HDAM)
			{ // HDAM
				dbdStmt += " ACCESS HDAM ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addHdamRMNAME(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam
					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.PHDAM)
			{ // PHDAM
				dbdStmt += " ACCESS PHDAM ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addPSNAME(dbdStmt, dbdModel);
				dbdStmt = addHdamRMNAME(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam

					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM)
			{ // HIDAM
				dbdStmt += " ACCESS HIDAM ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam

					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.PHIDAM)
			{ // PHIDAM
				dbdStmt += " ACCESS PHIDAM ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addPSNAME(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam
					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.DEDB)
			{ // DEDB
				dbdStmt += " ACCESS DEDB" + CR + TAB;
				dbdStmt = addDedbRMNAME(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addDBDEXIT(dbdStmt, dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
			}
			else if (dbdModel.getAccessType() == DBDConstants.INDEX)
			{ // INDEX
				dbdStmt += " ACCESS INDEX ";
				dbdStmt += osAccess + CR + TAB;
				dbdStmt = addSecondaryIxDBDNames(dbdStmt, dbdModel);
				dbdStmt = addFPINDEX(dbdStmt, dbdModel);
				dbdStmt = addPROT(dbdStmt, dbdModel);
				dbdStmt = addDOSCOMP(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				if (osAccess.equals(DBDConstants.VSAM.value()))
				{ // only if access is vsam

					dbdStmt = addPASSWD(dbdStmt, dbdModel);
				}
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.PSINDEX)
			{ // PSINDEX
				dbdStmt += " ACCESS PSINDEX" + CR + TAB;
				dbdStmt = addPROT(dbdStmt, dbdModel);
				dbdStmt = addVERSION(dbdStmt, dbdModel);
				dbdStmt = addPASSWD(dbdStmt, dbdModel);
				dbdStmt = addDATXEXIT(dbdStmt, dbdModel);
			}
			else if (dbdModel.getAccessType() == DBDConstants.LOGICAL)
			{ // LOGICAL
				dbdStmt += " ACCESS LOGICAL" + CR + TAB;
				dbdStmt = addVERSION(dbdStmt, dbdModel);
			}
			// addDBDEncoding terminates CREATE DATABASE, so the remark after it is a separate
			// COMMENT statement.
			dbdStmt = addDBDEncoding(dbdStmt, dbdModel);
			dbdStmt = addDBDRemarks(dbdStmt, dbdModel);
		}
		else { // set up for DROP command
			dbdStmt = wrapStmt("DROP DATABASE " + dbdModel.getDBDName());
		}
		return dbdStmt;
	}

	private static String addDBDRemarks(String dbdStmt, DbdModel dbdModel)
	{
		String comments = dbdModel.getRemarks();
		if (comments != null && !comments.isEmpty())
		{
			comments = "COMMENT ON DATABASE " + dbdModel.getDBDName() +
			        " IS " + CR + TAB + remarksHelper(comments);
			dbdStmt += wrapStmt(comments);
		}
		return dbdStmt;
	}

	private static String addDBDEncoding(String dbdStmt, DbdModel dbdModel)
	{
		String dbdEncoding = dbdModel.getEncoding();
		// Every CREATE DATABASE carries a CCSID; without an encoding, the default in the else
		// branch is used.
		if (dbdEncoding != null && !dbdEncoding.isEmpty()) {
			dbdStmt += "CCSID '" + dbdEncoding + "'";
		}
		else {
			dbdStmt += "CCSID 'Cp1047'"; // default to EBCDIC
		}

		return wrapStmt(dbdStmt);
	}

	private static String addSEGMRemarks(String segmStmt, SegmentModel segmentModel)
	{
		if (generateComments)
		{
			String comments = segmentModel.getRemarks();
			if (comments != null && !comments.isEmpty())
			{

				String segmentName = segmentModel.getName();
				if (Utility.isQuoteNeeded(segmentName))
				{
					segmentName = QUOTE + segmentName + QUOTE;
				}

				comments = "COMMENT ON TABLE " + segmentName + " IN "
				        + segmentModel.getDbdName() + " IS "
				        + CR + TAB + remarksHelper(comments);
				segmStmt += wrapStmt(comments);
			}
		}
		return segmStmt;
	}

	private static String addSEGMEncoding(String segmStmt, SegmentModel segmModel)
	{
		String segmEncoding = segmModel.getEncoding();
		// Unlike the database, a segment without an encoding gets no CCSID. The statement is
		// terminated either way.
		if (segmEncoding != null && !segmEncoding.isEmpty()) {
			segmStmt += "CCSID '" + segmEncoding + "'";
		}

		return wrapStmt(segmStmt);
	}

	private static String addFPINDEX(String dbdStmt, DbdModel dbdModel)
	{
		YesnoType fpIndex = dbdModel.getFPindex();
		if (fpIndex != null)
		{
			// Y gives FPINDEXYES; any other non-null value gives FPINDEXNO.
			if (fpIndex.equals(YesnoType.Y))
			{ // if it is YES
				dbdStmt += "FPINDEXYES" + CR + TAB;
			}
			else
				dbdStmt += "FPINDEXNO" + CR + TAB;
		}
		return dbdStmt;
	}

	private static String addPASSWD(String dbdStmt, DbdModel dbdModel)
	{
		// add passwd stmt only already attr. yes or no defined
		String passWd = dbdModel.isPassword();
		if (passWd != null)
		{
			// valueOf needs the exact constant name; any other string throws
			// IllegalArgumentException.
			YesnoType passYN = YesnoType.valueOf(passWd);
			if (passYN.equals(YesnoType.Y))
			{
				dbdStmt += "PASSWDYES" + CR + TAB;
			}
			else if (passYN.equals(YesnoType.N))
			{
				dbdStmt += "PASSWDNO" + CR + TAB;
			}
		}
		return dbdStmt;
	}

	/**
	 * Gets the DBDEXIT string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the DBDEXIT string or empty string
	 */
	public static String getDBDEXITString(DbdModel dbdModel)
	{
		String retVal = addDBDEXIT("", dbdModel.getDataCaptureExitRoutines(), dbdModel.getAccessType());
		// Drops the 13-character "DATA CAPTURE " prefix, leaving for example "NONE " or "CHANGES
		// (" followed by the routines.
		return (retVal.isEmpty()) ? "" : retVal.substring(13);
	}

	/**
	 * Gets the SEGMEXIT string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the SEGMEXIT string or empty string
	 */
	public static String getSEGMEXITString(SegmentModel segmentModel)
	{
		String retVal = addDBDEXIT("", segmentModel.getDataCaptureExitRoutines(), segmentModel.getDBDAccessType());
		// Uses the same 13-character prefix rule as getDBDEXITString, applied to the segment's
		// routines.
		return (retVal.isEmpty()) ? "" : retVal.substring(13);
	}

	/**
	 * Adds the data capture exit routines.
	 *
	 * @param dbdStmt the dbd statement
	 * @param exitRoutineList the exit routine list
	 * @param accessType the access type
	 * @return the string
	 */
	private static String addDBDEXIT(String dbdStmt, List<DataExitRoutine> exitRoutineList, DBDConstants accessType)
	{
		// A null or empty list writes DATA CAPTURE NONE, followed by a space instead of CR + TAB.
		if (exitRoutineList == null || exitRoutineList.size() == 0)
		{
			dbdStmt += "DATA CAPTURE NONE ";
			return dbdStmt;
		}
		dbdStmt += "DATA CAPTURE CHANGES (" + CR + TAB + TAB;

		Iterator<DataExitRoutine> iter = 
		exitRoutineList.iterator();
		while (iter.hasNext())
		{
			DataExitRoutine exitRoutine = 
			        iter.next();
			String tempString;

			// Append the exit routine.
			String exitName = exitRoutine.getExitName();

			// quote numeric exit names
			if (Utility.isStringNumeric(exitName))
			{
				// Numeric exit names are double-quoted so they are read as names.
				exitName = QUOTE + exitName + QUOTE;
			}
			// A null or "*" name writes no name, and its options follow directly.
			dbdStmt += exitName == null || exitName.equals("*") ? "" : exitName;

			if (exitRoutine.getLog() != null)
			{
				tempString = exitRoutine.getLog() == DBDConstants.Y ? "LOG" : "NOLOG";
				dbdStmt += " " + tempString;
			}
			if (exitRoutine.getExitKey() != null)
			{
				tempString = exitRoutine.getExitKey() == DBDConstants.Y ? "KEY" : "NOKEY";
				dbdStmt += " " + tempString;
			}
			if (exitRoutine.getExitPath() != null)
			{
				tempString = exitRoutine.getExitPath() == DBDConstants.Y ? "PATH" : "NOPATH";
				dbdStmt += " " + tempString;
			}
			if (exitRoutine.getExitData() != null)
			{
				tempString = exitRoutine.getExitData() == DBDConstants.Y ? "DATA" : "NODATA";
				dbdStmt += " " + tempString;
			}
			DBDConstants ynSspcmd, ynFld;
			// BEFORE, DLET, SSPCMD and FLD apply only to DEDB and go on their own indented line.
			if (accessType == DBDConstants.DEDB)
			{ // DEDB Specific stuff
				tempString = "";
				if (exitRoutine.getBefore() != null)
				{
					tempString += " " + (exitRoutine.getBefore() == DBDConstants.Y ? "BEFORE" : "NOBEFORE");
				}
				if (exitRoutine.getDlet() != null)
				{
					tempString += " " + (exitRoutine.getDlet() == DBDConstants.Y ? "DLET" : "NODLET");
				}
				ynSspcmd = exitRoutine
				        .getSspcmd();
				if (ynSspcmd == DBDConstants.Y)
				{
					tempString += " " + "SSPCMD";
				}
				else if (ynSspcmd == DBDConstants.N)
				{
					tempString += " " + "NOSSPCMD";
				}
				ynFld = exitRoutine.getFld();
				if (ynFld == DBDConstants.Y)
				{
					tempString += " " + "FLD";
				}
				else if (ynFld == DBDConstants.N)
				{
					tempString += " " + "NOFLD";
				}
				if (!tempString.isEmpty())
				{
					dbdStmt += CR + TAB + TAB + tempString;
				}
			}
			DBDConstants ynInpos = exitRoutine
			        .getInpos();
			if (ynInpos == DBDConstants.Y)
			{
				dbdStmt += " INPOS";
			}
			else if (ynInpos == DBDConstants.N)
			{
				dbdStmt += " NOINPOS";
			}
			if (exitRoutine.getDoCascade() == DBDConstants.Y)
			{
				dbdStmt += CR + TAB + TAB;
				DBDConstants cKey = exitRoutine.getCascadeKey();
				DBDConstants cPath = exitRoutine.getCascadePath();
				DBDConstants cData = exitRoutine.getCascadeData();
				// Cascade defaults are CKEY unless N, CNOPATH unless Y, and CDATA unless N.
				// NOCASCADE is written only when cascade is explicitly N; unset writes nothing.
				dbdStmt += " " + (cKey == DBDConstants.N ? "CNOKEY" : "CKEY");
				dbdStmt += " " + (cPath == DBDConstants.Y ? "CPATH" : "CNOPATH");
				dbdStmt += " " + (cData == DBDConstants.N ? "CNODATA" : "CDATA");
			}
			else if (exitRoutine.getDoCascade() == DBDConstants.N)
			{
				dbdStmt += " NOCASCADE";
			}
			if (iter.hasNext()) {
				dbdStmt += ", ";
			}
		}
		dbdStmt += ") ";
		return dbdStmt;
	}

	/**
	 * Gets the EXIT string.
	 *
	 * @param segmentModel
	 *            - the segment model
	 * @return the EXIT string or empty string
	 */
	public static String getEXITString(SegmentModel segmentModel)
	{
		String retVal = addSEGMEXIT("", segmentModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(13);
	}

	/**
	 * Adds the segm exit.
	 *
	 * @param segmStmt the segment statement
	 * @param segmentModel the segment model
	 * @return the string
	 */
	private static String addSEGMEXIT(String segmStmt, SegmentModel segmentModel)
	{
		// NONE comes only from isDataCaptureExitNone here. An empty routine list writes nothing at
		// all.
		if (segmentModel.isDataCaptureExitNone())
		{
			segmStmt += "DATA CAPTURE NONE" + CR + TAB;
		}
		else
		{
			List<DataExitRoutine> exitRoutineList = segmentModel.getDataCaptureExitRoutines();
			if (exitRoutineList == null || exitRoutineList.size() == 0)
			{
				return segmStmt;
			}
			segmStmt += "DATA CAPTURE CHANGES (" + CR + TAB + TAB;

			Iterator<DataExitRoutine> iter = exitRoutineList.iterator();
			while (iter.hasNext())
			{
				DataExitRoutine exitRoutine = 
				        iter.next();
				String tempString;
				// exit.gen
				String exitName = exitRoutine.getExitName();
				segmStmt += exitName == null || exitName.equals("*") ? "" : exitName;
				if (exitRoutine.getLog() != null)
				{
					tempString = exitRoutine.getLog() == DBDConstants.Y ? "LOG" : "NOLOG";

					segmStmt += " " + tempString;
				}
				if (exitRoutine.getExitKey() != null)
				{
					tempString = exitRoutine.getExitKey() == DBDConstants.Y ? "KEY" : "NOKEY";
					segmStmt += " " + tempString;
				}
				if (exitRoutine.getExitPath() != null)
				{
					tempString = exitRoutine.getExitPath() == DBDConstants.Y ? "PATH" : "NOPATH";
					segmStmt += " " + tempString;
				}
				if (exitRoutine.getExitData() != null)
				{
					tempString = exitRoutine.getExitData() == DBDConstants.Y ? "DATA" : "NODATA";
					segmStmt += " " + tempString;
				}
				if (segmentModel.getDBDAccessType() == DBDConstants.DEDB)
				{ // DEDB Specific stuff
					tempString = "";
					if (exitRoutine.getBefore() != null)
					{
						tempString += " " + (exitRoutine.getBefore() == DBDConstants.Y ? "BEFORE" : "NOBEFORE");
					}
					if (exitRoutine.getDlet() != null)
					{
						tempString += " " + (exitRoutine.getDlet() == DBDConstants.Y ? "DLET" : "NODLET");
					}

					DBDConstants ynSspcmd = exitRoutine
					        .getSspcmd();
					if (ynSspcmd == DBDConstants.Y)
					{
						tempString += " " + "SSPCMD";
					}
					else if (ynSspcmd == DBDConstants.N)
					{
						tempString += " " + "NOSSPCMD";
					}
					DBDConstants ynFld = exitRoutine.getFld();
					if (ynFld == DBDConstants.Y)
					{
						tempString += " " + "FLD";
					}
					else if (ynFld == DBDConstants.N)
					{
						tempString += " " + "NOFLD";
					}
					if (!tempString.isEmpty())
					{
						segmStmt += CR + TAB + TAB + tempString;
					}
				}
				DBDConstants ynInpos = exitRoutine
				        .getInpos();
				if (ynInpos == DBDConstants.Y)
				{
					segmStmt += " INPOS";
				}
				else if (ynInpos == DBDConstants.N)
				{
					segmStmt += " NOINPOS";
				}
				if (exitRoutine.getDoCascade() == DBDConstants.Y)
				{
					segmStmt += CR + TAB + TAB;
					DBDConstants cKey = exitRoutine.getCascadeKey();
					DBDConstants cPath = exitRoutine.getCascadePath();
					DBDConstants cData = (DBDConstants) exitRoutine.getCascadeData();

					segmStmt += " " + (cKey == DBDConstants.N ? "CNOKEY" : "CKEY");
					segmStmt += " " + (cPath == DBDConstants.Y ? "CPATH" : "CNOPATH");
					segmStmt += " " + (cData == DBDConstants.N ? "CNODATA" : "CDATA");
				}
				else if (exitRoutine.getDoCascade() == DBDConstants.N)
				{
					segmStmt += " NOCASCADE";
				}
				if (iter.hasNext()) {
					segmStmt += ", ";
				}
			}
			segmStmt += ")" + CR + TAB;
		}
		return segmStmt;
	}

	private static String addVERSION(String dbdStmt, DbdModel dbdModel)
	{
		String version = dbdModel.getVersion();
		if (version != null)
		{
			dbdStmt += "VERSION '" + version + "'" + CR + TAB;
		}
		return dbdStmt;
	}

	private static String addDATXEXIT(String dbdStmt, DbdModel dbdModel)
	{
		// only if attr. datxexit specified,add it to statement
		String datxexit = dbdModel.isDatxexit();
		if (datxexit != null)
		{
			// Only "N" and "Y" write a clause.
			if (datxexit.equals("N"))
			{
				dbdStmt += "DATXEXITNO" + CR + TAB;
			}
			else if (datxexit.equals("Y"))
			{
				dbdStmt += "DATXEXITYES" + CR + TAB;
			}
		}
		return dbdStmt;
	}

	/**
	 * Gets the rMNAME string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the rMNAME string or empty string
	 */
	public static String getHdamRMNAMEString(DbdModel dbdModel)
	{
		String retVal = addHdamRMNAME("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	/**
	 * Hdam rmname.
	 *
	 * @param dbdStmt the dbd statement
	 * @param dbdModel the dbd model
	 * @return the string
	 */
	private static String addHdamRMNAME(String dbdStmt, DbdModel dbdModel)
	{
		String mod = dbdModel.getRMName();
		if (mod != null)
		{
			dbdStmt += "RMNAME(" + (Utility.isStringNumeric(mod) ? QUOTE + mod + QUOTE : mod);
			// Each of RMANCH, RMRBN and RMBYTES is written only when positive, as in RMNAME(MOD
			// RMANCH 2 RMBYTES 500).
			Integer anchorPoints = dbdModel.getRmNameAnchorPoints();
			Integer rbn = dbdModel.getRmNameMaxRBN();
			Integer bytes = dbdModel.getRmNameBytes();
			// anchorPoints rbn bytes exist
			if ((anchorPoints != null && anchorPoints > 0)
			        || (rbn != null && rbn > 0) || (bytes != null && bytes > 0))
			{
				if (anchorPoints != null && anchorPoints > 0)
				{
					dbdStmt += " RMANCH " + anchorPoints.toString();
				}

				if (rbn != null && rbn > 0)
				{
					dbdStmt += " RMRBN " + rbn.toString();
				}

				if (bytes != null && bytes > 0)
				{
					dbdStmt += " RMBYTES " + bytes.toString();
				}
			}
			dbdStmt += ")" + CR + TAB;
		}
		return dbdStmt;
	}

	/**
	 * Gets the rMNAME string.
	 *
	 * @param dbdModel
	 *            - the dbd model
	 * @return the rMNAME string or empty string
	 */
	public static String getDedbRMNAMEString(DbdModel dbdModel)
	{
		String retVal = addDedbRMNAME("", dbdModel);
		return (retVal.isEmpty()) ? "" : retVal.substring(8);
	}

	private static String addDedbRMNAME(String dbdStmt, DbdModel dbdModel)
	{
		String mod = dbdModel.getRMName();
		if (mod != null)
		{
			dbdStmt += "RMNAME(" + (Utility.isStringNumeric(mod) ? QUOTE + mod + QUOTE : mod);
			Integer anchorPoints = dbdModel.getRmNameAnchorPoints();
			String XCI = dbdModel.getXCI();
			if ((anchorPoints != null && anchorPoints > 0)
			        || XCI != null)
			{ // either anchor points or XCI exist
				if (anchorPoints != null && anchorPoints > 0)
				{
					dbdStmt += " RMANCH " + anchorPoints.toString();
					// XCI is written only for a Y or N value, whether or not RMANCH is present.
					if (XCI != null && XCI.equals(YesnoType.Y.value()))
					{ // only if YES,
						// add stmt.
						dbdStmt += " XCIYES";
					}
					else if (XCI != null && XCI.equals(YesnoType.N.value()))
					{ // only if NO, add
						// stmt.
						dbdStmt += " XCINO";
					}
				}
				else
				{ // anchorPoints == 0 or null
					if (XCI != null && XCI.equals(YesnoType.Y.value()))
					{ // only if YES,
						// add stmt.
						dbdStmt += " XCIYES";
					}
					else if (XCI != null && XCI.equals(YesnoType.N.value()))
					{ // only if NO, add
						// stmt.
						dbdStmt += " XCINO";
					}
				}
			}
			dbdStmt += ")" + CR + TAB;
		}
		return dbdStmt;
	}

	private static String addPSNAME(String dbdStmt, DbdModel dbdModel)
	{
		String psname = dbdModel.getPsname();
		if (psname != null)
		{
			dbdStmt += "PSNAME " + psname + CR + TAB;
		}
		return dbdStmt;
	}

	private static String addSecondaryIxDBDNames(String dbdStmt, DbdModel dbdModel)
	{
		List<String> dbnames = dbdModel.getSecondaryIxDBDNames();
		// A null list writes nothing; an empty list writes SHAREDINDEXDBS().
		if (dbnames != null)
		{
			dbdStmt += "SHAREDINDEXDBS(";
			Iterator<String> iter = dbnames.iterator();
			while (iter.hasNext())
			{
				String dbname = iter.next();
				dbdStmt += dbname;
				if (iter.hasNext())
				{
					dbdStmt += ", ";
				}
			}
			dbdStmt += ")" + CR + TAB;
		}
		return dbdStmt;
	}

	private static String addPROT(String dbdStmt, DbdModel dbdModel)
	{
		DBDConstants prot = dbdModel.isProt();
		if (prot != null)
		{ // only add if prot specified
			// Only Y and N write a clause.
			if (prot == DBDConstants.Y)
			{
				dbdStmt += "PROTYES" + CR + TAB;
			}
			else if (prot == DBDConstants.N)
			{
				dbdStmt += "PROTNO" + CR + TAB;
			}
		}
		return dbdStmt;
	}

	private static String addDOSCOMP(String dbdStmt, DbdModel dbdModel)
	{
		DBDConstants doscomp = dbdModel.isDoscomp();
		if (doscomp != null)
		{
			if (doscomp == DBDConstants.Y)
			{
				dbdStmt += "DOSCOMPYES" + CR + TAB;
			}
			else if (doscomp == DBDConstants.N)
			{
				dbdStmt += "DOSCOMPNO" + CR + TAB;
			}
		}
		return dbdStmt;
	}

	/**
	 * trim extra tab and new lines and add statement end
	 *
	 * @param stmt the statement
	 * @return the string
	 */
	protected static String wrapStmt(String stmt)
	{
		// Trims one trailing layout token before the terminator goes on. With formatting on, "DROP
		// TABLE T IN DB" + CR + TAB loses the TAB and the CR before it, and becomes "DROP TABLE T
		// IN DB;" followed by two line separators. With formatting off, TAB is " ", CR is "" and
		// END is a line separator. The trailing space is cut and END supplies the line break, so
		// each statement sits on its own line without a semicolon.
		String wrappedStmt = stmt;
		if (!stmt.isEmpty())
		{
			// trim extra CR and TAB
			if (stmt.substring(stmt.length() - 1).equals(CR))
			{
				wrappedStmt = stmt.substring(0, stmt.length() - CR.length());
			}
			else if (stmt.substring(stmt.length() - TAB.length()).equals(TAB))
			{
				// Removes TAB plus CR.length() characters, so it relies on the TAB coming straight
				// after a CR. The clause helpers in this class end their text with CR + TAB for
				// this reason.
				wrappedStmt = stmt.substring(0, stmt.length() - TAB.length() - CR.length());
			}
			// A statement that already ends in ';' gets no END, so END is never doubled. The
			// column, lchild, map and case comments add their own ';'. A string that is empty
			// after trimming gets no terminator either.
			if (wrappedStmt.length() > 0 && wrappedStmt.charAt(wrappedStmt.length() - 1) != ';')
			{ // end statement with semicolon
				wrappedStmt += END;
			}
			wrappedStmt += CR + CR;
		}
		return wrappedStmt;
	}

	/**
	 * Escape apostrophes and add appropriate external apostrophes in remark string before push
	 * to SQL
	 *
	 * @param comments the comments
	 * @return the string
	 */
	public static String remarksHelper(String comments)
	{
		// Doubles every apostrophe and wraps the result in apostrophes, so the remark becomes one
		// SQL string literal: it's ok becomes 'it''s ok'. commentsLen grows with each inserted
		// character, and i skips the inserted apostrophe so it is not doubled again. comments must
		// be non-null; every caller checks for null and empty first.
		int commentsLen = comments.length();
		StringBuffer cbuf = new StringBuffer(commentsLen + 10);
		cbuf.append(comments);

		for (int i = 0; i < commentsLen; i++)
		{
			char currentChar = cbuf.charAt(i);
			if (currentChar == '\'')
			{ // found apostrophe
				cbuf.insert(i + 1, '\''); // escape it
				commentsLen++;
				i++;
			}
		}
		cbuf.insert(0, '\''); // add apostrophes external
		// commentsLen now counts the escaped text. The +1 accounts for the opening apostrophe
		// inserted on the line above, so the closing apostrophe lands at the very end.
		cbuf.insert(commentsLen + 1, '\'');
		return cbuf.toString();
	}
}
