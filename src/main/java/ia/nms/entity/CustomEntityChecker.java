package ia.nms.entity;

import ia.command.CustomEntityManager;
import ia.nms.reflect.ReflectUtil;
import ia.nms.slime.SlimeSizeSetter;

import net.minecraft.world.entity.Entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Slime;

/**
 * Materials whose items stand for entities.
 */
public class CustomEntityChecker {
    /**
     * A slime of size 1 is this wide.
     */
    private static final double SLIME_WIDTH = 0.52;
    private static CustomEntityChecker instance;
    private SlimeSizeSetter slimeSizeSetter;

    public static boolean isEntityMaterial(Material material) {
        // Any spawn egg material counts.
        return material.name().endsWith("_SPAWN_EGG");
    }

    public static CustomEntityChecker getInstance() {
        if (instance == null) {
            instance = new CustomEntityChecker();
        }
        return instance;
    }

    /**
     * The cast needs this CraftBukkit build; it fails on any other.
     */
    private static Entity handle(org.bukkit.entity.Entity entity) {
        return ((CraftEntity) entity).getHandle();
    }

    public float getHeadYaw(org.bukkit.entity.Entity entity) {
        return entity.getLocation().getYaw();
    }

    public float getBodyYaw(org.bukkit.entity.Entity entity) {
        return handle(entity).dv();
    }

    public void setBodyYaw(org.bukkit.entity.Entity entity, float yaw) {
        handle(entity).p(yaw);
    }

    /**
     * A model's mob keeps its place and does not make its own sounds unless asked to.
     */
    public void configureMob(Mob mob, boolean silent) {
        mob.setSilent(silent);
    }

    /**
     * Sizes the entity's hitbox to the model's. Only slimes take a size; theirs is the number of
     * slime widths that covers the width.
     */
    public void setSize(LivingEntity entity, double width, double height) {
        // Any entity other than a slime is left as it is.
        if (!(entity instanceof Slime)) {
            return;
        }
        if (slimeSizeSetter == null) {
            // If the lookup fails the setter stays null, so the next call tries again.
            try {
                slimeSizeSetter = (SlimeSizeSetter) ReflectUtil.findImplConstructor(SlimeSizeSetter.class, false, new Class[0]).newInstance();
            } catch (ReflectiveOperationException | NullPointerException e) {
                return;
            }
        }
        // Width 1.2 gives 1.2 / 0.52 = 2.31, rounded up to 3. A width of 0 or less still gives
        // size 1.
        slimeSizeSetter.setSlimeSize(entity, Math.max(1, (int) Math.ceil(width / SLIME_WIDTH)));
    }

    /**
     * Puts the server's entity where the API entity is.
     */
    public void syncEntity(LivingEntity entity, boolean rotation) {
        Location location = entity.getLocation();
        Entity handle = handle(entity);
        handle.a(location.getX(), location.getY(), location.getZ());
        if (rotation) {
            handle.aZ = location.getYaw();
            handle.q(location.getPitch());
        }
    }

    public static boolean isCustomEntity(org.bukkit.entity.Entity entity) {
        // False while the custom entity manager isn't loaded.
        return CustomEntityManager.isLoaded() && CustomEntityManager.getInstance().isCustomEntity(entity);
    }

    public static boolean isInWater(LivingEntity entity) {
        // Only the block at the feet counts, and only when its material is WATER.
        return entity.getLocation().getBlock().getType() == Material.WATER;
    }
}
