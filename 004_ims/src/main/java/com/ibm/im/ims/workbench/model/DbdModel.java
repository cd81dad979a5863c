/*
 * Wraps a JAXB-bound DBD document, the Dbd tree, in an editable model and writes it back to XML
 * through a cached Marshaller. A model is built in one of three ways: by unmarshalling a stream,
 * by wrapping an existing Dbd, or as a new empty DBD. The first two run init, which wraps the root
 * segment and copies HDAM/HIDAM data sets, DEDB areas and data capture exits into model lists.
 * Most accessors read the access type from the Dbd and then dispatch to the matching per-type JAXB
 * element, so a new DBD needs setAccessType before any access-specific setter.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.AccessType;
import com.ibm.im.ims.metadata.dbd.AreaType;
import com.ibm.im.ims.metadata.dbd.AreasType;
import com.ibm.im.ims.metadata.dbd.BlockType;
import com.ibm.im.ims.metadata.dbd.DataCaptureExitRoutineType;
import com.ibm.im.ims.metadata.dbd.DbTypeType;
import com.ibm.im.ims.metadata.dbd.Dbd;
import com.ibm.im.ims.metadata.dbd.DedbRMNameType;
import com.ibm.im.ims.metadata.dbd.DedbType;
import com.ibm.im.ims.metadata.dbd.ExitContainerType;
import com.ibm.im.ims.metadata.dbd.GsamBlockType;
import com.ibm.im.ims.metadata.dbd.GsamDataSetType;
import com.ibm.im.ims.metadata.dbd.GsamOSAccessType;
import com.ibm.im.ims.metadata.dbd.GsamSizeType;
import com.ibm.im.ims.metadata.dbd.GsamType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamBlockType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamDataSetContainerType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamDataSetType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamFrspcType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamSizeType;
import com.ibm.im.ims.metadata.dbd.HdamAndPhdamRMNameType;
import com.ibm.im.ims.metadata.dbd.HdamType;
import com.ibm.im.ims.metadata.dbd.HidamType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamAndIndexDataSetType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamType;
import com.ibm.im.ims.metadata.dbd.HsamAndShsamDataSetType;
import com.ibm.im.ims.metadata.dbd.HsamType;
import com.ibm.im.ims.metadata.dbd.IndexOsAccessType;
import com.ibm.im.ims.metadata.dbd.IndexType;
import com.ibm.im.ims.metadata.dbd.MsdbDataSetType;
import com.ibm.im.ims.metadata.dbd.MsdbType;
import com.ibm.im.ims.metadata.dbd.ObjectFactory;
import com.ibm.im.ims.metadata.dbd.PhdamType;
import com.ibm.im.ims.metadata.dbd.PhidamType;
import com.ibm.im.ims.metadata.dbd.PsindexType;
import com.ibm.im.ims.metadata.dbd.RecfmType;
import com.ibm.im.ims.metadata.dbd.RecordType;
import com.ibm.im.ims.metadata.dbd.RelType;
import com.ibm.im.ims.metadata.dbd.RmNameSubOptions;
import com.ibm.im.ims.metadata.dbd.SecondIxDbdNamesType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.ShsamType;
import com.ibm.im.ims.metadata.dbd.SizeType;
import com.ibm.im.ims.metadata.dbd.VoOSAccessType;
import com.ibm.im.ims.metadata.dbd.VsamOSAccessType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;

/**
 * DBD Model class
 *
 */
public class DbdModel implements IImsResourceModel {

     public static final String COPYRIGHT =
          "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2018. All Rights Reserved."
          + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /**
     * One logger shared by all instances; the constructors use it to record a ModelException just
     * before throwing it.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Root of the SegmentModel tree; getSegment, getSegments, getTargetSegmentForProcseq and the
     * referenced-DBD walks all start here. It stays null until init finds a segment, or
     * createDefaultRootSegment or setRootSegment runs.
     */
    private SegmentModel rootSegment;

    /**
     * Number that generateDatasetLabel tries next for a GENDSn label. It only ever grows, by one
     * for each candidate tried, and clearExistingLabels does not reset it.
     */
    private int datasetLabelCount = 1;

    /**
     * Every data set label recorded so far, whether read from the document or generated.
     * generateDatasetLabel rejects any candidate already in this list.
     */
    ArrayList<String> existingLabels = new ArrayList<String>();
    /**
     * Only the labels produced by generateDatasetLabel, in the order they were produced.
     */
    ArrayList<String> genedDatasetLabels = new ArrayList<String>();

    /**
     * Model wrappers for HDAM/HIDAM data sets, kept beside the JAXB data set list. This is null
     * unless init found at least one such data set, setAccessType chose HDAM or HIDAM, or
     * setHidamDataset added one.
     */
    private ArrayList<HidamDataSetModel> hdamAndHidamDataSets = null;
    /**
     * DEDB area wrappers that mirror the JAXB area container. This is null unless init read a DEDB
     * or setAccessType chose DEDB, and setArea appends to both lists together.
     */
    private ArrayList<AreaStmt> areaModels = null;
    /**
     * Data capture exit wrappers. init makes this a list, possibly empty, only for the seven
     * access types that carry exit containers; the add methods create it on demand.
     */
    private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;

    /**
     * JAXB factory for new DBD elements, created lazily by initializeMetadataFactory.
     */
    private ObjectFactory dbdObjFactory;
    private Dbd dbd = null;
    /**
     * JAXB context for the DBD package. marshall creates its Marshaller from this field.
     */
    private JAXBContext dbdContext;
    /**
     * Marshaller made on the first marshall call with formatted output switched on, then reused by
     * both marshall overloads.
     */
    private Marshaller dbdMarshaller;

    /**
     * Creates the model by unmarshalling a DBD document from the stream.
     */
    public DbdModel(InputStream is) throws ModelException{

        try {
        	// The context is built from the package name, and the ObjectFactory for that package
        	// is looked up through the class loader that loaded Dbd.
        	dbdContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.dbd", Dbd.class.getClassLoader());

        	Unmarshaller dbdUnmarshaller = dbdContext.createUnmarshaller();
	        // The unmarshalled root object is cast to Dbd. A document whose root maps to another
	        // class fails here with ClassCastException, which this catch block does not handle.
	        dbd = (Dbd) dbdUnmarshaller.unmarshal(is);

	        // init has to come after unmarshalling because it reads the segments and access
	        // element of the new dbd.
	        init();

		} catch (JAXBException e) {
			// A JAXB failure is wrapped, logged and rethrown, so the constructor never returns a
			// half-built model.
			ModelException me = new ModelException(e);
			logger.throwing(getClass().getName(), "DbdModel(String name)", me);
			throw me;
		}
	}

    public DbdModel(Dbd dbd) throws ModelException{
    	// The caller's Dbd is stored by reference and not copied, so edits made through this model
    	// change the caller's object as well.
    	this.dbd = dbd;
    	init();
    }

    /**
     * Flag only stored and returned here; no other method in this class reads it.
     */
    private boolean partiallyParsed = false;
    private BooleanBean atLeastOneSegmentDidNotHaveAlias;

    /**
     * Derives all model state from dbd. It requires dbd.getAccess() and its db type to be
     * non-null, since their string form is taken without a check. Each model list it fills is
     * created only for the access types that use it.
     */
    private void init() throws ModelException{
    	// Each init call starts a new flag set to false. The same object goes to the root
    	// SegmentModel and is returned by getAtLeastOneSegmentDidNotHaveAlias.
    	atLeastOneSegmentDidNotHaveAlias = new BooleanBean();
		atLeastOneSegmentDidNotHaveAlias.myBool = false;

        // The stream and Dbd constructors have not created the factory yet, so init makes sure it
        // exists.
        initializeMetadataFactory();
        // Only the first entry of the segment list is wrapped here as the root. With no segments,
        // rootSegment stays null, and getSegment and getSegments then have no tree to walk.
        if(dbd.getSegment().size() > 0){
        	rootSegment = new SegmentModel(null, dbd.getSegment().get(0), this,atLeastOneSegmentDidNotHaveAlias);
        }
        String dbAccType = dbd.getAccess().getDbType().toString();

        List<HdamAndHidamDataSetType> dataSetList = null;
        // HDAM and HIDAM keep their data sets in a container. Every other type leaves dataSetList
        // null, which skips the copy loop below.
        if(dbAccType.equalsIgnoreCase("HDAM")){
        	dataSetList = dbd.getAccess().getHdam().getDataSetContainer().getDataSet();
        }else if(dbAccType.equalsIgnoreCase("HIDAM")){
        	dataSetList = dbd.getAccess().getHidam().getDataSetContainer().getDataSet();
        }

        // An empty container leaves hdamAndHidamDataSets null rather than an empty list, so
        // callers of getHidamDataset must check for null.
        if (dataSetList != null && !dataSetList.isEmpty()){
        	hdamAndHidamDataSets = new ArrayList<HidamDataSetModel>();
        	Iterator<HdamAndHidamDataSetType> it = dataSetList.iterator();
        	while (it.hasNext()){
				HdamAndHidamDataSetType hdamAndHidamDataSet = it.next();
				String label = hdamAndHidamDataSet.getLabel();
				String dd1name = hdamAndHidamDataSet.getDdname();

				// BLOCK is optional. When it is missing, blockSize stays null; a block of size
				// 4096 gives the string "4096".
				String blockSize = null;
				HdamAndHidamBlockType block = hdamAndHidamDataSet.getBlock();
				if (block != null){
					blockSize = Integer.toString(block.getSize());
				}

				String sizeValue = null;
				HdamAndHidamSizeType size = hdamAndHidamDataSet.getSize();
				if (size != null){
					sizeValue =Integer.toString(size.getSize());
				}

				// SCAN and SEARCHA are unboxed without a null check, so each data set must carry
				// both; a missing one throws NullPointerException out of init.
				String cyls = Integer.toString(hdamAndHidamDataSet.getScan().intValue());

				String fbff = null;
				String fspf = null;
				// FRSPC is optional, and each of its two numbers is optional on its own. For
				// example, fbff 10 with no fspf gives fbff "10" and fspf null.
				HdamAndHidamFrspcType frspc = hdamAndHidamDataSet.getFrspc();
				if (frspc != null){
					Integer fbffInt = frspc.getFbff();
					if (fbffInt != null) fbff = Integer.toString(fbffInt.intValue());

					Integer fspfInt = frspc.getFspf();
					if (fspfInt != null) fspf = Integer.toString(fspfInt.intValue());
				}
				String searcha = Integer.toString(hdamAndHidamDataSet.getSearchA().intValue());

				String device = hdamAndHidamDataSet.getDevice();
				String remarks = hdamAndHidamDataSet.getRemarks();

				// Every numeric value reaches the model as a string, or null when it was absent.
				HidamDataSetModel dataSetModel = new HidamDataSetModel(dd1name, blockSize,sizeValue,cyls,fbff,fspf,searcha, label,device,remarks);

				// A given label is recorded only once, even if repeated. Two data sets both
				// labelled DS1 add DS1 to existingLabels a single time.
				boolean labelExists = false;
				if (label != null){
					for(int j = 0; j < existingLabels.size(); j++){
						if(label.equals(existingLabels.get(j))){
							labelExists = true;
						}
					}
					if(labelExists == false)
						addToExistingLabels(label);
				}else{
					// A data set without a label gets the next free GENDSn name. It is recorded in
					// existingLabels so later generation skips it, and the JAXB data set itself is
					// not given the label here.
					String generatedLabel = generateDatasetLabel();
					addToExistingLabels(generatedLabel);
					dataSetModel.setGeneratedLabel(generatedLabel);
				}
				hdamAndHidamDataSets.add(dataSetModel); 
        	}
        }

        // DEDB areas are wrapped one by one in document order, which requires the DEDB element and
        // its area container to be present.
        if(dbAccType.equalsIgnoreCase("DEDB")){
        	areaModels = new ArrayList<AreaStmt>();
        	List<AreaType> areaList = dbd.getAccess().getDedb().getAreaContainer().getArea();
        	Iterator<AreaType> it = areaList.iterator();
        	while (it.hasNext()){
        		AreaStmt areaStmt = new AreaStmt(it.next());
        		areaModels.add(areaStmt);
        	}
        }

        // These seven access types carry an exit container. For them dataCaptureExitRoutines
        // becomes a list even when no exits exist; every other type leaves it null.
        if(dbAccType.equalsIgnoreCase("HISAM") ||
           dbAccType.equalsIgnoreCase("SHISAM") ||
           dbAccType.equalsIgnoreCase("HDAM") ||
           dbAccType.equalsIgnoreCase("HIDAM") ||
           dbAccType.equalsIgnoreCase("PHDAM") ||
           dbAccType.equalsIgnoreCase("PHIDAM") ||
           dbAccType.equalsIgnoreCase("DEDB")){

        	dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
        	ExitContainerType exitContainerType = null;
        	if(dbAccType.equalsIgnoreCase("HISAM")){
        		exitContainerType = dbd.getAccess().getHisam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("SHISAM")){
        		exitContainerType = dbd.getAccess().getShisam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("HDAM")){
        		exitContainerType = dbd.getAccess().getHdam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("HIDAM")){
        		exitContainerType = dbd.getAccess().getHidam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("PHDAM")){
        		exitContainerType = dbd.getAccess().getPhdam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("PHIDAM")){
        		exitContainerType = dbd.getAccess().getPhidam().getExitContainer();
        	}else if(dbAccType.equalsIgnoreCase("DEDB")){
        		exitContainerType = dbd.getAccess().getDedb().getExitContainer();
        	}
        	// A missing container or routine list simply leaves the new list empty.
        	if(exitContainerType != null){
        		List<DataCaptureExitRoutineType> exitList = exitContainerType.getDataCaptureExitRoutine();
        		if(exitList != null){
	        		Iterator<DataCaptureExitRoutineType> it = exitList.iterator();
		        	while (it.hasNext()){
		        		DataExitRoutine dataExitRoutine = new DataExitRoutine(it.next());
		        		dataCaptureExitRoutines.add(dataExitRoutine);
		        	}
        		}
        	}
        }
    }

