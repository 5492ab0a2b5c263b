package ia.command;

import ia.nms.nbt.NBTTypeId;
import ia.nms.nbt.NCompound;
import ia.nms.nbt.NItem;
import ia.nms.nbt.NTagList;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Per-region store of custom block data. It keeps two structures in step: the NBT tree of chunk,
 * block and section, and the packed-coordinate set blockKeys. Most reads check blockKeys first, so
 * every writer must add the packed key as well as the compound.
 */
public class CustomBlockStore extends RegionDataFile {

    public CustomBlockStore(File file, World world) throws FileNotFoundException {
        super(file, world);
    }

    /**
     * The compound and the packed key are removed together. The whole chunk entry is dropped once
     * it holds no blocks, so empty chunk compounds do not pile up.
     */
    public void removeBlockData(Block block) {
        if (!hasBlock(block)) {
            return;
        }
        blockKeys.remove(packBlock(block));
        String bk = blockKeyOf(block);
        // getChunkData creates the chunk compound if it is absent; the blockKeys check above is
        // what keeps this from making a new empty entry.
        getChunkData(block.getChunk()).removeKey(bk);
        if (getChunkData(block.getChunk()).getKeys().size() == 0) {
            removeChunkData(block.getChunk());
        }
    }

    /*
    Each chunk compound (keyed "chunkX_chunkZ") holds one compound per block,
    keyed "x_y_z". A block compound may contain:

    "CustomInventoryContents": list of item compounds
    "Attributes":              key-value pairs (string, int or boolean)
    "SavedCustomBlockData":    string key-value pairs, including "NamespacedID"
    "SavedCustomCropData":     string key-value pairs
    */

