/*
 * Keeps a registry of model templates and of the live models spawned from them, and drives those
 * models' repeating updates. loadTemplate and loadTemplateFromFile parse model JSON into a
 * ModelData and store an EntityTemplate under the model's namespaced id. The spawn and attach
 * methods build an ActiveModel from a template, set its flags, viewers and skin, and register it
 * through addEntity into several lookup maps. scheduleTasks starts repeating jobs on the server
 * scheduler, on an async timer and on a single-thread executor, and these jobs read the same
 * collections; removeEntity and removeEntityInstance undo the registration and free the model's
 * seats. Emote sessions, keyed by player UUID, put a player-shaped model on a player until
 * stopEmote, onEmoteFinished or clearAll restores the session.
 */
package ia.command;

import com.google.common.collect.ImmutableList;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.PlayerEmoteEndEvent;
import dev.lone.itemsadder.api.Events.PlayerEmotePlayEvent;

import ia.nms.blocks.BlockHelper;
import ia.nms.entity.CustomEntityChecker;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Consumer;

public class CustomEntityManager {
    /**
     * Advanced once per run of the 50 ms executor task, and still advanced when that run throws,
     * because the increment sits after the try/catch; the entity sync step reads it modulo 3.
     */
    public static int tickCounter;
    /**
     * Period of the fast executor task in milliseconds; it is converted to nanoseconds when the
     * task is scheduled.
     */
    public static final int TICK_PERIOD_MS = 50;
    /**
     * Set to 5 in the static block; this is the period of the server task that checks for a
     * re-anchor and queues the fly, walk or idle animation.
     */
    private static final long ANIMATION_PERIOD_TICKS;
    /**
     * Set to 200 in the static block; this is the period of the task that calls updateViewDistance
     * on every model.
     */
    private static final long SLOW_PERIOD_TICKS;
    /**
     * Set to 20 in the static block; both the per-second server task and the async bone-sync task
     * use it as their period.
     */
    private static final long SECOND_PERIOD_TICKS;
    public static final int DEFAULT_STEP_TICKS = 40;
    public static final int DEFAULT_DELAY_TICKS = 40;
    /**
     * Assigned from the float literal 0.3f in the static block, so it holds that float widened to
     * double (0.30000001192092896), not exactly 0.3.
     */
    public static final double SEAT_HEIGHT;
    /**
     * Interval passed to runRepeating for the cleanup task that drops models whose backing entity
     * is no longer valid or is dead.
     */
    public static final long CLEANUP_PERIOD_TICKS = 10L;
    public static final double PLAYER_HEIGHT;
    public static final NamespacedKey MOUNT_SEAT_KEY;
    public static final NamespacedKey MOUNT_SEAT_CUSTOM_KEY;
    /**
     * Persistent-data key holding the template key as a string; setCustomEntityId writes it, and
     * hasCustomEntityId and restoreFromEntity read it back.
     */
    public static final NamespacedKey CUSTOM_ENTITY_KEY;
    /**
     * Persistent-data key holding a skin name; applySkinAndAdd and restoreFromEntity fall back to
     * it when no skin is passed.
     */
    public static final NamespacedKey PLAYER_SKIN_KEY;
    /**
     * The UUID of the entity that an entity belongs to.
     */
    public static final NamespacedKey ownerKey;
    /**
     * Marks an entity that is part of a model.
     */
    public static final NamespacedKey modelKey;
    /**
     * Template key of the built-in player model; spawning it without a skin returns null, and
     * emote renderers are always built from it.
     */
    public static final String PLAYER_MODEL_ID = "iainternal:player";
    public static final String PLAYER_MODEL_PATH = "iainternal/models/entity/player/";
    /**
     * Bundled resource that loadPlayerAnimations reads as the base player model JSON.
     */
    public static final String PLAYER_ANIMATIONS_PATH = "internal/player/player.player_animations";
    /**
     * Extension searched for, recursively, in every content folder for extra player emote files.
     */
    public static final String PLAYER_ANIMATION_EXTENSION = "player_animations";
    public static final String PLAYER_SKIN_TEXTURE;
    /**
     * Keyed by ModelData.getNamespacedID(); loading a model with the same id replaces the earlier
     * template.
     */
    public final Map<String, EntityTemplate> templates;
    /**
     * Every registered model, in registration order; server-thread tasks walk it by index, while
     * executor and async tasks walk a copy taken by getEntities.
     */
    private final List activeEntities;
    /**
     * Backing-entity UUID to model; addEntity fills it only for models that had an entity when
     * they were registered.
     */
    private final Map entitiesByUuid;
    /**
     * Numeric entity id to model, filled under the same condition as entitiesByUuid.
     */
    private final Map entitiesById;
    /**
     * World to list of models, filled with the world the model had when it was registered.
     */
    private final Map entitiesByWorld;
    /**
     * Stand entity id of each bone's renderer to the owning model; getEntityById consults this map
     * first.
     */
    private final Map entitiesByKey;
    /**
     * Passenger UUID to the Seat it occupies; the mount methods refuse a passenger that already
     * has an entry, so each passenger holds at most one seat here.
     */
    private final Map seatsByUuid;
    /**
     * Player UUID to that player's PlayerRenderState while an emote is running.
     */
    private final Map emoteSessions;
    public final List pendingEntities;
    private static CustomEntityManager instance;
    /**
     * Set by shutdown and cleared by start and by the static block; while it is true, a newly
     * built manager registers no listener and schedules no tasks.
     */
    private static boolean shuttingDown;
    private EntityEventListener listener;
    /**
     * Single thread that runs the 50 ms and 200 ms tasks one after another, so those two tasks
     * never overlap.
     */
    ScheduledExecutorService scheduler;
    
    /**
     * Becomes true once getInstance or start has built a manager; shutdown does not reset it.
     */
    public static boolean isLoaded() {
        return CustomEntityManager.instance != null;
    }
    
    /**
     * Starts the manager as the plug-in is enabled, forgetting a shutdown of an earlier run.
     */
    public static CustomEntityManager start() {
        CustomEntityManager.shuttingDown = false;
        CustomEntityManager.instance = null;
        return getInstance();
    }

