/*
 * Runs once at mod start-up. It logs a line and loads the config, then registers the network
 * payloads before their server receivers. Last, it hooks the entity-use handler, which reads the
 * loaded config on each interaction.
 */
package solberel.ballchange;

import solberel.ballchange.network.BallchangeNetworking;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ballchange implements ModInitializer {
    public static final String MOD_ID = "ballchange";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Ballchange mod");

        BallchangeConfig.load();

        BallchangeNetworking.registerPayloads();
        BallchangeNetworking.registerServerReceivers();

        BallchangeInteractionHandler.register();
    }
}
