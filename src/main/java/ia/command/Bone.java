package ia.command;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;

/**
 * One bone of a model as its file defines it: rest position and rotation (in sixteenths of a block
 * and degrees, from the model's origin), the item that shows it and one item per other scale.
 */
public class Bone {
    public final ModelData model;
    public final String name;
    public final Vec3 pos;
    public final Vec3 rot;
    public final ItemStack item;
    public BoneType boneType;
    public final String[] parents;
    /**
     * Keyed by scale name; BoneState matches entries by the key's hash.
     */
    public final HashMap<String, ItemStack> scaleItems;
    /**
     * The HEAD bone this bone turns with, if any.
     */
    public Bone headBone;

    public Bone(ModelData model, String name, Vec3 pos, Vec3 rot, ItemStack item, BoneType boneType, String[] parents, HashMap<String, ItemStack> scaleItems) {
        this.model = model;
        this.name = name;
        this.pos = pos;
        this.rot = rot;
        this.item = item;
        this.boneType = boneType;
        this.parents = parents;
        this.scaleItems = scaleItems;
    }

    public String getId() {
        // The plain name, so ids are unique only within one model.
        return name;
    }

    public String getNamespacedID() {
        // Prefixed with the model's namespaced id and a colon.
        return model.getNamespacedID() + ":" + name;
    }

    public void setBoneType(BoneType boneType) {
        this.boneType = boneType;
    }

    public void setHeadBone(Bone headBone) {
        this.headBone = headBone;
    }
}
