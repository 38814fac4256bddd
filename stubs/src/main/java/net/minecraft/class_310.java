// Stand-in for Minecraft's game client (intermediary class_310): the current screen, a window of
// 427 x 240 scaled pixels, a queue of tasks that the host runs at the next tick, and the player it
// is connected to on the server.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static class_310 instance;

    public class_437 field_1755;
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public final class_3222 connectedPlayer;

    public class_310(class_3222 connectedPlayer) {
        this.connectedPlayer = connectedPlayer;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22789 = WIDTH;
            screen.field_22790 = HEIGHT;
            screen.field_22793 = new class_327();
            screen.method_25426();
        }
    }

    public void execute(Runnable task) {
        // Always queued here; Minecraft runs it at once on its own thread.
        tasks.add(task);
    }
}
