/*
 * Wraps a single JAXB data capture exit routine element and converts its yes/no options to and
 * from DBDConstants values. Every getter turns a YesnoType into its string and passes it to
 * DBDConstants.fromValue. Every setter passes the constant's string to YesnoType.fromValue.
 * Options live at three levels: directly on the exit routine (name, log), in its sub-options
 * object (KEY, PATH, DATA, DLET, BEFORE, SSPCMD, INPOS, FLD), and in a cascade object holding
 * doCascade plus a separate sub-options object (KEY, PATH, DATA). Getters never create missing
 * containers and return null instead, while setters create them on first use.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.dbd.CascadeType;
import com.ibm.im.ims.metadata.dbd.DataCaptureExitRoutineType;
import com.ibm.im.ims.metadata.dbd.SubOptionsType;
import com.ibm.im.ims.metadata.dbd.YesnoType;

/**
 * Class DataExitRoutine provides access to data exit routine statements.
 */
public class DataExitRoutine {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$;
    /**
     * The live JAXB element that every accessor reads and writes; it is not reassigned after
     * construction, so all edits land in this one object.
     */
    private DataCaptureExitRoutineType exitRoutine = null;
    /**
     * Ctor
     */
    public DataExitRoutine() {
        // A fresh element starts with no sub-options and no cascade, so every sub-option and
        // cascade getter returns null until a matching setter runs.
        exitRoutine = new DataCaptureExitRoutineType();
        return;
    }
    /**
     * Ctor - constructed from an existing JAXB data exit routine
     * 
     * @param exitRoutine The existing JAXB data capture exit routine
     */
    public DataExitRoutine(DataCaptureExitRoutineType exitRoutine) {
        // The reference is stored as given, so edits made here show up in the caller's object, and
        // a null argument makes the first accessor call throw NullPointerException.
        this.exitRoutine = exitRoutine;
        return;
    }
    /**
     * @return the exitRoutine
     */
    public DataCaptureExitRoutineType getJaxbExit() {
        // Returns the same instance that the setters mutate, not a copy, so it reflects every
        // change made through this wrapper.
        return exitRoutine;
    }
    /**
     * Gets the exit name parameter 
     */
    public String getExitName() {
        return exitRoutine.getExitRoutineName();
    }
    /**
     * Sets the exit name parameter (exitRoutineName)
     */
    public void setExitName(String exitName) {
        exitRoutine.setExitRoutineName(exitName);
        return;
    }
    /**
     * Gets the log parameter 
     */
    public DBDConstants getLog() {
        // Log is held on the exit routine itself rather than in the sub-options, so only its own
        // null check is needed.
        YesnoType retVal = exitRoutine.getExitRoutineLog();
        if (retVal == null) {
            return null;
        }
        // The YesnoType string must match a DBDConstants name; otherwise valueOf throws
        // IllegalArgumentException, while an empty string maps to NONE.
        return DBDConstants.fromValue(retVal.toString());
    }
    /**
     * Sets the log parameter (exitRoutineLog)
     */
    public void setLog(DBDConstants log) {
        // A null argument throws NullPointerException at toString. For example, DBDConstants.Y
        // hands "Y" to YesnoType.fromValue.
        exitRoutine.setExitRoutineLog(YesnoType.fromValue(log.toString()));
        return;
    }
    /**
     * Gets the KEY parameter; if subOptions null, returns null
     */
    public DBDConstants getExitKey() {
        // Reading never creates the sub-options, so querying a fresh instance leaves the JAXB tree
        // unchanged.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getKey() != null) {
            return DBDConstants.fromValue(subOptions.getKey().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the exit Key parameter; subOptions are created if missing
     * 
     * @param exitKey to set to.
     */
    public void setExitKey(DBDConstants exitKey) {
        // Lazily attaches a new sub-options object. For example, after setExitKey(Y) on a fresh
        // instance, getExitKey returns a value, but getExitPath still returns null because only
        // the key was set in the new container.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        subOptions.setKey(YesnoType.fromValue(exitKey.toString()));
        return;
    }
    /**
     * Gets the PATH parameter; if null subOptions, returns null
     */
    public DBDConstants getExitPath() {
        // Same two-step null check as getExitKey: no sub-options, or no PATH value inside them,
        // both yield null.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getPath() != null) {
            return DBDConstants.fromValue(subOptions.getPath().toString());
        } else {
            return null;
        }
    }
    /**
     * Set the Path parameter; subOptions are created if missing
     * 
     * @param exitPath to set to.
     */
    public void setExitPath(DBDConstants exitPath) {
        // Reuses the sub-options created by any earlier exit-level setter, so KEY, PATH and DATA
        // share one container.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        subOptions.setPath(YesnoType.fromValue(exitPath.toString()));
        return;        
    }

    /**
     * Gets the DATA parameter
     */
    public DBDConstants getExitData() {
        // Returns null both when the sub-options object is absent and when DATA was never set.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getData() != null) {
            return DBDConstants.fromValue(subOptions.getData().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the exit Data parameter
     * 
     * @param exitData to set to.
     */
    public void setExitData(DBDConstants exitData) {
        // The sub-options object is created only when missing, so options already set in it are
        // kept.
        SubOptionsType subOptions = exitRoutine.getExitRoutineSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptions);
        }
        subOptions.setData(YesnoType.fromValue(exitData.toString()));
        return;        
    }
    /**
     * Gets the Cascade Key parameter
     */
    public DBDConstants getCascadeKey() {
        // Cascade options sit two levels deep, so both the cascade and its own sub-options must
        // exist before KEY can be read.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getKey() != null) {
            return DBDConstants.fromValue(subOptions.getKey().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the cascade Key parameter
     * 
     * @param cascadeKey to set to.
     */
    public void setCascadeKey(DBDConstants cascadeKey) {
        // Creates the cascade and then its sub-options as needed. These are separate from the
        // exit-level sub-options, so setCascadeKey never changes what getExitKey returns.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setKey(YesnoType.fromValue(cascadeKey.toString()));
        return;        
    }
    /**
     * Gets the Cascade Path parameter
     */
    public DBDConstants getCascadePath() {
        // Mirrors getCascadeKey, reading PATH from the cascade's own sub-options.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getPath() != null) {
            return DBDConstants.fromValue(subOptions.getPath().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the cascade Path parameter
     * 
     * @param cascadePath to set to.
     */
    public void setCascadePath(DBDConstants cascadePath) {
        // Builds any missing cascade level before setting PATH, leaving cascade KEY and DATA
        // untouched.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setPath(YesnoType.fromValue(cascadePath.toString()));
        return;        
    }
    /**
     * Gets the Cascade Data parameter
     */
    public DBDConstants getCascadeData() {
        // Null is returned at whichever level is first missing: the cascade, its sub-options, or
        // the DATA value.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            return null;
        }
        if (subOptions.getData() != null) {
            return DBDConstants.fromValue(subOptions.getData().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the cascade Data parameter
     * 
     * @param cascadeData to set to.
     */
    public void setCascadeData(DBDConstants cascadeData) {
        // Same lazy two-level creation as setCascadeKey, writing only DATA.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        SubOptionsType subOptions = cascade.getSubOptions();
        if (subOptions == null) {
            subOptions = new SubOptionsType();
            cascade.setSubOptions(subOptions);
        }
        subOptions.setData(YesnoType.fromValue(cascadeData.toString()));
        return;        
    }
    /**
     * Gets the Cascade parameter (doCascade)
     * 
     * @return docascade setting.
     */
    public DBDConstants getDoCascade() {
        // doCascade is held on the cascade object itself, so its sub-options are not consulted.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            return null;
        }
        if (cascade.getDoCascade() != null) {
            return DBDConstants.fromValue(cascade.getDoCascade().toString());
        } else {
            return null;
        }
    }
    /**
     * Sets the Cascade parameter (doCascade)
     * 
     * @param doCascade to set to.
     */
    public void setDoCascade(DBDConstants doCascade) {
        // Creates the cascade if missing but not its sub-options, so cascade KEY, PATH and DATA
        // getters still return null afterwards.
        CascadeType cascade = exitRoutine.getCascade();
        if (cascade == null) {
            cascade = new CascadeType();
            exitRoutine.setCascade(cascade);
        }
        cascade.setDoCascade(YesnoType.fromValue(doCascade.toString()));
        return;        
    }
    /**
     * setDlet sets the DLET XML option
     * @param dletValue setting.
     */
    public void setDlet(DBDConstants dletValue) {
        
        // DLET shares the exit-level sub-options with KEY, PATH and DATA, so this may create the
        // container those options read from.
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        
        subOptionsType.setDlet(YesnoType.fromValue(dletValue.toString()));
        
        return;
    }
    /**
     * getDlet gets the DLET XML option setting
     * @return DLET setting.
     */
    public DBDConstants getDlet() {
        
        // Read-only check; an absent container or unset DLET both give null.
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        if (subOptionsType.getDlet() != null) {
            return DBDConstants.fromValue(subOptionsType.getDlet().toString());
        } else {
            return null;
        }
    }
    /**
     * setBefore sets the BEFORE XML option
     * @param beforeValue setting.
     */
    public void setBefore(DBDConstants beforeValue) {
        
        // BEFORE goes into the same exit-level sub-options, created here if no earlier setter made
        // them.
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            subOptionsType = new SubOptionsType();
            exitRoutine.setExitRoutineSubOptions(subOptionsType);
        }
        
        subOptionsType.setBefore(YesnoType.fromValue(beforeValue.toString()));
        
        return;
    }
    /**
     * getBefore gets the BEFORE XML option setting
     * @return BEFORE setting.
     */
    public DBDConstants getBefore() {
        
        // Like the other exit-level getters, it returns null rather than creating missing
        // sub-options.
        SubOptionsType subOptionsType = exitRoutine.getExitRoutineSubOptions();
        if (subOptionsType == null) {
            return null;
        }
        if (subOptionsType.getBefore() != null) {
            return DBDConstants.fromValue(subOptionsType.getBefore().toString());
        } else {
            return null;
        }
    }

    /**
     * Same lazy creation as the other exit-level setters; a null value throws NullPointerException
     * at toString.
     */
    public void setSspcmd( DBDConstants value ) {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null ) {
            subOptionsType = new SubOptionsType();
            this.exitRoutine.setExitRoutineSubOptions( subOptionsType );
        }
        subOptionsType.setSspcmd( YesnoType.fromValue( value.toString() ) );
    }
    public DBDConstants getSspcmd() {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null )
            return null;
        
        // An unset SSPCMD gives null; a set one is converted by name through
        // DBDConstants.fromValue.
        YesnoType yn = subOptionsType.getSspcmd();
        if( yn == null ) {
            return null;
        } else {
            return DBDConstants.fromValue( yn.toString() );
        }
    }
    /**
     * INPOS is written into the shared exit-level sub-options, which are created if absent.
     */
    public void setInpos( DBDConstants value ) {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null ) {
            subOptionsType = new SubOptionsType();
            this.exitRoutine.setExitRoutineSubOptions( subOptionsType );
        }
        subOptionsType.setInpos( YesnoType.fromValue( value.toString() ) );
    }
    public DBDConstants getInpos() {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null )
            return null;
        
        // Returns null when INPOS is unset, and otherwise its DBDConstants form.
        YesnoType yn = subOptionsType.getInpos();
        if( yn == null ) {
            return null;
        } else {
            return DBDConstants.fromValue( yn.toString() );
        }
    }
    /**
     * FLD follows the same pattern, writing into the shared exit-level sub-options.
     */
    public void setFld( DBDConstants value ) {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null ) {
            subOptionsType = new SubOptionsType();
            this.exitRoutine.setExitRoutineSubOptions( subOptionsType );
        }
        subOptionsType.setFld( YesnoType.fromValue( value.toString() ) );
    }
    public DBDConstants getFld() {
        SubOptionsType subOptionsType = this.exitRoutine.getExitRoutineSubOptions();
        if( subOptionsType == null )
            return null;
        
        // A YesnoType whose string names no DBDConstants constant would make fromValue throw
        // IllegalArgumentException.
        YesnoType yn = subOptionsType.getFld();
        if( yn == null ) {
            return null;
        } else {
            return DBDConstants.fromValue( yn.toString() );
        }
    }

}
