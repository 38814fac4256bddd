/*
 * Starts or resumes a ball swap when a player uses a Pokémon entity they own while holding a poké
 * ball item, with the method_5715 and hand checks passing. On the server side it first checks for
 * an existing session and then for a ball that already matches. If neither stops it, it takes one
 * item from the player. It then either changes the ball at once when skipMinigame is set, or
 * stores a new BallSwapSession and sends an OpenBallchangeScreenPayload to the client.
 */
package solberel.ballchange;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;

import solberel.ballchange.network.OpenBallchangeScreenPayload;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BallchangeInteractionHandler {

    /**
     * Drops the hit result and returns whatever onInteract gives back to the Fabric event.
     */
    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            return onInteract(player, world, hand, entity);
        });
    }

    /**
     * Interactions this handler does not take return class_1269.field_5811. Once the entity is
     * found to be the player's own Pokémon, every later path returns class_1269.field_5812
     * instead.
     */
    private static class_1269 onInteract(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity) {
        if (!player.method_5715() || hand != class_1268.field_5808) return class_1269.field_5811;
        if (!(entity instanceof PokemonEntity pokemonEntity)) return class_1269.field_5811;

        class_1799 heldItem = player.method_5998(hand);
        if (!(heldItem.method_7909() instanceof PokeBallItem pokeBallItem)) return class_1269.field_5811;

        Pokemon pokemon = pokemonEntity.getPokemon();
        // An ownerless Pokémon has a null owner UUID, so that case is checked first and equals is
        // never called on null.
        if (pokemon.getOwnerUUID() == null || !pokemon.getOwnerUUID().equals(player.method_5667())) {
            return class_1269.field_5811;
        }

        // Past this guard the player is cast to class_3222, and all session, item and packet work
        // happens only there.
        if (world.method_8608()) return class_1269.field_5812;

        class_3222 serverPlayer = (class_3222) player;
        PokeBall newBall = pokeBallItem.getPokeBall();
        BallchangeConfig config = BallchangeConfig.get();

        // A session for the same Pokémon, matched by UUID, is sent again with its current attempt
        // count and the fifth argument true. A session for any other Pokémon blocks the swap with
        // a chat message. No item is taken in either case.
        BallSwapSession existingSession = BallSwapSessionManager.getSession(player.method_5667());
        if (existingSession != null) {
            if (existingSession.getPokemon().getUuid().equals(pokemon.getUuid())) {
                ServerPlayNetworking.send(serverPlayer, new OpenBallchangeScreenPayload(
                    existingSession.getPokemonName(),
                    existingSession.getOldBallName(),
                    existingSession.getNewBallName(),
                    existingSession.getRemainingAttempts(),
                    true,
                    config.difficultyMultiplier
                ));
                return class_1269.field_5812;
            }
            player.method_7353(class_2561.method_43470("You already have an active ball swap session with " + existingSession.getPokemonName() + "!"), false);
            return class_1269.field_5812;
        }

        // Compares the names of the current and held balls. A match ends the interaction before
        // any item is consumed.
        if (pokemon.getCaughtBall().getName().equals(newBall.getName())) {
            player.method_7353(class_2561.method_43470(pokemon.getSpecies().getName() + " is already in that type of ball!"), false);
            return class_1269.field_5812;
        }

        // One item is taken before the skipMinigame branch, so the direct change and the minigame
        // path both cost one ball whatever happens later.
        if (!player.method_7337()) {
            heldItem.method_7934(1);
        }

        // With skipMinigame set, the ball is written straight away and no session is stored.
        if (config.skipMinigame) {
            pokemon.setCaughtBall(newBall);
            player.method_7353(class_2561.method_43470("Changed " + pokemon.getSpecies().getName() + "'s ball to " + formatBallName(newBall.getName().method_12832()) + "!"), false);
            return class_1269.field_5812;
        }

        // A new session starts with 3 attempts and is stored before the payload goes out. Its
        // fifth argument is false here, where the resume path above passes true.
        BallSwapSession session = new BallSwapSession(player.method_5667(), pokemon, newBall);
        BallSwapSessionManager.createSession(session);

        ServerPlayNetworking.send(serverPlayer, new OpenBallchangeScreenPayload(
            session.getPokemonName(),
            session.getOldBallName(),
            session.getNewBallName(),
            session.getRemainingAttempts(),
            false,
            config.difficultyMultiplier
        ));

        return class_1269.field_5812;
    }

    /**
     * Splits and capitalizes the same way as BallSwapSession.formatBallName, e.g. "ultra_ball"
     * gives "Ultra Ball". It has the same need for non-empty pieces between underscores.
     */
    private static String formatBallName(String path) {
        String[] parts = path.split("_");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (!result.isEmpty()) result.append(" ");
            result.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1));
        }
        return result.toString();
    }
}
