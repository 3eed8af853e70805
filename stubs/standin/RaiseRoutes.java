package standin;

/**
 * Stand-in routes of the repayment-plan and bill screens.
 */
final class RaiseRoutes {
    private RaiseRoutes() {
    }

    static void register(StandInServer s) {
    }
}
