package standin;

/**
 * Stand-in routes of the mine screens.
 */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(StandInServer s) {
    }
}
