/*
 * Tree node for one message that keeps, besides its name and parent, a message interface and an
 * integer direction code passed at construction; neither can change afterwards because the class
 * has no setters.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Stores information pertaining to a message local to the message tree
 *
 */
public class MessageNode extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private MessageInterfaceType msgInterface;
	private int msgDirection;
	
	/**
	 * Stores both values exactly as given without checks, so a null interface is kept and later
	 * returned as null by getMsgInterface.
	 */
	public MessageNode(String name, GwTreeParent parent, MessageInterfaceType msgInterface, int msgDirection)
	{
		super(name, parent);
		this.msgInterface = msgInterface;
		this.msgDirection = msgDirection;
	}
	
	public MessageInterfaceType getMsgInterface()
	{
		return msgInterface;
	}

	public int getMsgDirection()
	{
		return msgDirection;
	}
}