    /**
     * Returns the flag object handed to the segment tree in init. It is null for models built by
     * the String or no-argument constructors, which never run init.
     */
    public BooleanBean getAtLeastOneSegmentDidNotHaveAlias() {
		return atLeastOneSegmentDidNotHaveAlias;
	}

    /**
     * Creates a new DBD with the given name and a default root segment. setDbdName must run before
     * createDefaultRootSegment, because the root copies the DBD name as its IMS name.
     */
    public DbdModel(String name) throws ModelException{
        try {
        	dbdContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.dbd", Dbd.class.getClassLoader());

        	// The factory is needed before createDbd on the next line.
        	initializeMetadataFactory();
        	dbd = dbdObjFactory.createDbd();
        	dbd.setDbdName(name);
	        // No access type is set yet; setAccessType later passes the chosen type to this root
	        // via setSegmentType.
	        createDefaultRootSegment(this);
	        // Documents created here are stamped with schema version "1".
	        dbd.setXmlSchemaVersion("1");
		} catch (JAXBException e) {
			ModelException me = new ModelException(e);
			logger.throwing(getClass().getName(), "DbdModel(String name)", me);
			throw me;
		}
    }

    /**
     * Creates an empty DBD with no name, access element or root segment. Callers fill these in
     * before using the dispatching accessors, which all read the access element.
     */
    public DbdModel()  throws ModelException{
        try {
        	dbdContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.dbd", Dbd.class.getClassLoader());
        	initializeMetadataFactory();
        	dbd = dbdObjFactory.createDbd();
        	 dbd.setXmlSchemaVersion("1");
		} catch (JAXBException e) {
			ModelException me = new ModelException(e);
			logger.throwing(getClass().getName(), "DbdModel(String name)", me);
			throw me;
		}
    }

    /**
     * Idempotent, so it can be called from constructors and from init without creating a second
     * factory.
     */
    private void initializeMetadataFactory() {

    	if (dbdObjFactory == null) {

    		dbdObjFactory = new ObjectFactory();
    	}
    }

    public String getDBDName(){
        return dbd.getDbdName();
    }

    public void setDbdName(String name){
        dbd.setDbdName(name);
    }

    public String getTimestamp() {
        return dbd.getTimestamp();
    }

    public Integer getUserVersion() {

    	return dbd.getUserVersion();
    }
    public void setUserVersion(Integer userVersion){

    	dbd.setUserVersion(userVersion);
    }

    public void setTimestamp(String version) {
        dbd.setTimestamp(version);
    }

    public String getVersion() {
        return dbd.getVersion();
    }

    public void setVersion(String version){
        dbd.setVersion(version);
    }

    /**
     * Maps the stored db type to a DBDConstants value, and returns null when the access element or
     * its type is missing. A SHISAM DBD with no OS access is reported as INDEX.
     */
    public DBDConstants getAccessType(){

        if(dbd.getAccess() == null)
        	return null;
        if(dbd.getAccess().getDbType() == null)
        	return null;

        AccessType  accType = dbd.getAccess();
        String dbAccType = accType.getDbType().toString();

        // getProt reads only an INDEX element, so inside the SHISAM branch below prot is always
        // null. A SHISAM with no OS access therefore always becomes INDEX.
        YesnoType prot = getProt();
        if(dbAccType.equals("SHISAM")){
      	  //This means access=index
      	  if(accType.getShisam().getOsAccess() == null){
      		  if(prot == null || prot == YesnoType.Y){
      			  dbAccType = "INDEX";
      		  }
      	  }
        }

        // Enum.valueOf needs a DBDConstants constant with exactly this name, for example "HDAM"
        // gives DBDConstants.HDAM; any other name throws IllegalArgumentException.
        return DBDConstants.valueOf(dbAccType);
    }

    /**
     * Switches the DBD to a new access type. It builds the per-type element and the holders that
     * later setters write into, then updates the root segment's type.
     */
    public void setAccessType(String accessType) throws ModelException{

      	try {
        // An unknown type name makes fromValue throw IllegalArgumentException. The catch below
        // turns this into ModelException DHB1600, carrying the DBD name and the requested type.
        DbTypeType dbType = DbTypeType.fromValue(accessType);
    	// The whole access element is replaced, so all settings of the previous access type are
    	// dropped.
    	dbd.setAccess(dbdObjFactory.createAccessType());
        dbd.getAccess().setDbType(dbType);
        // Each branch creates the per-type element and, where that type has one, an empty data
        // set, so later calls such as setDevice or setSize1 find a non-null data set. PHIDAM and
        // PSINDEX get no data set here, and LOGICAL gets only the db type.
        if(accessType.equalsIgnoreCase(DbTypeType.PHIDAM.toString())){
        	PhidamType phidam = dbdObjFactory.createPhidamType();
        	dbd.getAccess().setPhidam(phidam);
        }else if(accessType.equalsIgnoreCase(DbTypeType.DEDB.toString())){
        	DedbType dedb = dbdObjFactory.createDedbType();
        	dbd.getAccess().setDedb(dedb);
        	// DEDB needs an RM name element for setRMName and setXci, and an empty area container
        	// for setArea. areaModels is reset to match the empty container.
        	DedbRMNameType rm = dbdObjFactory.createDedbRMNameType();
        	dbd.getAccess().getDedb().setRmName(rm);
        	AreasType areas = new AreasType();
        	dedb.setAreaContainer(areas);
        	areaModels = new ArrayList<AreaStmt>();
        }else if(accessType.equalsIgnoreCase(DbTypeType.HISAM.toString())){
        	HisamAndShisamType hisam = new HisamAndShisamType();
        	dbd.getAccess().setHisam(hisam);
        	HisamAndShisamAndIndexDataSetType ds = new HisamAndShisamAndIndexDataSetType();
        	hisam.setDataSet(ds);
        }else if(accessType.equalsIgnoreCase(DbTypeType.HSAM.toString())){
        	HsamType hsam = dbdObjFactory.createHsamType();
        	dbd.getAccess().setHsam(hsam);
        	HsamAndShsamDataSetType ds = new HsamAndShsamDataSetType();
        	hsam.setDataSet(ds);
        }else if(accessType.equalsIgnoreCase(DbTypeType.SHISAM.toString())){
        	HisamAndShisamType shisam = dbdObjFactory.createHisamAndShisamType();
        	dbd.getAccess().setShisam(shisam);
        	HisamAndShisamAndIndexDataSetType ds = new HisamAndShisamAndIndexDataSetType();
        	shisam.setDataSet(ds);
        }else if(accessType.equalsIgnoreCase(DbTypeType.SHSAM.toString())){
        	ShsamType shsam = dbdObjFactory.createShsamType();
        	dbd.getAccess().setShsam(shsam);
        	HsamAndShsamDataSetType ds = new HsamAndShsamDataSetType();
        	shsam.setDataSet(ds);
        }else if(accessType.equalsIgnoreCase(DbTypeType.GSAM.toString())){
        	GsamType gsam = dbdObjFactory.createGsamType();
        	dbd.getAccess().setGsam(gsam);
        	GsamDataSetType ds = new GsamDataSetType();
        	gsam.setDataSet(ds);
        }else if(accessType.equalsIgnoreCase(DbTypeType.HDAM.toString())){
        	HdamType hdam = dbdObjFactory.createHdamType();
        	dbd.getAccess().setHdam(hdam);
        	HdamAndHidamDataSetContainerType ct = new HdamAndHidamDataSetContainerType();
        	hdam.setDataSetContainer(ct);
        	// HDAM resets the model data set list. It also creates the RM name with sub-options,
        	// where setRmNameAnchorPoints, setRmNameMaxRBN and setRmNameBytes store their values.
        	hdamAndHidamDataSets = new ArrayList<HidamDataSetModel>();

        	HdamAndPhdamRMNameType rmName = new HdamAndPhdamRMNameType();
        	RmNameSubOptions subOptions = new RmNameSubOptions();
        	rmName.setSubOptions(subOptions);
        	hdam.setRmName(rmName);
        }else if(accessType.equalsIgnoreCase(DbTypeType.HIDAM.toString())){
           	HidamType hidam = dbdObjFactory.createHidamType();
           	dbd.getAccess().setHidam(hidam);
        	HdamAndHidamDataSetContainerType ct = new HdamAndHidamDataSetContainerType();
        	hidam.setDataSetContainer(ct);
        	// HIDAM gets a data set container but no RM name element.
        	hdamAndHidamDataSets = new ArrayList<HidamDataSetModel>();
        }else if(accessType.equalsIgnoreCase(DbTypeType.PHDAM.toString())){
           	PhdamType phdam = dbdObjFactory.createPhdamType();
           	dbd.getAccess().setPhdam(phdam);
        	// PHDAM gets RM name sub-options, but no data set container.
        	HdamAndPhdamRMNameType rmName = new HdamAndPhdamRMNameType();
        	RmNameSubOptions subOptions = new RmNameSubOptions();
        	rmName.setSubOptions(subOptions);
        	phdam.setRmName(rmName);
        } else if (accessType.equalsIgnoreCase(DbTypeType.MSDB.toString())){
        	MsdbType msdb = dbdObjFactory.createMsdbType();
        	MsdbDataSetType msdbDS = dbdObjFactory.createMsdbDataSetType();
        	msdb.setDataSet(msdbDS);
            dbd.getAccess().setMsdb(msdb);
        } else if (accessType.equalsIgnoreCase(DbTypeType.INDEX.toString())){
        	IndexType index = dbdObjFactory.createIndexType();
         	dbd.getAccess().setIndex(index);
	     	HisamAndShisamAndIndexDataSetType ds = new HisamAndShisamAndIndexDataSetType();
	     	index.setDataSet(ds);
        } else if (accessType.equalsIgnoreCase(DbTypeType.PSINDEX.toString())){
        	PsindexType psindex = dbdObjFactory.createPsindexType();
         	dbd.getAccess().setPsindex(psindex);
        }
        // The default root segment of a new DBD was made before the access type was known; it
        // gets the segment block of the access type now.
        if (rootSegment != null) {
        	rootSegment.setSegmentType(getAccessType());
        }
    	} catch(IllegalArgumentException iae) {
    		// Message inserts for DHB1600: the DBD name, then the rejected access type.
    		Object[] inserts = {
    				dbd.getDbdName(),
    				accessType
    		};
        	throw new ModelException(WorkbenchModelBundle.getError().getString(
        			"DHB1600", //$NON-NLS-1$
                    inserts));

    	}
    }

