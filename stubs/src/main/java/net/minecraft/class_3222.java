// Stand-in for Minecraft's server-side player (intermediary class_3222) and the server it is on.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;

    public class_3222(MinecraftServer server) {
        this.server = server;
    }
}
