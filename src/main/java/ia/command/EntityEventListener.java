/*
 * Bukkit listener that keeps custom entity models in step with server events, passing almost all
 * work to the CustomEntityManager singleton. register subscribes it to Bukkit and adds four packet
 * listeners through PacketDelivery. Damage events play damage effects and attack animations and
 * may stop emotes. Quitting, changing world, teleporting and dying drop a player's passenger state
 * and emote, and a tracked mob's death plays its death animation before it despawns. Chunk, world
 * and data-load events load models from existing entities, while chunk unloads remove tracked
 * ones. Held-item, swap, drop, click and arm-swing events go through refreshPlayerState to resend
 * slots for players rendered as a model.
 */
package ia.command;

import dev.lone.itemsadder.Core.OtherPlugins.Citizens.CitizensHook;
import dev.lone.itemsadder.Core.OtherPlugins.MythicMobs.MythicMobsHook;
import dev.lone.itemsadder.Core.OtherPlugins.viaversion.Protocol;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomEntityDeathEvent;
import dev.lone.itemsadder.api.Events.ItemsAdderLoadDataEvent;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.entity.EntityPortalExitEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;
import org.spigotmc.event.entity.EntityDismountEvent;

import ia.nms.entity.CustomEntityChecker;
import ia.nms.support.ServerSupport;
import ia.nms.slot.SlotConverter;

public class EntityEventListener implements Listener {
   /**
    * Nothing in this listener runs until this is called; it registers the Bukkit handlers first,
    * then the four packet adapters.
    */
   public void register(Plugin plugin) {
      Bukkit.getPluginManager().registerEvents(this, plugin);
      PacketDelivery.register(new ArmorStandListener());
      PacketDelivery.register(new SneakPacketAdapter());
      PacketDelivery.register(new PlayerStateListener());
      PacketDelivery.register(new InventoryListener());
   }

   // Resends the player's slots while a model is rendered on them, then restores its equipment.
   private static void refreshPlayerState(Player player, boolean delayHands, int equipmentDelay) {
      // Only players with a renderer model are refreshed; for all others this returns before
      // touching any slots.
      ActiveModel model = CustomEntityManager.getInstance().getRenderer(player);
      if (model == null) {
         return;
      }

      SlotConverter.resetSlots(player);
      // Only onInventoryClick passes delayHands as true; every other caller passes false.
      TaskScheduler.runNextTickIf(() -> SlotConverter.hideHands(player, true), delayHands);
      // equipmentDelay is both the delay and, through the != 0 test, the flag; callers pass 0, 2
      // or 5, for example 5 from onSwapHandItems.
      TaskScheduler.runDelayedIf(() -> {
         SlotConverter.hideEquipment(player, true);
         model.updateEquipment();
      }, equipmentDelay != 0, equipmentDelay);
   }

   /**
    * checkLoaded is true only on the delayed path, where the chunk may have unloaded during the
    * wait, so entities are read only while it is still loaded.
    */
   private static void scanChunkEntities(ChunkLoadEvent event, boolean checkLoaded) {
      if (checkLoaded && !ChunkUtil.isChunkLoaded(event.getChunk())) {
         return;
      }

      Entity[] entities = event.getChunk().getEntities();

      for (Entity entity : entities) {
         handleLoadedEntity(entity);
      }
   }

