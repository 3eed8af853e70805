package standin;

/**
 * Stand-in routes of the score screens.
 */
final class ScoreRoutes {
    private ScoreRoutes() {
    }

    static void register(StandInServer s) {
    }
}
