/*
 * Keeps the live state of one model instance built from an EntityTemplate: a BoneState per bone,
 * the animation player, seats, an optional shadow block and the players who see it. bind ties the
 * instance to a living entity or to a fixed Location, then sets up rotation, shadow and animator,
 * and for preserved state also the entity's size, mob settings and handler. Viewers live in two
 * synchronized collections, trackers in arrival order and viewerMap keyed by player, which
 * addViewer and removeViewer keep in step. Show, hide and refresh methods walk every bone state
 * for one or all trackers and then resend the server entity through updateViewers, while
 * disposeModel hides everything and clears the collections.
 */
package ia.command;

import com.google.gson.JsonObject;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.CustomEntity;

import ia.nms.entity.CustomEntityChecker;
import ia.nms.handler.ModelHandler;
import ia.nms.handler.ModelHandlers;
import ia.nms.packet.PacketSender;
import ia.nms.particle.ParticleTypes;
import ia.nms.shadow.ShadowBlock;
import ia.nms.support.ServerSupport;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Consumer;
import org.bukkit.util.Vector;

public class ActiveModel {
    /**
     * Source of the model data, entity type, entity setup and the shadow switch for this instance.
     */
    public final EntityTemplate blueprint;
    /**
     * Wall-clock milliseconds stamped at the end of bind; isDelayPassed measures from it.
     */
    public long spawnTime;
    public boolean delayPassed;
    public boolean flagged;
    public boolean marked;
    /**
     * When false, isInView only checks that the player is in the model's world.
     */
    public boolean checkFacing = true;
    public boolean tagged;
    public boolean selected;
    public boolean highlighted;
    /**
     * Set by the constructor if any bone has type HEAD.
     */
    public boolean hasHeadBone;
    public CustomEntity customEntity;
    /**
     * Object returned by PacketSender for the bound entity's id and passed back to resendEntity;
     * it stays null for a model bound to a location.
     */
    Object trackedEntity;
    public Location anchorLocation;
    boolean disposed;
    AnimationPlayer animator;
    Animation defaultAnimation;
    Animation idleAnimation;
    Animation walkAnimation;
    Animation attackAnimation;
    Animation deathAnimation;
    Animation flyAnimation;
    /**
     * Seat objects; getFreeSeat, countPassengers and ejectPassengers walk them in list order, and
     * disposeModel disposes each one.
     */
    public List seats = new ArrayList();
    /**
     * Filled by initStates keyed by bone id, but getState and getMountByState lowercase the name
     * first, so those lookups find a state only when the stored id is lowercase.
     */
    public LinkedHashMap statesByName = new LinkedHashMap();
    /**
     * Same keys and the same BoneState objects as statesByName, filled in the same initStates
     * pass.
     */
    public LinkedHashMap statesById = new LinkedHashMap();
    /**
     * The hand and hat states are found by bone type in initStates; updateEquipment copies the
     * entity's items onto them.
     */
    public BoneState leftHandState;
    public BoneState rightHandState;
    public BoneState hatState;
    /**
     * Copied from preserveState in bind and forced false for an online player; despawn removes the
     * entity only when true, and shouldSyncEntity reports only when true.
     */
    boolean spawned;
    /**
     * When false, updateViewers sends nothing; bind clears it for a player who is online.
     */
    boolean autoSpawn = true;
    public EntityHolder entityHolder;
    public ShadowBlock shadow;
    /**
     * Synchronized list; loops that index it read the size once up front, and iteration must hold
     * the list's lock.
     */
    final List trackers = Collections.synchronizedList(new ArrayList());
    final Map viewerMap = Collections.synchronizedMap(new HashMap());
    /**
     * The three angles are stored in radians by refreshRotation.
     */
    float yawRadians;
    float bodyYawRadians;
    float pitchRadians;
    Location lastLocation;
    boolean swimming;
    boolean gliding;
    /**
     * Texture value passed to setupEntity and to every bone state; the constructor sets the
     * built-in default when the model uses a player head.
     */
    String playerSkin;
    public boolean hidden;
    /**
     * Set true only when the bound entity is a player found among the online players; then bind
     * skips setup, scaling, mob configuration and the handler, and applyScale does nothing.
     */
    public boolean playerOnline;
    private boolean removing;
    /**
     * Range in blocks, kept between 16 and 70 by updateViewDistance, or 60 before a holder exists.
     */
    double viewDistance;
    private ModelHandler mountHandler;
    /**
     * Bound to a place instead of an entity.
     */
    public boolean stick;
    public boolean asyncSpawn;
    /**
     * Shown only to the viewers given to it, not to everyone in its world.
     */
    public boolean privateViewers;
    /**
     * The bones must be shown again to every viewer.
     */
    boolean stateDirty;
    /**
     * The head turned since the server's entity was last synced.
     */
    boolean headDirty;

