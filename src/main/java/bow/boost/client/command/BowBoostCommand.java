/*
 * Registers the client-only /bboost command tree with Brigadier and sends each subcommand to a
 * static handler. Each handler reads or changes the shared BowBoostConfig singleton, then echoes
 * the result to the player's chat. Numeric arguments are range-checked by their argument types
 * before a handler runs, while the word arguments for mode and movement are matched inside the
 * handler itself. The keybind subcommand is the only one that changes the boost key binding and
 * the client options instead of the config. Handlers return 1 on success and 0 when they reject
 * input, and Brigadier passes that back as the command result.
 */
package bow.boost.client.command;

import bow.boost.client.BowBoostConfig;
import bow.boost.client.BowBoostinClient;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7157;

/**
 * Client-side commands for configuring Bow Boostin.
 *
 * /bboost                  → show help
 * /bboost toggle           → toggle mod on/off
 * /bboost mode <toggle|hold>
 * /bboost delay <ticks>    → cooldown between boosts
 * /bboost angle <degrees>  → look-up angle (10-89)
 * /bboost draw <ticks>     → bow draw time
 * /bboost movement <snap|smooth>
 * /bboost status           → show current config
 */
@Environment(EnvType.CLIENT)
public class BowBoostCommand {

    /**
     * Prepended to single-line replies so they read as coming from the mod; the trailing §r clears
     * the bold and color so the text that follows starts unformatted.
     */
    private static final String PREFIX = "§6§l⚡ Bow Boostin §r§8» §r";

    /**
     * Must be called with the client command dispatcher during command registration;
     * registryAccess is accepted but no argument type here uses it.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        // Every subcommand is a child of the single "bboost" literal, so the root's own executes
        // fires only when nothing follows the word.
        dispatcher.register(
                ClientCommandManager.literal("bboost")
                        // /bboost (no args) → help
                        .executes(ctx -> showHelp(ctx.getSource()))

                        // /bboost toggle
                        .then(ClientCommandManager.literal("toggle")
                                .executes(ctx -> toggleMod(ctx.getSource())))

                        // /bboost mode <toggle|hold>
                        .then(ClientCommandManager.literal("mode")
                                .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions only feed tab completion; because the
                                            // argument accepts any word, unlisted text still
                                            // reaches setMode and is rejected there.
                                            builder.suggest("toggle");
                                            builder.suggest("hold");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> setMode(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "mode")))))

                        // /bboost delay <ticks>
                        .then(ClientCommandManager.literal("delay")
                                .then(ClientCommandManager.argument("ticks", IntegerArgumentType.integer(0, 200))
                                        .executes(ctx -> setDelay(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "ticks")))))

                        // /bboost angle <degrees>
                        .then(ClientCommandManager.literal("angle")
                                .then(ClientCommandManager.argument("degrees", FloatArgumentType.floatArg(10f, 89f))
                                        .executes(ctx -> setAngle(ctx.getSource(),
                                                FloatArgumentType.getFloat(ctx, "degrees")))))

                        // /bboost draw <ticks>
                        .then(ClientCommandManager.literal("draw")
                                .then(ClientCommandManager.argument("ticks", IntegerArgumentType.integer(1, 20))
                                        .executes(ctx -> setDrawTicks(ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "ticks")))))

                        // /bboost movement <snap|smooth>
                        .then(ClientCommandManager.literal("movement")
                                .then(ClientCommandManager.argument("type", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // As with mode, this is a free word, so validation
                                            // happens in setMovement rather than in the parser.
                                            builder.suggest("snap");
                                            builder.suggest("smooth");
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> setMovement(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "type")))))

                        // /bboost status
                        .then(ClientCommandManager.literal("status")
                                .executes(ctx -> showStatus(ctx.getSource())))

                        // /bboost keybind <key>
                        .then(ClientCommandManager.literal("keybind")
                                .then(ClientCommandManager.argument("key", StringArgumentType.word())
                                        .executes(ctx -> setKeybind(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "key")))))
        );
    }

    /**
     * Sends each help row as its own feedback message, using empty messages as vertical spacing.
     */
    private static int showHelp(FabricClientCommandSource source) {
        source.sendFeedback(class_2561.method_43470(""));
        source.sendFeedback(class_2561.method_43470("§6§l═══════ ⚡ Bow Boostin ⚡ ═══════"));
        source.sendFeedback(class_2561.method_43470(""));
        source.sendFeedback(class_2561.method_43470("§e/bboost §7.............. §fShow this help"));
        source.sendFeedback(class_2561.method_43470("§e/bboost toggle §7....... §fEnable/Disable mod"));
        source.sendFeedback(class_2561.method_43470("§e/bboost mode §b<toggle|hold> §fKeybind mode"));
        source.sendFeedback(class_2561.method_43470("§e/bboost delay §b<ticks> §7. §fCooldown between boosts"));
        source.sendFeedback(class_2561.method_43470("§e/bboost angle §b<10-89> §7. §fLook-up angle (degrees)"));
        source.sendFeedback(class_2561.method_43470("§e/bboost draw §b<1-20> §7.. §fBow draw ticks"));
        source.sendFeedback(class_2561.method_43470("§e/bboost movement §b<snap|smooth> §fCamera mode"));
        source.sendFeedback(class_2561.method_43470("§e/bboost keybind §b<key> §7. §fSet keybind (e.g. r, mouse.left)"));
        source.sendFeedback(class_2561.method_43470("§e/bboost status §7...... §fShow current config"));
        source.sendFeedback(class_2561.method_43470(""));
        source.sendFeedback(class_2561.method_43470("§6§l═══════════════════════════════"));
        // Always reports success, since nothing here can fail.
        return 1;
    }

