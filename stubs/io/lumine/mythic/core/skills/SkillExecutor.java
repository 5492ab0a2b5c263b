// Stand-in for MythicMobs' SkillExecutor: the manager that runs skills.
package io.lumine.mythic.core.skills;

public class SkillExecutor {
}
