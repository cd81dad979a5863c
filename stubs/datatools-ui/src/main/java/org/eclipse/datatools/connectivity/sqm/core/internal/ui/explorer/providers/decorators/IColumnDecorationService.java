// Stand-in for the DTP UI interface org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators.IColumnDecorationService (not published on Maven Central), written from its callers.
package org.eclipse.datatools.connectivity.sqm.core.internal.ui.explorer.providers.decorators;

import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * A lightweight decorator of the database objects (schemas, tables, columns) shown in a database explorer.
 */
public interface IColumnDecorationService extends ILightweightLabelDecorator {
}
