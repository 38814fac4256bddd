/*
 * Client entry point that wires server packets to the swap screen. An open packet builds a new
 * BallSwapScreen from its fields, keeps it in a static field and displays it. An update packet is
 * passed to that screen's updateFromServer only while it is still the screen on display. Both
 * handlers defer their work to the client thread through execute.
 */
package solberel.ballchange.client;

import solberel.ballchange.network.OpenBallchangeScreenPayload;
import solberel.ballchange.network.UpdateSessionPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class BallchangeClient implements ClientModInitializer {

    /**
     * Keeps the last opened screen and is never cleared, so the update handler also checks that it
     * is still the displayed screen.
     */
    private static BallSwapScreen currentScreen = null;

    @Override
    public void onInitializeClient() {
        // Listen for open screen packet from server
        ClientPlayNetworking.registerGlobalReceiver(OpenBallchangeScreenPayload.ID, (payload, context) -> {
            // Screens are created and displayed on the client thread, so the work is queued with
            // execute instead of running in the network callback.
            context.client().execute(() -> {
                currentScreen = new BallSwapScreen(
                        payload.pokemonName(),
                        payload.oldBallType(),
                        payload.newBallType(),
                        payload.remainingAttempts(),
                        payload.isResuming(),
                        payload.difficultyMultiplier()
                );
                class_310.method_1551().method_1507(currentScreen);
            });
        });

        // Listen for session updates
        ClientPlayNetworking.registerGlobalReceiver(UpdateSessionPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Updates that arrive after the player closed the screen, or while another screen
                // is open, are dropped.
                if (currentScreen != null && class_310.method_1551().field_1755 == currentScreen) {
                    currentScreen.updateFromServer(
                            payload.remainingAttempts(),
                            payload.success(),
                            payload.failed()
                    );
                }
            });
        });
    }
}
