/*
 * Integration tests that start a server in a JUnit temp folder and check that each compatibility
 * hook works with the third-party plugin loaded alongside it. The hooks covered are chat prefixes
 * through Vault, PermissionsEx and LuckPerms, item configs that use AdvancedEnchantments and
 * MMOItems, recipe events owned by CustomCrafting, block placement through
 * RealisticWorldGenerator, and WorldGuard region flags. Tests that need content write it with
 * content() before starting the server. Every test loads its third-party plugins before the
 * no-argument loadPlugin() call. The server field holds whichever instance is current, so stop()
 * can shut it down.
 */
package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;

import dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting.CustomCraftingAPIWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.ProtectionPlugins.Plugins.Flags;
import dev.lone.itemsadder.Core.OtherPlugins.rwg.RwgCompat;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.LuckPermsHook;
import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.api.Events.CustomBlockInteractEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.lucko.luckperms.LuckPermsPlugin;
import me.wolfyscript.customcrafting.CustomCrafting;
import me.wolfyscript.customcrafting.listeners.AnvilListener;
import net.Indyuce.mmoitems.MMOItems;
import net.advancedplugins.ae.AdvancedEnchantments;
import net.milkbowl.vault.Vault;
import net.sourcewriters.spigot.rwg.legacy.api.RealisticWorldGenerator;
import net.sourcewriters.spigot.rwg.legacy.shaded.synapi.nbt.NbtCompound;

import org.bukkit.Color;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.tehkode.permissions.bukkit.PermissionsEx;

class HooksTest {
    /**
     * JUnit gives each test its own directory and uses it as the server root, so configs and
     * plugin data written by one test are not seen by another.
     */
    @TempDir
    Path folder;
    /**
     * Assigned inside each test rather than in a setup method, because some tests run two server
     * lifetimes with different plugin sets.
     */
    CraftServer server;

