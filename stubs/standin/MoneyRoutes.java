package standin;

/**
 * Stand-in routes of the withdrawal and quick-collection screens.
 */
final class MoneyRoutes {
    private MoneyRoutes() {
    }

    static void register(StandInServer s) {
    }
}
