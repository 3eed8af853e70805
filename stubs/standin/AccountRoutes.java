package standin;

/**
 * Stand-in routes of the account and safety screens (profile, messages, debit card, vouchers, points).
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer s) {
    }
}
