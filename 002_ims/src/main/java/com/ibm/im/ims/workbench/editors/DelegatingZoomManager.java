/*
 * Stands in as the zoom manager of the active page's viewer and forwards calls to it. Without a
 * page it gives fixed defaults: a zoom of 1, a single zoom level of 1, empty text and null figure
 * and viewport. It registers itself as a listener on the current manager and replays each zoom
 * change to its own listener list. That list lives here rather than in the superclass, so
 * listeners survive page switches and each switch can announce the new page's zoom at once.
 */
package com.ibm.im.ims.workbench.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;

/**
 * The zoom manager that the multi-page editor hands out (zoom actions, zoom combo): every call
 * goes to the zoom manager of the active page's viewer, which the editor sets whenever the page
 * changes. Its listeners stay registered across page switches.
 */
public class DelegatingZoomManager extends ZoomManager implements ZoomListener {

	/**
	 * Null until the editor sets a page, and again after the editor sets null; every method checks
	 * it before delegating.
	 */
	private ZoomManager currentZoomManager;

	/**
	 * addZoomListener and removeZoomListener are overridden to use this list, so the superclass's
	 * listener list is never filled.
	 */
	private final List<ZoomListener> zoomListeners = new ArrayList<ZoomListener>();

	public DelegatingZoomManager() {
		// The superclass gets no figure or viewport; every method that would read them is
		// overridden to delegate, so they are never used.
		super((ScalableFigure) null, (Viewport) null);
	}

	public void setCurrentZoomManager(ZoomManager zoomManager) {
		// Unlike the command stack, setting the same manager again is not skipped: it is removed
		// and re-added as a listener, and the zoom is announced again.
		if (currentZoomManager != null) {
			currentZoomManager.removeZoomListener(this);
		}
		currentZoomManager = zoomManager;
		if (currentZoomManager != null) {
			currentZoomManager.addZoomListener(this);
			// Announces the new page's zoom straight away so listeners, such as a zoom combo, show
			// it without waiting for the next change.
			zoomChanged(currentZoomManager.getZoom());
		}
	}

	public void zoomChanged(double zoom) {
		// Iterates over a copy so a listener may add or remove listeners while being notified
		// without a ConcurrentModificationException.
		for (ZoomListener listener : new ArrayList<ZoomListener>(zoomListeners)) {
			listener.zoomChanged(zoom);
		}
	}

	public void addZoomListener(ZoomListener listener) {
		zoomListeners.add(listener);
	}

	public void removeZoomListener(ZoomListener listener) {
		zoomListeners.remove(listener);
	}

	public boolean canZoomIn() {
		return currentZoomManager != null && currentZoomManager.canZoomIn();
	}

	public boolean canZoomOut() {
		return currentZoomManager != null && currentZoomManager.canZoomOut();
	}

	public double getMaxZoom() {
		// 1 is used for the minimum, maximum, next and previous levels and the UI multiplier alike
		// when no page is set, so zooming appears pinned at 100%.
		return currentZoomManager == null ? 1 : currentZoomManager.getMaxZoom();
	}

	public double getMinZoom() {
		return currentZoomManager == null ? 1 : currentZoomManager.getMinZoom();
	}

	public double getNextZoomLevel() {
		return currentZoomManager == null ? 1 : currentZoomManager.getNextZoomLevel();
	}

	public double getPreviousZoomLevel() {
		return currentZoomManager == null ? 1 : currentZoomManager.getPreviousZoomLevel();
	}

	public ScalableFigure getScalableFigure() {
		return currentZoomManager == null ? null : currentZoomManager.getScalableFigure();
	}

	public double getUIMultiplier() {
		return currentZoomManager == null ? 1 : currentZoomManager.getUIMultiplier();
	}

	public Viewport getViewport() {
		return currentZoomManager == null ? null : currentZoomManager.getViewport();
	}

	public double getZoom() {
		return currentZoomManager == null ? 1 : currentZoomManager.getZoom();
	}

	public String getZoomAsText() {
		return currentZoomManager == null ? "" : currentZoomManager.getZoomAsText(); //$NON-NLS-1$
	}

	@SuppressWarnings("rawtypes")
	public List getZoomLevelContributions() {
		// A fresh empty list each call; without a current page there are no contributions to add
		// to.
		return currentZoomManager == null ? new ArrayList() : currentZoomManager.getZoomLevelContributions();
	}

	public double[] getZoomLevels() {
		// A single level of 1 matches the default zoom returned by getZoom.
		return currentZoomManager == null ? new double[] { 1 } : currentZoomManager.getZoomLevels();
	}

	public String[] getZoomLevelsAsText() {
		// No level texts without a page, even though getZoomLevels reports one level; callers may
		// not pair the two arrays by index.
		return currentZoomManager == null ? new String[0] : currentZoomManager.getZoomLevelsAsText();
	}

	public void setUIMultiplier(double multiplier) {
		// With no current page every setter and zoom action is silently ignored and not remembered
		// for the next page.
		if (currentZoomManager != null) {
			currentZoomManager.setUIMultiplier(multiplier);
		}
	}

	public void setViewLocation(Point p) {
		if (currentZoomManager != null) {
			currentZoomManager.setViewLocation(p);
		}
	}

	public void setZoom(double zoom) {
		if (currentZoomManager != null) {
			currentZoomManager.setZoom(zoom);
		}
	}

	public void setZoomAnimationStyle(int style) {
		if (currentZoomManager != null) {
			currentZoomManager.setZoomAnimationStyle(style);
		}
	}

	public void setZoomAsText(String zoomString) {
		if (currentZoomManager != null) {
			currentZoomManager.setZoomAsText(zoomString);
		}
	}

	@SuppressWarnings("rawtypes")
	public void setZoomLevelContributions(List contributions) {
		if (currentZoomManager != null) {
			currentZoomManager.setZoomLevelContributions(contributions);
		}
	}

	public void setZoomLevels(double[] zoomLevels) {
		if (currentZoomManager != null) {
			currentZoomManager.setZoomLevels(zoomLevels);
		}
	}

	public void zoomIn() {
		if (currentZoomManager != null) {
			currentZoomManager.zoomIn();
		}
	}

	public void zoomOut() {
		if (currentZoomManager != null) {
			currentZoomManager.zoomOut();
		}
	}

	public void zoomTo(Rectangle rect) {
		if (currentZoomManager != null) {
			currentZoomManager.zoomTo(rect);
		}
	}
}
