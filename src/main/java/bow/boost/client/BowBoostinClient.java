package bow.boost.client;

import bow.boost.BowBoostin;
import bow.boost.client.command.BowBoostCommand;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class BowBoostinClient implements ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger(BowBoostin.MOD_ID);

    // Custom keybind category for Bow Boostin
    private static final class_304.class_11900 BOOST_CATEGORY = class_304.class_11900
            .method_74698(class_2960.method_60655("bowboostin", "category"));

    /**
     * Null until onInitializeClient registers it.
     */
    private static class_304 boostKey;

    public static class_304 getBoostKey() {
        return boostKey;
    }

    /**
     * One handler drives every boost. keyWasDown keeps the previous tick's key state for edge
     * detection.
     */
    private static final BowBoostHandler handler = new BowBoostHandler();
    private boolean keyWasDown = false;

    @Override
    public void onInitializeClient() {
        LOGGER.info("⚡ Bow Boostin initializing...");

        // Register the boost keybind in a custom "Bow Boostin" category
        boostKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.bowboostin.boost",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                BOOST_CATEGORY));

        // Register client commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            BowBoostCommand.register(dispatcher, registryAccess);
        });

        // Register tick event for handling the boost sequence
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        LOGGER.info("⚡ Bow Boostin ready! Press B to boost.");
    }

    private void onClientTick(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null)
            return;

        BowBoostConfig config = BowBoostConfig.getInstance();

        if (config.isEnabled()) {
            boolean keyIsDown = boostKey.method_1434();

            if (config.getMode() == BowBoostConfig.Mode.TOGGLE) {
                // Toggle mode: request on press
                if (keyIsDown && !keyWasDown) {
                    // isBusy also counts a queued request, so a press made while busy is ignored
                    // outright.
                    if (!handler.isBusy()) {
                        handler.requestBoost();
                    }
                }
            } else {
                // Hold mode: request on press
                if (keyIsDown && !keyWasDown) {
                    if (!handler.isBusy()) {
                        handler.requestBoost();
                    }
                }
                // Don't cancel the request on release for hold mode —
                // the boost runs to completion once triggered
            }

            // This is only updated while enabled. A key pressed while disabled and still held when
            // re-enabled therefore counts as a fresh press.
            keyWasDown = keyIsDown;
        }

        // Always tick the handler (so abort/restore logic runs even when disabled)
        handler.onTick(mc);
    }
}
