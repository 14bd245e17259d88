// Stand-in for Minecraft's game options (class_315): the key bindings, saved to options.txt.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    private static final class_304.class_11900 MOVEMENT =
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "movement"));
    private static final class_304.class_11900 GAMEPLAY =
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay"));

    public final class_304 field_1867 =
            new class_304("key.sprint", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT);
    public final class_304 field_1903 =
            new class_304("key.jump", class_3675.class_307.field_1668, GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final class_304 field_1904 =
            new class_304("key.use", class_3675.class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);
    /** Every binding the options save: the game's own and the registered ones. */
    public final List<class_304> bindings = new ArrayList<>(List.of(field_1867, field_1903, field_1904));

    /** Writes options.txt in the working directory, a line per key binding. */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 binding : bindings) {
            lines.add("key_" + binding.getName() + ":" + binding.getBoundKey().getName());
        }
        try {
            // Key lines only, in the working directory; Minecraft saves every option in the game
            // directory.
            Files.write(Path.of("options.txt"), lines);
        } catch (IOException e) {
            // Minecraft logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }
}
