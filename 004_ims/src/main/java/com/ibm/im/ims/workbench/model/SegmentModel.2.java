package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.dbd.CascadeType;
import com.ibm.im.ims.metadata.dbd.ComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbSegType;
import com.ibm.im.ims.metadata.dbd.DependingOnFieldValueType;
import com.ibm.im.ims.metadata.dbd.ExitContainerType;
import com.ibm.im.ims.metadata.dbd.FieldListType;
import com.ibm.im.ims.metadata.dbd.FieldType;
import com.ibm.im.ims.metadata.dbd.LfhRulesType;
import com.ibm.im.ims.metadata.dbd.LogicalChildType;
import com.ibm.im.ims.metadata.dbd.MappingCaseType;
import com.ibm.im.ims.metadata.dbd.MappingType;
import com.ibm.im.ims.metadata.dbd.MarshallerType;
import com.ibm.im.ims.metadata.dbd.MaxBytesType;
import com.ibm.im.ims.metadata.dbd.MinAndMaxBytesType;
import com.ibm.im.ims.metadata.dbd.ObjectFactory;
import com.ibm.im.ims.metadata.dbd.PropertyType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.SubOptionsType;
import com.ibm.im.ims.metadata.dbd.SysRelFieldType;
import com.ibm.im.ims.metadata.dbd.XdfldType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

public class SegmentModel implements IFieldContainer {

	private SegmentType jaxbSegment;
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;

	DbdModel dbdModel;

	private SubOptionsType cloneSubOptionsType(SubOptionsType fromSubOptionsType) {
		SubOptionsType toSubOptionsType = new SubOptionsType();

		toSubOptionsType.setData(fromSubOptionsType.getData());
		toSubOptionsType.setKey(fromSubOptionsType.getKey());
		toSubOptionsType.setPath(fromSubOptionsType.getPath());
		toSubOptionsType.setBefore(fromSubOptionsType.getBefore());
		toSubOptionsType.setSspcmd(fromSubOptionsType.getSspcmd());
		toSubOptionsType.setFld(fromSubOptionsType.getFld());
		toSubOptionsType.setDlet(fromSubOptionsType.getDlet());
		toSubOptionsType.setInpos(fromSubOptionsType.getInpos());

		return toSubOptionsType;
	}

	private CascadeType cloneCascadeType(CascadeType fromCascadeType) {
		CascadeType toCascadeType = new CascadeType();

		toCascadeType.setDoCascade(fromCascadeType.getDoCascade());

		SubOptionsType subopts = fromCascadeType.getSubOptions();
		if (subopts != null) {
			toCascadeType.setSubOptions(cloneSubOptionsType(subopts));
		}

		return toCascadeType;
	}

	private ComprtnType cloneComprtnType(ComprtnType fromComprtnType) {
		ComprtnType toComprtnType = new ComprtnType();

		toComprtnType.setInit(fromComprtnType.getInit());
		toComprtnType.setData(fromComprtnType.getData());
		toComprtnType.setRoutineName(fromComprtnType.getRoutineName());

		MaxBytesType maxbytes = fromComprtnType.getMax();
		if (maxbytes != null) {
			toComprtnType.setMax(cloneMaxBytesType(maxbytes));
		}

		return toComprtnType;
	}

	private MaxBytesType cloneMaxBytesType(MaxBytesType fromMaxBytesType) {
		MaxBytesType toMaxBytesType = new MaxBytesType();

		toMaxBytesType.setMax(fromMaxBytesType.getMax());
		toMaxBytesType.setPad(fromMaxBytesType.getPad());

		return toMaxBytesType;
	}

	private MinAndMaxBytesType cloneMinAndMaxBytesType(MinAndMaxBytesType fromMinAndMaxBytesType) {
		MinAndMaxBytesType toMinAndMaxBytesType = new MinAndMaxBytesType();

		toMinAndMaxBytesType.setMaxBytes(fromMinAndMaxBytesType.getMaxBytes());
		toMinAndMaxBytesType.setMinBytes(fromMinAndMaxBytesType.getMinBytes());

		return toMinAndMaxBytesType;
	}

