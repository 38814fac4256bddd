/*
 * Holds one player's pending change of a Pokémon's caught ball: the ball it had when the session
 * was built, the replacement, an attempt counter and a started flag. The counter starts at
 * MAX_ATTEMPTS (3) and callers lower it one step at a time. The Pokémon keeps its old ball until
 * applyBallChange writes the new one. The name getters turn underscore-separated ball ids into
 * spaced, capitalized text for display.
 */
package solberel.ballchange;

import com.cobblemon.mod.common.pokeball.PokeBall;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class BallSwapSession {
    private final UUID playerId;
    private final Pokemon pokemon;
    private final PokeBall oldBall;
    private final PokeBall newBall;
    private int remainingAttempts;
    private boolean started;

    public static final int MAX_ATTEMPTS = 3;

    public BallSwapSession(UUID playerId, Pokemon pokemon, PokeBall newBall) {
        this.playerId = playerId;
        this.pokemon = pokemon;
        // Read once here, so oldBall still reports the earlier ball even after applyBallChange has
        // run.
        this.oldBall = pokemon.getCaughtBall();
        this.newBall = newBall;
        this.remainingAttempts = MAX_ATTEMPTS;
        this.started = false;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public PokeBall getOldBall() {
        return oldBall;
    }

    public PokeBall getNewBall() {
        return newBall;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void decrementAttempts() {
        // Has no lower bound, so calls past zero make the count negative, and hasAttemptsLeft
        // stays false from then on.
        this.remainingAttempts--;
    }

    public boolean hasAttemptsLeft() {
        return remainingAttempts > 0;
    }

    public void applyBallChange() {
        pokemon.setCaughtBall(newBall);
    }

    public String getPokemonName() {
        return pokemon.getSpecies().getName();
    }

    public String getOldBallName() {
        return formatBallName(oldBall.getName().method_12832());
    }

    public String getNewBallName() {
        return formatBallName(newBall.getName().method_12832());
    }

    /**
     * Splits on underscores and upper-cases the first letter of each piece, e.g. "great_ball"
     * gives "Great Ball". Every piece must be non-empty: a leading or doubled underscore yields an
     * empty piece, and charAt(0) then throws.
     */
    private static String formatBallName(String path) {
        String[] parts = path.split("_");
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            // Puts a space only between pieces, never before the first one.
            if (!result.isEmpty()) result.append(" ");
            result.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1));
        }
        return result.toString();
    }
}
