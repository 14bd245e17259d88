// Stand-in for Minecraft's client world (class_638); the mod only checks that there is one.
package net.minecraft;

public class class_638 {
}
