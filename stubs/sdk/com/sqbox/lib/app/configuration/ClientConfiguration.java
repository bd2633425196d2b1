// Stands in for the SqBox virtual-app engine (com.sqbox.lib): the host's settings handed over at attach.
package com.sqbox.lib.app.configuration;

/** Kept by {@code SqBoxCore.doAttachBaseContext}; the stand-in never reads it. */
public abstract class ClientConfiguration {

    public abstract String getHostPackageName();
}
