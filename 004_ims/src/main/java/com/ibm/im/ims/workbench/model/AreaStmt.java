package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.AreaType;

/**
 * Class AreaStmt gives access to the area information statements of a DBD.
 * 
 */
public class AreaStmt {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$;
    private AreaType jaxbArea = null; // the JAXB-generated class

    /**
     * Ctor - Constructs this
     */
    public AreaStmt() {
        // A fresh, empty JAXB area; every accessor below reads and writes this object directly.
        jaxbArea = new AreaType();
        return;
    }
    /**
     * Ctor - Constructs this based upon an existing JAXB AreaType
     * 
     * @param areaType passed.
     */
    public AreaStmt(AreaType areaType) {
        // The given object is wrapped, not copied, so changes through this class show up in the
        // caller's AreaType and the reverse. A null argument makes every later accessor throw.
        jaxbArea = areaType;
        return;
    }
    /**
     * @return the jaxbArea
     */
    public AreaType getJaxbArea() {
        return jaxbArea;
    }
    /**
     *  Gets the DDname
     * @return AreaType's DDNAME
     */
    public String getDd1() {
        return jaxbArea.getDdname();
    }
    /**
     * Sets the DDname
     * @param dd1 to set to AreaType's DDNAME.
     */
    public void setDd1(String dd1) {
        jaxbArea.setDdname(dd1);
    }
    /**
     *  Gets the DEVICE
     * @return the AreaType's DEVICE
     */
    public String getDevice() {
        return jaxbArea.getDevice();
    }
    /**
     * Sets the REMARKS
     * @param remarks The remarks to set.
     */
    public void setRemarks(String remarks) {
        jaxbArea.setRemarks(remarks);
    }
    /**
     * Gets the REMARKS
     * @return this AreaType's remarks
     */
    public String getRemarks() {
        return jaxbArea.getRemarks();
    }
    /**
     * Sets the DEVICE
     * @param device The device to set.
     */
    public void setDevice(String device) {
        jaxbArea.setDevice(device);
    }
    /**
     * Gets the SIZE
     * @return the SIZE parameter
     */
    public int getSize() {
        // getSize returns an int while setSize takes a String, so a read value must be converted
        // before it can be set back.
        return jaxbArea.getSize();
    }
    /**
     * Set the SIZE
     * 
     * @param size The size to set.
     */
    public void setSize(String size) {
        jaxbArea.setSize(Integer.parseInt(size));
        return;
    }
    /**
     * Gets the uow number, field 1
     * @return the numUowControlIntervals in this area
     */
    public int getUowNumber1() {
        return jaxbArea.getNumUowControlIntervals();
    }
    /**
     * Sets  the uow number, field 1
     * 
     * @param uowNumber1 The numUowControlIntervals to set into this area.
     */
    public void setUowNumber1(int uowNumber1) {
        jaxbArea.setNumUowControlIntervals(uowNumber1);
        return;
    }
    /**
     * Gets the uow Overflow, field 1
     * @return the numUowOverflowControlIntervals in this area
     */
    public int getUowOverflow1() {
        return jaxbArea.getNumUowOverflowControlIntervals();
    }
    /**
     * Sets  uow Overflow, field 1
     * 
     * @param uowOverflow1 The numUowOverflowControlIntervals to set.
     */
    public void setUowOverflow1(int uowOverflow1) {
        jaxbArea.setNumUowOverflowControlIntervals(uowOverflow1);
        return;
    }
    /**
     * Gets the uow number, field 2
     * @return the numUowsForRoot in this area
     */
    public int getRootNumber2() {
        return jaxbArea.getNumUowsForRoot();
    }
    /**
     * Sets  the uow number, field 2
     * 
     * @param rootNumber2 The numUowsForRoot to set.
     */
    public void setRootNumber2(int rootNumber2) {
        jaxbArea.setNumUowsForRoot(rootNumber2);
        return;

    }
    /**
     * Gets the uow Overflow, field 2
     * @return the numUowsForIndependentOverflow in this area
     */
    public int getRootOverflow2() {
        return jaxbArea.getNumUowsForIndependentOverflow();
    }
    /**
     * Sets  uow Overflow, field 2
     * 
     * @param rootOverflow2 The numUowsForIndependentOverflow to set.
     */
    public void setRootOverflow2(int rootOverflow2) {
        jaxbArea.setNumUowsForIndependentOverflow(rootOverflow2);
        return;

    }

}
