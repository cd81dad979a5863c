package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds this registry when the context is built for the package; each schema type needs a
 * factory method here.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ibm.im.ims.metadata.raa
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ImsExplorer }
     * 
     */
    public ImsExplorer createImsExplorer() {
        return new ImsExplorer();
    }

    /**
     * Create an instance of {@link DsSegAssociationType }
     * 
     */
    public DsSegAssociationType createDsSegAssociationType() {
        return new DsSegAssociationType();
    }

    /**
     * Create an instance of {@link RAASite }
     * 
     */
    public RAASite createRAASite() {
        // RAASite and RAAStatus have factory methods here, so they belong to this package's JAXB
        // context even though no root element uses them.
        return new RAASite();
    }

    /**
     * Create an instance of
     * {@link ImsExplorer.DataStructureSegmentAssociations }
     * 
     */
    public ImsExplorer.DataStructureSegmentAssociations createImsExplorerDataStructureSegmentAssociations() {
        return new ImsExplorer.DataStructureSegmentAssociations();
    }

    /**
     * Create an instance of {@link RAAStatus }
     * 
     */
    public RAAStatus createRAAStatus() {
        return new RAAStatus();
    }

    /**
     * Create an instance of {@link PdsMemberType }
     * 
     */
    public PdsMemberType createPdsMemberType() {
        return new PdsMemberType();
    }

    /**
     * Create an instance of {@link SequentialFileType }
     * 
     */
    public SequentialFileType createSequentialFileType() {
        return new SequentialFileType();
    }

    /**
     * Create an instance of {@link ProgramSourceLocationType }
     * 
     */
    public ProgramSourceLocationType createProgramSourceLocationType() {
        return new ProgramSourceLocationType();
    }

    /**
     * Create an instance of {@link DsSegAssociationType.DataStructure }
     * 
     */
    public DsSegAssociationType.DataStructure createDsSegAssociationTypeDataStructure() {
        return new DsSegAssociationType.DataStructure();
    }

    /**
     * Create an instance of {@link RAASite.Link }
     * 
     */
    public RAASite.Link createRAASiteLink() {
        return new RAASite.Link();
    }

}
