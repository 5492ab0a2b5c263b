// Stand-in for Citizens' skin trait of a player NPC.
package net.citizensnpcs.trait;

import net.citizensnpcs.api.trait.Trait;

public class SkinTrait extends Trait {
    private String skinName;
    private String texture;

    public SkinTrait() {
        super("skintrait");
    }

    public String getSkinName() {
        return skinName;
    }

    public String getTexture() {
        return texture;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }
}
