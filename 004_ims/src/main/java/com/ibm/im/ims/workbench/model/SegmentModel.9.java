package com.ibm.im.ims.workbench.model;
import com.ibm.im.ims.metadata.dbd.DsgroupType;
import com.ibm.im.ims.metadata.dbd.HdamAndHidamPointerType;
import com.ibm.im.ims.metadata.dbd.HisamAndShisamPointerType;
import com.ibm.im.ims.metadata.dbd.LogicalPointerType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.PhdamAndPhidamPointerType;
import com.ibm.im.ims.metadata.dbd.PhysicalChildPointerType;
import com.ibm.im.ims.metadata.dbd.PhysicalPointerType;
import com.ibm.im.ims.metadata.dbd.SegmentType;
import com.ibm.im.ims.metadata.dbd.YesnoType;

public class SegmentModel implements IFieldContainer
{
	private SegmentType jaxbSegment;
	DbdModel dbdModel;
	

	/**
	 * Only Y has any effect. Any other value still creates an empty pointer object when none
	 * exists, and it never clears an existing physical pointer. Access types other than the four
	 * listed are ignored.
	 */
	public void setTwinbwd(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				// Creates and attaches the pointer on demand so that the setter below has
				// something to write into.
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
				PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
				if ( ptr == null ) {
					ptr = new PhdamAndPhidamPointerType();
					jaxbSegment.getPhdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
				PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
				if ( ptr == null ) {
					ptr = new PhdamAndPhidamPointerType();
					jaxbSegment.getPhidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			} 
		}
	}

