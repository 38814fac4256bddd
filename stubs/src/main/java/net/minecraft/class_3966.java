// Stand-in for Minecraft's entity hit result (intermediary class_3966), handed to use-entity callbacks.
package net.minecraft;

public class class_3966 {
}
