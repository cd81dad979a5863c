/*
 * Holds one GatewayConnection that the UI is creating or editing, and sends it to the server
 * node's ConnectionProfileController. A caller must first call createNewProfile or
 * editExistingProfile, which set the working connection and the editing flag. It then fills fields
 * through the setters, which turn text into ints, booleans and timestamps, and finally calls
 * saveToGwServer, which picks update or create from that flag. The getters read straight from the
 * same working connection, so they show what the setters have written so far.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.sql.Timestamp;
import java.util.logging.Logger;

public class EditConnectionController {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private final static Logger logger = Logger.getLogger(GwNavController.class.getName());
    
    /**
     * Working copy of the profile; it is null until createNewProfile or editExistingProfile runs,
     * and every setter and getter below dereferences it.
     */
    private GatewayConnection gwConn;
    ConnectionProfileController gwServer;
    /**
     * Chosen by the last create/edit call; saveToGwServer uses it to decide between update and
     * create.
     */
    private boolean editingExisting;

    public EditConnectionController(GwServerNode serverNode){
        // The profile controller comes from the server node, so all saves and lookups go to that
        // node's gateway.
        gwServer = serverNode.getConnController();
    }
    public ConnectionProfileController getConnectionProfileController(){return gwServer;}
    
    public void createNewProfile(){
        // A new blank connection replaces any earlier working copy, so unsaved edits to a previous
        // profile are dropped.
        editingExisting = false;
        gwConn = new GatewayConnection();
    }

    public void editExistingProfile(String existingProfileName) throws GatewayResourceException{
        // The flag is set before the lookup; if getProfileByName throws, the flag is already true
        // while gwConn keeps its earlier value.
        editingExisting = true;
        gwConn = gwServer.getProfileByName(existingProfileName);
    }
    
    public boolean editingExisting() {
        return this.editingExisting;
    }
    
    /**
     * Returns whatever the server controller returns for the update or create, which can differ
     * from gwConn; any GatewayResourceException is passed to the caller.
     */
    public GatewayConnection saveToGwServer() throws GatewayResourceException {
        GatewayConnection retVal = null;
        if (editingExisting){
            retVal = gwServer.updateProfile(gwConn);
        } else {                        
            retVal = gwServer.createProfile(gwConn);                        
        }        
        return retVal;
    }

    // All the setters and getters.
    public void setProfileName (String profileName) { this.gwConn.setProfileName(profileName); } 
    public void setHostname (String hostname) { this.gwConn.setHostname(hostname); } 
    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text, for
     * example "80a"; "8080" sets port 8080.
     */
    public void setPort (String port) { this.gwConn.setPort(Integer.valueOf(port)); } 
    public void setConnectionType (String type) { this.gwConn.setConnectionType(type); } 
    public void setIMSPlexName (String imsPlexName) { this.gwConn.setIMSPlexname(imsPlexName); } 
    public void setIMSName (String imsName) { this.gwConn.setIMSname(imsName); } 
    public void setPriority (String priority) { this.gwConn.setPriority(Integer.valueOf(priority)); } 
    public void setUses_SSL (String uses_SSL) {
        // Boolean.valueOf gives true only for "true" in any case; "yes", "1", empty or null all
        // give false.
        this.gwConn.setUses_ssl(Boolean.valueOf(uses_SSL)); } 

    public void setIdleTimeout(String timeout) { 
        // Null or empty text leaves the current idle timeout as it is, unlike setPort, which
        // throws on empty input.
        if ( timeout != null && !timeout.isEmpty()) {
            this.gwConn.setIdleTimeout(Integer.valueOf(timeout)); } } 
   
    public void setMinimalCount(String count) { 
        // No empty check here, so empty or non-numeric text throws NumberFormatException.
        this.gwConn.setMinimalCount(Integer.valueOf(count)); } 
    public void setModifiedBy(String modifiedBy) { this.gwConn.setModifiedBy(modifiedBy); } 
    public void setModifiedTime(String modifyTime) { 
        // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
        // IllegalArgumentException otherwise.
        this.gwConn.setModifiedTime(Timestamp.valueOf(modifyTime)); } 
    public void setComments(String comments) { this.gwConn.setComments(comments); } 

    public void setConnectionTimeout(String timeout) { 
        // Same rule as setIdleTimeout: null or empty input is skipped and the stored value is
        // kept.
        if ( timeout != null && !timeout.isEmpty()) {
            this.gwConn.setConnectionTimeout(Integer.valueOf(timeout)); } } 

    /**
     * Empty or non-numeric text throws NumberFormatException.
     */
    public void setVersion(String version) { this.gwConn.setVersion(Integer.valueOf(version)); } 

    /**
     * The keystore and truststore are passed as raw byte arrays, with their passwords set
     * separately below.
     */
    public void setKeystore(byte[] keystore) { this.gwConn.setKeystore(keystore); } 
    public void setKeystorePw(String pw) { this.gwConn.setKeystore_pass(pw); } 
    public void setTruststore(byte[] truststore) { this.gwConn.setTruststore(truststore); } 
    public void setTruststorePw(String pw) { this.gwConn.setTruststore_pass(pw); } 

    public void setTraceAppend(boolean append) { this.gwConn.setTraceAppend(append); } 
    public void setTraceDirectory(String dir) { this.gwConn.setTraceDirectory(dir); } 
    public void setTraceFile(String file) { this.gwConn.setTraceFile(file); } 
    public void setTraceLevel(int level) { this.gwConn.setTraceLevel(level); } 
    
    /**
     * Returns the working connection itself, so changes made through it show up in the getters and
     * in the next save.
     */
    public GatewayConnection getGwConn(){return this.gwConn;}
    
    public String getProfileName(){return this.gwConn.getProfileName();}
    public String getHostname(){return this.gwConn.getHostname();}
    public int getPort(){return this.gwConn.getPort();}
    public String getIMSPlexname(){return this.gwConn.getIMSPlexname();}
    public String getIMSName(){return this.gwConn.getIMSname();}
    public String getConnectionType(){return this.gwConn.getConnectionType();}
    public int getPriority(){return this.gwConn.getPriority();}
    public boolean getUses_SSL(){return this.gwConn.isUsesSsl();}
    public byte[] getKeystore() {return this.gwConn.getKeystore();}
    public String getKeystorePw() {return this.gwConn.getKeystorePass();}
    public byte[] getTruststore() {return this.gwConn.getTruststore();}
    public String getTruststorePw() {return this.gwConn.getTruststorePass();}
    public int getIdleTimeout() {return this.gwConn.getIdleTimeout();}
    public int getMinimalCount() {return this.gwConn.getMinimalCount(); }
    public String getModifiedBy() { return this.gwConn.getModifiedBy(); } 
    public Timestamp getModifiedTime() { return this.gwConn.getModifiedTime(); } 
    public String getComments() { return this.gwConn.getComments(); } 
    public int getConnectionTimeout() { return this.gwConn.getConnectionTimeout(); }
    public int getVersion() { return this.gwConn.getVersion(); } 
    
    public String getTraceDirectory(){return this.gwConn.getTraceDirectory();}
    public String getTraceFile(){return this.gwConn.getTraceFile();}
    public boolean getTraceAppend() { return this.gwConn.getTraceAppend(); } 
    public int getTraceLevel(){return this.gwConn.getTraceLevel();}

    public String getUsername(){return this.gwConn.getUsername();}

    public String getPassword(){return this.gwConn.getPassword();}
    
    public void setUsername (String username) { this.gwConn.setUsername(username); } 
    public void setPassword (String password) { this.gwConn.setPassword(password); } 
    /**
     * Records whether the password field was changed, separately from the password value itself.
     */
    public void setIsPasswordChanged (boolean isChanged) { this.gwConn.setPasswordChanged(isChanged); } 
    public boolean isPasswordExist() { return this.gwConn.isPasswordExist(); } 

    
}
