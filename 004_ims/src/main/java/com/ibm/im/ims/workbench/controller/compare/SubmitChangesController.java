/*
 * Compares the DBD held in the project with the DBD that the IMS catalog of a named connection
 * profile currently holds, and turns the differences into DDL statement strings. A caller sets the
 * profile, either directly or through setConnection, and then calls runObjectCompare. That call
 * fetches the active DBD as XML, runs DbdCompare on it and fills ddlStatements. runDDLStatements
 * afterwards sends that same list to the connection. The private helpers build the dataset
 * attribute clause, map GSAM record formats to keywords, and wrap long clauses onto tab-indented
 * lines.
 */
package com.ibm.im.ims.workbench.controller.compare;

import com.ibm.im.ims.workbench.controller.editor.DatasetModel;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.SegmentDDLGenerator;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This controller compares a given projectDbd against the active database's
 * DBD and builds the DDL statements needed to apply the differences.
 * 
 **/
public class SubmitChangesController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2015-2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private DbdModel projectDbd;
	/**
	 * Platform line separator, which may be one or two characters long; formatMessage uses its
	 * length when it trims a trailing separator.
	 */
	private static String CR = System.getProperty("line.separator");
	private static String TAB = "    ";
	public static final String END = ";";
	/**
	 * Null until runObjectCompare runs; each run replaces it with a new list, which
	 * getDdlStatements returns and runDDLStatements executes.
	 */
	private ArrayList<String> ddlStatements;
	private String connProfName;
	private IImsDbConnection imsConn;

	public SubmitChangesController(String projectName, DbdModel projectDbd) {
		this.projectDbd = projectDbd;
	}

	public void doYourThing() {

	}

	public Vector<String> getIMSConnectionProfiles() {

		return new Vector<String>(ImsDbUtils.getConnectionProfileNames());
	}

	/**
	 * The connection the compare and the DDL use; its profile becomes the profile name.
	 */
	public void setConnection(IImsDbConnection imsConn) {
		// Every later fetch, compare and DDL run looks the connection up again by connProfName
		// instead of using imsConn, so the name taken here decides what they act on; a null
		// connection also clears the name.
		this.imsConn = imsConn;
		this.connProfName = imsConn == null ? null : imsConn.getName();
	}

	public Connection getConnection() throws SQLException {
		// Returns null when no connection has been set, instead of throwing.
		return imsConn == null ? null : imsConn.getSqlConnection();
	}

	/**
	 * @return the DBD as it is active in the IMS catalog of the connection
	 */
	public DbdModel getCurrActiveDbd() throws ImsDbConnectionException, ModelException {
		// Fetches the catalog DBD under the project DBD's name, so both must share a name; the XML
		// bytes are parsed into a new model on each call.
		IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProfName, true);
		return new DbdModel(new ByteArrayInputStream(conn.getDbdXml(projectDbd.getDBDName())));
	}

	public String getConnProfName() {
		return connProfName;
	}

	public void setConnProfName(String connProfName) {
		this.connProfName = connProfName;
	}

	/**
	 * Statements are appended in a fixed order: ALTER DATABASE, then COMMENT ON DATABASE, then an
	 * ALTER TABLESPACE and its COMMENT for each altered dataset, then the generated segment DDL
	 * and its COMMENT ON TABLE for each segment. Each call builds a fresh list and stores it in
	 * ddlStatements.
	 */
	public ArrayList<String> runObjectCompare() throws ModelCompareException,
			ModelException, ImsDbConnectionException {

		IImsDbConnection imsConn = ImsDbUtils.getConnectionByName(connProfName,
				true);
		DbdModel currActiveDbdModel = new DbdModel(new ByteArrayInputStream(
				imsConn.getDbdXml(projectDbd.getDBDName())));
		DbdCompare dCompare = new DbdCompare(currActiveDbdModel, projectDbd);
		dCompare.doCompare();
		ddlStatements = new ArrayList<String>();

		// add an alter database ddl to the statements array
		String dbdName = currActiveDbdModel.getDBDName();
		LinkedHashMap<String, String> attributes = dCompare
				.getAlteredAttributes();
		if (!attributes.isEmpty()) {
			String alterAttributes = "";
			alterAttributes += "ALTER DATABASE " + dbdName + CR;
			Set<Map.Entry<String, String>> keys = attributes.entrySet();
			Iterator<Map.Entry<String, String>> iter = keys.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> current = iter.next();
				String key = current.getKey();
				String value = current.getValue();
				// Each attribute goes on its own tab-indented line, and only the last entry ends
				// with END. A YES or NO value is appended to its key with no space; any other
				// value follows one space. With two entries the result is the ALTER DATABASE line
				// plus two indented lines, the second ending in ";".
				alterAttributes += TAB + key
						+ (value.equals("YES") || value.equals("NO") ? "" : " ")
						+ value + (iter.hasNext() ? CR : END);
			}
			alterAttributes += CR + CR;
			ddlStatements.add(alterAttributes);
		}

		// add a comment on a database ddl to the statements array
		String alteredRemarks = dCompare.getAlteredRemarks();
		if (alteredRemarks != null) {
			// Remarks are placed inside single quotes, with each quote within the remark text
			// doubled.
			ddlStatements.add("COMMENT ON DATABASE " + dbdName + " IS" + CR
					+ TAB + "'" + alteredRemarks.replace("'", "''") + "';" + CR + CR);
		}

		// add alter tablespace ddls to the statements array
		List<DatasetModel> datasetAlteredList = dCompare.getAlteredDatasets();
		for (int i = 0; i < datasetAlteredList.size(); i++) {
			DatasetModel ds = datasetAlteredList.get(i);
			String dsName = ds.getDatasetName();
			String alteredAttributes = getDatasetAttributes(ds,
					currActiveDbdModel.getAccessType());
			// A dataset with no applicable attributes still gets ";" back from
			// getDatasetAttributes, which has length 1, so no ALTER TABLESPACE is added; its
			// remarks can still produce a COMMENT.
			if (alteredAttributes != null && alteredAttributes.length() > 1) {
				ddlStatements.add("ALTER TABLESPACE " + dsName + " IN "
						+ dbdName + CR + TAB + alteredAttributes + CR + CR);
			}

			String dsRemarks = ds.getRemarks();
			if (dsRemarks != null) {
				ddlStatements.add("COMMENT ON TABLESPACE " + dsName + " IN "
						+ dbdName + " IS" + CR + TAB + "'" + dsRemarks.replace("'", "''") + "';"
						+ CR + CR);
			}
		}

		// add segments ddls to the statements array
		List<SegmentCompare> segmentCompareList = dCompare
				.getSegmentCompareList();
		int size = segmentCompareList.size();
		for (int i = 0; i < size; i++) {
			SegmentCompare segmentCompare = segmentCompareList.get(i);
			// A generator is made for every segment comparison in the list, and its output is
			// added whatever that comparison found.
			SegmentDDLGenerator segmentDDLGenerator = new SegmentDDLGenerator(
					segmentCompare, projectDbd.getDBDName(),
					segmentCompare.getDBDAccessType());

			ddlStatements.add(segmentDDLGenerator.doGen());

			// table level remarks
			String segmentRemarks = segmentCompare.getSegmentRemarks();
			if (segmentRemarks != null) {
				ddlStatements.add("COMMENT ON TABLE "
						+ segmentCompare.getSegmentName() + " IN " + dbdName
						+ " IS" + CR + TAB + "'" + segmentRemarks.replace("'", "''") + "';" + CR
						+ CR);
			}
		}
		return ddlStatements;
	}

	/**
	 * Builds one dataset's attribute clause from the fields that are set and positive, choosing
	 * keywords by the active DBD's access type; a field that does not apply to that type is left
	 * out. The clauses are space-separated, wrapped by formatMessage and closed with ";", so a
	 * dataset with nothing applicable yields just ";".
	 */
	private String getDatasetAttributes(DatasetModel ds, DBDConstants accessType) {
		String retVal = "";

		String strValue = ds.getOutPutOrOverflow();
		if (strValue != null && !strValue.isEmpty()) {
			// HISAM and INDEX write the DD name as OVERFLOW; every other access type writes it as
			// OUTPUT.
			if ((accessType == DBDConstants.HISAM)
					|| (accessType == DBDConstants.INDEX)) {
				retVal += "OVERFLOW(" + strValue + ") ";
			} else {
				retVal += "OUTPUT(" + strValue + ") ";
			}
		}

		Integer intValue = ds.getRootOrBlock1();
		// getRootOrBlock1 returns an int that is boxed here, so the null test never fails and only
		// the positive test filters; access types not listed get no clause for this field.
		if (intValue != null && intValue > 0) {
			if (accessType == DBDConstants.GSAM
					|| accessType == DBDConstants.HISAM
					|| accessType == DBDConstants.SHISAM
					|| accessType == DBDConstants.HDAM
					|| accessType == DBDConstants.HIDAM
					|| accessType == DBDConstants.INDEX) {
				retVal += "BLOCK PRIMARY " + intValue + " ";
			} else if (accessType == DBDConstants.DEDB) {
				// Only the first ROOT value is tested, so the second is written as it stands, even
				// when zero; for example, 5 and 0 give "ROOT(5,0) ".
				retVal += "ROOT(" + intValue + "," + ds.getRootOrBlock2()
						+ ") ";
			}
		}

		// DEDB already wrote the second value inside ROOT, and DEDB is not in the list below, so
		// the value is not written twice.
		intValue = ds.getRootOrBlock2();
		if (intValue != null && intValue > 0) {
			if (accessType == DBDConstants.HISAM
					|| accessType == DBDConstants.SHISAM
					|| accessType == DBDConstants.INDEX) {
				retVal += "BLOCK SECONDARY " + intValue + " ";
			}
		}

		intValue = ds.getSize1();
		if (intValue != null && intValue > 0) {
			if (accessType == DBDConstants.GSAM
					|| accessType == DBDConstants.HISAM
					|| accessType == DBDConstants.SHISAM
					|| accessType == DBDConstants.HDAM
					|| accessType == DBDConstants.HIDAM
					|| accessType == DBDConstants.DEDB
					|| accessType == DBDConstants.INDEX) {
				retVal += "SIZE PRIMARY " + intValue + " ";
			}
		}
		intValue = ds.getSize2();
		if (intValue != null && intValue > 0) {
			if (accessType == DBDConstants.HISAM
					|| accessType == DBDConstants.SHISAM
					|| accessType == DBDConstants.INDEX) {
				retVal += "SIZE SECONDARY " + intValue + " ";
			}
		}

		// DEDB writes the pair as UOW and every other access type writes it as RECORD; only the
		// first value is tested.
		intValue = ds.getUowOrRecord1();
		if (intValue != null && intValue > 0) {
			if (accessType == DBDConstants.DEDB) {
				retVal += "UOW(" + intValue + "," + ds.getUowOrRecord2()
						+ ") ";
			} else {
				retVal += "RECORD(" + intValue + "," + ds.getUowOrRecord2()
						+ ") ";
			}
		}
		// Scan, free-space and search settings apply only to HDAM and HIDAM; record format applies
		// only to GSAM.
		if (accessType == DBDConstants.HDAM
				|| accessType == DBDConstants.HIDAM) {
			intValue = ds.getScan();
			if (intValue != null && intValue > 0) {
				retVal += "SCAN " + intValue + " ";
			}
			intValue = ds.getFreeBlock();
			if (intValue != null && intValue > 0) {
				retVal += "FREEBLOCK " + intValue + " ";
			}
			intValue = ds.getFreeSpace();
			if (intValue != null && intValue > 0) {
				retVal += "FREESPACE " + intValue + " ";
			}
			intValue = ds.getSearchAlgorithm();
			if (intValue != null && intValue > 0) {
				// SEARCHA is the last clause for these types and has no trailing space, unlike the
				// others.
				retVal += "SEARCHA " + intValue;
			}
		} else if (accessType == DBDConstants.GSAM) {
			DBDConstants recFm = ds.getRecordFormat();
			if (recFm != null) {
				retVal += "FORMAT " + getLongName(recFm);
			}
		}
		// With no field set, the text is empty, formatMessage returns it as empty, and the result
		// is ";".
		return formatMessage(retVal) + ";";
	}

	public ArrayList<String> getDdlStatements() {
		return ddlStatements;
	}

	/**
	 * Runs the list from the latest runObjectCompare on a connection looked up afresh by profile
	 * name; the monitor is passed through to executeDdl.
	 */
	public void runDDLStatements(IProgressMonitor monitor)
			throws ImsDbConnectionException {
		IImsDbConnection imsConn = ImsDbUtils.getConnectionByName(connProfName,
				true);
		imsConn.executeDdl(ddlStatements, monitor);
	}

	/**
	 * Any format other than FB, V, VB and U maps to FIXED.
	 */
	private String getLongName(DBDConstants recFm) {
		String retVal = "FIXED";
		if (recFm == DBDConstants.FB) {
			retVal = "FIXEDBLOCK";
		} else if (recFm == DBDConstants.V) {
			retVal = "VARIABLE";
		} else if (recFm == DBDConstants.VB) {
			retVal = "VARIABLEBLOCK";
		} else if (recFm == DBDConstants.U) {
			retVal = "UNDEFINED";
		}
		return retVal;
	}

	/**
	 * Wraps a space-separated clause into lines of about 37 characters. A line separator and a tab
	 * are added after any word whose addition crosses a 37-character boundary of the output
	 * length. Words are kept whole, and text under 37 characters with no spaces is returned
	 * unchanged.
	 */
	private String formatMessage(String inputMessage) {
		String retVal = "";
		int maxLength = 37;
		int length = inputMessage.length();
		// At most one trailing group is removed, and only from text of 37 or more characters; a
		// trailing space is checked before a separator or a tab.
		if (length >= maxLength) {
			if (inputMessage.substring(length - 1).equals(" ")) {
				inputMessage = inputMessage.substring(0, length - 1);
			} else if (inputMessage.substring(length - CR.length()).equals(CR)) {
				inputMessage = inputMessage.substring(0, length - CR.length());
			} else if (inputMessage.substring(length - TAB.length())
					.equals(TAB)) {
				inputMessage = inputMessage.substring(0, length - TAB.length());
			}
		}

		if (inputMessage != null) {
			int index;
			while (true) {
				if (inputMessage.length() <= 0)
					break;
				index = inputMessage.indexOf(" ");
				if (index < 0) {
					retVal += inputMessage;
					break;
				}
				// This is the position inside the current 37-character slot before the word is
				// added; comparing it with the position afterwards detects a crossed boundary. For
				// example, at 30, adding "PRIMARY " (8 characters) gives 38, position 1, which is
				// below 30, so a break follows the word.
				int currentLineLength = retVal.length() % maxLength;
				String tempString = inputMessage.substring(0, index + 1);
				retVal += tempString;
				// A word that already contains the line separator gets no added break.
				if (!(tempString.indexOf(CR) >= 0)) {
					if (!(tempString.length() >= maxLength)) {
						// wrapped around
						if (retVal.length() % maxLength < currentLineLength)
						{
							retVal += CR + TAB;
						}
					} else {
						// A word of 37 or more characters always gets a break, because adding
						// exactly 37 characters leaves the position unchanged and the modulus test
						// would not see it.
						retVal += CR + TAB;
					}
				}
				// The loop ends when the text runs out after a trailing space, or after the last
				// word that has no space.
				inputMessage = inputMessage.substring(index + 1);
			}
		}
		return retVal;
	}

}