    public ActiveModel(EntityTemplate blueprint, boolean autoSpawn) {
        this.blueprint = blueprint;
        // The first animation in the name map's iteration order becomes the default, or null when
        // the model has no animations.
        this.defaultAnimation = blueprint.modelData.animationsByName.values().stream().findFirst().orElse(null);
        // Each typed animation is null when the model defines none of that type.
        this.idleAnimation = blueprint.modelData.animationsByType.get(AnimationType.IDLE);
        this.walkAnimation = blueprint.modelData.animationsByType.get(AnimationType.WALK);
        this.attackAnimation = blueprint.modelData.animationsByType.get(AnimationType.ATTACK);
        this.deathAnimation = blueprint.modelData.animationsByType.get(AnimationType.DEATH);
        this.flyAnimation = blueprint.modelData.animationsByType.get(AnimationType.FLY);
        Iterator iterator = blueprint.modelData.bones.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (((Bone)entry.getValue()).boneType == BoneType.HEAD) {
                this.hasHeadBone = true;
                break;
            }
        }

        // A player-head model starts with the built-in skin value; changePlayerSkin falls back to
        // the same value.
        if (this.blueprint.modelData.usePlayerHead) {
            this.playerSkin = "ewogICJ0aW1lc3RhbXAiIDogMTY0MzE3MDI3Mjg4NywKICAicHJvZmlsZUlkIiA6ICIzZmM3ZmRmOTM5NjM0YzQxOTExOTliYTNmN2NjM2ZlZCIsCiAgInByb2ZpbGVOYW1lIiA6ICJZZWxlaGEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ5MWUyZDMwNzFmNmYxNGQ5MTY3OGU4YTRjZWE2ZGIyMzUxMDI4MTVjNmZmM2QxOWIwYmI5ZTE2ZjlhYjUyZCIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9";
        }