    /**
     * Reads the stored inventory contents of the block.
     */
    public List getInventoryContents(Block block) {
        // Returns null, not an empty list, when the block is unknown to blockKeys.
        if (!hasBlock(block)) {
            return null;
        }
        List itemList = new ArrayList();
        NTagList tagList =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block))
                .getList("CustomInventoryContents", NBTTypeId.Compound);
        for (int i = 0; i < tagList.size(); i++) {
            itemList.add(NItem.toItemStack(tagList.get(i)));
        }

        return itemList;
    }

    /**
     * Reads the stored inventory item at the first index.
     */
    public ItemStack getInventoryItem(Block block) {
        if (!hasBlock(block)) {
            return null;
        }
        NTagList tagList =
            getChunkData(block.getChunk()).findCompound(blockKeyOf(block))
                .getList("CustomInventoryContents", NBTTypeId.Compound);

        // Relies on a compound existing for a known block. If blockKeys and the tree disagree,
        // findCompound may return null here.
        return tagList.size() == 0 ? null : NItem.toItemStack(tagList.get(0));
    }

    /**
     * Writes each given item to its index of the stored inventory contents.
     */
    public void setInventoryContents(Block block, List items) {
        // getOrCreateCompound makes the block entry on demand, so this call also registers the
        // block in blockKeys.
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        blockKeys.add(packBlock(block));
        NTagList tagList = compound.getList("CustomInventoryContents",
            NBTTypeId.Compound);
        for (int i = 0; i < items.size(); i++) {
            tagList.put(i, (ItemStack) items.get(i));
        }
    }

    /**
     * Removes the stored inventory contents of the block.
     */
    public void clearInventory(Block block) {
        // Creates an empty block compound if none exists, but does not add the block to blockKeys.
        getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block))
            .removeKey("CustomInventoryContents");
    }

    /**
     * Checks whether the block has stored inventory contents.
     */
    public boolean hasInventory(Block block) {
        if (!hasBlock(block)) {
            return false;
        }
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null) {
            return false;
        }
        return compound.hasKey("CustomInventoryContents");
    }

    /**
     * Checks whether the block has an attribute with the given key.
     */
    public boolean hasAttribute(Block block, String key) {
        if (!hasBlock(block)) {
            return false;
        }
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null) {
            return false;
        }
        if (!compound.hasKey("Attributes")) {
            return false;
        }
        return compound.findCompound("Attributes").hasKey(key);
    }

    /**
     * Checks whether saved block data exists under the given key.
     *
     * @param block Custom block to check
     * @param key   Identifier
     * @return true if the key exists, false otherwise
     */
    public boolean hasSavedBlockData(Block block, String key) {
        if (!hasBlock(block)) {
            return false;
        }
        // Uses getOrCreateCompound rather than findCompound, so a read can create an empty block
        // entry. The null check after it never triggers.
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        if (compound == null) {
            return false;
        }
        if (!compound.hasKey("SavedCustomBlockData")) {
            return false;
        }
        return compound.findCompound("SavedCustomBlockData").hasKey(key);
    }

    /**
     * Checks whether the block has a saved block data compound.
     */
    public boolean hasSavedData(Block block) {
        // Goes through the location's chunk, which for a CustomBlock location without a world may
        // not resolve.
        return hasSavedDataAt(block.getLocation());
    }

    /**
     * Checks whether the block at the location has a saved block data compound.
     */
    public boolean hasSavedDataAt(Location loc) {
        if (!hasLocation(loc)) {
            return false;
        }
        NCompound compound =
            getChunkData(loc.getChunk()).findCompound(locationKey(loc));
        if (compound == null) {
            return false;
        }
        return compound.hasKey("SavedCustomBlockData");
    }

    /**
     * Checks whether the block has crop data under the given key.
     */
    public boolean hasCropAttribute(Block block, String key) {
        if (!hasBlock(block)) {
            return false;
        }
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null) {
            return false;
        }
        if (!compound.hasKey("SavedCustomCropData")) {
            return false;
        }
        return compound.findCompound("SavedCustomCropData").hasKey(key);
    }

    /**
     * Checks whether the block at the location has a crop data compound.
     */
    public boolean hasCropDataAt(Location loc) {
        if (!hasLocation(loc)) {
            return false;
        }
        NCompound compound = getChunkData(loc.getChunk()).findCompound(locationKey(loc));
        if (compound == null) {
            return false;
        }
        return compound.hasKey("SavedCustomCropData");
    }

    /**
     * Checks whether the block at the given coordinates has a crop data compound.
     */
    public boolean hasCropDataAtCoords(int x, int y, int z, Chunk chunk) {
        if (!hasBlockAt(x, y, z)) {
            return false;
        }
        // The caller supplies the chunk. It must be the chunk that actually contains x and z, or
        // the lookup searches the wrong compound.
        NCompound compound = getChunkData(chunk).findCompound(blockKey(x, y, z));
        if (compound == null) {
            return false;
        }
        return compound.hasKey("SavedCustomCropData");
    }

    /**
     * Checks whether the block has a crop data compound.
     */
    public boolean hasCropData(Block block) {
        if (!hasBlock(block)) {
            return false;
        }
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null) {
            return false;
        }
        return compound.hasKey("SavedCustomCropData");
    }

    /**
     * Gets a string attribute of the block by key.
     *
     * @param block block which is to be checked
     * @param key   attribute key
     * @return attribute value or null if the block has no entry
     */

    public String getAttribute(Block block, String key) {
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null || !compound.hasKey("Attributes")) {
            return null;
        }
        return compound.findCompound("Attributes").getString(key);
    }

    /**
     * Gets an int attribute of the block by key.
     *
     * @param block block which is to be checked
     * @param key   attribute key
     * @return attribute value or -1 if the block has no entry
     */
    public int getAttributeInt(Block block, String key) {
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null || !compound.hasKey("Attributes")) {
            return -1;
        }
        // The -1 fallback applies to a block without attributes. A missing key gives whatever
        // getInt returns for it.
        return compound.findCompound("Attributes").getInt(key);
    }

    /**
     * Gets a boolean attribute of the block by key.
     *
     * @param block block which is to be checked
     * @param key   attribute key
     * @return attribute value or null if the block has no entry
     */
    public Boolean getAttributeBoolean(Block block, String key) {
        return getAttributeBooleanOr(block, key, null);
    }

    /**
     * Gets a boolean attribute of the block by key.
     *
     * @param block block which is to be checked
     * @param key   attribute key
     * @return attribute value or `def` if the block has no entry
     */
    public Boolean getAttributeBooleanOr(Block block, String key, Boolean def) {
        // def is returned for a block without attributes. A missing attribute key yields
        // getBoolean's own result and not def.
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null || !compound.hasKey("Attributes")) {
            return def;
        }
        return compound.findCompound("Attributes").getBoolean(key);
    }

    /**
     * Sets a string attribute of the block by key.
     *
     * @param block       block which is to be added
     * @param key         attribute key
     * @param attribute   attribute value
     */
    public void setAttribute(Block block, String key, String attribute) {
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        blockKeys.add(packBlock(block));
        compound.getOrCreateCompound("Attributes").setString(key, attribute);
    }

    /**
     * Sets an int attribute of the block by key.
     *
     * @param block       block which is to be added
     * @param key         attribute key
     * @param attribute   attribute value
     */
    public void setAttribute(Block block, String key, int attribute) {
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        blockKeys.add(packBlock(block));
        compound.getOrCreateCompound("Attributes").setInt(key, attribute);
    }

    /**
     * Sets a boolean attribute of the block by key.
     *
     * @param block block which is to be added
     * @param key   attribute key
     * @param attribute   attribute value
     */
    public void setAttribute(Block block, String key, boolean attribute) {
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        blockKeys.add(packBlock(block));
        compound.getOrCreateCompound("Attributes").setBoolean(key, attribute);
    }

    /**
     * Writes an item to index 0 of the stored inventory contents.
     */
    public void setInventoryItem(Block block, ItemStack item) {
        NCompound compound =
            getChunkData(block.getChunk()).getOrCreateCompound(blockKeyOf(block));
        blockKeys.add(packBlock(block));
        compound.getList("CustomInventoryContents", NBTTypeId.Compound).put(0,
            item);
    }

    /**
     * Removes an attribute of the block.
     */
    public void removeAttribute(Block block, String key) {
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null) {
            return;
        }
        // Creates the "Attributes" section if it is absent, so removing an attribute from a block
        // that has none leaves an empty section behind.
        compound.getOrCreateCompound("Attributes").removeKey(key);
    }

    /**
     * Returns saved block data of the block by key.
     *
     * @param block block which is to be read
     * @param key   data key
     * @return saved value or null if the block has no entry
     */
    public String getSavedBlockData(Block block, String key) {
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null || !compound.hasKey("SavedCustomBlockData")) {
            return null;
        }
        return compound.findCompound("SavedCustomBlockData").getString(key);
    }

    public String getSavedBlockData(Location loc, String key) {
        NCompound compound = getChunkData(loc.getChunk()).findCompound(locationKey(loc));
        if (compound == null || !compound.hasKey("SavedCustomBlockData")) {
            return null;
        }
        return compound.findCompound("SavedCustomBlockData").getString(key);
    }

    /**
     * Every block in the chunk contributes one entry, even when it has no saved data under the
     * key, so the list may contain null values.
     */
    public List getChunkSavedData(Chunk chunk, String key) {
        if (!hasChunkData(chunk)) {
            return new ArrayList();
        }
        List<String> l = new ArrayList<>();
        NCompound compound = getChunkData(chunk);
        for (String k : compound.getKeys()) {
            NCompound saved = compound.findCompound(k).findCompound("SavedCustomBlockData");
            l.add(saved == null ? null : saved.getString(key));
        }
        return l;
    }

    /**
     * Saves block data by key.
     *
     * @param block        block which is to be saved
     * @param key         data key
     * @param dataToSave  value to store
     */
    public void setSavedBlockData(Block block, String key, String dataToSave) {
        // The compound is written before the packed key is added. A reader that checks blockKeys
        // can only see a block whose data is already present.
        String bk = blockKeyOf(block);
        getChunkData(block.getChunk()).getOrCreateCompound(bk)
            .getOrCreateCompound("SavedCustomBlockData")
            .setString(key, dataToSave);
        blockKeys.add(packBlock(block));
    }

    /**
     * Saves block data by key.
     *
     * @param loc        location of the block which is to be saved
     * @param key         data key
     * @param dataToSave  value to store
     */
    public void setSavedBlockData(Location loc, String key, String dataToSave) {
        String bk = locationKey(loc);
        getChunkData(loc.getChunk()).getOrCreateCompound(bk)
            .getOrCreateCompound("SavedCustomBlockData")
            .setString(key, dataToSave);
        // Packing from a Location floors to block coordinates, so it matches packBlock for the
        // same block.
        blockKeys.add(packLocation(loc));
    }

    /**
     * Returns saved crop data of the block by key.
     *
     * @param block block which is to be read
     * @param key   data key
     * @return saved value or null if the block has no entry
     */
    public String getCropData(Block block, String key) {
        NCompound compound = getChunkData(block.getChunk()).findCompound(blockKeyOf(block));
        if (compound == null || !compound.hasKey("SavedCustomCropData")) {
            return null;
        }
        return compound.findCompound("SavedCustomCropData").getString(key);
    }

    /**
     * Saves crop data by key.
     *
     * @param block       block which is to be saved
     * @param key         data key
     * @param dataToSave  value to store
     */
    public void setCropData(Block block, String key, String dataToSave) {
        String bk = blockKeyOf(block);
        getChunkData(block.getChunk()).getOrCreateCompound(bk)
            .getOrCreateCompound("SavedCustomCropData")
            .setString(key, dataToSave);
        blockKeys.add(packBlock(block));
    }

    /**
     * Returns the crop data stored under the key for every block of the chunk.
     *
     * @param chunk chunk reference
     * @param key   data key
     * @return map of block location to value, or null if none was found
     */
    public HashMap getChunkCropData(Chunk chunk, String key) {
        // The map stays null until the first match is found, so a chunk with no matching crop data
        // returns null rather than an empty map.
        HashMap<Location, String> map = null;
        World w = chunk.getWorld();

        // Creates the chunk compound if it is absent, so reading an empty chunk leaves an empty
        // chunk entry in the file.
        NCompound compound = getChunkData(chunk);
        for (String k : compound.getKeys()) {
            NCompound sub = compound.findCompound(k).findCompound("SavedCustomCropData");
            if (sub != null) {
                String saved = sub.getString(key);
                if (saved != null) {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    // Keys take the form "x_y_z", so a key like "5_64_-3" becomes a Location at 5,
                    // 64, -3 in this chunk's world.
                    map.put(parseLocation(w, k), saved);
                }
            }
        }
        return map;
    }

    /**
     * Returns the "NamespacedID" saved for the block.
     *
     * @param block block which is to be checked
     * @return the saved namespaced id
     */
    public String getNamespacedId(Block block) {
        // The id shares the SavedCustomBlockData section, so it also appears in getChunkSavedData
        // results for the key "NamespacedID".
        return getSavedBlockData(block, "NamespacedID");
    }

    public String getNamespacedId(Location loc) {
        return getSavedBlockData(loc, "NamespacedID");
    }

    /**
     * Saves the namespaced id of the block as "NamespacedID".
     *
     * @param block        block which is to be saved
     * @param namespacedId namespaced id to store
     */
    public void setNamespacedId(Block block, String namespacedId) {
        setSavedBlockData(block, "NamespacedID", namespacedId);
    }

    public void setNamespacedId(Location loc, String namespacedId) {
        setSavedBlockData(loc, "NamespacedID", namespacedId);
    }

    public void removeBlockDataAt(Chunk chunk, int x, int y, int z) {
        if (!hasBlockAt(x, y, z)) {
            return;
        }
        blockKeys.remove(packCoords(x, y, z));
        String bk = blockKey(x, y, z);
        getChunkData(chunk).removeKey(bk);
        if (getChunkData(chunk).getKeys().size() == 0) {
            removeChunkData(chunk);
        }
    }
}
