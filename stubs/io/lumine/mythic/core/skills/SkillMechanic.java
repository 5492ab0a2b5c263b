// Stand-in for MythicMobs' SkillMechanic: one mechanic made from a skill line.
package io.lumine.mythic.core.skills;

import io.lumine.mythic.api.config.MythicLineConfig;

public abstract class SkillMechanic {
    protected final SkillExecutor manager;
    protected final String line;
    protected final MythicLineConfig config;
    private boolean asyncSafe = true;

    public SkillMechanic(SkillExecutor manager, String line, MythicLineConfig config) {
        this.manager = manager;
        this.line = line;
        this.config = config;
    }

    public void setAsyncSafe(boolean asyncSafe) {
        this.asyncSafe = asyncSafe;
    }
}
