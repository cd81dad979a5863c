/*
 * Tree node for one transaction whose Transaction object is attached after construction through a
 * setter rather than passed to the constructor.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * @see TransactionsFolder
 */
public class TransactionNode extends GwTreeObject
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Stays null from construction until setTran is called, so getTran returns null for a node
	 * that has not yet been given its transaction.
	 */
	private Transaction tran;

	public TransactionNode(String name, GwTreeParent parent)
	{
		super(name, parent);
	}

	public void setTran(Transaction tran)
	{
		this.tran = tran;
	}

	public Transaction getTran()
	{
		return tran;
	}

}
