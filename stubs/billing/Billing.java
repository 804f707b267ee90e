// Stand-in for the billing SDK behind PayFragment's pay button: no payment can be made here, so it
// answers unpaid; only a test's own call to setPaidForTest changes that.
package billing;

import android.app.Activity;

public class Billing {

    private static boolean paid;

    public static void setPaidForTest(boolean paid) {
        Billing.paid = paid;
    }

    public static boolean pay(Activity activity, String order) {
        return paid;
    }

}
