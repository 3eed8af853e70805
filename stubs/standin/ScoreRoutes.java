package standin;

/**
 * Stand-in routes of the points mall and daily sign-in screens.
 */
final class ScoreRoutes {
    private ScoreRoutes() {
    }

    static void register(StandInServer s) {
    }
}
