/*
 * Edits the DBD statement in two stages. Setters check input and stage it as strings keyed by
 * keyword, and getters show the staged value when there is one and the model's value otherwise.
 * performFinish copies the staged values into the DbdModel and empties the stage. semanticCheck
 * reads through the same getters, and EXIT parsing borrows EditSegmentController on the root
 * segment, keeping its routines in a separate list for performFinish.
 */
package com.ibm.im.ims.workbench.controller.editor;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DataExitRoutine;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.DBDSourceGenerator;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of the dialog that edits the DBD statement of a DBD. The values are checked when they
 * are set and kept aside; performFinish writes them into the DBD model.
 */
public class EditDatabaseController {

	public static final String RMNAME = "RMNAME"; //$NON-NLS-1$
	public static final String EXIT = "EXIT"; //$NON-NLS-1$
	public static final String DBVER = "DBVER"; //$NON-NLS-1$
	public static final String ENCODING = "ENCODING"; //$NON-NLS-1$
	public static final String REMARKS = "REMARKS"; //$NON-NLS-1$

	private final DbdModel dbdModel;
	/** Edited values by keyword, in the order they were set; a value may be null (cleared). */
	private final Map<String, String> edits = new LinkedHashMap<String, String>();
	/**
	 * Parsed EXIT routines: assigned only when setExit runs with isFinish true, and set to null by
	 * a NONE value; performFinish reads null as removal of all routines.
	 */
	private List<DataExitRoutine> exits;

	public EditDatabaseController(DbdModel dbdModel) {
		this.dbdModel = dbdModel;
	}

	public DbdModel getDbdModel() {
		return dbdModel;
	}

	public String getDBDName() {
		return dbdModel.getDBDName();
	}

	public DBDConstants getAccessType() {
		return dbdModel.getAccessType();
	}

	public String getACCESSString() {
		return DBDSourceGenerator.getACCESSString(dbdModel);
	}

	/**
	 * A key present in edits wins even when its value is null, so a cleared or no-choice entry
	 * shows as null instead of the model's value. Otherwise a YesnoType becomes its constant name,
	 * Y or N, and any other model value becomes its toString.
	 */
	private String get(String keyword, Object modelValue) {
		if (edits.containsKey(keyword)) {
			return edits.get(keyword);
		}
		if (modelValue instanceof YesnoType) {
			return ((YesnoType) modelValue).value();
		}
		return modelValue == null ? null : modelValue.toString();
	}

	public String getDatxexit() {
		return get("DATXEXIT", dbdModel.getDatxexit()); //$NON-NLS-1$
	}

	public String getDoscomp() {
		return get("DOSCOMP", dbdModel.getDoscomp()); //$NON-NLS-1$
	}

	public String getPassword() {
		return get("PASSWD", dbdModel.getPassword()); //$NON-NLS-1$
	}

	public String getProt() {
		return get("PROT", dbdModel.getProt()); //$NON-NLS-1$
	}

	public String getFPindex() {
		return get("FPINDEX", dbdModel.getFPindex()); //$NON-NLS-1$
	}

	public String getPsname() {
		return dbdModel.getPsname();
	}

	public String getRMName() {
		return get(RMNAME, dbdModel.getRMName());
	}

	public String getRmNameAnchorPoints() {
		return get("RMANCH", dbdModel.getRmNameAnchorPoints()); //$NON-NLS-1$
	}

	public String getRmNameMaxRBN() {
		return get("RMRBN", dbdModel.getRmNameMaxRBN()); //$NON-NLS-1$
	}

	public String getRmNameBytes() {
		return get("RMBYTES", dbdModel.getRmNameBytes()); //$NON-NLS-1$
	}

	public String getXCI() {
		return get("XCI", dbdModel.getXCI()); //$NON-NLS-1$
	}

	public List<String> getSecondaryIxDBDNames() {
		return dbdModel.getSecondaryIxDBDNames();
	}

	public String getEncoding() {
		return get(ENCODING, dbdModel.getEncoding());
	}

	public String getRemarks() {
		return get(REMARKS, dbdModel.getRemarks());
	}

	public String getUserVersion() {
		return get(DBVER, dbdModel.getUserVersion());
	}

	public String getVersion() {
		return get("VERSION", dbdModel.getVersion()); //$NON-NLS-1$
	}

	/**
	 * While EXIT is staged, this returns the raw text the user entered; otherwise it returns the
	 * operand rebuilt from the model by DBDSourceGenerator.
	 */
	public String getEXITString() {
		return get(EXIT, DBDSourceGenerator.getDBDEXITString(dbdModel));
	}

	// Y/N choices: null (no choice) leaves the model's value.

	public void setDatxExit(String yesNo) {
		// A null choice is still stored under the key, so until performFinish, getDatxexit returns
		// null rather than the model's setting.
		edits.put("DATXEXIT", yesNo); //$NON-NLS-1$
	}

