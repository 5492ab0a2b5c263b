/*
 * Connects ItemsAdder custom entities to the Citizens NPC plugin. It registers CustomEntityTrait
 * under the name "customentity" and keeps the returned TraitInfo in a static field that
 * isRegistered checks. It also stores and reloads Citizens NPC data, spawns or despawns the NPCs
 * that carry the trait, and finds the NPC a command sender has selected along with its model.
 * register has to run before unregister does anything.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Citizens;

import ia.command.ActiveModel;
import ia.command.ConsoleLogger;
import ia.command.TaskScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.command.CommandContext;
import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.trait.TraitInfo;

import org.apache.commons.lang.reflect.MethodUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;

public class CitizensHook
{
	/**
	 * Set by register and cleared by unregister, so unregister does nothing until register has
	 * run.
	 */
	private static TraitInfo trait;

	public static boolean isRegistered()
	{
		return trait != null;
	}

	public static void register()
	{
		// This name must match the string CustomEntityTrait passes to its constructor and the
		// string the despawn and spawn loops compare trait names against.
		trait = TraitInfo.create(CustomEntityTrait.class).withName("customentity");
		CitizensAPI.getTraitFactory().registerTrait(trait);
		ConsoleLogger.info("Registered Citizens NPC Trait: " + trait.getTraitName());
	}

	public static void unregister()
	{
		if (trait != null)
		{
			CitizensAPI.getTraitFactory().deregisterTrait(trait);
			trait = null;
		}
	}

	public static void reload()
	{
		try
		{
			ConsoleLogger.info("Reloading ItemsAdder Custom Entities Citizens NPCs");
			// First tries storeNPCs(CommandContext). If the running Citizens plugin has no such
			// method, the call throws NoSuchMethodError and the boolean overload is invoked by
			// reflection with false.
			try
			{
				((Citizens) CitizensAPI.getPlugin()).storeNPCs(new CommandContext(Bukkit.getConsoleSender(), new String[0]));
			}
			catch (NoSuchMethodError e)
			{
				MethodUtils.getAccessibleMethod(Citizens.class, "storeNPCs", boolean.class).invoke(CitizensAPI.getPlugin(), false);
			}
			// Runs only after the store step succeeds. A failure in either step ends in the catch
			// below and is only logged.
			CitizensHook.forceRespawnAllCustomEntitiesNPCs();
		}
		catch (Throwable t)
		{
			ConsoleLogger.error("Failed to reload Citizens");
			t.printStackTrace();
		}
	}

	public static void saveAllDelayed()
	{
		// Defers saveAll by 80 through TaskScheduler instead of saving at once.
		TaskScheduler.runLater(() -> CitizensHook.saveAll(), 80L);
	}

	public static void saveAll()
	{
		try
		{
			ConsoleLogger.info("Saving Citizens NPCs");
			try
			{
				((Citizens) CitizensAPI.getPlugin()).storeNPCs(new CommandContext(Bukkit.getConsoleSender(), new String[0]));
			}
			catch (NoSuchMethodError e)
			{
				MethodUtils.getAccessibleMethod(Citizens.class, "storeNPCs", boolean.class).invoke(CitizensAPI.getPlugin(), false);
			}
		}
		catch (Throwable t)
		{
			ConsoleLogger.error("Failed to save Citizens NPCs");
			t.printStackTrace();
		}
	}

	public static void despawnAllCustomEntitiesNPCs()
	{
		Iterator<NPC> npcRegistry = CitizensAPI.getNPCRegistry().iterator();

		while (npcRegistry.hasNext())
		{
			NPC npc = npcRegistry.next();
			// Only the first trait named "customentity" counts; the break stops the scan, so each
			// NPC is handled and logged at most once.
			for (Trait trait : npc.getTraits())
			{
				if (trait.getName().equals("customentity"))
				{
					if (npc.isSpawned())
					{
						npc.despawn();
						ConsoleLogger.info("Despawned NPC " + npc.getId() + " before loading.");
					}

					break;
				}
			}
		}
	}

	public static void forceRespawnAllCustomEntitiesNPCs()
	{
		// Uses the plugin-wide Citizens reload rather than going through the NPCs that carry the
		// trait one by one.
		try
		{
			((Citizens)CitizensAPI.getPlugin()).reload();
		}
		catch (Throwable t)
		{
			ConsoleLogger.error("Failed to reload Citizens NPCs. Error:");
			t.printStackTrace();
		}
	}

	public static void forceSpawnAllCustomEntitiesNPCs()
	{
		Iterator<NPC> npcRegistry = CitizensAPI.getNPCRegistry().iterator();

		while (npcRegistry.hasNext())
		{
			NPC npc = npcRegistry.next();
			for (Trait trait : npc.getTraits())
			{
				if (trait.getName().equals("customentity"))
				{
					if (!npc.isSpawned())
					{
						npc.spawn(npc.getStoredLocation());
						ConsoleLogger.info("Spawned NPC " + npc.getId() + " after loading.");
					}

					break;
				}
			}
		}
	}

	public static boolean isNPC(LivingEntity entity)
	{
		if (entity == null)
			return false;

		return CitizensAPI.getNPCRegistry().isNPC(entity);
	}

	public static void despawn(NPC npc)
	{
		if (npc.isSpawned())
			npc.despawn();
	}

	public static void spawn(NPC npc)
	{
		if (!npc.isSpawned())
			npc.spawn(npc.getStoredLocation());
	}

	public static void respawn(NPC npc)
	{
		// An NPC that is already despawned stays despawned; only a spawned NPC is removed and
		// spawned again at its stored location.
		if (npc.isSpawned())
		{
			npc.despawn();
			npc.spawn(npc.getStoredLocation());
		}
	}

	public static boolean isNameplateVisible(NPC npc)
	{
		// If the metadata is missing, true is the fallback, so the nameplate counts as visible.
		return npc.data().get(NPC.Metadata.NAMEPLATE_VISIBLE, true);
	}

	public static NPC getSelected(CommandSender sender)
	{
		return CitizensAPI.getDefaultNPCSelector().getSelected(sender);
	}

	public static ActiveModel getSelectedNpcEntityRenderer(CommandSender commandSender)
	{
		// Returns null when nothing is selected or the selected NPC lacks the trait.
		NPC selected = CitizensAPI.getDefaultNPCSelector().getSelected(commandSender);
		if (selected == null)
			return null;
		CustomEntityTrait entityTrait = selected.getTraitNullable(CustomEntityTrait.class);
		if (entityTrait == null)
			return null;
		return entityTrait.getRenderer();

	}

	public static List getNpcsIds()
	{
		List npcsIds = new ArrayList();
		for (Iterator<NPC> it = CitizensAPI.getNPCRegistry().iterator(); it.hasNext(); )
		{
			NPC npc = it.next();
			// Each id is stored as a string, so NPC id 7 becomes "7".
			npcsIds.add(Integer.toString(npc.getId()));
		}
		return npcsIds;
	}
}
