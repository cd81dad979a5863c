package com.ibm.im.ims.workbench.product;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.splash.BasicSplashHandler;

/**
 * This class extends the {@link BasicSplashHandler} to change the progress and
 * message rectangles and the progress foreground colour.
 *
 */
public class CustomSplashHandler extends BasicSplashHandler {

	private static final Logger LOGGER = Logger.getLogger(CustomSplashHandler.class.getPackage()
			.getName());

	private static final String PRODUCT_ID = "com.ibm.im.ims.workbench.product.ide"; //$NON-NLS-1$

	@Override
	public void init(Shell splash) {
		super.init(splash);

		// Gets the IProduct
		IProduct product = Platform.getProduct();
		// Without a product, no layout, colour or version text is applied, and the splash keeps
		// the defaults set by super.init.
		if (product == null) {
			LOGGER.logp(
					Level.SEVERE,
					CustomSplashHandler.class.getName(),
					"init", //$NON-NLS-1$
					"No product found"); //$NON-NLS-1$
			return;
		}

		// Sets the progress rectangle and the message rectangle, the latter
		// according to the product property.
		String messageRectangleString = product.getProperty("startupMessageRect"); //$NON-NLS-1$

		// The progress rectangle is fixed and does not depend on any product property.
		Rectangle rect = new Rectangle(20, 450, 400, 15);

		setProgressRect(rect);
		// When the product property is absent or cannot be parsed, this default rectangle is used
		// for the message.
		rect = StringConverter.asRectangle(messageRectangleString, new Rectangle(45, 35, 300, 20));

		setMessageRect(rect);

		// Sets the color of the progress' foreground.
		int progressForegroundColorInteger = 0xD2D7FF;

		// Splits the packed 0xRRGGBB value into channels; 0xD2D7FF gives red 210, green 215 and
		// blue 255.
		int red = (progressForegroundColorInteger & 0xff0000) >> 16;
		int green = (progressForegroundColorInteger & 0xff00) >> 8;
		int blue = (progressForegroundColorInteger & 0xff);

		RGB progressForegroundColor = new RGB(red, green, blue);
		setForeground(progressForegroundColor);

		// Writes the vrmf on the splash
		final String vrmfValue = buildVRMF();
		final Font vrmfFont = new Font(getContent().getDisplay(), "Verdana", //$NON-NLS-1$
				12, SWT.BOLD);
		getContent().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				vrmfFont.dispose();
			}
		});
		getContent().addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				// The Font is created once and disposed together with the content.
				e.gc.setFont(vrmfFont);
				// The text is drawn at a fixed point with a transparent background, so it sits
				// over the splash image.
				e.gc.drawText(vrmfValue, 45, 280, true);

			}

		});

	}

	private String buildVRMF() {
		Version pv = getProductVersion();
		// Only a version with at least three integer segments from the installed product unit is
		// used; any other case falls back to the bundle version.
		if (pv != null && pv.getSegmentCount() >= 3) {
			Comparable<?> v = pv.getSegment(0);
			Comparable<?> r = pv.getSegment(1);
			Comparable<?> m = pv.getSegment(2);
			if (v instanceof Integer && r instanceof Integer && m instanceof Integer) {
				return buildVRMF(((Integer) v).intValue(), ((Integer) r).intValue(),
						((Integer) m).intValue());
			}
		}
		// falls back to the version of the branding bundle
		org.osgi.framework.Version v = Activator.getDefault().getBundle().getVersion();
		if (v != null) {
			return buildVRMF(v.getMajor(), v.getMinor(), v.getMicro());
		}
		// With no version found, an empty string is drawn.
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the version information as Version, Release, Mod and Fix:
	 * [v].[r].([m]/100).([m]%100)
	 * 
	 * @return the version in the format described above
	 */
	private static String buildVRMF(int v, int r, int m) {
		return v + "." + r + "." + (m / 100) + "." + (m % 100); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	private Version getProductVersion() {
		// use the profile to find the version of the installed product
		ProvisioningUI ui = ProvisioningUI.getDefaultUI();
		if (ui == null) {
			return null;
		}
		String profileId = ui.getProfileId();
		ProvisioningSession session = ui.getSession();
		if (profileId != null && session != null) {
			IProvisioningAgent agent = session.getProvisioningAgent();
			if (agent == null)
				return null;
			IProfileRegistry registry = (IProfileRegistry) agent
					.getService(IProfileRegistry.SERVICE_NAME);
			if (registry == null)
				return null;
			IProfile profile = registry.getProfile(profileId);
			if (profile == null)
				return null;
			IQuery<IInstallableUnit> q = QueryUtil.createIUProductQuery();
			IQueryResult<IInstallableUnit> result = profile.query(q, null);
			if (result == null)
				return null;
			for (Iterator<IInstallableUnit> iterator = result.iterator(); iterator.hasNext();) {
				IInstallableUnit iu = iterator.next();
				// Only the unit whose id matches PRODUCT_ID supplies the version, even when the
				// profile holds several product units.
				if (PRODUCT_ID.equals(iu.getId())) {
					return iu.getVersion();
				}
			}

		}
		return null;
	}
}
