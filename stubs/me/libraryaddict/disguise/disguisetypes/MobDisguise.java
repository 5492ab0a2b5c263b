// Stand-in for LibsDisguises' MobDisguise: an entity shown as a mob of another type.
package me.libraryaddict.disguise.disguisetypes;

public class MobDisguise extends Disguise {
    public MobDisguise(DisguiseType type) {
        super(type);
    }
}
