/*
 * Carries one boolean from client to server telling whether a minigame attempt succeeded, under
 * the ballchange:attempt_result type id.
 */
package solberel.ballchange.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload for minigame completion result
 */
public record AttemptResultPayload(boolean success) implements class_8710 {
    public static final class_8710.class_9154<AttemptResultPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ballchange", "attempt_result"));
    /**
     * The codec writes and reads only the success flag, and decoding rebuilds the payload through
     * the record's constructor.
     */
    public static final class_9139<class_9129, AttemptResultPayload> CODEC = class_9139.method_56434(
            class_9135.field_48547, AttemptResultPayload::success,
            AttemptResultPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
