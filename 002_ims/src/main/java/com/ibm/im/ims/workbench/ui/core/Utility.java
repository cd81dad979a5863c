/*
 * Gathers static helpers for the workbench editors: string trimming and splitting, alias
 * uniqueness checks over the database, segment and field models, a field-bounds check against a
 * segment length, a two-way mapping between data type names and integer codes, and plugin image
 * loading. getImage builds on getImageDescriptor: descriptors are cached in one map and created
 * images in a JFace registry, so each file name is looked up once and its image created once. The
 * registry is built when the class loads, so loading the class needs the default display.
 */
package com.ibm.im.ims.workbench.ui.core;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * This class is used to provide a central location for commonly used
 * methods.
 */
public class Utility {
	
	/**
	 * The COPYRIGHT property indicates the copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
      "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users " + //$NON-NLS-1$
      "Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
      "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static String preparePSBds(String file) {
		// When no separator is present, lastIndexOf gives -1 and the substring starts at 0, so the
		// whole string comes back unchanged.
		int index =  file.lastIndexOf(File.separator);
		return (file.substring(index + 1));
	}

	/**
	 * Only text that ends with a '#' becomes an element, and text after the last '#' is not added.
	 * For example, "A#B#C" gives [A, B], "A#B#" gives [A, B], and "##" gives two empty strings.
	 */
	public static Vector makeVectorFromString(String source) {
		String token = "#";   //$NON-NLS-1$
		int lastIndex = 0;
  	Vector result = new Vector();
  	if(source.length() > 0) {
	  	while (source.indexOf(token, lastIndex) != -1)
	  	{
	    	result.add(source.substring(lastIndex, source.indexOf(token, lastIndex)));
	    	// Steps one past the separator just found so the next search starts after it.
	    	lastIndex = source.indexOf(token, lastIndex) + 1;
	  	}
	  	return result;
  	}else
  		return result;
	}

  /**
   * Cuts at the first dot, not the last, so "a.b.c" becomes "a"; a name without a dot is returned
   * as is.
   */
  public static String removeFileExt(String name){
  	int marker;
  	if ((marker = name.indexOf(".")) > -1){   //$NON-NLS-1$
  		return name.substring(0, marker);
  	}else{
  		return name;
  	}
  }
  
  public static boolean isDuplicatePcbAlias(DbGEFModel dliDatabaseModel, String newAlias) {
    // Keeping the current alias is never a duplicate; only a changed alias is checked against the
    // database model.
    if (!dliDatabaseModel.getPcbAlias().equals(newAlias)){
      return dliDatabaseModel.isDuplicateAlias(newAlias);
    }
    return false;
  }
  
