package com.ibm.ims.explorer.eclipse.common.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Resource;

/**
 * The SWT resources (colors, fonts, images) that the plug-ins share; they are released together
 * when a plug-in stops.
 */
public final class SWTResourceManager {

    private static final List<Resource> resources = new ArrayList<Resource>();

    private SWTResourceManager() {
    }

    /** Disposes every shared resource. */
    public static synchronized void dispose() {
        for (Resource resource : resources) {
            if (!resource.isDisposed()) {
                resource.dispose();
            }
        }
        resources.clear();
    }
}
