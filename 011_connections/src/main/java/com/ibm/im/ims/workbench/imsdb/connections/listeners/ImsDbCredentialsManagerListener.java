/*
 * Fans credential-manager events out to ICredManagerListener objects kept in a static map keyed by
 * listener id, so every instance of this class notifies the same registrants. For each registrant,
 * event picks the modified, added or removed payload, logs it and calls the matching callback.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.CredentialsManagerListener;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashMap;

public class ImsDbCredentialsManagerListener extends CredentialsManagerListener {

    public static final String TAG = ImsDbCredentialsManagerListener.class.getName();

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Shared by all instances and holds one entry per id, so adding a second listener with an
     * existing id replaces the first.
     */
    private static HashMap<String, ICredManagerListener> listeners = new HashMap<String, ICredManagerListener>();


    @Override
    public void event(CredentialsManagerEvent event) {
        logger.entering(TAG, "event(event={0})", event);

        // HashMap iteration order is unspecified, so registrants are notified in no fixed order.
        for (ICredManagerListener listener : listeners.values()) {
            logger.info("Notifying nested credential listener {0}", listener.getId());

            try {
                // The event type is tested per registrant; an unmatched event type produces only
                // the notifying log line.
                if(event instanceof CredentialModifiedEvent){
                    CredentialModifiedEvent updEvent = (CredentialModifiedEvent)event;
                    CredentialsConfiguration oldConfig = updEvent.getExisting();
                    CredentialsConfiguration newConfig = updEvent.getReplacement();

                    logger.info("Credential updated from {0}:{1} to {2}:{3}",
                            oldConfig.getName(), oldConfig.getID(),
                            newConfig.getName(), newConfig.getID());

                    listener.credUpdated(oldConfig, newConfig);

                }
                else if(event instanceof CredentialAddedEvent){
                    CredentialAddedEvent addEvent = (CredentialAddedEvent)event;
                    CredentialsConfiguration addConfig = addEvent.getCredentialsConfiguration();

                    logger.info("Credential added: {0}:{1}", addConfig.getName(), addConfig.getID());

                    listener.credAdded(addConfig);
                }
                else if(event instanceof CredentialRemovedEvent){
                    CredentialRemovedEvent delEvent = (CredentialRemovedEvent)event;
                    CredentialsConfiguration delConfig = delEvent.getRemoved();

                    logger.info("Credential deleted: {0}:{1}", delConfig.getName(), delConfig.getID());

                    listener.credRemoved(delConfig);
                }
            }
            catch (Exception e) {
                // Each registrant has its own try, so one that throws is logged and the rest are
                // still notified.
                logger.error(e);
            }
        }
        logger.exiting(TAG, "event(CredentialsManagerEvent)");

    }

    public static void addListener(ICredManagerListener listener) {
        listeners.put(listener.getId(), listener);
    }

    public static void removeListener(ICredManagerListener listener) {
        // Removal goes by id alone, so it removes whichever listener currently holds that id.
        listeners.remove(listener.getId());
    }

}
