package com.ibm.im.ims.workbench.builder;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.ResourceTemplatesModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.TemplateModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.PlatformUI;

/**
*
* {@code IncrementalProjectBuilder} implementation for IMS Explorer project type.  It is called 
* whenever DBD or PSB files are changed in an IMS Explorer project, and does
* various types of validations of them that are related to their use in generating data
* conversion specifications.
*
* <p> The delta information which Eclipse provides the builder is used to avoid
* doing full builds every time.  The build() method obtains the resource delta
* from Eclipse via getDelta(getProject()). From this delta object, the
* builder analyzes which PSBs are affected and does appropriate validation
* on them and on any DBDs that may be involved.  Error markers are set where
* appropriate.
*/
public class WorkbenchBuilder extends IncrementalProjectBuilder {
  
  static public final String COPYRIGHT = 
    "Licensed Material - Property of IBM. 5655-TDA (C) " +  //$NON-NLS-1$
	    "Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +  //$NON-NLS-1$
	        "US Government Users Restricted Rights - Use, duplication or " +  //$NON-NLS-1$
	            "disclosure restricted by GSA ADP Schedule Contract " +  //$NON-NLS-1$
	                "with IBM Corp.";  //$NON-NLS-1$

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private String projectName;           // Name of the project being built.

  private HashMap<String, DbdModel> dbdCache; // cache of previously built DbdModel's.
  private Vector<IFile> dbdFileList;    // list of DBDs which were changed in last build
  private Vector<IFile> psbFileList;    // list of PSBs that were changed by the user and which will be 
                                        // validated in this build
  private HashSet<String> psbNamesToValidate;

  // Following lists of messages are for msg dialogs to be popped up at the end of each build:
  
  private Vector<String> missingConvInfoMsgs;  // Vector of Strings for missing conversion info msg
  private Vector<String> segsWithoutUserFieldsMsgs;  // Vector of Strings for segs without user fields msg
  private Vector<String> badPsbNameMsgs;             // Vector of Strings for 'bad PSB name' msg
  private Vector<String> badPcbNameMsgs;             // Vector of Strings for 'bad PCB name' msg
  private Vector<String> pcbWithoutNameMsgs;         // Vector of Strings for 'PCB without name' msg
  private Vector<String> psbMissingDbdMsgs;          // Vector of Strings for 'PSB missing DBD' msg
  private Vector<String> fieldsDoNotFitMsgs;         // Vector of Strings for 'fields do not fit' msg
  private Vector<String> noPcbsHaveNamesMsgs;        
  private Vector<String> allDbdsAreMissingMsgs;  
  private Vector<String> gsamNoSegm;                 // Vector of Strings for 'gsam with no segment' msg
  public static final String PPEW = "PPEW_";
  public static final String EAWC = "EAWC_";  
  public static final String MISSING_CONV_INFO = "MISSING_CONV_INFO";      // NON-NLS
  public static final String SEGS_WITHOUT_USER_FIELDS = "SEGS_WITHOUT_USER_FIELDS"; // NON-NLS
  public static final String BAD_PSB_NAME = "BAD_PSB_NAME";                // NON-NLS
  public static final String BAD_PCB_NAME = "BAD_PCB_NAME";                // NON-NLS
  public static final String PCB_WITHOUT_NAME = "PCB_WITHOUT_NAME";        // NON-NLS
  public static final String PSB_MISSING_DBD = "PSB_MISSING_DBD";          // NON-NLS
  public static final String FIELDS_DO_NOT_FIT = "FIELDS_DO_NOT_FIT";      // NON-NLS
  public static final String NO_PCBS_HAVE_NAMES = "NO_PCBS_HAVE_NAMES";    // NON-NLS
  public static final String ALL_DBDS_MISSING = "ALL_DBDS_MISSING";        // NON-NLS
  public static final String GSAM_NO_SEGM = "GSAM_NO_SEGM";                // NON-NLS

  private ResourceChangeListener resourceChangeListener = new ResourceChangeListener();

  private static IResourceChangeListener registeredListener;  // the single listener attached to the workspace

