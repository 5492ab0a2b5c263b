package ia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lone.itemsadder.Core.OtherPlugins.CustomCrafting.CustomCraftingAPIWrapper;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.GenericVaultManager;
import dev.lone.itemsadder.Core.OtherPlugins.Vault.LuckPermsHook;

import java.nio.file.Files;
import java.nio.file.Path;

import me.lucko.luckperms.LuckPermsPlugin;
import me.wolfyscript.customcrafting.CustomCrafting;
import me.wolfyscript.customcrafting.listeners.AnvilListener;
import net.Indyuce.mmoitems.MMOItems;
import net.advancedplugins.ae.AdvancedEnchantments;
import net.milkbowl.vault.Vault;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R2.CraftServer;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_19_R2.inventory.CraftMetaItem;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.tehkode.permissions.bukkit.PermissionsEx;

class HooksTest {
    @TempDir
    Path folder;
    CraftServer server;

    @AfterEach
    void stop() throws InterruptedException {
        server.shutdown();
    }

    @Test
    void chatPrefixAndSuffixGoThroughVaultAndPermissionsEx() throws Exception {
        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("", GenericVaultManager.vaultHook.getPlayerPrefix(alex));
        assertEquals("", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
        assertNull(GenericVaultManager.pexHook);
        assertTrue(GenericVaultManager.hasHooked());
        server.shutdown();

        server = CraftServer.start(folder.toFile());
        server.loadPlugin(new PermissionsEx(), "PermissionsEx", "1.23.4");
        server.loadPlugin(new Vault(), "Vault", "1.7.3");
        server.loadPlugin();
        alex = server.join("Alex");
        GenericVaultManager.vaultHook.setPlayerPrefix(alex, "[Mage] ");
        assertEquals("[Mage] ", GenericVaultManager.pexHook.getPlayerPrefix(alex));
        GenericVaultManager.pexHook.setPlayerSuffix(alex, " *");
        assertEquals(" *", GenericVaultManager.vaultHook.getPlayerSuffix(alex));
    }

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

    private static ItemStack leather(Material material, int rgb) {
        ItemStack item = new ItemStack(material);
        LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
        meta.setColor(Color.fromRGB(rgb));
        item.setItemMeta(meta);
        return item;
    }

    @Test
    void itemConfigTakesEnchantsAndMmoItemBase() throws Exception {
        Path configs = Files.createDirectories(folder.resolve("plugins/IA/contents/example/configs"));
        Files.writeString(configs.resolve("items.yml"), """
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
        server.loadPlugin(new AdvancedEnchantments(), "AdvancedEnchantments", "9.0").addEnchantment("lifesteal");
        MMOItems mmoItems = server.loadPlugin(new MMOItems(), "MMOItems", "6.9");
        mmoItems.addItem("ARMOR", "CLOAK", leather(Material.LEATHER_CHESTPLATE, 0xFF0000));
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        server.tick(1);
        assertTrue(server.getConsoleSender().messages.stream().anyMatch(m -> m.contains("Failed to apply enchant nothing to item example:cloak: Enchantment nothing does not exist")));
        mmoItems.addItem("ARMOR", "CLOAK", leather(Material.LEATHER_HELMET, 0x0000FF));
        server.dispatchCommand(server.getConsoleSender(), "iagive Alex cloak 2");
        ItemStack given = alex.getInventory().getItem(0);
        assertEquals(Material.LEATHER_HELMET, given.getType());
        assertEquals(2, given.getAmount());
        assertEquals("\u00a7bCloak", given.getItemMeta().getDisplayName());
        assertEquals(Color.fromRGB(0xFF0000), ((LeatherArmorMeta) given.getItemMeta()).getColor());
        assertEquals(2, ((CraftMetaItem) given.getItemMeta()).unhandledTags.get("ae_enchantment;lifesteal"));
        assertEquals("example:cloak", CustomRegistry.getInstance().getCustomItem(given).getNamespacedID());
    }

    @Test
    void eventsOfCustomCraftingRecipesAreLeftToIt() throws Exception {
        server = CraftServer.start(folder.toFile());
        CustomCrafting customCrafting = server.loadPlugin(new CustomCrafting(), "CustomCrafting", "4.16");
        server.loadPlugin();
        CraftPlayer alex = server.join("Alex");
        CraftPlayer steve = server.join("Steve");
        customCrafting.getCraftManager().put(alex.getUniqueId(), "example:crown");
        customCrafting.getCookingManager().addRecipe(Material.DIAMOND);
        AnvilListener.preCraft(alex.getUniqueId(), "example:repair");
        CustomCraftingAPIWrapper wrapper = CustomCraftingAPIWrapper.inst();
        assertTrue(wrapper.isCustomCraftingRecipe(new PrepareItemCraftEvent(null, new CraftInventoryView(alex, null), false)));
        assertFalse(wrapper.isCustomCraftingRecipe(new PrepareItemCraftEvent(null, new CraftInventoryView(steve, null), false)));
        assertTrue(wrapper.isCustomCraftingRecipe(new FurnaceSmeltEvent(new ItemStack(Material.DIAMOND), new ItemStack(Material.EMERALD))));
        assertFalse(wrapper.isCustomCraftingRecipe(new FurnaceSmeltEvent(new ItemStack(Material.STONE), new ItemStack(Material.EMERALD))));
        assertTrue(wrapper.isCustomCraftingRecipe(new PrepareAnvilEvent(new CraftInventoryView(alex, null), null)));
        assertFalse(wrapper.isCustomCraftingRecipe(new PrepareAnvilEvent(new CraftInventoryView(steve, null), null)));
    }
}
