// Stand-in for MythicMobs' CustomMechanic: the place a mechanic of another plug-in is loaded into.
package io.lumine.mythic.core.skills.mechanics;

import io.lumine.mythic.core.skills.SkillExecutor;

public class CustomMechanic {
    private final SkillExecutor manager;

    public CustomMechanic(SkillExecutor manager) {
        this.manager = manager;
    }

    public SkillExecutor getManager() {
        return manager;
    }
}