    /**
     * Collects the names of the DBDs that a LOGICAL DBD's segments draw from. Any other access
     * type, or a LOGICAL DBD without a root, gives an empty collection.
     */
    public Collection<String> getLogicalSourceDbds() throws ModelException {
        // The Hashtable serves as a set, keyed and valued by DBD name. A null name would make
        // Hashtable throw NullPointerException, so each source name must be present.
        Hashtable<String, String> referencedDBDs = new Hashtable<String, String>();

        SegmentModel root = getRootSegment();
        // A LOGICAL DBD without a root segment yields an empty result.
        if(getAccessType() == DBDConstants.LOGICAL && root != null){

        	// A segment source gives one DBD name. A concatenated source gives two: the logical
        	// child's DBD and the target parent's DBD.
        	if(root.hasSegmentSource()){
        	    // check segment source
        	    String srcDbName = root.getSegmentSourceDBName();
        	    if (!referencedDBDs.containsKey(srcDbName)) {
        	        referencedDBDs.put(srcDbName, srcDbName);
        	    }
        	} else if(root.hasConcatenatedSegmentSource()){
        		// check logical child source
        		String lchildSrc = root.getLogicalChildSourceDBName();
        		if (!referencedDBDs.containsKey(lchildSrc)) {
        			referencedDBDs.put(lchildSrc, lchildSrc);
        		}

        		// check target parent source
        		String targetSrc = root.getTargetParentSourceDBName();
        		if (!referencedDBDs.containsKey(targetSrc)) {
        			referencedDBDs.put(targetSrc, targetSrc);
        		}
        	}else{
        		// A root with neither kind of source stops the whole lookup.
        		throw new ModelException("Segment of a Logical Database does not contain source DBD ");
        	}
    		//now process the rest of the segments
    		if(root != null){
    			getLogicalSourceDbdsinSegment(referencedDBDs, root);
    		}
        }

        // The order of the returned names is whatever the Hashtable yields, not segment order.
        return referencedDBDs.values();
    }

    /**
     * @param referencedDBDs referenced dbd to be added
     * @param segment segment to search for referenced dbds
     * @throws ModelException
     */
    private void getLogicalSourceDbdsinSegment(Hashtable<String,String> referencedDBDs,
                                               SegmentModel segment) throws ModelException {
    	// Depth-first over every descendant. Each one must have a source or a concatenated source;
    	// otherwise the ModelException names the DBD and the segment, and the names gathered so
    	// far are discarded.
    	Iterator<SegmentModel> it = segment.getChildSegments().iterator();
    	while (it.hasNext()){
            SegmentModel seg = it.next();
            if(seg.hasSegmentSource()){
        	    // check segment source
	            String srcDbName = seg.getSegmentSourceDBName();
	            if (!referencedDBDs.containsKey(srcDbName)) {
	        	    referencedDBDs.put(srcDbName, srcDbName);
	            }
            } else if(seg.hasConcatenatedSegmentSource()){
            	// check logical child source
            	String lchildSrc = seg.getLogicalChildSourceDBName();
            	if (!referencedDBDs.containsKey(lchildSrc)) {
            		referencedDBDs.put(lchildSrc, lchildSrc);
            	}

            	// check target parent source
            	String targetSrc = seg.getTargetParentSourceDBName();
            	if (!referencedDBDs.containsKey(targetSrc)) {
            		referencedDBDs.put(targetSrc, targetSrc);
            	}
            }else{
        		throw new ModelException(
						"ERROR: DBD " + this.getDBDName() + " is a logical DBD, but its " + //$NON-NLS-1$ //$NON-NLS-2$
						"segment " + seg.getName() + " does not have a source or concatenated source specified.");
            }

    		//now process the rest of the segments
    		getLogicalSourceDbdsinSegment(referencedDBDs, seg);
    	}
    }

    /**
     * Collects the other DBDs that this DBD depends on. A LOGICAL DBD contributes its segment
     * sources; any other type contributes logical child and logical parent DBD names, excluding
     * its own name. The remaining segments are added by processReferencedDBDinSegment.
     */
    public Collection<String> getReferencedDBDs() throws ModelException{
        Hashtable<String, String> referencedDBDs = new Hashtable<String, String>();

        SegmentModel root = getRootSegment();
        if(getAccessType() == DBDConstants.LOGICAL){

        	if(root.hasSegmentSource()){
        	    // check segment source
        	    String srcDbName = root.getSegmentSourceDBName();
        	    if (!referencedDBDs.containsKey(srcDbName)) {
        	        referencedDBDs.put(srcDbName, srcDbName);
        	    }
        	} else if(root.hasConcatenatedSegmentSource()){
        		// check logical child source
        		String lchildSrc = root.getLogicalChildSourceDBName();
        		if (!referencedDBDs.containsKey(lchildSrc)) {
        			referencedDBDs.put(lchildSrc, lchildSrc);
        		}

        		// check target parent source
        		String targetSrc = root.getTargetParentSourceDBName();
        		if (!referencedDBDs.containsKey(targetSrc)) {
        			referencedDBDs.put(targetSrc, targetSrc);
        		}
        	}else{
        		throw new ModelException("Segment of a Logical Database does not contain source DBD ");
        	}
        } else{
        	// For a non-logical DBD, the root's logical children are added, skipping null DBD
        	// names and this DBD's own name in any letter case. For a DBD named ABC, a child
        	// pointing to abc is skipped and one pointing to XYZ is added.
        	if (root != null){
        		//Now process the Logical Children
        		List<LogicalChildModel> lchildList = root.getLogicalChildList();
        		for(int i=0; i<lchildList.size(); i++){
        			LogicalChildModel currLchild = lchildList.get(i);
        			String refDbdName = currLchild.getDbd();
        			if(refDbdName != null){
        				if(!getDBDName().equalsIgnoreCase(refDbdName)){
        					if(!referencedDBDs.containsKey(refDbdName)){
        						referencedDBDs.put(refDbdName, refDbdName);
        					}
        				}
        			}
        		}
        	}
        }

		//now process the rest of the segments
		if(root != null){
			// Both paths then walk all descendants of the root.
			processReferencedDBDinSegment(referencedDBDs, root);
		}

        return referencedDBDs.values();
    }

    /**
     * @param referencedDBDs referenced dbd to be added
     * @param segment segment to search for referenced dbds
     * @throws ModelException
     */
    private void processReferencedDBDinSegment(Hashtable<String,String> referencedDBDs,
                                               SegmentModel segment) throws ModelException{
    	// Each child is handled by the access type of its own DbdModel. A non-logical child adds
    	// logical child and logical parent DBDs; a logical child adds its sources. The walk then
    	// recurses into that child.
    	Iterator<SegmentModel> it = segment.getChildSegments().iterator();
    	while (it.hasNext()){
            SegmentModel seg = it.next();

        	//Now process the Logical Children
        	if(seg.getDbdModel().getAccessType() != DBDConstants.LOGICAL){
        		List<LogicalChildModel> lchildList = seg.getLogicalChildList();
        		for(int i=0; i<lchildList.size(); i++){
        			LogicalChildModel currLchild = lchildList.get(i);
        			String refDbdName = currLchild.getDbd();
        			if(refDbdName != null){
        				if(!getDBDName().equalsIgnoreCase(refDbdName)){
        					if(!referencedDBDs.containsKey(refDbdName)){
        						referencedDBDs.put(refDbdName, refDbdName);
        					}
        				}
        			}
        		}
        		// The logical parent's DBD is added when it is set, not yet present, and not this
        		// DBD. For example, a segment whose logical parent sits in DBD B adds B.
        		String logicalParentDbdName = seg.getLogicalParentDbdName();
        		if ((logicalParentDbdName != null) &&
        		    (!referencedDBDs.containsKey(logicalParentDbdName)) &&
				    (!this.getDBDName().equalsIgnoreCase(logicalParentDbdName))) {
        			referencedDBDs.put(logicalParentDbdName, logicalParentDbdName);
        		}
        	} else if (seg.hasSegmentSource()) {
          	    // check segment source
    	        String srcDbName = seg.getSegmentSourceDBName();
    	        if (!referencedDBDs.containsKey(srcDbName)) {
    	        	referencedDBDs.put(srcDbName, srcDbName);
                }
    	    } else if(seg.hasConcatenatedSegmentSource()){
    	    	// check logical child source
    	    	String lchildSrc = seg.getLogicalChildSourceDBName();
    	    	if (!referencedDBDs.containsKey(lchildSrc)) {
    	    		referencedDBDs.put(lchildSrc, lchildSrc);
    	    	}

    	    	// check target parent source
    	    	String targetSrc = seg.getTargetParentSourceDBName();
    	    	if (!referencedDBDs.containsKey(targetSrc)) {
    	    	    referencedDBDs.put(targetSrc, targetSrc);
                }
    	    } else {
    	    	// A logical segment with no source of either kind aborts the walk.
    	    	throw new ModelException("ERROR: DBD " + this.getDBDName() + " is a logical DBD, but its " + //$NON-NLS-1$ //$NON-NLS-2$
                                     "segment " + seg.getName() + " does not have a source or concatenated source specified.");
    	    }

    		//now process the rest of the segments
    		processReferencedDBDinSegment(referencedDBDs, seg);
    	}
    }

    /**
     * Returns the OS access of the current type as text, or null for types not listed here (HSAM,
     * SHSAM, MSDB, DEDB, LOGICAL).
     */
    public String getOsAccess(){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if(dbAccType.equalsIgnoreCase("PHIDAM")){
            return dbd.getAccess().getPhidam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("SHISAM")){
        	AccessType  accType = dbd.getAccess();
            VsamOSAccessType osAccType = accType.getShisam().getOsAccess();
            YesnoType prot = getProt();
            //This means access=index
            if(osAccType == null){
            	if(prot == null || prot == YesnoType.Y){
            		return "SHISAM";
            	}
            }
        	return osAccType.toString();
        }else if(dbAccType.equalsIgnoreCase("HISAM")){
            return dbd.getAccess().getHisam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("HIDAM")){
            return dbd.getAccess().getHidam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("HDAM")){
            return dbd.getAccess().getHdam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("GSAM")){
            return dbd.getAccess().getGsam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("PHDAM")){
            return dbd.getAccess().getPhdam().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("INDEX")){
            return dbd.getAccess().getIndex().getOsAccess().toString();
        }else if(dbAccType.equalsIgnoreCase("PSINDEX")){
            return dbd.getAccess().getPsindex().getOsAccess().toString();
        }

        return null;
    }