        this.autoSpawn = autoSpawn;
        // entityHolder is still null here, so this always stores the 60-block default.
        this.updateViewDistance();
    }

    LivingEntity spawn(Location location) {
        return this.spawnWithCallback(location, (Consumer)null);
    }

    /**
     * The location is cloned so the caller's object is not changed, and the entity is spawned with
     * a consumer that Bukkit runs before the entity enters the world: it copies head yaw to body
     * yaw, runs setupEntity with true and then the caller's callback. bind then replaces the
     * holder made here with a new one for the same entity, with preserveState and forceUpdate both
     * true.
     */
    LivingEntity spawnWithCallback(Location location, Consumer callback) {
        Location loc = location.clone();
        LivingEntity entity = (LivingEntity)loc.getWorld().spawn(loc, this.blueprint.entityType.getEntityClass(), (e) -> {
            CustomEntityChecker.getInstance().setBodyYaw(e, CustomEntityChecker.getInstance().getHeadYaw(e));
            this.blueprint.setupEntity((LivingEntity)e, this.playerSkin, true);
            if (callback != null) {
                callback.accept(e);
            }

        });
        this.entityHolder = new EntityHolder(entity);
        return this.attachTo(entity, true, true);
    }

    LivingEntity attachTo(LivingEntity entity, boolean preserveState) {
        return this.attachTo(entity, preserveState, false);
    }

    /**
     * Returns the entity bind stored, which is the one passed in.
     */
    LivingEntity attachTo(LivingEntity entity, boolean preserveState, boolean forceUpdate) {
        return this.bind(entity, (Location)null, preserveState, forceUpdate).getEntity();
    }

    /**
     * Binds to a place only, with preserveState false, so every entity-only step in bind is
     * skipped.
     */
    ActiveModel bindAt(Location location) {
        return this.bind((LivingEntity)null, location, false, false);
    }

    /**
     * Steps run in a fixed order: holder and online check, metadata, tracked entity, locations,
     * viewer resend, rotation, shadow, animator, then entity setup for preserved state, and
     * finally the spawn time.
     */
    ActiveModel bind(LivingEntity entity, Location location, boolean preserveState, boolean forceUpdate) {
        this.spawned = preserveState;
        if (entity != null) {
            this.entityHolder = new EntityHolder(entity);
        } else {
            this.entityHolder = new EntityHolder(location);
        }

        if (entity instanceof Player) {
            this.playerOnline = Bukkit.getOnlinePlayers().contains((Player)entity);
        }

        // An online player keeps its own body, so the model neither spawns nor owns it, and
        // updateViewers is skipped just below.
        if (this.playerOnline) {
            this.autoSpawn = false;
            this.spawned = false;
        }

        if (this.entityHolder.entity != null) {
            // Tags the entity with the model's namespaced id in Bukkit metadata.
            this.entityHolder.entity.setMetadata("ItemsAdderEntity", new FixedMetadataValue(Main.getInstance(), this.blueprint.modelData.getNamespacedID()));
        }

        if (this.entityHolder.hasEntity()) {
            this.trackedEntity = PacketSender.getInstance().getTrackedEntity(this.entityHolder.entity.getEntityId());
        }

        // lastLocation and anchorLocation point at the same Location object.
        this.lastLocation = this.entityHolder.getLocation();
        this.anchorLocation = this.lastLocation;
        if (this.autoSpawn) {
            this.updateViewers();
        }

        // Angles are computed before the shadow is created and before the animator starts reading
        // them.
        this.refreshRotation();
        if (this.blueprint.shadowEnabled) {
            this.shadow = ShadowBlock.create(this.lastLocation);
        }

        // A model on a player gets no shadow here; a location-bound model has no entity, so it
        // passes this test.
        if (!(this.entityHolder.entity instanceof Player)) {
            this.showShadow();
        }

        this.animator = new AnimationPlayer(this, this.blueprint.modelData.animationsByName.get(this.defaultAnimation.name));
        // Only a model that owns a non-online entity resizes it, configures it as a mob, gets its
        // handler and has its fire cleared; forceUpdate adds a second setupEntity call with false.
        if (!this.playerOnline && preserveState) {
            if (forceUpdate) {
                this.blueprint.setupEntity(this.entityHolder.entity, this.playerSkin, false);
            }

            this.applyScale();
            if (this.entityHolder.entity instanceof Mob) {
                CustomEntityChecker.getInstance().configureMob((Mob)this.entityHolder.entity, true);
            }

            this.applyHandler();
            this.entityHolder.entity.setFireTicks(0);
            if (ServerSupport.hasVisualFire) {
                this.entityHolder.entity.setVisualFire(false);
            }
        }

        this.spawnTime = System.currentTimeMillis();
        return this;
    }

    public void applyHandler() {
        // The handler is looked up by the model's handlerType; a null result means no handler is
        // attached.
        this.mountHandler = ModelHandlers.get(this.getSourceModel().handlerType);
        if (this.mountHandler != null) {
            this.mountHandler.attach(this.entityHolder.entity);
        }

    }

    public void removeHandler() {
        if (this.mountHandler != null) {
            this.mountHandler.detach(this.entityHolder.entity);
        }

    }

    /**
     * Sets the entity's width to the hitbox x size and its height to hitbox offset y plus size y;
     * with offset y 0.5 and size y 1.5 the height is 2.0.
     */
    public void applyScale() {
        if (this.playerOnline) {
            return;
        }

        if (!this.entityHolder.hasEntity()) {
            return;
        }

        if (this.blueprint.modelData.hasHitbox()) {
            CustomEntityChecker.getInstance().setSize(this.entityHolder.entity, this.blueprint.modelData.hitboxSize.x, this.blueprint.modelData.hitboxPos.y + this.blueprint.modelData.hitboxSize.y);
        }

    }

    /**
     * Copies hand and helmet items onto the matching bone states only while an animation is
     * playing, and only for slots that animation does not lock.
     */
    public void updateEquipment() {
        if (!this.entityHolder.hasEntity()) {
            return;
        }

        EntityEquipment eq = this.entityHolder.entity.getEquipment();
        if (eq == null) {
            return;
        }

        boolean playingAnim = this.animator.animation != null;
        if (this.rightHandState != null && playingAnim && !this.animator.animation.lockMainHand) {
            this.rightHandState.setItem(eq.getItemInMainHand(), EquipmentSlot.HAND);
        }

        if (this.leftHandState != null && playingAnim && !this.animator.animation.lockOffHand) {
            this.leftHandState.setItem(eq.getItemInOffHand(), EquipmentSlot.OFF_HAND);
        }

        if (this.hatState != null && playingAnim && !this.animator.animation.lockHelmet) {
            this.hatState.setItem(eq.getHelmet(), EquipmentSlot.HEAD);
        }

    }

    /**
     * Sets each bone's fire state from whether the entity has fire ticks above zero; player-head
     * models and models without an entity are skipped.
     */
    public void updateBurning() {
        if (this.blueprint.modelData.usePlayerHead) {
            return;
        }

        if (!this.entityHolder.hasEntity()) {
            return;
        }
        try {

            // A ConcurrentModificationException while walking the states is caught, which ends the
            // rest of that pass.
            this.statesByName.forEach((BiConsumer<String, BoneState>) (s, state) -> {
                state.renderer.setOnFire(this.trackers, this.entityHolder.entity.getFireTicks() > 0);
            });
        } catch (ConcurrentModificationException ignored) {

        }

    }

    /**
     * Returns the live synchronized list itself.
     */
    public List<TrackedPlayer> getTrackers() {
        return this.trackers;
    }

    public boolean hasViewer(Player player) {
        return this.viewerMap.containsKey(player);
    }

    public void addWorldViewers(World world) {
        Iterator iterator = world.getPlayers().iterator();

        while(iterator.hasNext()) {
            Player player = (Player)iterator.next();
            this.addViewer(player, false);
        }

    }

    public TrackedPlayer addViewer(Player player) {
        return this.addViewer(player, false);
    }

    /**
     * An offline player yields null; a known player gets the existing tracker back with no
     * refresh, even when fullRefresh is true. A new tracker goes into both collections before any
     * refresh.
     */
    public TrackedPlayer addViewer(Player player, boolean fullRefresh) {
        if (!player.isOnline()) {
            return null;
        }

        if (this.hasViewer(player)) {
            return (TrackedPlayer)this.viewerMap.get(player);
        }

        TrackedPlayer tracker = new TrackedPlayer(player, this);
        this.trackers.add(tracker);
        this.viewerMap.put(player, tracker);
        if (fullRefresh) {
            this.reshowTo(tracker);
        }

        return tracker;
    }

    /**
     * For an unknown player the map lookup is null and neither collection changes.
     */
    public void removeViewer(Player player) {
        this.trackers.remove(this.viewerMap.get(player));
        this.viewerMap.remove(player);
    }

    public AnimationPlayer getAnimator() {
        return this.animator;
    }

    public Location getLocation() {
        return this.entityHolder.getLocation();
    }

    public Location getLastLocation() {
        return this.lastLocation;
    }

    public boolean isSwimming() {
        return this.swimming;
    }

    public boolean isGliding() {
        return this.gliding;
    }

    public World getWorld() {
        return this.getLocation().getWorld();
    }

    public LivingEntity getEntity() {
        return this.entityHolder.entity;
    }

    /**
     * Resends the server entity to every tracker, and only when autoSpawn is on, an entity is
     * bound and at least one viewer exists.
     */
    public void updateViewers() {
        if (this.autoSpawn && this.entityHolder.hasEntity()) {
            if (this.trackers.size() == 0) {
                return;
            }

            // The list is locked while it is walked, since viewers are added from other threads.
            synchronized (this.trackers) {
                Iterator iterator = this.trackers.iterator();

                while(iterator.hasNext()) {
                    TrackedPlayer tp = (TrackedPlayer)iterator.next();
                    PacketSender.getInstance().resendEntity(tp.player, this.trackedEntity);
                }
            }

        }
    }

    /**
     * The entity must be a LivingEntity; the effect lasts Integer.MAX_VALUE ticks at amplifier 1,
     * marked ambient and without particles.
     */
    public static void makeInvisible(Entity entity) {
        if (entity != null) {
            PacketDelivery.prepareInvisible(entity);
            ((LivingEntity)entity).addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, true, false));
        }
    }

    /**
     * Reads a UUID string under ownerKey; a missing tag gives null, a malformed one makes
     * UUID.fromString throw IllegalArgumentException, and an id with no entity in this world gives
     * null.
     */
    public static Entity getEntityByTag(Entity entity) {
        String tag = (String)entity.getPersistentDataContainer().get(CustomEntityManager.ownerKey, PersistentDataType.STRING);
        if (tag == null) {
            return null;
        }

        UUID uuid = UUID.fromString(tag);
        return entity.getWorld().getEntity(uuid);
    }

    /**
     * Checks a different key, modelKey, stored as an integer.
     */
    public static boolean hasTag(Entity entity) {
        return entity.getPersistentDataContainer().has(CustomEntityManager.modelKey, PersistentDataType.INTEGER);
    }

    public BoneState getState(String name) {
        return (BoneState)this.statesByName.get(name.toLowerCase());
    }

    /**
     * Null falls back to the default value. Each bone state gets the final value, and so does the
     * entity when one is bound.
     */
    public void changePlayerSkin(String newSkin) {
        if (newSkin == null) {
            newSkin = "ewogICJ0aW1lc3RhbXAiIDogMTY0MzE3MDI3Mjg4NywKICAicHJvZmlsZUlkIiA6ICIzZmM3ZmRmOTM5NjM0YzQxOTExOTliYTNmN2NjM2ZlZCIsCiAgInByb2ZpbGVOYW1lIiA6ICJZZWxlaGEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ5MWUyZDMwNzFmNmYxNGQ5MTY3OGU4YTRjZWE2ZGIyMzUxMDI4MTVjNmZmM2QxOWIwYmI5ZTE2ZjlhYjUyZCIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9";
        }

        // MineSkin links are resolved to their texture value
        if (newSkin.length() > 16 && (newSkin.contains("minesk.in") || newSkin.contains("mineskin.org"))) {
            try {
                // The last path segment is the id, so a value ending in /abc123 is looked up as
                // abc123 under Config.mineskinUrl, and the texture is read from
                // data.texture.value.
                StringBuilder mineskinId = new StringBuilder();
                String[] parts = newSkin.split("/");
                mineskinId.append(parts[parts.length - 1]);
                JsonObject jsonObject = Main.fetchJson(Config.mineskinUrl + mineskinId, 5000);
                newSkin = jsonObject.get("data").getAsJsonObject().get("texture").getAsJsonObject().get("value").getAsString();
            } catch (Exception e) {
                ConsoleLogger.warn("Failed to fetch custom player texture: " + newSkin);
                if (e instanceof SocketTimeoutException) {
                    ConsoleLogger.warn(e.getMessage());
                } else {
                    e.printStackTrace();
                }

                newSkin = "ewogICJ0aW1lc3RhbXAiIDogMTY0MzE3MDI3Mjg4NywKICAicHJvZmlsZUlkIiA6ICIzZmM3ZmRmOTM5NjM0YzQxOTExOTliYTNmN2NjM2ZlZCIsCiAgInByb2ZpbGVOYW1lIiA6ICJZZWxlaGEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ5MWUyZDMwNzFmNmYxNGQ5MTY3OGU4YTRjZWE2ZGIyMzUxMDI4MTVjNmZmM2QxOWIwYmI5ZTE2ZjlhYjUyZCIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9";
            }
        }

        this.playerSkin = newSkin;
        if (this.entityHolder.hasEntity()) {
            CustomEntityManager.setPlayerSkinId(this.entityHolder.entity, this.playerSkin);
        }

        this.statesByName.forEach((BiConsumer<String, BoneState>) (s, st) -> {
            st.setSkin(this.playerSkin);
        });
    }

    public String getPlayerSkin() {
        return this.playerSkin;
    }

    /**
     * Creates one state per bone, keyed by bone id in both maps; if several bones share a hand or
     * hat type, the last one visited wins.
     */
    public void initStates() {
        this.blueprint.modelData.bones.forEach((name, objectBone) -> {
            BoneState state = new BoneState(this, objectBone);
            this.statesByName.put(objectBone.getId(), state);
            this.statesById.put(objectBone.getId(), state);
            if (state.bone.boneType == BoneType.LEFT_HAND) {
                this.leftHandState = state;
            } else if (state.bone.boneType == BoneType.RIGHT_HAND) {
                this.rightHandState = state;
            } else if (state.bone.boneType == BoneType.HAT) {
                this.hatState = state;
            }

        });
        // Linking runs only after every state exists, since each state receives the full map.
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            state.linkStates(this.statesByName);
        });
        this.updateViewers();
    }

    /**
     * Marks every tracker visible and refreshes each bone for it, plus the seat of every MOUNT
     * bone that has one, then resends the entity.
     */
    public void refreshStates() {
        int size = this.trackers.size();

        for(int i = 0; i < size; ++i) {
            TrackedPlayer tracker = (TrackedPlayer)this.trackers.get(i);
            tracker.hidden = false;
            this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
                state.refresh(tracker);
                if (state.bone.boneType == BoneType.MOUNT && state.getMount() != null) {
                    state.getMount().refresh();
                }

            });
        }

        this.updateViewers();
    }

    /**
     * A missing viewer is added first; if the player is offline addViewer returns null and nothing
     * is shown.
     */
    public void refreshViewer(Player player) {
        TrackedPlayer tc = (TrackedPlayer)this.viewerMap.get(player);
        if (tc == null) {
            tc = this.addViewer(player);
        }

        if (tc != null) {
            this.reshowTo(tc);
        }

    }

    void refreshAllViewers() {
        int size = this.trackers.size();

        for(int i = 0; i < size; ++i) {
            TrackedPlayer tc = (TrackedPlayer)this.trackers.get(i);
            this.reshowTo(tc);
        }

    }

    /**
     * Does nothing for a tracker that is already visible; reshowTo below has no such check and
     * passes true to show.
     */
    void showTo(TrackedPlayer tracker) {
        if (!tracker.hidden) {
            return;
        }

        tracker.hidden = false;
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            state.show(tracker, false);
        });
        this.showShadowTo(tracker);
        this.updateViewers();
    }

    void reshowTo(TrackedPlayer tracker) {
        tracker.hidden = false;
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            state.show(tracker, true);
        });
        this.showShadowTo(tracker);
        this.updateViewers();
    }

    /**
     * Does nothing for an already hidden tracker; besides the bones it removes the shadow for this
     * tracker only.
     */
    public void hideFrom(TrackedPlayer tracker) {
        if (tracker.hidden) {
            return;
        }

        tracker.hidden = true;
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            state.hide(tracker);
        });
        if (this.shadow != null) {
            this.shadow.despawnFor(Collections.singletonList(tracker));
        }
        this.updateViewers();
    }

    /**
     * Unlike hideFrom, this leaves the shadow in place and sends no entity update.
     */
    public void hideFromAll() {
        int size = this.trackers.size();

        for(int i = 0; i < size; ++i) {
            TrackedPlayer tp = (TrackedPlayer)this.trackers.get(i);
            if (!tp.hidden) {
                tp.hidden = true;
                this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
                    state.hide(tp);
                });
            }
        }

    }

    void dispose() {
        this.disposeModel(true);
    }

    /**
     * Bones and the shadow are hidden while the trackers are still known, and only then are the
     * collections cleared; reversing that order would leave bones showing for former viewers. The
     * handler is detached last, using the entity still in the holder.
     */
    void disposeModel(boolean trackProcedure) {
        this.disposed = true;
        Iterator iterator = this.seats.iterator();

        while(iterator.hasNext()) {
            Seat seat = (Seat)iterator.next();
            seat.dispose(trackProcedure);
        }

        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            for(int i = 0; i < this.trackers.size(); ++i) {
                TrackedPlayer tp = (TrackedPlayer)this.trackers.get(i);
                tp.hidden = true;
                state.hide(tp);
            }

        });
        if (this.shadow != null) {
            this.shadow.despawnFor(this.trackers);
        }

        this.animator.dispose();
        this.statesByName.clear();
        this.trackers.clear();
        this.viewerMap.clear();
        this.removeHandler();
    }

    /**
     * Zero loops and no callback.
     */
    public void playAnimation(String name) {
        this.playAnimation(name, 0, null);
    }

    public void playAnim(String name, int loops) {
        this.playAnimation(name, loops, null);
    }

    /**
     * A null animation, or one already current, leaves playback untouched.
     */
    public void playAnimation(Animation anim, int loops) {
        if (anim == null) {
            return;
        }

        if (this.animator.isCurrent(anim)) {
            return;
        }

        this.animator.stopCurrent();
        this.animator.start(anim, loops, null);
    }

    /**
     * The callback runs at once when there is nothing to play or the animation is already current;
     * otherwise start receives it.
     */
    public void playAnimation(Animation anim, int loops, Runnable callBack) {
        if (anim == null) {
            if (callBack != null) {
                callBack.run();
            }

        } else {
            if (this.animator.isCurrent(anim)) {
                if (callBack != null) {
                    callBack.run();
                }

            } else {
                this.animator.stopCurrent();
                this.animator.start(anim, loops, callBack);
            }

        }
    }

    /**
     * If the name is already playing this returns without running the callback. Otherwise the
     * current animation is stopped before the lookup, so an unknown name stops playback, then runs
     * the callback.
     */
    public void playAnimation(String actionName, int loops, Runnable callBack) {
        if (this.animator.isPlaying(actionName)) {
            return;
        }

        this.animator.stopCurrent();
        Animation anim = this.blueprint.modelData.animationsByName.get(actionName);
        if (anim == null) {
            if (callBack != null) {
                callBack.run();
            }

        } else {
            this.animator.start(anim, loops, callBack);
        }
    }

    /**
     * Nothing is queued for a null or current animation, or when an owned entity is dead or
     * invalid.
     */
    public void queueAnimation(Animation anim) {
        if (anim == null) {
            return;
        }

        if (this.animator.isCurrent(anim)) {
            return;
        }

        if (!this.isAlive()) {
            return;
        }

        this.animator.queue(anim);
    }

    public void queueAnimation(String actionName) {
        Animation anim = this.blueprint.modelData.animationsByName.get(actionName);
        this.queueAnimation(anim);
    }

    public void clearDamageTint() {
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            state.clearDamageTint(this.trackers);
        });
    }

    public void playDamageEffect() {
        this.playDamageEffect(false);
    }

    /**
     * Player-head models are skipped. When noAnimation is true each bone's fire state is also
     * turned on for all trackers; every bone gets the damage tint and its own clear task.
     */
    public void playDamageEffect(boolean noAnimation) {
        if (this.blueprint.modelData.usePlayerHead) {
            return;
        }

        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> {
            if (noAnimation) {
                state.renderer.setOnFire(this.trackers, true);
            }

            if (!this.blueprint.modelData.usePlayerHead) {
                state.applyDamageTint(this.trackers);
                // tint is cleared again after 10 ticks
                TaskScheduler.runLater(() -> {
                    state.clearDamageTint(this.trackers);
                }, 10L);
            }

        });
    }

    public String getNamespacedId() {
        return this.blueprint.modelData.getNamespacedID();
    }

    public ModelData getSourceModel() {
        return this.blueprint.modelData;
    }

    /**
     * Only horizontal velocity counts, so an entity falling straight down is not moving.
     */
    public boolean isMoving() {
        if (this.entityHolder.entity == null) {
            return false;
        }

        return Math.abs(this.entityHolder.entity.getVelocity().getX()) > 0.0D || Math.abs(this.entityHolder.entity.getVelocity().getZ()) > 0.0D;
    }

    public boolean isOnGround() {
        if (this.entityHolder.entity == null) {
            return false;
        }

        return this.entityHolder.entity.isOnGround();
    }

    /**
     * A location-bound model has no entity and always counts as alive.
     */
    public boolean isAlive() {
        if (this.entityHolder.entity == null) {
            return true;
        }

        return this.entityHolder.entity.isValid() && !this.entityHolder.entity.isDead();
    }

    /**
     * Compares the look direction with the unit vector toward the model.
     */
    public boolean isInView(Player player) {
        if (!player.getWorld().equals(this.entityHolder.getLocation().getWorld())) {
            return false;
        } else if (!this.checkFacing) {
            return true;
        } else {
            // visible only when the model is roughly in front of the player
            Vector toEntity = this.entityHolder.getLocation().subtract(player.getLocation()).toVector();
            // Two unit vectors are at most 1.75 apart when the angle between them is at most about
            // 122 degrees, since 2 sin(61°) is about 1.75. A model at the player's exact position
            // gives a zero vector, whose normalization yields NaN, and the test is false.
            return player.getLocation().getDirection().distance(toEntity.normalize()) <= 1.75D;
        }
    }

    public void setLastLocation(Location last) {
        this.lastLocation = last;
    }

    /**
     * With a valid entity it reads head yaw, location pitch, body yaw, swimming pose and gliding;
     * an invalid entity keeps the previous angles while lastLocation still updates. A
     * location-bound model uses the location's yaw for both head and body.
     */
    public void refreshRotation() {
        this.lastLocation = this.getLocation();
        if (this.entityHolder.entity != null) {
            if (this.entityHolder.entity.isValid()) {
                this.yawRadians = (float)Math.toRadians((double)CustomEntityChecker.getInstance().getHeadYaw(this.entityHolder.entity));
                this.pitchRadians = (float)Math.toRadians((double)this.lastLocation.getPitch());
                this.bodyYawRadians = (float)Math.toRadians((double)CustomEntityChecker.getInstance().getBodyYaw(this.entityHolder.entity));
                this.swimming = this.entityHolder.entity.getPose() == Pose.SWIMMING;
                this.gliding = this.entityHolder.entity.isGliding();
            }
        } else {
            this.yawRadians = (float)Math.toRadians((double)this.lastLocation.getYaw());
            this.pitchRadians = (float)Math.toRadians((double)this.lastLocation.getPitch());
            this.bodyYawRadians = (float)Math.toRadians((double)this.lastLocation.getYaw());
        }

    }

    public float getBodyYaw() {
        return this.bodyYawRadians;
    }

    public float getYaw() {
        return this.yawRadians;
    }

    public float getPitch() {
        return this.pitchRadians;
    }

    public Animation getIdleAnimation() {
        return this.idleAnimation;
    }

    public void setIdleAnimation(Animation idleAnimation) {
        this.idleAnimation = idleAnimation;
    }

    public Animation getWalkAnimation() {
        return this.walkAnimation;
    }

    public void setWalkAnimation(Animation walkAnimation) {
        this.walkAnimation = walkAnimation;
    }

    public Animation getAttackAnimation() {
        return this.attackAnimation;
    }

    public void setAttackAnimation(Animation attackAnimation) {
        this.attackAnimation = attackAnimation;
    }

    public Animation getDeathAnimation() {
        return this.deathAnimation;
    }

    public void setDeathAnimation(Animation deathAnimation) {
        this.deathAnimation = deathAnimation;
    }

    public Animation getFlyAnimation() {
        return this.flyAnimation;
    }

    public void setFlyAnimation(Animation flyAnimation) {
        this.flyAnimation = flyAnimation;
    }

    public Animation getAnimation(String animationName) {
        return this.blueprint.modelData.animationsByName.get(animationName);
    }

    public boolean hasPassengers() {
        return this.countPassengers() > 0;
    }

    /**
     * Returns the first seat without a passenger in list order, or null when all are taken or none
     * exist.
     */
    public Seat getFreeSeat() {
        Iterator it = this.seats.iterator();

        Seat mount;
        do {
            if (!it.hasNext()) {
                return null;
            }

            mount = (Seat)it.next();
        } while(mount.hasPassenger());

        return mount;
    }

    public int countPassengers() {
        int count = 0;
        Iterator it = this.seats.iterator();

        while(it.hasNext()) {
            Seat mount = (Seat)it.next();
            if (mount.hasPassenger()) {
                ++count;
            }
        }
        return count;
    }

    @Deprecated
    public int[] getPassengerIds() {
        List<Integer> list = new ArrayList<>();
        Iterator iterator = this.seats.iterator();

        while(iterator.hasNext()) {
            Seat mount = (Seat)iterator.next();
            if (mount.hasPassenger()) {
                list.add(mount.passenger.getEntityId());
            }
        }

        return list.stream().mapToInt(Integer::intValue).toArray();
    }

    public void ejectPassengers() {
        Iterator iterator = this.seats.iterator();

        while(iterator.hasNext()) {
            Seat mount = (Seat)iterator.next();
            if (mount.hasPassenger()) {
                mount.removePassenger();
            }
        }

    }

    /**
     * An unknown name, or a state without a mount, gives null.
     */
    public Seat getMountByState(String stateName) {
        BoneState state = (BoneState)this.statesByName.get(stateName.toLowerCase());
        // The name is lowercased before the lookup; an unknown name gives null.
        if (state != null && state.getMount() != null) {
            return state.getMount();
        }
        return null;
    }

    /**
     * An owned entity on the ground is never falling; otherwise the block one below the location
     * decides, which is the only test for a location-bound model.
     */
    public boolean isFalling() {
        if (this.entityHolder.entity != null && this.entityHolder.entity.isOnGround()) {
            return false;
        }

        return !this.entityHolder.getLocation().clone().subtract(0D, 1D, 0D).getBlock().getType().isSolid();
    }

    public boolean isInLiquid() {
        return this.entityHolder.entity != null && CustomEntityChecker.isInWater(this.entityHolder.entity);
    }

    /**
     * Damage of max health plus one is dealt before disposing, so the entity is meant to die from
     * it.
     */
    void kill() {
        if (this.entityHolder.entity == null) {
            return;
        }

        this.entityHolder.entity.damage(this.entityHolder.entity.getMaxHealth() + 1.0D);
        this.dispose();
    }

    /**
     * The entity is removed only when this model owns it and preserveTags is false; each viewer
     * gets 8 particles, with a vertical spread of 1.0 plus a small random value. dispose runs in
     * every case.
     */
    void despawn(boolean spawnParticles, boolean preserveTags) {
        if (this.entityHolder.entity != null && this.spawned) {
            if (!preserveTags) {
                this.entityHolder.entity.remove();
            }

            if (spawnParticles) {
                for(int i = 0; i < this.trackers.size(); ++i) {
                    TrackedPlayer tc = (TrackedPlayer)this.trackers.get(i);
                    tc.player.spawnParticle(ParticleTypes.despawnParticle, this.entityHolder.getLocation(), 8, PacketDelivery.randomRange(0.02F, 0.3F), 1.0F + PacketDelivery.randomRange(0.02F, 0.3F), PacketDelivery.randomRange(0.02F, 0.3F), 0.0D);
                }
            }
        }

        this.dispose();
    }

    public List getAnimationsNames() {
        return this.blueprint.modelData.getAnimationsNames();
    }

    /**
     * Becomes true once more than 1000 ms have passed since bind and then stays true without
     * reading the clock again.
     */
    public boolean isDelayPassed() {
        if (this.delayPassed) {
            return true;
        } else {
            this.delayPassed = System.currentTimeMillis() - this.spawnTime > 1000L;
            return this.delayPassed;
        }
    }

    /**
     * Uses lastLocation rather than the current location, so refreshRotation must run first for
     * the shadow to follow.
     */
    public void moveShadow() {
        if (this.shadow != null) {
            this.shadow.moveTo(this.lastLocation.getX(), this.lastLocation.getY(), this.lastLocation.getZ(), this.trackers);
        }

    }

    private void showShadowTo(TrackedPlayer tracker) {
        if (this.shadow != null) {
            this.shadow.spawnFor(Collections.singletonList(tracker));
        }
    }

    public void showShadow() {
        if (this.shadow != null) {
            this.shadow.spawnFor(this.trackers);
        }

    }

    public boolean isRemoving() {
        return this.removing;
    }

    public void setRemoving(boolean removing) {
        this.removing = removing;
    }

    public void teleport(Location location) {
        this.entityHolder.teleport(location);
        this.animator.onTeleport();
    }

    /**
     * Converts the world's view distance in chunks to blocks and clamps it to 16..70; 4 chunks
     * gives 64, and 10 chunks gives 160, which is cut to 70.
     */
    public void updateViewDistance() {
        if (this.entityHolder == null) {
            this.viewDistance = 60.0D;
        } else {
            this.viewDistance = Math.max(16, this.getWorld().getViewDistance() * 16);
            this.viewDistance = Math.min(70.0D, this.viewDistance);
        }
    }

    public Animation getCurrentAnimation() {
        return this.animator.animation;
    }

    /**
     * Sends the viewers the bones' moves and poses, and moves the shadow with the model.
     */
    public void updateBones() {
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> state.sendUpdates(this.trackers));
        this.moveShadow();
    }

    /**
     * Puts the bones at the current frame and sends them.
     */
    public void syncBones() {
        // The animator sets the bone poses first, so the updates sent next carry the current
        // frame.
        this.animator.updateBones();
        this.updateBones();
    }

    /**
     * Places the bones at the model's current position before they are spawned again.
     */
    void prepareRefresh() {
        this.refreshRotation();
        this.statesByName.forEach((BiConsumer<String, BoneState>) (name, state) -> state.resetPose());
    }

    /**
     * Fire state and equipment are refreshed together on this call.
     */
    void tickSecond() {
        this.updateBurning();
        this.updateEquipment();
    }

    /**
     * Marks the head as turned for the next shouldSyncEntity call.
     */
    void updateHead() {
        this.refreshRotation();
        this.headDirty = true;
    }

    void flushAsync() {
        // The flag is cleared before refreshing, so a change made during the refresh stays set for
        // the next call.
        if (this.stateDirty) {
            this.stateDirty = false;
            this.refreshStates();
        }
    }

    /**
     * True once after the head turned, for a model that owns its entity.
     */
    boolean shouldSyncEntity() {
        // The flag is cleared even when the model does not own its entity, so a stale turn is not
        // reported later.
        boolean dirty = this.headDirty;
        this.headDirty = false;
        return dirty && this.spawned;
    }

    /**
     * True only while some seat has a passenger and the entity moves horizontally.
     */
    boolean needsSeatUpdate() {
        return this.countPassengers() > 0 && this.isMoving();
    }
}
