/*
 * Item behavior that keeps its ItemBehaviorData under the "liquid_bucket" key and offers static
 * water checks for blocks and materials; only Material.WATER counts as water.
 */
package ia.command;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class LiquidMaterials extends BaseBehavior {
   public static final String LIQUID_BUCKET_KEY = "liquid_bucket";
   ItemBehaviorData data;

   public LiquidMaterials(CustomItem item, ItemBehaviorData data) {
      super(item);
      this.data = data;
   }

   public ItemBehaviorData getLiquidData() {
      return this.data;
   }

   public static boolean isWaterBlock(Block block) {
      return isWater(block.getType());
   }

   public static boolean isWater(Material material) {
      return material == Material.WATER;
   }
}
