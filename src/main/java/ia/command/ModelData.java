/*
 * Builds a model's in-memory form from its JSON. loadModel reads the hitbox, eye height, rotation
 * mode and bones, creates the items each bone and bone scale is shown with, orders the bones,
 * marks head children, and then parses the animations. loadEmotes adds namespaced locator bones
 * before their animations so that particle locators in those animations resolve. Each parsed
 * animation is stored both by name and by type, and its keyframes refer to bones in the shared
 * bones map.
 */
package ia.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ModelData extends AbstractModel {

    /**
     * Keyed by type, so a later animation of the same type replaces the entry here, while
     * animationsByName keeps both under their names.
     */
    public LinkedHashMap<AnimationType, Animation> animationsByType = new LinkedHashMap<>();

    /**
     * Insertion-ordered; an animation whose name is already present replaces the old entry.
     */
    public LinkedHashMap<String, Animation> animationsByName = new LinkedHashMap<>();
    /**
     * Keyed by bone id; after loadModel it iterates in the order BoneSorter returned.
     */
    public LinkedHashMap<String, Bone> bones = new LinkedHashMap<>();
    public boolean usePlayerHead;
    public Vec3 hitboxPos;
    public Vec3 hitboxSize;
    public double eyesHeight;
    /**
     * Defaults used when no head bone exists; the first head bone's values replace them.
     */
    public float maxHeadRotX = 70;
    public float maxHeadRotY = 45;
    public RotationMode rotationMode;
    public boolean hasCustomAnims;
    /**
     * The model handler type that entities carrying the model get; none when null.
     */
    public String handlerType;

    /**
     * Keeps later head bones from overriding the limits read from the first one.
     */
    private boolean headLimitsSet;

    public ModelData(String ns, String modelId) {
        super(ns, modelId);
        // Stays -999 when the model JSON has no eyes_height entry.
        eyesHeight = -999;
    }

    /**
     * Expects a top-level JSON object holding bones and animations arrays; the cast fails for any
     * other top-level value.
     */
    public void loadModel(String json, boolean usePlayerHead) {
        this.usePlayerHead = usePlayerHead;

        JsonElement parsed = new JsonParser().parse(json);
        JsonObject json2 = (JsonObject)parsed;
        // The hitbox is optional; without it, hitboxPos and hitboxSize stay null.
        if (json2.has("hitbox")) {
            JsonObject hitbox = json2.get("hitbox").getAsJsonObject();
            hitboxPos = JsonUtils.readHitboxVec3(hitbox.getAsJsonArray("pos"));
            hitboxSize = JsonUtils.readHitboxVec3(hitbox.getAsJsonArray("size"));
        }

        if (json2.has("eyes_height")) {
            // eyes_height is an object whose height value defaults to 0 when absent.
            eyesHeight = JsonUtils.getDouble(json2.get("eyes_height").getAsJsonObject(), "height", 0);
        }
        // Models without a rotationMode use "precise".
        rotationMode = RotationMode.fromName(JsonUtils.getString(json2, "rotationMode", "precise"));

        json2.get("bones").getAsJsonArray().forEach(elem -> {
            JsonObject objectBone = elem.getAsJsonObject();
            String name = objectBone.get("name").getAsString();
            String[] parents = JsonUtils.readStringArray(objectBone.getAsJsonArray("parents"));

            HashMap<String, ItemStack> scaleItems = new HashMap<>();
            if (objectBone.has("scales")) {
                for (String scale : JsonUtils.readStringArray(objectBone.getAsJsonArray("scales"))) {
                    // The identity scale gets no item of its own. Every other scale text gets one,
                    // with dots turned into commas in the item name, so "0.5-1-1" ends in
                    // "_scale_0,5-1-1".
                    if (scale.equals("1-1-1")) {
                        continue;
                    }
                    // Items are player heads when usePlayerHead is set and potions otherwise; the
                    // item name joins the namespace, id, bone name and scale.
                    ItemStack is = CustomRegistry.getInstance()
                        .createItem(usePlayerHead ? Material.PLAYER_HEAD : Material.POTION, "__manually_handled",
                            namespace + "__" + id + "_" + name + "_scale_" + scale.replace(".", ","));
                    scaleItems.put(scale, is);
                }
            }

            // Bones without a boneType are NORMAL.
            final BoneType boneType = BoneType.fromName(JsonUtils.getString(objectBone, "boneType", BoneType.NORMAL.toString()));
            if (!this.headLimitsSet && boneType == BoneType.HEAD) {
                maxHeadRotX = (float)JsonUtils.getDouble(objectBone, "maxHeadRotX", 70);
                maxHeadRotY = (float)JsonUtils.getDouble(objectBone, "maxHeadRotY", 45);
                headLimitsSet = true;
            }
            final Bone templateBone = new Bone(this, name,
                JsonUtils.readVec3(objectBone.getAsJsonArray("pos")),
                JsonUtils.readVec3(objectBone.getAsJsonArray("rot")),
                CustomRegistry.getInstance()
                    .createItem(usePlayerHead ? Material.PLAYER_HEAD : Material.POTION, "__manually_handled",
                        namespace + "__" + id + "_" + name),
                boneType,
                parents,
                scaleItems);
            // A later bone with the same id replaces the earlier one.
            bones.put(templateBone.getId(), templateBone);
        });

        // reinsert bones in the order returned by the sorter
        BoneSorter.sort(new ArrayList<>(bones.keySet()))
            .forEach((e) -> {
                Bone bone = bones.get(e);
                // Removing before putting moves the key to the end of the LinkedHashMap; a plain
                // put would keep its old position.
                bones.remove(e);
                bones.put(e, bone);
            });

        // Marks a bone as part of the head when any parent in its list is already a HEAD bone.
        // Only the first such parent becomes its head bone, and parents missing from the map are
        // ignored. Changes made here are seen by bones visited later in the sorted order.
        bones.forEach((k, bone) -> {
            for (String b : bone.parents) {
                Bone parent = bones.get(b);
                if (parent != null) {
                    if (parent.boneType == BoneType.HEAD) {
                        //a bone of this model is part of the head
                        bone.setBoneType(BoneType.HEAD);
                        bone.setHeadBone(parent);
                        break;
                    }
                }
            }
        });
        // A null namespace makes animation bone and locator names resolve exactly as written.
        parseAnimations(null, (JsonObject)parsed);
    }

    /**
     * Adds only the LOCATOR bones of an emotes file, each renamed to ns_name and shown with a
     * player head item; the file is used only in the duplicate message.
     */
    public void loadLocators(File file, String ns, String json2) {
        JsonElement parsed = new JsonParser().parse(json2);
        JsonObject json = (JsonObject)parsed;
        json.get("bones").getAsJsonArray().forEach(elem -> {
            JsonObject objectBone = elem.getAsJsonObject();
            String name = objectBone.get("name").getAsString();
            name = ns + "_" + name;
            String[] parents = JsonUtils.readStringArray(objectBone.getAsJsonArray("parents"));
            BoneType boneType = BoneType.fromName(JsonUtils.getString(objectBone, "boneType", BoneType.NORMAL.toString()));
            if (boneType != BoneType.LOCATOR) {
                return;
            }
            if (bones.containsKey(name)) {
                // a bone with this name already exists
                ConsoleLogger.error("Duplicate locator '" + objectBone.get("name").getAsString() + "' for emotes file: " + PacketDelivery.format(file));
                // An existing bone with the prefixed name is kept, and the new locator is dropped.
                return;
            }
            Bone templateBone = new Bone(this, name,
                JsonUtils.readVec3(objectBone.getAsJsonArray("pos")),
                JsonUtils.readVec3(objectBone.getAsJsonArray("rot")),
                CustomRegistry.getInstance().createItem(Material.PLAYER_HEAD, "__manually_handled",
                    namespace + "__" + id + "_" + name),
                boneType,
                parents,
                new HashMap<>()
            );

            bones.put(templateBone.getId(), templateBone);
        });
    }

    /**
     * Locators must be added first, because parseAnimations looks up particle locators as
     * ns_locator in the bones map.
     */
    public void loadEmotes(File file, String ns, String json) {
        loadLocators(file, ns, json);
        loadAnimations(ns, json);
    }

    public void loadAnimations(String ns, String json2) {
        JsonElement parsed = new JsonParser().parse(json2);
        JsonObject json = (JsonObject)parsed;
        parseAnimations(ns, json);
    }

    /**
     * Each animation entry needs name, loopMode, length and bones. canPlayerMove defaults to
     * false, animType to null and both loop times to -1.
     */
    private void parseAnimations(String ns, JsonObject json) {
        json.get("animations").getAsJsonArray().forEach(elem -> {
            final Animation animation = new Animation(elem.getAsJsonObject().get("name").getAsString(),
                elem.getAsJsonObject().get("loopMode").getAsString(),
                JsonUtils.getBoolean(elem.getAsJsonObject(), "canPlayerMove", false),
                JsonUtils.getString(elem.getAsJsonObject(), "animType", null),
                elem.getAsJsonObject().get("length").getAsDouble(),
                JsonUtils.getDouble(elem.getAsJsonObject(), "loopStartTime", -1),
                JsonUtils.getDouble(elem.getAsJsonObject(), "loopEndTime", -1));
            // Each outer list holds one inner list per keyframe, in file order.
            List<List<SoundEffect>> keySounds = new LinkedList<>();
            List<List<ParticleEffect>> keyParticles = new LinkedList<>();

            if (elem.getAsJsonObject().has("effects")) {
                JsonObject effects = elem.getAsJsonObject().getAsJsonObject("effects");

                if (effects.has("sounds")) {
                    JsonObject soundsObj = effects.get("sounds").getAsJsonObject();
                    if (soundsObj.has("keyframes")) {
                        for (JsonElement key : soundsObj.get("keyframes").getAsJsonArray()) {
                            JsonArray keysStr = key.getAsJsonArray();
                            List<SoundEffect> keyEffects = new ArrayList<>();

                            // The list is added before it is filled, so a keyframe with no valid
                            // effects still keeps its place as an empty list.
                            keySounds.add(keyEffects);
                            for (JsonElement keyE : keysStr) {
                                keyEffects.add(new SoundEffect(keyE.getAsJsonObject().get("name").getAsString(),
                                    keyE.getAsJsonObject().get("volume").getAsFloat(),
                                    keyE.getAsJsonObject().get("pitch").getAsFloat()));
                            }
                        }
                    }
                }

                if (effects.has("particles")) {
                    JsonObject particlesObj = effects.get("particles").getAsJsonObject();
                    if (particlesObj.has("keyframes")) {
                        for (JsonElement key : particlesObj.get("keyframes").getAsJsonArray()) {
                            JsonArray keysStr = key.getAsJsonArray();
                            List<ParticleEffect> keyEffects = new ArrayList<>();

                            keyParticles.add(keyEffects);
                            for (JsonElement keyE : keysStr) {
                                JsonObject keyObj = keyE.getAsJsonObject();
                                String locator = keyObj.get("locator").getAsString();
                                // An unknown locator is warned about, naming the namespace or else
                                // the model id, and only that one effect is dropped.
                                Bone bone = bones.get(ns == null ? locator : ns + "_" + locator);
                                if (bone != null) {
                                    keyEffects.add(new ParticleEffect(bone, keyObj.get("name").getAsString(),
                                        keyObj.get("speed").getAsFloat(),
                                        keyObj.get("count").getAsInt(),
                                        keyObj.get("x_delta").getAsFloat(),
                                        keyObj.get("y_delta").getAsFloat(),
                                        keyObj.get("z_delta").getAsFloat()));
                                } else {
                                    String log = "Can't find locator '" + locator + "' for particle effect. Animation: " + animation.name + " Model: ";
                                    if (ns != null) {
                                        ConsoleLogger.warn(log + ns);
                                    } else {
                                        ConsoleLogger.warn(log + this.getNamespacedID());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            List<BoneAnimation> aBones = new ArrayList<>();

            elem.getAsJsonObject().getAsJsonObject("bones").entrySet().forEach(element -> {
                // Bone keys are tried as written, then with the ns_ prefix when a namespace is
                // given; tracks for unknown bones are skipped without a message.
                Bone bone = bones.get(element.getKey());
                if (bone == null) {
                    if (ns != null) {
                        bone = this.bones.get(ns + "_" + element.getKey());
                        if (bone == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                List<BoneKeyframe> keyframes = new ArrayList<>();

                element.getValue().getAsJsonObject().getAsJsonArray("keyframes").forEach(elem1 -> {
                    JsonObject keyframeObj = elem1.getAsJsonObject();
                    String scaleStr;
                    // A missing scale_str means the unscaled "1-1-1". The text splits on dashes
                    // into three floats, so "2-1-0.5" gives x 2, y 1 and z 0.5.
                    if (keyframeObj.has("scale_str")) {
                        scaleStr = keyframeObj.get("scale_str").getAsString();
                    } else {
                        scaleStr = "1-1-1";
                    }
                    String[] scales = scaleStr.split("-");

                    keyframes.add(new BoneKeyframe(animation,
                        JsonUtils.readVec3(keyframeObj.getAsJsonArray("pos")),
                        JsonUtils.readVec3(keyframeObj.getAsJsonArray("rot")),
                        new Vec3(Float.parseFloat(scales[0]), Float.parseFloat(scales[1]), Float.parseFloat(scales[2])),
                        scaleStr));
                });
                aBones.add(new BoneAnimation(animation, bone, keyframes));
            });
            animation.setBoneAnimations(aBones);
            animation.setEffects(keySounds, keyParticles);
            animationsByName.put(animation.name, animation);
            animationsByType.put(animation.type, animation);
        });
    }

    /**
     * Removes the animation from both maps; the by-type entry only while it still holds this
     * animation. Unknown names are ignored.
     */
    public void removeAnimation(String name) {
        Animation anim = animationsByName.remove(name);
        if (anim != null) {
            animationsByType.remove(anim.type, anim);
        }
    }

    /**
     * Loads the registry's model file with player heads off. A missing file or a read error only
     * prints to standard error and leaves the model unchanged.
     */
    public void loadModelFile(String name) {
        File modelFile = CustomRegistry.getModelFile(name);
        if (modelFile == null || !modelFile.exists()) {
            System.err.println("Model doesn't exists! " + name);
            return;
        }
        try {
            final String json = FileUtils.readFileToString(modelFile, StandardCharsets.UTF_8.toString());
            loadModel(json, false);
        } catch (IOException e) {
            System.err.println("Error loading model animation");
            e.printStackTrace();
        }
    }

    public boolean hasHitbox() {
        return hitboxSize != null && hitboxPos != null;
    }

    /**
     * Returns a copy of the names in insertion order.
     */
    public List<String> getAnimationsNames() {
        return new ArrayList<>(animationsByName.keySet());
    }
}
