// Stand-in for Minecraft's key binding (class_304): a name, a bound key and a pressed state.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    /** Which bindings each key drives; rebuilt by method_1426. */
    private static final Map<class_3675.class_306, List<class_304>> BY_KEY = new HashMap<>();

    private final String name;
    private class_3675.class_306 boundKey;
    private boolean pressed;

    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.boundKey = class_3675.fromCode(type, code);
        ALL.add(this);
        method_1426();
    }

    public String getName() {
        return name;
    }

    public class_3675.class_306 getBoundKey() {
        return boundKey;
    }

    public boolean method_1434() {
        return pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public void method_1422(class_3675.class_306 key) {
        this.boundKey = key;
    }

    /** The bound key's display text. */
    public class_2561 method_16007() {
        return boundKey.method_27445();
    }

    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 binding : ALL) {
            BY_KEY.computeIfAbsent(binding.boundKey, key -> new ArrayList<>()).add(binding);
        }
    }

    /** For the host: a physical key goes down or up, and so do the bindings it drives. */
    public static void onKey(class_3675.class_306 key, boolean down) {
        for (class_304 binding : BY_KEY.getOrDefault(key, List.of())) {
            binding.pressed = down;
        }
    }

    /** A key category, made from an identifier. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
