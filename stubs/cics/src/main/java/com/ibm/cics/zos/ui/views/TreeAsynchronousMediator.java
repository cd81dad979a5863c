// Stand-in for the outside com.ibm.cics.zos.ui.views library (z/OS data set UI), written from its callers.
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.PartitionedDataSet;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * Fills an SWT tree with the data sets of a DataSetRequestFilter, and a partitioned data set's
 * members when it is expanded. The host is asked in background jobs; meanwhile the tree shows a
 * pending item (its data a PendingUpdateAdapter). Each item's data is its DataEntry.
 */
public class TreeAsynchronousMediator {

	private final Tree tree;
	private final IWorkbenchPartSite site;
	private final ILabelProvider labelProvider;
	private ILabelDecorator labelDecorator;
	private int generation;

	/**
	 * @param site the part whose progress indicator shows the loading; null for none
	 */
	public TreeAsynchronousMediator(Tree tree, IWorkbenchPartSite site, ILabelProvider labelProvider) {
		this.tree = tree;
		this.site = site;
		this.labelProvider = labelProvider;
		tree.addListener(SWT.Expand, new Listener() {
			@Override
			public void handleEvent(Event event) {
				expand((TreeItem) event.item);
			}
		});
	}

	public void setLabelDecorator(ILabelDecorator labelDecorator) {
		this.labelDecorator = labelDecorator;
	}

	/** Shows the data sets of the filter; null empties the tree. */
	public void setRoot(final DataSetRequestFilter root) {
		final int current = ++generation;
		tree.removeAll();
		if (root == null) {
			updateItemCount();
			return;
		}
		pending(new TreeItem(tree, SWT.NONE));
		updateItemCount();
		load(root.getFilter(), new Loader() {
			@Override
			public List<?> load() throws Exception {
				return root.getDataSets();
			}

			@Override
			public void show(List<?> elements, Exception failure) {
				if (current != generation) {
					return;
				}
				tree.removeAll();
				if (failure != null) {
					new TreeItem(tree, SWT.NONE).setText(String.valueOf(failure.getMessage()));
				} else {
					for (Object element : elements) {
						add(new TreeItem(tree, SWT.NONE), element);
					}
				}
				updateItemCount();
			}
		});
	}

	/** Called whenever the top-level items have changed. */
	protected void updateItemCount() {
		tree.redraw();
	}

	private void expand(final TreeItem item) {
		if (!(item.getData() instanceof PartitionedDataSet) || item.getItemCount() != 1
				|| !(item.getItem(0).getData() instanceof PendingUpdateAdapter) || !item.getItem(0).getText().isEmpty()) {
			return;
		}
		final PartitionedDataSet dataSet = (PartitionedDataSet) item.getData();
		item.getItem(0).setText(labelProvider.getText(item.getItem(0).getData()));
		load(dataSet.getName(), new Loader() {
			@Override
			public List<?> load() throws Exception {
				return dataSet.getZOSConnectable().getMembers(dataSet);
			}

			@Override
			public void show(List<?> elements, Exception failure) {
				if (item.isDisposed()) {
					return;
				}
				item.removeAll();
				if (failure != null) {
					new TreeItem(item, SWT.NONE).setText(String.valueOf(failure.getMessage()));
				} else {
					for (Object element : elements) {
						add(new TreeItem(item, SWT.NONE), element);
					}
				}
			}
		});
	}

	private void add(TreeItem item, Object element) {
		item.setData(element);
		String text = labelProvider.getText(element);
		if (labelDecorator != null) {
			String decorated = labelDecorator.decorateText(text, element);
			text = decorated == null ? text : decorated;
		}
		item.setText(text);
		item.setImage(labelProvider.getImage(element));
		if (element instanceof PartitionedDataSet) {
			// A child to be replaced by the members when the item is first expanded.
			TreeItem placeholder = new TreeItem(item, SWT.NONE);
			placeholder.setData(new PendingUpdateAdapter());
		}
	}

	private void pending(TreeItem item) {
		PendingUpdateAdapter pending = new PendingUpdateAdapter();
		item.setData(pending);
		item.setText(labelProvider.getText(pending));
	}

	private interface Loader {
		List<?> load() throws Exception;

		void show(List<?> elements, Exception failure);
	}

	private void load(String name, final Loader loader) {
		Job job = new Job("Listing " + name) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				List<?> elements = null;
				Exception failure = null;
				try {
					elements = loader.load();
				} catch (Exception e) {
					failure = e;
				}
				final List<?> found = elements;
				final Exception failed = failure;
				if (!tree.isDisposed()) {
					tree.getDisplay().asyncExec(() -> {
						if (!tree.isDisposed()) {
							loader.show(found, failed);
						}
					});
				}
				return Status.OK_STATUS;
			}
		};
		IWorkbenchSiteProgressService progress = site == null ? null : site.getService(IWorkbenchSiteProgressService.class);
		if (progress != null) {
			progress.schedule(job);
		} else {
			job.schedule();
		}
	}
}
