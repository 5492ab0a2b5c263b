// Stand-in for MythicMobs' IItemDrop: a drop that gives an item stack.
package io.lumine.mythic.api.drops;

import io.lumine.mythic.api.adapters.AbstractItemStack;

public interface IItemDrop {
    AbstractItemStack getDrop(DropMetadata metadata, double amount);
}
