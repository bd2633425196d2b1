// Stands in for the SqBox virtual-app engine (com.sqbox.lib): the callback it would call as a sandboxed app runs.
package com.sqbox.lib.app;

/** Kept by {@code SqBoxCore.addAppLifecycleCallback}; the stand-in runs no apps, so it never fires. */
public abstract class AppLifecycleCallback {
}
