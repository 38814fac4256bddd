/*
 * Registers the ballchange payload types with Fabric's payload registry and binds the three
 * client-to-server payloads to BallchangeServerHandler. Each receiver passes its work to the
 * server's execute, so the handler runs on the server thread and not on the network thread that
 * received the packet. registerPayloads covers the two server-to-client types and needs to have
 * run before either is sent. registerServerReceivers registers the client-to-server types before
 * it binds any receiver.
 */
package solberel.ballchange.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;

public class BallchangeNetworking {
    // Server → Client
    public static final class_2960 OPEN_BALLCHANGE_SCREEN = class_2960.method_60655("ballchange", "open_screen");

    // Client → Server
    public static final class_2960 START_MINIGAME = class_2960.method_60655("ballchange", "start_minigame");
    /**
     * These identifier strings match the ID paths declared in the payload records, but only the
     * records' ID fields are passed to the registry here.
     */
    public static final class_2960 ATTEMPT_RESULT = class_2960.method_60655("ballchange", "attempt_result");
    public static final class_2960 CANCEL_SESSION = class_2960.method_60655("ballchange", "cancel_session");
    // Server → Client
    public static final class_2960 UPDATE_SESSION = class_2960.method_60655("ballchange", "update_session");

    public static void registerServerReceivers() {
        // Types are registered before their receivers below, since Fabric refuses a global
        // receiver for a payload type that is not yet registered.
        PayloadTypeRegistry.playC2S().register(StartMinigamePayload.ID, StartMinigamePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(AttemptResultPayload.ID, AttemptResultPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CancelSessionPayload.ID, CancelSessionPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(StartMinigamePayload.ID, (payload, context) -> {
            // The player is read from the context inside the deferred task, so the handler works
            // with the sender of this packet.
            context.server().execute(() -> {
                BallchangeServerHandler.handleStartMinigame(context.player());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(AttemptResultPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                BallchangeServerHandler.handleAttemptResult(context.player(), payload.success());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(CancelSessionPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                // The refund flag from the client decides between ending the session with a refund
                // and leaving it stored for later.
                BallchangeServerHandler.handleCancelSession(context.player(), payload.shouldRefund());
            });
        });
    }

    public static void registerPayloads() {
        // Server → Client packets
        PayloadTypeRegistry.playS2C().register(OpenBallchangeScreenPayload.ID, OpenBallchangeScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(UpdateSessionPayload.ID, UpdateSessionPayload.CODEC);
    }
}
