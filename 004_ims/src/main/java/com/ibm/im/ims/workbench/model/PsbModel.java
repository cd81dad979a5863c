/*
 * Wraps a JAXB-bound PSB document for the workbench. It holds the root Psb object and three
 * wrapper lists of TP, DB and GSAM PCB models. The stream constructor unmarshals XML, builds the
 * wrapper lists from the matching JAXB child lists, and numbers every PCB. The add and remove
 * methods change both the wrapper list and the JAXB list, then renumber so that pcb numbers run
 * from 1 across all three kinds, TP first, then DB, then GSAM. Scalar getters and setters forward
 * to Psb, converting enums by name, and marshall writes the root back as formatted XML through one
 * lazily created marshaller.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.psb.DblevelType;
import com.ibm.im.ims.metadata.psb.IoeropnType;
import com.ibm.im.ims.metadata.psb.LangType;
import com.ibm.im.ims.metadata.psb.ObjectFactory;
import com.ibm.im.ims.metadata.psb.PcbDBType;
import com.ibm.im.ims.metadata.psb.PcbGSAMType;
import com.ibm.im.ims.metadata.psb.PcbTPType;
import com.ibm.im.ims.metadata.psb.Psb;
import com.ibm.im.ims.metadata.psb.YesnoType;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;

/**
 * This class wraps all the PSB metadata from the metadata classes
 */