	private DedbSegType cloneDedbSegType(DedbSegType fromDedbSegType) {
		DedbSegType toDedbSegType = new DedbSegType();

		MinAndMaxBytesType mnmbytes = fromDedbSegType.getBytes();
		if (mnmbytes != null) {
			toDedbSegType.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		}

		Integer ssptr = fromDedbSegType.getSsptr();
		if (ssptr != null) {
			toDedbSegType.setSsptr(ssptr);
		}

		DedbComprtnType comprtn = fromDedbSegType.getComprtn();
		if (comprtn != null) {
			toDedbSegType.setComprtn(cloneComprtn(comprtn));
		}

		LfhRulesType rules = fromDedbSegType.getRules();
		if (rules != null) {
			toDedbSegType.setRules(rules);
		}

		ExitContainerType exitcont = fromDedbSegType.getExitContainer();
		if (exitcont != null && exitcont.getDataCaptureExitRoutine().size() > 0) {
			toDedbSegType.setExitContainer(cloneExitContainerType(exitcont));
		}

		return toDedbSegType;
	}

	private DedbComprtnType cloneComprtn(DedbComprtnType comprtn) {
		DedbComprtnType retVal = new DedbComprtnType();

		retVal.setRoutineName(comprtn.getRoutineName());
		retVal.setInit(comprtn.getInit());
		retVal.setData(comprtn.getData());

		return retVal;
	}

	private void cloneChoiceList(SegmentType fromSegmentType, SegmentType toSegmentType) {
		List<Object> list = fromSegmentType.getFieldOrMappingOrLchild();

		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);

