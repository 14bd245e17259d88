// Stand-in for Minecraft's vector (class_243); the mod reads its y alone.
package net.minecraft;

public class class_243 {
    public static final class_243 ZERO = new class_243(0);

    public final double field_1351;

    public class_243(double y) {
        this.field_1351 = y;
    }
}
