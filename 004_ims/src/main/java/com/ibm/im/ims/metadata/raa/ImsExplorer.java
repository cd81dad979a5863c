package com.ibm.im.ims.metadata.raa;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="dataStructureSegmentAssociations">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="dsSegAssociation" type="dsSegAssociationType" maxOccurs="unbounded" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dataStructureSegmentAssociations" })
@XmlRootElement(name = "imsExplorer")
public class ImsExplorer {

    // Required in the schema, yet null until set or unmarshalled; callers should check before
    // walking the associations.
    @XmlElement(required = true)
    protected ImsExplorer.DataStructureSegmentAssociations dataStructureSegmentAssociations;

    /**
     * Gets the value of the dataStructureSegmentAssociations property.
     * 
     * @return possible object is
     *         {@link ImsExplorer.DataStructureSegmentAssociations }
     * 
     */
    public ImsExplorer.DataStructureSegmentAssociations getDataStructureSegmentAssociations() {
        return dataStructureSegmentAssociations;
    }

    /**
     * Sets the value of the dataStructureSegmentAssociations property.
     * 
     * @param value
     *            allowed object is
     *            {@link ImsExplorer.DataStructureSegmentAssociations }
     * 
     */
    public void setDataStructureSegmentAssociations(
            ImsExplorer.DataStructureSegmentAssociations value) {
        this.dataStructureSegmentAssociations = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     * <p>
     * The following schema fragment specifies the expected content contained
     * within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="dsSegAssociation" type="dsSegAssociationType" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "dsSegAssociation" })
    public static class DataStructureSegmentAssociations {

        // Null until first read; JAXB fills it through the field directly when unmarshalling.
        protected List<DsSegAssociationType> dsSegAssociation;

        /**
         * Gets the value of the dsSegAssociation property.
         * 
         * <p>
         * This accessor method returns a reference to the live list, not a
         * snapshot. Therefore any modification you make to the returned list
         * will be present inside the JAXB object. This is why there is not a
         * <CODE>set</CODE> method for the dsSegAssociation property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getDsSegAssociation().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link DsSegAssociationType }
         * 
         * 
         */
        public List<DsSegAssociationType> getDsSegAssociation() {
            if (dsSegAssociation == null) {
                dsSegAssociation = new ArrayList<DsSegAssociationType>();
            }
            return this.dsSegAssociation;
        }

    }

}
