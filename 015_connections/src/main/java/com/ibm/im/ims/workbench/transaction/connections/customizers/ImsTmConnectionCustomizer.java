/*
 * Provides the editor panel for the IMS Connect ping settings of one connection: a checkbox and an
 * interval field in milliseconds, with an error marker on the field. createControl builds the
 * widgets, and setConfiguration then loads both values through ImsTmConnectionPreferences,
 * attaches this object as selection and modify listener and sets the enable states, so it works on
 * the widgets createControl made. User edits update iconPingValue and iconPingIntervalValue and go
 * to the registered customizer listeners under the attribute keys. validateEnteredData checks the
 * interval, and updateCurrentConfiguration writes both cached values back into the configuration.
 */
package com.ibm.im.ims.workbench.transaction.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.im.ims.workbench.transaction.connections.utils.Xlat;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.preferences.ImsTmPreferenceConstants;
import com.ibm.ims.explorer.eclipse.common.swt.ButtonBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.CompositeBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.LabelBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.TextBuilder;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * An instance of this class provides the widgets and their function in the
 * IMS Transaction connection customizer panel.
 * 
 * @see com.ibm.im.ims.workbench.transaction.connections.models.ImsTmConnectable
 */
public class ImsTmConnectionCustomizer extends AbstractConnectionCustomizer
        implements ModifyListener, SelectionListener, ImsTmPreferenceConstants
{
    /**
     * The class's fully qualified name.
     */
    public static final String TAG = ImsTmConnectionCustomizer.class.getName();

    /**
     * The explorer logger instance.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * IMS Connect ping interval label (start)
     */
    private Label iconPingIntervalStartLabel = null;

    /**
     * IMS Connect ping interval
     */
    private Text iconPingInterval = null;

    /**
     * IMS Connect ping interval label (end)
     */
    private Label iconPingIntervalEndLabel = null;

    /**
     * IMS Connect ping preference
     */
    private Button iconPing = null;

    /**
     * The decoration registry.
     */
    private FieldDecorationRegistry decorationRegistry = FieldDecorationRegistry
            .getDefault();

    /**
     * The error field decoration.
     */
    private FieldDecoration errorFieldDecoration = decorationRegistry
            .getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);

    /**
     * The IMS Connect ping interval field decoration.
     */
    private ControlDecoration iconPingIntervalDecoration;

    /**
     * IMS Connect ping.
     */
    private Boolean iconPingValue;

    /**
     * IMS Connect ping interval.
     */
    private Integer iconPingIntervalValue;

    /**
     * Connection configuration that's being worked on.
     */
    private ConnectionConfiguration configuration;

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.cics.core.connections.AbstractConnectionCustomizer#
     * setConfiguration(com.ibm.cics.core.comm.ConnectionConfiguration)
     */
    @Override
    public void setConfiguration(ConnectionConfiguration connectionConfiguration)
    {
        // The ID is read before the configuration is stored, so the argument must not be null.
        logger.entering(TAG, "setConfiguration(configID={0})", new Object[] { connectionConfiguration.getID() });

        this.configuration = connectionConfiguration;

        // The flag is read first because it decides whether the interval is shown; it comes from
        // the configuration's extended attribute, or else the workspace preference, or else the
        // built-in default.
        iconPingValue = ImsTmConnectionPreferences.getImsConnectPing(configuration);
        XSwt.setSelection(iconPing, iconPingValue);

        // The interval is always cached, but the text field is filled only when ping is on;
        // otherwise the field text is left as it is.
        iconPingIntervalValue = ImsTmConnectionPreferences.getImsConnectPingInterval(configuration);
        if (iconPingValue)
        {
            XSwt.setText(iconPingInterval, iconPingIntervalValue);
        }

        // Listeners are attached only after the widgets hold the loaded values, so on the first
        // call filling the field above does not reach modifyText or notify listeners.
        addListeners();

        // The interval widgets are enabled or disabled to match the loaded flag.
        updateWidgetEnableStates();

        logger.exiting(TAG, "setConfiguration(ConnectionConfiguration)");
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.cics.core.connections.AbstractConnectionCustomizer#
     * createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent)
    {
        /*
         * Reset the minimum height of the parent's layout data.
         */
        GridData gd = (GridData) parent.getLayoutData();
        // SWT.DEFAULT (-1) makes the minimum height follow the computed size; the parent's layout
        // data must be a GridData or the cast above throws.
        gd.minimumHeight = -1;

        // Three columns: the checkbox spans the first row, and the start label, text field and
        // unit label share the second.
        Composite health = new CompositeBuilder().numColumns(3).verticalIndent(5).marginHeight(0).marginWidth(0)
                .grabExcessVerticalSpace(false).grabExcessHorizontalSpace(false).build(parent);

        iconPing = new ButtonBuilder().text(Xlat.label("ICON_PING"))
                .toolTipText(Xlat.label("ICON_PING_TOOLTIP")).style(SWT.CHECK).horizontalSpan(3).build(health);

        iconPingIntervalStartLabel = new LabelBuilder()
                .text(Xlat.label("ICON_PING_INTERVAL") + Xlat.colon())
                .toolTipText(Xlat.label("ICON_PING_INTERVAL_TOOLTIP")).horizontalIndent(25).build(health);

        // The indent matches the widest field decoration, which leaves room for the error icon
        // placed at the field's top left.
        iconPingInterval = (Text) new TextBuilder().toolTipText(Xlat.label("ICON_PING_INTERVAL_TOOLTIP"))
                .horizontalIndent(decorationRegistry.getMaximumDecorationWidth()).widthHint(150).build(health);

        iconPingIntervalEndLabel = new LabelBuilder().text(Xlat.label("UNIT_MILLISECONDS")).build(health);

        // The decoration starts hidden; only validateEnteredData shows it.
        iconPingIntervalDecoration = new ControlDecoration(iconPingInterval,
                SWT.TOP | SWT.LEFT);
        iconPingIntervalDecoration.setImage(errorFieldDecoration.getImage());
        iconPingIntervalDecoration.hide();
    }

    /**
     * Add listeners to some of the control widgets.
     */
    private void addListeners()
    {
        // Listeners are added only to widgets that still exist.
        if (XSwt.isNotDisposed(iconPing))
        {
            iconPing.addSelectionListener(this);
        }
        if (XSwt.isNotDisposed(iconPingInterval))
        {
            iconPingInterval.addModifyListener(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.cics.core.connections.AbstractConnectionCustomizer#
     * clear()
     */
    @Override
    public void clear()
    {
        // Only the configuration reference is dropped; the widgets and cached values keep their
        // state.
        configuration = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.cics.core.connections.AbstractConnectionCustomizer#
     * performDefaults()
     */
    @Override
    public void performDefaults()
    {
        // Intentionally empty
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.cics.core.connections.AbstractConnectionCustomizer#
     * updateCurrentConfiguration()
     */
    @Override
    public void updateCurrentConfiguration()
    {
        // The values are written from the cached fields, not read again from the widgets.
        ImsTmConnectionPreferences.setImsConnectPing(iconPingValue, configuration);

        if (iconPingValue)
        {
            ImsTmConnectionPreferences.setImsConnectPingInterval(iconPingIntervalValue, configuration);
        }
        else
        {
            // With ping off the interval is stored as an empty string; on the next load
            // NumberUtils.toInt("") falls back to the workspace preference or the default.
            ImsTmConnectionPreferences.setImsConnectPingInterval("", configuration);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionListener#
     * widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent event)
    {
        // Default selection is handled the same way as ordinary selection.
        widgetSelectedImpl(event);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.SelectionListener#
     * widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent event)
    {
        widgetSelectedImpl(event);
    }

    /**
     * Handle widget selection.
     * 
     * @param event
     *            The widget selection event.
     */
    private void widgetSelectedImpl(SelectionEvent event)
    {
        Object source = event.getSource();

        // Only the checkbox is handled here; changes to the interval field arrive through
        // modifyText.
        if (source == iconPing)
        {
            iconPingValue = XSwt.getSelection(iconPing);
            if (iconPingValue)
            {
                // Ticking the box puts the cached interval back, e.g. 5000 shows again after an
                // untick and a retick.
                XSwt.setText(iconPingInterval, iconPingIntervalValue);
            }
            else
            {
                // Emptying the field does not change iconPingIntervalValue: if modifyText sees the
                // empty text, parsing fails and the old value stays.
                XSwt.setText(iconPingInterval, "");
            }
            for (IConnectionCustomizerListener listener : getListeners())
            {
                // Listeners get the new Boolean under the same key the preferences class uses for
                // the stored attribute.
                listener.propertyChanged("IPC_IMS_CONNECT_PING", iconPingValue);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.
     * events.ModifyEvent)
     */
    @Override
    public void modifyText(ModifyEvent event)
    {
        Object source = event.getSource();
        // Changes made while the field is disabled are ignored.
        if (source == iconPingInterval && XSwt.isEnabled(iconPingInterval))
        {
            String iconPingIntervalText = XSwt.getText(iconPingInterval);
            try
            {
                // Text that does not parse, such as "12a" or "", keeps the previous value, but
                // listeners below still receive the raw text.
                iconPingIntervalValue = Integer.valueOf(iconPingIntervalText);
            }
            catch (NumberFormatException e)
            {
                /*
                 * Do nothing.
                 */
            }
            for (IConnectionCustomizerListener listener : getListeners())
            {
                listener.propertyChanged("IPC_IMS_CONNECT_PING_INTERVAL",
                        iconPingIntervalText);
            }
        }
    }

    /**
     * Update the states of appropriate widgets, based on the current widget
     * value and state.
     */
    private void updateWidgetEnableStates()
    {
        // The enabled state set here is what modifyText and validateEnteredData test before they
        // read the field.
        if (iconPingValue)
        {
            XSwt.enable(iconPingIntervalStartLabel, iconPingInterval, iconPingIntervalEndLabel);
        }
        else
        {
            XSwt.disable(iconPingIntervalStartLabel, iconPingInterval, iconPingIntervalEndLabel);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.cics.core.connections.AbstractConnectionCustomizer
     * #validateEnteredData()
     */
    @Override
    public String validateEnteredData()
    {
        // The message starts as null, so the interval check below runs whenever the field is
        // enabled.
        String message = null;

        /*
         * Update the state of associated components. This is used to 'clear'
         * the error popups when a field is not enabled.
         */
        updateWidgetEnableStates();

        // The marker is reset on each pass, so an old error disappears once the input is valid or
        // the field is disabled.
        iconPingIntervalDecoration.setDescriptionText("");
        iconPingIntervalDecoration.hide();

        /*
         * Validate the value of the IMS Connect ping interval, but only if it
         * is enabled.
         */
        if (StringUtils.isBlank(message) && XSwt.isEnabled(iconPingInterval))
        {
            try
            {
                // The cached value is refreshed from the field even when it then fails the range
                // check; "0" stores 0 and reports an error.
                iconPingIntervalValue = Integer.valueOf(XSwt.getText(iconPingInterval));
                // Values below 1, such as 0 or -5, are rejected; text beyond the int range, such
                // as "3000000000", fails parsing and goes to the catch below.
                if (iconPingIntervalValue < 1 || iconPingIntervalValue > Integer.MAX_VALUE)
                {
                    message = Xlat.label("INVALID_ICON_PING_INTERVAL_VALUE");
                    iconPingIntervalDecoration.setDescriptionText(message);
                    iconPingIntervalDecoration.show();
                }
            }
            catch (NumberFormatException e)
            {
                // Empty or non-numeric text gets the same message and marker as a value out of
                // range.
                message = Xlat.label("INVALID_ICON_PING_INTERVAL_VALUE");
                iconPingIntervalDecoration.setDescriptionText(message);
                iconPingIntervalDecoration.show();
            }
        }

        // Null means the entered data is valid; otherwise the localized error text is returned.
        return message;
    }
}
