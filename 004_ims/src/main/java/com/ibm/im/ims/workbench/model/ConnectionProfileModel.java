/*
 * Wraps one driver connection so that it can report a display name and be written out as XML.
 * Writing puts the connection alone into a new connection list and marshals that list with JAXB,
 * so the output has the same shape as a full list of connections.
 */
package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnectionType;
import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnections;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * A database connection profile of the driver, written as a driver connection list that holds
 * this one connection.
 */
public class ConnectionProfileModel {

	/**
	 * The wrapped connection is shared, not copied, so marshall writes its state as it stands at
	 * the time of the call.
	 */
	private final UnivDriverConnectionType connection;

	public ConnectionProfileModel(UnivDriverConnectionType connection) {
		this.connection = connection;
	}

	/**
	 * The profile name, when one is set, wins over the connection name. The connection name is the
	 * fallback when it is null.
	 */
	public String getProfileName() {
		return connection.getDtpConnProfileName() != null ? connection.getDtpConnProfileName() : connection.getConnName();
	}

	/**
	 * The stream is written but not closed here, so the caller still owns it. A JAXBException is
	 * turned into a ModelException that keeps only its message text.
	 */
	public void marshall(OutputStream out) throws ModelException {
		UnivDriverConnections connections = new UnivDriverConnections();
		connections.getDriverConnection().add(connection);
		try {
			// The context is built from the package name, with the class loader that loaded the
			// generated connection classes.
			JAXBContext context = JAXBContext.newInstance("com.ibm.im.ims.metadata.driver.connections", //$NON-NLS-1$
					UnivDriverConnections.class.getClassLoader());
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(connections, out);
		} catch (JAXBException e) {
			throw new ModelException(e.getMessage());
		}
	}
}
