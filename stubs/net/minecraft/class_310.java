// Stand-in for the Minecraft client (class_310): one instance; the host sets it up and ticks it.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724; // player
    public class_638 field_1687; // world
    public class_437 field_1755; // open screen, null when none
    public final class_315 field_1690 = new class_315(); // options

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** For the host: one client tick, ending with END_CLIENT_TICK. */
    public void tick() {
        // Only the event; Minecraft's tick runs the game first.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
