// Stand-in for MythicMobs' AbstractItemStack: an item stack that a drop gives.
package io.lumine.mythic.api.adapters;

public interface AbstractItemStack {
}
