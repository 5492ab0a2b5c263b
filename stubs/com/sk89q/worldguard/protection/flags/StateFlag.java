// Stand-in for WorldGuard's StateFlag: a flag that a region sets to allow or deny, with a value where no region sets it.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    private final boolean def;

    public StateFlag(String name, boolean def) {
        super(name);
        this.def = def;
    }

    public State getDefault() {
        return def ? State.ALLOW : null;
    }

    public enum State {
        ALLOW,
        DENY
    }
}
