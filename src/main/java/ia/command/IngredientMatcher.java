package ia.command;

import org.bukkit.inventory.ItemStack;

/**
 * Checks a stack put into a merchant view against a trade's ingredient. The merchant lets any stack
 * of the ingredient's material through; a custom ingredient must be matched by its custom id.
 */
public class IngredientMatcher {
    private final ItemStack ingredient;
    private final CustomItem customItem;

    public IngredientMatcher(ItemStack ingredient) {
        this.ingredient = ingredient;
        // Looked up once. This is null when the ingredient is not a custom item.
        this.customItem = CustomRegistry.getInstance().getCustomItem(ingredient);
    }

    /**
     * Whether any stack of the ingredient's material passes the merchant, so that the stack must
     * be matched here: true for a custom ingredient.
     */
    public boolean isAny() {
        return customItem != null;
    }

    /**
     * Whether the stack is enough of the ingredient's custom item.
     */
    public boolean matches(ItemStack item) {
        // Both lookups must give the same registered item, compared by identity. A stack with
        // fewer items than the ingredient fails even if it is the right item.
        return item != null && CustomRegistry.getInstance().getCustomItem(item) == customItem && item.getAmount() >= ingredient.getAmount();
    }
}