	public void setDoscomp(String yesNo) {
		edits.put("DOSCOMP", yesNo); //$NON-NLS-1$
	}

	public void setPassword(String yesNo) {
		edits.put("PASSWD", yesNo); //$NON-NLS-1$
	}

	public void setProt(String yesNo) {
		edits.put("PROT", yesNo); //$NON-NLS-1$
	}

	public void setFpIndex(String yesNo) {
		edits.put("FPINDEX", yesNo); //$NON-NLS-1$
	}

	public void setXci(String yesNo) throws InvalidInputException, ModelException {
		edits.put("XCI", yesNo); //$NON-NLS-1$
	}

	public void setRMName(String rmName) throws InvalidInputException, ModelException {
		// Null input throws NullPointerException here. A name such as ABCDEFGH passes the length
		// test, nine characters fail, and a blank anywhere fails, each with EISRC11 on the RMNAME
		// field. An empty name passes the length and blank tests; if staged, semanticCheck treats
		// it as missing.
		if (rmName.length() > 8 || Utility.hasSpecialChar(rmName, false) || rmName.indexOf(' ') >= 0) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[] { RMNAME, rmName }), //$NON-NLS-1$
					new String[] { RMNAME });
		}
		edits.put(RMNAME, rmName);
	}

	public void setRmNameAnchorPoints(String value) throws InvalidInputException, ModelException {
		// Empty input stages null, which performFinish skips, so the model keeps its anchor-point
		// count; 0 and 256 are rejected.
		edits.put("RMANCH", checkNumber("RMNAME anchor points", value, 1, 255)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setRmNameMaxRBN(String value) throws InvalidInputException, ModelException {
		edits.put("RMRBN", checkNumber("RMNAME maximum RBN", value, 1, Integer.MAX_VALUE)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setRmNameBytes(String value) throws InvalidInputException, ModelException {
		edits.put("RMBYTES", checkNumber("RMNAME bytes", value, 1, Integer.MAX_VALUE)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setDbVer(String value) throws InvalidInputException {
		// Unlike the RMNAME numbers, DBVER accepts 0, and an empty value stages null, which
		// performFinish writes as a cleared user version.
		edits.put(DBVER, checkNumber(DBVER, value, 0, Integer.MAX_VALUE));
	}

	public void setVersion(String value) throws InvalidInputException {
		edits.put("VERSION", value.isEmpty() ? null : value); //$NON-NLS-1$
	}

	public void setEncoding(String value) throws InvalidInputException {
		if (!value.isEmpty()) {
			// String.getBytes with a charset name throws UnsupportedEncodingException for a name
			// the JVM doesn't support, so encoding the empty string tests the name alone.
			try {
				"".getBytes(value); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC21"), new String[] { ENCODING }); //$NON-NLS-1$
			}
		}
		edits.put(ENCODING, value.isEmpty() ? null : value);
	}

	public void setRemarks(String value) throws InvalidInputException {
		String invalidCharacter = Utility.getInvalidRemarksCharacter(value);
		if (invalidCharacter != null) {
			String[] inserts = { WorkbenchModelBundle.getLabel().getString("WB019A"), invalidCharacter }; //$NON-NLS-1$
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", inserts), new String[] { REMARKS }); //$NON-NLS-1$
		}
		edits.put(REMARKS, value.isEmpty() ? null : value);
	}

	/**
	 * Checks the EXIT operand; with isFinish the routines are kept for performFinish. NONE (or an
	 * empty value) removes the DBD's exits.
	 */
	public void setExit(String exit, boolean isFinish) throws InvalidInputException, ModelException {
		// Staged before any check, so an operand that then fails still keeps its raw text in
		// edits, and getEXITString shows it.
		edits.put(EXIT, exit);
		if (exit.isEmpty() || exit.equals("NONE") || exit.equals("(NONE)")) { //$NON-NLS-1$ //$NON-NLS-2$
			exits = null;
			return;
		}
		// Parsing goes through a controller built on the root segment, so without one the operand
		// is rejected with EISRC11 as an error.
		if (dbdModel.getRootSegment() == null) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC11", new String[] { EXIT, exit }), InvalidInputException.ERROR); //$NON-NLS-1$
		}
		// The EXIT operand has the same form on the DBD and the SEGM statement.
		List<DataExitRoutine> parsed = new EditSegmentController(dbdModel.getRootSegment()).getExits(exit);
		// Without isFinish the parse only validates: any exception from it reaches the caller, and
		// any earlier parsed list stays. A non-NONE operand needs one call with isFinish true
		// before performFinish, or performFinish removes the DBD's routines.
		if (isFinish) {
			exits = parsed;
		}
	}

	private static String checkNumber(String keyword, String value, int min, int max) throws InvalidInputException {
		if (value.isEmpty()) {
			return null;
		}
		// The length limit keeps Long.parseLong in range: ten digits at most, 9999999999, still
		// fits a long and is then caught by max. Non-numeric or longer text becomes -1, which
		// fails every range used here since min is 0 or 1. For example, 256 anchor points exceeds
		// 255 and raises EISRC43 with the inserts keyword, 1 and 255.
		long number = Utility.isStringNumeric(value) && value.length() < 11 ? Long.parseLong(value) : -1;
		if (number < min || number > max) {
			String[] inserts = { keyword, String.valueOf(min), String.valueOf(max) };
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC43", inserts), new String[] { keyword }); //$NON-NLS-1$
		}
		// The original text is returned, not the parsed number, so 007 stays 007 until
		// performFinish parses it; the range check lets Integer.parseInt succeed there.
		return value;
	}

	/**
	 * HDAM and PHDAM need a randomizing module (RMNAME).
	 */
	public void semanticCheck() throws InvalidInputException {
		DBDConstants access = getAccessType();
		if ((access == DBDConstants.HDAM || access == DBDConstants.PHDAM)
				&& (getRMName() == null || getRMName().isEmpty())) {
			throw new InvalidInputException(WorkbenchModelBundle.getError().getString("WBIE012H", //$NON-NLS-1$
					new Object[] { getDBDName(), access }), new String[] { RMNAME });
		}
	}

	/**
	 * Writes the edited values into the DBD model.
	 */
	public void performFinish() throws ModelException {
		// Entries apply in the order their keys were first staged; staging a key again changes its
		// value but not its place in the LinkedHashMap.
		for (Map.Entry<String, String> edit : edits.entrySet()) {
			String value = edit.getValue();
			// Only exact Y or N produce a YesnoType; null or any other text leaves yesNo null, and
			// the Y/N cases below then keep the model's value.
			YesnoType yesNo = value == null || (!value.equals("Y") && !value.equals("N")) ? null : YesnoType.fromValue(value); //$NON-NLS-1$ //$NON-NLS-2$
			switch (edit.getKey()) {
			case "DATXEXIT": //$NON-NLS-1$
				if (yesNo != null) dbdModel.setDatxexit(yesNo);
				break;
			case "DOSCOMP": //$NON-NLS-1$
				if (yesNo != null) dbdModel.setDoscomp(yesNo);
				break;
			case "PASSWD": //$NON-NLS-1$
				if (yesNo != null) dbdModel.setPassword(yesNo);
				break;
			case "PROT": //$NON-NLS-1$
				if (yesNo != null) dbdModel.setProt(yesNo);
				break;
			case "FPINDEX": //$NON-NLS-1$
				if (yesNo != null) dbdModel.setFPindex(yesNo == YesnoType.Y ? "YES" : "NO"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case "XCI": //$NON-NLS-1$
				if (value != null) dbdModel.setXci(value);
				break;
			case RMNAME:
				dbdModel.setRMName(value);
				break;
			case "RMANCH": //$NON-NLS-1$
				// A null here means the field was emptied; it is skipped, so the model keeps its
				// number, whereas DBVER below writes null.
				if (value != null) dbdModel.setRmNameAnchorPoints(Integer.parseInt(value));
				break;
			case "RMRBN": //$NON-NLS-1$
				if (value != null) dbdModel.setRmNameMaxRBN(Integer.parseInt(value));
				break;
			case "RMBYTES": //$NON-NLS-1$
				if (value != null) dbdModel.setRmNameBytes(Integer.parseInt(value));
				break;
			case DBVER:
				dbdModel.setUserVersion(value == null ? null : Integer.valueOf(value));
				break;
			case "VERSION": //$NON-NLS-1$
				dbdModel.setVersion(value);
				break;
			case ENCODING:
				dbdModel.setEncoding(value);
				break;
			case REMARKS:
				dbdModel.setRemarks(value);
				break;
			case EXIT:
				// A null exits covers both NONE and an operand never parsed with isFinish, and it
				// empties the model's existing routine list in place.
				if (exits == null) {
					if (dbdModel.getDataCaptureExitRoutines() != null) {
						dbdModel.getDataCaptureExitRoutines().clear();
					}
				} else {
					// The first add passes clear as true, so the new routines replace the old
					// ones, and later adds append: with routines A and B the calls are add(A,
					// true) then add(B, false).
					boolean clear = true;
					for (DataExitRoutine exit : exits) {
						dbdModel.addDataCaptureExitRoutine(exit, clear);
						clear = false;
					}
				}
				break;
			default:
				break;
			}
		}
		// Emptying edits makes the getters read the model again and makes a second call do
		// nothing; exits is not reset. If a model setter throws, the loop stops with earlier edits
		// already written and none cleared.
		edits.clear();
	}
}
