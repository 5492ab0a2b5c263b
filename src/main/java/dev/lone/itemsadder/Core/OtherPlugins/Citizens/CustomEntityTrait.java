/*
 * A Citizens trait that puts an ItemsAdder model on an NPC's entity. It keeps only the model id
 * and player skin, which Citizens saves through @Persist. The model is re-attached in onSpawn and
 * despawned in onDespawn and onRemove. The model itself is never held in a field: getRenderer
 * looks it up again from the NPC's current entity on every call. Player mode sets the id to
 * "iainternal:player" and can take the skin from Citizens' own SkinTrait.
 */
package dev.lone.itemsadder.Core.OtherPlugins.Citizens;

import ia.command.ActiveModel;
import ia.command.Config;
import ia.command.CustomEntityManager;
import ia.nms.entity.CustomEntityChecker;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.persistence.Persist;
import net.citizensnpcs.api.trait.Trait;
import net.citizensnpcs.api.util.DataKey;
import net.citizensnpcs.trait.HologramTrait;
import net.citizensnpcs.trait.SkinTrait;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CustomEntityTrait  extends Trait
{
	@Persist("namespacedId")
	String namespacedId;

	@Persist("customPlayerSkin")
	String customPlayerSkin;
	public CustomEntityTrait()
	{
		super("customentity");
	}


	public static CustomEntityTrait inject(NPC npc)
	{
		// Runs before getOrAddTrait, so the entity type is corrected even when the NPC already has
		// the trait.
		fixEntityType(npc);
		return npc.getOrAddTrait(CustomEntityTrait.class);
	}

	@Override
	public void load(DataKey key)
	{
		if (!Config.customEntitiesEnabled)
		{
			return;
		}
	}

	@Override
	public void onDespawn()
	{
		ActiveModel renderer = getRenderer();
		if (renderer != null)
		{
			CustomEntityManager.getInstance().despawn(renderer, false, false);
		}
	}

	@Override
	public void onSpawn()
	{
		if (!Config.customEntitiesEnabled)
		{
			return;
		}

		// With no stored id, nothing is attached. An id without a template is skipped silently, so
		// the NPC spawns without a model. Passing false means the player-mode hologram and sound
		// settings are not applied again on spawn.
		if (namespacedId != null)
		{
			if (!CustomEntityManager.getInstance().templates.containsKey(namespacedId))
			{
				return;
			}
			initRenderer(false);
		}
	}

	@Override
	public void save(DataKey key)
	{

	}

	@Override
	public void run()
	{

	}

	@Override
	public void onAttach()
	{

	}

	@Override
	public void onRemove()
	{
		ActiveModel renderer = getRenderer();
		if (renderer != null)
		{
			// Same as onDespawn, except that the third despawn flag is true here.
			CustomEntityManager.getInstance().despawn(renderer, false, true);
		}
	}


	public void applyModel(String namespacedId, boolean isPlayerModelMode)
	{
		this.namespacedId = namespacedId;
		initRenderer(isPlayerModelMode);
	}

	public void initPlayerModel(String playerSkin)
	{
		namespacedId = "iainternal:player";

		this.customPlayerSkin = resolvePlayerSkin(playerSkin);
		initRenderer(true);
	}

	private String resolvePlayerSkin(String playerSkin)
	{
		// Either keyword is replaced from the SkinTrait by its texture, then its skin name, then
		// its trait name, and the first non-null one is used. If there is no SkinTrait, or all
		// three are null, the keyword itself is returned. Any other value, null included, comes
		// back unchanged.
		if (playerSkin != null && (playerSkin.equals("CITIZENS_SKIN") || playerSkin.equals("KEEP_CURRENT_SKIN")))
		{
			SkinTrait skinTrait = npc.getTraitNullable(SkinTrait.class);
			if (skinTrait != null)
			{
				if (skinTrait.getTexture() != null)
				{
					playerSkin = skinTrait.getTexture();
				}
				else if (skinTrait.getSkinName() != null)
				{
					playerSkin = skinTrait.getSkinName();
				}
				else if (skinTrait.getName() != null)
				{
					playerSkin = skinTrait.getName();
				}
			}
		}
		return playerSkin;
	}

	public void changePlayerSkin(String playerSkin)
	{
		ActiveModel activeModel = getRenderer();
		if (activeModel != null)
		{
			// A model that does not use a player head is first replaced by the player model,
			// without the player-mode hologram and sound settings.
			if (!activeModel.blueprint.modelData.usePlayerHead)
			{
				namespacedId = "iainternal:player";
				activeModel = initRenderer(false);
			}

			activeModel.changePlayerSkin(resolvePlayerSkin(playerSkin));
			// The skin is read back from the model, so the value that gets persisted is the one
			// the model actually applied.
			customPlayerSkin = activeModel.getPlayerSkin();
		}
	}

	public static void fixEntityType(NPC npc)
	{
		// A despawned NPC, or an entity the checker does not report as a custom entity, is forced to
		// a zombie.
		if (!npc.isSpawned() || !CustomEntityChecker.isCustomEntity(npc.getEntity()))
		{
			npc.setBukkitEntityType(EntityType.ZOMBIE);
		}
	}

	ActiveModel initRenderer(boolean isPlayerModelMode)
	{
		if (isPlayerModelMode)
		{
			// Shows the name through a hologram and silences sounds through persistent metadata. A
			// hologram line height of -1 is changed to 0.
			npc.setAlwaysUseNameHologram(true);
			npc.data().setPersistent("silent-sounds", true);
			npc.data().setPersistent("ambient-sound", "");
			npc.data().setPersistent("death-sound", "");
			npc.data().setPersistent("hurt-sound", "");

			HologramTrait hologramTrait = npc.getTraitNullable(HologramTrait.class);
			if (hologramTrait != null)
			{
				if (hologramTrait.getLineHeight() == -1d)
					hologramTrait.setLineHeight(.0d);
			}
		}

		// A despawned NPC has no entity to carry the model yet; onSpawn attaches it.
		if (!npc.isSpawned())
		{
			return null;
		}
		ActiveModel activeModel = CustomEntityManager.getInstance().attachToEntity(namespacedId, (LivingEntity) npc.getEntity(), true);
		// The stored skin is applied before the handler and scale, so a model rebuilt in onSpawn
		// keeps its custom skin.
		if (customPlayerSkin != null)
		{
			activeModel.changePlayerSkin(customPlayerSkin);
		}
		activeModel.applyHandler();
		activeModel.applyScale();
		return activeModel;
	}

	public void playAnim(String animName, int loop)
	{
		ActiveModel activeModel = getRenderer();
		if (activeModel != null)
		{
			activeModel.playAnim(animName, loop);
		}
	}

	public void pauseAnim()
	{
		ActiveModel activeModel = getRenderer();
		if (activeModel != null)
		{
			activeModel.getAnimator().pause();
		}
	}

	public ActiveModel getRenderer()
	{
		return CustomEntityManager.getInstance().getEntityFor(npc.getEntity());
	}
}