    /**
     * Runs after each test and closes only the server currently in the field; tests that restart
     * shut the earlier instance down themselves.
     */
    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    /**
     * Two lifetimes share the same folder: first Vault alone, then PermissionsEx plus Vault.
     * Together they show that the PermissionsEx hook exists only in the second run and that values
     * then cross between the two hooks.
     */
    @Test
    void chatPrefixAndSuffixGoThroughVaultAndPermissionsEx() throws Exception {
        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        // With only Vault present, the prefix does not stick: the Vault hook still reads back an
        // empty prefix and an empty suffix, yet hasHooked() reports true.
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("", GenericVaultManager.vaultHook.getPlayerPrefix(alex));
        assertEquals("", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
        assertNull(GenericVaultManager.pexHook);
        assertTrue(GenericVaultManager.hasHooked());
        // Closed by hand because the field is overwritten next; after that, stop() only sees the
        // second server.
        server.shutdown();

        server = CraftServer.start(folder.toFile());
        // PermissionsEx is loaded ahead of Vault in this run, so it is already present when the
        // hooks are set up.
        server.loadPlugin(new PermissionsEx(), "PermissionsEx", "1.23.4");
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        alex = server.join("Alex");
        // A prefix written through the Vault hook is read back by the PermissionsEx hook, and a
        // suffix written through PermissionsEx is read back by Vault, so each hook sees the
        // other's writes.
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("[Mage] ", GenericVaultManager.pexHook.getPlayerPrefix(alex));
        GenericVaultManager.pexHook.setPlayerSuffix(alex, " *");
        assertEquals(" *", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
    }

    /**
     * The two prefixes carry the numbers 10 and 50. The hook must return the one with 50, "[Mage]
     * ", rather than the one added first.
     */
    @Test
    void luckPermsHookReadsTheHighestPrefix() throws Exception {
        server = CraftServer.start(folder.toFile());
        LuckPermsPlugin luckPerms = server.loadPlugin(new LuckPermsPlugin(), "LuckPerms", "5.4");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        luckPerms.addPrefix(alex, 10, "[Member] ");
        luckPerms.addPrefix(alex, 50, "[Mage] ");
        assertEquals("[Mage] ", LuckPermsHook.inst().getPlayerPrefix(alex));
    }

    /**
     * Builds one item of the given material dyed with a 24-bit RGB value. The meta is cast to
     * LeatherArmorMeta, so the material must be a leather armour piece or the cast throws.
     */
    private static ItemStack leather(Material material, int rgb) {
        ItemStack item = new ItemStack(material);
        LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
        meta.setColor(Color.fromRGB(rgb));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The cloak config names one enchantment that is registered and one that is not, and takes its
     * base item from MMOItems type armor, id cloak.
     */
    @Test
    void itemConfigTakesEnchantsAndMmoItemBase() throws Exception {
        content("""
                items:
                  cloak:
                    display_name: "&bCloak"
                    advanced_enchantments:
                      lifesteal: 2
                      nothing: 1
                    mmoitems:
                      type: armor
                      id: cloak
                """);
        server = CraftServer.start(folder.toFile());
        // Only lifesteal is registered, so the config entry nothing cannot be applied.
        server.loadPlugin(new AdvancedEnchantments(), "AdvancedEnchantments", "9.0").addEnchantment("lifesteal");
        MMOItems mmoItems = server.loadPlugin(new MMOItems(), "MMOItems", "6.9");
        // Type and id are registered in upper case while the config uses lower case, so the lookup
        // is expected to match them regardless of case.
        mmoItems.addItem("ARMOR", "CLOAK", leather(Material.LEATHER_CHESTPLATE, 0xFF0000));
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        // One tick lets content loading finish. The unknown enchantment only produces a console
        // error; the item is still created, as the give below shows.
        server.tick(1);
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("Failed to apply enchant nothing to item example:cloak: Enchantment nothing does not exist")));
        // The base is swapped for a blue helmet after loading. The given item below is a helmet
        // but still red, so the material follows the current MMOItems entry while the colour stays
        // from the base seen at load.
        mmoItems.addItem("ARMOR", "CLOAK", leather(Material.LEATHER_HELMET, 0x0000FF));
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex cloak 2");
        ItemStack given = alex.getInventory().getItem(0);
        assertEquals(Material.LEATHER_HELMET, given.getType());
        assertEquals(2, given.getAmount());
        // The & colour code in display_name comes back as the section-sign code.
        assertEquals("\u00a7bCloak", given.getItemMeta().getDisplayName());
        assertEquals(Color.fromRGB(0xFF0000), ((LeatherArmorMeta) given.getItemMeta()).getColor());
        // The AdvancedEnchantments level is kept as a raw tag on the item, keyed
        // ae_enchantment;lifesteal, with value 2 from the config.
        assertEquals(2, ((CraftMetaItem) given.getItemMeta()).unhandledTags.get("ae_enchantment;lifesteal"));
        // The folder name example under contents becomes the namespace, giving example:cloak.
        assertEquals("example:cloak", CustomRegistry.getInstance().getCustomItem(given).getNamespacedID());
    }

    /**
     * Writes the YAML as items.yml under plugins/IA/contents/example/configs and creates the
     * folders first. Every test that uses it calls it before starting the server.
     */
    private void content(String yaml) throws IOException {
        Files.writeString(Files.createDirectories(folder.resolve("plugins/IA/contents/example/configs")).resolve("items.yml"), yaml);
    }

    /**
     * Checks that craft, smelt and anvil events are reported as CustomCrafting's own only when
     * CustomCrafting holds state for that player or that input.
     */
    @Test
    void eventsOfCustomCraftingRecipesAreLeftToIt() throws Exception {
        content("""
                items:
                  gem:
                    material: DIAMOND
                recipes:
                  crafting_table:
                    gem:
                      pattern: ["SS"]
                      ingredients: {S: STICK}
                      result: {item: gem}
                """);
        server = CraftServer.start(folder.toFile());
        CustomCrafting customCrafting = server.loadPlugin(new CustomCrafting(), "CustomCrafting", "4.16");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        CraftPlayer steve = server.join("Steve");
        server.tick(1);
        // Gives Alex a CustomCrafting craft entry; Steve has none.
        customCrafting.getCraftManager().put(alex.getUniqueId(), "example:crown");
        ItemStack stick = new ItemStack(Material.STICK);
        // The same two-stick grid yields the diamond gem for Alex and no result for Steve, so the
        // outcome depends on the player and not only on the grid.
        assertEquals(Material.DIAMOND, server.craft(alex, stick, stick).getResult().getType());
        assertNull(server.craft(steve, stick, stick).getResult());
        // Registers DIAMOND as a cooking input, so smelting a diamond counts as a CustomCrafting
        // recipe and smelting stone does not.
        customCrafting.getCookingManager().addRecipe(Material.DIAMOND);
        // Marks an anvil craft for Alex only, so the anvil check is true for Alex's view and false
        // for Steve's.
        AnvilListener.preCraft(alex.getUniqueId(), "example:repair");
        CustomCraftingAPIWrapper wrapper = CustomCraftingAPIWrapper.inst();
        assertTrue(wrapper.isCustomCraftingRecipe(new FurnaceSmeltEvent(new ItemStack(Material.DIAMOND), new ItemStack(Material.EMERALD))));
        assertFalse(wrapper.isCustomCraftingRecipe(new FurnaceSmeltEvent(new ItemStack(Material.STONE), new ItemStack(Material.EMERALD))));
        assertTrue(wrapper.isCustomCraftingRecipe(new PrepareAnvilEvent(new CraftInventoryView(alex, null), null)));
        assertFalse(wrapper.isCustomCraftingRecipe(new PrepareAnvilEvent(new CraftInventoryView(steve, null), null)));
    }

    /**
     * Version 4.29.1 is below 4.30, so enable() returns false. The second lifetime, with 4.30,
     * lets RWG place the custom block.
     */
    @Test
    void realisticWorldGeneratorPlacesCustomBlocksFromVersion430() throws Exception {
        content("items:\n  ruby_block: {material: PAPER, block: {blockType: REAL_NOTE}}\n");
        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new RealisticWorldGenerator(), "Realistic_World", "4.29.1");
        server.loadPlugin();
        assertFalse(RwgCompat.inst().enable());
        server.shutdown();

        server = CraftServer.start(folder.toFile());
        RealisticWorldGenerator rwg = server.loadPlugin(new RealisticWorldGenerator(), "Realistic_World", "4.30");
        server.loadPlugin();
        server.tick(1);
        Block block = server.getWorlds().get(0).getBlockAt(5, 70, 5);
        // RWG passes the block to place as an NBT compound whose id entry holds the namespaced id.
        // The string "ia" passed to place() selects this plugin's placer.
        NbtCompound compound = new NbtCompound();
        compound.set("id", "example:ruby_block");
        assertTrue(rwg.getBlockAccess().place(block.getLocation(), "ia", compound));
        // The placed block must carry exactly the block data from the spawn entry, and load()
        // reads the same id back from it.
        assertEquals(CustomRegistry.getInstance().getSpawnEntry("example:ruby_block").placedData, block.getBlockData());
        assertEquals("example:ruby_block", rwg.getBlockAccess().load(block).getId());
        // An id with no spawn entry makes place() return false.
        compound.set("id", "example:nothing");
        assertFalse(rwg.getBlockAccess().place(block.getLocation(), "ia", compound));
    }

