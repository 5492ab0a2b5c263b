// Stand-in for Citizens' saved-data key of a trait.
package net.citizensnpcs.api.util;

public abstract class DataKey {
}
