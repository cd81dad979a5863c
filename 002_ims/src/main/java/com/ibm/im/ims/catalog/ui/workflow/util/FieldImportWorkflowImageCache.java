/*
 * Maps workflow statuses to small SWT images, keeping each image in a static map keyed by its file
 * name once it has been created, so repeated menu and tree drawing reuses one Image per name. Both
 * status lookups go through getImage, so an image is built only the first time any status needs
 * it, and a name used by both lookups shares a single entry.
 */
package com.ibm.im.ims.catalog.ui.workflow.util;

import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class FieldImportWorkflowImageCache 
{
	// caches all our Images
	static Map <String, Image> imageCache = new HashMap<String, Image>();
	
	static Map <String,ImageDescriptor> imageDescriptorCache = new HashMap<String, ImageDescriptor>();
	
	/**
	 * getImage
	 * 
	 * @param imageName
	 * @return
	 */
	public static Image getImage(String imageName)
	{
		// The first request for a name builds the Image from the descriptor the utility returns;
		// later requests skip creation, e.g. two calls with "tested_local_16.gif" create one Image
		// and return it both times.
		if ( !imageCache.containsKey(imageName) )
		{
			imageCache.put(imageName, Utility.getImageDescriptor(imageName).createImage());
		}
		
		return imageCache.get(imageName);
	}
	
	/**
	 * given a status, retrieve the associated Image
	 * @param status
	 * @return
	 */
	public static Image getImageForWorkflowStatus(WorkflowStatusType status )
	{
		Image image = null;
		
		// Switching on a null status throws NullPointerException, and a status not listed here
		// falls to default and yields null.
		switch( status )
		{ 
		  case DBD_JUST_IMPORTED:
		  {
		  	image = getImage("dbd_just_imported_16.gif");
		  	break;
		  }
		  
		  case DBD_IMPORT_NOT_COMPLETE:
		  {
		  	image = getImage("state_inProgress.gif");
		  	break;
		  }
		  
		  case DBD_IMPORT_COMPLETE:
		  {
		  	image = getImage("dbd_import_complete_16.gif");
		  	break;
		  }
		  
		  case DBD_NOT_FOUND:
		  {
		  	image = getImage("dbd_not_found_16.gif");
		  	break;
		  }
		  
	    case MULTIPLE_DATA_STRUCTURES_FOUND:
	    {
	    	image = getImage("multiple_data_structures_found_16.gif");
	    	break;
	    }
	    
	    case NO_DATA_STRUCTURES_FOUND:
	    {
	    	image = getImage("data_structure_not_found_16.gif");
	    	break;
	    }
	    	
	    case DATA_STRUCTURE_SELECTED:
	    {
	    	image = getImage("data_structure_selected_16.gif");
	    	break;
	    }
	    
	    case TESTED_WITH_LOCAL_METADATA:
	    {
	    	image = getImage("tested_local_16.gif");
	    	break;
	    }
	    
	    case TESTED_WITH_CATALOG_METADATA:
	    {
	    	image = getImage("tested_catalog_16.gif");
	    	break;
	    }
	    
	    case SEGM_NOT_FOUND:
	    {
	    	image = getImage("dbd_segment_not_found_16.gif");
	    	break;
	    }

		  default:
		  {
		  	break;
		  }
		}
		return image;
	}
	
	/**
	 * Gives the variant shown on hover: most statuses use a DownArrow file, while
	 * DBD_IMPORT_COMPLETE, DBD_NOT_FOUND and SEGM_NOT_FOUND use the same file as the normal lookup
	 * and so share its cached Image; DBD_IMPORT_NOT_COMPLETE uses dbd_import_not_complete_16.gif
	 * here instead of state_inProgress.gif.
	 */
	public static Image getHoverImageForWorkflowStatus(WorkflowStatusType status )
	{
		Image image = null;
		
		switch( status )
		{ 
		  case DBD_JUST_IMPORTED:
		  {
		  	image = getImage("dbd_just_imported_DownArrow_16.gif");
		  	break;
		  }
		  
		  case DBD_IMPORT_NOT_COMPLETE:
		  {
		  	image = getImage("dbd_import_not_complete_16.gif");
		  	break;
		  }
		  
		  case DBD_IMPORT_COMPLETE:
		  {
		  	image = getImage("dbd_import_complete_16.gif");
		  	break;
		  }
		  
		  case DBD_NOT_FOUND:
		  {
		  	image = getImage("dbd_not_found_16.gif");
		  	break;
		  }
		  
	    case MULTIPLE_DATA_STRUCTURES_FOUND:
	    {
	    	image = getImage("multiple_data_structures_found_DownArrow_16.gif");
	    	break;
	    }
	    
	    case NO_DATA_STRUCTURES_FOUND:
	    {
	    	image = getImage("data_structure_not_found_DownArrow_16.gif");
	    	break;
	    }
	    	
	    case DATA_STRUCTURE_SELECTED:
	    {
	    	image = getImage("data_structure_selected_DownArrow_16.gif");
	    	break;
	    }
	    
	    case TESTED_WITH_LOCAL_METADATA:
	    {
	    	image = getImage("tested_local_DownArrow_16.gif");
	    	break;
	    }
	    
	    case TESTED_WITH_CATALOG_METADATA:
	    {
	    	image = getImage("tested_catalog_DownArrow_16.gif");
	    	break;
	    }
	    
	    case SEGM_NOT_FOUND:
	    {
	    	image = getImage("dbd_segment_not_found_16.gif");
	    	break;
	    }

		  default:
		  {
		  	break;
		  }
		}
		return image;
	}
}