    /**
     * Puts the same custom block inside and outside a region that denies three flags. It checks
     * that campfire item moves and custom block interaction are blocked only inside that region.
     */
    @Test
    void worldGuardRegionFlagStopsInteraction() throws Exception {
        content("items:\n  ruby_block: {material: PAPER, block: {blockType: REAL_NOTE}}\n");
        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new WorldGuardPlugin(), "WorldGuard", "7.0.8");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        server.tick(1);
        // Records every CustomBlockInteractEvent fired, so the test can count how many clicks got
        // through.
        List<CustomBlockInteractEvent> fired = new ArrayList<>();
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void interact(CustomBlockInteractEvent e) {
                fired.add(e);
            }
        }, Main.getInstance());
        World world = server.getWorlds().get(0);
        Block open = world.getBlockAt(5, 70, 5);
        Block guarded = world.getBlockAt(20, 70, 20);
        CustomRegistry.getInstance().getSpawnEntry("example:ruby_block").place(open);
        CustomRegistry.getInstance().getSpawnEntry("example:ruby_block").place(guarded);
        // The denied region spans 10,0,10 to 30,255,30. The campfire at 25,70,25 and guarded at
        // 20,70,20 are inside it; open at 5,70,5 is outside.
        Block fire = world.getBlockAt(25, 70, 25);
        fire.setType(Material.CAMPFIRE);
        alex.getInventory().setItemInMainHand(new ItemStack(Material.APPLE, 3));
        // Before any flag is set, right-clicking with apples puts one apple on the campfire.
        alex.rightClick(fire, BlockFace.UP);
        for (StateFlag flag : List.of(Flags.PLACED_BLOCK_INTERACT, Flags.MOVE_ITEM_TO_CAMPFIRE, Flags.REMOVE_ITEM_FROM_CAMPFIRE)) {
            WorldGuard.getInstance().getPlatform().getRegionContainer().setFlag(world.getBlockAt(10, 0, 10), world.getBlockAt(30, 255, 30), flag, StateFlag.State.DENY);
        }
        // After the DENY flags, adding a second apple is refused, so slot 1 stays empty. The
        // empty-hand click would take the first apple off and is refused too, so slot 0 still
        // holds it.
        alex.rightClick(fire, BlockFace.UP);
        alex.getInventory().setItemInMainHand(null);
        alex.rightClick(fire, BlockFace.UP);
        org.bukkit.block.Campfire campfire = (org.bukkit.block.Campfire) fire.getState();
        assertEquals(Material.APPLE, campfire.getItem(0).getType());
        assertNull(campfire.getItem(1));
        // Clicking the guarded block fires no event, while the open block fires exactly one.
        alex.rightClick(guarded, BlockFace.UP);
        assertTrue(fired.isEmpty());
        alex.rightClick(open, BlockFace.UP);
        assertEquals(1, fired.size());
    }
}