    /**
     * toggleEnabled flips the flag and isEnabled is read afterward, so the reply reports the new
     * state rather than the old one.
     */
    private static int toggleMod(FabricClientCommandSource source) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        config.toggleEnabled();
        String status = config.isEnabled() ? "§a§lENABLED ✓" : "§c§lDISABLED ✗";
        source.sendFeedback(class_2561.method_43470(PREFIX + "Mod is now " + status));
        return 1;
    }

    private static int setMode(FabricClientCommandSource source, String modeStr) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        // Lowercasing makes the match case-insensitive, so "HOLD" or "Hold" both select Mode.HOLD.
        switch (modeStr.toLowerCase()) {
            case "toggle" -> {
                config.setMode(BowBoostConfig.Mode.TOGGLE);
                source.sendFeedback(class_2561.method_43470(PREFIX + "Mode set to §b§lTOGGLE §r§7(press once to boost)"));
                return 1;
            }
            case "hold" -> {
                config.setMode(BowBoostConfig.Mode.HOLD);
                source.sendFeedback(class_2561.method_43470(PREFIX + "Mode set to §b§lHOLD §r§7(hold key to boost)"));
                return 1;
            }
            // Any other word leaves the config unchanged and returns 0, so Brigadier treats the
            // command as failed.
            default -> {
                source.sendFeedback(class_2561.method_43470(PREFIX + "§cInvalid mode! Use §btoggle §cor §bhold"));
                return 0;
            }
        }
    }

    /**
     * ticks already lies in 0 to 200, because the integer argument type refuses other values
     * before this handler runs.
     */
    private static int setDelay(FabricClientCommandSource source, int ticks) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        config.setDelay(ticks);
        // Converts at 20 ticks per second for display only; for example, 30 ticks shows "(1.5s)"
        // and 0 shows "(0.0s)".
        source.sendFeedback(class_2561.method_43470(PREFIX + "Boost cooldown set to §b" + ticks + " ticks §7(" + String.format("%.1f", ticks / 20.0) + "s)"));
        return 1;
    }

    /**
     * degrees already lies in 10 to 89 from the float argument bounds. It is stored as given, and
     * only the echo is rounded to one decimal, so 30.04 is kept but replies as "30.0°".
     */
    private static int setAngle(FabricClientCommandSource source, float degrees) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        config.setAngle(degrees);
        source.sendFeedback(class_2561.method_43470(PREFIX + "Look-up angle set to §b" + String.format("%.1f", degrees) + "°"));
        return 1;
    }

    private static int setDrawTicks(FabricClientCommandSource source, int ticks) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        config.setDrawTicks(ticks);
        // Each tick is 50 ms at 20 ticks per second, so the allowed 1 to 20 ticks echo as 50 to
        // 1000 ms; 5 ticks reads "(250ms)".
        source.sendFeedback(class_2561.method_43470(PREFIX + "Bow draw time set to §b" + ticks + " ticks §7(" + String.format("%.0f", ticks * 50.0) + "ms)"));
        return 1;
    }

    private static int setMovement(FabricClientCommandSource source, String typeStr) {
        BowBoostConfig config = BowBoostConfig.getInstance();
        // Uses the same case-insensitive matching as setMode; an unknown word returns 0 without
        // touching the config.
        switch (typeStr.toLowerCase()) {
            case "snap" -> {
                config.setMovement(BowBoostConfig.Movement.SNAP);
                source.sendFeedback(class_2561.method_43470(PREFIX + "Camera movement set to §b§lSNAP §r§7(instant)"));
                return 1;
            }
            case "smooth" -> {
                config.setMovement(BowBoostConfig.Movement.SMOOTH);
                source.sendFeedback(class_2561.method_43470(PREFIX + "Camera movement set to §b§lSMOOTH §r§7(interpolated)"));
                return 1;
            }
            default -> {
                source.sendFeedback(class_2561.method_43470(PREFIX + "§cInvalid type! Use §bsnap §cor §bsmooth"));
                return 0;
            }
        }
    }

    /**
     * Read-only: gathers every config value plus the display name of the currently bound boost key
     * and prints them as one framed block.
     */
    private static int showStatus(FabricClientCommandSource source) {
        BowBoostConfig config = BowBoostConfig.getInstance();

        String enabled = config.isEnabled() ? "§a§lENABLED ✓" : "§c§lDISABLED ✗";
        // Each of these is a two-way choice, so any mode other than TOGGLE is printed as Hold and
        // any movement other than SNAP as Smooth.
        String mode = config.getMode() == BowBoostConfig.Mode.TOGGLE ? "§bToggle" : "§bHold";
        String movement = config.getMovement() == BowBoostConfig.Movement.SNAP ? "§bSnap" : "§bSmooth";

        // Получаем текущую клавишу
        String currentKey = BowBoostinClient.getBoostKey().method_16007().getString();

        source.sendFeedback(class_2561.method_43470(""));
        source.sendFeedback(class_2561.method_43470("§6§l═══════ ⚡ Status ⚡ ═══════"));
        source.sendFeedback(class_2561.method_43470("  §7Status:    " + enabled));
        source.sendFeedback(class_2561.method_43470("  §7Keybind:   §b" + currentKey));
        source.sendFeedback(class_2561.method_43470("  §7Mode:      " + mode));
        source.sendFeedback(class_2561.method_43470("  §7Movement:  " + movement));
        source.sendFeedback(class_2561.method_43470("  §7Angle:     §b" + String.format("%.1f", config.getAngle()) + "°"));
        source.sendFeedback(class_2561.method_43470("  §7Draw:      §b" + config.getDrawTicks() + " ticks"));
        source.sendFeedback(class_2561.method_43470("  §7Delay:     §b" + config.getDelay() + " ticks"));
        source.sendFeedback(class_2561.method_43470("§6§l═══════════════════════════════"));
        return 1;
    }

    /**
     * Expands a short key name into a full translation key and looks it up. On success it rebinds
     * the shared boost binding and saves the client options.
     */
    private static int setKeybind(FabricClientCommandSource source, String keyStr) {
        // 1. Попытаемся найти ключ. Minecraft использует translation keys: "key.keyboard.r", "key.mouse.left"
        // Для простоты предположим, что пользователь вводит букву или "mouse.x"
        
        String translationKey = keyStr.toLowerCase();
        // Input that already starts with "key." passes through unchanged apart from lowercasing;
        // for example, "key.keyboard.space" is used as typed.
        if (!translationKey.startsWith("key.")) {
            // "mouse.left" becomes "key.mouse.left"; any text starting with "mouse" gets only the
            // "key." prefix.
            if (translationKey.startsWith("mouse")) {
                translationKey = "key." + translationKey;
            } else {
                // Everything else is treated as a keyboard key, so "R" becomes "key.keyboard.r".
                translationKey = "key.keyboard." + translationKey;
            }
        }

        // Any exception from the lookup, the rebinding or the save ends in the "Invalid key"
        // message with result 0 instead of propagating out of the command.
        try {
            class_3675.class_306 key = class_3675.method_15981(translationKey);
            
            // Проверка на правильность ввода (если ключ == UNKNOWN)
            if (key == class_3675.field_16237) {
                 // The unknown-key sentinel returns early, so neither the binding nor the saved
                 // options change.
                 source.sendFeedback(class_2561.method_43470(PREFIX + "§cUnknown key: " + keyStr));
                 return 0;
            }

            // 2. Устанавливаем привязку
            BowBoostinClient.getBoostKey().method_1422(key);
            // Runs after the new key is assigned and before the options are saved, so this call
            // sees the updated binding.
            class_304.method_1426();
            
            // 3. Сохраняем настройки управления (чтобы изменения сохранились)
            class_310.method_1551().field_1690.method_1640();

            // The reply shows the resolved key's display name, not the raw input.
            source.sendFeedback(class_2561.method_43470(PREFIX + "Keybind set to §b" + key.method_27445().getString()));
            return 1;

        } catch (Exception e) {
            // The message repeats keyStr, so the player sees exactly what they typed rather than
            // the expanded translation key.
            source.sendFeedback(class_2561.method_43470(PREFIX + "§cInvalid key: " + keyStr));
            return 0;
        }
    }
}
