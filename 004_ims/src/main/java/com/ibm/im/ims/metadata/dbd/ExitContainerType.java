package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for exitContainerType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="exitContainerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataCaptureExitRoutine" type="{http://www.ibm.com/ims/DBD}dataCaptureExitRoutineType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exitContainerType", propOrder = {"dataCaptureExitRoutine"})
public class ExitContainerType
{

    // Schema requires at least one routine, but the lazily created list can be empty and nothing
    // here checks the minimum.
    @XmlElement(required = true)
    protected List<DataCaptureExitRoutineType> dataCaptureExitRoutine;

    /**
     * Gets the value of the dataCaptureExitRoutine property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the dataCaptureExitRoutine property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDataCaptureExitRoutine().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DataCaptureExitRoutineType }
     * 
     * 
     */
    public List<DataCaptureExitRoutineType> getDataCaptureExitRoutine()
    {
        // Lazy creation guarantees a non-null live list; callers add routines through it because
        // there is no setter.
        if (dataCaptureExitRoutine == null)
        {
            dataCaptureExitRoutine = new ArrayList<DataCaptureExitRoutineType>();
        }
        return this.dataCaptureExitRoutine;
    }

}
