// Stand-in for MythicMobs' ITargetedEntitySkill: a mechanic cast at one entity.
package io.lumine.mythic.api.skills;

import io.lumine.mythic.api.adapters.AbstractEntity;

public interface ITargetedEntitySkill {
    SkillResult castAtEntity(SkillMetadata metadata, AbstractEntity target);
}
