/*
 * Builds each DBD model bean through a no-argument create method and declares the segExitNone
 * element for four segment-attribute classes. The create methods only call the matching
 * constructor and add no setup of their own. The four element declarations share one QName and
 * differ only in scope. This lets the same element name bind inside DedbSegType,
 * HisamAndShisamSegType, HdamAndHidamSegType and PhdamAndPhidamSegType, whose segExitNone fields
 * are element references resolved through these declarations.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory of the DBD model classes. JAXBContext.newInstance("com.ibm.im.ims.metadata.dbd") finds
 * the package's classes through this registry.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace with local name segExitNone, shared by every scoped declaration below, so
     * changing it renames the element in all four segment types at once.
     */
    private final static QName _SegExitNone_QNAME = new QName("", "segExitNone");

    public ObjectFactory() {
    }

    public Dbd createDbd() {
        return new Dbd();
    }

    public AccessType createAccessType() {
        return new AccessType();
    }

    public HsamType createHsamType() {
        return new HsamType();
    }

    public ShsamType createShsamType() {
        return new ShsamType();
    }

    public GsamType createGsamType() {
        return new GsamType();
    }

    public HisamAndShisamType createHisamAndShisamType() {
        return new HisamAndShisamType();
    }

    public HdamType createHdamType() {
        return new HdamType();
    }

    public HidamType createHidamType() {
        return new HidamType();
    }

    public PhdamType createPhdamType() {
        return new PhdamType();
    }

    public PhidamType createPhidamType() {
        return new PhidamType();
    }

    public IndexType createIndexType() {
        return new IndexType();
    }

    public PsindexType createPsindexType() {
        return new PsindexType();
    }

    public DedbType createDedbType() {
        return new DedbType();
    }

    public DedbRMNameType createDedbRMNameType() {
        return new DedbRMNameType();
    }

    public MsdbType createMsdbType() {
        return new MsdbType();
    }

    public MsdbDataSetType createMsdbDataSetType() {
        return new MsdbDataSetType();
    }

    public SegmentType createSegmentType() {
        return new SegmentType();
    }

    public SegmentSourceType createSegmentSourceType() {
        return new SegmentSourceType();
    }

    public ConcatenatedSegmentSourceType createConcatenatedSegmentSourceType() {
        return new ConcatenatedSegmentSourceType();
    }

    /**
     * The element it builds carries DedbSegType as its scope, matching its declaration, so use it
     * only for a DedbSegType's segExitNone; the other three methods follow the same pattern for
     * their classes.
     */
    @XmlElementDecl(namespace = "", name = "segExitNone", scope = DedbSegType.class)
    public JAXBElement<String> createDedbSegTypeSegExitNone(String value) {
        return new JAXBElement<String>(_SegExitNone_QNAME, String.class, DedbSegType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "segExitNone", scope = HisamAndShisamSegType.class)
    public JAXBElement<String> createHisamAndShisamSegTypeSegExitNone(String value) {
        return new JAXBElement<String>(_SegExitNone_QNAME, String.class, HisamAndShisamSegType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "segExitNone", scope = HdamAndHidamSegType.class)
    public JAXBElement<String> createHdamAndHidamSegTypeSegExitNone(String value) {
        return new JAXBElement<String>(_SegExitNone_QNAME, String.class, HdamAndHidamSegType.class, value);
    }

    /**
     * Counterpart for PhdamAndPhidamSegType; the given string becomes the element's text content.
     */
    @XmlElementDecl(namespace = "", name = "segExitNone", scope = PhdamAndPhidamSegType.class)
    public JAXBElement<String> createPhdamAndPhidamSegTypeSegExitNone(String value) {
        return new JAXBElement<String>(_SegExitNone_QNAME, String.class, PhdamAndPhidamSegType.class, value);
    }

}
