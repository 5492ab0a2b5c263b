// Stand-in for the Bukkit API's RecipeChoice: what an ingredient slot accepts.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack itemStack);

    /**
     * Accepts any stack of one of the materials.
     */
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) {
            // Takes an empty list, unlike Bukkit, which throws.
            this.choices = List.of(choices);
        }

        @Override
        public boolean test(ItemStack itemStack) {
            return choices.contains(itemStack.getType());
        }
    }

    /**
     * Accepts a stack similar to one of the given stacks.
     */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... stacks) {
            this.choices = List.of(stacks);
        }

        @Override
        public boolean test(ItemStack itemStack) {
            return choices.stream().anyMatch(c -> c.isSimilar(itemStack));
        }
    }
}
