/*
 * Server-to-client payload with the data for the ball change screen: the pokemonName, the old and
 * new ball types, the attempts left, whether a paused session is being resumed, and a difficulty
 * multiplier. It uses the same ballchange:open_screen path as
 * BallchangeNetworking.OPEN_BALLCHANGE_SCREEN, and registerPayloads registers it.
 */
package solberel.ballchange.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload to open ball change screen
 */
public record OpenBallchangeScreenPayload(
        String pokemonName,
        String oldBallType,
        String newBallType,
        int remainingAttempts,
        boolean isResuming,
        float difficultyMultiplier
) implements class_8710 {
    public static final class_8710.class_9154<OpenBallchangeScreenPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ballchange", "open_screen"));
    /**
     * Fields are encoded in component order (three strings, an int, a boolean, a float) and passed
     * to the constructor in that order, so reordering the record components means reordering this
     * list to match.
     */
    public static final class_9139<class_9129, OpenBallchangeScreenPayload> CODEC = class_9139.method_58025(
            class_9135.field_48554, OpenBallchangeScreenPayload::pokemonName,
            class_9135.field_48554, OpenBallchangeScreenPayload::oldBallType,
            class_9135.field_48554, OpenBallchangeScreenPayload::newBallType,
            class_9135.field_49675, OpenBallchangeScreenPayload::remainingAttempts,
            class_9135.field_48547, OpenBallchangeScreenPayload::isResuming,
            class_9135.field_48552, OpenBallchangeScreenPayload::difficultyMultiplier,
            OpenBallchangeScreenPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
