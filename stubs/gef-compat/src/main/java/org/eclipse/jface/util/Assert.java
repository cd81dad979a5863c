package org.eclipse.jface.util;

/**
 * Stand-in for the JFace assertion helper of the Eclipse 3.2 era, which GEF 3.2 calls (viewer, zoom manager, action
 * registry) and which JFace no longer ships. It lives in a fragment of org.eclipse.gef, so only GEF sees it; each
 * check is the one of org.eclipse.core.runtime.Assert, which throws AssertionFailedException when it fails.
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
