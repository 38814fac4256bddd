// Stand-in for the host program (Fabric's loader and the game's loop): loads the mod from
// fabric.mod.json, makes one server player with a connected client, the player's own Pokemon and a
// wild one, turns typed actions into the game's calls, runs the queued packets and tasks between
// frames, and prints what changed.
package host;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

public class GameHost {
    private static final long FRAME_MS = 10;
    private static final long CLICK_TIMEOUT_MS = 20_000;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3222 player = new class_3222(server);
    public final class_310 client = new class_310(player);
    public final PokemonEntity pokemon;
    public final PokemonEntity wild;
    public class_332 frame;
    private final class_1937 clientWorld = new class_1937(true);
    private final class_1937 serverWorld = new class_1937(false);
    private final PrintStream out;
    private final Map<String, String> shown = new HashMap<>();
    private int chatShown;
    private class_437 shownScreen;
    private double mouseX;
    private double mouseY;

    public GameHost(String species, String ball, PrintStream out) throws Exception {
        this.out = out;
        pokemon = new PokemonEntity(new Pokemon(species, ball(ball), player.method_5667()));
        wild = new PokemonEntity(new Pokemon("Pidgey", ball("poke_ball"), null));
        // A new game: nothing registered by an earlier one in this JVM stays.
        UseEntityCallback.EVENT.listeners.clear();
        PayloadTypeRegistry.playS2C().codecs.clear();
        PayloadTypeRegistry.playC2S().codecs.clear();
        ServerPlayNetworking.RECEIVERS.clear();
        ClientPlayNetworking.RECEIVERS.clear();
        // Both sides' entrypoints run in one process, main before client, as on a Fabric client; a
        // dedicated server would skip the client ones.
        for (ModInitializer entrypoint : entrypoints("main", ModInitializer.class)) entrypoint.onInitialize();
        for (ClientModInitializer entrypoint : entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();
        report();
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("datagen")) {
            System.out.println("packs created: " + datagen());
            return;
        }
        GameHost host = new GameHost(args.length > 0 ? args[0] : "Eevee", args.length > 1 ? args[1] : "poke_ball", System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                host.act(line);
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    public static int datagen() throws Exception {
        FabricDataGenerator generator = new FabricDataGenerator();
        for (DataGeneratorEntrypoint entrypoint : entrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        return generator.packs;
    }

    private static <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
        var reader = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8);
        List<T> entrypoints = new ArrayList<>();
        // Each entry must be a plain class name with a no-argument constructor, whereas Fabric
        // also accepts entries written as objects with an adapter.
        for (JsonElement name : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
        }
        return entrypoints;
    }

    public static PokeBall ball(String path) {
        return PokeBalls.getPokeBall(class_2960.method_60655("cobblemon", path));
    }

    /** One typed action: hold BALL N, use [wild] [standing], click LABEL, wait MS, esc, png FILE. */
    public void act(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "hold" -> hold(words[1], Integer.parseInt(words[2]));
            case "use" -> use(line.contains("wild") ? wild : pokemon, !line.contains("standing"), class_1268.field_5808);
            case "click" -> click(line.trim().substring("click".length()).trim());
            case "wait" -> waitMs(Long.parseLong(words[1]));
            // Closes the open screen directly, skipping the key handling through which the game
            // lets a screen decide on Escape.
            case "esc" -> client.field_1755.method_25419();
            case "png" -> ImageIO.write(frame.image, "png", new File(words[1]));
            default -> throw new IllegalArgumentException("unknown action: " + line);
        }
        runQueues();
    }

    public void hold(String ball, int count) {
        player.method_31548().main[player.method_31548().selected] = new class_1799(count == 0 ? null : ball(ball).item(), count);
    }

    /** Uses the entity first on the client's world, then on the server's; returns both results. */
    public class_1269[] use(class_1297 entity, boolean sneaking, class_1268 hand) {
        player.sneaking = sneaking;
        // Both calls run at once on the same player, whereas in the game the server's call follows
        // a packet from the client.
        class_1269[] results = {interact(clientWorld, hand, entity), interact(serverWorld, hand, entity)};
        runQueues();
        return results;
    }

    /** Calls the listeners in order until one answers other than pass. */
    private class_1269 interact(class_1937 world, class_1268 hand, class_1297 entity) {
        for (UseEntityCallback callback : UseEntityCallback.EVENT.listeners) {
            class_1269 result = callback.interact(player, world, hand, entity, null);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    }

    /** Draws frames until the label is drawn, then left-clicks on it. */
    public void click(String label) throws InterruptedException {
        long end = System.currentTimeMillis() + CLICK_TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            drawFrame();
            for (class_332.Label drawn : frame == null ? List.<class_332.Label>of() : frame.labels) {
                if (drawn.text().equals(label) && client.field_1755 != null) {
                    mouseX = drawn.centerX();
                    mouseY = drawn.y() + 4;
                    // Only the press is sent; the game would also deliver a release.
                    client.field_1755.method_25402(mouseX, mouseY, 0);
                    runQueues();
                    return;
                }
            }
        }
        throw new IllegalStateException("no " + label + " drawn on the screen");
    }

    public void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) drawFrame();
    }

    private void drawFrame() throws InterruptedException {
        if (client.field_1755 != null) {
            frame = new class_332();
            // Each frame passes the fixed delta 10 / 50 = 0.2, whereas the game passes the
            // measured progress of the current tick.
            client.field_1755.method_25394(frame, (int) mouseX, (int) mouseY, FRAME_MS / 50f);
            runQueues();
        }
        Thread.sleep(FRAME_MS);
    }

    /** Runs the queued packets and tasks of both sides, then prints what changed. */
    private void runQueues() {
        // Waiting server tasks run before each next client task, and tasks queued meanwhile are
        // drained too; in the game each side has its own thread.
        for (Runnable task; (task = server.tasks.poll()) != null || (task = client.tasks.poll()) != null; ) task.run();
        report();
    }

    private void report() {
        while (chatShown < player.chat.size()) out.println("chat: " + player.chat.get(chatShown++));
        if (client.field_1755 != shownScreen) {
            shownScreen = client.field_1755;
            out.println(shownScreen == null ? "screen closed" : "screen opened: " + shownScreen.getClass().getSimpleName());
        }
        class_1799 hand = player.method_5998(class_1268.field_5808);
        class_1792 item = hand.method_7909();
        show("hand", item == null ? "empty" : hand.count + " " + (item instanceof PokeBallItem held ? held.getPokeBall().getName() : "other items"));
        show("dropped", player.dropped.size() + " stacks");
        show("ball", pokemon.getPokemon().getCaughtBall().getName().toString());
    }

    private void show(String what, String now) {
        if (!now.equals(shown.put(what, now))) out.println(what + ": " + now);
    }
}