    /**
     * Creates the manager on first use; later calls return the same object until start replaces
     * it.
     */
    public static CustomEntityManager getInstance() {
        if (CustomEntityManager.instance == null) {
            CustomEntityManager.instance = new CustomEntityManager();
        }
        return CustomEntityManager.instance;
    }
    
    /**
     * The collections are synchronized wrappers because the executor and async tasks read
     * activeEntities off the server thread, while the server thread adds and removes models.
     */
    CustomEntityManager() {
        this.templates = Collections.synchronizedMap(new HashMap());
        this.activeEntities = Collections.synchronizedList(new ArrayList());
        this.entitiesByUuid = Collections.synchronizedMap(new HashMap());
        this.entitiesById = Collections.synchronizedMap(new IntHashMap());
        this.entitiesByWorld = Collections.synchronizedMap(new HashMap());
        this.entitiesByKey = Collections.synchronizedMap(new IntHashMap());
        this.seatsByUuid = Collections.synchronizedMap(new HashMap());
        this.emoteSessions = Collections.synchronizedMap(new HashMap());
        this.pendingEntities = Collections.synchronizedList(new ArrayList());
        // The executor is created even while shutting down, so shutdown always has one to stop.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        if (!CustomEntityManager.shuttingDown) {
            this.listener = new EntityEventListener();
            this.listener.register(Main.getInstance());
            this.scheduleTasks();
        }
    }
    
    /**
     * The flag is set before clearAll so that a manager built afterwards stays inactive; clearAll
     * then disposes the models and restores emote sessions before the timers and the executor are
     * stopped.
     */
    public void shutdown() {
        CustomEntityManager.shuttingDown = true;
        this.clearAll();
        TaskScheduler.removeListeners(this.getClass());
        this.scheduler.shutdown();
    }
    
    public boolean hasPlayerTemplate() {
        return this.templates.containsKey("iainternal:player");
    }
    
    public int getEntityCount() {
        return this.activeEntities.size();
    }
    
    public void clearTemplates() {
        this.templates.clear();
    }
    
    /**
     * Matches by substring, so the query "bat" returns both "mobs:bat" and "mobs:combat", and an
     * empty query returns every key. The player model is dropped unless showPlayerModel is set.
     * When nothing matches, the result is an immutable single-entry list holding "MobNotFound".
     */
    public List findTemplateIds(final String query, final boolean showPlayerModel) {
        final Set keys = this.templates.keySet();
        final List found = new ArrayList();
        for (final String key : (Set<String>) keys) {
            if (key.contains(query)) {
                found.add(key);
            }
        }
        if (!showPlayerModel) {
            found.remove("iainternal:player");
        }
        if (found.size() > 0) {
            return found;
        }
        return Collections.singletonList("MobNotFound");
    }
    
    /**
     * A parse failure is logged and returns null with nothing registered. Otherwise the template
     * is registered and the ModelData is returned, so the caller can add emotes to it, as
     * loadPlayerAnimations does. Exceptions thrown by registerTemplate are outside the try and
     * propagate to the caller.
     */
    public ModelData loadTemplate(final String namespace, final String id, final String json, final boolean usePlayerHead, final String key, final EntityType type, final boolean hide, final boolean chunkLoad, final boolean shadow, final boolean persistent, final boolean attack, final boolean jump, final double riderOffset, final String name, final String deathSound, final double clickHeightX, final double clickHeightY) {
        ModelData model;
        try {
            model = new ModelData(namespace, id);
            model.loadModel(json, usePlayerHead);
        }
        catch (Exception e) {
            ConsoleLogger.error("Failed to load: " + namespace + ":" + id);
            e.printStackTrace();
            return null;
        }
        this.registerTemplate(key, type, hide, chunkLoad, shadow, persistent, attack, jump, riderOffset, name, deathSound, clickHeightX, clickHeightY, model);
        return model;
    }
    
    /**
     * Unlike loadTemplate, registration happens inside the try, so a failure while reading the
     * file or while registering is logged and nothing is returned.
     */
    public void loadTemplateFromFile(final String namespace, final String id, final String path, final String key, final EntityType type, final boolean hide, final boolean chunkLoad, final boolean shadow, final boolean persistent, final boolean attack, final boolean jump, final double riderOffset, final String name, final String deathSound, final double clickHeightX, final double clickHeightY) {
        try {
            final ModelData model = new ModelData(namespace, id);
            model.loadModelFile(path);
            this.registerTemplate(key, type, hide, chunkLoad, shadow, persistent, attack, jump, riderOffset, name, deathSound, clickHeightX, clickHeightY, model);
        }
        catch (Exception e) {
            ConsoleLogger.error("Failed to load: " + namespace + ":" + id);
            e.printStackTrace();
        }
    }
    
    /**
     * A model without an entity goes only into activeEntities, the world list and the bone-id map,
     * so isTracked and getEntityByUuid never find it.
     */
    void addEntity(final ActiveModel model) {
        this.activeEntities.add(model);
        if (model.entityHolder.hasEntity()) {
            this.entitiesByUuid.put(model.getEntity().getUniqueId(), model);
            this.entitiesById.put(model.getEntity().getEntityId(), model);
        }
        ((List) this.entitiesByWorld.computeIfAbsent(model.entityHolder.getWorld(), world -> new ArrayList())).add(model);
        // Each bone's stand id is mapped to this model, so a packet or event that names a bone's
        // entity id can be resolved through getEntityById.
        model.statesByName.forEach((BiConsumer<String, BoneState>) (key, state) -> this.entitiesByKey.put(state.renderer.standEntityId, model));
    }
    
    void registerTemplate(final String key, final EntityType type, final boolean hide, final boolean chunkLoad, final boolean shadow, final boolean persistent, final boolean attack, final boolean jump, final double riderOffset, final String name, final String deathSound, final double clickHeightX, final double clickHeightY, final ModelData model) {
        // The constructor takes the flags, and the scalar settings are then copied in through
        // setters.
        final EntityTemplate template = new EntityTemplate(model, key, type, hide, chunkLoad, shadow, persistent, attack, jump);
        template.setRiderOffset(riderOffset);
        template.setName(name);
        template.setDeathSound(deathSound);
        template.setClickHeightX(clickHeightX);
        template.setClickHeightY(clickHeightY);
        // Templates are keyed by the model's namespaced id, not by the key argument; key is only
        // stored on the template.
        this.templates.put(model.getNamespacedID(), template);
    }
    
    /**
     * The base player model is loaded from the bundled resource with player-head mode on, type
     * ZOMBIE, a rider offset of 20.0 and click heights of -1. Each matching file in every content
     * folder is then loaded as emotes on that same model. A failure in one file is logged and
     * skipped, and an IOException from reading the bundled resource is logged.
     */
    public void loadPlayerAnimations() {
        // Splitting "iainternal:player" on ":" gives the namespace "iainternal" here and the id
        // "player" on the next line.
        final String namespace = "iainternal:player".split(":")[0];
        try {
            final ModelData playerModel = this.loadTemplate(namespace, "iainternal:player".split(":")[1], Main.readResource("internal/player/player.player_animations"), true, "", EntityType.ZOMBIE, false, true, false, false, false, true, 20.0, null, null, -1.0, -1.0);
            if (playerModel != null) {
                for (final File folder : (List<File>) ContentFolders.getFolders()) {
                    FileUtils.listFiles(folder, new String[] { "player_animations" }, true).forEach(file -> {
                        try {
                            // Emote names are namespace_basename; for example, a file
                            // dance.player_animations in the namespace "fun" gives "fun_dance".
                            playerModel.loadEmotes(file, PathHelper.getNamespace(file) + "_" + FilenameUtils.removeExtension(file.getName()), FileUtils.readFileToString(file, StandardCharsets.UTF_8.toString()));
                        }
                        catch (Exception e) {
                            ConsoleLogger.error("Failed to load player animations from file: " + file.getAbsolutePath());
                            e.printStackTrace();
                        }
                        return;
                    });
                }
            }
            else {
                ConsoleLogger.error("Failed to read player animation data. player model is null.");
            }
        }
        catch (IOException e) {
            ConsoleLogger.error("Failed to read player animation data.");
            e.printStackTrace();
        }
    }
    
    /**
     * Each key under "emotes" must name an animation already present on the template; a missing id
     * or an unknown name only logs a warning. When options are given, the defaults are: equipment
     * shown, movement locked, and all four cancel conditions on.
     */
    public void loadEmotes(final ConfigFile config, final EntityTemplate template) {
        final ConfigurationSection emotesSection = config.getSection("emotes");
        if (emotesSection == null) {
            return;
        }
        for (final String emoteName : emotesSection.getKeys(false)) {
            final ConfigurationSection emoteSection = emotesSection.getConfigurationSection(emoteName);
            if (emoteSection.getString("id", null) == null) {
                ConsoleLogger.warn("Missing id for emote '" + emoteName + "'. File:" + config.getFilePath());
            }
            else {
                final Animation emote = template.modelData.animationsByName.get(emoteName);
                if (emote != null) {
                    if (!emoteSection.getBoolean("enabled", true)) {
                        // enabled: false removes the animation from the model entirely rather than
                        // merely flagging it.
                        template.modelData.removeAnimation(emoteName);
                    }
                    else {
                        emote.setHideEquipment(emoteSection.getBoolean("hide_equipment.helmet", false), emoteSection.getBoolean("hide_equipment.mainhand", false), emoteSection.getBoolean("hide_equipment.offhand", false));
                        emote.setCanPlayerMove(emoteSection.getBoolean("can_player_move", false));
                        emote.setCancelConditions(emoteSection.getBoolean("cancel_conditions.sneak", true), emoteSection.getBoolean("cancel_conditions.take_damage", true), emoteSection.getBoolean("cancel_conditions.deal_damage", true), emoteSection.getBoolean("cancel_conditions.in_air", true));
                    }
                }
                else {
                    ConsoleLogger.warn("Unknown emote '" + emoteName + "'. File:" + config.getFilePath());
                }
            }
        }
    }
    
    /**
     * Spawns with world viewers and no skin, so the player model key returns null here.
     */
    public ActiveModel spawn(final String key, final Location location, final boolean pitchReact, final boolean stick, final boolean asyncSpawn) {
        return this.spawnWithSkin(key, null, location, pitchReact, stick, asyncSpawn);
    }
    
    /**
     * Same as spawn, with sticking and async spawning turned off.
     */
    public ActiveModel spawnAtLocation(final String key, final Location location, final boolean pitchReact) {
        return this.spawnWithSkin(key, null, location, pitchReact, false, false);
    }
    
    /**
     * Returns null without a world, or for the player model without a skin. The model is private:
     * only the listed players see it, and showToPlayer and refresh do not add world viewers to it.
     * When stick is set, the model is bound at the location and onSpawn runs at once with null;
     * otherwise spawnWithCallback receives the callback.
     */
    public ActiveModel spawnWithPlayers(final String key, final Location location, final String skin, final List viewers, final boolean pitchReact, final boolean stick, final boolean asyncSpawn, final Consumer onSpawn) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        if (skin == null && key.equals("iainternal:player")) {
            return null;
        }
        final ActiveModel model = new ActiveModel(this.templates.get(key), true);
        model.checkFacing = pitchReact;
        model.stick = stick;
        model.asyncSpawn = asyncSpawn;
        model.privateViewers = true;
        if (stick) {
            model.bindAt(location);
            if (onSpawn != null) {
                onSpawn.accept(null);
            }
        }
        else {
            model.spawnWithCallback(location, onSpawn);
        }
        for (final Player viewer : (List<Player>) viewers) {
            model.addViewer(viewer, true);
        }
        if (skin != null) {
            model.changePlayerSkin(skin);
        }
        this.addEntity(model);
        return model;
    }
    
    /**
     * Every player in the location's world becomes a viewer before spawning; stick binds the model
     * at the location instead of spawning it there.
     */
    public ActiveModel spawnWithSkin(final String key, final String skin, final Location location, final boolean pitchReact, final boolean stick, final boolean asyncSpawn) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        if (skin == null && key.equals("iainternal:player")) {
            return null;
        }
        final ActiveModel model = new ActiveModel(this.templates.get(key), true);
        model.addWorldViewers(location.getWorld());
        model.checkFacing = pitchReact;
        model.asyncSpawn = asyncSpawn;
        model.stick = stick;
        if (stick) {
            model.bindAt(location);
        }
        else {
            model.spawn(location);
        }
        if (skin != null) {
            model.changePlayerSkin(skin);
        }
        this.addEntity(model);
        return model;
    }
    
    /**
     * Uses the defaults pitch reaction on, synchronous spawn and preserveState true, with no
     * explicit skin, so any skin stored on the entity applies.
     */
    public ActiveModel attachToEntity(final String key, final LivingEntity livingEntity, final boolean sticky) {
        return this.attachToEntityWithSkin(key, null, livingEntity, true, sticky, false, true);
    }
    
    /**
     * A model already on this entity is removed first, so that the UUID and id maps point to a
     * single model per entity.
     */
    public ActiveModel attachToEntityWithSkin(final String key, final String skin, final LivingEntity livingEntity, final boolean pitchReact, final boolean sticky, final boolean asyncSpawn, final boolean preserveState) {
        if (this.isTracked(livingEntity)) {
            this.removeEntity(livingEntity);
        }
        final ActiveModel model = new ActiveModel(this.templates.get(key), sticky);
        model.checkFacing = pitchReact;
        model.asyncSpawn = asyncSpawn;
        model.addWorldViewers(livingEntity.getWorld());
        model.attachTo(livingEntity, preserveState);
        return this.applySkinAndAdd(skin, livingEntity, model);
    }
    
    /**
     * Unlike attachToEntityWithSkin, no world viewers are added: only the listed players see the
     * model, and state is always preserved.
     */
    public ActiveModel attachToEntityWithPlayers(final String key, final String skin, final LivingEntity livingEntity, final List viewers, final boolean pitchReact, final boolean sticky) {
        if (this.isTracked(livingEntity)) {
            this.removeEntity(livingEntity);
        }
        final ActiveModel model = new ActiveModel(this.templates.get(key), sticky);
        model.checkFacing = pitchReact;
        model.privateViewers = true;
        model.attachTo(livingEntity, true);
        for (final Player viewer : (List<Player>) viewers) {
            model.addViewer(viewer, true);
        }
        return this.applySkinAndAdd(skin, livingEntity, model);
    }
    
    /**
     * An explicit skin wins; otherwise the skin name stored under PLAYER_SKIN_KEY on the entity,
     * if any, is applied. The model is registered in both cases.
     */
    private ActiveModel applySkinAndAdd(final String skin, final LivingEntity livingEntity, final ActiveModel model) {
        if (skin == null) {
            final String storedSkin = livingEntity.getPersistentDataContainer().get(CustomEntityManager.PLAYER_SKIN_KEY, PersistentDataType.STRING);
            if (storedSkin != null) {
                model.changePlayerSkin(storedSkin);
            }
        }
        else {
            model.changePlayerSkin(skin);
        }
        this.addEntity(model);
        return model;
    }
    
    public ActiveModel loadFromEntity(final LivingEntity livingEntity) {
        return this.restoreFromEntity(livingEntity, true);
    }
    
    /**
     * Rebuilds a model from the template key stored on the entity, returning null when there is no
     * key or the template is not loaded. With sticky false, no model is removed before the new one
     * is registered.
     */
    public ActiveModel restoreFromEntity(final LivingEntity livingEntity, final boolean sticky) {
        if (!hasCustomEntityId(livingEntity)) {
            return null;
        }
        if (sticky) {
            this.removeEntity(livingEntity);
        }
        final String key = livingEntity.getPersistentDataContainer().get(CustomEntityManager.CUSTOM_ENTITY_KEY, PersistentDataType.STRING);
        final EntityTemplate template = this.templates.get(key);
        if (template == null) {
            return null;
        }
        final String skin = livingEntity.getPersistentDataContainer().get(CustomEntityManager.PLAYER_SKIN_KEY, PersistentDataType.STRING);
        final ActiveModel model = new ActiveModel(template, true);
        model.addWorldViewers(livingEntity.getWorld());
        model.attachTo(livingEntity, true);
        if (skin != null) {
            model.changePlayerSkin(skin);
        }
        this.addEntity(model);
        return model;
    }
    
    /**
     * Re-sends the whole model to its current viewers. Public models first gain the viewers of the
     * model's present world.
     */
    public void refresh(final ActiveModel model) {
        if (model == null) {
            return;
        }
        model.prepareRefresh();
        if (!model.privateViewers) {
            model.addWorldViewers(model.getWorld());
        }
        // Despawn every bone for each viewer first, then spawn them again.
        for (int i = 0, n = model.trackers.size(); i < n; ++i) {
            final TrackedPlayer viewer = (TrackedPlayer) model.trackers.get(i);
            viewer.respawning = true;
            model.statesByName.forEach((BiConsumer<String, BoneState>) (key, state) -> state.hide(viewer));
        }
        // The second pass shows each bone again, and a mount bone that carries a mount refreshes
        // it after being shown.
        for (int i = 0, n = model.trackers.size(); i < n; ++i) {
            final TrackedPlayer viewer = (TrackedPlayer) model.trackers.get(i);
            model.statesByName.forEach((BiConsumer<String, BoneState>) (key, state) -> {
                viewer.respawning = false;
                state.show(viewer, true);
                if (state.bone.boneType == BoneType.MOUNT && state.getMount() != null) {
                    state.getMount().refresh();
                }
                return;
            });
        }
        // Bone positions are synced and the animator restarted only after every viewer has been
        // re-sent the bones.
        model.syncBones();
        model.animator.restart();
    }
    
    /**
     * Writes the template key that restoreFromEntity and hasCustomEntityId read back from the
     * entity's persistent data.
     */
    public static void setCustomEntityId(final Entity entity, final String key) {
        entity.getPersistentDataContainer().set(CustomEntityManager.CUSTOM_ENTITY_KEY, PersistentDataType.STRING, key);
    }
    
    public static void setPlayerSkinId(final Entity entity, final String skinName) {
        entity.getPersistentDataContainer().set(CustomEntityManager.PLAYER_SKIN_KEY, PersistentDataType.STRING, skinName);
    }
    
    /**
     * Schedules four server or async timers, two executor tasks and two repeating server tasks;
     * all of them read activeEntities or its snapshot, so models join these updates simply by
     * being registered.
     */
    public void scheduleTasks() {
        TaskScheduler.runTimer(runnable -> {
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                // The view distance is in chunks, so multiplying by 16 gives blocks; for example,
                // 10 chunks gives 160 blocks, and the refresh triggers at 159 blocks.
                final int viewDistance = model.getLocation().getWorld().getViewDistance() * 16;
                // Respawn the model when it changed world or moved farther than the view distance.
                if (model.anchorLocation.getWorld() != model.getLocation().getWorld() || model.anchorLocation.distance(model.getLocation()) >= viewDistance - 1) {
                    this.refresh(model);
                }
                // The anchor is reset on every pass, so the distance check measures movement over
                // a single period, not from spawn.
                model.anchorLocation = model.getLocation();
                // Falling takes priority over moving, and moving over standing still.
                if (model.isFalling()) {
                    model.queueAnimation(model.getFlyAnimation());
                }
                else if (model.isMoving()) {
                    model.queueAnimation(model.getWalkAnimation());
                }
                else {
                    model.queueAnimation(model.getIdleAnimation());
                }
                final List<TrackedPlayer> viewers = model.getTrackers();
                for (int j = 0; j < viewers.size(); ++j) {
                    viewers.get(j).updateSync();
                }
            }
            return;
        }, 0L, CustomEntityManager.ANIMATION_PERIOD_TICKS);
        // Every 200 units of the timer period, each model recomputes its view distance.
        TaskScheduler.runTimer(runnable -> {
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                model.updateViewDistance();
            }
            return;
        }, 0L, CustomEntityManager.SLOW_PERIOD_TICKS);
        // Every 20 units, each model runs its per-second tick; the head is updated only for models
        // not using player-head mode, and occupied seats sync and check their passenger.
        TaskScheduler.runTimer(runnable -> {
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                model.tickSecond();
                if ((!model.blueprint.modelData.usePlayerHead)) {
                    model.updateHead();
                }
                for (final Seat seat : (List<Seat>) model.seats) {
                    if (seat.hasPassenger()) {
                        seat.syncPassenger();
                        seat.checkPassenger();
                    }
                }
            }
            return;
        }, 0L, CustomEntityManager.SECOND_PERIOD_TICKS);
        TaskScheduler.runTimerAsync(runnable -> {
            // Off the server thread the models are walked in a snapshot, since the server thread
            // removes them meanwhile.
            for (final ActiveModel model : this.getEntities()) {
                for (final Seat seat : (List<Seat>) model.seats) {
                    if (seat.hasPassenger()) {
                        seat.updatePosition();
                    }
                }
                model.syncBones();
                model.refreshRotation();
                model.flushAsync();
            }
            return;
        }, 0L, CustomEntityManager.SECOND_PERIOD_TICKS);
        // Removes models whose backing entity is no longer valid.
        TaskScheduler.runRepeating(() -> {
            // Models are collected first and removed afterwards, because removeEntity takes them
            // out of activeEntities and would shift the indices of this loop.
            final List toKill = new ArrayList();
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                // A model whose animator is running a non-looping animation is kept, even if its
                // entity is dead or invalid, until that animation is no longer active.
                if (model.entityHolder.hasEntity() && !model.animator.isActiveNonLoop() && ((!model.getEntity().isValid() || model.getEntity().isDead()))) {
                    toKill.add(model);
                }
            }
            for (final ActiveModel model : (List<ActiveModel>) toKill) {
                this.removeEntity(model.getEntity());
            }
        }, CustomEntityManager.CLEANUP_PERIOD_TICKS);
        // Every 50 ms, each visible, non-disposed model advances its animator and bones, then
        // refreshes each viewer's distance for the 200 ms task to use. Throwable is caught because
        // a scheduled executor stops repeating a task once a run throws.
        this.scheduler.scheduleAtFixedRate(() -> {
            try {
                for (final ActiveModel model : this.getEntities()) {
                    if (model.disposed || model.getTrackers().size() == 0) {
                        continue;
                    }
                    model.getAnimator().update();
                    model.updateBones();
                    // Every third 50 ms run, 150 ms.
                    if (CustomEntityManager.tickCounter % 3 == 0 && model.shouldSyncEntity()) {
                        CustomEntityChecker.getInstance().syncEntity(model.getEntity(), true);
                    }
                    final List<TrackedPlayer> viewers = model.getTrackers();
                    for (int j = 0; j < viewers.size(); ++j) {
                        viewers.get(j).updateDistance();
                    }
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
            ++CustomEntityManager.tickCounter;
        }, 0L, TimeUnit.MILLISECONDS.toNanos(CustomEntityManager.TICK_PERIOD_MS), TimeUnit.NANOSECONDS);
        // Shows or hides each model depending on the viewer's distance.
        this.scheduler.scheduleAtFixedRate(() -> {
            try {
                for (final ActiveModel model : this.getEntities()) {
                    if (model.disposed || model.getTrackers().size() == 0) {
                        continue;
                    }
                    final List<TrackedPlayer> viewers = model.getTrackers();
                    for (int j = 0; j < viewers.size(); ++j) {
                        final TrackedPlayer viewer = viewers.get(j);
                        // The distance read here is the one the 50 ms task computed; both tasks
                        // share the single executor thread, so they never run at the same time.
                        if (viewer.distance > model.viewDistance) {
                            model.hideFrom(viewer);
                        }
                        else {
                            model.showTo(viewer);
                        }
                    }
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
            }
        }, 0L, TimeUnit.MILLISECONDS.toNanos(200L), TimeUnit.NANOSECONDS);
        // Runs on every interval of 1, moving the passengers of models that report needing a seat
        // update.
        TaskScheduler.runRepeating(() -> {
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                if (model.needsSeatUpdate()) {
                    for (final Seat seat : (List<Seat>) model.seats) {
                        if (seat.hasPassenger()) {
                            seat.updatePosition();
                        }
                    }
                }
            }
        }, 1L);
    }
    
    /**
     * Adds the player to every public model; private models keep only their own viewer lists.
     */
    public void showToPlayer(final Player viewer) {
        for (int i = 0; i < this.activeEntities.size(); ++i) {
            final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
            if (!model.privateViewers) {
                model.addViewer(viewer, true);
            }
        }
    }
    
    public void removeViewer(final Player viewer, final ActiveModel model) {
        model.removeViewer(viewer);
    }
    
    /**
     * Unlike showToPlayer, this also covers private models.
     */
    public void removeViewerFromAll(final Player viewer) {
        for (int i = 0; i < this.activeEntities.size(); ++i) {
            final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
            model.removeViewer(viewer);
        }
    }
    
    public void clearAll() {
        // Each model is disposed once, whether or not players are online.
        for (int i = 0; i < this.activeEntities.size(); ++i) {
            ((ActiveModel) this.activeEntities.get(i)).disposeModel(false);
        }
        // After disposal, each online player is removed as a viewer of each model before the lists
        // are cleared.
        for (final Player p : Bukkit.getOnlinePlayers()) {
            for (int i = 0; i < this.activeEntities.size(); ++i) {
                final ActiveModel model = (ActiveModel) this.activeEntities.get(i);
                this.removeViewer(p, model);
            }
        }
        this.activeEntities.clear();
        this.entitiesByUuid.clear();
        this.entitiesById.clear();
        this.entitiesByWorld.clear();
        this.entitiesByKey.clear();
        this.seatsByUuid.clear();
        // Emote sessions are restored before their map is cleared, so players get their normal
        // state back.
        this.emoteSessions.values().forEach(session -> ((PlayerRenderState) session).restore());
        this.emoteSessions.clear();
        this.pendingEntities.clear();
        // Templates are dropped as well, so they must be loaded again before anything can be
        // spawned.
        this.templates.clear();
    }
    
    /**
     * Uses the list for the player's world as it was recorded at registration; public models gain
     * the player as a viewer, and every model in the list re-sends itself to the player.
     */
    public void refreshForWorld(final Player player) {
        final List list = (List) this.entitiesByWorld.get(player.getWorld());
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            final ActiveModel model = (ActiveModel) list.get(i);
            if (!model.privateViewers) {
                model.addViewer(player);
            }
            model.refreshViewer(player);
            model.syncBones();
        }
    }
    
    public boolean isTracked(final Entity entity) {
        return this.entitiesByUuid.containsKey(entity.getUniqueId());
    }
    
    public boolean isTrackedId(final UUID uuid) {
        return this.entitiesByUuid.containsKey(uuid);
    }
    
    /**
     * Only models registered under loc's world are searched, and only within 200 blocks. A model
     * at a distance no greater than the current best replaces it, so of two models both at 50
     * blocks, the later one in the list wins; null is returned when none is within range.
     */
    public ActiveModel getNearestEntity(final Location loc) {
        final List list = (List) this.entitiesByWorld.get(loc.getWorld());
        if (list == null) {
            return null;
        }
        double minDistance = 200.0;
        ActiveModel found = null;
        for (int i = 0; i < list.size(); ++i) {
            final ActiveModel model = (ActiveModel) list.get(i);
            final double distance = model.getLocation().distance(loc);
            if (distance > minDistance) {
                continue;
            }
            minDistance = distance;
            found = model;
        }
        return found;
    }
    
    public static boolean hasCustomEntityId(final Entity entity) {
        return entity.getPersistentDataContainer().has(CustomEntityManager.CUSTOM_ENTITY_KEY, PersistentDataType.STRING);
    }
    
    /**
     * True for an entity with a registered model, and also for one that only carries the stored
     * template key without any model registered for it.
     */
    public boolean isCustomEntity(final Entity entity) {
        return this.entitiesByUuid.containsKey(entity.getUniqueId()) || hasCustomEntityId(entity);
    }
    
    public EntityTemplate getTemplate(final String key) {
        return this.templates.get(key);
    }
    
    public ActiveModel getEntityByUuid(final UUID uuid) {
        return (ActiveModel) this.entitiesByUuid.get(uuid);
    }
    
    public ActiveModel getEntityFor(final Entity entity) {
        if (entity == null) {
            return null;
        }
        return (ActiveModel) this.entitiesByUuid.get(entity.getUniqueId());
    }
    
    /**
     * Traces up to 5.0 blocks for an entity and returns it only when a model is registered for it.
     */
    public Entity getLookedAtEntity(final Player player) {
        final TargetBlockFinder tracer = new TargetBlockFinder(player, 5.0);
        if (!tracer.trace(RayTraceTarget.ENTITY)) {
            return null;
        }
        if (!tracer.hasHitEntity()) {
            return null;
        }
        final Entity entity = tracer.getHitEntity();
        if (!this.isTracked(entity)) {
            return null;
        }
        return entity;
    }
    
    /**
     * A bone's stand id resolves first; otherwise the backing entity's id is tried, and null is
     * returned when neither map has the id.
     */
    public ActiveModel getEntityById(final int entityId) {
        return (ActiveModel)this.entitiesByKey.getOrDefault(entityId, this.entitiesById.get(entityId));
    }
    
    public ActiveModel getEntityByKey(final int key) {
        return (ActiveModel)this.entitiesByKey.get(key);
    }
    
    /**
     * A copy, so callers off the server thread can iterate it while models are added or removed.
     */
    public ImmutableList<ActiveModel> getEntities() {
        return ImmutableList.copyOf((Collection)this.activeEntities);
    }
    
    /**
     * Disposes the model and takes it out of the bone-id map, the active list and its world list,
     * then unmounts every seat belonging to it. The UUID and id entries are removed even when no
     * model was found.
     */
    public void removeEntity(final Entity entity) {
        if (entity == null) {
            return;
        }
        final ActiveModel model = this.getEntityByUuid(entity.getUniqueId());
        if (model != null) {
            model.dispose();
            this.entitiesByKey.values().removeIf(bone -> bone == model);
            this.activeEntities.remove(model);
            final List list = (List) this.entitiesByWorld.get(model.getWorld());
            if (list != null) {
                list.remove(model);
            }
        }
        // The seat map is iterated as a copy because unmountSeat removes entries from seatsByUuid
        // during the loop.
        new HashMap<Object, Seat>((Map<?, ? extends Seat>)this.seatsByUuid).forEach((uuid, seat) -> {
            if (seat.getModel() == model) {
                this.unmountSeat((UUID)uuid);
            }
            return;
        });
        this.entitiesByUuid.remove(entity.getUniqueId());
        this.entitiesById.remove(entity.getEntityId());
    }
    
    /**
     * A model with an entity is handed to removeEntity; a model without one is disposed and
     * cleared from the remaining collections here, and then its seats are released.
     */
    public void removeEntityInstance(final ActiveModel model) {
        if (model != null) {
            if (model.getEntity() != null) {
                this.removeEntity(model.getEntity());
                return;
            }
            model.dispose();
            this.entitiesByKey.values().removeIf(bone -> bone == model);
            this.activeEntities.remove(model);
            final List list = (List) this.entitiesByWorld.get(model.getWorld());
            if (list != null) {
                list.remove(model);
            }
        }
        new HashMap<Object, Seat>((Map<?, ? extends Seat>)this.seatsByUuid).forEach((uuid, seat) -> {
            if (seat.getModel() == model) {
                this.unmountSeat((UUID)uuid);
            }
            return;
        });
    }
    
    /**
     * When the backing entity is a player with an emote session, the session is restored and
     * dropped before the model despawns and is unregistered.
     */
    public void despawn(final ActiveModel model, final boolean spawnParticles, final boolean preserveTags) {
        if (model.getEntity() instanceof Player) {
            final PlayerRenderState session = (PlayerRenderState) this.emoteSessions.get(model.getEntity().getUniqueId());
            if (session != null) {
                session.restore();
                this.emoteSessions.remove(model.getEntity().getUniqueId());
            }
        }
        model.despawn(spawnParticles, preserveTags);
        this.removeEntityInstance(model);
    }
    
    /**
     * Restores the player's state first, then drops the session under the renderer entity's UUID,
     * despawns the renderer and unregisters it.
     */
    public void endSession(final PlayerRenderState session, final boolean spawnParticles, final boolean preserveTags) {
        final ActiveModel renderer = session.renderer;
        session.restore();
        this.emoteSessions.remove(renderer.getEntity().getUniqueId());
        renderer.despawn(spawnParticles, preserveTags);
        this.removeEntityInstance(renderer);
    }
    
    /**
     * The model is unregistered before kill runs.
     */
    public void destroy(final ActiveModel model) {
        this.removeEntityInstance(model);
        model.kill();
    }
    
    /**
     * Mounts on the given seat; it returns false only when the entity already holds a seat
     * anywhere.
     */
    public boolean mountOnEntity(final LivingEntity livingEntity, final Seat seat) {
        if (this.isMounted(livingEntity)) {
            return false;
        }
        seat.setPassenger(livingEntity);
        this.seatsByUuid.put(livingEntity.getUniqueId(), seat);
        return true;
    }
    
    /**
     * Takes the model's first free seat; it returns false if the entity is already mounted or no
     * seat is free.
     */
    public boolean mountSeat(final LivingEntity livingEntity, final ActiveModel model) {
        if (this.isMounted(livingEntity)) {
            return false;
        }
        final Seat seat = model.getFreeSeat();
        if (seat == null) {
            return false;
        }
        seat.setPassenger(livingEntity);
        this.seatsByUuid.put(livingEntity.getUniqueId(), seat);
        return true;
    }
    
    public void removePassenger(final LivingEntity livingEntity) {
        this.unmountSeat(livingEntity.getUniqueId());
    }
    
    /**
     * Does nothing for a UUID with no seat.
     */
    public void unmountSeat(final UUID uuid) {
        final Seat seat = (Seat) this.seatsByUuid.get(uuid);
        if (seat == null) {
            return;
        }
        seat.removePassenger();
        this.seatsByUuid.remove(uuid);
    }
    
    /**
     * The map entry is removed, keyed by the passenger's UUID, before removePassenger runs on the
     * seat.
     */
    public void releaseSeat(final Seat seat) {
        if (seat == null || seat.passenger == null) {
            return;
        }
        this.seatsByUuid.remove(seat.passenger.getUniqueId());
        seat.removePassenger();
    }
    
    public void releaseAllSeats(final ActiveModel model) {
        for (final Seat seat : (List<Seat>) model.seats) {
            this.releaseSeat(seat);
        }
    }
    
    public boolean isMounted(final LivingEntity livingEntity) {
        return this.seatsByUuid.containsKey(livingEntity.getUniqueId());
    }
    
    /**
     * True only when the entity's seat belongs to a bone of that exact model instance.
     */
    public boolean isMountedOn(final LivingEntity livingEntity, final ActiveModel model) {
        final Seat seat = (Seat) this.seatsByUuid.get(livingEntity.getUniqueId());
        return seat != null && seat.bone.model == model;
    }
    
    public Seat getSeat(final LivingEntity livingEntity) {
        return (Seat) this.seatsByUuid.get(livingEntity.getUniqueId());
    }
    
    /**
     * Unmounts first, then places the player 1.5 blocks above the highest motion-blocking block;
     * for example, a top block at Y 64 gives Y 65.5. With async set, the target is computed on the
     * calling thread and the teleport is handed to the server thread.
     */
    public void teleportToGround(final Player player, final boolean async) {
        this.removePassenger(player);
        final Location toGround = player.getLocation().clone();
        toGround.setY(BlockHelper.getHighestBlockY(toGround.getChunk(), toGround.getBlockX(), toGround.getBlockZ(), HeightMap.MOTION_BLOCKING) + 1.5f);
        if (async) {
            TaskScheduler.runSync(() -> player.teleport(toGround));
        }
        else {
            player.teleport(toGround);
        }
    }
    
    /**
     * Builds a renderer from the player template and returns null, before spawning or registering
     * anything, when the named emote does not exist. Without an entity it spawns at the location
     * and syncs its bones itself; with one it attaches without preserving state. The skin is
     * applied after registration.
     */
    public ActiveModel spawnPlayerEntity(final LivingEntity entity, final String skinName, final Location location, final String emoteName) {
        final ActiveModel renderer = new ActiveModel(this.templates.get("iainternal:player"), false);
        renderer.setRemoving(true);
        if (emoteName != null && renderer.getAnimation(emoteName) == null) {
            return null;
        }
        renderer.addWorldViewers(location.getWorld());
        renderer.setIdleAnimation((Animation)null);
        renderer.setWalkAnimation((Animation)null);
        renderer.setFlyAnimation((Animation)null);
        renderer.setDeathAnimation((Animation)null);
        if (entity == null) {
            renderer.spawn(location);
            renderer.syncBones();
            this.addEntity(renderer);
        }
        else {
            renderer.attachTo(entity, false);
            this.addEntity(renderer);
        }
        renderer.changePlayerSkin(skinName);
        return renderer;
    }
    
    public ActiveModel getRenderer(final Player player) {
        final PlayerRenderState session = this.getSession(player);
        if (session == null) {
            return null;
        }
        return session.renderer;
    }
    
    public PlayerRenderState getSession(final Player player) {
        return (PlayerRenderState) this.emoteSessions.get(player.getUniqueId());
    }
    
    /**
     * A running emote is stopped first, firing its end event, so each player has at most one
     * session; the player's name is used as the skin.
     */
    public ActiveModel spawnEmoteEntity(final Player player, final String emoteName) {
        if (this.getRenderer(player) != null) {
            this.stopEmote(player);
        }
        return this.spawnPlayerEntity(player, player.getName(), player.getLocation(), emoteName);
    }
    
    /**
     * Fires the play event first and stops with CANCELLED when callEvent returns false. A player
     * in the air is also refused when the emote cancels in air. UNKNOWN_EMOTE is returned when the
     * renderer cannot play that name. The session is stored before playback starts, and completion
     * hops to the server thread to call onEmoteFinished.
     */
    public EmoteResult playEmote(final Player player, final String emoteName) {
        final PlayerEmotePlayEvent playEvent = new PlayerEmotePlayEvent(player, emoteName);
        if (!EventRegistrar.callEvent(playEvent)) {
            return EmoteResult.CANCELLED;
        }
        if (!player.isOnGround()) {
            final Animation anim = this.getPlayerTemplate().getAnimation(emoteName);
            if (anim != null && anim.cancelInAir) {
                return EmoteResult.CANCELLED;
            }
        }
        final ActiveModel renderer = this.spawnEmoteEntity(player, emoteName);
        if (renderer == null) {
            return EmoteResult.UNKNOWN_EMOTE;
        }
        final Animation anim = renderer.getAnimation(emoteName);
        final PlayerRenderState session = new PlayerRenderState(player, renderer);
        this.emoteSessions.put(player.getUniqueId(), session);
        // The duration is set after a delay of 63 and truncates the animation length; for example,
        // 2.75 becomes 2.
        TaskScheduler.runLater(() -> session.setDuration((int)anim.length), 63);
        renderer.playAnimation(emoteName, 0, () -> TaskScheduler.runSync(() -> this.onEmoteFinished(session)));
        return EmoteResult.PLAY;
    }
    
    public EntityTemplate getPlayerTemplate() {
        return this.templates.get("iainternal:player");
    }
    
    /**
     * When a session existed, stopEmote has already fired the STOP end event; otherwise one is
     * fired here with the emote's name, so exactly one end event results.
     */
    public void onEmoteEnd(final Player player, final Animation emote) {
        if (this.stopEmote(player)) {
            return;
        }
        final PlayerEmoteEndEvent endEvent = new PlayerEmoteEndEvent(player, emote.name, PlayerEmoteEndEvent.Cause.STOP);
        EventRegistrar.callEvent(endEvent);
    }
    
    /**
     * Fires STOP with the name of the current animation, or null, then ends the session without
     * particles and without preserving tags.
     */
    public boolean stopEmote(final Player player) {
        final PlayerRenderState session = this.getSession(player);
        if (session != null) {
            final PlayerEmoteEndEvent endEvent = new PlayerEmoteEndEvent(player, session.renderer.animator.currentNameOr(null), PlayerEmoteEndEvent.Cause.STOP);
            EventRegistrar.callEvent(endEvent);
            this.endSession(session, false, false);
            return true;
        }
        return false;
    }
    
    /**
     * A renderer already disposed, for example by stopEmote, is skipped so that no second end
     * event fires; otherwise FINISHED is fired and despawn, with particles, restores the session
     * and removes it.
     */
    private void onEmoteFinished(final PlayerRenderState session) {
        if (session.renderer.disposed) {
            return;
        }
        final PlayerEmoteEndEvent endEvent = new PlayerEmoteEndEvent(session.player, session.renderer.animator.currentNameOr(null), PlayerEmoteEndEvent.Cause.FINISHED);
        EventRegistrar.callEvent(endEvent);
        this.despawn(session.renderer, true, false);
    }
    
    static {
        CustomEntityManager.tickCounter = 0;
        SECOND_PERIOD_TICKS = 20L;
        PLAYER_HEIGHT = 1.75;
        MOUNT_SEAT_KEY = new NamespacedKey("itemsadder", "entity_mount_seat");
        MOUNT_SEAT_CUSTOM_KEY = new NamespacedKey("itemsadder", "entity_mount_seat_custom_entity");
        CUSTOM_ENTITY_KEY = new NamespacedKey("itemsadder", "custom_entity");
        PLAYER_SKIN_KEY = new NamespacedKey("itemsadder", "custom_entity_player_skin");
        // The owner and model keys reuse the namespace of CUSTOM_ENTITY_KEY, so every key here
        // shares one namespace.
        ownerKey = new NamespacedKey(CUSTOM_ENTITY_KEY.getNamespace(), "custom_entity_owner");
        modelKey = new NamespacedKey(CUSTOM_ENTITY_KEY.getNamespace(), "custom_entity_model");
        PLAYER_SKIN_TEXTURE = "ewogICJ0aW1lc3RhbXAiIDogMTY0MzE3MDI3Mjg4NywKICAicHJvZmlsZUlkIiA6ICIzZmM3ZmRmOTM5NjM0YzQxOTExOTliYTNmN2NjM2ZlZCIsCiAgInByb2ZpbGVOYW1lIiA6ICJZZWxlaGEiLAogICJzaWduYXR1cmVSZXF1aXJlZCIgOiB0cnVlLAogICJ0ZXh0dXJlcyIgOiB7CiAgICAiU0tJTiIgOiB7CiAgICAgICJ1cmwiIDogImh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTQ5MWUyZDMwNzFmNmYxNGQ5MTY3OGU4YTRjZWE2ZGIyMzUxMDI4MTVjNmZmM2QxOWIwYmI5ZTE2ZjlhYjUyZCIsCiAgICAgICJtZXRhZGF0YSIgOiB7CiAgICAgICAgIm1vZGVsIiA6ICJzbGltIgogICAgICB9CiAgICB9CiAgfQp9";
        SEAT_HEIGHT = 0.3f;
        ANIMATION_PERIOD_TICKS = 5L;
        SLOW_PERIOD_TICKS = 200L;
        CustomEntityManager.shuttingDown = false;
    }
}
