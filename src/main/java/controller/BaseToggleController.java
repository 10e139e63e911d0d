package controller;

import toggle.Toggle;

/**
 * State of a panel's three switches (main, auxiliary, extra) and a count of open update scopes;
 * while a scope is open refreshes are held back.
 */
public class BaseToggleController {
    public final Toggle mainToggle = new Toggle();
    public final Toggle auxToggle = new Toggle();
    public final Toggle extraToggle = new Toggle();
    /** Open UpdateScopes. */
    public int suspendCount = 0;

    public final boolean isSuspended() {
        return this.suspendCount > 0;
    }
}
