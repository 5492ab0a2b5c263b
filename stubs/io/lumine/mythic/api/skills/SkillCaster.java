// Stand-in for MythicMobs' SkillCaster: the entity a skill is cast by.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;

public interface SkillCaster {
    AbstractEntity getEntity();
}
