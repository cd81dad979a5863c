/*
 * Answers java.net credential requests by opening a dialog that asks for a user id and password.
 * When the requesting host and port match a registered RAA server, the dialog's user id is
 * prefilled from that server's userid attribute. getSingletonInstance hands out one shared
 * instance.
 */
package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import com.ibm.im.ims.workbench.controller.raa.impl.RAAAssetController;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.core.IServer;

public class RAAAuthenticator extends Authenticator {

	private static RAAAuthenticator authenticator;

	public static RAAAuthenticator getSingletonInstance() {
		if (authenticator == null) {
			authenticator = new RAAAuthenticator();
		}
		return authenticator;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {

		final String requestingHost = super.getRequestingHost();
		int requestingPort = super.getRequestingPort();
		final String requestingRealm = super.getRequestingPrompt();
		String userId = "";
		// The host is matched without regard to case and the port must match exactly. The first
		// match wins. A request to "Abc" on port 5000 matches a server with host "abc" and port
		// attribute 5000. A server with no port attribute reads -1 and never matches.
		if (requestingHost != null && !requestingHost.isEmpty()) {			
			for (Map.Entry<String, IServer> raaServerEntry : RAAAssetController.getRaaServers().entrySet()) {
				IServer raaServer = raaServerEntry.getValue();
				String raaHost = raaServer.getHost();
				if (raaHost != null && requestingHost.equalsIgnoreCase(raaHost)) {
					int raaPort = ((org.eclipse.wst.server.core.internal.Base) raaServer).getAttribute("port", -1);
					if (requestingPort == raaPort) {
						userId = ((org.eclipse.wst.server.core.internal.Base) raaServer).getAttribute("userid", "");
						break;
					}
				}
			}
		}

		final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		RAAAuthenticatorDialog authDialog = new RAAAuthenticatorDialog(activeShell, userId, requestingHost, requestingRealm);
		PasswordAuthentication auth = null;
		// Cancelling returns null, which Authenticator treats as no credentials.
		if (authDialog.open() == Window.OK) {
			userId = authDialog.getUserId();
			String password = authDialog.getPassword();
			auth = new PasswordAuthentication(userId, password.toCharArray());
		}
		return auth;
	}

}
