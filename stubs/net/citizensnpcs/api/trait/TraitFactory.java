// Stand-in for Citizens' trait factory: the registered trait classes by name.
package net.citizensnpcs.api.trait;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraitFactory {
    private final Map<String, TraitInfo> traits = new ConcurrentHashMap<>();

    public void registerTrait(TraitInfo info) {
        traits.put(info.getTraitName(), info);
    }

    public void deregisterTrait(TraitInfo info) {
        traits.remove(info.getTraitName());
    }

    public TraitInfo getTrait(String name) {
        return traits.get(name);
    }
}
