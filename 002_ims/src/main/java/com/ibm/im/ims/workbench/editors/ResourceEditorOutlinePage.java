package com.ibm.im.ims.workbench.editors;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Defines the outline view contribution for a multi-page editor.
 * 
 */
public class ResourceEditorOutlinePage extends Page implements IContentOutlinePage {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " + //$NON-NLS-1$
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " + //$NON-NLS-1$
        "ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private Canvas overview;

    private RootEditPart rootEditPart;

    private ScrollableThumbnail thumbnail;

    private LightweightSystem lws;

    private ResourceMultiPageEditor editor;

    /**
     * Creates an instance of this class
     * 
     * @param editor
     */
    public ResourceEditorOutlinePage(ResourceMultiPageEditor editor) {
        this.editor = editor;
    }

    /*
     * @see IPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {
        overview = new Canvas(parent, SWT.NONE);
        lws = new LightweightSystem(overview);
        // The thumbnail is shown only when the editor has a current page; otherwise it is built
        // but hidden.
        initializeOutlineView(editor.getCurrentPage() != null);
    }

    /*
     * @see IPage#init(IPageSite)
     */
    @Override
    public void init(IPageSite pageSite) {
        super.init(pageSite);
    }

    /**
     * Initialize the outline view with the contents
     * 
     * @param isVisible
     */
    private void initializeOutlineView(boolean isVisible) {
        // The lightweight system exists only after createControl, so content set before then draws
        // nothing until the control is created.
        if (lws == null) {
            return;
        }

        // The previous thumbnail is deactivated before a new one is built, so only the newest
        // thumbnail stays hooked to a viewport.
        if (thumbnail != null) {
            thumbnail.deactivate();
            thumbnail = null;
        }

        if (getContent() != null) {
            Viewport viewport = null;
            IFigure source = null;
            if (getContent() instanceof ScalableFreeformRootEditPart) {
                viewport = ((Viewport) ((ScalableFreeformRootEditPart) getContent()).getFigure());
                source = ((ScalableFreeformRootEditPart) getContent())
                    .getLayer(LayerConstants.PRINTABLE_LAYERS);
            }

            // Checked as well as the freeform case, not instead of it; if the content matched both
            // types, this branch's viewport and source would be the ones used.
            if (getContent() instanceof ScalableRootEditPart) {
                viewport = (Viewport) ((ScalableRootEditPart) getContent()).getFigure();
                source = ((ScalableRootEditPart) getContent())
                    .getLayer(LayerConstants.PRINTABLE_LAYERS);
            }

            // A thumbnail is built only when the content is one of the two scalable root edit part
            // types; any other root edit part leaves the previous contents of the canvas as they
            // were.
            if ((viewport != null) && (source != null)) {
                thumbnail = new ScrollableThumbnail();
                // A two-pixel margin keeps the thumbnail from touching the canvas edges.
                thumbnail.setBorder(new MarginBorder(2));
                thumbnail.setVisible(isVisible);
                thumbnail.setViewport(viewport);
                thumbnail.setSource(source);
                lws.setContents(thumbnail);
            }
        }
    }

    /**
     * Initialize the outline view by setting the root edit part of the given page's graphical
     * viewer as the content of this outline view
     * 
     * @param newPage
     */
    public void initialize(ResourceEditorPage newPage) {
        // A page with no graphical viewer is treated like no page at all.
        if ((newPage != null) && (newPage.getGraphicalViewer() != null)) {
            setContent(newPage.getGraphicalViewer().getRootEditPart());
        }
        else {
            setContent(null);
        }
    }

    /**
     * Returns the currently set content for this outline view.
     * 
     * @return {@link RootEditPart}
     */
    public RootEditPart getContent() {
        return rootEditPart;
    }

    /**
     * Sets the content for this outline view, i.e. for the graphical viewer represented by this
     * graphical page.
     * 
     * @param editPart
     */
    private void setContent(RootEditPart editPart) {
        // A null edit part never clears the stored content, so the last root edit part stays in
        // place.
        if ((editPart != null) && (rootEditPart != editPart)) {
            rootEditPart = editPart;
        }
        // Visibility follows the argument, not the stored content, so a null page can hide a
        // thumbnail that still shows the old root edit part.
        initializeOutlineView(editPart != null);
    }

    /*
     * @see IPage#dispose()
     */
    @Override
    public void dispose() {
        // The root edit part shown here belongs to the page's graphical viewer, which deactivates it
        // when the editor closes; closing the outline only unhooks the thumbnail, once (the page
        // may be disposed by the Outline view and again by the editor).
        if (thumbnail != null) {
            thumbnail.deactivate();
            thumbnail = null;
        }
        super.dispose();
    }

    /*
     * @see IPage#getControl()
     */
    @Override
    public Control getControl() {
        return overview;
    }

    /*
     * @see ISelectionProvider#getSelection()
     */
    @Override
    public ISelection getSelection() {
        // This page offers no selection, so the selection is always empty and listeners are never
        // notified.
        return StructuredSelection.EMPTY;
    }

    /*
     * @see IPage#setFocus()
     */
    @Override
    public void setFocus() {
        // Guards against setFocus being called before createControl has made the canvas.
        if (getControl() != null) {
            getControl().setFocus();
        }
    }

    /*
     * @see ISelectionProvider#setSelection(ISelection)
     */
    @Override
    public void setSelection(ISelection selection) {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // do nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
     */
    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        // do nothing
    }

}
