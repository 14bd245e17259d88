// The start: does the host's part (Fabric Loader and Minecraft) for the mod, on the stand-ins in stubs/.
package example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1753;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7157;

/**
 * Drives the mod from standard input: start() runs its entrypoints and fills DISPATCHER, then main
 * turns each typed line into a client command, a suggestion query, a key press or release, ticks,
 * or a change to the player, its inventory or the screen, and prints what happened to standard
 * output.
 */
public class BowBoostinExample {
    /** The client command dispatcher, filled by ClientCommandRegistrationCallback. */
    public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    /**
     * Printed when no branch of main matches the line, such as an empty line, an unknown verb or a
     * key line whose last word is neither down nor up.
     */
    private static final String USAGE = "usage: /bboost ... | suggest /bboost ... | key <name> down|up | tick [n]"
            + " | hand bow|empty | give arrow|spectral_arrow|tipped_arrow | ground on|off | screen open|close";
    /**
     * Makes start() run only once; the tests call start() before every test and rely on later
     * calls returning at once.
     */
    private static boolean started;
    /**
     * Counts every tick(client) call for the whole run and is never reset, so the printed number
     * keeps rising across separate tick lines.
     */
    private static int ticks;

    /** Runs the "main" entrypoints, then the "client" ones, sets up the client and its commands; once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The main entrypoints run before the client ones, the same order Fabric Loader uses on a
        // client.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        class_310 client = class_310.method_1551();
        // field_1687 and field_1724 are filled before the commands are registered, and main reads
        // field_1724 again on each line as the player it changes.
        client.field_1687 = new class_638();
        client.field_1724 = new class_746();
        // Everything registered through the callback lands in DISPATCHER; an empty anonymous
        // class_7157 fills the second parameter.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157() { });
    }

    /** A key's name as typed (b, space, mouse.left) made whole: key.keyboard.b, key.mouse.left. */
    public static class_3675.class_306 key(String name) {
        // A name starting with mouse. only gains key. (mouse.left gives key.mouse.left); any other
        // name gains key.keyboard. (b gives key.keyboard.b). Case is kept, so B gives
        // key.keyboard.B.
        return class_3675.method_15981((name.startsWith("mouse.") ? "key." : "key.keyboard.") + name);
    }

    private static String plain(class_2561 text) {
        // Removes every § together with the one character after it, so the flattened text §c§lHi
        // prints as Hi.
        return text.getString().replaceAll("§.", "");
    }

    public static void main(String[] args) throws IOException {
        start();
        class_310 client = class_310.method_1551();
        FabricClientCommandSource source = message -> System.out.println(plain(message));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; an exception listed in the catch only prints its message, so
        // one bad line never ends the loop.
        for (String line; (line = in.readLine()) != null; ) {
            // Splitting the trimmed line on runs of whitespace makes words[0] the verb; an empty
            // line yields one empty word, matches no branch and prints USAGE.
            String[] words = line.trim().split("\\s+");
            // Taken only when there are exactly two words, so hand bow extra leaves it empty and
            // falls through to USAGE.
            String argument = words.length == 2 ? words[1] : "";
            class_746 player = client.field_1724;
            try {
                if (line.startsWith("/")) {
                    // The slash is cut off and the rest is handed over as typed; an unknown or
                    // incomplete command throws CommandSyntaxException, which the catch prints.
                    DISPATCHER.execute(line.substring(1), source);
                } else if (words[0].equals("suggest") && line.contains("/")) {
                    // Completes the text after the first slash, so suggest /bb prints bboost; a
                    // suggest line with no slash matches no branch and prints USAGE.
                    System.out.println(String.join(" ",
                            DISPATCHER.getCompletionSuggestions(line.substring(line.indexOf('/') + 1), source)));
                } else if (words.length == 3 && words[0].equals("key") && words[2].matches("down|up")) {
                    // Needs exactly three words: key b down presses key.keyboard.b and key b up
                    // releases it.
                    class_304.onKey(key(words[1]), words[2].equals("down"));
                } else if (words[0].equals("tick") && words.length <= 2) {
                    // A count that is not a number throws NumberFormatException, which is an
                    // IllegalArgumentException, so only its message is printed; zero or a negative
                    // count runs no tick.
                    int count = words.length == 2 ? Integer.parseInt(argument) : 1;
                    for (int i = 0; i < count; i++) {
                        tick(client);
                    }
                } else if (words[0].equals("hand") && argument.matches("bow|empty")) {
                    player.mainHand = argument.equals("bow") ? new class_1799(new class_1753()) : class_1799.EMPTY;
                } else if (words[0].equals("give") && argument.matches("arrow|spectral_arrow|tipped_arrow")) {
                    class_1661 inventory = player.method_31548();
                    // Picks the first slot equal to class_1799.EMPTY; when there is none, indexOf
                    // gives -1 and the store below throws ArrayIndexOutOfBoundsException, whose
                    // message the catch prints.
                    int slot = List.of(inventory.slots).indexOf(class_1799.EMPTY);
                    // arrow gives field_8107, spectral_arrow gives field_8087, and the only word
                    // left after the match, tipped_arrow, gives field_8236.
                    inventory.slots[slot] = new class_1799(argument.equals("arrow") ? class_1802.field_8107
                            : argument.equals("spectral_arrow") ? class_1802.field_8087 : class_1802.field_8236);
                } else if (words[0].equals("ground") && argument.matches("on|off")) {
                    player.onGround = argument.equals("on");
                } else if (words[0].equals("screen") && argument.matches("open|close")) {
                    // The tests show that a set field_1755 aborts a running sequence on the next
                    // tick.
                    client.field_1755 = argument.equals("open") ? new class_437() : null;
                } else {
                    System.out.println(USAGE);
                }
            } catch (CommandSyntaxException | IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Cleared before the tick so that the line printed afterwards shows only an action bar set
        // during this tick.
        player.actionBar = null;
        client.tick();
        class_315 options = client.field_1690;
        List<String> held = new ArrayList<>();
        if (options.field_1867.method_1434()) {
            held.add("sprint");
        }
        if (options.field_1903.method_1434()) {
            held.add("jump");
        }
        if (options.field_1904.method_1434()) {
            held.add("use");
        }
        // Read after client.tick(), so it shows this tick's result; Locale.ROOT keeps a dot in the
        // pitch (e.g. tick 8 pitch -78.0 sprinting yes held sprint use), and held keys are listed
        // in the fixed order sprint, jump, use, or as none.
        System.out.println(String.format(Locale.ROOT, "tick %d pitch %.1f sprinting %s held %s", ++ticks,
                player.method_36455(), player.sprinting ? "yes" : "no", held.isEmpty() ? "none" : String.join(" ", held)));
        if (player.actionBar != null) {
            System.out.println("[action bar] " + plain(player.actionBar));
        }
    }
}
