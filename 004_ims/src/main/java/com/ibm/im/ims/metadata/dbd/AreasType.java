package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of areasType, a list of area elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areasType", propOrder = {
        "area"
})
public class AreasType {

    @XmlElement(required = true)
    protected List<AreaType> area;

    /**
     * Gets the value of the area property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the area property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getArea().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AreaType }
     * 
     * 
     */
    public List<AreaType> getArea() {
        // Never returns null. An empty list is created and stored on first access and can be
        // modified in place.
        if (area == null) {
            area = new ArrayList<AreaType>();
        }
        return this.area;
    }

}
