// Stand-in for the server's synchronised entity values: items by id, each with its current value.
package net.minecraft.network.syncher;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.PacketDataSerializer;

public class DataWatcher {
    private final Int2ObjectMap<Item<?>> items = new Int2ObjectOpenHashMap<>();

    public <T> void a(DataWatcherObject<T> key, T value) {
        items.put(key.a(), new Item<>(key, value));
    }

    public <T> void b(DataWatcherObject<T> key, T value) {
        ((Item<T>) items.get(key.a())).a(value);
    }

    public <T> T a(DataWatcherObject<T> key) {
        return ((Item<T>) items.get(key.a())).b();
    }

    /**
     * The values to send for a newly shown entity.
     */
    public List<b<?>> c() {
        List<b<?>> values = new ArrayList<>();
        for (Item<?> item : items.values()) {
            values.add(item.e());
        }
        return values;
    }

    public void set(DataWatcherObject key, Object value) {
        throw new UnsupportedOperationException();
    }

    public static void a(List items, PacketDataSerializer serializer) {
        throw new UnsupportedOperationException();
    }

    public static class Item<T> {
        private final DataWatcherObject<T> key;
        private T value;

        public Item(DataWatcherObject<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public void a(T value) {
            this.value = value;
        }

        public T b() {
            return value;
        }

        public DataWatcherObject<T> a() {
            return key;
        }

        /**
         * A snapshot of the value, as packets carry it.
         */
        public b<T> e() {
            return new b<>(key.a(), value);
        }
    }

    /**
     * One value as sent: its id and the value at the time.
     */
    public static class b<T> {
        public final int a;
        public final T c;

        public b(int id, T value) {
            this.a = id;
            this.c = value;
        }

        /**
         * Writes only the id here; the server also writes the value's type and value.
         */
        public void a(PacketDataSerializer serializer) {
            serializer.writeByte(a);
        }
    }
}
