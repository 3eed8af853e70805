package standin;

/**
 * Stand-in routes of the home area (ActivityHome pages, the card pack).
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
