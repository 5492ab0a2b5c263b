// Stand-in for MythicMobs' SkillResult: how a cast went.
package io.lumine.mythic.api.skills;

public enum SkillResult {
    SUCCESS, INVALID_TARGET, INVALID_CONFIG, CONDITION_FAILED
}
