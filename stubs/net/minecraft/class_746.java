// Stand-in for Minecraft's client player (class_746): plain state the host sets; no physics.
package net.minecraft;

public class class_746 {
    public float field_6004; // previous tick's pitch
    private float pitch;
    public boolean sprinting;
    public boolean onGround = true;
    public class_243 velocity = class_243.ZERO;
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;
    private final class_1661 inventory = new class_1661();
    /** The last action bar message, kept for the host to read. */
    public class_2561 actionBar;

    public float method_36455() {
        return pitch;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Chat messages, overlay false, are dropped here; Minecraft shows them in chat.
        if (overlay) {
            actionBar = message;
        }
    }
}
