/*
 * Clears the DBD and PSB caches behind a named JDBC connection by reaching into the connection's
 * runtime class through reflection. The public entry looks the connection up by profile name and
 * goes on only when it is open. The private overload finds a getPSB method declared on the
 * connection class and calls it. It then calls the cache-clearing methods declared on the
 * superclass of the returned object, and any reflection failure reaches the caller as a checked
 * exception.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;

public class ClearJDBCCache {
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static void clearCache(String connProf) throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, SQLException {
		Connection sqlConn = JDBCHelper.getConnectionByName(connProf, false);
		// A null or closed connection makes the call a no-op, and the caller gets no signal that
		// nothing was cleared.
		if (sqlConn != null && !sqlConn.isClosed()) {
			clearCache(sqlConn);
		}

	}

	/*
	 * Obtain the current PSB implementation object from the connection (through
	 * reflection) and then use that object to clear the PSB cache and the DBD
	 * cache.
	 */
	private static void clearCache(Connection sqlConnection)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(ClearJDBCCache.class.getName(), "clearCache(Connection sqlConnection)", new Object[] {});

		Class<? extends Connection> connectionClazz = sqlConnection.getClass();
		logger.finer("Methods available in class: " + connectionClazz.getName());
		// getDeclaredMethods lists only methods declared on the runtime class itself, not
		// inherited ones, so getPSB is found only when that class declares it directly.
		Method[] connectionMethods = connectionClazz.getDeclaredMethods();
		for (int i = 0; i < connectionMethods.length; i++) {
			Method connMethod = connectionMethods[i];
			String mname = connMethod.getName();
			logger.finer(mname);
			if (mname.equals("getPSB")) {
				// The null argument array invokes getPSB as a no-argument method.
				Object t4PsbImpl = connMethod.invoke(sqlConnection, null);
				Class<? extends Object> t4PsbClazz = t4PsbImpl.getClass();
				Class<? extends Object> psbImplClazz = t4PsbClazz.getSuperclass(); // The cache-clearing methods are
																					// declared on the superclass of
																					// the PSB implementation.
				logger.finer("Methods available in class: " + psbImplClazz.getName());

				Method[] psbMethods = psbImplClazz.getDeclaredMethods();
				for (int j = 0; j < psbMethods.length; j++) {
					Method psbMethod = psbMethods[j];
					String psbMethodName = psbMethod.getName();
					logger.finer(psbMethodName);
					// Methods are matched by name alone, and getDeclaredMethods returns them in no
					// set order, so either cache may be cleared first.
					if (psbMethodName.equals("clearDBDCache")) {
						logger.finer("Invoking method: " + psbMethodName);
						psbMethod.invoke(t4PsbImpl, null);
					} else if (psbMethodName.equals("clearPSBCache")) {
						logger.finer("Invoking method: " + psbMethodName);
						psbMethod.invoke(t4PsbImpl, null);
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(ClearJDBCCache.class.getName(), "clearCache(Connection sqlConnection)", new Object[] {});
	}
}
