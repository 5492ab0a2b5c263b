// Stand-in for the server's equipment slots, in the server's order.
package net.minecraft.world.entity;

public enum EnumItemSlot {
    a("mainhand"), b("offhand"), c("feet"), d("legs"), e("chest"), f("head");

    private final String name;

    EnumItemSlot(String name) {
        this.name = name;
    }

    public static EnumItemSlot a(String name) {
        for (EnumItemSlot slot : values()) {
            if (slot.name.equals(name)) {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }

    public static EnumItemSlot fromName(String name) {
        throw new UnsupportedOperationException();
    }
}