			if (item instanceof FieldType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneFieldType((FieldType) item));
			}

			else if (item instanceof LogicalChildType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneLogicalChildType((LogicalChildType) item));
			}

			else if (item instanceof MappingType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneMappingType((MappingType) item));
			}

			else if (item instanceof SysRelFieldType) {
				toSegmentType.getFieldOrMappingOrLchild().add(cloneSysRelFieldType((SysRelFieldType) item));
			}
		}
	}

	private LogicalChildType cloneLogicalChildType(LogicalChildType fromLogicalChildType) {
		LogicalChildType toLogicalChildType = new LogicalChildType();

		toLogicalChildType.setDbd(fromLogicalChildType.getDbd());
		toLogicalChildType.setIndex(fromLogicalChildType.getIndex());
		toLogicalChildType.setName(fromLogicalChildType.getName());
		toLogicalChildType.setPair(fromLogicalChildType.getPair());
		toLogicalChildType.setPointer(fromLogicalChildType.getPointer());
		toLogicalChildType.setRootKeySize(fromLogicalChildType.getRootKeySize());
		toLogicalChildType.setRules(fromLogicalChildType.getRules());

		XdfldType xdfld = fromLogicalChildType.getXdfld();
		if (xdfld != null) {
			toLogicalChildType.setXdfld(cloneXdfldType(xdfld));
		}

		return toLogicalChildType;
	}

	public static MappingType cloneMappingType(MappingType fromMappingType) {
		MappingType toMappingType = new MappingType();
		toMappingType.setName(fromMappingType.getName());
		toMappingType.setControlSegmentName(fromMappingType.getControlSegmentName());
		toMappingType.setDependingOnField(fromMappingType.getDependingOnField());
		toMappingType.setRemarks(fromMappingType.getRemarks());

		List<MappingCaseType> fromCaseList = fromMappingType.getCase();
		List<MappingCaseType> toCaseList = toMappingType.getCase();
		for (MappingCaseType mct : fromCaseList) {
			toCaseList.add(cloneCaseType(mct));
		}

		return toMappingType;
	}

	public static MappingCaseType cloneCaseType(MappingCaseType fromCaseType) {
		MappingCaseType toCaseType = new MappingCaseType();
		toCaseType.setName(fromCaseType.getName());
		DependingOnFieldValueType fromDepType = fromCaseType.getDependingOnFieldValue();
		DependingOnFieldValueType toDepType = new DependingOnFieldValueType();
		toDepType.setValue(fromDepType.getValue());
		toDepType.setValueDatatype(fromDepType.getValueDatatype());

		toCaseType.setDependingOnFieldValue(toDepType);
		toCaseType.setRemarks(fromCaseType.getRemarks());

		List<FieldType> fromFieldList = fromCaseType.getField();
		List<FieldType> toFieldList = toCaseType.getField();
		for (FieldType fromFieldType : fromFieldList) {
			toFieldList.add(cloneFieldType(fromFieldType));
		}

		return toCaseType;
	}

	private XdfldType cloneXdfldType(XdfldType fromXdfldType) {
		XdfldType toXdfldType = new XdfldType();

		toXdfldType.setConst(fromXdfldType.getConst());
		toXdfldType.setImsName(fromXdfldType.getImsName());
		toXdfldType.setIndexExitRoutine(fromXdfldType.getIndexExitRoutine());
		toXdfldType.setName(fromXdfldType.getName());
		toXdfldType.setNullValue(fromXdfldType.getNullValue());
		toXdfldType.setPselopt(fromXdfldType.getPselopt());
		toXdfldType.setPselrtn(fromXdfldType.getPselrtn());
		toXdfldType.setSourceSegment(fromXdfldType.getSourceSegment());

		FieldListType fromFieldListType = fromXdfldType.getDuplicateData();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setDuplicateData(cloneFieldListType(fromFieldListType));
		}

		fromFieldListType = null;
		fromFieldListType = fromXdfldType.getSearch();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setSearch(cloneFieldListType(fromFieldListType));
		}

		fromFieldListType = null;
		fromFieldListType = fromXdfldType.getSubsequence();
		if (fromFieldListType != null && fromFieldListType.getField().size() > 0) {
			toXdfldType.setSubsequence(cloneFieldListType(fromFieldListType));
		}

		return toXdfldType;
	}

	private FieldListType cloneFieldListType(FieldListType fromFieldListType) {
		FieldListType toFieldListType = new FieldListType();

		List<String> list = fromFieldListType.getField();
		for (int i = 0; i < list.size(); i++) {
			String element = list.get(i);
			toFieldListType.getField().add(element);
		}

		return toFieldListType;
	}

	public static FieldType cloneFieldType(FieldType fromFieldType) {
		FieldType toFieldType = new FieldType();

		toFieldType.setStartPos(fromFieldType.getStartPos());
		toFieldType.setRelativeStart(fromFieldType.getRelativeStart());
		toFieldType.setStartAfter(fromFieldType.getStartAfter());
		toFieldType.setBytes(fromFieldType.getBytes());
		toFieldType.setMaxBytes(fromFieldType.getMaxBytes());
		toFieldType.setRemarks(fromFieldType.getRemarks());

		MarshallerType marshaller = fromFieldType.getMarshaller();
		if (marshaller != null) {
			toFieldType.setMarshaller(cloneMarshallerType(marshaller));
		}

		ApplicationDatatypeType fromAdt = fromFieldType.getApplicationDatatype();
		if (fromAdt != null) {
			ApplicationDatatypeType toAdt = new ApplicationDatatypeType();
			toAdt.setDatatype(fromAdt.getDatatype());
			toAdt.setPrecision(fromAdt.getPrecision());
			toAdt.setScale(fromAdt.getScale());
			toFieldType.setApplicationDatatype(toAdt);
		}

		Iterator<FieldType> subFieldIter = fromFieldType.getField().iterator();
		List<FieldType> toFieldTypeSubFieldList = toFieldType.getField();
		while (subFieldIter.hasNext()) {
			FieldType currSubField = subFieldIter.next();
			toFieldTypeSubFieldList.add(cloneFieldType(currSubField));
		}

		toFieldType.setName(fromFieldType.getName());
		toFieldType.setImsName(fromFieldType.getImsName());
		toFieldType.setSeqType(fromFieldType.getSeqType());
		toFieldType.setImsDatatype(fromFieldType.getImsDatatype());
		toFieldType.setDependsOn(fromFieldType.getDependsOn());
		toFieldType.setRedefines(fromFieldType.getRedefines());
		toFieldType.setMinOccurs(fromFieldType.getMinOccurs());
		toFieldType.setMaxOccurs(fromFieldType.getMaxOccurs());

		return toFieldType;
	}

	public static SysRelFieldType cloneSysRelFieldType(SysRelFieldType fromFieldType) {
		SysRelFieldType toFieldType = new SysRelFieldType();
		toFieldType.setBytes(fromFieldType.getBytes());
		toFieldType.setImsName(fromFieldType.getImsName());
		toFieldType.setName(fromFieldType.getName());
		toFieldType.setStartPos(fromFieldType.getStartPos());
		toFieldType.setRemarks(fromFieldType.getRemarks());

		return toFieldType;
	}

	public static MarshallerType cloneMarshallerType(MarshallerType fromMarshallerType) {
		MarshallerType toMarshallerType = new MarshallerType();

		toMarshallerType.setEncoding(fromMarshallerType.getEncoding());
		toMarshallerType.setIsNullable(fromMarshallerType.getIsNullable());
		toMarshallerType.setIsSigned(fromMarshallerType.getIsSigned());
		toMarshallerType.setIsPuredDBCS(fromMarshallerType.getIsPuredDBCS());
		toMarshallerType.setOverflow(fromMarshallerType.getOverflow());
		toMarshallerType.setPattern(fromMarshallerType.getPattern());
		toMarshallerType.setUrl(fromMarshallerType.getUrl());
		toMarshallerType.setUserTypeConverter(fromMarshallerType.getUserTypeConverter());
		toMarshallerType.setTypeConverter(fromMarshallerType.getTypeConverter());

		List<PropertyType> fromPropList = fromMarshallerType.getProperty();
		List<PropertyType> toPropList = toMarshallerType.getProperty();
		for (int i = 0; i < fromPropList.size(); i++) {
			PropertyType fromProp = fromPropList.get(i);
			PropertyType toProp = new PropertyType();
			toProp.setName(fromProp.getName());
			toProp.setValue(fromProp.getValue());
			toPropList.add(toProp);
		}

		return toMarshallerType;
	}

	public List<DataExitRoutine> getDataCaptureExitRoutines() {
		return dataCaptureExitRoutines;
	}
	
	public boolean isDataCaptureExitNone() {
		boolean retVal = false;
		
		String dbAccType = dbdModel.getAccessType().toString();
		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getShisam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHisam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHdam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhdam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHidam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhidam().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		else if (dbAccType.equalsIgnoreCase("DEDB")) {
			JAXBElement<String> segExitNone = jaxbSegment.getDedb().getSegExitNone();
			if (segExitNone != null) {
				retVal = true;
			}
		}
		
		return retVal;
	}

	public void setDataCaptureExitNone() {
		
		String dbAccType = dbdModel.getAccessType().toString();

		ObjectFactory factory = new ObjectFactory();
		
		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getShisam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getShisam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HISAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHisam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHisam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHdam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHdam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhdam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getPhdam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getHidam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getHidam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			JAXBElement<String> segExitNone = jaxbSegment.getPhidam().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createHisamAndShisamSegTypeSegExitNone("");
				jaxbSegment.getPhidam().setSegExitNone(segExitNone);
			}
		}
		else if (dbAccType.equalsIgnoreCase("DEDB")) {
			JAXBElement<String> segExitNone = jaxbSegment.getDedb().getSegExitNone();
			if (segExitNone == null) {
				segExitNone = factory.createDedbSegTypeSegExitNone("");
				jaxbSegment.getDedb().setSegExitNone(segExitNone);
			}
		}
	}

	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1601"));
		}

		if (this.dataCaptureExitRoutines == null) {
			this.dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
		}
		this.dataCaptureExitRoutines.add(exitRoutine);

		String dbAccType = this.dbdModel.getAccessType().toString();
		ExitContainerType exitContainer = null;

		if (dbAccType.equalsIgnoreCase("SHISAM")) {

			exitContainer = this.jaxbSegment.getShisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getShisam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HISAM")) {

			exitContainer = this.jaxbSegment.getHisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHisam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HDAM")) {

			exitContainer = this.jaxbSegment.getHdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHdam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("PHDAM")) {

			exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("HIDAM")) {

			exitContainer = this.jaxbSegment.getHidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHidam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("PHIDAM")) {

			exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
			}

		} else if (dbAccType.equalsIgnoreCase("DEDB")) {

			exitContainer = this.jaxbSegment.getDedb().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getDedb().setExitContainer(exitContainer);
			}

		} else {

			String dbError[] = { dbAccType };
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1602", dbError));
		}

		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
	}
}
