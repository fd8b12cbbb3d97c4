/*
 * Stand-in for the payment (billing) SDK, which isn't rebuilt here: every payment it is asked
 * for stays unpaid.
 */
package billing;

public class BillingStandIn {

    /** Asks to pay the order's amount; true when it was paid. */
    public static boolean pay(String orderName, double amount) {
        return false;
    }
}
