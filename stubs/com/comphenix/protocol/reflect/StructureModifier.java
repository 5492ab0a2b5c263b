// Stand-in for ProtocolLib's access to the fields of one kind in a packet, by index among that kind.
package com.comphenix.protocol.reflect;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class StructureModifier<T> {
    private final List<Object> fields;
    private final Predicate<Object> kind;
    private final Function<Object, T> reader;

    public StructureModifier(List<Object> fields, Predicate<Object> kind, Function<Object, T> reader) {
        this.fields = fields;
        this.kind = kind;
        this.reader = reader;
    }

    public T read(int index) {
        int seen = 0;
        for (Object field : fields) {
            if (kind.test(field) && seen++ == index) {
                return reader.apply(field);
            }
        }
        return null;
    }

    /**
     * Writes the field at this index; the generic modifier grows the packet to hold it.
     */
    public StructureModifier<T> write(int index, T value) {
        // Grows the fields to fit the index; ProtocolLib throws instead.
        while (fields.size() <= index) {
            fields.add(null);
        }
        fields.set(index, value);
        return this;
    }
}
