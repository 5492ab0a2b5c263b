// Stand-in for Citizens' description of a trait class under a name.
package net.citizensnpcs.api.trait;

public class TraitInfo {
    private final Class<? extends Trait> traitClass;
    private String name;

    private TraitInfo(Class<? extends Trait> traitClass) {
        this.traitClass = traitClass;
    }

    public static TraitInfo create(Class<? extends Trait> traitClass) {
        return new TraitInfo(traitClass);
    }

    public TraitInfo withName(String name) {
        this.name = name;
        return this;
    }

    public String getTraitName() {
        return name;
    }

    public Class<? extends Trait> getTraitClass() {
        return traitClass;
    }
}
