package com.ibm.im.ims.metadata.raa;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for dsSegAssociationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 *  &lt;complexType name="dsSegAssociationType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice minOccurs="0">
 *         &lt;element name="pdsMember" type="pdsMemberType"/>
 *         &lt;element name="sequentialFile" type="sequentialFileType"/>
 *       &lt;/choice>
 *       &lt;element name="programSourceLocation" type="programSourceLocationType"/>
 *       &lt;element name="dataStructure" minOccurs="0">
 *         &lt;complexType>
 *           &lt;complexContent>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *               &lt;choice>
 *                 &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                 &lt;element name="textBASE64" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
 *               &lt;/choice>
 *               &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;attribute name="isTopLevel" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *             &lt;/restriction>
 *           &lt;/complexContent>
 *         &lt;/complexType>
 *       &lt;/element>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dsSegAssociationType", propOrder = {

"pdsMember",

"sequentialFile",

"programSourceLocation",

"dataStructure"

})
public class DsSegAssociationType {

    // At most one of pdsMember and sequentialFile is expected, per the schema choice; nothing here
    // enforces that, so setting both produces output the schema rejects.
    protected PdsMemberType pdsMember;

    protected SequentialFileType sequentialFile;

    protected ProgramSourceLocationType programSourceLocation;

    // Marked required although the schema gives minOccurs 0; a null value is still simply omitted
    // when marshalling, since no validation runs here.
    @XmlElement(required = true)
    protected DsSegAssociationType.DataStructure dataStructure;

    // All attributes are optional in this class; a null field means the attribute was absent and
    // it is left out on output.
    @XmlAttribute(name = "segmentName")
    protected String segmentName;

    @XmlAttribute(name = "dbdName")
    protected String dbdName;

    @XmlAttribute(name = "psb")
    protected String psb;

    @XmlAttribute(name = "pcb")
    protected String pcb;

    // BigInteger keeps any integer the XML holds without overflow; convert with care if an int is
    // needed.
    @XmlAttribute(name = "pcbNum")
    protected BigInteger pcbNum;

    @XmlAttribute(name = "program")
    protected String program;

    // Unmarshals only from the exact strings "COBOL" or "PL/I"; other values leave this null
    // rather than failing.
    @XmlAttribute(name = "language")
    protected LanguageType language;

    /**
     * Gets the value of the pdsMember property.
     * 
     * @return possible object is {@link PdsMemberType }
     * 
     */
    public PdsMemberType getPdsMember() {
        return pdsMember;
    }

    /**
     * Sets the value of the pdsMember property.
     * 
     * @param value
     *            allowed object is {@link PdsMemberType }
     * 
     */
    public void setPdsMember(PdsMemberType value) {
        this.pdsMember = value;
    }

    /**
     * Gets the value of the sequentialFile property.
     * 
     * @return possible object is {@link SequentialFileType }
     * 
     */
    public SequentialFileType getSequentialFile() {
        return sequentialFile;
    }

    /**
     * Sets the value of the sequentialFile property.
     * 
     * @param value
     *            allowed object is {@link SequentialFileType }
     * 
     */
    public void setSequentialFile(SequentialFileType value) {
        this.sequentialFile = value;
    }

    /**
     * Gets the value of the programSourceLocation property.
     * 
     * @return possible object is {@link ProgramSourceLocationType }
     * 
     */
    public ProgramSourceLocationType getProgramSourceLocation() {
        return programSourceLocation;
    }

    /**
     * Sets the value of the programSourceLocation property.
     * 
     * @param value
     *            allowed object is {@link ProgramSourceLocationType }
     * 
     */
    public void setProgramSourceLocation(ProgramSourceLocationType value) {
        this.programSourceLocation = value;
    }

    /**
     * Gets the value of the dataStructure property.
     * 
     * @return possible object is {@link DsSegAssociationType.DataStructure }
     * 
     */
    public DsSegAssociationType.DataStructure getDataStructure() {
        return dataStructure;
    }

    /**
     * Sets the value of the dataStructure property.
     * 
     * @param value
     *            allowed object is {@link DsSegAssociationType.DataStructure }
     * 
     */
    public void setDataStructure(DataStructure value) {
        // Accepts the nested type by its short name; it is the same
        // DsSegAssociationType.DataStructure type the getter returns.
        this.dataStructure = value;
    }

    /**
     * Gets the value of the segmentName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSegmentName() {
        return segmentName;
    }

    /**
     * Sets the value of the segmentName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSegmentName(String value) {
        this.segmentName = value;
    }

    /**
     * Gets the value of the dbdName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDbdName() {
        return dbdName;
    }

    /**
     * Sets the value of the dbdName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDbdName(String value) {
        this.dbdName = value;
    }

    /**
     * Gets the value of the psb property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPsb() {
        return psb;
    }

    /**
     * Sets the value of the psb property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPsb(String value) {
        this.psb = value;
    }

    /**
     * Gets the value of the pcb property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPcb() {
        return pcb;
    }

    /**
     * Sets the value of the pcb property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPcb(String value) {
        this.pcb = value;
    }

    /**
     * Gets the value of the pcbNum property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getPcbNum() {
        return pcbNum;
    }

    /**
     * Sets the value of the pcbNum property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setPcbNum(BigInteger value) {
        this.pcbNum = value;
    }

    /**
     * Gets the value of the program property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProgram() {
        return program;
    }

    /**
     * Sets the value of the program property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setProgram(String value) {
        this.program = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return possible object is {@link LanguageType }
     * 
     */
    public LanguageType getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *            allowed object is {@link LanguageType }
     * 
     */
    public void setLanguage(LanguageType value) {
        this.language = value;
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
     *       &lt;choice>
     *         &lt;element name="text" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="textBASE64" type="{http://www.w3.org/2001/XMLSchema}base64Binary"/>
     *       &lt;/choice>
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="isTopLevel" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {

    "text",

    "textBASE64"

    })
    public static class DataStructure {

        // The schema allows only one of text or textBASE64; both are marked required, but a
        // producer should fill just one and leave the other null.
        @XmlElement(required = true)
        protected String text;

        // JAXB encodes and decodes this array as base64, so callers work with raw bytes; the array
        // is stored by reference, not copied.
        @XmlElement(required = true)
        protected byte[] textBASE64;

        @XmlAttribute(name = "name", required = true)
        protected String name;

        // A primitive boolean, so an absent attribute reads as false and cannot be told apart from
        // an explicit false.
        @XmlAttribute(name = "isTopLevel", required = true)
        protected boolean isTopLevel;

        /**
         * Gets the value of the text property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getText() {
            return text;
        }

        /**
         * Sets the value of the text property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setText(String value) {
            this.text = value;
        }

        /**
         * Gets the value of the textBASE64 property.
         * 
         * @return possible object is byte[]
         */
        public byte[] getTextBASE64() {
            return textBASE64;
        }

        /**
         * Sets the value of the textBASE64 property.
         * 
         * @param value
         *            allowed object is byte[]
         */
        public void setTextBASE64(byte[] value) {
            this.textBASE64 = value;
        }

        /**
         * Gets the value of the name property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         * 
         * @param value
         *            allowed object is {@link String }
         * 
         */
        public void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the value of the isTopLevel property.
         * 
         */
        public boolean isIsTopLevel() {
            return isTopLevel;
        }

        /**
         * Sets the value of the isTopLevel property.
         * 
         */
        public void setIsTopLevel(boolean value) {
            this.isTopLevel = value;
        }

    }

}
