// Stand-in for the outside com.ibm.cics.eclipse.common.ui.fieldassist library (UI helpers), written from its callers.
package com.ibm.cics.eclipse.common.ui.fieldassist;

import com.ibm.cics.core.connections.ConnectionsPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * Offers the values entered before in a text field (Ctrl+Space), newest first. The values are
 * kept in the plug-in's dialog settings under the history ID.
 */
public class HistoryDropDown {

	private static final int MAX_VALUES = 10;

	private final String historyId;
	private final SimpleContentProposalProvider provider;

	private HistoryDropDown(String historyId, SimpleContentProposalProvider provider) {
		this.historyId = historyId;
		this.provider = provider;
	}

	public static HistoryDropDown attachContentAssist(Text text, String historyId) {
		SimpleContentProposalProvider provider = new SimpleContentProposalProvider(values(historyId).toArray(new String[0]));
		provider.setFiltering(true);
		KeyStroke keyStroke;
		try {
			keyStroke = KeyStroke.getInstance("Ctrl+Space"); //$NON-NLS-1$
		} catch (ParseException e) {
			keyStroke = null;
		}
		ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(), provider, keyStroke, null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		FieldDecoration cue = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_CONTENT_PROPOSAL);
		ControlDecoration decoration = new ControlDecoration(text, SWT.TOP | SWT.LEFT);
		decoration.setImage(cue.getImage());
		decoration.setDescriptionText(cue.getDescription());
		// Return goes to the field (its DefaultSelection), not to the dialog's default button.
		text.addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
			}
		});
		return new HistoryDropDown(historyId, provider);
	}

	/** The width to indent a control by so that it lines up with a decorated field. */
	public static int getIndentSpace() {
		return FieldDecorationRegistry.getDefault().getMaximumDecorationWidth();
	}

	/** Puts the value first in the history. */
	public void addValue(String value) {
		if (value == null || value.trim().isEmpty()) {
			return;
		}
		List<String> values = values(historyId);
		values.remove(value);
		values.add(0, value);
		while (values.size() > MAX_VALUES) {
			values.remove(values.size() - 1);
		}
		section(historyId).put("values", values.toArray(new String[0])); //$NON-NLS-1$
		provider.setProposals(values.toArray(new String[0]));
	}

	private static List<String> values(String historyId) {
		String[] values = section(historyId).getArray("values"); //$NON-NLS-1$
		return values == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values));
	}

	private static IDialogSettings section(String historyId) {
		IDialogSettings settings = ConnectionsPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(historyId);
		return section == null ? settings.addNewSection(historyId) : section;
	}
}
