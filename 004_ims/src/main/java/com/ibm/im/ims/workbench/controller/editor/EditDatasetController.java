/*
 * Validates dataset attribute values typed into an editor and, on finish, writes them back into a
 * DBD model. The constructor builds a list of DatasetModel entries from the DbdModel. Each setter
 * finds an entry by name, checks the text against bounds chosen by access type (DEDB, OSAM or
 * otherwise) and stores the parsed value in that entry only. Nothing reaches the DbdModel until
 * performFinish copies the working values into DEDB areas, HDAM/HIDAM dataset entries or the
 * single-dataset fields. Rejected input raises InvalidInputException carrying the attribute key,
 * so the caller can mark the failing field.
 */
package com.ibm.im.ims.workbench.controller.editor;

import com.ibm.im.ims.workbench.model.AreaStmt;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the DbdModel and the working dataset entries for one editing session; the entries are
 * shared across setter calls, so where one bound depends on another field the order of calls
 * matters.
 */
public class EditDatasetController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Holdings. 5655-TDA (C) Copyright Example Holdings 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Holdings.";
	/**
	 * The DBD being edited; its access type and OS access are read again in each setter, and
	 * updateDatasetModel is the only method here that writes to it.
	 */
	private DbdModel dbdModel;
	
	/**
	 * Attribute keys placed in the attrs array of each InvalidInputException, and usually as the
	 * first message insert, naming the field that failed.
	 */
	public static final String DDNAME = "DDNAME";
	public static final String DD2NAME = "DD2NAME";
	public static final String SIZE = "SIZE";
	public static final String BLOCK = "BLOCK";
	public static final String ROOT = "ROOT";
	public static final String RECORD = "RECORD";
	public static final String FORMAT = "FORMAT";
	public static final String OVERFLOW = "OVERFLOW";
	public static final String FRSPC_FB = "FRSPC-fbff";
	public static final String FRSPC_FS = "FRSPC-fspf";
	public static final String SCAN = "SCAN";
	public static final String SEARCHA = "SEARCHA";
	public static final String UOW = "UOW";
	public static final String REMARKS = "REMARKS";
	
    /**
     * Inclusive bounds for the numeric setters; the VSAM or OSAM pair is chosen by comparing the
     * model's OS access string with OSAM, and the DEDB values apply whenever the access type is
     * DEDB.
     */
    private static final int VSAM_MAX_SIZE = 30720;
    private static final int OSAM_MAX_SIZE = 32767;
	private static final int VSAM_MIN_SIZE = 1;
	private static final int OSAM_MIN_SIZE = 1;
	private static final int DEDB_MIN_SIZE = 512;
	private static final int DEDB_MAX_SIZE = 28672;
	/**
	 * ROOT1 and UOW1 use these DEDB bounds, while ROOT2 and UOW2 start at DEDB_MIN_ROOT_OVFL and
	 * take their upper bound from the first value of the pair.
	 */
	private static final int DEDB_MIN_ROOT = 3;
	private static final int DEDB_MAX_ROOT = 32766;
	private static final int DEDB_MIN_ROOT_OVFL = 1;

	/**
	 * Working entries edited by the setters; for DEDB and HDAM/HIDAM, updateDatasetModel pairs
	 * each entry with the area or dataset at the same index.
	 */
	private ArrayList<DatasetModel> datasets;
	
	public EditDatasetController(DbdModel dbdModel) throws ModelException {
		this.dbdModel = dbdModel;
		// The list is built once here; the setters and updateDatasetModel work on it rather than
		// on the DbdModel's own dataset fields.
		datasets = Utility.getDatasetModels(dbdModel);
	}	
	
	public String getDBDName() {
		return dbdModel.getDBDName();
	}
	
	public DBDConstants getAccessType() {
		return dbdModel.getAccessType();
	}
	
	/**
	 * Returns the names of the datasets for this model.
	 */
	public String[] getDsNames() {
		// Array order follows the dataset list, the same order used to pair entries with areas on
		// finish.
		String retVal[] = new String[datasets.size()];

		for (int i = 0; i < datasets.size(); i++)
			retVal[i] = datasets.get(i).getDatasetName();
		return retVal;
	}
	
	/**
	 * Returns the first dataset model.
	 */
	public DatasetModel getDsModel() {
		// get(0) is called without a size check, so an empty list raises
		// IndexOutOfBoundsException.
		return datasets.get(0);
	}
	
	/**
	 * Returns the dataset model with the given name, or null if there is none.
	 */
	public DatasetModel getDsModel(String dsName) {
		// Unlike getDataset, an unmatched name yields null here instead of an exception; if names
		// repeat, the first match wins.
		DatasetModel retVal = null;
		
		for (int i = 0; i < datasets.size(); i++) {
			DatasetModel ds = datasets.get(i);
			if (ds.getDatasetName().equals(dsName)) {
				retVal = ds;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Updates a dbd model according to dataset model changes for the editor.
	 */
	private void updateDatasetModel() throws ModelException {
		// Copies the working values into the DbdModel; the access type picks one of three target
		// shapes.
		DBDConstants accessType = dbdModel.getAccessType();

		if (accessType == DBDConstants.DEDB) {
			ArrayList<AreaStmt> areas = dbdModel.getAreaList();
			
			// The loop bound is the area count, so area i takes datasets.get(i) and the dataset
			// list needs at least as many entries as there are areas.
			for (int i = 0; i < areas.size(); i++) {
				DatasetModel ds = datasets.get(i);
				AreaStmt area = areas.get(i);
				
				area.setRootNumber2(ds.getRootOrBlock1());
				area.setRootOverflow2(ds.getRootOrBlock2());
				area.setUowNumber1(ds.getUowOrRecord1());
				area.setUowOverflow1(ds.getUowOrRecord2());
				// The area keeps SIZE as text, so the Integer is converted with String.valueOf.
				area.setSize(String.valueOf(ds.getSize1()));
				area.setRemarks(ds.getRemarks());
			}
		} else if (accessType == DBDConstants.HDAM || accessType == DBDConstants.HIDAM) {
			// HDAM and HIDAM share HidamDataSetModel entries, again paired with the dataset list
			// by index and bounded by the HDAM list size.
			ArrayList<HidamDataSetModel> hdamDatasets = dbdModel.getHidamDataset();

			for (int i = 0; i < hdamDatasets.size(); i++) {
				HidamDataSetModel hdamDs = hdamDatasets.get(i);
				DatasetModel ds = datasets.get(i);

				// In this branch the ROOT/BLOCK1 field supplies size0 and the SCAN field supplies
				// cyls.
				hdamDs.setSize0(ds.getRootOrBlock1());
				hdamDs.setSize1(ds.getSize1());
				hdamDs.setCyls(ds.getScan());
				hdamDs.setFbff(ds.getFreeBlock());
				hdamDs.setFspf(ds.getFreeSpace());
				hdamDs.setSearcha(ds.getSearchAlgorithm());
				hdamDs.setRemarks(ds.getRemarks());
			}
			// The list is set back on the model after its entries were changed in place.
			dbdModel.setHidamDataset(hdamDatasets);
		} else {
			// Any other access type uses only the first entry of the dataset list.
			DatasetModel ds = datasets.get(0);
			
			// One text field is written as OVFLW for HISAM and INDEX and as DDNAME2 for every
			// other type reaching this branch.
			if (accessType == DBDConstants.HISAM || accessType == DBDConstants.INDEX)
				dbdModel.setOvflw(ds.getOutPutOrOverflow());
			else
				dbdModel.setDdname2(ds.getOutPutOrOverflow());
				
			// The setters store -1 for a blank BLOCK and null for a blank SIZE or RECORD, so these
			// guards skip cleared fields and keep the DbdModel's existing value; e.g. a cleared
			// BLOCK1 (-1) fails value >= 0 and setBLOCKBlkfact1 is not called.
			Integer value = ds.getRootOrBlock1();
			if (value != null && value >= 0)
				dbdModel.setBLOCKBlkfact1(value);
			
			value = ds.getRootOrBlock2();
			if (value != null && value >= 0)
				dbdModel.setBLOCKBlkfact2(value);
			
			value = ds.getSize1();
			// SIZE and RECORD guards need a strictly positive value, while the BLOCK guards above
			// also pass zero.
			if (value != null && value > 0)
				dbdModel.setSize1(value);
			
			value = ds.getSize2();
			if (value != null && value > 0)
				dbdModel.setSize2(value);
			
			value = ds.getUowOrRecord1();
			if (value != null && value > 0)
				dbdModel.setRECORDReclen1(value);
			
			value = ds.getUowOrRecord2();
			if (value != null && value > 0)
				dbdModel.setRECORDReclen2(value);
			
			// Remarks and record format are copied without a guard, so a null value is passed
			// through.
			dbdModel.setDatasetRemarks(ds.getRemarks());
			dbdModel.setRecfm(ds.getRecordFormat());
		}
	}
	
	/**
	 * Sets the DD2NAME or OVFLW for the data set.
	 */
	public void setOutputOrOverflow(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			// Accepts 1 to 8 characters with no special character, reserved SQL keyword, reserved
			// IMS routine name or reserved name.
			if (newValue == null || newValue.isEmpty() 
					|| newValue.length() > 8 
					|| Utility.hasSpecialChar(newValue, false) 
					|| Utility.hasReservedSQLKeywords(newValue)
					|| Utility.hasReservedIMSRoutines(newValue) 
					|| Utility.hasReservedName(newValue)) {
				// The error names DD2NAME even when the value will be written as OVFLW.
				String[] attrs = { DD2NAME };
				throw new InvalidInputException(
						WorkbenchModelBundle.getError().getString("EISRC10"), //$NON-NLS-1$
						attrs);
			}
			ds.setOutPutOrOverflow(newValue);
		}
	}

	/**
	 * Sets the SIZE1.
	 */
	public void setSize1(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			DBDConstants accessType = dbdModel.getAccessType();
			boolean isDEDB = (accessType == DBDConstants.DEDB);
			// OSAM is detected by string equality with DBDConstants.OSAM.value(); a null OS access
			// counts as not OSAM and so gets the VSAM bounds.
			boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
			int start, end;
			
			// The DEDB test comes first, so a DEDB gets 512..28672 whatever its OS access.
			if (isDEDB)
				start = DEDB_MIN_SIZE;
			else if (isOsam)
				start = OSAM_MIN_SIZE;
			else
				start = VSAM_MIN_SIZE;
			
			if (isDEDB)
				end = DEDB_MAX_SIZE;
			else if (isOsam)
				end = OSAM_MAX_SIZE;
			else
				end = VSAM_MAX_SIZE;
			
			if (newValue != null && !newValue.isEmpty()) {
				// Non-numeric text is reported with the same range message as an out-of-range
				// number.
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { SIZE, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { SIZE };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { SIZE, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { SIZE };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				// OSAM and GSAM skip this check. Otherwise a size up to 4096 must be a multiple of
				// 512, and above 4096 a multiple of 2048, or of 4096 for DEDB; e.g. 6144 passes
				// for VSAM (6144 % 2048 = 0) but fails for DEDB (6144 % 4096 = 2048), and 1000
				// fails for both (1000 % 512 = 488).
				if (!isOsam && accessType != DBDConstants.GSAM ) {
					int mod = 0;
					String multiple = "2K";
					
					if (!isDEDB) {
						if (newIntValue <= 4096)
							mod = newIntValue % 512;
						else
							mod = newIntValue % 2048;
					} else {
						multiple = "4K";
						// DEDB
						if (newIntValue <= 4096)
							mod = newIntValue % 512;
						else
							mod = newIntValue % 4096;
					}
					
					if (mod != 0) {
						// The message inserts are the 512 step and the larger step that applies
						// above 4096.
						String[] inserts = { SIZE, "512", multiple };
						String[] attrs = { SIZE };

						throw new InvalidInputException(
								WorkbenchModelBundle.getError().getString("EDIT_DATASET_SIZE_MESSAGE", inserts), //$NON-NLS-1$
								attrs);
					}
				}				
				ds.setSize1(newIntValue);
			} else {
				// DEDB requires a SIZE; other types clear it to null, which updateDatasetModel
				// then skips.
				if (isDEDB) {
					String[] inserts = { SIZE, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { SIZE };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				} else {
					ds.setSize1(null);
				}
			}
		}
	}

	/**
	 * Sets the SIZE2.
	 */
	public void setSize2(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			if (newValue != null && !newValue.isEmpty()) {
				// SIZE2 applies neither the DEDB bounds nor the multiple rules: only the VSAM or
				// OSAM range is checked, and a blank value clears it to null.
				boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
				int start = 1;
				
				if (!isOsam)
					start = VSAM_MIN_SIZE;
				else
					start = OSAM_MIN_SIZE;
				
				int end; 
				if (!isOsam)
					end = VSAM_MAX_SIZE;
				else
					end = OSAM_MAX_SIZE;
				
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { SIZE, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { SIZE };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { SIZE, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { SIZE };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setSize2(newIntValue);
			} else {
				ds.setSize2(null);
			}
		}
	}

	/**
	 * Sets the ROOT or BLOCK1.
	 */
	public void setRootOrBlock1(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			DBDConstants accessType = dbdModel.getAccessType();
			boolean isDEDB = (accessType == DBDConstants.DEDB);
			boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
			int start;
			int end; 
			String attribute;

			if (isDEDB) {
				attribute = ROOT;
				start = DEDB_MIN_ROOT;
			} else {
				attribute = BLOCK;

				// HSAM and SHSAM allow only a BLOCK1 of exactly 1, because start and end are both
				// 1.
				if (accessType == DBDConstants.HSAM || accessType == DBDConstants.SHSAM) {
					start = 1;
				} else if (!isOsam)
					start = 1; // VSAM
				else
					start = OSAM_MIN_SIZE;
			}
			
			if (isDEDB) {
				end = DEDB_MAX_ROOT;
			} else {
				if (accessType == DBDConstants.HSAM || accessType == DBDConstants.SHSAM) {
					end = 1;
				} else if (!isOsam) {
					end = VSAM_MAX_SIZE;
				} else {
					end = OSAM_MAX_SIZE;
				}
			}
			
			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setRootOrBlock1(newIntValue);
			} else {
				if (isDEDB) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				} else {
					// A blank non-DEDB BLOCK is stored as -1, not null, which the >= 0 guard in
					// updateDatasetModel skips.
					ds.setRootOrBlock1(-1);
				}
			}
		}
	}

	/**
	 * Sets the ROOT or BLOCK2.
	 */
	public void setRootOrBlock2(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			boolean isDEDB = (dbdModel.getAccessType() == DBDConstants.DEDB);
			boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
			int start;
			int end; 
			String attribute;
			
			if (isDEDB) {
				attribute = ROOT;
				start = DEDB_MIN_ROOT_OVFL;
			} else {
				attribute = BLOCK;
				if (!isOsam)
					start = 1; // VSAM
				else
					start = OSAM_MIN_SIZE;
			}
			
			// For DEDB the upper bound is one less than the current ROOT1, so ROOT1 must be set
			// first and ROOT2 must stay below it; e.g. ROOT1 = 10 allows 1..9. For other types
			// this value is replaced just below.
			end = ds.getRootOrBlock1() - 1;
			
			if (!isDEDB) {
				if (!isOsam) 
					end = VSAM_MAX_SIZE;
				else 
					end = OSAM_MAX_SIZE;
			}
			
			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setRootOrBlock2(newIntValue);
			} else {
				if (isDEDB) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				} else {
					ds.setRootOrBlock2(-1);
				}
			}
		}
	}

	/**
	 * Sets the UOW or RECORD1.
	 */
	public void setUowOrRecord1(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			boolean isDEDB = (dbdModel.getAccessType() == DBDConstants.DEDB);
			boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
			int start;
			int end;
			String attribute;

			// DEDB UOW uses the ROOT bounds 3..32766; RECORD uses the VSAM or OSAM size bounds.
			if (isDEDB) {
				attribute = UOW;
				start = DEDB_MIN_ROOT;
			} else {
				attribute = RECORD;
				
				if (!isOsam)
					start = 1; // VSAM
				else
					start = OSAM_MIN_SIZE;
			}
			
			if (isDEDB)
				end = DEDB_MAX_ROOT;
			else {
				if (!isOsam)
					end = VSAM_MAX_SIZE; // VSAM
				else
					end = OSAM_MAX_SIZE;
			}

			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				// The reference comparison works because attribute was assigned the RECORD
				// constant itself; RECORD lengths must be even, so 81 is rejected even though it
				// passes the range check.
				if (attribute == RECORD && newIntValue % 2 != 0) {
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EDIT_DATASET_RECORD_MESSAGE"), //$NON-NLS-1$
							attrs);
				}
				ds.setUowOrRecord1(newIntValue);
			} else {
				if (isDEDB) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				} else {
					ds.setUowOrRecord1(null);
				}
			}
		}
	}

	/**
	 * Sets the UOW or RECORD2.
	 */
	public void setUowOrRecord2(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			boolean isDEDB = (dbdModel.getAccessType() == DBDConstants.DEDB);
			boolean isOsam = (dbdModel.getOsAccess() != null && dbdModel.getOsAccess().equals(DBDConstants.OSAM.value()));
			int start;
			Integer end;
			String attribute;
			
			if (isDEDB) {
				attribute = UOW;
				start = DEDB_MIN_ROOT_OVFL;
			} else {
				attribute = RECORD;

				if (!isOsam)
					start = 1; // VSAM
				else
					start = OSAM_MIN_SIZE;
			}
			
			if (isDEDB) {
				// DEDB UOW2 must be below the current UOW1, so UOW1 must be set first; e.g. UOW1 =
				// 20 allows 1..19.
				end = ds.getUowOrRecord1() - 1;
			} else {
				if (!isOsam)
					end = VSAM_MAX_SIZE;
				else
					end = OSAM_MAX_SIZE;
			}

			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);
				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				// The even-length rule applies to RECORD2 as well as RECORD1.
				if (attribute == RECORD && newIntValue % 2 != 0) {
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EDIT_DATASET_RECORD_MESSAGE"), //$NON-NLS-1$
							attrs);
				}
				ds.setUowOrRecord2(newIntValue);
			} else {
				if (isDEDB) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				} else {
					ds.setUowOrRecord2(null);
				}
			}
		}
	}

	/**
	 * Sets the record format.
	 */
	public void setRecordFormat(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			// The text is mapped to a DBDConstants constant by its name; no range or
			// InvalidInputException check is made here.
			ds.setRecordFormat(DBDConstants.valueOf(newValue));
		}
	}

	/**
	 * Sets the FREEBLOCK.
	 */
	public void setFreeBlock(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			// FRSPC free-block accepts 0 or 2..100; the middle test rejects 1.
			int start = 2;
			int end = 100;
			String attribute = FRSPC_FB;
			
			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					// The "0," prefix makes the message list zero as a separate allowed value next
					// to the 2..100 range.
					String[] inserts = { attribute, "0," + String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < 0 || (newIntValue > 0 && newIntValue < start) || newIntValue > end) {
					String[] inserts = { attribute, "0," + String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setFreeBlock(newIntValue);
			} else {
				// A blank value stores 0, which is also a value the range accepts.
				ds.setFreeBlock(0);
			}
		}
	}

	/**
	 * Sets the FREESPACE.
	 */
	public void setFreeSpace(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			int start = 0;
			int end = 99;
			String attribute = FRSPC_FS;

			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setFreeSpace(newIntValue);
			} else {
				// A blank value stores 0, the lower bound of the free-space range.
				ds.setFreeSpace(0);
			}
		}
	}

	/**
	 * Sets the SCAN.
	 */
	public void setScan(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			int start = 0;
			// SCAN accepts 0..255; a blank stores -1, outside that range, and updateDatasetModel
			// copies it unchanged to cyls for HDAM/HIDAM.
			int end = 255;
			String attribute = SCAN;

			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setScan(newIntValue);
			} else {
				ds.setScan(-1);
			}
		}
	}

	/**
	 * Sets the SEARCHA.
	 */
	public void setSearchA(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			int start = 0;
			// SEARCHA accepts 0..2; a blank stores -1, which is copied unchanged on finish.
			int end = 2;
			String attribute = SEARCHA;

			if (newValue != null && !newValue.isEmpty()) {
				if (!Utility.isStringNumeric(newValue)) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				int newIntValue = Integer.valueOf(newValue);

				if (newIntValue < start || newIntValue > end) {
					String[] inserts = { attribute, String.valueOf(start), String.valueOf(end) };
					String[] attrs = { attribute };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EISRC43", inserts), //$NON-NLS-1$
							attrs);
				}
				ds.setSearchAlgorithm(newIntValue);
			} else {
				ds.setSearchAlgorithm(-1);
			}
		}
	}

	/**
	 * Sets the REMARKS for a data set.
	 */
	public void setRemarks(String dsName, String newValue) throws InvalidInputException {
		DatasetModel ds = getDataset(dsName);

		if (ds != null) {
			// Utility returns the offending character, or null or empty when the text is
			// acceptable.
			String invalidCharacter = Utility.getInvalidRemarksCharacter(newValue);
			
			if (invalidCharacter != null && !invalidCharacter.isEmpty()) {
				String[] inserts = {WorkbenchModelBundle.getLabel().getString("WB019A"), //$NON-NLS-1$
						invalidCharacter };
				String[] attrs = { REMARKS };

				String errorMessage = WorkbenchModelBundle.getError().getString("EISRC11", //$NON-NLS-1$
						inserts);
				
				// A single quote adds a second message text after the first.
				if (invalidCharacter.equals("'"))
					errorMessage = errorMessage+" "+WorkbenchModelBundle.getError().getString("EISRC11A");
					
				throw new InvalidInputException(errorMessage, attrs);
			}
			
			// Remarks are copied to the DbdModel for every access type on finish.
			ds.setRemarks(newValue);
		}
	}

	/**
	 * Gets a dataset.
	 */
	private DatasetModel getDataset(String dsName) throws InvalidInputException {
		DatasetModel currentDs;
		
		// Linear search by exact, case-sensitive name that returns the first match; an unknown
		// name raises an exception with the name and DBD name as inserts instead of returning
		// null.
		for (Iterator<DatasetModel> iter = datasets.iterator(); iter.hasNext();) {
			currentDs = iter.next();
			
			if (dsName.equals(currentDs.getDatasetName()))
				return currentDs;
		}
		
		throw new InvalidInputException(
				WorkbenchModelBundle.getError().getString("EDIT_DATASET_INFO_MESSAGE", //$NON-NLS-1$
						new String[] { dsName, dbdModel.getDBDName() }));
	}
	
	/**
	 * Does the finish action which is just updating the dbd from the model changes.
	 */
	public void performFinish() throws ModelException {
		// updateDatasetModel is called only from here, so edits stay in the dataset list until
		// this runs; semanticCheck is not run by this method.
		updateDatasetModel();
	}
	
	/**
	 * Does a semantic check on a dataset before updating the model.
	 */
	public void semanticCheck(String dsName) throws InvalidInputException, ModelException {
		// An unknown name is rejected by getDataset before any size check runs.
		DatasetModel ds = getDataset(dsName);
		
		validateSizes(ds);
	}
	
	/**
	 * validate SIZE, RECORD, and OVFLW.
	 */
	private void validateSizes(DatasetModel ds) throws InvalidInputException {
		Integer size2 = ds.getSize2();
		Integer record2 = ds.getUowOrRecord2();
		String ovflow = ds.getOutPutOrOverflow();
		
		// Applies only when an overflow or DD2 name is set and the type is not GSAM; then SIZE2 or
		// RECORD2 must give a nonzero value. Both null fails; SIZE2 null with RECORD2 0 fails;
		// SIZE2 0 fails whatever RECORD2 is; SIZE2 null with RECORD2 200 passes. Because blank
		// entries become null, a cleared field counts as missing.
		if (ovflow != null && !ovflow.isEmpty() && dbdModel.getAccessType() != DBDConstants.GSAM) {
			if (size2 == null && record2 == null) {
				String[] attrs = { OVERFLOW };
				
				throw new InvalidInputException(
						WorkbenchModelBundle.getError().getString("EDIT_DATASET_OVFL_MESSAGE"), //$NON-NLS-1$
						attrs);
			} else if (size2 == null) {
				if (record2 ==  0) {
					String[] attrs = { OVERFLOW };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EDIT_DATASET_OVFL_MESSAGE"), //$NON-NLS-1$
							attrs);
				}
			} else {
				if (size2 == 0) {
					String[] attrs = { OVERFLOW };

					throw new InvalidInputException(
							WorkbenchModelBundle.getError().getString("EDIT_DATASET_OVFL_MESSAGE"), //$NON-NLS-1$
							attrs);
				}
			}
		}
	}

}
