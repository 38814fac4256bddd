// Stand-in for Minecraft's text renderer (intermediary class_327); class_332 does the drawing.
package net.minecraft;

public class class_327 {
}
