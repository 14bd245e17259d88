// Stand-in for Minecraft's item registry (class_1802): the arrows the mod looks for.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8107 = new class_1792(); // arrow
    public static final class_1792 field_8087 = new class_1792(); // spectral arrow
    public static final class_1792 field_8236 = new class_1792(); // tipped arrow

    private class_1802() {
    }
}
