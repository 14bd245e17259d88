/*
 * Tests every job of the mod through the same joins the example host uses: commands go through
 * BowBoostinExample.DISPATCHER, key presses through class_304.onKey, and time through
 * client.tick(). The client, the config and the dispatcher are singletons shared by every test, so
 * setUp calls start() (which registers only once), binds the boost key back to b, resets every
 * setting the expectations are worked out from, ticks once with a screen open to end any sequence
 * a test left running, and swaps in a new player. A test arms the player, presses a key and then
 * ticks; tick(n) records the pitch and the held option keys after each tick, and the expected
 * lists are read index by index against that record.
 */
package bow.boost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bow.boost.client.BowBoostConfig;
import bow.boost.client.BowBoostinClient;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import example.BowBoostinExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the mod, driven the way the host (BowBoostinExample) joins it, then the rules they rest on. */
class BowBoostinTest {
    /**
     * The same client and config objects serve every test, which is why setUp resets each setting
     * the tests depend on.
     */
    private final class_310 client = class_310.method_1551();
    private final BowBoostConfig config = BowBoostConfig.getInstance();
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty
     * feedback list.
     */
    private final List<String> feedback = new ArrayList<>();
    private class_746 player;

    @BeforeEach
    void setUp() {
        BowBoostinExample.start();
        class_304 boostKey = BowBoostinClient.getBoostKey();
        boostKey.method_23481(false);
        // Binds the boost key to key.keyboard.b, which key("b", ...) presses, even after the
        // keybind test has moved it to r.
        boostKey.method_1422(BowBoostinExample.key("b"));
        class_304.method_1426();
        // The expected tick lists below are worked out from these values: toggle, snap, no
        // cooldown, a 78 degree angle (pitch -78) and 3 draw ticks.
        config.setEnabled(true);
        config.setMode(BowBoostConfig.Mode.TOGGLE);
        config.setMovement(BowBoostConfig.Movement.SNAP);
        config.setDelay(0);
        config.setAngle(78);
        config.setDrawTicks(3);
        // A screen aborts whatever sequence a test left running.
        client.field_1755 = new class_437();
        client.tick();
        // The screen is cleared again so that no test starts with one open.
        client.field_1755 = null;
        // A fresh player per test, so pitch, hands, inventory, ground and velocity start new;
        // player and client.field_1724 are the same object.
        player = client.field_1724 = new class_746();
    }

    private int run(String command) throws CommandSyntaxException {
        // Runs without a leading slash; feedback keeps its § codes because getString is not
        // stripped here, which is why the asserts below contain §7 and §b.
        return BowBoostinExample.DISPATCHER.execute(command, message -> feedback.add(message.getString()));
    }

    private void key(String name, boolean down) {
        class_304.onKey(BowBoostinExample.key(name), down);
    }

    private void arm(class_1792 arrow) {
        player.mainHand = new class_1799(new class_1753());
        // The arrow goes in slot 5; other tests use slots 0 and 35, so any slot is enough to pass
        // the arrow check.
        player.method_31548().slots[5] = new class_1799(arrow);
    }

