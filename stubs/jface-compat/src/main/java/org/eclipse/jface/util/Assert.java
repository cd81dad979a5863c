// Stand-in for the old JFace class org.eclipse.jface.util.Assert, which current JFace no longer has and which
// GEF 3.2 (draw2d/gef 3.2.100 from Maven Central) still calls. A fragment of org.eclipse.jface adds it back.
package org.eclipse.jface.util;

/**
 * The argument checks that GEF 3.2 calls; each hands on to the platform's own Assert.
 */
public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
