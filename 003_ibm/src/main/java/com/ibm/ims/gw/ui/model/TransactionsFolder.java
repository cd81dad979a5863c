package com.ibm.ims.gw.ui.model;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A model tree element for the Transactions folder of a Gateway server in the
 * navigator tree.
 */
public class TransactionsFolder extends GwEntityFolder
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * Resolved once at class load, so every instance shares the label from the locale active at
     * that time.
     */
    private static final String TRANSACTIONS_FOLDER    
    = GwMessages.getLabel().getString("TRAN_NAV_TRANSACTIONS_FOLDER"); //$NON-NLS-1$
    

	public TransactionsFolder(GwTreeParent parent)
	{
		super(TRANSACTIONS_FOLDER, parent);
	}
}
