package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.ComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbComprtnType;
import com.ibm.im.ims.metadata.dbd.DedbDependentSegmentType;
import com.ibm.im.ims.metadata.dbd.DedbSegType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamPointerType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamSegType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamPointerType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamSegType;
import com.ibm.im.ims.metadata.dbd.HsamAndShsamSegType;
import com.ibm.im.ims.metadata.dbd.IndexSegType;
import com.ibm.im.ims.metadata.dbd.LogicalPointerType;
import com.ibm.im.ims.metadata.dbd.LogicalSegType;
import com.ibm.im.ims.metadata.dbd.MsdbSegType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPointerType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamSegType;
import com.ibm.im.ims.metadata.dbd.PhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.PsindexSegType;
import com.ibm.im.ims.metadata.dbd.RulesType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.math.BigDecimal;

public class SegmentModel implements IFieldContainer {

	// Access-specific parameters are held in the sub-element of the jaxb
	// segment that matches the access method of the containing DBD.
	private SegmentType jaxbSegment; // jaxb Segment Element
	
	// Reference to the dbd model containing this segment model (used to get access method)
	DbdModel dbdModel;
	
	/**
	 * Creates the access-specific sub-element of the jaxb segment for the given access method.
	 * Setters further down reach parameters through that element, so it has to exist before they
	 * run. Any value not listed, other than GSAM, raises a ModelException.
	 */
	public void setSegmentType(DBDConstants value) throws ModelException {
		if (value == DBDConstants.HSAM) {
			HsamAndShsamSegType hsam = new HsamAndShsamSegType();

			jaxbSegment.setHsam(hsam);
		} else if ( value == DBDConstants.SHSAM ) {
				HsamAndShsamSegType shsam = new HsamAndShsamSegType();
				jaxbSegment.setShsam(shsam);
		} else if (value == DBDConstants.SHSAM) {
			HsamAndShsamSegType shsam = new HsamAndShsamSegType();

			jaxbSegment.setShsam(shsam);	
		} else if (value == DBDConstants.HISAM) {
			HisamAndShisamSegType hisam = new HisamAndShisamSegType();
			// HISAM gets empty rules and compression elements at once, so later setters can fill
			// them without null checks.
			RulesType rules = new RulesType();
			ComprtnType comp = new ComprtnType();

			jaxbSegment.setHisam(hisam);

			jaxbSegment.getHisam().setRules(rules);
			jaxbSegment.getHisam().setComprtn(comp);

		} else if (value == DBDConstants.SHISAM) {
			// SHISAM starts the same way as HISAM: empty rules and compression elements attached
			// under the new element.
			HisamAndShisamSegType shisam = new HisamAndShisamSegType();
			jaxbSegment.setShisam(shisam);
			RulesType rules = new RulesType();
			ComprtnType comp = new ComprtnType();

			jaxbSegment.getShisam().setRules(rules);
			jaxbSegment.getShisam().setComprtn(comp);
		} else if (value == DBDConstants.HDAM) {

			HdamAndHidamSegType hdam = new HdamAndHidamSegType();
			jaxbSegment.setHdam(hdam);

		} else if (value == DBDConstants.PHDAM) {
			PhdamAndPhidamSegType phdam = new PhdamAndPhidamSegType();

			jaxbSegment.setPhdam(phdam);

		} else if (value == DBDConstants.HIDAM) {
			HdamAndHidamSegType hidam = new HdamAndHidamSegType();
			jaxbSegment.setHidam(hidam);

		} else if (value == DBDConstants.PHIDAM) {
			PhdamAndPhidamSegType phidam = new PhdamAndPhidamSegType();
			jaxbSegment.setPhidam(phidam);

		} else if (value == DBDConstants.MSDB) {
			MsdbSegType msdb = new MsdbSegType();
			jaxbSegment.setMsdb(msdb);

		} else if (value == DBDConstants.DEDB) {

			// DEDB starts with an empty DEDB compression element, so later setters can fill it
			// without null checks.
			DedbSegType dedb = new DedbSegType();
			DedbComprtnType comp = new DedbComprtnType();

			jaxbSegment.setDedb(dedb);
			jaxbSegment.getDedb().setComprtn(comp);
		} else if (value == DBDConstants.INDEX) {

			IndexSegType index = new IndexSegType();

			jaxbSegment.setIndex(index);
		} else if (value == DBDConstants.PSINDEX) {

			PsindexSegType psindex = new PsindexSegType();

			jaxbSegment.setPsindex(psindex);
		} else if (value == DBDConstants.LOGICAL) {
			LogicalSegType logical = new LogicalSegType();

			jaxbSegment.setLogical(logical);
		} else if ( value == DBDConstants.GSAM) {
			// no access-specific element is set for GSAM
		} else  {
			throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1609")); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the DEDB dependent type as its enum name, or null when no type is set. The DEDB
	 * element must already exist.
	 */
	public String getDedbDependentSegmentType() {
		DedbDependentSegmentType type = jaxbSegment.getDedb().getType();
		if ( type == null) {
			return null;
		}
		return type.toString();
	}
	
	/**
	 * The DBDConstants name has to match a DedbDependentSegmentType constant exactly. Otherwise
	 * valueOf throws IllegalArgumentException.
	 */
	public void setDedbDependentSegmentType(DBDConstants value) {
		jaxbSegment.getDedb().setType(DedbDependentSegmentType.valueOf(
				value.toString()));
	}

	/**
	 * Needs the DEDB element created by setSegmentType(DEDB). The read side, getSsptr, tolerates
	 * its absence, but this setter does not.
	 */
	public void setSsptr(int ssptr) {

		
		jaxbSegment.getDedb().setSsptr(ssptr);
	}

	/** Get the ssptr value. Returns -1 if ssptr is not set.
	 */
	public int getSsptr() {
		// -1 stands for "not set", both when there is no DEDB element and when ssptr is null.
		if ( jaxbSegment.getDedb()!= null && jaxbSegment.getDedb().getSsptr() != null) {
			return jaxbSegment.getDedb().getSsptr();
		}
		return -1;
	}

	/**
	 * Chooses the element from the access type of the containing DBD, not from whichever
	 * sub-element happens to be populated. Returns null for access types that carry no frequency,
	 * such as MSDB, DEDB and GSAM.
	 */
	public BigDecimal getFreq() {

		if (dbdModel.getAccessType() == DBDConstants.HSAM) {

			return jaxbSegment.getHsam().getFreq();
		} else if (dbdModel.getAccessType() == DBDConstants.HISAM) {

			return jaxbSegment.getHisam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {

			return jaxbSegment.getShsam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {

			return jaxbSegment.getShisam().getFreq();
		} else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
			if (jaxbSegment.getIndex() != null) {
				return jaxbSegment.getIndex().getFreq();
			} else {
				// An INDEX segment without an index element keeps its frequency in the shisam
				// element, so reads fall back there.
				return jaxbSegment.getShisam().getFreq();
			}

		} else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {

			return jaxbSegment.getPsindex().getFreq();

		}

		else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			return jaxbSegment.getLogical().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			return jaxbSegment.getHdam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			return jaxbSegment.getHidam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			return jaxbSegment.getPhdam().getFreq();

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			return jaxbSegment.getPhidam().getFreq();

		}
		return null;
	}

	/**
	 * Stores the frequency in the element that matches the DBD access type. Other access types are
	 * ignored silently.
	 */
	public void setFreq(BigDecimal value) {

		if (dbdModel.getAccessType() == DBDConstants.HISAM) {

			jaxbSegment.getHisam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HSAM) {
			jaxbSegment.getHsam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {

			jaxbSegment.getShsam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {

			jaxbSegment.getShisam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
			if (jaxbSegment.getIndex() != null) {
				jaxbSegment.getIndex().setFreq(value);
			} else {
				// Mirrors getFreq: with no index element, the frequency is stored in the shisam
				// element.
				jaxbSegment.getShisam().setFreq(value);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {

			jaxbSegment.getPsindex().setFreq(value);

		}

		else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
			jaxbSegment.getLogical().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().setFreq(value);

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			jaxbSegment.getPhidam().setFreq(value);
		}

	}

	/**
	 * For HISAM and SHISAM, lparnt is written only when the value is Y, so a value already stored
	 * there is never cleared. For the HD types any Y/N value is written. In every case the pointer
	 * element must already exist.
	 */
	public void setLparnt(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getHisam().getPointer()
						.setLparnt(YesnoType.valueOf(value.toString()));
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getShisam().getPointer()
						.setLparnt(YesnoType.valueOf(value.toString()));
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {

			jaxbSegment.getPhidam().getPointer()
					.setLparnt(YesnoType.valueOf(value.toString()));

		}

	}

	/**
	 * Same rule as setLparnt: only Y is written for HISAM and SHISAM. Only HDAM and HIDAM also
	 * take N. Other access types are ignored.
	 */
	public void setCtr(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getHisam().getPointer()
						.setCtr(YesnoType.valueOf(value.toString()));
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			if (value == DBDConstants.Y) {
				jaxbSegment.getShisam().getPointer()
						.setCtr(YesnoType.valueOf(value.toString()));
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setCtr(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setCtr(YesnoType.valueOf(value.toString()));

		}
	}

	/**
	 * Defaults to N when the access type has no counter, when there is no pointer element, or when
	 * ctr is unset.
	 */
	public DBDConstants getCtr() {
		DBDConstants retVal = DBDConstants.N;
		YesnoType ctr = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam()
					.getPointer();
			if ( ptr != null ) {
			 ctr = jaxbSegment.getHisam().getPointer()
					.getCtr();
			}

		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam()
			.getPointer();
	if ( ptr != null ) {
	 ctr = jaxbSegment.getShisam().getPointer()
			.getCtr();
	}		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam()
			.getPointer();
	if ( ptr != null ) {
			ctr = jaxbSegment.getHdam()
			.getPointer().getCtr();
	}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam()
			.getPointer();
	if ( ptr != null ) {
			ctr = jaxbSegment.getHidam()
			.getPointer().getCtr();
	}
		}
		if ( ctr != null) {
			// The YesnoType name is mapped back onto the matching DBDConstants value.
			retVal = DBDConstants.fromValue(ctr.toString());
		}
		return retVal;
	}

	/**
	 * Unlike twin and notwin, this setter does not create a missing pointer element first.
	 */
	public void setPaired(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			jaxbSegment.getHisam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			jaxbSegment.getShisam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			jaxbSegment.getHdam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));

		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			jaxbSegment.getPhidam().getPointer()
					.setPaired(YesnoType.valueOf(value.toString()));
		}
	}

	/**
	 * Defaults to N when no pointer element exists or paired is unset, so callers never get null
	 * back.
	 */
	public DBDConstants getPaired() {
		DBDConstants retVal = DBDConstants.N;
		YesnoType paired = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
					HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null ) {
				paired = ptr.getPaired();
			}		
	     } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getPhdam().getPointer()
							.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getHidam().getPointer()
						.getPaired();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr  = jaxbSegment.getPhidam().getPointer();
			if ( ptr != null ) {
				 paired = jaxbSegment.getPhidam().getPointer()
							.getPaired();
				}
		} 
		 
