// Stand-in for Minecraft's input utilities (class_3675): the known keys by name and by code.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public class class_3675 {
    private static final Map<String, class_306> KEYS = new LinkedHashMap<>();
    public static final class_306 field_16237 = add(class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "key.keyboard.unknown");

    static {
        for (char c = 'a'; c <= 'z'; c++) {
            add(class_307.field_1668, Character.toUpperCase(c), "key.keyboard." + c);
        }
        for (char c = '0'; c <= '9'; c++) {
            add(class_307.field_1668, c, "key.keyboard." + c);
        }
        add(class_307.field_1668, GLFW.GLFW_KEY_SPACE, "key.keyboard.space");
        add(class_307.field_1668, GLFW.GLFW_KEY_LEFT_CONTROL, "key.keyboard.left.control");
        add(class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.mouse.left");
        add(class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.mouse.right");
        add(class_307.MOUSE, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, "key.mouse.middle");
    }

    private static class_306 add(class_307 type, int code, String name) {
        class_306 key = new class_306(type, code, name);
        KEYS.put(name, key);
        return key;
    }

    /** The key of a known name; throws IllegalArgumentException for any other. */
    public static class_306 method_15981(String name) {
        // Only the names added above resolve; Minecraft also knows others, such as
        // key.keyboard.f1.
        class_306 key = KEYS.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown key name: " + name);
        }
        return key;
    }

    /** The key of a type and code, or field_16237 when none is known. */
    public static class_306 fromCode(class_307 type, int code) {
        // Unknown codes give field_16237; Minecraft makes a key for any code.
        return KEYS.values().stream().filter(key -> key.type == type && key.code == code).findFirst().orElse(field_16237);
    }

    /** The key type: field_1668 the keyboard. */
    public enum class_307 { field_1668, MOUSE }

    public static final class class_306 {
        private final class_307 type;
        private final int code;
        private final String name;

        private class_306(class_307 type, int code, String name) {
            this.type = type;
            this.code = code;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /** Display text: key.keyboard.left.control is "Left Control", key.mouse.left "Left Button". */
        public class_2561 method_27445() {
            StringBuilder text = new StringBuilder();
            for (String part : name.substring(name.indexOf('.', 4) + 1).split("\\.")) {
                text.append(text.length() > 0 ? " " : "").append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            // English only, so field_16237 reads "Unknown"; Minecraft translates, giving "Not
            // Bound".
            return class_2561.method_43470(type == class_307.MOUSE ? text + " Button" : text.toString());
        }
    }
}
