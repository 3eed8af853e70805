package standin;

/**
 * Stand-in routes of the account area (ActivityMine / ActivityMind pages).
 */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(StandInServer s) {
    }
}
