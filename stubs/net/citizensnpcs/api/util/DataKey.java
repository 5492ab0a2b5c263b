// Stand-in for Citizens' saved-data key of a trait: the trait's saved values by name.
package net.citizensnpcs.api.util;

import java.util.HashMap;
import java.util.Map;

public class DataKey {
    public final Map<String, Object> values = new HashMap<>();
}