		if ( paired != null) {
				retVal = DBDConstants.fromValue(paired.toString());
			}	
		return retVal;
	}

	/**
	 * Defaults to N in the same way as getPaired and getCtr.
	 */
	public DBDConstants getLparnt() {
		DBDConstants retVal = DBDConstants.N;
		YesnoType lparnt = null;
		if (dbdModel.getAccessType() == DBDConstants.HISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getHisam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
			HisamAndShisamPointerType ptr = jaxbSegment.getShisam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}		
		} else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null ) {
				lparnt = ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr != null ) {
				lparnt =  ptr.getLparnt();
			}		
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null ) {
			lparnt =	ptr.getLparnt();
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr != null ) {
				 lparnt = ptr.getLparnt();
				}
		} 
		
		if ( lparnt != null) {
			retVal = DBDConstants.fromValue(lparnt.toString());
		}	
		return retVal;
	}

	/**
	 * Creates the pointer element when it is missing, so the setPhysicalPointer call below always
	 * has a target. Only Y sets TWIN. N leaves whatever physical pointer is already stored there.
	 */
	public void setTwin(DBDConstants value) {

		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			// A pointer element is created here even when the value is N, so an empty pointer
			// element can appear in the output.
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWIN);

			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {

			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
		}

	}

	/**
	 * Twin and notwin share one physical-pointer slot, so whichever is called last with Y wins.
	 */
	public void setNotwin(DBDConstants value) {

		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if ( ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
		}
	}

	/**
	 * Logical-twin pointers apply only to HDAM and HIDAM here. Every other access type is ignored.
	 * Like setTwin, this creates the pointer element if it is missing.
	 */
	public void setLtwin(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWIN);
			}

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}

			if (value == DBDConstants.Y) {
			
				ptr.setLogicalPointer(LogicalPointerType.LTWIN);
			}
		} 
	}

	/**
	 * Shares the logical-pointer slot with setLtwin, so the later Y call replaces the earlier
	 * choice.
	 */
	public void setLtwinbwd(DBDConstants value) {
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}

		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}

			if (value == DBDConstants.Y) {
			
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		} 
	}

}
