// Stands in for the SqBox virtual-app engine (com.sqbox.lib): the outcome of installing into the sandbox.
package com.sqbox.lib.entity.pm;

public class InstallResult {

    public boolean success = true;

    public String packageName;

    public String msg;

    /** Marks the install failed for the reason. */
    public InstallResult installError(String msg) {
        this.success = false;
        this.msg = msg;
        return this;
    }
}
