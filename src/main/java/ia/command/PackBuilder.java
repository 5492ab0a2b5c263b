package ia.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.DoubleConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

/**
 * Writes the resource pack's zip: the files under each content folder's resourcepack/, at the same
 * paths, and the files that the loaded content needs in a pack, which replace a content file of the
 * same path.
 */
public class PackBuilder {
    /**
     * The pack format of the 1.19.3 client.
     */
    private static final int PACK_FORMAT = 12;
    private final ResourcePack pack;

    public PackBuilder(ResourcePack pack) {
        this.pack = pack;
    }

    /**
     * Builds the zip, giving the progress from 0 to 1 to the listener, when there is one, as the files
     * are written. Tells the sender where the pack was written, or why it could not be; returns
     * whether it was.
     */
    public boolean build(DoubleConsumer progress, CommandSender sender) {
        File zip = pack.packFile.getPath();
        try {
            // Sorted by path. A later put replaces an earlier file at the same path.
            Map<String, byte[]> files = new TreeMap<>();
            // Content files go in first, so the generated files added after them replace content
            // files at the same path.
            addContentFiles(files);
            addItemModels(files);
            addFontImages(files);
            addBlockStates(files);
            // A pack.mcmeta from a content folder is kept as it is.
            if (!files.containsKey("pack.mcmeta")) {
                JsonObject meta = new JsonObject();
                meta.addProperty("pack_format", PACK_FORMAT);
                meta.addProperty("description", "Content resource pack");
                JsonObject mcmeta = new JsonObject();
                mcmeta.add("pack", meta);
                put(files, "pack.mcmeta", mcmeta);
            }
            zip.getParentFile().mkdirs();
            // Written to a .tmp file and moved over the old zip afterwards, so the old zip stays
            // whole until the new one is complete.
            File temp = new File(zip.getPath() + ".tmp");
            // Hashes the bytes as they are written to the file.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            try (ZipOutputStream out = new ZipOutputStream(new DigestOutputStream(new FileOutputStream(temp), sha1))) {
                int done = 0;
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    out.putNextEntry(new ZipEntry(file.getKey()));
                    out.write(file.getValue());
                    out.closeEntry();
                    done++;
                    // Reports only when the whole percentage changes. For example, with 250 files,
                    // file 3 reports (1%) but file 2 does not (0%). With fewer than 100 files,
                    // every file reports.
                    if (progress != null && done * 100 / files.size() != (done - 1) * 100 / files.size()) {
                        progress.accept(done / (double) files.size());
                    }
                }
            }
            // Runs after the stream is closed, so the file and the digest include the zip's
            // closing records.
            Files.move(temp.toPath(), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
            pack.packFile.built(sha1.digest());
            ConsoleLogger.send(sender, ChatColor.GREEN + "[Pack] Built " + zip.getPath() + " (" + files.size() + " files)");
            return true;
        } catch (IOException | UncheckedIOException | NoSuchAlgorithmException e) {
            ConsoleLogger.error(sender, "[Pack] Failed to build " + zip.getPath() + ": " + e);
            return false;
        }
    }

    private void addContentFiles(Map<String, byte[]> files) throws IOException {
        for (File namespace : ContentFolders.getFolders()) {
            Path root = new File(namespace, "resourcepack").toPath();
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : paths.filter(Files::isRegularFile).toList()) {
                    // Paths are relative to resourcepack/ and use '/' on every platform, for
                    // example assets\a.png becomes assets/a.png. A later folder replaces an
                    // earlier folder's file at the same path.
                    files.put(root.relativize(path).toString().replace(File.separatorChar, '/'), Files.readAllBytes(path));
                }
            }
        }
    }

    /**
     * Each material's item model gets an override per custom model data, pointing at the model of the
     * item that has it.
     */
    private void addItemModels(Map<String, byte[]> files) {
        for (Map.Entry<Material, List<String>> entry : pack.itemModels.entrySet()) {
            String material = entry.getKey().name().toLowerCase(Locale.ROOT);
            JsonObject model = new JsonObject();
            // Uses the vanilla texture, so a stack without custom model data still looks like the
            // vanilla item.
            model.addProperty("parent", "minecraft:item/generated");
            JsonObject textures = new JsonObject();
            textures.addProperty("layer0", "minecraft:item/" + material);
            model.add("textures", textures);
            JsonArray overrides = new JsonArray();
            for (int i = 0; i < entry.getValue().size(); i++) {
                JsonObject predicate = new JsonObject();
                // Numbered from 1 in list order, so the model at index 0 answers custom model data
                // 1.
                predicate.addProperty("custom_model_data", i + 1);
                JsonObject override = new JsonObject();
                override.add("predicate", predicate);
                override.addProperty("model", entry.getValue().get(i));
                overrides.add(override);
            }
            model.add("overrides", overrides);
            put(files, "assets/minecraft/models/item/" + material + ".json", model);
        }
    }

    /**
     * The default font gets a bitmap per font image, drawn from textures/font/<id>.png of its
     * namespace.
     */
    private void addFontImages(Map<String, byte[]> files) {
        JsonArray providers = new JsonArray();
        for (HudIcon icon : CustomRegistry.getInstance().fontImages.icons.values()) {
            JsonObject provider = new JsonObject();
            provider.addProperty("type", "bitmap");
            // namespacedId must contain ':'. For example, "ns:smile" takes its file from the "ns"
            // namespace.
            provider.addProperty("file", icon.namespacedId.substring(0, icon.namespacedId.indexOf(':')) + ":font/" + icon.getId() + ".png");
            // Every image gets the same ascent and height.
            provider.addProperty("ascent", 7);
            provider.addProperty("height", 8);
            JsonArray chars = new JsonArray();
            chars.add(icon.getSymbol());
            provider.add("chars", chars);
            providers.add(provider);
        }
        // With no font images, no default.json is generated, so a content file at that path is
        // kept.
        if (!providers.isEmpty()) {
            JsonObject font = new JsonObject();
            font.add("providers", providers);
            put(files, "assets/minecraft/font/default.json", font);
        }
    }

    /**
     * Each vanilla block that custom blocks show as gets a variant per custom block's state, pointing
     * at the block's model.
     */
    private void addBlockStates(Map<String, byte[]> files) {
        // One blockstate file per vanilla block, written in name order.
        Map<String, JsonObject> variantsByBlock = new TreeMap<>();
        for (Map.Entry<String, String> entry : pack.blockModels.entrySet()) {
            // The key must start with "minecraft:" and carry its properties in brackets. For
            // example, "minecraft:note_block[note=1]" goes to note_block.json under the variant
            // "note=1".
            String state = entry.getKey().substring("minecraft:".length());
            int properties = state.indexOf('[');
            JsonObject model = new JsonObject();
            model.addProperty("model", entry.getValue());
            variantsByBlock.computeIfAbsent(state.substring(0, properties), block -> new JsonObject()).add(state.substring(properties + 1, state.length() - 1), model);
        }
        variantsByBlock.forEach((block, variants) -> {
            JsonObject blockState = new JsonObject();
            blockState.add("variants", variants);
            put(files, "assets/minecraft/blockstates/" + block + ".json", blockState);
        });
    }

    /**
     * Puts a JSON file of the pack at its path in the zip.
     */
    static void put(Map<String, byte[]> files, String path, JsonObject json) {
        // Stored as UTF-8 bytes, replacing any earlier file at the same path.
        files.put(path, CustomRegistry.gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
