/*
 * Keeps the mod's settings in one shared instance: load() reads ballchange.json from the config
 * folder, or writes a file of defaults when it is missing, and get() returns whatever instance the
 * last load left.
 */
package solberel.ballchange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class BallchangeConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static BallchangeConfig instance = new BallchangeConfig();

    public float difficultyMultiplier = 1.0f;
    public boolean skipMinigame = false;

    public static void load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("ballchange.json");
        try {
            if (Files.exists(path)) {
                // Keys missing from the file keep the field defaults, because Gson builds the
                // object with the no-argument constructor.
                instance = GSON.fromJson(Files.readString(path), BallchangeConfig.class);
            } else {
                instance = new BallchangeConfig();
                Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(instance));
            }
        } catch (IOException e) {
            Ballchange.LOGGER.error("Could not read or write " + path, e);
        }
    }

    public static BallchangeConfig get() {
        return instance;
    }
}
