// Stand-in for MythicMobs' DropMetadata: what a drop is generated for.
package io.lumine.mythic.api.drops;

public interface DropMetadata {
}
