// Stand-in for Minecraft's command registry access (class_7157); the mod only hands it on.
package net.minecraft;

public interface class_7157 {
}
