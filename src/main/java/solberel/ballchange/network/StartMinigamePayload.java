/*
 * Empty client-to-server signal that the player began the minigame; on the server it only marks
 * the session as started.
 */
package solberel.ballchange.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Payload to start the minigame
 */
public record StartMinigamePayload() implements class_8710 {
    public static final class_8710.class_9154<StartMinigamePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ballchange", "start_minigame"));
    /**
     * The record has no components, so the codec is built from one prebuilt instance and sends no
     * field data.
     */
    public static final class_9139<class_9129, StartMinigamePayload> CODEC = class_9139.method_56431(new StartMinigamePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