  public static boolean isDuplicateSegmentAlias(SegmentGEFModel dliSegmentModel, String newAlias) {
    if (!dliSegmentModel.getSegmentAlias().equals(newAlias)){
      // The list excludes the segment being edited, so its own alias cannot match itself.
      Vector segmentList = dliSegmentModel.getDbGEFModel().getNonSelectedSegments(dliSegmentModel.getSegmentAlias());   
      for (int i=0; i< segmentList.size(); i++) {
        SegmentGEFModel dliSegmentModel1 = (SegmentGEFModel) segmentList.get(i);
        if (dliSegmentModel1.getSegmentAlias().equals(newAlias)){
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  public static boolean isDuplicateFieldAlias(FieldGEFModel dliFieldModel, String newAlias) {
    if (!dliFieldModel.getAlias().equals(newAlias)){
      Vector fieldList = dliFieldModel.getSegmentGEFModel().getNonSelectedFields(dliFieldModel.getAlias());   
      for (int i=0; i< fieldList.size(); i++) {
        FieldGEFModel dliFieldModel1 = (FieldGEFModel) fieldList.get(i);
        // A new alias clashes with another field's alias or with its IMS name.
        if (dliFieldModel1.getAlias().equals(newAlias) || dliFieldModel1.getIMSName().equals(newAlias)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  /**
   * Checks every field of the segment, with no field excluded, so it suits a field that is not yet
   * in the list.
   */
  public static boolean isDuplicateFieldAlias(SegmentGEFModel dliSegmentModel, String newAlias) {
    Vector fieldList = dliSegmentModel.getFieldsList();
    for (int i=0; i< fieldList.size(); i++) {
      FieldGEFModel dliFieldModel = (FieldGEFModel) fieldList.get(i);
      if (dliFieldModel.getAlias().equals(newAlias) || dliFieldModel.getIMSName().equals(newAlias)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the segment length when the field would run past the end, and 0 when it fits. An empty
   * string counts as 0, and non-numeric text makes parseInt throw NumberFormatException.
   */
  public static int fieldFitsInSegment(String start, String length, SegmentGEFModel dliParentSegmentModel) {
    int startInt = 0;
    int lengthInt =0;
    if (start.length() > 0)
      startInt = Integer.parseInt(start);
    if (length.length() > 0)
      lengthInt = Integer.parseInt(length);
    int segmentLength = dliParentSegmentModel.getSegLen();
    // With start and length both positive, the last byte is start + length - 1. For example, start
    // 5 and length 10 end at 14, which exceeds a segment length of 12, so 12 is returned. Start 3
    // and length 10 end at 12, which fits, so 0 is returned. If either value is 0, the sum start +
    // length is compared instead.
    if ((startInt > 0 && lengthInt > 0 && (segmentLength < (startInt + lengthInt - 1))) ||
            (((startInt == 0 || lengthInt == 0) && (segmentLength < (startInt + lengthInt))))) {
      return segmentLength;
    } 
    return 0;
  }

  /**
   * Matches names case-insensitively against the same sixteen pairs that getDataTypeString uses,
   * so the two methods reverse each other. An unknown name gives -1.
   */
  public static int getDataTypeInt(String dataType) {
    if (dataType.equalsIgnoreCase("CHAR"))         //$NON-NLS-1$
      return 3;
    else {
      if (dataType.equalsIgnoreCase("FLOAT"))      //$NON-NLS-1$
        return 5;
      else {
        if (dataType.equalsIgnoreCase("DOUBLE"))   //$NON-NLS-1$
          return 4;
        else {
          if (dataType.equalsIgnoreCase("SMALLINT")) //$NON-NLS-1$
            return 9;
          else {
            if (dataType.equalsIgnoreCase("INTEGER")) //$NON-NLS-1$
              return 2;
            else {
              if (dataType.equalsIgnoreCase("BIGINT")) //$NON-NLS-1$
                return 8;
              else {
                if (dataType.equalsIgnoreCase("ZONEDDECIMAL")) //$NON-NLS-1$
                  return 12;
                else {
                  if (dataType.equalsIgnoreCase("TIME")) //$NON-NLS-1$
                    return 14;
                  else {
                    if (dataType.equalsIgnoreCase("VARCHAR")) //$NON-NLS-1$
                      return 10;
                    else {
                      if (dataType.equalsIgnoreCase("TINYINT"))  //$NON-NLS-1$
                        return 1;
                      else {
                        if (dataType.equalsIgnoreCase("BIT")) //$NON-NLS-1$
                          return 6;
                        else {
                          if (dataType.equalsIgnoreCase("BINARY")) //$NON-NLS-1$
                            return 17;
                          else {
                            if (dataType.equalsIgnoreCase("PACKEDDECIMAL"))  //$NON-NLS-1$
                              return 11; 
                            else {
                              if (dataType.equalsIgnoreCase("DATE"))  //$NON-NLS-1$
                                return 13;
                              else {
                                if (dataType.equalsIgnoreCase("TIMESTAMP"))  //$NON-NLS-1$
                                  return 15;
                                else {
                                  if (dataType.equalsIgnoreCase("CLOB")) //$NON-NLS-1$
                                    return 19;
                                }     
                              }            
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return -1;
  }

  /**
   * Returns upper-case names. A code outside the sixteen known values gives an empty string.
   */
  public static String getDataTypeString(int dataType) {
    if (dataType == 3)
      return "CHAR"; //$NON-NLS-1$
    else {
      if (dataType == 5)
        return "FLOAT"; //$NON-NLS-1$
      else {
        if (dataType == 4)
          return "DOUBLE"; //$NON-NLS-1$
        else {
          if (dataType == 9)
            return "SMALLINT"; //$NON-NLS-1$
          else {
            if (dataType == 2)
              return "INTEGER"; //$NON-NLS-1$
            else {
              if (dataType == 8)
                return "BIGINT"; //$NON-NLS-1$
              else {
                if (dataType == 12)
                  return "ZONEDDECIMAL"; //$NON-NLS-1$
                else {
                  if (dataType == 14)
                    return "TIME"; //$NON-NLS-1$
                  else {
                    if (dataType == 10)
                      return "VARCHAR"; //$NON-NLS-1$
                    else {
                      if (dataType == 1)
                        return "TINYINT"; //$NON-NLS-1$
                      else {
                        if (dataType == 6)
                          return "BIT"; //$NON-NLS-1$
                        else {
                          if (dataType == 17)
                            return "BINARY"; //$NON-NLS-1$
                          else {
                            if (dataType == 11)
                              return "PACKEDDECIMAL"; //$NON-NLS-1$
                            else {
                              if (dataType == 13)
                                return "DATE"; //$NON-NLS-1$
                              else {
                                if (dataType == 15)
                                  return "TIMESTAMP"; //$NON-NLS-1$
                                else {
                                  if (dataType == 19)
                                    return "CLOB"; //$NON-NLS-1$
                                }     
                              }            
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return ""; //$NON-NLS-1$
  }

  public static FieldGEFModel getFieldGEFModel(SegmentGEFModel dliSegmentModel, String fieldAlias) {
    Vector fieldList = dliSegmentModel.getFieldsList();
    for (int i=0; i< fieldList.size(); i++) {
      FieldGEFModel field = (FieldGEFModel) fieldList.get(i);
      // user fields are matched by alias only, not by IMS name
      if (field.getAlias().equals(fieldAlias) || (field.getFieldType() != FieldGEFModel.FIELD_TYPE_USER && field.getIMSName().equals(fieldAlias))) {
        return field;
      }
    }
    return null;
  }

  public static ArrayList stringToArray(String dirName, String[] string) {
    ArrayList array = new ArrayList();
    for (int i=0;i<string.length;i++){
      // Each name is prefixed with the directory and the platform separator.
      array.add(dirName + File.separator + string[i]);
    }
    return array;
  }
		
	/**
	 * This method is used to get the active page.
	 * 
	 * @return IWorkbenchPage This is the active page of the workbench
	 */
	public static IWorkbenchPage getActivePage() {
		// The chain assumes an active workbench window exists.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
	}
	
	/**
	 * Images put here are owned by the registry, so callers of getImage must not dispose them.
	 */
	private static final ImageRegistry imageRegistry = new ImageRegistry(Display.getDefault());
	private static final String ICON_PATH = "icons/"; //$NON-NLS-1$
	private static final String HELP_PATH = "docs/";  //$NON-NLS-1$
	
	
	/**
	 * Gets an image from the file in the UI plugin.
	 * 
	 * @param fileName The name of the image file. Example "iconA_16.gif"
	 * @return Image
	 */
	public static Image getImage(String fileName)
	{
		// The file name is the registry key, so later calls return the same Image instance.
		Image retVal = imageRegistry.get(fileName);
		if(retVal == null)
		{
			//not found, create it
			retVal = Utility.getImageDescriptor(fileName).createImage();
			imageRegistry.put(fileName, retVal);
		}
		return retVal;
	}

	/**
	 * Gets an image file from the UI plugin.
	 * 
	 * @param fileName The name of the image file. Example "iconA_16.gif"
	 * @return ImageDescriptor
	 */
	private static Map imageCache;
	/**
	 * Descriptors are keyed by file name, and the map is created on first call. A missing entry is
	 * resolved under icons/ in this plugin's bundle.
	 */
	public static ImageDescriptor getImageDescriptor(String fileName)
	{
		ImageDescriptor img = null;
		if (imageCache == null) {
			imageCache = new HashMap();
		}
		img = (ImageDescriptor) imageCache.get(fileName);
		if (img == null) {
			Bundle bundle = WorkbenchPlugin.getDefault().getBundle();
			Path iconPath = new Path(ICON_PATH + fileName);
			URL url = FileLocator.find(bundle, iconPath, null);
			img = ImageDescriptor.createFromURL(url);
			imageCache.put(fileName, img);
		}
		return img;
	}
}