	/**
	 * Stores an OS access value, parsed with the enum that belongs to the current access type.
	 */
	public void setOsAccess(String osAccess) throws ModelException {
         if(dbd.getAccess() == null){
         	throw new ModelException(
         			WorkbenchModelBundle.getError().getString(
         					"DHB1601")); //$NON-NLS-1$
         }

		String dbAccType = dbd.getAccess().getDbType().toString();

    	try {
    		// PHIDAM, HIDAM, HDAM and PHDAM take VoOSAccessType. SHISAM, HISAM and PSINDEX take
    		// VsamOSAccessType, GSAM takes GsamOSAccessType, and INDEX takes IndexOsAccessType.
    		if(dbAccType.equalsIgnoreCase("PHIDAM")){
    			dbd.getAccess().getPhidam().setOsAccess(
            			VoOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("SHISAM")){
    			dbd.getAccess().getShisam().setOsAccess(
            			VsamOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("HISAM")){
    			dbd.getAccess().getHisam().setOsAccess(
            			VsamOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("HIDAM")){
    			dbd.getAccess().getHidam().setOsAccess(
            			VoOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("HDAM")){
    			dbd.getAccess().getHdam().setOsAccess(
            			VoOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("GSAM")){
    			dbd.getAccess().getGsam().setOsAccess(
            			GsamOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("PHDAM")){
    			dbd.getAccess().getPhdam().setOsAccess(
            			VoOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("INDEX")){
    			dbd.getAccess().getIndex().setOsAccess(
            			IndexOsAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("PSINDEX")){
    			dbd.getAccess().getPsindex().setOsAccess(
            			VsamOSAccessType.fromValue(osAccess));
    		}else if(dbAccType.equalsIgnoreCase("HSAM") ||
            		dbAccType.equalsIgnoreCase("SHSAM") ||
            		dbAccType.equalsIgnoreCase("MSDB")  ||
            		dbAccType.equalsIgnoreCase("DEDB") ||
                    dbAccType.equalsIgnoreCase("LOGICAL")){

            	Object[] inserts = {
            			dbd.getDbdName(),
            			osAccess,
            			dbAccType
            	};

            	throw new ModelException(WorkbenchModelBundle.getError().getString(
            			"DHB1610", //$NON-NLS-1$
                        inserts));

            }else{
            	// Any other type name gets DHB1600.
            	Object[] inserts = {
            			dbd.getDbdName(),
            			dbAccType
            	};

            	throw new ModelException(WorkbenchModelBundle.getError().getString(
            			"DHB1600", //$NON-NLS-1$
                        inserts));

            }
    	}catch(IllegalArgumentException iae){

        	Object[] inserts = {
        			dbd.getDbdName(),
        			osAccess,
        			dbAccType
        	};

        	throw new ModelException(WorkbenchModelBundle.getError().getString(
        			"DHB1610", //$NON-NLS-1$
                    inserts));
    	}
    }

    /**
     * Returns the PASSWD setting of the current type as enum text, or null for types not listed.
     * The per-type value must be set, because toString is called on it directly.
     */
    public String isPassword(){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if(dbAccType.equalsIgnoreCase("PHIDAM")){
            return dbd.getAccess().getPhidam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("SHISAM")){
            return dbd.getAccess().getShisam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("HISAM")){
            return dbd.getAccess().getHisam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("HIDAM")){
            return dbd.getAccess().getHidam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("HDAM")){
            return dbd.getAccess().getHdam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("GSAM")){
            return dbd.getAccess().getGsam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("PHDAM")){
            return dbd.getAccess().getPhdam().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("INDEX")){
            return dbd.getAccess().getIndex().getPassword().toString();
        }else if(dbAccType.equalsIgnoreCase("PSINDEX")){
            return dbd.getAccess().getPsindex().getPassword().toString();
        }


        return null;
    }

    /**
     * Finds a segment by IMS name or by name, ignoring case. The search is depth-first preorder
     * from the root, and the first match wins.
     */
    public SegmentModel getSegment(String segmentImsName){

    	return getSegment(segmentImsName, rootSegment);
    }

    /**
     * A node matches on either name. Otherwise each child subtree is searched in list order, so an
     * earlier sibling's subtree wins over a later sibling.
     */
    private SegmentModel getSegment(String segmentImsName, SegmentModel currSeg){
    	if(segmentImsName.equalsIgnoreCase(currSeg.getImsName()) ||
       	   (segmentImsName.equalsIgnoreCase(currSeg.getName()))){
    		return currSeg;
    	}else {
    		List<SegmentModel> childSegs = currSeg.getChildSegments();
    		for(int i=0; i<childSegs.size(); i++){
    			SegmentModel child = childSegs.get(i);
    			SegmentModel retVal = getSegment(segmentImsName, child);
    			if(retVal != null){
    				return retVal;
    			}
    		}
    		return null;
    	}
    }

    /**
     * Flattens the tree in preorder. For root R with children C1 (which has child G) and C2, the
     * result is R, C1, G, C2.
     */
    public Vector<SegmentModel> getSegments(){
    	Vector<SegmentModel> retVal = new Vector<SegmentModel>();
    	addSegmentsToVector(rootSegment, retVal);
    	return retVal;
    }

    private void addSegmentsToVector(SegmentModel seg, Vector<SegmentModel> list) {
    	list.addElement(seg);
    	List<SegmentModel> childSegs = seg.getChildSegments();
    	for(int i=0; i<childSegs.size(); i++){
    		SegmentModel child = childSegs.get(i);
    		addSegmentsToVector(child, list);
    	}
    }

    /**
     * Compares enum constants directly rather than names. Access types without a PASSWD setting
     * are ignored.
     */
    public void setPassword(YesnoType password) {
        DbTypeType dbAccType = dbd.getAccess().getDbType();
        if(dbAccType == DbTypeType.PHIDAM){
            dbd.getAccess().getPhidam().setPassword((password));
        }else if(dbAccType == DbTypeType.SHISAM){
            dbd.getAccess().getShisam().setPassword((password));
        }else if(dbAccType == DbTypeType.HISAM){
            dbd.getAccess().getHisam().setPassword((password));
        }else if(dbAccType == DbTypeType.HIDAM){
            dbd.getAccess().getHidam().setPassword((password));
        }else if(dbAccType == DbTypeType.HDAM){
            dbd.getAccess().getHdam().setPassword((password));
        }else if(dbAccType == DbTypeType.GSAM){
            dbd.getAccess().getGsam().setPassword((password));
        }else if(dbAccType == DbTypeType.PHDAM){
            dbd.getAccess().getPhdam().setPassword((password));
        }else if(dbAccType == DbTypeType.INDEX){
            dbd.getAccess().getIndex().setPassword((password));
        }else if(dbAccType == DbTypeType.PSINDEX){
            dbd.getAccess().getPsindex().setPassword((password));
        }
    }

    /**
     * Returns the stored YesnoType for the access types listed, and null for any other.
     */
    public YesnoType getPassword() {
        DbTypeType dbAccType = dbd.getAccess().getDbType();
        if(dbAccType == DbTypeType.PHIDAM){
            return dbd.getAccess().getPhidam().getPassword();
        }else if(dbAccType == DbTypeType.SHISAM){
            return dbd.getAccess().getShisam().getPassword();
        }else if(dbAccType == DbTypeType.HISAM){
            return dbd.getAccess().getHisam().getPassword();
        }else if(dbAccType == DbTypeType.HIDAM){
            return dbd.getAccess().getHidam().getPassword();
        }else if(dbAccType == DbTypeType.HDAM){
            return dbd.getAccess().getHdam().getPassword();
        }else if(dbAccType == DbTypeType.GSAM){
            return dbd.getAccess().getGsam().getPassword();
        }else if(dbAccType == DbTypeType.PHDAM){
            return dbd.getAccess().getPhdam().getPassword();
        }else if(dbAccType == DbTypeType.INDEX){
            return dbd.getAccess().getIndex().getPassword();
        }
        return null;
    }

    /**
     * Like isPassword, but HSAM and SHSAM are included as well.
     */
    public String isDatxexit(){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if(dbAccType.equalsIgnoreCase("PHIDAM")){
            return dbd.getAccess().getPhidam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("SHISAM")){
            return dbd.getAccess().getShisam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("HISAM")){
            return dbd.getAccess().getHisam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("HIDAM")){
            return dbd.getAccess().getHidam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("HDAM")){
            return dbd.getAccess().getHdam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("GSAM")){
            return dbd.getAccess().getGsam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("PHDAM")){
            return dbd.getAccess().getPhdam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("HSAM")){
            return dbd.getAccess().getHsam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("SHSAM")){
            return dbd.getAccess().getShsam().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("INDEX")){
            return dbd.getAccess().getIndex().getDatxexit().toString();
        }else if(dbAccType.equalsIgnoreCase("PSINDEX")){
            return dbd.getAccess().getPsindex().getDatxexit().toString();
        }

        return null;
    }

    /**
     * Writes DATXEXIT for the eleven access types listed; MSDB, DEDB and LOGICAL are ignored.
     */
    public void setDatxexit(YesnoType datxexit) {
        DbTypeType dbAccType = dbd.getAccess().getDbType();
        if(dbAccType == DbTypeType.PHIDAM){
            dbd.getAccess().getPhidam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.SHISAM){
            dbd.getAccess().getShisam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.HISAM){
            dbd.getAccess().getHisam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.HIDAM){
            dbd.getAccess().getHidam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.HDAM){
            dbd.getAccess().getHdam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.GSAM){
            dbd.getAccess().getGsam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.PHDAM){
            dbd.getAccess().getPhdam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.HSAM){
            dbd.getAccess().getHsam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.SHSAM){
            dbd.getAccess().getShsam().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.INDEX){
            dbd.getAccess().getIndex().setDatxexit((datxexit));
        }else if(dbAccType == DbTypeType.PSINDEX){
            dbd.getAccess().getPsindex().setDatxexit((datxexit));
        }
    }

    /**
     * Returns DATXEXIT for the same eleven types, or null otherwise.
     */
    public YesnoType getDatxexit() {
        DbTypeType dbAccType = dbd.getAccess().getDbType();
        if(dbAccType == DbTypeType.PHIDAM){
            return dbd.getAccess().getPhidam().getDatxexit();
        }else if(dbAccType == DbTypeType.SHISAM){
            return dbd.getAccess().getShisam().getDatxexit();
        }else if(dbAccType == DbTypeType.HISAM){
            return dbd.getAccess().getHisam().getDatxexit();
        }else if(dbAccType == DbTypeType.HIDAM){
            return dbd.getAccess().getHidam().getDatxexit();
        }else if(dbAccType == DbTypeType.HDAM){
            return dbd.getAccess().getHdam().getDatxexit();
        }else if(dbAccType == DbTypeType.GSAM){
            return dbd.getAccess().getGsam().getDatxexit();
        }else if(dbAccType == DbTypeType.PHDAM){
            return dbd.getAccess().getPhdam().getDatxexit();
        }else if(dbAccType == DbTypeType.HSAM){
            return dbd.getAccess().getHsam().getDatxexit();
        }else if(dbAccType == DbTypeType.SHSAM){
            return dbd.getAccess().getShsam().getDatxexit();
        }else if(dbAccType == DbTypeType.INDEX){
            return dbd.getAccess().getIndex().getDatxexit();
        }else if(dbAccType == DbTypeType.PSINDEX){
            return dbd.getAccess().getPsindex().getDatxexit();
        }
        return null;
    }

    /**
     * PROT can be written for INDEX and PSINDEX only; other types are ignored.
     */
    public void setProt(YesnoType prot){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if(dbAccType.equalsIgnoreCase(DbTypeType.INDEX.toString())){
            dbd.getAccess().getIndex().setProt(prot);
        }else if(dbAccType.equalsIgnoreCase(DbTypeType.PSINDEX.toString())){
            dbd.getAccess().getPsindex().setProt(prot);
        }
    }

    /**
     * DOSCOMP applies to INDEX only.
     */
    public void setDoscomp(YesnoType doscomp){
       String dbAccType = dbd.getAccess().getDbType().toString();
       if(dbAccType.equalsIgnoreCase(DbTypeType.INDEX.toString())){
        dbd.getAccess().getIndex().setDoscomp(doscomp);
       }
    }

    public YesnoType getDoscomp(){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if (!dbAccType.equalsIgnoreCase(DbTypeType.INDEX.toString())){
        	return null;
        }
      	return dbd.getAccess().getIndex().getDoscomp();
    }

    /**
     * Reads PROT from INDEX only, and returns null for every other type. getAccessType and
     * getOsAccess depend on this null for SHISAM.
     */
    public YesnoType getProt(){
        String dbAccType = dbd.getAccess().getDbType().toString();
        if (!dbAccType.equalsIgnoreCase(DbTypeType.INDEX.toString())){
        	return null;
        }
      	return dbd.getAccess().getIndex().getProt();
    }

    /**
     * Sets the RM name for DEDB, HDAM or PHDAM, and ignores other types. The RM name element must
     * exist, which setAccessType or the loaded document provides.
     */
    public void setRMName(String rmName) throws ModelException {
         if(dbd.getAccess() == null){
         	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
         }

    	 String dbAccType = dbd.getAccess().getDbType().toString();
         if(dbAccType.equalsIgnoreCase("DEDB")){
        		dbd.getAccess().getDedb().getRmName().setName(rmName);
         }else if(dbAccType.equalsIgnoreCase("HDAM")){
        	 dbd.getAccess().getHdam().getRmName().setName(rmName);
         }else if(dbAccType.equalsIgnoreCase("PHDAM")){
        	 dbd.getAccess().getPhdam().getRmName().setName(rmName);
         }
    }

     /**
      * DEDB stores anchor points directly on its RM name, while HDAM and PHDAM store them in the
      * RM name's sub-options.
      */
     public void setRmNameAnchorPoints(int anchorPoints) throws ModelException {
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
          }

         String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("DEDB")){
         		dbd.getAccess().getDedb().getRmName().setAnchorPoints(anchorPoints);
          }else if(dbAccType.equalsIgnoreCase("HDAM")){
         	 dbd.getAccess().getHdam().getRmName().getSubOptions().setAnchorPoints(anchorPoints);
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 dbd.getAccess().getPhdam().getRmName().getSubOptions().setAnchorPoints(anchorPoints);
          }
     }

     /**
      * For DEDB, text equal to DBDConstants.Y's string form (ignoring case) stores Y, and any
      * other text stores N. Other access types are ignored.
      */
     public void setXci(String xci) throws ModelException {
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
          }

         String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("DEDB")){
        	  if(xci.equalsIgnoreCase(DBDConstants.Y.toString())){
        		  dbd.getAccess().getDedb().getRmName().setXCI(YesnoType.Y);
        	  }else{
        		  dbd.getAccess().getDedb().getRmName().setXCI(YesnoType.N);
        	  }
          }
     }

     /**
      * Maximum RBN lives in the sub-options and exists only for HDAM and PHDAM.
      */
     public void setRmNameMaxRBN(int rbn) throws ModelException {
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
          }

         String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("HDAM")){
         	 dbd.getAccess().getHdam().getRmName().getSubOptions().setMaxRBN(rbn);
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 dbd.getAccess().getPhdam().getRmName().getSubOptions().setMaxRBN(rbn);
          }
     }

     /**
      * Bytes also live in the sub-options, for HDAM and PHDAM only.
      */
     public void setRmNameBytes(int bytes) throws ModelException {
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
          }

         String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("HDAM")){
         	 dbd.getAccess().getHdam().getRmName().getSubOptions().setBytes(bytes);
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 dbd.getAccess().getPhdam().getRmName().getSubOptions().setBytes(bytes);
          }
     }