   // Leftover mount armor stands are removed, other living entities get their models loaded.
   private static void handleLoadedEntity(Entity entity) {
      if (entity instanceof LivingEntity) {
         if (entity instanceof ArmorStand && Objects.equals(entity.getCustomName(), "IA_mount")) {
            entity.remove();
         } else if (entity.getType() != EntityType.PLAYER && entity.getType() != EntityType.ITEM_FRAME && entity.getType() != EntityType.DROPPED_ITEM) {
            CustomEntityManager.getInstance().loadFromEntity((LivingEntity)entity);
         }
      }
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onEntityDismount(EntityDismountEvent event) {
      // Only living entities that the manager reports as mounted are handled; others dismount as
      // normal.
      if (event.getEntity() instanceof LivingEntity && CustomEntityManager.getInstance().isMounted((LivingEntity)event.getEntity())) {
         // Players for whom Protocol.is_1_16 holds are moved to the ground and allowed to
         // dismount; every other mounted entity has the dismount cancelled. In this document, the
         // sneak packet adapter removes passengers instead.
         if (event.getEntity() instanceof Player && Protocol.is_1_16((Player)event.getEntity())) {
            CustomEntityManager.getInstance().teleportToGround((Player)event.getEntity(), false);
         } else {
            event.setCancelled(true);
         }
      }
   }

   @EventHandler(
      ignoreCancelled = true,
      priority = EventPriority.MONITOR
   )
   private void onDamageByEntity(EntityDamageByEntityEvent event) {
      ActiveModel model = CustomEntityManager.getInstance().getEntityByUuid(event.getEntity().getUniqueId());
      if (model != null) {
         // Models with privateViewers can't be hit by a player who isn't one of their viewers.
         if (model.privateViewers && event.getDamager() instanceof Player && !model.hasViewer((Player)event.getDamager())) {
            event.setCancelled(true);
            return;
         }

         // Stops the victim's emote if the victim is a player whose current animation has
         // stopOnDamage set.
         if (model.getEntity() instanceof Player) {
            PlayerRenderState state = CustomEntityManager.getInstance().getSession((Player)model.getEntity());
            if (state != null && state.renderer.getCurrentAnimation() != null && state.renderer.getCurrentAnimation().stopOnDamage) {
               CustomEntityManager.getInstance().stopEmote((Player)model.getEntity());
            }
         }

         // Likewise stops the attacker's emote if its current animation has stopOnAttack set.
         if (event.getDamager() instanceof Player) {
            PlayerRenderState state = CustomEntityManager.getInstance().getSession((Player)event.getDamager());
            if (state != null && state.renderer.getCurrentAnimation() != null && state.renderer.getCurrentAnimation().stopOnAttack) {
               CustomEntityManager.getInstance().stopEmote((Player)event.getDamager());
            }
         }

         // A player hitting the model it rides is cancelled before any damage effect plays.
         if (event.getDamager() instanceof Player && CustomEntityManager.getInstance().isMountedOn((LivingEntity)event.getDamager(), model)) {
            event.setCancelled(true);
            return;
         }

         model.playDamageEffect();
      }

      // Runs whether or not the victim is a model, but is skipped after either early return above,
      // so cancelled hits play no attack animation.
      ActiveModel damagerModel = CustomEntityManager.getInstance().getEntityByUuid(event.getDamager().getUniqueId());
      if (damagerModel != null) {
         damagerModel.playAnimation(damagerModel.getAttackAnimation(), 0);
      }
   }

   @EventHandler(
      ignoreCancelled = true,
      priority = EventPriority.MONITOR
   )
   public void onEntityDamage(EntityDamageEvent event) {
      // Bukkit also delivers EntityDamageByEntityEvent to EntityDamageEvent handlers; those are
      // left to onDamageByEntity so the damage effect plays only once.
      if (event instanceof EntityDamageByEntityEvent) {
         return;
      }

      if (event.getEntity().getType() == EntityType.PLAYER) {
         return;
      }

      ActiveModel model = CustomEntityManager.getInstance().getEntityByUuid(event.getEntity().getUniqueId());
      if (model == null) {
         return;
      }

      // The flag is true only for FIRE, FIRE_TICK, HOT_FLOOR and LAVA; for example, a fall or
      // drowning passes false.
      model.playDamageEffect(
         event.getCause().equals(EntityDamageEvent.DamageCause.FIRE)
            || event.getCause().equals(EntityDamageEvent.DamageCause.FIRE_TICK)
            || event.getCause().equals(EntityDamageEvent.DamageCause.HOT_FLOOR)
            || event.getCause().equals(EntityDamageEvent.DamageCause.LAVA)
      );
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onPlayerJoin(PlayerJoinEvent event) {
      Player player = event.getPlayer();
      // Models are shown after a 30L delay, and the online check skips players who left during it.
      TaskScheduler.runLater(() -> {
         if (!player.isOnline()) {
            return;
         }

         CustomEntityManager.getInstance().showToPlayer(event.getPlayer());
      }, 30L);
   }

   @EventHandler(
      ignoreCancelled = true,
      priority = EventPriority.MONITOR
   )
   private void onPlayerQuit(PlayerQuitEvent event) {
      // On quit the player's emote stops, it stops being a passenger and it is removed as a viewer
      // of every model.
      CustomEntityManager.getInstance().stopEmote(event.getPlayer());
      CustomEntityManager.getInstance().removePassenger(event.getPlayer());
      CustomEntityManager.getInstance().removeViewerFromAll(event.getPlayer());
   }

   @EventHandler(
      ignoreCancelled = true,
      priority = EventPriority.MONITOR
   )
   private void onGameModeChange(PlayerGameModeChangeEvent event) {
      CustomEntityManager.getInstance().stopEmote(event.getPlayer());
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onWorldChange(PlayerChangedWorldEvent event) {
      CustomEntityManager.getInstance().removePassenger(event.getPlayer());
      CustomEntityManager.getInstance().stopEmote(event.getPlayer());
      // Passenger state and emote are cleared before models are refreshed for the new world.
      CustomEntityManager.getInstance().refreshForWorld(event.getPlayer());
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onPlayerTeleport(PlayerTeleportEvent event) {
      // Teleports that SlotConverter reports as internal are ignored, so they neither dismount the
      // player nor stop its emote.
      if (SlotConverter.isInternalTeleport(event)) {
         return;
      }

      CustomEntityManager.getInstance().removePassenger(event.getPlayer());
      CustomEntityManager.getInstance().stopEmote(event.getPlayer());
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onPlayerPortal(PlayerPortalEvent event) {
      // A player in a seat can't use a portal.
      if (CustomEntityManager.getInstance().getSeat(event.getPlayer()) != null) {
         event.setCancelled(true);
      }
   }

   @EventHandler
   private void onEntityPortal(EntityPortalEvent event) {
      // The model is hidden from all on entering a portal; onEntityPortalExit re-adds viewers.
      ActiveModel model = CustomEntityManager.getInstance().getEntityFor(event.getEntity());
      if (model != null) {
         model.hideFromAll();
      }
   }

   @EventHandler
   private void onEntityPortalExit(EntityPortalExitEvent event) {
      // Only exits with a destination and a living entity are handled.
      if (event.getTo() != null && event.getEntity() instanceof LivingEntity) {
         ActiveModel model = CustomEntityManager.getInstance().getEntityFor(event.getEntity());
         if (model != null) {
            // Private models keep their own viewer list, so only public ones get the new world's
            // viewers.
            if (!model.privateViewers) {
               model.addWorldViewers(model.getWorld());
            }
            model.refreshStates();
         }
      }
   }

   @EventHandler
   private void onEntityDeath(EntityDeathEvent event) {
      LivingEntity entity = event.getEntity();
      // Players only lose their passenger state here; the custom death handling below is only for
      // tracked non-players.
      if (entity.getType() == EntityType.PLAYER) {
         CustomEntityManager.getInstance().removePassenger(entity);
      } else if (CustomEntityManager.getInstance().isTracked(entity)) {
         ActiveModel model = CustomEntityManager.getInstance().getEntityByUuid(entity.getUniqueId());
         if (model != null) {
            // The custom death event fires before drops are cleared and before the death
            // animation. despawn runs only after that animation completes.
            EventRegistrar.callEvent(new CustomEntityDeathEvent(entity, model));
            // When the blueprint's dropItems is false, the vanilla drops are cleared.
            if (!model.blueprint.dropItems) {
               event.getDrops().clear();
            }

            // Passengers are ejected before the death animation starts.
            model.ejectPassengers();
            model.playAnimation(model.getDeathAnimation(), 0, () -> CustomEntityManager.getInstance().despawn(model, true, true));
         }
      }
   }

   @EventHandler(
      ignoreCancelled = true
   )
   private void onEntityCombust(EntityCombustEvent event) {
      // Only combustion with no block or entity cause reaches the checks below, for example
      // burning in sunlight.
      if (event instanceof EntityCombustByBlockEvent || event instanceof EntityCombustByEntityEvent) {
         return;
      }

      Entity entity = event.getEntity();
      // Entities that CustomEntityChecker rejects are skipped before the model lookup.
      if (!CustomEntityChecker.isCustomEntity(entity)) {
         return;
      }

      ActiveModel model = CustomEntityManager.getInstance().getEntityByUuid(entity.getUniqueId());
      // The fire is cancelled only when a model exists and its blueprint's burnInSun is false.
      if (model != null && !model.blueprint.burnInSun) {
         event.setCancelled(true);
      }
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onArmSwing(PlayerAnimationEvent event) {
      // Only arm swings count, and only while the open view is CRAFTING or CREATIVE, the types
      // Bukkit reports when no container is open.
      if (event.getAnimationType() != PlayerAnimationType.ARM_SWING) {
         return;
      }

      Player player = event.getPlayer();
      if (player.getOpenInventory().getType() != InventoryType.CRAFTING && player.getOpenInventory().getType() != InventoryType.CREATIVE) {
         return;
      }

      // Adventure and spectator players, and exempt players, never forward swings.
      if (player.getGameMode() == GameMode.ADVENTURE || player.getGameMode() == GameMode.SPECTATOR) {
         return;
      }

      if (PlayerExemptions.instance.isExempt(player)) {
         return;
      }

      // The swing is turned into an attack on the entity the player is looking at, unless that is
      // the model it rides.
      Entity target = CustomEntityManager.getInstance().getLookedAtEntity(player);
      if (target == null) {
         return;
      }

      if (CustomEntityManager.getInstance().isMountedOn(player, CustomEntityManager.getInstance().getEntityFor(target))) {
         return;
      }

      SlotConverter.getInstance().attackEntity(player, target);
      // Slots are refreshed right away (delay 0), since the attack may have changed what the
      // player's hands show.
      refreshPlayerState(player, false, 0);
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onToggleSneak(PlayerToggleSneakEvent event) {
      Player player = event.getPlayer();
      ActiveModel model = CustomEntityManager.getInstance().getRenderer(player);
      if (model == null) {
         return;
      }

      // A renderer can exist without a session, so the sneak hook is null-checked on its own.
      PlayerRenderState state = CustomEntityManager.getInstance().getSession(player);
      if (state != null) {
         state.onSneak();
      }

      // The animation is finished when none is playing or when the current one has stopOnSneak.
      if (model.getCurrentAnimation() == null || model.getCurrentAnimation().stopOnSneak) {
         model.getAnimator().finish(false, false);
      }
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onItemHeld(PlayerItemHeldEvent event) {
      // Held-item changes restore equipment with a delay of 2.
      refreshPlayerState(event.getPlayer(), false, 2);
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onSwapHandItems(PlayerSwapHandItemsEvent event) {
      // Hand swaps restore equipment with a delay of 5.
      refreshPlayerState(event.getPlayer(), false, 5);
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onDropItem(PlayerDropItemEvent event) {
      refreshPlayerState(event.getPlayer(), false, 0);
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onInventoryClick(InventoryClickEvent event) {
      if (event.getWhoClicked() instanceof Player) {
         // Only clicks by a Player are handled, and only these pass delayHands as true.
         refreshPlayerState((Player)event.getWhoClicked(), true, 0);
      }
   }

   @EventHandler(
      priority = EventPriority.MONITOR,
      ignoreCancelled = true
   )
   private void onPlayerDeath(PlayerDeathEvent event) {
      CustomEntityManager.getInstance().stopEmote(event.getEntity());
   }

   @EventHandler
   private void onDataLoad(ItemsAdderLoadDataEvent event) {
      // Every living entity in every loaded world is passed to loadFromEntity, players and mount
      // armor stands included, unlike handleLoadedEntity.
      for (World world : Bukkit.getWorlds()) {
         for (Entity entity : world.getEntities()) {
            if (entity instanceof LivingEntity) {
               CustomEntityManager.getInstance().loadFromEntity((LivingEntity)entity);
            }
         }
      }

      // The Citizens hook reloads only when Citizens is installed and Config.citizensSupport is
      // on; MythicMobs needs only to be installed.
      if (Main.citizensInstalled && Config.citizensSupport) {
         CitizensHook.reload();
      }

      if (Main.mythicMobsInstalled) {
         MythicMobsHook.reload();
      }
   }

   @EventHandler
   private void onChunkLoad(ChunkLoadEvent event) {
      // Newly generated chunks are skipped; only chunks loaded from storage are scanned.
      if (event.isNewChunk()) {
         return;
      }

      // Entities may load after the chunk itself, so they are scanned later.
      if (ServerSupport.asyncEntityLoading) {
         // The rescan runs after a 100L delay and checks that the chunk is still loaded.
         TaskScheduler.runLater(() -> scanChunkEntities(event, true), 100L);
      } else {
         scanChunkEntities(event, false);
      }
   }

   @EventHandler
   private void onChunkUnload(ChunkUnloadEvent event) {
      // Tracked living non-player entities in the unloading chunk are removed from the manager.
      for (Entity entity : event.getChunk().getEntities()) {
         if (entity instanceof LivingEntity) {
            if (entity.getType() != EntityType.PLAYER && entity.getType() != EntityType.ITEM_FRAME && entity.getType() != EntityType.DROPPED_ITEM) {
               if (CustomEntityManager.getInstance().isTracked(entity)) {
                  CustomEntityManager.getInstance().removeEntity(entity);
               }
            }
         }
      }
   }

   @EventHandler
   private void onWorldLoad(WorldLoadEvent event) {
      // World loads use the same per-entity handling as chunk loads, including removing leftover
      // "IA_mount" stands.
      for (Entity entity : event.getWorld().getEntities()) {
         handleLoadedEntity(entity);
      }
   }
}
