/*
 * Keeps at most one ball swap session per player in a static map keyed by player UUID and shared
 * by every caller. Creating a session for a player who already has one replaces it. Looking up an
 * absent player returns null, and removing one does nothing.
 */
package solberel.ballchange;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BallSwapSessionManager {
    private static final Map<UUID, BallSwapSession> activeSessions = new HashMap<>();

    public static void createSession(BallSwapSession session) {
        activeSessions.put(session.getPlayerId(), session);
    }

    public static BallSwapSession getSession(UUID playerId) {
        return activeSessions.get(playerId);
    }

    public static void removeSession(UUID playerId) {
        activeSessions.remove(playerId);
    }

    public static boolean hasSession(UUID playerId) {
        return activeSessions.containsKey(playerId);
    }
}
