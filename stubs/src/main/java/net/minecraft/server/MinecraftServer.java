// Stand-in for Minecraft's server: only its queue of tasks, which the host runs between frames.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
    public final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        // Always queued; Minecraft runs it at once on the server thread.
        tasks.add(task);
    }
}
