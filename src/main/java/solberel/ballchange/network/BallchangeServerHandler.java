/*
 * Applies the client's minigame messages to the player's BallSwapSession, found in
 * BallSwapSessionManager by the player's id. Start marks the session as started. An attempt result
 * either applies the ball change or spends an attempt, and the ball is destroyed once no attempts
 * are left. Cancel either returns the new ball and ends the session or leaves the session stored
 * so it can be resumed. Every path that ends a session removes it from the manager, and the
 * attempt path reports back to the client through UpdateSessionPayload.
 */
package solberel.ballchange.network;

import solberel.ballchange.BallSwapSession;
import solberel.ballchange.BallSwapSessionManager;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Server-side handler for ball change packets
 */
public class BallchangeServerHandler {

    public static void handleStartMinigame(class_3222 player) {
        BallSwapSession session = BallSwapSessionManager.getSession(player.method_5667());
        // Only the start handler tells the player that no session exists; the other two handlers
        // return without a message.
        if (session == null) {
            player.method_7353(class_2561.method_43470("No active ball swap session!"), false);
            return;
        }

        // Mark minigame as started
        session.setStarted(true);
    }

    public static void handleAttemptResult(class_3222 player, boolean success) {
        BallSwapSession session = BallSwapSessionManager.getSession(player.method_5667());
        if (session == null) {
            return;
        }

        // The client learns the outcome as (0, true, false) after a success, (0, false, true) when
        // the ball is destroyed, and (remaining, false, false) after a miss that still leaves
        // attempts.
        if (success) {
            // Apply ball change
            session.applyBallChange();

            player.method_7353(class_2561.method_43470("Successfully changed " + session.getPokemonName() +
                    "'s ball to " + session.getNewBallName() + "!"), false);

            // Remove session
            BallSwapSessionManager.removeSession(player.method_5667());

            // Send success back to client
            ServerPlayNetworking.send(player, new UpdateSessionPayload(0, true, false));
        } else {
            // Failed attempt
            session.decrementAttempts();

            // The check runs after decrementAttempts, so it sees the count left after this miss;
            // with 3 attempts, a miss reports 2 remaining.
            if (!session.hasAttemptsLeft()) {
                // Ball destroyed
                player.method_7353(class_2561.method_43470("The " + session.getNewBallName() + " was destroyed!"), false);

                // Remove session
                BallSwapSessionManager.removeSession(player.method_5667());

                // Send failure back to client
                ServerPlayNetworking.send(player, new UpdateSessionPayload(0, false, true));
            } else {
                // Still has attempts left
                player.method_7353(class_2561.method_43470("Miss! " + session.getRemainingAttempts() + " attempts remaining."), false);

                // Update client
                ServerPlayNetworking.send(player, new UpdateSessionPayload(session.getRemainingAttempts(), false, false));
            }
        }
    }

    public static void handleCancelSession(class_3222 player, boolean shouldRefund) {
        BallSwapSession session = BallSwapSessionManager.getSession(player.method_5667());
        if (session == null) {
            return;
        }

        // The refund creates a new stack from the session's new ball item rather than reusing a
        // stored stack.
        if (shouldRefund) {
            // Refund the ball (give it back to player's inventory)
            class_1799 ballStack = new class_1799(session.getNewBall().item());

            // If the inventory call reports false, the same stack goes through method_7328
            // instead, so the refund does not depend on free inventory space.
            if (!player.method_31548().method_7394(ballStack)) {
                player.method_7328(ballStack, false);
            }

            player.method_7353(class_2561.method_43470("Ball swap cancelled. Your " + session.getNewBallName() + " has been returned."), false);

            // Remove session
            BallSwapSessionManager.removeSession(player.method_5667());
        } else {
            // Keep the session alive for later
            player.method_7353(class_2561.method_43470("Ball swap paused. The " + session.getNewBallName() +
                    " is being held. Resume by shift+right-clicking " + session.getPokemonName() + " again."), false);
        }
    }
}