    /** Ticks n times; the pitch and the option keys held after each. */
    private List<String> tick(int n) {
        List<String> states = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            client.tick();
            // Formatted with three decimals under Locale.ROOT, so the states read like -78.000
            // sprint use.
            states.add(String.format(Locale.ROOT, "%.3f%s%s%s", player.method_36455(),
                    client.field_1690.field_1867.method_1434() ? " sprint" : "",
                    client.field_1690.field_1903.method_1434() ? " jump" : "",
                    client.field_1690.field_1904.method_1434() ? " use" : ""));
        }
        return states;
    }

    // Jobs

    @Test
    void loadRunsTheMainEntrypointWhichLogs() {
        List<ModInitializer> main = FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is restored in finally so that a failing initializer cannot leave later tests
        // writing into this buffer.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            // start() has already run this entrypoint, so it runs a second time here just to
            // capture its log line.
            main.forEach(ModInitializer::onInitialize);
        } finally {
            System.setErr(err);
        }
        assertInstanceOf(BowBoostin.class, main.get(0));
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Bow Boostin loaded"));
    }

    @Test
    void clientStartRegistersTheKeyAndTheCommands() throws CommandSyntaxException {
        class_304 boostKey = BowBoostinClient.getBoostKey();
        assertEquals("key.bowboostin.boost", boostKey.getName());
        assertEquals("key.keyboard.b", boostKey.getBoundKey().getName());
        assertTrue(client.field_1690.bindings.contains(boostKey));
        // A null source is enough because completing the first word only asks each root literal
        // for its own name and runs no command or provider.
        assertEquals(List.of("bboost"), BowBoostinExample.DISPATCHER.getCompletionSuggestions("bb", null));
    }

    @Test
    void boostRunsOneStageATick() {
        arm(class_1802.field_8107);
        key("b", true);
        // With toggle, snap, delay 0, angle 78 and draw 3: tick 1 only notices the press, sprint
        // is held from tick 2, jump is added on ticks 3 and 4, ticks 5 to 7 hold sprint alone, the
        // pitch snaps to -78 with use held on ticks 8 to 11, use is let go on tick 12, the pitch
        // returns to 0 on tick 13 and sprint is let go on tick 14.
        assertEquals(List.of("0.000", "0.000 sprint", "0.000 sprint jump", "0.000 sprint jump", "0.000 sprint",
                "0.000 sprint", "0.000 sprint", "-78.000 sprint use", "-78.000 sprint use", "-78.000 sprint use",
                "-78.000 sprint use", "-78.000 sprint", "0.000 sprint", "0.000"), tick(14));
        // The player keeps sprinting after the sequence has let go of the sprint key.
        assertTrue(player.sprinting);
    }

    @Test
    void helpListsTheCommands() throws CommandSyntaxException {
        assertEquals(1, run("bboost"));
        assertTrue(feedback.stream().anyMatch(line -> line.contains("/bboost keybind")));
    }

    @Test
    void toggleFlipsEnabled() throws CommandSyntaxException {
        run("bboost toggle");
        assertFalse(config.isEnabled());
        assertTrue(feedback.get(0).contains("DISABLED"));
        run("bboost toggle");
        assertTrue(config.isEnabled());
    }

    @Test
    void modeSetsHoldWhichStartsOnThePress() throws CommandSyntaxException {
        // Suggestions are lower case, yet the command below accepts HOLD in capitals.
        assertEquals(List.of("toggle", "hold"), BowBoostinExample.DISPATCHER.getCompletionSuggestions("bboost mode ", null));
        run("bboost mode HOLD");
        assertEquals(BowBoostConfig.Mode.HOLD, config.getMode());
        arm(class_1802.field_8107);
        key("b", true);
        // The second tick already holds sprint, exactly as it does in toggle mode.
        assertEquals("0.000 sprint", tick(2).get(1));
    }

    @Test
    void delaySetsTheCooldown() throws CommandSyntaxException {
        run("bboost delay 30");
        assertEquals(30, config.getDelay());
        // 30 ticks are shown as 1.5s, which means 20 ticks to a second.
        assertTrue(feedback.get(0).contains("(1.5s)"));
    }

    @Test
    void angleSetsTheLookUpAngle() throws CommandSyntaxException {
        run("bboost angle 45.5");
        // 45.5 is exact as a float, so the comparison can be exact.
        assertEquals(45.5f, config.getAngle());
    }

    @Test
    void drawSetsTheDrawTicks() throws CommandSyntaxException {
        run("bboost draw 5");
        assertEquals(5, config.getDrawTicks());
        // 5 ticks are shown as 250ms, which means 50 ms a tick.
        assertTrue(feedback.get(0).contains("(250ms)"));
    }

    @Test
    void movementSetsSmooth() throws CommandSyntaxException {
        assertEquals(List.of("snap", "smooth"), BowBoostinExample.DISPATCHER.getCompletionSuggestions("bboost movement ", null));
        run("bboost movement smooth");
        assertEquals(BowBoostConfig.Movement.SMOOTH, config.getMovement());
    }

    @Test
    void statusShowsTheSettingsAndTheKey() throws CommandSyntaxException {
        config.setDelay(7);
        run("bboost status");
        // The key shows as a capital B although it is bound to key.keyboard.b.
        assertTrue(feedback.contains("  §7Keybind:   §bB"));
        assertTrue(feedback.contains("  §7Delay:     §b7 ticks"));
    }

    @Test
    void keybindMovesTheBoostAndSavesTheOptions() throws Exception {
        assertEquals(1, run("bboost keybind R"));
        assertTrue(feedback.get(0).endsWith("Keybind set to §bR"));
        key("b", true);
        assertFalse(BowBoostinClient.getBoostKey().method_1434());
        key("r", true);
        assertTrue(BowBoostinClient.getBoostKey().method_1434());
        // Reads options.txt from the working directory, where the binding is saved as key_ plus
        // the key name, a colon and the bound key.
        assertTrue(Files.readAllLines(Path.of("options.txt")).contains("key_key.bowboostin.boost:key.keyboard.r"));
    }

    // Rules

    @Test
    void smoothMovementEasesTheAimAndTheRestore() throws CommandSyntaxException {
        run("bboost movement smooth");
        arm(class_1802.field_8107);
        key("b", true);
        List<String> states = tick(20);
        // The aim eases over four ticks: at t = 1/4, 1/2, 3/4 and 1 the pitch covers 1-(1-t)^2 of
        // 78, giving 34.125, 58.5, 73.125 and 78, so use starts three ticks later than with snap.
        assertEquals(List.of("-34.125 sprint", "-58.500 sprint", "-73.125 sprint", "-78.000 sprint use"),
                states.subList(7, 11));
        // The restore eases the same way, leaving 78*(1-t)^2 of the angle: 43.875, 19.5, 4.875 and
        // then 0, after which sprint is let go as well.
        assertEquals(List.of("-78.000 sprint", "-43.875 sprint", "-19.500 sprint", "-4.875 sprint", "0.000 sprint",
                "0.000"), states.subList(14, 20));
    }

    @Test
    void refusalsShowWhyOnTheActionBar() {
        // With neither a bow nor arrows, the bow message is the one shown.
        key("b", true);
        tick(1);
        assertEquals("§c§l✗ §cHold a bow to boost!", player.actionBar.getString());
        player.offHand = new class_1799(new class_1753());
        // Releasing and ticking before each new press makes the next press count as a fresh one.
        key("b", false);
        tick(1);
        key("b", true);
        tick(1);
        assertEquals("§c§l✗ §cNo arrows in inventory!", player.actionBar.getString());
        player.method_31548().slots[0] = new class_1799(class_1802.field_8087);
        player.onGround = false;
        key("b", false);
        tick(1);
        key("b", true);
        // With a bow and arrows but off the ground, the pitch never moves and the warning uses ⚠
        // and §e instead of the ✗ refusals.
        assertEquals(List.of("0.000"), tick(1));
        assertEquals("§e§l⚠ §eYou must be on the ground!", player.actionBar.getString());
    }

    @Test
    void aBowInTheOffHandAndSpectralOrTippedArrowsCount() {
        for (class_1792 arrow : List.of(class_1802.field_8087, class_1802.field_8236)) {
            // Each arrow kind gets a new player, with the bow only in the off hand and the arrow
            // in slot 35.
            player = client.field_1724 = new class_746();
            player.offHand = new class_1799(new class_1753());
            player.method_31548().slots[35] = new class_1799(arrow);
            key("b", true);
            assertEquals("0.000 sprint", tick(14).get(1));
            // Releasing and ticking after the sequence lets the next loop's press count as new.
            key("b", false);
            tick(1);
        }
    }

    @Test
    void anOpenScreenAbortsTheSequence() {
        arm(class_1802.field_8107);
        // Starting from pitch 12 shows that the abort puts back the pitch the player had before
        // the boost, not 0.
        player.method_36457(12);
        key("b", true);
        assertEquals("-78.000 sprint use", tick(8).get(7));
        client.field_1755 = new class_437();
        assertEquals(List.of("12.000"), tick(1));
        client.field_1755 = null;
        // Closing the screen does not resume the sequence; the pitch stays at 12 with no key held.
        assertEquals(List.of("12.000"), tick(1));
    }

    @Test
    void sixteenTicksWithoutAnApexAbort() {
        arm(class_1802.field_8107);
        player.velocity = new class_243(0.3);
        key("b", true);
        // With this velocity, state 17 still holds sprint and state 18 holds nothing, three ticks
        // later than the plain run in boostRunsOneStageATick.
        List<String> states = tick(19);
        assertEquals("0.000 sprint", states.get(17));
        assertEquals("0.000", states.get(18));
    }

    @Test
    void aDisabledModIgnoresTheKey() {
        config.setEnabled(false);
        arm(class_1802.field_8107);
        key("b", true);
        assertEquals(List.of("0.000", "0.000", "0.000"), tick(3));
        // A disabled mod shows no refusal either, so the action bar stays null.
        assertEquals(null, player.actionBar);
    }

    @Test
    void anOutOfRangeArgumentIsRefusedBeforeAnySetter() {
        // 500 is refused while the argument is parsed, before any command runs, so the delay keeps
        // its 0 from setUp and no feedback is sent.
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class, () -> run("bboost delay 500"));
        assertEquals("Integer must not be more than 200, found 500", refused.getMessage());
        assertEquals(0, config.getDelay());
        assertTrue(feedback.isEmpty());
    }

    @Test
    void unknownModeOrMovementWordsKeepTheValue() throws CommandSyntaxException {
        // An unknown word returns 0, reports the error as feedback and leaves the setting
        // unchanged, unlike a range error, which throws.
        assertEquals(0, run("bboost mode fast"));
        assertEquals(0, run("bboost movement jump"));
        assertEquals(BowBoostConfig.Mode.TOGGLE, config.getMode());
        assertEquals(BowBoostConfig.Movement.SNAP, config.getMovement());
        assertTrue(feedback.get(0).contains("Invalid mode!"));
        assertTrue(feedback.get(1).contains("Invalid type!"));
    }

    @Test
    void anUnknownOrInvalidKeyIsReportedAndNothingChanges() throws CommandSyntaxException {
        // A full name that does not resolve is reported as Unknown, a short name that cannot be
        // used as Invalid; both return 0 and the binding stays on b.
        assertEquals(0, run("bboost keybind key.keyboard.unknown"));
        assertEquals(0, run("bboost keybind f13"));
        assertTrue(feedback.get(0).endsWith("§cUnknown key: key.keyboard.unknown"));
        assertTrue(feedback.get(1).endsWith("§cInvalid key: f13"));
        assertEquals("key.keyboard.b", BowBoostinClient.getBoostKey().getBoundKey().getName());
    }
}
