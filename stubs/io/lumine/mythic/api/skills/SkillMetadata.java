// Stand-in for MythicMobs' SkillMetadata: who casts the skill being run.
package io.lumine.mythic.api.skills;

public class SkillMetadata {
    private final SkillCaster caster;

    public SkillMetadata(SkillCaster caster) {
        this.caster = caster;
    }

    public SkillCaster getCaster() {
        return caster;
    }
}
