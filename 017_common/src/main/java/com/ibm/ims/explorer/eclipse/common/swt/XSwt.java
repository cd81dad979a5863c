package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Null- and dispose-safe shortcuts for the SWT widgets and the workbench.
 */
public final class XSwt {

    private XSwt() {
    }

    /** The active shell, else the active workbench window's shell (null when there is none). */
    public static Shell getActiveShell() {
        Shell shell = Display.getDefault().getActiveShell();
        IWorkbenchWindow window = getActiveWindow();
        if (shell == null && window != null) {
            shell = window.getShell();
        }
        return shell;
    }

    /** The active workbench page, or null. */
    public static IWorkbenchPage getActivePage() {
        IWorkbenchWindow window = getActiveWindow();
        return window == null ? null : window.getActivePage();
    }

    private static IWorkbenchWindow getActiveWindow() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
            window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
        }
        return window;
    }

    public static boolean isNotDisposed(Widget widget) {
        return widget != null && !widget.isDisposed();
    }

    public static boolean isEnabled(Control control) {
        return isNotDisposed(control) && control.isEnabled();
    }

    public static void enable(Control... controls) {
        setEnabled(true, controls);
    }

    public static void disable(Control... controls) {
        setEnabled(false, controls);
    }

    private static void setEnabled(boolean enabled, Control... controls) {
        for (Control control : controls) {
            if (isNotDisposed(control)) {
                control.setEnabled(enabled);
            }
        }
    }

    /** The text of the field; empty when it is gone. */
    public static String getText(Text text) {
        return isNotDisposed(text) ? text.getText() : "";
    }

    /** Shows the value's string form; null shows as empty. */
    public static void setText(Text text, Object value) {
        if (isNotDisposed(text)) {
            text.setText(value == null ? "" : value.toString());
        }
    }

    public static boolean getSelection(Button button) {
        return isNotDisposed(button) && button.getSelection();
    }

    /** Null leaves the button unselected. */
    public static void setSelection(Button button, Boolean selected) {
        if (isNotDisposed(button)) {
            button.setSelection(Boolean.TRUE.equals(selected));
        }
    }
}
