/*
 * Holds the name, serialized source text, parsed model, language, file name and segment model of
 * one COBOL or PL/I data structure. The static generate method walks a COBOL or PL/I element with
 * the matching serializer visitor, takes the first structure that the serializer collected, and
 * can make it top-level. makeTopLevel wraps the source text in an enclosing declaration for the
 * container's language and records that fact so the wrapping happens at most once.
 */
package com.ibm.im.ims.cam.walkers.util;

import com.ibm.ccl.pli.PLIElement;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.im.ims.cam.walkers.cobol.COBOLModelSerializer;
import com.ibm.im.ims.cam.walkers.cobol.COBOLModelWalker;
import com.ibm.im.ims.cam.walkers.cobol.COBOLModelWalkerException;
import com.ibm.im.ims.cam.walkers.cobol.ICOBOLModelConstants;
import com.ibm.im.ims.cam.walkers.pli.PLIModelSerializer;
import com.ibm.im.ims.cam.walkers.pli.PLIModelWalker;
import com.ibm.im.ims.cam.walkers.pli.PLIModelWalkerException;
import com.ibm.im.ims.metadata.raa.LanguageType;
import com.ibm.im.ims.workbench.model.SegmentModel;

/**
 *  Holds the serialized source and model of a COBOL or PL/I data structure.
 */
public class DataStructureContainer {
   private String name = null;
   private String source = null;
   /**
    * The parsed language element the source text was produced from; it stays as given when
    * makeTopLevel rewrites the source.
    */
   private TDLangElement model = null;
   private LanguageType language = null;
   /**
    * Starts false and becomes true only through makeTopLevel or setTopLevel; it guards against
    * wrapping the source twice.
    */
   private boolean isTopLevel = false;
   private String fileName = null;
   /**
    * Set only by the full constructor; there is no setter for it.
    */
   private SegmentModel segmentModel;

   public DataStructureContainer() {

   }

   /**
    * The top-level flag is not derived from the arguments and stays false here.
    */
   public DataStructureContainer(String name, String source, TDLangElement model, LanguageType language, String fileName, SegmentModel segmentModel) {
      this.name = name;
      this.source = source;
      this.model = model;
      this.language = language;
      this.setFileName(fileName);
      this.segmentModel = segmentModel;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getSource() {
      return source;
   }

   public void setSource(String source) {
      this.source = source;
   }

   public TDLangElement getModel() {
      return model;
   }

   public void setModel(TDLangElement model) {
      this.model = model;
   }

   public LanguageType getLanguage() {
      return language;
   }

   public void setLanguage(LanguageType language) {
      this.language = language;
   }

   public boolean isTopLevel() {
      return isTopLevel;
   }

   public void setTopLevel(boolean isTopLevel) {
      this.isTopLevel = isTopLevel;
   }

   public String getFileName() {
      return fileName;
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   /**
    *  Wraps the source in a level-01 entry (COBOL) or in a dummy procedure with a level-1 declaration (PL/I),
    *  so that it forms a top-level structure.
    */
   public void makeTopLevel() {
      if (!this.isTopLevel) {
         if (this.language == LanguageType.COBOL) {
            // For name CUST and source "05 A PIC X." this yields "       01 CUST." followed by the
            // end-of-line constant and the original source lines.
            source = "       01 " + name + "." + ICOBOLModelConstants.EOL + source;
            this.isTopLevel = true;
         } else if (this.language == LanguageType.PL_I) {
            // For name REC and source " 2 A CHAR(1)" the result is " dummy: proc;\n DCL 1 REC, 2 A
            // CHAR(1);\n end;\n".
            source = " dummy: proc;\n DCL 1 " + name + "," + source + ";\n end;\n";
            this.isTopLevel = true;
         }
      }
   }

   /**
    * If the element is neither COBOL nor PL/I, the container stays null, and with makeTopLevel
    * true the call at the check below throws NullPointerException.
    */
   public static DataStructureContainer generate(TDLangElement langElement, boolean makeTopLevel) throws COBOLModelWalkerException, PLIModelWalkerException {
      DataStructureContainer dsContainer = null;
      if (langElement instanceof COBOLElement) {
         COBOLElement cobolElement = (COBOLElement) langElement;
         COBOLModelSerializer visitor = new COBOLModelSerializer();

         COBOLModelWalker walker = new COBOLModelWalker();
         walker.accept(visitor, cobolElement);
         // Takes only the first collected structure; get(0) throws IndexOutOfBoundsException when
         // the serializer collected none.
         dsContainer = visitor.getAllStructs().get(0);
      } else if (langElement instanceof PLIElement) {
         PLIElement pliElement = (PLIElement) langElement;
         PLIModelSerializer visitor = new PLIModelSerializer();

         PLIModelWalker walker = new PLIModelWalker();
         walker.accept(visitor, pliElement);
         dsContainer = visitor.getAllStructs().get(0);
      }

      if (makeTopLevel && !dsContainer.isTopLevel()) {
         dsContainer.makeTopLevel();
         dsContainer.setTopLevel(true);
      }

      return dsContainer;
   }

   public SegmentModel getSegmentModel() {
      return segmentModel;
   }

   /**
    * The element's level is converted with Integer.valueOf and compared with 1; any other level,
    * or an element of another type, gives false.
    */
   public static boolean isTopLevel(TDLangElement langElement) {
      boolean retVal = false;

      if (langElement instanceof COBOLElement) {
         COBOLElement cobolElement = (COBOLElement) langElement;
         retVal = (Integer.valueOf(cobolElement.getLevel()) == 1);
      } else if (langElement instanceof PLIElement) {
         PLIElement pliElement = (PLIElement) langElement;
         retVal = (Integer.valueOf(pliElement.getLevel()) == 1);
      }

      return retVal;
   }

}
