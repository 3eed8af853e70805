package standin;

/**
 * Stand-in routes of the home screens.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
