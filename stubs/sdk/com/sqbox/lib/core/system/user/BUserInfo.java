// Stands in for the SqBox virtual-app engine (com.sqbox.lib): one user (space) of the sandbox.
package com.sqbox.lib.core.system.user;

public class BUserInfo {

    public int id;
}
