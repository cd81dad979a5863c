package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.editors.properties.DbdProperties;
import com.ibm.im.ims.workbench.editors.properties.PcbProperties;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Model of the rectangle drawn around one DBD or PCB on the canvas, holding its bounds and
 * properties.
 */
public class DbdBorderModel implements IAdaptable {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private DbGEFModel dbGefModel;
	private RectangleFigure figure;
	private IPropertySource dbdOrPcbProperties;
	private Rectangle constraint;
	
	public DbdBorderModel(DbGEFModel dbGefModel) {
		this.dbGefModel = dbGefModel;
	}
	
	/**
	 * Returns DBDProperties or PCBProperties depending if this DBD border model
	 * models DBD structure or PSB structure.  
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Properties object is made lazily once, as PCB properties for a PSB and DBD
			// properties otherwise; with no DbGEFModel it stays null.
			if (null == dbdOrPcbProperties && null != dbGefModel) {
				if (!dbGefModel.isPsb()) {
					dbdOrPcbProperties = new DbdProperties(dbGefModel);
				} else {
					dbdOrPcbProperties = new PcbProperties(dbGefModel);
				}
			}
			return dbdOrPcbProperties;
		}
		return null;
	}
	
	/**
	 * Sets location of this border; creates a new figure if the current
	 * one is not attached to a parent.
	 */
	public void setConstraint(Rectangle constraint) {
		this.constraint = constraint;
		// Only a figure already in a parent can take the new bounds; otherwise a fresh unattached
		// figure replaces it, and the bounds are kept in constraint.
		if (null != figure && null != figure.getParent()) {
			figure.getParent().setConstraint(figure, constraint);
		} else {
			figure = new RectangleFigure();
		}
	}
	
	/**
	 * Returns location of this border on the canvas.
	 */
	public Rectangle getConstraint() {
		return constraint;
	}
	
	/**
	 * Returns DbGefModel that contains this border.
	 * 
	 * @return DbGefModel that contains this border.
	 */
	public DbGEFModel getDbGefModel() {
		return dbGefModel;
	}

	/**
	 * Returns a reference to the figure that represents this border in the canvas.
	 * 
	 * @return a reference to the figure corresponding to this border model.
	 */
	public RectangleFigure getFigure() {
		return figure;
	}

	/**
	 * Sets figure corresponding to this model.
	 * 
	 * @param figure Figure to set.
	 */
	public void setFigure(RectangleFigure figure) {
		this.figure = figure;
	}
}
