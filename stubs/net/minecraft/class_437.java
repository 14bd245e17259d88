// Stand-in for Minecraft's screen (class_437); the mod only checks whether one is open.
package net.minecraft;

public class class_437 {
}