     /**
      * Returns the RM name for DEDB, HDAM or PHDAM, and null for other types.
      */
     public String getRMName() {
    	 String dbAccType = dbd.getAccess().getDbType().toString();
         if(dbAccType.equalsIgnoreCase("DEDB")){
        		return dbd.getAccess().getDedb().getRmName().getName();
         }else if(dbAccType.equalsIgnoreCase("HDAM")){
        	 return dbd.getAccess().getHdam().getRmName().getName();
         }else if(dbAccType.equalsIgnoreCase("PHDAM")){
        	 return dbd.getAccess().getPhdam().getRmName().getName();
         }
        return null;
     }

     /**
      * Mirrors setRmNameAnchorPoints: DEDB reads the RM name directly, HDAM and PHDAM read the
      * sub-options.
      */
     public Integer getRmNameAnchorPoints() {
    	 String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("DEDB")){
         		return dbd.getAccess().getDedb().getRmName().getAnchorPoints();
          }else if(dbAccType.equalsIgnoreCase("HDAM")){
         	 return dbd.getAccess().getHdam().getRmName().getSubOptions().getAnchorPoints();
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 return dbd.getAccess().getPhdam().getRmName().getSubOptions().getAnchorPoints();
          }
         return null;
     }

     public Integer getRmNameMaxRBN() {
    	 String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("HDAM")){
         	 return dbd.getAccess().getHdam().getRmName().getSubOptions().getMaxRBN();
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 return dbd.getAccess().getPhdam().getRmName().getSubOptions().getMaxRBN();
          }
         return null;
     }

     public Integer getRmNameBytes() {
    	 String dbAccType = dbd.getAccess().getDbType().toString();
          if(dbAccType.equalsIgnoreCase("HDAM")){
         	 return dbd.getAccess().getHdam().getRmName().getSubOptions().getBytes();
          }else if(dbAccType.equalsIgnoreCase("PHDAM")){
         	 return dbd.getAccess().getPhdam().getRmName().getSubOptions().getBytes();
          }
         return null;
     }

     /**
      * Returns the secondary index DBD names of an INDEX DBD, or null when the type differs or the
      * names element is absent.
      */
     public List<String> getSecondaryIxDBDNames() {
       String dbAccType = dbd.getAccess().getDbType().toString();
        if(dbAccType.equalsIgnoreCase("INDEX")) {
          SecondIxDbdNamesType secondIxDbdNamesType = dbd.getAccess().getIndex().getSecondIxDbdNames();
          if(secondIxDbdNamesType != null) {
            return secondIxDbdNamesType.getSecondIxDbdName();
          }
        }
       return null;
     }

     /**
      * Replaces the names element with a new one holding the given names in order; non-INDEX types
      * are ignored.
      */
     public void setSecondaryIxDBDNames(List<String> names) throws ModelException {
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
        }
         DbTypeType dbAccType = dbd.getAccess().getDbType();
         if (dbAccType == DbTypeType.INDEX) {
           SecondIxDbdNamesType secondIxDbdNamesType = new SecondIxDbdNamesType();
           for (int i=0;i<names.size();i++) {
               secondIxDbdNamesType.getSecondIxDbdName().add(names.get(i));
           }
           dbd.getAccess().getIndex().setSecondIxDbdNames(secondIxDbdNamesType);
         }
     }

     /**
      * Converts the PROT value of INDEX or PSINDEX to a DBDConstants value through its text; the
      * value must be set.
      */
     public DBDConstants isProt(){
        String dbAccType = dbd.getAccess().getDbType().toString();
       if(dbAccType.equalsIgnoreCase("INDEX")) {
         String prot = dbd.getAccess().getIndex().getProt().toString();
         return DBDConstants.fromValue(prot);
       } else if(dbAccType.equalsIgnoreCase("PSINDEX")) {
         String prot = dbd.getAccess().getPsindex().getProt().toString();
         return DBDConstants.fromValue(prot);
       }


      return null;
    }

    /**
     * Null-safe counterpart of getDoscomp that returns a DBDConstants value.
     */
    public DBDConstants isDoscomp(){
          String dbAccType = dbd.getAccess().getDbType().toString();
         if(dbAccType.equalsIgnoreCase("INDEX")) {
            YesnoType isDoscomp = dbd.getAccess().getIndex().getDoscomp();
            if (isDoscomp != null) {
              return DBDConstants.fromValue(isDoscomp.toString());
            }
         }
        return null;
      }

    /**
     * Returns the XCI enum's value() text for DEDB, and null when XCI is unset or the type
     * differs.
     */
    public String getXCI(){
   	 String dbAccType = dbd.getAccess().getDbType().toString();
     if(dbAccType.equalsIgnoreCase("DEDB")){
    	 YesnoType xci = dbd.getAccess().getDedb().getRmName().getXCI();
    	 if(xci != null){
    		 return dbd.getAccess().getDedb().getRmName().getXCI().value();
    	 }
    	 return null;
     }
    return null;
    }

    /**
     * The partition selection name exists only for PHDAM and PHIDAM.
     */
    public String getPsname(){
      String dbAccType = dbd.getAccess().getDbType().toString();
      if (dbAccType.equalsIgnoreCase("PHDAM")) {
        return dbd.getAccess().getPhdam().getPsname();
      } else if(dbAccType.equalsIgnoreCase("PHIDAM")) {
        return dbd.getAccess().getPhidam().getPsname();
      }
      return null;
    }

    public void setPsname(String psname) throws ModelException{
         if(dbd.getAccess() == null){
          	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
         }

         String dbAccType = dbd.getAccess().getDbType().toString();
         if (dbAccType.equalsIgnoreCase("PHDAM")) {
        	 dbd.getAccess().getPhdam().setPsname(psname);
         } else if(dbAccType.equalsIgnoreCase("PHIDAM")) {
        	 dbd.getAccess().getPhidam().setPsname(psname);
         }
    }

    /**
     * Builds an empty root segment owned by the given model, with no parent and no alias flag. Its
     * IMS name is the current DBD name, which may be null, and it is appended to the Dbd's segment
     * list so that marshalling includes it.
     */
    public SegmentModel createDefaultRootSegment(DbdModel dbdModel) throws ModelException{
        rootSegment = new SegmentModel(null, new SegmentType(), dbdModel, null);
        rootSegment.setImsName(dbd.getDbdName());
        dbd.getSegment().add(rootSegment.getSegmentType());
        return rootSegment;
    }

   /**
    * Adds a DEDB area to both the JAXB container and areaModels, which keeps the two lists
    * parallel. Other types are ignored.
    */
   public void setArea(AreaStmt areaModel) throws ModelException{
       if(dbd.getAccess() == null){
           throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
       }

       String dbAccType = dbd.getAccess().getDbType().toString();
       if(dbAccType.equalsIgnoreCase("DEDB")){
   		   dbd.getAccess().getDedb().getAreaContainer().getArea().add(areaModel.getJaxbArea());
   		   areaModels.add(areaModel);
      }
   }

    /**
     * Returns the first segment, in preorder, that reports itself as the target of the given
     * PROCSEQ, or null.
     */
    public SegmentModel getTargetSegmentForProcseq(String procseq){
    	return getTargetSegmentForProcseqRecursively(rootSegment, procseq);
    }

    /**
     * Same walk order as getSegment: the current segment is tested first, then each child subtree
     * in order.
     */
    private SegmentModel getTargetSegmentForProcseqRecursively(SegmentModel currSeg, String procseq){
    	SegmentModel retVal = null;
    	if(currSeg.isTargetForProcseq(procseq)){
    		return currSeg;
    	}else{
    		List<SegmentModel> childSegs = currSeg.getChildSegments();
    		for(int i=0; i<childSegs.size(); i++){
    			SegmentModel currChildSeg = childSegs.get(i);
    			retVal = getTargetSegmentForProcseqRecursively(currChildSeg, procseq);
    			if(retVal != null){
    				return retVal;
    			}
    		}
    		return null;
    	}
    }

    /**
     * Returns the field itself, so changes by the caller show up in this model.
     */
    public ArrayList<AreaStmt> getAreaList(){
    	return areaModels;
    }

    /** return all data capture exit rotines
     *
     * @return List<DataExitRoutine>
     */
    public List<DataExitRoutine> getDataCaptureExitRoutines(){
      return dataCaptureExitRoutines;
    }

    /**
     * Add an exit routine to the dbd
     * @param exitRoutine exit routine to add
     * @throws ModelException
     */
    public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
	    // A DBD without an access element cannot hold exits, so it fails with DHB1601.
	    if(dbd.getAccess() == null){
	    	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
	    }

	    if (dataCaptureExitRoutines == null)
	    	dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();

	    // The model list is updated first. The JAXB exit container is looked up, or created, for
	    // the access type afterward.
	    dataCaptureExitRoutines.add(exitRoutine);

  	    String dbAccType = dbd.getAccess().getDbType().toString();
		ExitContainerType exitContainer = null;
  	    // Each of the seven exit-capable types creates its exit container on first use, so a DBD
  	    // loaded without exits can still receive one.
  	    if(dbAccType.equalsIgnoreCase("SHISAM")){
  	    	exitContainer = dbd.getAccess().getShisam().getExitContainer();
  	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getShisam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HISAM")){
	    	exitContainer = dbd.getAccess().getHisam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHisam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HDAM")){
  	    	exitContainer = dbd.getAccess().getHdam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHdam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("PHDAM")){
  	    	exitContainer = dbd.getAccess().getPhdam().getExitContainer();
	    	if(exitContainer == null ){
		    	exitContainer = new ExitContainerType();
		    	dbd.getAccess().getPhdam().setExitContainer(exitContainer);
	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HIDAM")){
	    	exitContainer = dbd.getAccess().getHidam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHidam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("PHIDAM")){
        	exitContainer = dbd.getAccess().getPhidam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getPhidam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("DEDB")){
	    	exitContainer = dbd.getAccess().getDedb().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getDedb().setExitContainer(exitContainer);
  	    	}
  	    }else{
        	// Types without an exit container get DHB1602 with the type name.
        	String[] dbError = {dbAccType};
        	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602",dbError)); //$NON-NLS-1$
  	    }
  	    // The JAXB routine is appended last, so the document and the model list each gain one
  	    // entry.
  	    exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
    }

    /**
     * Add an exit routine to the dbd
     * @param exitRoutine exit routine to add
     * @throws ModelException
     */
    public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine, boolean clearExisting) throws ModelException {
	    // Same as the single-argument form, except that clearExisting first empties both the model
	    // list and the JAXB list. A DBD with two exits ends up with one after a call with true.
	    if(dbd.getAccess() == null){
	    	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
	    }

	    if (dataCaptureExitRoutines == null || clearExisting){
	    	dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
	    }
	    dataCaptureExitRoutines.add(exitRoutine);

  	    String dbAccType = dbd.getAccess().getDbType().toString();
		ExitContainerType exitContainer = null;
  	    if(dbAccType.equalsIgnoreCase("SHISAM")){
  	    	exitContainer = dbd.getAccess().getShisam().getExitContainer();
  	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getShisam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HISAM")){
	    	exitContainer = dbd.getAccess().getHisam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHisam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HDAM")){
  	    	exitContainer = dbd.getAccess().getHdam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHdam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("PHDAM")){
  	    	exitContainer = dbd.getAccess().getPhdam().getExitContainer();
	    	if(exitContainer == null ){
		    	exitContainer = new ExitContainerType();
		    	dbd.getAccess().getPhdam().setExitContainer(exitContainer);
	    	}
  	    }else if(dbAccType.equalsIgnoreCase("HIDAM")){
	    	exitContainer = dbd.getAccess().getHidam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getHidam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("PHIDAM")){
        	exitContainer = dbd.getAccess().getPhidam().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getPhidam().setExitContainer(exitContainer);
  	    	}
  	    }else if(dbAccType.equalsIgnoreCase("DEDB")){
	    	exitContainer = dbd.getAccess().getDedb().getExitContainer();
	    	if(exitContainer == null ){
  	    		exitContainer = new ExitContainerType();
  	    		dbd.getAccess().getDedb().setExitContainer(exitContainer);
  	    	}
  	    }else{
        	String[] dbError = {dbAccType};
        	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602",dbError)); //$NON-NLS-1$
  	    }
      // The JAXB list is cleared only after the container exists, so this clear never runs on a
      // null container.
      if (clearExisting) {
        exitContainer.getDataCaptureExitRoutine().clear();
      }
  	    exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
    }

    @Override
	public String toString() {

		// The DBD name doubles as the display text, which is null for a model from the no-argument
		// constructor.
		return dbd.getDbdName();
	}

	/**
	 * Returns the underlying tree. Changes made on it directly bypass the model lists.
	 */
	public Dbd getDbd() {
		return dbd;
	}

	/**
	 * Replaces only the tree; init is not run, so rootSegment and the model lists keep their
	 * previous contents.
	 */
	public void setDbd(Dbd dbd) {
		this.dbd = dbd;
	}

	public SegmentModel getRootSegment() {
		return rootSegment;
	}

	/**
	 * The segment type is appended to the Dbd's segment list, not put in place of an earlier
	 * entry.
	 */
	public void setRootSegment(SegmentModel root){
		rootSegment = root;
		dbd.getSegment().add(rootSegment.getSegmentType());
	}

	/**
	 * Adds one data set to the HDAM or HIDAM container, and then to the model list, which is
	 * created if needed. Other types get DHB1602.
	 */
	public void setHidamDataset(HidamDataSetModel value) throws ModelException {
	    if(dbd.getAccess() == null){
		    	throw new ModelException(
		    			WorkbenchModelBundle.getError().getString(
		    				"DHB1601")); //$NON-NLS-1$
	    }

  	    String dbAccType = dbd.getAccess().getDbType().toString();
  	    if(dbAccType.equalsIgnoreCase("HDAM")){
  	    	dbd.getAccess().getHdam().getDataSetContainer().getDataSet().add(value.getDataSet());
  	    }else if(dbAccType.equalsIgnoreCase("HIDAM")){
  	    	dbd.getAccess().getHidam().getDataSetContainer().getDataSet().add(value.getDataSet());
  	    }else{
        	String[] dbError = {dbAccType};
        	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602",dbError)); //$NON-NLS-1$
  	    }
  	    if (hdamAndHidamDataSets == null)
  	    	hdamAndHidamDataSets = new ArrayList<HidamDataSetModel>();
  	    hdamAndHidamDataSets.add(value);
  	}

	/**
	 * Writes DEVICE on the single data set of GSAM, HSAM, SHSAM, HISAM, SHISAM, INDEX or MSDB;
	 * other types are ignored.
	 */
	public void setDevice(String value){
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		dbd.getAccess().getGsam().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	dbd.getAccess().getHsam().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	dbd.getAccess().getShsam().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	dbd.getAccess().getHisam().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	dbd.getAccess().getShisam().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	dbd.getAccess().getIndex().getDataSet().setDevice(value);
  	    }else if(access.equalsIgnoreCase("MSDB")){
  	    	dbd.getAccess().getMsdb().getDataSet().setDevice(value);
  	    }
	}

	/**
	 * Same dispatch as setDevice, for data set remarks.
	 */
	public void setDatasetRemarks(String value){
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		dbd.getAccess().getGsam().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	dbd.getAccess().getHsam().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	dbd.getAccess().getShsam().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	dbd.getAccess().getHisam().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	dbd.getAccess().getShisam().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	dbd.getAccess().getIndex().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("MSDB")){
  	    	dbd.getAccess().getMsdb().getDataSet().setRemarks(value);
  	    }else if(access.equalsIgnoreCase("LOGICAL")) {
  	    	// LOGICAL DBDs have no data set, so this branch does nothing.
  	    	;
  	    }

	}

	/**
	 * Returns null for types without a single data set, including HDAM and HIDAM, whose data sets
	 * are in getHidamDataset.
	 */
	public String getDatasetRemarks(){
		String remarks = null;
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		remarks = dbd.getAccess().getGsam().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	remarks = dbd.getAccess().getHsam().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	remarks = dbd.getAccess().getShsam().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	remarks = dbd.getAccess().getHisam().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	remarks = dbd.getAccess().getShisam().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	remarks = dbd.getAccess().getIndex().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("MSDB")){
  	    	remarks = dbd.getAccess().getMsdb().getDataSet().getRemarks();
  	    }else if(access.equalsIgnoreCase("LOGICAL")) {
  	    	;
  	    }

    	return remarks;
  	}

	public String getDevice(){
		String device = null;
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		device = dbd.getAccess().getGsam().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	device = dbd.getAccess().getHsam().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	device = dbd.getAccess().getShsam().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	device = dbd.getAccess().getHisam().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	device = dbd.getAccess().getShisam().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	device = dbd.getAccess().getIndex().getDataSet().getDevice();
  	    }else if(access.equalsIgnoreCase("MSDB")){
  	    	device = dbd.getAccess().getMsdb().getDataSet().getDevice();
  	    }

    	return device;
  	}

	/**
	 * Returns the model list itself, which may be null; see the hdamAndHidamDataSets field.
	 */
	public ArrayList<HidamDataSetModel> getHidamDataset(){
		return hdamAndHidamDataSets;
	}

	/**
	 * GSAM, HSAM and SHSAM store two DD names, and this returns the first. HISAM, SHISAM and INDEX
	 * store a single DD name, which is returned here.
	 */
	public String getDataSetDdname1(){
	 	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		return dbd.getAccess().getGsam().getDataSet().getDdname1();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	return dbd.getAccess().getHsam().getDataSet().getDdname1();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	return dbd.getAccess().getShsam().getDataSet().getDdname1();
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	return dbd.getAccess().getHisam().getDataSet().getDdname();
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	return dbd.getAccess().getShisam().getDataSet().getDdname();
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	return dbd.getAccess().getIndex().getDataSet().getDdname();
  	    }

		return null;
	}

	/**
	 * Mirrors getDataSetDdname1 and writes the single DD name for HISAM, SHISAM and INDEX.
	 */
	public void setDdname1(String value){
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		dbd.getAccess().getGsam().getDataSet().setDdname1(value);
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	dbd.getAccess().getHsam().getDataSet().setDdname1(value);
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	dbd.getAccess().getShsam().getDataSet().setDdname1(value);
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	dbd.getAccess().getHisam().getDataSet().setDdname(value);
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	dbd.getAccess().getShisam().getDataSet().setDdname(value);
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	dbd.getAccess().getIndex().getDataSet().setDdname(value);
  	    }
  	}
	/**
	 * A second DD name exists only for GSAM, HSAM and SHSAM.
	 */
	public String getDdname2(){
	    String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		return dbd.getAccess().getGsam().getDataSet().getDdname2();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	return dbd.getAccess().getHsam().getDataSet().getDdname2();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	return dbd.getAccess().getShsam().getDataSet().getDdname2();
  	    }

		return null;
	}
	public void setDdname2(String value){
    	String access = dbd.getAccess().getDbType().toString();
    	if(access.equalsIgnoreCase("GSAM")){
    		dbd.getAccess().getGsam().getDataSet().setDdname2(value);
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	dbd.getAccess().getHsam().getDataSet().setDdname2(value);
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	dbd.getAccess().getShsam().getDataSet().setDdname2(value);
  	    }
	}

	/**
	 * Returns null both when the type has no RECORD setting and when the data set has no RECORD
	 * element yet.
	 */
	public Integer getRECORDReclen1(){
   	 	String access = dbd.getAccess().getDbType().toString();
   	 	RecordType record = null;
    	if(access.equalsIgnoreCase("GSAM")){
    		record = dbd.getAccess().getGsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	record = dbd.getAccess().getHsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	record = dbd.getAccess().getShsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	record = dbd.getAccess().getHisam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	record = dbd.getAccess().getShisam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	record = dbd.getAccess().getIndex().getDataSet().getRecord();
  	    }

        if(record == null){
        	return null;
        }else {
                return record.getReclen1();
        }
	}
	/**
	 * Creates the RECORD element on first use, so the first length can be set on a fresh data set.
	 */
	public void setRECORDReclen1(Integer value){
	    String access = dbd.getAccess().getDbType().toString();
	    if(access.equalsIgnoreCase("GSAM")){
	    	RecordType record = dbd.getAccess().getGsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getGsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }else if(access.equalsIgnoreCase("HSAM")){
	    	RecordType record = dbd.getAccess().getHsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getHsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }else if(access.equalsIgnoreCase("SHSAM")){
	    	RecordType record = dbd.getAccess().getShsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getShsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }else if(access.equalsIgnoreCase("HISAM")){
	    	RecordType record = dbd.getAccess().getHisam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getHisam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	RecordType record = dbd.getAccess().getShisam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getShisam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	RecordType record = dbd.getAccess().getIndex().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getIndex().getDataSet().setRecord(record);
	    	}
	    	record.setReclen1(value);
	    }

	}

	/**
	 * Same lookup as getRECORDReclen1, for the second record length.
	 */
	public Integer getRECORDReclen2(){
   	 	String access = dbd.getAccess().getDbType().toString();
   	 	RecordType record = null;
    	if(access.equalsIgnoreCase("GSAM")){
    		record = dbd.getAccess().getGsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("HSAM")){
  	    	record = dbd.getAccess().getHsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("SHSAM")){
  	    	record = dbd.getAccess().getShsam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("HISAM")){
  	    	record = dbd.getAccess().getHisam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("SHISAM")){
  	    	record = dbd.getAccess().getShisam().getDataSet().getRecord();
  	    }else if(access.equalsIgnoreCase("INDEX")){
  	    	record = dbd.getAccess().getIndex().getDataSet().getRecord();
  	    }

        if(record == null){
        	return null;
        }else {
                return record.getReclen2();
        }
	}
	/**
	 * Same lazy creation as setRECORDReclen1, for the second record length.
	 */
	public void setRECORDReclen2(Integer value){
	    String access = dbd.getAccess().getDbType().toString();
	    if(access.equalsIgnoreCase("GSAM")){
	    	RecordType record = dbd.getAccess().getGsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getGsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }else if(access.equalsIgnoreCase("HSAM")){
	    	RecordType record = dbd.getAccess().getHsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getHsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }else if(access.equalsIgnoreCase("SHSAM")){
	    	RecordType record = dbd.getAccess().getShsam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getShsam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }else if(access.equalsIgnoreCase("HISAM")){
	    	RecordType record = dbd.getAccess().getHisam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getHisam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	RecordType record = dbd.getAccess().getShisam().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getShisam().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	RecordType record = dbd.getAccess().getIndex().getDataSet().getRecord();
	    	if(record == null){
	    		record = new RecordType();
	    		dbd.getAccess().getIndex().getDataSet().setRecord(record);
	    	}
	    	record.setReclen2(value);
	    }

	}

    /**
     * Sets the MSDB REL option and assumes an MSDB element exists; its data set is created if
     * absent. The field name is stored only for TERM, FIXED and DYNAMIC, so NO leaves any earlier
     * field name in place, and unknown text changes nothing.
     */
    public void setRel(String relType, String fldnm) {
      MsdbDataSetType msdbDataSetType= dbd.getAccess().getMsdb().getDataSet();
      if (msdbDataSetType == null) {
        msdbDataSetType = new MsdbDataSetType();
        dbd.getAccess().getMsdb().setDataSet(msdbDataSetType);
      }

      if (relType.equalsIgnoreCase("NO")) {
        msdbDataSetType.setRelType(RelType.NO);
      } else if (relType.equalsIgnoreCase("TERM")) {
        msdbDataSetType.setFldnm(fldnm);
        msdbDataSetType.setRelType(RelType.TERM);
      }else if (relType.equalsIgnoreCase("FIXED")) {
        msdbDataSetType.setFldnm(fldnm);
        msdbDataSetType.setRelType(RelType.FIXED);
      }else if (relType.equalsIgnoreCase("DYNAMIC")) {
        msdbDataSetType.setFldnm(fldnm);
        msdbDataSetType.setRelType(RelType.DYNAMIC);
      }
    }

   /**
    * Returns null when there is no MSDB element or data set. A REL type must be set, because
    * toString is called on it.
    */
   public String getRelType() {
     if (dbd.getAccess().getMsdb() != null &&
         dbd.getAccess().getMsdb().getDataSet() != null){
       MsdbDataSetType msdbDataSetType= dbd.getAccess().getMsdb().getDataSet();
       RelType relType = msdbDataSetType.getRelType();
       return relType.toString();
     }
     return null;
   }

   /**
    * Returns the REL field name, under the same null rules as getRelType.
    */
   public String getRelFldnm() {
     if (dbd.getAccess().getMsdb() != null &&
         dbd.getAccess().getMsdb().getDataSet() != null){
       MsdbDataSetType msdbDataSetType= dbd.getAccess().getMsdb().getDataSet();
       return msdbDataSetType.getFldnm();
     }
     return null;
   }

	/**
	 * GSAM has its own block type with a single factor, while the other types read the first of
	 * two factors. The result is -1 when the block is missing or the type has no block.
	 */
	public int getBLOCKBlkfact1(){
	 	String access = dbd.getAccess().getDbType().toString();
	 	if(access.equalsIgnoreCase("GSAM")){
	 		GsamBlockType block = dbd.getAccess().getGsam().getDataSet().getBlock();
  	    	if(block != null){
  	    		return block.getBlkfact();
  	    	}
  	    }else{
  	    	BlockType block = null;
  	    	if(access.equalsIgnoreCase("HSAM")){
  	    		block = dbd.getAccess().getHsam().getDataSet().getBlock();
  	    	}else if(access.equalsIgnoreCase("SHSAM")){
  	    		block = dbd.getAccess().getShsam().getDataSet().getBlock();
  	    	}else if(access.equalsIgnoreCase("HISAM")){
  	    		block = dbd.getAccess().getHisam().getDataSet().getBlock();
  	    	}else if(access.equalsIgnoreCase("SHISAM")){
  	    		block = dbd.getAccess().getShisam().getDataSet().getBlock();
  	    	}else if(access.equalsIgnoreCase("INDEX")){
  	    		block = dbd.getAccess().getIndex().getDataSet().getBlock();
  	    	}
  	    	if(block != null){
  	    		return block.getBlkfact1();
  	    	}
	    }

		return -1;
	}
	/**
	 * Creates the block element on first use. GSAM writes its single factor; HSAM, SHSAM, HISAM,
	 * SHISAM and INDEX write the first factor.
	 */
	public void setBLOCKBlkfact1(Integer value){
	 	String access = dbd.getAccess().getDbType().toString();
	 	if(access.equalsIgnoreCase("GSAM")){
	 	    GsamBlockType block = dbd.getAccess().getGsam().getDataSet().getBlock();
	 	    if(block == null){
	 	    	block = new GsamBlockType();
	 	    	dbd.getAccess().getGsam().getDataSet().setBlock(block);
	 	    }
	 	    block.setBlkfact(value);
	    }else{
	    	BlockType block = null;
	    	if(access.equalsIgnoreCase("HSAM")){
	    		block = dbd.getAccess().getHsam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getHsam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("SHSAM")){
	    		block = dbd.getAccess().getShsam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getShsam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("HISAM")){
	    		block = dbd.getAccess().getHisam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getHisam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("SHISAM")){
	    		block = dbd.getAccess().getShisam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getShisam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("INDEX")){
	    		block = dbd.getAccess().getIndex().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getIndex().getDataSet().setBlock(block);
		 	    }
	    	}
	    	block.setBlkfact1(value);
	    }

	}
	/**
	 * GSAM has no second factor, so it returns -1, as do types without a block or a missing block.
	 */
	public int getBLOCKBlkfact2(){
	 	String access = dbd.getAccess().getDbType().toString();
	 	BlockType block = null;
	 	if(access.equalsIgnoreCase("HSAM")){
	 		block = dbd.getAccess().getHsam().getDataSet().getBlock();
	 	}else if(access.equalsIgnoreCase("SHSAM")){
	 		block = dbd.getAccess().getShsam().getDataSet().getBlock();
	 	}else if(access.equalsIgnoreCase("HISAM")){
	 		block = dbd.getAccess().getHisam().getDataSet().getBlock();
	 	}else if(access.equalsIgnoreCase("SHISAM")){
	 		block = dbd.getAccess().getShisam().getDataSet().getBlock();
	 	}else if(access.equalsIgnoreCase("INDEX")){
	 		block = dbd.getAccess().getIndex().getDataSet().getBlock();
	 	}
	 	if(block != null){
	 		return block.getBlkfact2();
	 	}
		return -1;
	}
	public void setBLOCKBlkfact2(Integer value){
	 	String access = dbd.getAccess().getDbType().toString();
	 	BlockType block = null;
	 	// Nothing is stored for GSAM, since its block has only one factor.
	 	if(access.equalsIgnoreCase("GSAM")){
	 	   ;
	    }else {
	    	if(access.equalsIgnoreCase("HSAM")){
	    		block = dbd.getAccess().getHsam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getHsam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("SHSAM")){
	    		block = dbd.getAccess().getShsam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getShsam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("HISAM")){
	    		block = dbd.getAccess().getHisam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getHisam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("SHISAM")){
	    		block = dbd.getAccess().getShisam().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getShisam().getDataSet().setBlock(block);
		 	    }
	    	}else if(access.equalsIgnoreCase("INDEX")){
	    		block = dbd.getAccess().getIndex().getDataSet().getBlock();
	    		if(block == null){
		 	    	block = new BlockType();
		 	    	dbd.getAccess().getIndex().getDataSet().setBlock(block);
		 	    }
	    	}
	    	block.setBlkfact2(value);
	    }

	}

	/**
	 * GSAM has a single SIZE value, while HISAM, SHISAM and INDEX return the first of two. The
	 * result is null when SIZE is absent or the type has none.
	 */
	public Integer getSize1(){
	 	String access = dbd.getAccess().getDbType().toString();
	 	if(access.equalsIgnoreCase("GSAM")){
	 		GsamSizeType gsamSize = dbd.getAccess().getGsam().getDataSet().getSize();
	 		if(gsamSize != null){
	 			return gsamSize.getSize();
	 		}
	    }else if(access.equalsIgnoreCase("HISAM")){
	    	SizeType size = dbd.getAccess().getHisam().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize1();
	    	}
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	SizeType size = dbd.getAccess().getShisam().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize1();
	    	}
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	SizeType size = dbd.getAccess().getIndex().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize1();
	    	}
	    }
		return null;
	}

	/**
	 * A second size exists only for HISAM, SHISAM and INDEX.
	 */
	public Integer getSize2(){
	 	String access = dbd.getAccess().getDbType().toString();
	 	if(access.equalsIgnoreCase("HISAM")){
	    	SizeType size = dbd.getAccess().getHisam().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize2();
	    	}
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	SizeType size = dbd.getAccess().getShisam().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize2();
	    	}
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	SizeType size = dbd.getAccess().getIndex().getDataSet().getSize();
	    	if(size != null){
	    		return size.getSize2();
	    	}
	    }
		return null;

	}
	/**
	 * Creates the size element on first use, so a fresh data set can take a size.
	 */
	public void setSize1(Integer value){
	      String access = dbd.getAccess().getDbType().toString();
		  if(access.equalsIgnoreCase("GSAM")){
		 		GsamSizeType gsamSize = dbd.getAccess().getGsam().getDataSet().getSize();
		 		if(gsamSize == null){
		 			gsamSize = new GsamSizeType();
		 			dbd.getAccess().getGsam().getDataSet().setSize(gsamSize);
		 		}
		 		gsamSize.setSize(value);
		    }else if(access.equalsIgnoreCase("HISAM")){
		    	SizeType size = dbd.getAccess().getHisam().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getHisam().getDataSet().setSize(size);
		    	}
		    	size.setSize1(value);
		    }else if(access.equalsIgnoreCase("SHISAM")){
		    	SizeType size = dbd.getAccess().getShisam().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getShisam().getDataSet().setSize(size);
		    	}
		    	size.setSize1(value);
		    }else if(access.equalsIgnoreCase("INDEX")){
		    	SizeType size = dbd.getAccess().getIndex().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getIndex().getDataSet().setSize(size);
		    	}
		    	size.setSize1(value);
		    }
	}

	/**
	 * Same lazy creation as setSize1, for the second size of HISAM, SHISAM and INDEX.
	 */
	public void setSize2(Integer value){
	      String access = dbd.getAccess().getDbType().toString();
		  if(access.equalsIgnoreCase("HISAM")){
		    	SizeType size = dbd.getAccess().getHisam().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getHisam().getDataSet().setSize(size);
		    	}
		    	size.setSize2(value);
		    }else if(access.equalsIgnoreCase("SHISAM")){
		    	SizeType size = dbd.getAccess().getShisam().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getShisam().getDataSet().setSize(size);
		    	}
		    	size.setSize2(value);
		    }else if(access.equalsIgnoreCase("INDEX")){
		    	SizeType size = dbd.getAccess().getIndex().getDataSet().getSize();
		    	if(size == null){
		    		 size = new SizeType();
		    		 dbd.getAccess().getIndex().getDataSet().setSize(size);
		    	}
		    	size.setSize2(value);
		    }
	}

	/**
	 * Record format applies to GSAM only. It is mapped by name, so DBDConstants must have a
	 * constant of the same name as the RecfmType value.
	 */
	public DBDConstants getRecfm() {
	    String access = dbd.getAccess().getDbType().toString();
	    if(access.equalsIgnoreCase("GSAM")){
	    	if(dbd.getAccess().getGsam().getDataSet().getRecfm() == null){
	    		return null;
	    	}else{
	    	   return DBDConstants.valueOf(dbd.getAccess().getGsam().getDataSet().getRecfm().toString());
	    	}
	    }
		return null;
	}
	/**
	 * Reverse mapping by name; a DBDConstants value without a RecfmType constant of the same name
	 * throws IllegalArgumentException.
	 */
	public void setRecfm(DBDConstants value) {
		 String access = dbd.getAccess().getDbType().toString();
		 if(access.equalsIgnoreCase("GSAM")){
			 dbd.getAccess().getGsam().getDataSet().setRecfm(RecfmType.valueOf(value.toString()));
		 }
	}

	/**
	 * OVFLW exists for HISAM, SHISAM and INDEX only.
	 */
	public void setOvflw(String value){
	    String access = dbd.getAccess().getDbType().toString();
	    if(access.equalsIgnoreCase("HISAM")){
	    	dbd.getAccess().getHisam().getDataSet().setOvflw(value);
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	dbd.getAccess().getShisam().getDataSet().setOvflw(value);
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	dbd.getAccess().getIndex().getDataSet().setOvflw(value);
	    }
	}

	public String getOvflw(){
	    String access = dbd.getAccess().getDbType().toString();
	    if(access.equalsIgnoreCase("HISAM")){
	    	return dbd.getAccess().getHisam().getDataSet().getOvflw();
	    }else if(access.equalsIgnoreCase("SHISAM")){
	    	return dbd.getAccess().getShisam().getDataSet().getOvflw();
	    }else if(access.equalsIgnoreCase("INDEX")){
	    	return dbd.getAccess().getIndex().getDataSet().getOvflw();
	    }

	    return null;
	}

	/**
	 * Writes the DBD to a byte stream. The shared marshaller is created once with formatted
	 * output, and later calls reuse it.
	 */
	public void marshall(ByteArrayOutputStream dbdOutputStream) throws ModelException {
	     try {
			if(dbdMarshaller == null){
				dbdMarshaller = dbdContext.createMarshaller();
				dbdMarshaller.setProperty("jaxb.formatted.output", true);
			}
			dbdMarshaller.marshal(dbd, dbdOutputStream);

     	} catch (PropertyException e) {
     	  String[] dbError = {"jaxb.formatted.output"};
     	  ModelException me = new ModelException(WorkbenchModelBundle.getError().getString(
 			 "DHB1604", dbError)); //$NON-NLS-1$
 			me.initCause(e);
 		    throw me;
		} catch (JAXBException e) {
			// Any other marshalling failure becomes DHB1605, with the JAXB exception kept as its
			// cause.
			ModelException me = new
			ModelException(WorkbenchModelBundle.getError().getString(
				"DHB1605")); //$NON-NLS-1$
			me.initCause(e);
		    throw me;
		}

}
    /**
     * Same as the stream overload, but JAXB writes straight to the file.
     */
    public void marshall(File file) throws ModelException {
	    try {
		    if(dbdMarshaller == null){
	        dbdMarshaller = dbdContext.createMarshaller();
	        dbdMarshaller.setProperty("jaxb.formatted.output", true);
		    }
		    dbdMarshaller.marshal(dbd, file);

  	} catch (PropertyException e) {
  	  String[] dbError = {"jaxb.formatted.output"};
  	  ModelException me = new ModelException(WorkbenchModelBundle.getError().getString(
			 "DHB1604", dbError)); //$NON-NLS-1$
			me.initCause(e);
		    throw me;
  	  } catch (JAXBException e) {
			 ModelException me = new
			 ModelException(WorkbenchModelBundle.getError().getString(
				 "DHB1605")); //$NON-NLS-1$
			  me.initCause(e);
		      throw me;
	  }
}

    /**
     * Returns the lowest GENDSn name, from the current counter upward, that is not in
     * existingLabels. With the counter at 1 and GENDS1 already used, it tries GENDS1, then GENDS2,
     * returns GENDS2 and leaves the counter at 3.
     */
    public String generateDatasetLabel(){
    	//Count up from the current "GENDS<n>" label until we get a unique one
        String newLabel = null;
        boolean labelCollide;
        do{
            newLabel = "GENDS"+Integer.toString(datasetLabelCount);
            labelCollide = false;
            // Every candidate is checked against the whole list. The caller must record the result
            // with addToExistingLabels, as init does, or a later call can return the same name.
            for(int j = 0; j < existingLabels.size(); j++){
              if(newLabel.equals(existingLabels.get(j))){
                labelCollide = true;
               }
            }
            // The counter advances even for the label that is returned, so the next call starts
            // one higher.
            datasetLabelCount++;
        }while(labelCollide);

        // Recorded only in the generated-label list, not in existingLabels.
        genedDatasetLabels.add(newLabel);

    	return newLabel;
    }

    /**
     * Returns the live list of generated labels.
     */
    public ArrayList<String> getGenedDatasetLabels(){
    	return this.genedDatasetLabels;
    }
   /**
    * Returns the live list of all known labels.
    */
   public ArrayList<String> getExistingLablels(){
    	return this.existingLabels;
    }

    /**
     * Adds without a duplicate check; init does that check itself before calling this method.
     */
    public void addToExistingLabels(String label){
    	this.existingLabels.add(label);
    }

    public void clearExistingLabels(){
    	// Removing the list from itself empties it. The GENDS counter keeps its value, so later
    	// labels continue numbering.
    	this.existingLabels.removeAll(this.existingLabels);
    	return;
    }

    /**
     * Identifies this resource model as a DBD.
     */
    @Override
    public boolean isDBD(){
    	return true;
    }

    /**
     * A DBD model is never a PSB model.
     */
    @Override
    public boolean isPSB(){
    	return false;
    }

	public boolean isPartiallyParsed() {
		return partiallyParsed;
	}

	public void setPartiallyParsed(boolean partiallyParsed) {
		this.partiallyParsed = partiallyParsed;
	}

	/**
	 * Wraps each segment of an INDEX DBD in a new SegmentModel with no parent. Each call builds
	 * new wrappers, and the DBD must have an INDEX element.
	 */
	public List<SegmentModel> getIndexMultipleSegments() throws ModelException {
      List<SegmentType> indexSegmentTypes = getDbd().getAccess().getIndex().getSegment();

      Iterator<SegmentType> it = indexSegmentTypes.iterator();
      List<SegmentModel> indexSegmentModels = new ArrayList<SegmentModel>();
      while(it.hasNext()) {
        SegmentType segmentType = it.next();
        SegmentModel segmentModel= new SegmentModel(null,segmentType,this,null);
        indexSegmentModels.add(segmentModel);
      }

      return indexSegmentModels;
    }

    /**
     * Appends the wrapped segment type to the INDEX segment list, skipping a model whose segment
     * type is null.
     */
    public void setIndexMultipleSegments(SegmentModel segmentModel){
      SegmentType segmentType = segmentModel.getSegmentType();

      if(segmentType != null){
        getDbd().getAccess().getIndex().getSegment().add(segmentType);
      }
    }

    public void setRemarks(String remarks){
      dbd.setRemarks(remarks);
    }

    public String getRemarks(){
      return dbd.getRemarks();
    }

    public void setEncoding(String encoding){
      dbd.setEncoding(encoding);
    }

    public String getEncoding(){
      return dbd.getEncoding();
    }

    /**
     * Finds the segment under the given subtree root with the same rules as getSegment, then sets
     * remarks on the named field. An unknown segment name is ignored.
     */
    public void setFieldRemarks(String remarksValue, String segmentImsName, String fieldName, SegmentModel rootSegment){

    	SegmentModel currSegment = getSegment(segmentImsName, rootSegment);
        if(currSegment != null){
      	  currSegment.setRemarksForField(remarksValue, fieldName);
        }
    }

    /**
     * For INDEX, text YES in any letter case sets FPINDEX to Y, and anything else, including null,
     * clears it. Other types are ignored.
     */
    public void setFPindex(String fpIndex) {
      String dbAccessType = dbd.getAccess().getDbType().value();
      if (dbAccessType.equalsIgnoreCase("INDEX")){
        if (fpIndex != null && fpIndex.equalsIgnoreCase("YES")) {
          dbd.getAccess().getIndex().setFpindex(YesnoType.Y);
        } else {
          dbd.getAccess().getIndex().setFpindex(null);
        }
      }
    }


    /**
     * Returns null when there is no INDEX element, so it can be called for any access type.
     */
    public YesnoType getFPindex(){
      YesnoType retVal = null;
      IndexType indexType = dbd.getAccess().getIndex();
      if (indexType != null) {
        retVal = indexType.getFpindex();
      }

      return retVal;
    }

    public void setXMLSchemaVersion(String version){
    	dbd.setXmlSchemaVersion(version);
    }

    public String getXMLSchemaVersion(){
    	return dbd.getXmlSchemaVersion();
    }

    /**
     * Replaces all HDAM or HIDAM data sets in the JAXB container with the given ones, in order.
     * Other types get DHB1602 before anything is cleared. Only the JAXB list is rewritten here.
     */
    public void setHidamDataset(List<HidamDataSetModel> values) throws ModelException {
  	    if(dbd.getAccess() == null){
  		    	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601")); //$NON-NLS-1$
  	    }

  	    String dbAccType = dbd.getAccess().getDbType().toString();
  	    if(dbAccType.equalsIgnoreCase("HDAM")){
  	    	dbd.getAccess().getHdam().getDataSetContainer().getDataSet().clear();
  	    }else if(dbAccType.equalsIgnoreCase("HIDAM")){
  	    	dbd.getAccess().getHidam().getDataSetContainer().getDataSet().clear();
  	    }else{
  	    	String[] dbError = {dbAccType};
  	    	throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602",dbError)); //$NON-NLS-1$
  	    }

  	    for(int i=0; i<values.size(); i++){
  	    	HidamDataSetModel value = values.get(i);
  	    	if(dbAccType.equalsIgnoreCase("HDAM")){
  	    		dbd.getAccess().getHdam().getDataSetContainer().getDataSet().add(value.getDataSet());
  	    	}else if(dbAccType.equalsIgnoreCase("HIDAM")){
  	    		dbd.getAccess().getHidam().getDataSetContainer().getDataSet().add(value.getDataSet());
  	    	}
  	    }
  	}



}
