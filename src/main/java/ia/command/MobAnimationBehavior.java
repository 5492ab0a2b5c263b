/*
 * Item behavior with the "mob_animation" key that adds nothing beyond BaseBehavior.
 */
package ia.command;

public class MobAnimationBehavior extends BaseBehavior {
   public static final String MOB_ANIMATION_KEY = "mob_animation";

   public MobAnimationBehavior(CustomItem item) {
      super(item);
   }
}