public class PsbModel implements  IImsResourceModel
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$ 
        "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
        "restricted by GSA ADP Schedule Contract with IBM Corp.";    //$NON-NLS-1$

    // The JAXB context used for marshalling and unmarshalling the instances of this class.
    private JAXBContext psbContext;
   
    // The top level container JAXB element for this model. 
    private Psb jaxbPsb = null;
    
    /**
     * Null until a DB PCB is read from the stream or added; a PCB's position here, together with
     * the sizes of the TP list, decides its pcb number.
     */
    private List<PcbDBModel> dbPcbList = null;
    
    /**
     * Null until a TP PCB is read or added; TP PCBs take the lowest pcb numbers, starting at 1.
     */
    private List<PcbTPModel> tpPcbList = null;
    
    /**
     * Null until a GSAM PCB is read or added; GSAM PCBs are numbered after all TP and DB PCBs.
     */
    private List<PcbGsamModel> gsamPcbList = null;

    // set when at least one of the DBPCBs didn't contain a name;
    // shared with the DBPCB models built from the PSB
    private BooleanBean atLeastOneDbpcbDidNotHaveName;
    
    // set when at least one of the DBPCBs didn't contain a timestamp;
    // shared with the DBPCB models built from the PSB
    private BooleanBean atLeastOneDbpcbDidNotHaveTimestamp;
    
    /**
     * Created on the first marshall call by either overload and reused afterwards, so the
     * formatted-output property is set only once.
     */
    Marshaller psbMarshaller = null;
    
    /**
     * Creates a new PsbModel instance with default values
     * 
     * @throws ModelException - If a JAXBException is detected.
     */
    public PsbModel() throws ModelException
    {
        try
        {
            // The context is built from the generated package, using ObjectFactory's class loader
            // so JAXB looks up the bound classes through the loader that holds them.
            psbContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.psb", ObjectFactory.class.getClassLoader()); //$NON-NLS-1$
            
            // The PCB wrapper lists and the DB PCB flags stay null here; the add methods create
            // the lists when the first PCB of each kind is added.
            jaxbPsb = new Psb();
            
            // Currently xmlSchemaVersion is set to 1
            jaxbPsb.setXmlSchemaVersion("1");  //$NON-NLS-1$
        }
        catch (JAXBException e)
        {
            // Any JAXB failure while building the context surfaces as a ModelException with the
            // message key's text, keeping the JAXB exception as its cause.
            throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1607"), e); //$NON-NLS-1$
        }
    }
    
    /**
     * Creates a new PsbModel instance using the specified InputStream. The InputStream will be unmarshalled using
     * JAXB to a Psb object and the data will be stored in this model.
     * 
     * @param is InputStream to a complete PSB XML document
     * 
     * @throws ModelException If a JAXBException is detected.
     */
    public PsbModel(InputStream is) throws ModelException
    {
        try
        {
            psbContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.psb", ObjectFactory.class.getClassLoader()); //$NON-NLS-1$
            
            final Unmarshaller psbUnmarshaller = psbContext.createUnmarshaller();
            // The stream must hold a Psb root element, because the unmarshalled result is cast
            // straight to Psb.
            jaxbPsb = (Psb)psbUnmarshaller.unmarshal(is); 
        }
        catch (JAXBException e)
        {
            throw new ModelException(WorkbenchModelBundle.getError().getString("DHB1607"), e); //$NON-NLS-1$
        }
        
        // The three build calls only fill the wrapper lists; numbering is done once at the end so
        // it follows TP, DB, GSAM order. Example: 1 TP, 2 DB and 1 GSAM PCB get numbers 1, then 2
        // and 3, then 4.
        buildTpPcbList();
        buildDbPcbList();
        buildGsamPcbList();
        updatePCBNums();
    }
    
    /**
     * Not implemented; always returns null.
     */
    public String getDbdNameForPcb(String dbPcbName)
    {
        return null;
    }
    
    // call whenever an item has been added, removed or moved in any of the list models (TPPcbs, DbPcbs, GsamPcbs etc.)
    private void updatePCBNums()
    {
        // The counter carries across the three lists, so numbers are unique over the whole PSB. A
        // null list is skipped and uses no numbers. Example: no TP list, 2 DB PCBs and 1 GSAM PCB
        // give DB numbers 1 and 2 and GSAM number 3.
        int i = 1;
        
        if (tpPcbList != null)
        {
            for (int j = 0; j < tpPcbList.size(); j++)
            {
                PcbTPModel currPcb = tpPcbList.get(j);
               
                currPcb.setPcbNum(i);
                i++;
            }
        }
        if (dbPcbList != null)
        {
            for (int j = 0; j < dbPcbList.size(); j++)
            {
                PcbDBModel currPcb = dbPcbList.get(j);

                currPcb.setPcbNum(i);
                i++;
            }
        }
        if (gsamPcbList != null)
        {
            for (int j = 0; j < gsamPcbList.size(); j++)
            {
                PcbGsamModel currPcb = gsamPcbList.get(j);
                
                currPcb.setPcbNum(i);
                i++;
            }
        }
    }

    /**
     * With no DB PCBs the method returns early, so the two flag fields stay null as well as the
     * list.
     */
    private void buildDbPcbList() throws ModelException
    {
        List<PcbDBType> jaxbPcbs = jaxbPsb.getDbPCB();
        
        if (jaxbPcbs == null || jaxbPcbs.size() == 0)
        {
            // this is ok, there must not have been any DBPCBs in the PSB yet
            return;
        }
    
        // The same two flag instances are passed to every PcbDBModel built below, so any change
        // one of those models makes is visible through this model's getters.
        atLeastOneDbpcbDidNotHaveName = new BooleanBean();
        atLeastOneDbpcbDidNotHaveTimestamp = new BooleanBean();
        
        // Both flags start false before any DB PCB model is built.
        atLeastOneDbpcbDidNotHaveName.myBool = false;
        atLeastOneDbpcbDidNotHaveTimestamp.myBool = false;  

        dbPcbList = new ArrayList<PcbDBModel>();
        
        for (int i = 0; i < jaxbPcbs.size(); i++)
        {
            // Wrappers are created one-to-one in JAXB order, so wrapper i and JAXB element i
            // describe the same PCB.
            PcbDBModel pcbModel = new PcbDBModel(jaxbPcbs.get(i), atLeastOneDbpcbDidNotHaveName, atLeastOneDbpcbDidNotHaveTimestamp);
           
            dbPcbList.add(pcbModel);
            
        }
    }

    /**
     * The flag shared with the DBPcb models built from the PSB, telling whether
     * at least one of them had no name.
     */
    public BooleanBean getAtLeastOneDbpcbDidNotHaveName()
    {
         // Null when the model was created empty or the PSB held no DB PCBs, because the flag is
         // only created in buildDbPcbList.
         return atLeastOneDbpcbDidNotHaveName;
    }

    /**
     * The flag shared with the DBPcb models built from the PSB, telling whether
     * at least one of them had no timestamp.
     */
    public BooleanBean getAtLeastOneDbpcbDidNotHaveTimestamp()
    {
        // Null under the same conditions as the name flag; both are created together.
        return atLeastOneDbpcbDidNotHaveTimestamp;
    }
    
    /**
     * Wraps each JAXB GSAM PCB in order; an empty or missing JAXB list leaves gsamPcbList null.
     */
    private void buildGsamPcbList()
    {
        List<PcbGSAMType> jaxbPcbs = jaxbPsb.getGsamPCB();
        
        if (jaxbPcbs == null || jaxbPcbs.size() == 0)
        {
            // this is ok, there must not have been any GSAMPCBs in the PSB yet
            return;
        }
        
        gsamPcbList = new ArrayList<PcbGsamModel>();
        
        for (int i = 0; i < jaxbPcbs.size(); i++)
        {
            PcbGsamModel pcbModel = new PcbGsamModel(jaxbPcbs.get(i));
           
            gsamPcbList.add(pcbModel);
        }
    }

    /**
     * Wraps each JAXB TP PCB in order; an empty or missing JAXB list leaves tpPcbList null.
     */
    private void buildTpPcbList()
    {
        List<PcbTPType> jaxbPcbs = jaxbPsb.getTpPCB();
        
        if (jaxbPcbs == null || jaxbPcbs.size() == 0)
        {
            // this is ok, there must not have been any TPPCBs in the PSB yet
            return;
        }
        
        tpPcbList = new ArrayList<PcbTPModel>();
        
        for (int i = 0; i < jaxbPcbs.size(); i++)
        {
            PcbTPModel pcbModel = new PcbTPModel(jaxbPcbs.get(i));
           
            tpPcbList.add(pcbModel);
        }
    }

    /**
     * Marshalls the complete psb jaxb model to the ByteArrayOutputStream instance that has been passed in.
     * The JAXB Marshaller is created on first use and reused afterwards.
     * 
     * @param psbOutputStream The ByteArrayOutputStream that will be written to with the marshalled PSB model data.
     * 
     * @throws ModelException If a JAXBException is detected.
     */
    public void marshall(ByteArrayOutputStream psbOutputStream) throws ModelException
    {
        try
        {            
            // The marshaller is shared with the File overload; whichever runs first creates it.
            if (psbMarshaller == null)
            {
                psbMarshaller = psbContext.createMarshaller();
                psbMarshaller.setProperty("jaxb.formatted.output", true); //$NON-NLS-1$
            }
            
            psbMarshaller.marshal(jaxbPsb, psbOutputStream);
        }
        catch (PropertyException e)
        {
            // PropertyException is a subclass of JAXBException, so it has to be caught first to
            // report the failing property name instead of the general marshalling message.
            String[] dbError = {"jaxb.formatted.output"}; //$NON-NLS-1$
            ModelException me = new ModelException(WorkbenchModelBundle.getError().getString("DHB1604", dbError)); //$NON-NLS-1$

            me.initCause(e);
            throw me;
        }
        catch (JAXBException e)
        {
            // The ModelException is built from the message alone, and the JAXB exception is
            // attached afterwards through initCause.
            ModelException me = new ModelException(WorkbenchModelBundle.getError().getString("DHB1605")); //$NON-NLS-1$

            me.initCause(e);
            throw me;
        }        
    }    
    
    /**
     * Writes the same formatted XML as the stream overload, but to the given file, with the same
     * error mapping.
     */
    public void marshall(File file) throws ModelException
    {
        try
        {            
            if (psbMarshaller == null)
            {
                psbMarshaller = psbContext.createMarshaller();
                psbMarshaller.setProperty("jaxb.formatted.output", true); //$NON-NLS-1$
            }
            
            psbMarshaller.marshal(jaxbPsb, file);
        }
        catch (PropertyException e)
        {
            String[] dbError = {"jaxb.formatted.output"}; //$NON-NLS-1$
            ModelException me = new ModelException(WorkbenchModelBundle.getError().getString("DHB1604", dbError)); //$NON-NLS-1$

            me.initCause(e);
            throw me;
        }
        catch (JAXBException e)
        {
            ModelException me = new ModelException(WorkbenchModelBundle.getError().getString("DHB1605")); //$NON-NLS-1$

            me.initCause(e);
            throw me;
        }        
    }    

    public String getPsbName()
    {
        return jaxbPsb.getPsbName();
    }
    
    /**
     * Returns the live root object; PCBs added to or removed from its lists directly do not appear
     * in this model's wrapper lists or numbering.
     */
    public Psb getJaxbPsb()
    {
        return jaxbPsb;
    }

    public void setPsbName(String value)
    {
         jaxbPsb.setPsbName(value);
    }

    /**
     * Null or empty clears the level. Any other value is compared case-sensitively with
     * DblevelType.BASE's text: an exact match selects BASE, and every other non-empty value,
     * including a lowercase spelling, selects CURR.
     */
    public void setDblevel(String value)
    {
        if (value == null || value.isEmpty())
        {
            // this is ok, there must not have been any name entered here yet
            jaxbPsb.setDbLevel(null);
        } 
        else if (value.equals(DblevelType.BASE.toString()))
        {
            jaxbPsb.setDbLevel(DblevelType.BASE);
        }
        else
        {
            jaxbPsb.setDbLevel(DblevelType.CURR);
        }    
    }

    /**
     * Returns "BASE" or "CURR", or null if no level is set
     */
    public String getDblevel()
    {
        // An unset level returns null rather than a text value.
        if (jaxbPsb.getDbLevel() == null)
        {
            return null;
        }
        return jaxbPsb.getDbLevel().toString();
    }

    @Override
    public String toString()
    {
        // An unset name prints as "PsbName: null".
        return("PsbName: "+getPsbName());        //$NON-NLS-1$
    }

    public void setLang(DBDConstants value)
    {
        // The DBDConstants value's text must equal a LangType constant name exactly, or valueOf
        // throws IllegalArgumentException; a null argument fails on toString.
        jaxbPsb.setLang(LangType.valueOf(value.toString()));
    }

    public DBDConstants getLang()
    {
        if (jaxbPsb.getLang() == null)
        {
            return null;
        }  
        // Converts through the LangType constant name, so each language that can be stored needs a
        // DBDConstants constant with the same name.
        return DBDConstants.valueOf(jaxbPsb.getLang().name());
    }

    public void setSsaSize(Integer value)
    {
         jaxbPsb.setSsaSize(value);
    }

    public Integer getSsaSize()
    {
         return jaxbPsb.getSsaSize();
    }

    public void setMaximumLock(Integer value)
    {
        jaxbPsb.setMaximumLock(value);
    }

    
    public Integer getMaximumLock()
    {
        return jaxbPsb.getMaximumLock();
    }

    public void setIoeropnConditionCode (Integer value)
    {
        // The IOEROPN element is created on demand and shared with setIoeropnWTOR, so setting one
        // part keeps whatever the other already holds.
        IoeropnType ioeropn = jaxbPsb.getIoeropn();
        if (ioeropn == null)
        {
            ioeropn = new IoeropnType();
            jaxbPsb.setIoeropn(ioeropn);
        }
        ioeropn.setIoeropnConditionCode(value);
    }

    public Integer getIoeropnConditionCode()
    {
        // Null both when no IOEROPN element exists and when it exists without a condition code.
        Integer retVal = null;
        
        IoeropnType ioeropn = jaxbPsb.getIoeropn();
        
        if (ioeropn != null)
        {
            retVal = ioeropn.getIoeropnConditionCode();
        }
        return retVal;
    }
    
    public DBDConstants getIoeropnWTOR()
    {
        IoeropnType ioeropn = jaxbPsb.getIoeropn();
        
        if (ioeropn != null && ioeropn.getIoeropnWTOR() != null)
        {
            // Uses the YesnoType value() text, the form written to XML, and looks up a
            // DBDConstants constant of exactly that name.
            return DBDConstants.valueOf(ioeropn.getIoeropnWTOR().value());            
        }
        
        return null;
    }
    
    public void setIoeropnWTOR(DBDConstants value)
    {
        IoeropnType ioeropn = jaxbPsb.getIoeropn();
        
        if (ioeropn == null)
        {
            ioeropn = new IoeropnType();
            jaxbPsb.setIoeropn(ioeropn);
        }
        // Creates the IOEROPN element if needed, as the condition code setter does; the
        // DBDConstants text must match a YesnoType constant name.
        ioeropn.setIoeropnWTOR(YesnoType.valueOf(value.toString()));
    }

    public DBDConstants getOnlineDBImageCopy()
    {
        if (jaxbPsb.getOnlineDBImageCopy() == null)
        {
            return null;
        }
        // Converts by the YesnoType text, so the stored value needs a DBDConstants constant of the
        // same name.
        return DBDConstants.valueOf(jaxbPsb.getOnlineDBImageCopy().toString());
    }
    
    public void setOnlineDBImageCopy(DBDConstants value)
    {
        // The DBDConstants text must match a YesnoType constant name, or valueOf throws
        // IllegalArgumentException.
        jaxbPsb.setOnlineDBImageCopy(YesnoType.valueOf(value.toString()));
    }
    
    public int getMaxq()
    {
        return jaxbPsb.getMaxq();
    }
    
    public void setMaxq(Integer value)
    {
        jaxbPsb.setMaxq(value);
    }

    public DBDConstants getCompat()
    {
        if (jaxbPsb.getCompat() == null)
        {
            return null;
        }
        // Converts by the YesnoType text, as getOnlineDBImageCopy does; an unset value gives null.
        return DBDConstants.valueOf(jaxbPsb.getCompat().toString());
    }
    
    public void setCompat(DBDConstants value)
    {
        jaxbPsb.setCompat(YesnoType.valueOf(value.toString()));
    }

    public Integer getIoAreaSize()
    {
        return jaxbPsb.getIoAreaSize();
    }
    
    public void setIoAreaSize(Integer value)
    {
        jaxbPsb.setIoAreaSize(value);
    }

    public String getTimestamp()
    {
        return jaxbPsb.getTimestamp();
    }

    public List<PcbDBModel> getDBPcbList()
    {
        return dbPcbList;
    }
    
    /**
     * Returns the pcbAlias names of all the DBPCBs in this PSB
     * 
     * @return ArrayList<String> with one String entry per DBPCB
     */
    public ArrayList<String> getDbPcbAliases()
    {
        // Returns one alias per DB PCB in list order; the DB list must already exist, that is at
        // least one DB PCB was read or added.
        List<PcbDBModel> dbPcbs = getDBPcbList();
        
        ArrayList<String> retVal = new ArrayList<String>(dbPcbs.size());
        
        for (int i = 0; i < dbPcbs.size(); i++)
        {
            PcbDBModel currPcb = dbPcbs.get(i);

            retVal.add(currPcb.getPcbAlias());
        }
        return retVal;
    }
    
    /**
     * This will search for the DBPcb in the Psb with the given label/externalName
     * 
     * @param pcbIMSName
     * @return DBPCB or null if not found
     */
    public PcbDBModel getDBPcb(String pcbIMSName)
    {
        // Each PCB is matched by its external name, falling back to its label when the external
        // name is null or empty. The comparison ignores case and the first match in list order
        // wins. Example: a PCB with external name "" and label "PCB1" matches "pcb1".
        PcbDBModel retVal=null;
    
        // Needs a non-null DB list; a PCB with neither external name nor label is never matched.
        for (int i=0; i<dbPcbList.size(); i++)
        {
            PcbDBModel tempPcb = dbPcbList.get(i);
            
            String pcbName = tempPcb.getExternalName();
            
            // does it have an external name?  If not, then use the label instead.
            if (pcbName == null || pcbName.isEmpty()){
                
                pcbName = tempPcb.getLabel();
            }
            if ((pcbName!=null)&& pcbName.equalsIgnoreCase(pcbIMSName))
            {
                retVal = tempPcb;
                break;
            }
        }
        return retVal;
    }

    public List<PcbTPModel> getTPPcbList()
    {
        return tpPcbList;
    }
    
    public List<PcbGsamModel> getGsamPcbList()
    {
       return gsamPcbList;
    }
    
    public DBDConstants getGsamRollb()
    {
        if (jaxbPsb.getGsamRollb() == null)
        {
            return null;
        }
        // Converts by the YesnoType text; an unset value gives null.
        return DBDConstants.valueOf(jaxbPsb.getGsamRollb().toString());
    }

    public void setGsamRollb(DBDConstants value)
    {
        jaxbPsb.setGsamRollb(YesnoType.valueOf(value.toString()));
    }

    public void addDBPcb(PcbDBModel dbPcb)
    {
        if (dbPcbList == null)
        {
            dbPcbList = new ArrayList<PcbDBModel>();
        }
        dbPcbList.add(dbPcb);
        // The JAXB element is appended as well, so the new PCB is included when the model is
        // marshalled.
        jaxbPsb.getDbPCB().add(dbPcb.jaxbDBPcb);
        // Adding a PCB can shift the numbers of PCBs of later kinds. Example: with TP 1 and DB 2,
        // adding a DB PCB gives it 3, while adding a TP PCB gives it 2 and moves the DB PCB to 3.
        updatePCBNums();
    }
    
    public void addTPPcb(PcbTPModel tpPcb)
    {
        if (tpPcbList == null)
        {
            tpPcbList = new ArrayList<PcbTPModel>();
        }
        tpPcbList.add(tpPcb);
         // Keeps the JAXB TP list in step with the wrapper list so marshalled output includes the
         // new PCB.
         jaxbPsb.getTpPCB().add(tpPcb.jaxbTPPcb);
         updatePCBNums();
    }
    
    public void addGSAMPcb(PcbGsamModel gsamPcb)
    {
        if (gsamPcbList == null)
        {
            gsamPcbList = new ArrayList<PcbGsamModel>();
        }
        gsamPcbList.add(gsamPcb);
        // Keeps the JAXB GSAM list in step with the wrapper list so marshalled output includes the
        // new PCB.
        jaxbPsb.getGsamPCB().add(gsamPcb.jaxbGsamPcb);
        updatePCBNums();
    }

    public PcbTPModel getTpPcbWithNum(int pcbNum)
    {
        PcbTPModel retVal = null;
        
        // Pcb numbers are shared across kinds, so a number that belongs to a DB or GSAM PCB
        // returns null here. Requires a non-null TP list.
        for (int i = 0; i < tpPcbList.size(); i++)
        {
            PcbTPModel currPcb = tpPcbList.get(i);
           
            if (currPcb.getPcbNum() == pcbNum)
            {
                retVal = currPcb;
                break;
            }
        }
        
        return retVal;
    }

    public PcbDBModel getDbPcbWithNum(int pcbNum)
    {
        PcbDBModel retVal = null;
        
        // Searches only DB PCBs; a number held by a TP or GSAM PCB returns null. Requires a
        // non-null DB list.
        for (int i = 0; i < dbPcbList.size(); i++)
        {
            PcbDBModel currPcb = dbPcbList.get(i);

            if (currPcb.getPcbNum() == pcbNum)
            {
                retVal = currPcb;
                break;
            }
        }

        return retVal;
    }
    
    public PcbGsamModel getGsamPcbWithNum(int pcbNum)
    {
        PcbGsamModel retVal = null;

        // Searches only GSAM PCBs; a number held by another kind returns null. Requires a non-null
        // GSAM list.
        for (int i = 0; i < gsamPcbList.size(); i++)
        {
            PcbGsamModel currPcb = gsamPcbList.get(i);

            if (currPcb.getPcbNum() == pcbNum)
            {
                retVal = currPcb;
                break;
            }
        }

        return retVal;
    }

    /**
     * @param pcbNum
     * @return true if successful
     */
    public boolean removeTpPcbWithNum(int pcbNum)
    {
        boolean retVal = false;
        
        for (int i = 0; i < tpPcbList.size(); i++)
        {
            PcbTPModel currPcb = tpPcbList.get(i);
           
            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it 
                tpPcbList.remove(currPcb);
                // The JAXB element is removed by identity with the wrapper's element, so the
                // marshalled document drops the same PCB.
                jaxbPsb.getTpPCB().remove(currPcb.jaxbTPPcb);
                retVal = true;
                break;
            }
        }
        
        // Renumbering runs only when a PCB was removed; the break stops the loop right after the
        // list changed.
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }

    /**
     * This will remove the TPPcb from the list and update the psb tpPcb list
     * 
     * @param index
     */
    public void removeTPPcb(int index)
    {
        // The index is a position in the TP list, not a pcb number; List.get throws
        // IndexOutOfBoundsException for a position outside the list.
        PcbTPModel tpPcb = tpPcbList.get(index);
       
        if (tpPcbList != null)
        {
            tpPcbList.remove(tpPcb);   
            jaxbPsb.getTpPCB().remove(tpPcb.jaxbTPPcb);
       }
        updatePCBNums();
    }
    
    /**
     * This will remove the TPPcb from the list and update the psb tpPcb list
     * 
     * @param tpPcb
     */
    public void removeTPPcb(PcbTPModel tpPcb)
    {
        if (tpPcbList != null)
        {
            // List.remove uses equals; a PCB that is not in the list leaves both lists unchanged.
            tpPcbList.remove(tpPcb);   
            jaxbPsb.getTpPCB().remove(tpPcb.jaxbTPPcb);
        }
        // Renumbering runs even when nothing was removed, which leaves the numbers as they were,
        // since they depend only on positions.
        updatePCBNums();
    }
    
    /**
     * @param pcbNum
     * @return true if successful
     */
    public boolean removeDbPcbWithNum(int pcbNum)
    {
        boolean retVal = false;
        
        for (int i = 0; i < dbPcbList.size(); i++)
        {
            PcbDBModel currPcb = dbPcbList.get(i);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it                 
                dbPcbList.remove(currPcb);
                // Drops the matching JAXB DB element too, so the renumbered wrapper list and the
                // marshalled document describe the same PCBs.
                jaxbPsb.getDbPCB().remove(currPcb.jaxbDBPcb);
                retVal = true;
                break;
            }
        }

        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;    
    }

    /**
     * This will remove the DbPcb from the list
     * 
     * @param index
     */
    public void removeDBPcb(int index)
    {
        // The index is a position in the DB list, not a pcb number.
        PcbDBModel dbPcb = dbPcbList.get(index);

        if (dbPcbList != null)
        {
            dbPcbList.remove(dbPcb);
            jaxbPsb.getDbPCB().remove(dbPcb.jaxbDBPcb);
        }
        updatePCBNums();
    }
    
    /**
     * This will remove the DbPcb from the list
     * 
     * @param dbPcb
     */
    public void removeDBPcb(PcbDBModel dbPcb)
    {
        if (dbPcbList != null)
        {
            // Removal is by equals; after it every later DB and GSAM PCB moves down by one number.
            dbPcbList.remove(dbPcb);
            jaxbPsb.getDbPCB().remove(dbPcb.jaxbDBPcb);    
        }
        updatePCBNums();
    }

    /**
     * @param pcbNum
     * @return true if successful
     */
    public boolean removeGsamPcbWithNum(int pcbNum)
    {
        boolean retVal = false;
        
        for (int i = 0; i < gsamPcbList.size(); i++)
        {
            PcbGsamModel currPcb = gsamPcbList.get(i);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                gsamPcbList.remove(currPcb);
                // Drops the matching JAXB GSAM element together with the wrapper.
                jaxbPsb.getGsamPCB().remove(currPcb.jaxbGsamPcb);
                retVal = true;
                break;
            }
        }
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;    
    }

    /**
     * This will remove the GsamPcb from the list
     * 
     * @param index
     */
    public void removeGsamPcb(int index)
    {
        // The index is a position in the GSAM list, not a pcb number.
        PcbGsamModel gsamPcb = gsamPcbList.get(index);

        if (gsamPcbList != null)
        {
            gsamPcbList.remove(gsamPcb);
            jaxbPsb.getGsamPCB().remove(gsamPcb.jaxbGsamPcb);
        }
        updatePCBNums();
    }
    
    /**
     * This will remove the GsamPcb from the list
     * 
     * @param gsamPcb
     */
    public void removeGsamPcb(PcbGsamModel gsamPcb)
    {
        if (gsamPcbList != null)
        {
            // Removal is by equals; after it every later GSAM PCB moves down by one number.
            gsamPcbList.remove(gsamPcb);
            jaxbPsb.getGsamPCB().remove(gsamPcb.jaxbGsamPcb);     
        }
        updatePCBNums();
    }
    
    public boolean moveTpPcbUp(int pcbNum)
    {
        boolean retVal = false;
        int index = -1;
        // Translates the global pcb number into a position in the TP list; index stays -1 when no
        // TP PCB has that number.
        for (int j = 0; j < tpPcbList.size(); j++)
        {
            PcbTPModel currPcb = tpPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }

        // Position 0 is already first and -1 means not found, so both return false without
        // renumbering.
        if (index > 0)
        {
            PcbTPModel temp = tpPcbList.get(index - 1);
            PcbTPModel movingPcb = tpPcbList.get(index);

            tpPcbList.set(index - 1, movingPcb);
            tpPcbList.set(index, temp);
            // The swap is repeated on the JAXB TP list so the marshalled order follows. Example:
            // TP numbers 1, 2, 3; moving 2 up swaps positions 0 and 1, and renumbering gives the
            // moved PCB number 1.
            jaxbPsb.getTpPCB().set(index - 1, movingPcb.jaxbTPPcb);
            jaxbPsb.getTpPCB().set(index, temp.jaxbTPPcb);
            retVal = true;
        }
       
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }
    
    public boolean moveDbPcbUp(int pcbNum)
    {
        boolean retVal = false;
        
        int index = -1;
        
        for (int j = 0; j < dbPcbList.size(); j++)
        {
            PcbDBModel currPcb = dbPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }

        // Swaps adjacent entries in the DB wrapper list, then renumbering gives the moved PCB the
        // lower number. Example: with one TP PCB, DB numbers 2, 3, 4 and moving 4 up, index 2
        // swaps with index 1 and the moved PCB becomes 3.
        if (index > 0)
        {
            PcbDBModel temp = dbPcbList.get(index - 1);
            PcbDBModel movingPcb = dbPcbList.get(index);

            dbPcbList.set(index - 1, movingPcb);
            dbPcbList.set(index, temp);
            retVal = true;
        }
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }
    
    public boolean moveGsamPcbUp(int pcbNum)
    {
        boolean retVal = false;
        
        int index = -1;
        
        for (int j = 0; j < gsamPcbList.size(); j++)
        {
            PcbGsamModel currPcb = gsamPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }

        // A GSAM PCB that is first in its list, or not found, stays where it is and the method
        // returns false.
        if (index > 0)
        {
            PcbGsamModel temp = gsamPcbList.get(index - 1);
            PcbGsamModel movingPcb = gsamPcbList.get(index);

            gsamPcbList.set(index - 1, movingPcb);
            gsamPcbList.set(index, temp);
            retVal = true;
        } 
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }
    
    public boolean moveTpPcbDown(int pcbNum)
    {
        boolean retVal = false;
        
        int index = -1;
        
        for (int j = 0; j < tpPcbList.size(); j++)
        {
            PcbTPModel currPcb = tpPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }

        // The last position and a missing number both fail this test; with an empty list size
        // minus one is -1 and the index is -1, so nothing moves. Example: in a list of 3, index 2
        // is not moved.
        if (index >= 0 && index < (tpPcbList.size() - 1))
        {
            PcbTPModel temp = tpPcbList.get(index + 1);
            PcbTPModel movingPcb = tpPcbList.get(index);

            tpPcbList.set(index + 1, movingPcb);
            tpPcbList.set(index, temp);
            retVal = true;
        }
        
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }
    
    public boolean moveDbPcbDown(int pcbNum)
    {
        boolean retVal = false;
        
        int index = -1;
        
        for (int j = 0; j < dbPcbList.size(); j++)
        {
            PcbDBModel currPcb = dbPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }

        // Swaps the DB wrapper entry with the next one; a PCB already last in the DB list is not
        // moved.
        if (index >= 0 && index < (dbPcbList.size() - 1))
        {
            PcbDBModel temp = dbPcbList.get(index + 1);
            PcbDBModel movingPcb = dbPcbList.get(index);

            dbPcbList.set(index + 1, movingPcb);
            dbPcbList.set(index, temp);
            retVal = true;
       }
        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }
    
    public boolean moveGsamPcbDown(int pcbNum)
    {
        boolean retVal = false;
       
        int index = -1;
        
        for (int j = 0; j < gsamPcbList.size(); j++)
        {
            PcbGsamModel currPcb = gsamPcbList.get(j);

            if (currPcb.getPcbNum() == pcbNum)
            {
                // found it
                index = j;
                break;
            }
        }
        
        // Swaps the GSAM wrapper entry with the next one; a PCB already last in the GSAM list, or
        // not found, is not moved.
        if (index >= 0 && index < (gsamPcbList.size() - 1))
        {
            PcbGsamModel temp = gsamPcbList.get(index + 1);
            PcbGsamModel movingPcb = gsamPcbList.get(index);

            gsamPcbList.set(index + 1, movingPcb);
            gsamPcbList.set(index, temp);
            retVal = true;
        }

        if (retVal)
        {
            updatePCBNums();
        }
        
        return retVal;
    }

    @Override
    public boolean isDBD() {
        // Lets IImsResourceModel callers tell this PSB model from a DBD model without a type
        // check.
        return false;
    }

    @Override
    public boolean isPSB() {
        return true;
    }
    
    public void setPsbRemarks(String remarks)
    {
         jaxbPsb.setRemarks(remarks);
    }
    public String getPsbRemarks( )
    {
        return jaxbPsb.getRemarks();
    }

    public boolean hasVariableString(String varString) {
        // A case-sensitive substring test on the PSB name; an unset name gives false.
        String psbName = jaxbPsb.getPsbName();
        
        if(psbName != null && psbName.contains(varString))
            return true;
        else
            return false;
    }
}
