package standin;

/**
 * Stand-in routes of the money screens.
 */
final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(StandInServer s) {
    }
}
