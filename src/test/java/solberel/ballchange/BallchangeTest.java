/*
 * Drives the mod end to end through GameHost and checks what a player would see and what the
 * server would store. Each test calls start(), which writes or deletes the config file and then
 * builds a new host whose constructor loads the mod. It then replays typed actions such as hold,
 * use, click, wait and esc. The helpers read back the held stack, the session, the caught ball,
 * and the labels and pixels of the last frame. click and wait draw real frames with sleeps, so the
 * minigame tests depend on the configured speed.
 */
package solberel.ballchange;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.GameHost;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import solberel.ballchange.client.BallSwapScreen;
import solberel.ballchange.network.*;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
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
import net.minecraft.class_332;
import net.minecraft.class_8710;

/** Drives the mod through the host in stubs/, as a player would; the game's folder is target/. */
class BallchangeTest {
    /**
     * start() writes this file before building the host, because the host's constructor runs the
     * entrypoints that load the config; the path is relative to the working folder.
     */
    private static final Path CONFIG = Path.of("config/ballchange.json");
    /** Slow enough that "click NOW!" finds the ring in the zone on a busy machine. */
    private static final String SLOW = "{\"difficultyMultiplier\": 0.3}";

    private GameHost host;

    /**
     * A null config deletes the file so that the load writes the defaults; the host's change
     * reports go to a null stream and are discarded.
     */
    private GameHost start(String config, String... actions) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        if (config == null) Files.deleteIfExists(CONFIG);
        else Files.writeString(CONFIG, config);
        host = new GameHost("Eevee", "poke_ball", new PrintStream(OutputStream.nullOutputStream()));
        act(actions);
        return host;
    }

    /**
     * GameHost.act runs both sides' queued tasks after each action, so packets sent by one action
     * are handled before the next action begins.
     */
    private void act(String... actions) throws Exception {
        for (String action : actions) host.act(action);
    }

    private BallSwapSession session() {
        return BallSwapSessionManager.getSession(host.player.method_5667());
    }

    private class_1799 hand() {
        return host.player.method_5998(class_1268.field_5808);
    }

    private String ball() {
        return host.pokemon.getPokemon().getCaughtBall().getName().method_12832();
    }

    private List<String> labels() {
        return host.frame.labels.stream().map(class_332.Label::text).toList();
    }

    /** The attempt pips still green in the last frame. */
    private int greenPips() {
        int green = 0;
        // Checks x = 197, 213 and 229 on row 67 for the exact color 0xFF4CAF50; at least one frame
        // must have been drawn, since host.frame starts null.
        for (int i = 0; i < 3; i++) if (host.frame.image.getRGB(197 + i * 16, 67) == 0xFF4CAF50) green++;
        return green;
    }

    private static Set<String> paths(Set<class_2960> ids) {
        // Only the paths are kept, so ids that differ only in namespace merge into one entry.
        return ids.stream().map(class_2960::method_12832).collect(Collectors.toSet());
    }

    @Test
    void loadingRegistersPayloadsReceiversAndTheInteractionHandler() throws Exception {
        start(null);
        Set<String> toClient = Set.of("open_screen", "update_session");
        Set<String> toServer = Set.of("attempt_result", "cancel_session", "start_minigame");
        // Each direction's codecs must match exactly, and each receiver must sit on the side that
        // receives that direction.
        assertEquals(toClient, paths(PayloadTypeRegistry.playS2C().codecs.keySet()));
        assertEquals(toServer, paths(PayloadTypeRegistry.playC2S().codecs.keySet()));
        assertEquals(toServer, paths(ServerPlayNetworking.RECEIVERS.keySet()));
        assertEquals(toClient, paths(ClientPlayNetworking.RECEIVERS.keySet()));
        assertEquals(1, UseEntityCallback.EVENT.listeners.size());
    }

    @Test
    void configIsWrittenWithTheDefaultsWhenAbsent() throws Exception {
        start(null);
        JsonObject written = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertEquals(1.0f, written.get("difficultyMultiplier").getAsFloat());
        assertFalse(written.get("skipMinigame").getAsBoolean());
        assertEquals(1.0f, BallchangeConfig.get().difficultyMultiplier);
        assertFalse(BallchangeConfig.get().skipMinigame);
    }

    @Test
    void startingASwapTakesOneBallStoresASessionAndOpensTheScreen() throws Exception {
        // The wait draws frames so that labels and pips exist. One of the three balls is taken
        // when the screen opens, and the caught ball stays poke_ball.
        start(null, "hold great_ball 3", "use", "wait 50");
        assertEquals(2, hand().count);
        assertEquals("Great Ball", session().getNewBallName());
        assertInstanceOf(BallSwapScreen.class, host.client.field_1755);
        assertTrue(labels().containsAll(List.of("Ball Swap", "Eevee", "NEW", "Great Ball", "OLD", "Poke Ball", "START")));
        assertEquals(3, greenPips());
        assertEquals("poke_ball", ball());
    }

    @Test
    void refusedUsesPassAndChangeNothing() throws Exception {
        start(null, "hold great_ball 3");
        PokemonEntity othersPokemon = new PokemonEntity(new Pokemon("Pikachu", GameHost.ball("poke_ball"), UUID.randomUUID()));
        class_1269 pass = class_1269.field_5811;
        // Each array holds the client-world result and then the server-world result. Passing false
        // as sneaking is what the act word standing gives.
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(host.pokemon, false, class_1268.field_5808), "standing");
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(host.pokemon, true, class_1268.field_5810), "off hand");
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(new class_1297(), true, class_1268.field_5808), "not a Pokemon");
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(host.wild, true, class_1268.field_5808), "wild");
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(othersPokemon, true, class_1268.field_5808), "another player's");
        // hold() wrote main[selected], so this plain three-item stack replaces the held stack only
        // while selected is 0.
        host.player.method_31548().main[0] = new class_1799(new class_1792(), 3);
        assertArrayEquals(new class_1269[] {pass, pass}, host.use(host.pokemon, true, class_1268.field_5808), "not a Poke Ball");
        assertEquals(3, hand().count);
        assertNull(session());
        assertNull(host.client.field_1755);
        assertEquals(List.of(), host.player.chat);
    }

    @Test
    void theClientSideAnswersSuccessWithoutActing() throws Exception {
        start(null, "hold great_ball 3");
        UseEntityCallback handler = UseEntityCallback.EVENT.listeners.get(0);
        host.player.sneaking = true;
        // A world built with true, like the host's clientWorld, must get class_1269.field_5812
        // back, with nothing taken.
        assertEquals(class_1269.field_5812, handler.interact(host.player, new class_1937(true), class_1268.field_5808, host.pokemon, null));
        assertEquals(3, hand().count);
        assertNull(session());
    }

    @Test
    void theSameKindOfBallIsRefusedAndNotTaken() throws Exception {
        // Eevee was caught in a poke_ball, so holding the same kind is refused with a chat line,
        // and all three balls stay.
        start(null, "hold poke_ball 3", "use");
        assertEquals(List.of("Eevee is already in that type of ball!"), host.player.chat);
        assertEquals(3, hand().count);
        assertNull(session());
        assertNull(host.client.field_1755);
    }

    @Test
    void skippingTheMinigameChangesTheBallAtOnce() throws Exception {
        // Only skipMinigame is set, so difficultyMultiplier keeps its default. The ball changes
        // during use itself and consumes one ball.
        start("{\"skipMinigame\": true}", "hold great_ball 3", "use");
        assertEquals("great_ball", ball());
        assertEquals(List.of("Changed Eevee's ball to Great Ball!"), host.player.chat);
        assertNull(host.client.field_1755);
        assertEquals(2, hand().count);
        assertNull(session());
    }

    @Test
    void startStartsTheRingAndMarksTheSessionStarted() throws Exception {
        // After START the screen draws CLICK! in its place.
        start(SLOW, "hold great_ball 3", "use", "click START", "wait 50");
        assertTrue(session().isStarted());
        assertTrue(labels().contains("CLICK!"));
        assertFalse(labels().contains("START"));
    }

    @Test
    void aHitChangesTheBallAndClosesTheScreen() throws Exception {
        // click keeps drawing frames, for up to 20 seconds, until NOW! appears, and then clicks it
        // in that same frame.
        start(SLOW, "hold great_ball 3", "use", "click START", "click NOW!");
        assertEquals("great_ball", ball());
        assertEquals(List.of("Successfully changed Eevee's ball to Great Ball!"), host.player.chat);
        // The session ends as soon as the hit is handled, but the screen stays open for a while,
        // hence the two-second wait.
        assertNull(session());
        act("wait 2000");
        assertNull(host.client.field_1755);
        assertEquals(2, hand().count);
    }

    @Test
    void threeMissesDestroyTheBall() throws Exception {
        // At the default speed, clicking as soon as CLICK! is drawn is a miss. The 1200 ms wait
        // lets the screen return to START with one pip no longer green.
        start(null, "hold great_ball 3", "use", "click START", "click CLICK!", "wait 1200");
        assertEquals(2, greenPips());
        assertTrue(labels().contains("START"));
        act("click START", "click CLICK!", "click START", "click CLICK!");
        // Attempts count down 3 - 1 = 2, then 1; the third miss destroys the ball.
        assertEquals(List.of("Miss! 2 attempts remaining.", "Miss! 1 attempts remaining.", "The Great Ball was destroyed!"), host.player.chat);
        assertNull(session());
        act("wait 2000");
        assertNull(host.client.field_1755);
        assertEquals("poke_ball", ball());
        // The destroyed ball is the one taken when the screen opened: it is neither refunded nor
        // dropped.
        assertEquals(2, hand().count);
        assertEquals(List.of(), host.player.dropped);
    }

    @Test
    void aRingThatRunsOutIsAMiss() throws Exception {
        // At ten times the default speed the ring runs out within 500 ms, and that alone costs an
        // attempt.
        start("{\"difficultyMultiplier\": 10.0}", "hold great_ball 3", "use", "click START", "wait 500");
        assertEquals(List.of("Miss! 2 attempts remaining."), host.player.chat);
        assertEquals(2, session().getRemainingAttempts());
    }

    @Test
    void closingBeforeAnyAttemptReturnsTheBall() throws Exception {
        start(null, "hold great_ball 3", "use", "esc");
        // Escape before START cancels: the taken ball comes back, making three again.
        assertEquals(3, hand().count);
        assertEquals(List.of("Ball swap cancelled. Your Great Ball has been returned."), host.player.chat);
        assertNull(session());
        assertNull(host.client.field_1755);
    }

    @Test
    void creativeKeepsTheBallAndARefundThatDoesNotFitIsDropped() throws Exception {
        start(null, "hold great_ball 64");
        host.player.creative = true;
        // Slot 0 holds 64 Great Balls, so with slots 1 to 35 full no slot from 0 to 35 has room.
        for (int i = 1; i < 36; i++) host.player.method_31548().main[i] = new class_1799(GameHost.ball("master_ball").item(), 64);
        act("use");
        assertEquals(64, hand().count);
        act("esc");
        // Creative took nothing, yet cancelling still refunds a Great Ball, which cannot fit and
        // is dropped as one stack.
        assertEquals(1, host.player.dropped.size());
        assertSame(GameHost.ball("great_ball").item(), host.player.dropped.get(0).method_7909());
    }

    @Test
    void closingAfterAnAttemptPausesAndOnlyTheSamePokemonResumes() throws Exception {
        start(null, "hold great_ball 3", "use", "click START", "click CLICK!", "wait 1200", "esc");
        // Index 0 is the miss. Closing after an attempt pauses rather than cancels, so the session
        // keeps two attempts.
        assertTrue(host.player.chat.get(1).startsWith("Ball swap paused."));
        assertNull(host.client.field_1755);
        assertEquals(2, session().getRemainingAttempts());
        // Another Pokemon of the same player is refused while the paused session belongs to Eevee.
        PokemonEntity second = new PokemonEntity(new Pokemon("Vulpix", GameHost.ball("poke_ball"), host.player.method_5667()));
        host.use(second, true, class_1268.field_5808);
        assertEquals("You already have an active ball swap session with Eevee!", host.player.chat.get(2));
        assertNull(host.client.field_1755);
        // Using Eevee again reopens the screen without taking another ball.
        act("use", "wait 50");
        assertInstanceOf(BallSwapScreen.class, host.client.field_1755);
        assertEquals(2, hand().count);
        assertEquals(2, greenPips());
        act("click START", "click CLICK!", "click START", "click CLICK!");
        // Index 3 is the second miss, so the third miss, counting the one before the pause,
        // destroys the ball.
        assertEquals("The Great Ball was destroyed!", host.player.chat.get(4));
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        // Needs no host: it runs the fabric-datagen entrypoints and expects exactly one pack.
        assertEquals(1, GameHost.datagen());
    }

    @Test
    void payloadsCrossThroughTheirCodecsOnlyInTheirRegisteredDirection() throws Exception {
        start(null);
        for (class_8710 payload : List.of(new OpenBallchangeScreenPayload("Eevee", "Poke Ball", "Great Ball", 2, true, 0.5f),
                new UpdateSessionPayload(1, false, true))) {
            // ClientPlayNetworking.send encodes through the client-to-server registry, which lacks
            // these types, so it throws.
            assertEquals(payload, PayloadTypeRegistry.playS2C().transfer(payload));
            assertThrows(IllegalArgumentException.class, () -> ClientPlayNetworking.send(payload));
        }
        for (class_8710 payload : List.of(new StartMinigamePayload(), new AttemptResultPayload(true), new CancelSessionPayload(true))) {
            // The mirror case: the server's send encodes through the server-to-client registry.
            assertEquals(payload, PayloadTypeRegistry.playC2S().transfer(payload));
            assertThrows(IllegalArgumentException.class, () -> ServerPlayNetworking.send(host.player, payload));
        }
    }
}