  /**
  * Constructor
  */
  public WorkbenchBuilder() {
    // Only one listener stays attached to the workspace; the one from an earlier builder instance
    // is replaced by this instance's listener.
    synchronized (WorkbenchBuilder.class) {
      if (registeredListener != null) {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(registeredListener);
      }
      registeredListener = resourceChangeListener;
      ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener);
    }
  }

  /**
  * Init this object.  Set lists, vectors, cache, etc. back to empty, so they can accumulate
  * additional data each time the build() method is called.
  *
  */
  private void init() {
    // The DBD cache is cleared at the start of every build, so models read during an earlier build
    // are never reused once files have changed.
    getDbdCache().clear();
    psbNamesToValidate = new HashSet<String>();
    missingConvInfoMsgs = new Vector<String>();
    segsWithoutUserFieldsMsgs = new Vector<String>();
    badPsbNameMsgs = new Vector<String>();
    badPcbNameMsgs = new Vector<String>();
    pcbWithoutNameMsgs = new Vector<String>();
    psbMissingDbdMsgs = new Vector<String>();
    fieldsDoNotFitMsgs = new Vector<String>();
    noPcbsHaveNamesMsgs = new Vector<String>();
    allDbdsAreMissingMsgs = new Vector<String>();
    gsamNoSegm = new Vector<String>();
  }
  /**
  * Called by Eclipse to build the project.  The read-only catalog project is skipped.
  * If a resource delta is available, the changed DBD and PSB files are collected,
  * the PSBs related to changed DBDs are added, and all of them are validated.
  * Finally the project preferences are synchronized.
  *  
  * @param kind   the kind of build being requested.
  * @param args   a table of builder- specific arguments keyed by argument name 
  *               (key type: String, value type: String); null if none
  * @param monitor  progress monitor
  * @return always null, no other project deltas are requested.
  */
  @Override
  protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
      throws CoreException {
    
    try{
      // clear out instance variables to prepare for building.
      init();

      IProject project = getProject();
      
      projectName = project.getName();
      
      if (!projectName.equals("IMS_Explorer_Catalog_ReadOnly")){
        // Get the delta, and then collect the DBD and PSB files that are affected.
        IResourceDelta delta = getDelta(project);
        // With no delta nothing is validated, so a full build reaches only the preference sync
        // below.
        if (delta != null)
        {
          dbdFileList = new Vector<IFile>();
          psbFileList  = new Vector<IFile>();
          
          // Collecting the changed files fills dbdFileList, psbFileList and psbNamesToValidate,
          // and the steps below depend on all three.
          populateDBDandPSBFileLists(delta.getAffectedChildren(IResourceDelta.ADDED | IResourceDelta.CHANGED));
          
          if(dbdFileList.size() > 0){
              Vector<String> newChangedDbds = new Vector<String>();
              
              for (int i = 0; i < dbdFileList.size(); i++)
              {
                IFile currDbdFile = dbdFileList.get(i);
                String currDbdFileName = currDbdFile.getName();
                String currDbdName = currDbdFileName.substring(0, currDbdFileName.length() - 4);  // remove .dbd from file name.
                newChangedDbds.add(currDbdName);
              }
              
              // Every PSB in the project that refers to one of the changed DBDs is validated
              // again, even when the PSB file itself did not change, because its DBD references
              // may now resolve differently.
              List<String> allAffectedPsbs = ProjectTreeFileHelper.findRelatedPSBNames(projectName, newChangedDbds, monitor
                  , ProjectTreeFileHelper.getPSBNamesInProject(projectName));
              
              for (int i = 0; i < allAffectedPsbs.size(); i++)
              {
                String currPsbName = allAffectedPsbs.get(i);
                // psbNamesToValidate is a set, so a PSB named both by a direct change and by a DBD
                // change is validated only once.
                if (!psbNamesToValidate.contains(currPsbName)){
                  psbNamesToValidate.add(currPsbName);
                }
                
              }
          }
          if (logger.isLoggable(Level.FINEST)) {
            traceLeafResources();
          }        
          // now validate and set markers as appropriate.
          if (dbdFileList.size() > 0 || psbFileList.size() > 0) {
            build(monitor);  // call master build() method which actually does the building. 
          }
        }
      }
      IScopeContext projectScope = new ProjectScope(project);
      IEclipsePreferences preferences = projectScope.getNode("com.ibm.im.ims.workbench");
      // Project preferences under this plug-in's node are flushed after every build, including the
      // catalog project and builds with no delta.
      if (preferences != null)preferences.sync();
    }
    catch(Throwable e){
      logger.throwing(this.getClass().getName(), "build(int kind, Map args, IProgressMonitor monitor)", e);
      logger.error(e);
    }
    return null;
  }

  private void build(IProgressMonitor monitor) throws CoreException, ModelException, JAXBException
  {

    // Do DBDs first, so we get the most recent DBDs into cache before validating the PSBs.
    for (int i = 0; i < dbdFileList.size(); i++)
    {
      IFile currFile = dbdFileList.get(i);
      String fileName = currFile.getName();
      // The DBD name is the file name minus its last four characters, for example "CUST.dbd" gives
      // "CUST"; if the metadata file does not exist, getDbdModel returns null and the DBD is skipped.
      DbdModel dbdModel = getDbdModel(fileName.substring(0, fileName.length() - 4));  // remove .dbd from file name.
      if (dbdModel != null) {
        validateDbd(currFile, dbdModel);
      }
      
    }
    
    // Now do PSBs
    Iterator<String> psbIter = psbNamesToValidate.iterator();
    
    while (psbIter.hasNext()){
      String currPsbName = psbIter.next();
      // getPsbFile prefers a file from this delta and otherwise falls back to the project metadata
      // file, so PSBs that are affected only through a DBD still get their markers.
      IFile currFile = getPsbFile(currPsbName);
      PsbModel psbModel = getPsbModel(currPsbName);
      if (psbModel != null) {
        validatePsb(currFile, psbModel);
      }
      
    }
    
    // Dialogs are shown only after all DBDs and PSBs are validated, so each message type appears
    // at most once per build and lists every affected name.
    popupMsgDialogs();
    
  }
  
  private void validatePsb(IFile currFile, PsbModel psbModel) throws CoreException, JAXBException, ModelException
  {
    // clear problem markers on this PSB file
    currFile.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
    
    ResourceTemplatesModel resourceTemplateModel = ProjectTreeFileHelper.unmarshallTemplate(projectName);
    
    ArrayList<TemplateModel> templates = resourceTemplateModel.getTemplateModels(); 
    
    // Now do validations.
    // first psb name.
    String psbName = psbModel.getPsbName();
    if (!isValidIdentifier(psbName, templates))
    {
      String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ psbName;
      String errMsg = createErrMsg(BAD_PSB_NAME, dynamicPart);
      Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
      badPsbNameMsgs.add(psbName);
    }
    
    Vector<String> badPcbNames = new Vector<String>();
    List<PcbDBModel> dbPcbList= psbModel.getDBPcbList(); 
    
    boolean allPcbNamesMissing = true;
    boolean atLeastOnePcbNameMissing = false;
    // A PSB with no DB PCBs, or a null list, gets only the PSB name check; no PCB or DBD warnings
    // are produced for it.
    if(dbPcbList != null && !dbPcbList.isEmpty()){
      // now validate PCBs
      for(int x = 0; x < dbPcbList.size(); x++)
      {
        String pcbNameOrLabel = dbPcbList.get(x).getPcbName();
        // An empty or missing PCB name falls back to the PCB's label; only when both are empty is
        // the PCB counted as unnamed.
        if (pcbNameOrLabel == null || pcbNameOrLabel.isEmpty())
        {
          pcbNameOrLabel = dbPcbList.get(x).getLabel();
        }
        if (pcbNameOrLabel != null && !pcbNameOrLabel.isEmpty())
        {
          allPcbNamesMissing = false;  // we have at least 1 PCB with a name or label.  Therefore not all missing.
          if (!isValidIdentifier(pcbNameOrLabel, templates))
          {
            badPcbNames.add(pcbNameOrLabel);
          }
        }
        else
        {
          atLeastOnePcbNameMissing = true;
        }
      }
      String pcbListStr = "PSB " + psbName + " - PCBs" + WorkbenchPlugin.colon.getString("COLON") + " ";  
      if (badPcbNames.size() > 0)
      {
        // Add a marker to the PSB for the invalid PCB names.
        for (int i = 0; i < badPcbNames.size(); i++)
        {
          String currPcbName = badPcbNames.get(i);
          pcbListStr = pcbListStr +  currPcbName + ", ";  
          
        }  
        // remove trailing comma and blank from string
        pcbListStr = pcbListStr.substring(0,pcbListStr.length()-2);
        
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ pcbListStr;
        String errMsg = createErrMsg(BAD_PCB_NAME, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
        badPcbNameMsgs.add(pcbListStr);
      }
      // Having no named PCB at all is an error and hides the weaker warning about one unnamed PCB,
      // so the two are never reported together.
      if (allPcbNamesMissing)
      {
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ psbName;
        String errMsg = createErrMsg(NO_PCBS_HAVE_NAMES, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_ERROR);
        noPcbsHaveNamesMsgs.add(psbName);
      }
      else
      {
        if (atLeastOnePcbNameMissing)
        {
          String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ psbName;
          String errMsg= createErrMsg(PCB_WITHOUT_NAME, dynamicPart);
          Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
          pcbWithoutNameMsgs.add(psbName);
        }
      }

     
      // next kind of PSB error--missing DBD name used by PCB
      pcbListStr = "PSB " + psbName + " - PCB -> DBD" + WorkbenchPlugin.colon.getString("COLON") + " ";  
      boolean allDbdsMissing = true;
      boolean atLeastOneDbdMissing = false;
      for (int i = 0; i < dbPcbList.size(); i++)
      {
        PcbDBModel currPcb = dbPcbList.get(i);
        String currDbdName = currPcb.getDbdName();
        DbdModel currDbd = getDbdModel(currDbdName);  // getDbdModel uses cache, so should not be a big perf problem.
        if (currDbd == null)
        {
          atLeastOneDbdMissing = true;
          String pcbNameOrLabel = dbPcbList.get(i).getPcbName();
          if (pcbNameOrLabel == null || pcbNameOrLabel.isEmpty())
          {
            pcbNameOrLabel = dbPcbList.get(i).getLabel();
          }
          if (pcbNameOrLabel == null || pcbNameOrLabel.isEmpty())
          {
            // The numbering starts at one, so the third PCB in the list with no name or label
            // shows as "dbpcb#3".
            pcbNameOrLabel = "dbpcb#"+ (i + 1);  // plus one so that the PCB numbering shown starts at one
          }
          pcbListStr = pcbListStr +  pcbNameOrLabel + " -> " + currDbdName + ", ";

        }
        else
        {
          allDbdsMissing = false;  // we have at least 1 DBD in our list that exists in the resource.  Therefore not all missing.
        }
      }
      // When every DBD is missing, only the error is reported and the list of PCB-to-DBD pairs
      // built above is thrown away.
      if (allDbdsMissing)
      {
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ psbName;
        String errMsg = createErrMsg(ALL_DBDS_MISSING, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_ERROR);
        allDbdsAreMissingMsgs.add(psbName);
      }
      else if (atLeastOneDbdMissing){
        // remove trailing comma and blank from string
        pcbListStr = pcbListStr.substring(0,pcbListStr.length()-2);

        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ pcbListStr;
        String errMsg = createErrMsg(PSB_MISSING_DBD, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
        psbMissingDbdMsgs.add(pcbListStr);
      }
    }
  }
  
  private boolean isValidIdentifier(String identifier, ArrayList<TemplateModel> templates) throws JAXBException{
    boolean retVal = true;
    String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
    String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
    // A name is checked against the Java identifier rules for the workspace's current source and
    // compliance levels.
    IStatus okStatus = JavaConventions.validateIdentifier(identifier, sourceLevel, complianceLevel);
    if (!okStatus.isOK())
    {
      // perhaps the template options the user has already used for other names may fix this name too.
      retVal = false;
      boolean templateFixesId = false;
      if(templates.size() > 0){
        for  (int i = 0; i < templates.size(); i++)
        {
          TemplateModel currTemplate = templates.get(i);
          String varStr = currTemplate.getVarString();
          ArrayList<String> repStrs = currTemplate.getRepStrings();
      
          if (identifier.contains(varStr))
          {
            if (repStrs.size() > 0)
            {
              // varStr and the replacement are quoted, so they are matched and inserted as literal text.
              String newPsbName = identifier.replaceFirst(Pattern.quote(varStr), Matcher.quoteReplacement(repStrs.get(0)));
              okStatus = JavaConventions.validateIdentifier(newPsbName, sourceLevel, complianceLevel);
              if (okStatus.isOK())
              {
                templateFixesId = true;
                break;
              }
            }
          }
        }
      }
      // if a template used for other names will fix this one, then it is legal too.
      if (templateFixesId)
      {
        retVal = true;
      }
    }
    return retVal;
  }

  private IFile getPsbFile(String psbName) throws CoreException
  {
    IFile retVal = null;
    if (psbFileList.size() > 0)
    {
      // first try to see if this is on the list of updated files.
      for (int i = 0 ; i < psbFileList.size(); i++)
      {
        IFile currFile = psbFileList.get(i);
        String currFileName = currFile.getName();
        // The last four characters (".psb") are cut off so the file name can be compared with the
        // bare PSB name.
        currFileName = currFileName.substring(0, currFileName.length() - 4); // cuts off ".psb"
        if (psbName.equals(currFileName))
        {
          retVal = currFile;
          break;
        }
      }
    }
    if (retVal == null){
      retVal = ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
    }
    
    return retVal;
  }

  private void popupMsgDialogs(){
    IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
    
    PopupMessageTester msgTester = PopupMessageTester.getSingletonInstance();
    
    // Each dialog shows only if its list has entries, the user has not turned it off in the
    // preferences under the same key, and the shared tester reports it has not been shown yet; the
    // tester call also marks it as shown.
    if (fieldsDoNotFitMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.FIELDS_DO_NOT_FIT) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.FIELDS_DO_NOT_FIT, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < fieldsDoNotFitMsgs.size(); i++)
      {
        msgStr = msgStr + fieldsDoNotFitMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.FIELDS_DO_NOT_FIT, msgStr);
      
      // Builds do not run on the UI thread, so the dialog is handed to the display with asyncExec
      // and opens later without blocking the build.
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    if (noPcbsHaveNamesMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.NO_PCBS_HAVE_NAMES) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.NO_PCBS_HAVE_NAMES, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < noPcbsHaveNamesMsgs.size(); i++)
      {
        msgStr = msgStr + noPcbsHaveNamesMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.NO_PCBS_HAVE_NAMES, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    
    // The PSB, PCB and DBD name dialogs appear only when the explorer_enable_ims_jdbc preference
    // is on; their markers are added whether or not it is on.
    if (allDbdsAreMissingMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.ALL_DBDS_MISSING) && store.getBoolean("explorer_enable_ims_jdbc") && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.ALL_DBDS_MISSING, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < allDbdsAreMissingMsgs.size(); i++)
      {
        msgStr = msgStr + allDbdsAreMissingMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.ALL_DBDS_MISSING, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    
    if (missingConvInfoMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.MISSING_CONV_INFO) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.MISSING_CONV_INFO, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < missingConvInfoMsgs.size(); i++)
      {
        msgStr = msgStr + missingConvInfoMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.MISSING_CONV_INFO, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    if (segsWithoutUserFieldsMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.SEGS_WITHOUT_USER_FIELDS) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.SEGS_WITHOUT_USER_FIELDS, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < segsWithoutUserFieldsMsgs.size(); i++)
      {
        msgStr = msgStr + segsWithoutUserFieldsMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.SEGS_WITHOUT_USER_FIELDS, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    if (badPsbNameMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.BAD_PSB_NAME) && store.getBoolean("explorer_enable_ims_jdbc") && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.BAD_PSB_NAME, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < badPsbNameMsgs.size(); i++)
      {
        msgStr = msgStr + badPsbNameMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.BAD_PSB_NAME, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    
    if (badPcbNameMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.BAD_PCB_NAME) && store.getBoolean("explorer_enable_ims_jdbc") && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.BAD_PCB_NAME, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < badPcbNameMsgs.size(); i++)
      {
        msgStr = msgStr + badPcbNameMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.BAD_PCB_NAME, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    
    if (pcbWithoutNameMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.PCB_WITHOUT_NAME) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.PCB_WITHOUT_NAME, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < pcbWithoutNameMsgs.size(); i++)
      {
        msgStr = msgStr + pcbWithoutNameMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.PCB_WITHOUT_NAME, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    
    if (psbMissingDbdMsgs.size() > 0 && !store.getBoolean(WorkbenchBuilder.PSB_MISSING_DBD) && store.getBoolean("explorer_enable_ims_jdbc") && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.PSB_MISSING_DBD, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < psbMissingDbdMsgs.size(); i++)
      {
        msgStr = msgStr + psbMissingDbdMsgs.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.PSB_MISSING_DBD, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }

    if (gsamNoSegm.size() > 0 && !store.getBoolean(WorkbenchBuilder.GSAM_NO_SEGM) && !msgTester.testAndSetMessageDisplayed(WorkbenchBuilder.GSAM_NO_SEGM, true)){
      String msgStr = ""; //$NON-NLS-1$
      for (int i = 0; i < gsamNoSegm.size(); i++)
      {
        msgStr = msgStr + gsamNoSegm.get(i) + "\n"; //$NON-NLS-1$
      }

      MessageDialogRunner mdr = new MessageDialogRunner(WorkbenchBuilder.GSAM_NO_SEGM, msgStr);
      
      PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
    }
  }
  
  private void validateDbd(IFile currFile, DbdModel dbdModel) throws CoreException, ModelException
  {
    // clear problem markers on this DBD file
    currFile.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
    SegmentModel rootSeg = dbdModel.getRootSegment();

    // Now do validations.
    // convert info 
    Vector<FieldModel> fieldsDoNotFit = new Vector<FieldModel>();
    Vector<FieldModel> fieldsMissingConvInfo = new Vector<FieldModel>();
    Vector<SegmentModel> segsWithoutUserFields = new Vector<SegmentModel>();
    if (rootSeg != null)
    {
      recursiveValidateSegment(currFile, rootSeg, fieldsMissingConvInfo, segsWithoutUserFields, fieldsDoNotFit);
    }
    else
    {
      // A GSAM DBD without any segments gets an informational marker.
      if (dbdModel.getAccessType() == DBDConstants.GSAM)
      {
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ dbdModel.getDBDName();
        String errMsg = createErrMsg(GSAM_NO_SEGM, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_INFO);
        gsamNoSegm.add(dbdModel.getDBDName());
      }
    }
    reportFieldsDoNotFit(fieldsDoNotFit, currFile, dbdModel);
    reportMissingConvInfo(fieldsMissingConvInfo, currFile, dbdModel);
    reportSegsWithoutUserFields(segsWithoutUserFields, currFile, dbdModel);
  }

  private void reportSegsWithoutUserFields(Vector<SegmentModel> segsWithoutUserFields, IFile currFile, DbdModel dbdModel) throws CoreException{
    if (segsWithoutUserFields.size() > 0)
    {
      String segListStr = 
        "DBD " + dbdModel.getDBDName() + " - Segments"+ WorkbenchPlugin.colon.getString("COLON") + " ";
      for (int i = 0; i < segsWithoutUserFields.size(); i++)
      {
        String currSeg = segsWithoutUserFields.get(i).getName();
        segListStr = segListStr + currSeg + ", ";
      }
      // The trim removes the trailing ", "; this is only reached when at least one segment name
      // was appended.
      segListStr = segListStr.substring(0,segListStr.length()-2);
      String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+ segListStr;
      String errMsg = createErrMsg(SEGS_WITHOUT_USER_FIELDS, dynamicPart);
      Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
      segsWithoutUserFieldsMsgs.add(segListStr);
    }
  }
  
  private void reportMissingConvInfo(Vector<FieldModel> fieldsMissingConvInfo, IFile currFile, DbdModel dbdModel) throws CoreException
  {
    if (fieldsMissingConvInfo.size() > 0)
    {
      String dbdStr = "DBD " + dbdModel.getDBDName();
      // Fields are grouped into one message for each run of fields from the same segment; this
      // works because recursiveValidateSegment adds them segment by segment in tree order.
      SegmentModel currSegment = fieldsMissingConvInfo.get(0).getSegmentModel();
      String fieldListStr = dbdStr + " - Segment " + currSegment.getName() + " - FIELDs"+ WorkbenchPlugin.colon.getString("COLON") + " ";
      int indexOfLastReportedProblem = -1;
      for (int i = 0; i < fieldsMissingConvInfo.size(); i++)
      {
        FieldModel currField = fieldsMissingConvInfo.get(i);
        SegmentModel nextSegment = currField.getSegmentModel();
        // Segments are compared by reference, so a change of object starts a new message even if
        // two segments share a name.
        if (currSegment != nextSegment)
        {
          // create marker for prev set of fields
          fieldListStr = fieldListStr.substring(0,fieldListStr.length()-2); 
          String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+  fieldListStr;
          String errMsg = createErrMsg(MISSING_CONV_INFO, dynamicPart);
          // Records the last field already covered by a message, so the check after the loop knows
          // whether a group is still waiting to be reported.
          indexOfLastReportedProblem = i - 1;
          Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
          missingConvInfoMsgs.add(fieldListStr);

          currSegment = nextSegment;
          fieldListStr = dbdStr + " - Segment " + currSegment.getName() + " - FIELDs" 
            + WorkbenchPlugin.colon.getString("COLON") + " "+ currField.getName() + ", ";
        }
        else
        {
          fieldListStr = fieldListStr + currField.getName() + ", ";
        }
      }
      // finish the messages which have not yet been presented, for all fields with segments from here to end of field list.
      if (indexOfLastReportedProblem < (fieldsMissingConvInfo.size() - 1)){
        fieldListStr = fieldListStr.substring(0,fieldListStr.length()-2); // remove trailing comma and blank from string
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+  fieldListStr;
        String errMsg = createErrMsg(MISSING_CONV_INFO, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_WARNING);
        missingConvInfoMsgs.add(fieldListStr);
      }
    }
  }
  
  private void reportFieldsDoNotFit(Vector<FieldModel> fieldsDoNotFit, IFile currFile, DbdModel dbdModel) throws CoreException
  {
    if (fieldsDoNotFit.size() > 0)
    {
      String dbdStr = "DBD " + dbdModel.getDBDName();
      SegmentModel currSegment = fieldsDoNotFit.get(0).getSegmentModel();
      String fieldListStr = dbdStr + " - Segment " + currSegment.getName() + " - FIELDs"+ WorkbenchPlugin.colon.getString("COLON") + " ";
      int indexOfLastReportedProblem = -1;
      for (int i = 0; i < fieldsDoNotFit.size(); i++)
      {
        FieldModel currField = fieldsDoNotFit.get(i);
        SegmentModel nextSegment = currField.getSegmentModel();
        // Same grouping by segment as in reportMissingConvInfo, but these markers are errors
        // rather than warnings.
        if (currSegment != nextSegment)
        {
          // create marker for prev set of fields
          fieldListStr = fieldListStr.substring(0,fieldListStr.length()-2); 
          String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+  fieldListStr;
          String errMsg = createErrMsg(FIELDS_DO_NOT_FIT, dynamicPart);
          indexOfLastReportedProblem = i - 1;
          Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_ERROR);
          fieldsDoNotFitMsgs.add(fieldListStr);

          currSegment = nextSegment;
          fieldListStr = dbdStr + " - Segment " + currSegment.getName() + " - FIELDs" 
            + WorkbenchPlugin.colon.getString("COLON") + " "+ currField.getName() + ", ";
        }
        else
        {
          fieldListStr = fieldListStr + currField.getName() + ", ";
        }
      }
      // finish the messages which have not yet been presented, for all fields with segments
      // from here to end of field list.
      if (indexOfLastReportedProblem < (fieldsDoNotFit.size() - 1)){
        fieldListStr = fieldListStr.substring(0,fieldListStr.length()-2); // remove trailing comma and blank from string
        String dynamicPart = WorkbenchPlugin.colon.getString("COLON") + " "+  fieldListStr;
        String errMsg = createErrMsg(FIELDS_DO_NOT_FIT, dynamicPart);
        Utility.reportProblem(currFile, errMsg, IMarker.SEVERITY_ERROR);
        fieldsDoNotFitMsgs.add(fieldListStr);
      }
    }
  }

  private String createErrMsg(String type, String dynamicPart){
    String retVal = null;
    // The message joins a label looked up by "EAWC_" plus the type, " - ", an error text looked up
    // by "PPEW_" plus the type, and the caller's dynamic part.
    retVal = WorkbenchModelBundle.getNoXlatLabel().getString(EAWC + type)
    + " - " + WorkbenchModelBundle.getError().getString(PPEW + type) 
    + dynamicPart;
    return retVal;
  }
  
  /**
  * This private method performs a recursive call to validate a segment.
  * It calls itself for all children of this segment.  Other
  * methods which report when problems exist with the entire DBD are then called
  * afterwards.
  * 
  * @param currFile - file being validated (needed so marker can be attached
  *                   to it if needed
  * @param segment - current segment being validated when this method is called.
  *                  If this method is called recursively from itself, then
  *                  this is a child segment of the segment that was passed into
  *                  the original call.
  * @param fieldsMissingConvInfo - vector of fields having problems.  Will be 
  *                               populated by this method
  * @param segsWithoutUserFields - vector that will be populated by this method
  * @param fieldsDoNotFit - Fields that have start-byte/length out of bounds.
  * @throws ModelException  if problem getting field lists or child segments
  */
  private void recursiveValidateSegment(IFile currFile, SegmentModel segment,
      Vector<FieldModel> fieldsMissingConvInfo,
      Vector<SegmentModel> segsWithoutUserFields,
      Vector<FieldModel> fieldsDoNotFit) throws ModelException
  {
    // Fields are checked in the order getFieldList returns them, and that order sets the order of
    // names in each message.
    Vector<FieldModel> fieldList = segment.getFieldList(false, false);
    boolean userDefinedFieldExists = false;
    for (int i = 0; i < fieldList.size(); i++)
    {
      FieldModel currField = fieldList.get(i);
      // A segment whose fields are all IMS fields, or that has no fields, is reported as having no
      // user fields.
      if (!currField.isIMSField())
      {
        userDefinedFieldExists = true;
      }
      //
      // Check to see that field fits inside segment
      if (!segment.isVirtualLogicalChild())  // virtual logical children are not checked.
      {
        if (!Utility.isFieldFit(segment, currField))
        {
          fieldsDoNotFit.add(currField);
        }
      }
      DBDConstants appDataType = currField.getAppDatatype();
      if (appDataType == DBDConstants.DATE || appDataType == DBDConstants.TIME || appDataType == DBDConstants.TIMESTAMP)
      {
        String datePattern = currField.getPattern();
        if (datePattern == null || datePattern.isEmpty())
        {
          String userConverter = currField.getUserTypeConverter();
          if (userConverter == null || userConverter.isEmpty())
          {
            // neither a pattern nor a user converter is present
            fieldsMissingConvInfo.add(currField);
          }
        }
      }
      else if (appDataType == DBDConstants.DECIMAL)
      {
        DBDConstants physDataType = currField.getPhysicalDataType();
        
        // Decimal fields stored as packed, zoned or binary need a decimal pattern;
        // decimal fields with no physical type need a user type converter.
        if (physDataType == null || physDataType == DBDConstants.PACKEDDECIMAL || physDataType == DBDConstants.ZONEDDECIMAL || physDataType == DBDConstants.BINARY)
        {
          if (physDataType != null)
          {
            String decimalPattern = currField.getDecimalPattern();
            if (decimalPattern == null || decimalPattern.isEmpty())
            {
              fieldsMissingConvInfo.add(currField);
            }
          }
          else
          {
            String userConverter = currField.getUserTypeConverter();
            if (userConverter == null || userConverter.isEmpty())
            {
              fieldsMissingConvInfo.add(currField);
            }
          }
        }
      }
      else if (appDataType == DBDConstants.BINARY && currField.getImsDatatype() == DBDConstants.P)
      {
        // binary application type on an IMS P field is always reported as missing conversion info.
        fieldsMissingConvInfo.add(currField);
      }
    }
    if (!userDefinedFieldExists)
    {
      segsWithoutUserFields.add(segment);
    }
    
    List<SegmentModel> childSegments = segment.getChildSegments();
    // recursively call this for each child segment.
    for (int childIndex = 0; childIndex < childSegments.size(); childIndex++)
    {
      SegmentModel currChildSegment = childSegments.get(childIndex);
      // Recursion goes depth first, so all of a segment's fields are added before any of its
      // children's fields.
      recursiveValidateSegment(currFile, currChildSegment, fieldsMissingConvInfo, segsWithoutUserFields, fieldsDoNotFit);
    }
  }
  
  private DbdModel getDbdModel(String dbdName) throws CoreException, ModelException
  {
    DbdModel retVal = null;
    retVal = getDbdCache().get(dbdName);
    if (retVal == null){
      IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
      // A DBD whose metadata file does not exist gives null and is not cached, so later lookups in
      // the same build try the file again.
      if (dbdFile.exists())
      {
        retVal = new DbdModel(dbdFile.getContents());
        getDbdCache().put(dbdName, retVal);
      }
    }
    return retVal;
  }
  
  private PsbModel getPsbModel(String psbName) throws CoreException, ModelException
  {
    // PSB models are not cached; each call reads the metadata file again. A PSB whose metadata
    // file does not exist gives null and is skipped, as a DBD is.
    IFile psbFile = ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
    return psbFile.exists() ? new PsbModel(psbFile.getContents()) : null;
  }
  /**
   * The cache is created lazily so that init can clear it on the first build before any field has
   * been assigned.
   */
  private HashMap<String, DbdModel> getDbdCache()
  {
    if (dbdCache == null)
    {
      dbdCache = new HashMap<String, DbdModel>();
    }
    return dbdCache;
  }

  private void populateDBDandPSBFileLists(IResourceDelta[] children) throws FileNotFoundException, CoreException, ModelException 
  {
    for (int i = 0; i < children.length; i++)
    {
      IPath path = children[i].getProjectRelativePath();
      String lastSegment = path.lastSegment();
      if (lastSegment.equals("WFM"))
      {
        // Only the WFM entry is skipped; siblings after it in the same delta level are still processed.
        continue;  // do not descend into the WFM directory.
      }
      // Only ADDED and CHANGED children are followed, so deleted DBD or PSB files never reach the
      // file lists.
      IResourceDelta[] childrenOfThisChild = children[i].getAffectedChildren(IResourceDelta.ADDED | IResourceDelta.CHANGED);
      if (childrenOfThisChild.length > 0)
      {
        populateDBDandPSBFileLists(childrenOfThisChild);
      }
      else
      {
        // if we get to here, its because we are at a leaf (file) level in the directory change tree.
        if (childrenOfThisChild.length == 0)
        {
          // if we are at leaf level, then we need to add this file to our list of changed entities.
          IResource currRsrc = children[i].getResource();

          // We are only interested in changes to non-derived dbd (.dbd) and psb (.psb) files.
          if (currRsrc instanceof IFile && !currRsrc.isDerived())
          {
            String ext = currRsrc.getFileExtension();
            if (ext != null)
            {
              if (ext.equals("dbd")){
                dbdFileList.add((IFile) currRsrc);
              }
              else if (ext.equals("psb"))
              {
                IFile currPsbFile = (IFile) currRsrc;
                // The PSB is recorded both as a file, so getPsbFile can reuse it, and by name, so
                // that it is validated; the name is the file name minus its last four characters,
                // for example "ABC.psb" gives "ABC".
                psbFileList.add(currPsbFile);
                
                String currPsbFileName = currPsbFile.getName();
                psbNamesToValidate.add(currPsbFileName.substring(0, currPsbFileName.length() - 4));
              }
            } 
          }
        }
      }
    }
  }
  
  private void traceLeafResources(){
    logger.finest("IMS Explorer builder called with " +   //$NON-NLS-1$
                    dbdFileList.size() + " DBDs and " + psbFileList.size() + " PSBs.");  //$NON-NLS-1$ //$NON-NLS-2$
    for (int i = 0; i < dbdFileList.size(); i++)
    {
      IResource currRsrc = dbdFileList.get(i);
      logger.finest(currRsrc.toString());
    }
    for (int i = 0; i < psbFileList.size(); i++)
    {
      IResource currRsrc = psbFileList.get(i);
      logger.finest(currRsrc.toString());
    }
  }
  
  private class ResourceChangeListener implements IResourceChangeListener, IResourceDeltaVisitor {
    public void resourceChanged(IResourceChangeEvent event) {
      IResourceDelta delta = event.getDelta();
      try {
        if (delta != null)
          delta.accept(this);
      } catch (CoreException e) {
        logger.error(e);
      }
    }

    @Override
    public boolean visit(IResourceDelta delta) {
      if ((delta != null) && (delta.getResource() instanceof IProject)) {
        IProject project = (IProject) delta.getResource();
        // A closed project has no children to inspect, so the visit keeps descending without
        // touching its UUID.
        if (!project.isOpen())
          return true;

        int deltaKind = delta.getKind();
        // decide whether the UUID of this project has to be cleared
        if (deltaKind != IResourceDelta.REMOVED && 
            !((deltaKind == IResourceDelta.ADDED) && (delta.getMovedFromPath() != null)) &&
            !((deltaKind == IResourceDelta.CHANGED) && (delta.getMovedToPath() == null))) {
          try {
            ProjectTreeFileHelper.clearUUIDForProject(project, "com.ibm.im.ims.workbench");
          } catch (Exception e) {
            logger.error(e);
          }
        }

        // Returning false stops the visitor at project level, so the files inside a project are
        // never visited by this listener.
        return false;
      }  
      return true;
    }
    
  }
}