	/**
	 * Acts only for HDAM and HIDAM. For any other access type the call does nothing, and a non-Y
	 * value only ensures a pointer object exists.
	 */
	public void setHier(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) 
			{
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) 
				{
					ptr.setPhysicalPointer(PhysicalPointerType.HIER);
				}
			}
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIER);
				}
			} 
		}
	}

	/**
	 * Acts only for HDAM and HIDAM. For any other access type the call does nothing, and a non-Y
	 * value only ensures a pointer object exists.
	 */
	public void setHierbwd(DBDConstants value)
	{
		{
			if (dbdModel.getAccessType() == DBDConstants.HDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHdam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
				}
			} 
			else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
				HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
				if ( ptr == null ) {
					ptr = new HdamAndHidamPointerType();
					jaxbSegment.getHidam().setPointer(ptr);
				}
				if ( value == DBDConstants.Y ) {
					ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
				}
			} 
		}
	}

	/**
	 * Returns "SNGL", "DBLE" or null. Null covers an unset value and access types other than HDAM,
	 * PHDAM, HIDAM, PHIDAM and DEDB.
	 */
	public String getPhysicalChildPointer() 
	{
		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		PhysicalChildPointerType pcp = null;
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			pcp = jaxbSegment.getHdam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			pcp = jaxbSegment.getPhdam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			pcp = jaxbSegment.getHidam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			pcp = jaxbSegment.getPhidam().getPhysicalChildPointer();
		}
		else if ( dbdAccessType == DBDConstants.DEDB )
		{			
			pcp = jaxbSegment.getDedb().getPhysicalChildPointer();
		}
		if (( pcp != null)&&(pcp == PhysicalChildPointerType.SNGL))
		{
			return "SNGL";
		}
		else if (( pcp != null)&&(pcp == PhysicalChildPointerType.DBLE))
		{
			return "DBLE";
		}
		else 
		{
			return null;
		}
	}

	/**
	 * Maps the stored enum to DBDConstants through its string form, so each physical pointer name
	 * must have a matching DBDConstants value. Returns null when no pointer is set or for other
	 * access types.
	 */
	public DBDConstants getPhysicalPointer() 
	{ 

		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DBDConstants retVal = null; 
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());			
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (( ptr != null )&&(ptr.getPhysicalPointer()!=null))
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
		}

		return retVal; 
	}

	/**
	 * Logical pointers are read only for HDAM and HIDAM. Every other access type yields null.
	 */
	public DBDConstants getLogicalPointer() 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DBDConstants retVal = null; 
		LogicalPointerType logicalPointer = null;
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if ( ptr != null )
				logicalPointer = ptr.getLogicalPointer();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if ( ptr != null )
				logicalPointer = ptr.getLogicalPointer();
		}
		if ( logicalPointer != null )
		{
			retVal = DBDConstants.fromValue(logicalPointer.toString());
		}
		return retVal;
	}

	/**
	 * physicalChildPointer must not be null, because equals is called on it directly.
	 */
	public void setPhysicalChildPointer(String physicalChildPointer) 
	{
		if ((physicalChildPointer.equals("SNGL"))||(physicalChildPointer.equals("DBLE")))
		{
			// only SNGL and DBLE are applied below; other values leave the segment unchanged
		}
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		if ( dbdAccessType == DBDConstants.HDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.PHDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.HIDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
		else if ( dbdAccessType == DBDConstants.DEDB )
		{
			if (physicalChildPointer.equals("SNGL"))
			{
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			}
			else if (physicalChildPointer.equals("DBLE"))
			{
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
	}

	/**
	 * Only PHDAM and PHIDAM carry a dataset group. Returns null for other access types or when no
	 * group is set.
	 */
	public String getDsgroup() 
	{ 
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DsgroupType dsgroup = null;
		if ( dbdAccessType == DBDConstants.PHDAM )
		{
			dsgroup = jaxbSegment.getPhdam().getDsgroup(); 
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			dsgroup = jaxbSegment.getPhidam().getDsgroup(); 
		}
		if ( dsgroup == null )
		{
			return null;
		}
		return dsgroup.toString();
	}

	/**
	 * A null argument stores the default group A. A letter outside A to J leaves the stored group
	 * unchanged.
	 */
	public void setDsgroup(String dsgroup)
	{		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		if (dsgroup!=null)
		{
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				if ( dsgroup.equals("A"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.A); 
				}
				else if ( dsgroup.equals("B"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.B); 
				}
				else if ( dsgroup.equals("C"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.C); 
				}
				else if ( dsgroup.equals("D"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.D); 
				}
				else if ( dsgroup.equals("E"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.E); 
				}
				else if ( dsgroup.equals("F"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.F); 
				}
				else if ( dsgroup.equals("G"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.G); 
				}
				else if ( dsgroup.equals("H"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.H); 
				}
				else if ( dsgroup.equals("I"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.I); 
				}
				else if ( dsgroup.equals("J"))
				{
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.J); 
				}
			}
			else if ( dbdAccessType == DBDConstants.PHIDAM )
			{
				if ( dsgroup.equals("A"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.A); 
				}
				else if ( dsgroup.equals("B"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.B); 
				}
				else if ( dsgroup.equals("C"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.C); 
				}
				else if ( dsgroup.equals("D"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.D); 
				}
				else if ( dsgroup.equals("E"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.E); 
				}
				else if ( dsgroup.equals("F"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.F); 
				}
				else if ( dsgroup.equals("G"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.G); 
				}
				else if ( dsgroup.equals("H"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.H); 
				}
				else if ( dsgroup.equals("I"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.I); 
				}
				else if ( dsgroup.equals("J"))
				{
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.J); 
				}
			}
			else // PSINDEX - the JAXBSegment would be unchanged
			{
			}
		}
		else // default value
		{
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
			}
			else if ( dbdAccessType == DBDConstants.PHIDAM )
			{
				jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
			}
			else // PSINDEX - the JAXBSegment would be unchanged
			{
			}
		}
	}

	public void setPointer(String[] ptrKeywords) 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		boolean hierSet = false;
		boolean hierbwdSet = false;
		boolean twinSet = false;
		boolean twinbwdSet = false;
		boolean notwinSet = false;
		boolean ltwinSet = false;
		boolean ltwinbwdSet = false;
		boolean lparntSet = false;
		boolean ctrSet = false;
		boolean pairedSet = false;

		// Reads exactly five slots, so ptrKeywords must hold at least five entries or this throws
		// ArrayIndexOutOfBoundsException. Null slots are skipped, and unknown keywords are
		// ignored.
		for ( int i=0; i<5; i++ )
		{
			if ( ptrKeywords[i] != null )
			{
				if ( ptrKeywords[i].equals("HIER") || ptrKeywords[i].equals("H"))
				{
					if (hierSet == false )
					{
						hierSet = true;
					}
				}
				else if (ptrKeywords[i].equals("HIERBWD") || ptrKeywords[i].equals("HB"))
				{
					if (hierbwdSet == false )
					{
						hierbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("TWIN") || ptrKeywords[i].equals("T"))
				{
					if (twinSet == false )
					{
						twinSet = true;								
					}
				}
				else if (ptrKeywords[i].equals("TWINBWD") || ptrKeywords[i].equals("TB"))
				{
					if (twinbwdSet == false )
					{
						twinbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("NOTWIN") || ptrKeywords[i].equals("NT"))
				{
					if (notwinSet == false )
					{
						notwinSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LTWIN") || ptrKeywords[i].equals("LT"))
				{
					if (ltwinSet == false )
					{
						ltwinSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LTWINBWD") || ptrKeywords[i].equals("LTB"))
				{
					if (ltwinbwdSet == false )
					{
						ltwinbwdSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("PAIRED"))
				{
					if (pairedSet == false )
					{
						pairedSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("LPARNT") || ptrKeywords[i].equals("LP"))
				{
					if (lparntSet == false )
					{
						lparntSet = true;					
					}
				}
				else if (ptrKeywords[i].equals("CTR") || ptrKeywords[i].equals("C"))
				{
					if (ctrSet == false )
					{
						ctrSet = true;					
					}
				}
			}
		}
		// Each branch builds a new pointer object and replaces the stored one, so flags from any
		// earlier pointer are dropped, not merged.
		if (( dbdAccessType == DBDConstants.HDAM )||( dbdAccessType == DBDConstants.HIDAM ))
		{
			HdamAndHidamPointerType pointer = new HdamAndHidamPointerType();
			// The segment holds a single physical pointer value, so later checks overwrite earlier
			// ones. The last flag set wins, in the order HIER, HIERBWD, TWIN, TWINBWD, NOTWIN. For
			// example, {"H","TB",null,null,null} stores TWINBWD.
			if ( hierSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.HIER);
			}
			if ( hierbwdSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
			if ( twinSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
			if ( twinbwdSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
			if ( notwinSet )
			{
				pointer.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
			// When both are given, LTWINBWD overrides LTWIN.
			if ( ltwinSet )
			{
				pointer.setLogicalPointer(LogicalPointerType.LTWIN);
			}
			if ( ltwinbwdSet )
			{
				pointer.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( ctrSet )
			{
				pointer.setCtr(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}
			if ( dbdAccessType == DBDConstants.HDAM )
			{
				jaxbSegment.getHdam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getHidam().setPointer(pointer);
			}
		}
		else if (( dbdAccessType == DBDConstants.PHDAM )||( dbdAccessType == DBDConstants.PHIDAM ))
		{
			PhdamAndPhidamPointerType pointer = new PhdamAndPhidamPointerType();
			// notice that H* is translated into TB*
			if ( twinSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
			if ( twinbwdSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if ( notwinSet )
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
			// HIERBWD and HIER are stored as TWINBWD here and override TWIN, TWINBWD or NOTWIN.
			// For example, {"T","HB",null,null,null} stores TWINBWD.
			if (hierbwdSet)
			{
				pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			else 
			{
				if (hierSet)
				{
					pointer.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
				}
			}
			// CTR is not applied for this access type, and neither are the logical twin keywords.
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}

			
			if ( dbdAccessType == DBDConstants.PHDAM )
			{
				jaxbSegment.getPhdam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getPhidam().setPointer(pointer);
			}
		}
		else if (( dbdAccessType == DBDConstants.HISAM )||( dbdAccessType == DBDConstants.SHISAM ))
		{
			HisamAndShisamPointerType pointer = new HisamAndShisamPointerType();
			if ( lparntSet )
			{
				pointer.setLparnt(YesnoType.Y);
			}
			if ( ctrSet )
			{
				pointer.setCtr(YesnoType.Y);
			}
			if ( pairedSet )
			{
				pointer.setPaired(YesnoType.Y);
			}
			if ( dbdAccessType == DBDConstants.HISAM )
			{
				jaxbSegment.getHisam().setPointer(pointer);
			}
			else
			{
				jaxbSegment.getShisam().setPointer(pointer);
			}
		}
	}

	/**
	 * Returns {physical pointer, LPARNT, PAIRED}, with null entries for unset values. The whole
	 * result is null when the access type is not PHDAM or PHIDAM, or when no pointer is set.
	 */
	public String[] getPhdamPhidamPointer() 
	{
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		String[] retvals = new String[3];
		PhdamAndPhidamPointerType pointer = null;
		if ( dbdAccessType == DBDConstants.PHDAM )
		{
			pointer = jaxbSegment.getPhdam().getPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM )
		{
			pointer = jaxbSegment.getPhidam().getPointer();
		}
		if ( pointer != null )
		{
			PhdamAndPhidamPhysicalPointerType physicalPointer;
			physicalPointer = pointer.getPhysicalPointer();
			if ( physicalPointer != null )
			{
				retvals[0] = physicalPointer.toString();
			}
			YesnoType lparnt = pointer.getLparnt();
			if ( lparnt != null )
			{
				retvals[1] = lparnt.toString();
			}
			YesnoType paired = pointer.getPaired();
			if ( paired != null )
			{
				retvals[2] = paired.toString();
			}
			return retvals;
		}
		return null;
	}
}
