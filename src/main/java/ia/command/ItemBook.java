/*
 * Builds a written book that lists every listed font-image icon and opens it for a player.
 * openBook runs on an async task: buildPages puts the icons the player may use ahead of the rest
 * and lays them out one per line into pages of up to 13 lines. Each page is serialized to a JSON
 * string, and the pages are wrapped in a book object that PacketDelivery sends. withItemHover can
 * attach a tooltip from BookSettings, and visibleLength measures text without color codes.
 */
package ia.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.lone.itemsadder.Main;
import dev.lone.itemsadder.Permissions;

import ia.nms.chat.ChatComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;

import org.apache.commons.lang.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ItemBook implements ManagedListener {
    public void openBook(Player p) {
        TaskScheduler.runAsync(() -> {
            JsonObject book = new JsonObject();
            JsonArray pages = new JsonArray();
            List<Component> componentPages = buildPages(p);

            for(Component page : componentPages) {
                // The book's "pages" array holds each page as a stringified JSON text component,
                // not as a nested object.
                pages.add(GsonComponentSerializer.gson().serializeToTree(page).toString());
            }

            book.add("pages", pages);
            book.addProperty("title", "ItemsAdder");
            book.addProperty("author", "ItemsAdder");
            String jsonBook = CustomRegistry.gson.toJson(book);
            PacketDelivery.openBook(p, jsonBook);
        });
    }

    private List buildPages(Player player) {
        List pages = new ArrayList();
        Component page = Component.empty();
        int chars = 0;
        int line = 0;
        List ownedItems = new ArrayList();
        List notOwnedItems = new ArrayList();
        List<HudIcon> selectedItems = new ArrayList<>();

        // Only icons flagged as listed appear, and their permission is checked against the map
        // key, not the icon's own permission.
        for(Map.Entry<String, HudIcon> entry : CustomRegistry.getInstance().fontImages.icons.entrySet()) {
            if (entry.getValue().isListed()) {
                if (player.hasPermission(Permissions.imageUsePermission(entry.getKey()))) {
                    ownedItems.add(entry.getValue());
                } else {
                    notOwnedItems.add(entry.getValue());
                }
            }
        }

        // Icons the player may use are listed first
        selectedItems.addAll(ownedItems);
        selectedItems.addAll(notOwnedItems);
        int maxLines = 13;
        // The line width never falls below 5; for example, a bookLineWidth of 20 gives a maxCount
        // of 13 × 20 = 260.
        int maxChars = Math.max(5, Config.bookLineWidth);
        int maxCount = maxLines * maxChars;
        Key font = Key.key(Config.bookFont);

        for(int i = 0; i < selectedItems.size(); ++i) {
            HudIcon icon = selectedItems.get(i);
            // A full page is flushed only when another icon arrives. Because each icon takes one
            // line, line >= 13 normally triggers this, and the character total is a second limit.
            if (chars > maxCount || line >= maxLines) {
                pages.add(page);
                page = Component.empty();
                line = 0;
                chars = 0;
            }

            Component hitbox;
            if (player.hasPermission(icon.getPermission())) {
                String hitboxText = String.valueOf(ChatColor.BLACK) + " :" + icon.getId() + ":";
                // Dividing the icon width by 8 estimates its width in characters. With maxChars
                // 20, an icon of width 64 counts as 8, and an overflowing id is cut to 12
                // characters plus "...". When maxChars is below 8, StringUtils.left returns an
                // empty id.
                if (icon.getWidth() / 8 + visibleLength(hitboxText) > maxChars) {
                    hitboxText = String.valueOf(ChatColor.BLACK) + " :" + StringUtils.left(icon.getId(), maxChars - 8) + "...";
                }

                // Only the hitbox text is counted; the icon symbol adds nothing to chars.
                chars += visibleLength(hitboxText);
                hitbox = Component.text(hitboxText + "\n");
                Component name = Component.text(ChatColor.WHITE + icon.getSymbol()).toBuilder().build();
                // The symbol stays in the default font, while the hitbox uses the configured book
                // font and carries the hover.
                page = page.append(name).append(this.withItemHover(hitbox, icon).font(font));
            } else {
                String hitboxText = String.valueOf(ChatColor.BLACK) + " " + Main.lang.get("no-permission-short");
                if (icon.getWidth() / 8 + visibleLength(hitboxText) > maxChars) {
                    hitboxText = String.valueOf(ChatColor.BLACK) + " " + StringUtils.left(Main.lang.get("no-permission-short"), maxChars - 8) + "...";
                }

                chars += visibleLength(hitboxText);
                hitbox = Component.text(hitboxText + "\n");
                Component name = Component.text(ChatColor.WHITE + icon.getSymbol()).toBuilder().build();
                page = page.append(name).append(this.withItemHover(hitbox, icon).font(font));
            }

            // Compacting merges the appended children so the page tree stays small.
            page = page.compact();
            ++line;
        }

        // The last page is always added, so with no icons the result is a single empty page.
        pages.add(page);
        return pages;
    }

    private static int visibleLength(String colorCodes) {
        // Stripping the color codes keeps the BLACK prefix out of the length.
        return ChatColor.stripColor(colorCodes).length();
    }

    private Component withItemHover(Component component, HudIcon icon) {
        // The {id} and {placeholder} tokens are replaced in the raw format string before it is
        // parsed, while {font_image} is replaced afterwards inside the component tree.
        return BookSettings.showHover ? component.hoverEvent(HoverEvent.showText(ChatComponents.deserialize(BookSettings.hoverFormat.replace("{id}", icon.namespacedId).replace("{placeholder}", icon.getPlaceholder()))
                .replaceText(TextReplacementConfig.builder()
                        .match("\\{font_image\\}")
                        .replacement(builder -> builder.content(icon.getFontImage(false)))
                        .build()))) : component;
    }
}
