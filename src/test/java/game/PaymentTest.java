/*
 * Tests the game's store purchases and translation. Each test sends command strings through the
 * host and checks the callbacks that NativeGame records. Most tests first call ready(), because a
 * product request records nothing until a login has happened. Purchase results are compared as
 * three-element lists built by bought(). GPCPayment.storePays and the purchase_limit value in the
 * gpc_payment preferences change how the store answers in a given test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.garbelix.sdk.payment.GPCPayment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class PaymentTest extends GameTest {
    /**
     * The expected product list holds entries of id;price;currency, each ended by '/'. Entry 1004
     * has a price tag with a symbol and an empty currency field. Product 2001 is the one
     * failuresByType can buy only as a subscription.
     */
    private static final String LIST = "1001;0.99;USD/1002;4.99;USD/1003;19.99;USD/1004;$1.99;/2001;9.99;USD/";

    /** Booted, logged in as the guest, the products loaded. */
    private void ready() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        // The order matters: a product request made before autoLogin records no retProductList.
        host.call("ProductHelper.requestProducts");
    }

    /**
     * The id is a long while code and arg are ints. List equality compares boxed values, so Long
     * 1001 never equals Integer 1001, and the recorded id must be a Long to match.
     */
    private static List<Object> bought(int code, long id, int arg) {
        return Arrays.asList(code, id, arg);
    }

    /**
     * Counts every recorded callback with this name over the whole test, not only the latest one.
     */
    private long count(String name) {
        return NativeGame.calls().stream().filter(c -> c.name.equals(name)).count();
    }

    @Test
    public void productListIsSentOnceSignedIn() throws Exception {
        boot();
        host.call("ProductHelper.requestProducts");
        // Before the login, the request leaves no product list at all.
        assertNull(NativeGame.last("retProductList"));
        host.call("AccountHelper.autoLogin false");
        host.call("ProductHelper.requestProducts");
        // store prices rounded to cents (0.99 is 0.98999.. in binary), a price tag without currency
        assertEquals(LIST, last("retProductList").get(0));
        // A further request after the list was sent records nothing new, so exactly one list is
        // recorded in total.
        host.call("ProductHelper.requestProducts");
        assertEquals(1, count("retProductList"));
    }

    @Test
    public void unpaidPurchaseReportsTheCancel() throws Exception {
        ready();
        // The arguments are product 1001, server id 1 and consumption id 0. With storePays unset,
        // the expected result is code 14 with 120401.
        host.call("ProductHelper.requestBuyProduct 1001 1 0");
        assertEquals(bought(14, 1001, 120401), last("retBuyProduct"));
    }

    @Test
    public void failuresByType() throws Exception {
        ready();
        // An id that is not in LIST fails with code 1 and 120301.
        host.call("ProductHelper.requestBuyProduct 9999 1 0");
        assertEquals(bought(1, 9999, 120301), last("retBuyProduct"));
        // a positive consumption id subscribes; 2001 is only sold as a subscription
        host.call("ProductHelper.requestBuyProduct 2001 1 5");
        assertEquals(bought(14, 2001, 120401), last("retBuyProduct"));
        // Bought with consumption id 0 as a one-time product, 2001 fails the same way as an
        // unknown id.
        host.call("ProductHelper.requestBuyProduct 2001 1 0");
        assertEquals(bought(1, 2001, 120301), last("retBuyProduct"));
    }

    @Test
    public void paidPurchaseIsDelivered() throws Exception {
        // With the store paying, both the one-time buy and the subscription with consumption id 7
        // report code 0 and arg 0.
        GPCPayment.storePays = true;
        ready();
        host.call("ProductHelper.requestBuyProduct 1002 1 0");
        assertEquals(bought(0, 1002, 0), last("retBuyProduct"));
        host.call("ProductHelper.requestBuyProduct 2001 1 7");
        assertEquals(bought(0, 2001, 0), last("retBuyProduct"));
        // Exactly two results are recorded, with no duplicate callback for either purchase.
        assertEquals(2, count("retBuyProduct"));
    }

    @Test
    public void newerRequestDisplacesAnUnfinishedOne() throws Exception {
        ready();
        // a non-numeric server id stops the purchase before it starts, leaving it unfinished
        host.call("ProductHelper.requestBuyProduct 1001 abc 0");
        assertNull(NativeGame.last("retBuyProduct"));
        // This request records two results in order: first code 3 for the displaced 1001 request,
        // then the usual unpaid result for 1002. That is why the last two calls are read.
        host.call("ProductHelper.requestBuyProduct 1002 1 0");
        List<NativeGame.Call> calls = NativeGame.calls();
        assertEquals(bought(3, 1001, 0), calls.get(calls.size() - 2).args);
        assertEquals(bought(14, 1002, 120401), calls.get(calls.size() - 1).args);
    }

    @Test
    public void withoutStoreItemsComeByWebAndBuyingFails() throws Exception {
        // Without the Play Store package, ready() is expected to record requestItemsByWeb, and
        // buying then fails with code 4.
        shadowOf(game.getPackageManager()).removePackage("com.android.vending");
        ready();
        last("requestItemsByWeb");
        host.call("ProductHelper.requestBuyProduct 1001 1 0");
        assertEquals(bought(4, 1001, 0), last("retBuyProduct"));
    }

    @Test
    public void purchaseLimits() throws Exception {
        ready();
        String[][] limits = {{"both", "10"}, {"device", "11"}, {"user", "12"}};
        for (String[] limit : limits) {
            // commit() writes synchronously, so the purchase on the next line already sees the
            // limit. The codes are 10 for both, 11 for device and 12 for user.
            game.getSharedPreferences("gpc_payment", Context.MODE_PRIVATE).edit().putString("purchase_limit", limit[0]).commit();
            host.call("ProductHelper.requestBuyProduct 1003 1 0");
            assertEquals(bought(Integer.parseInt(limit[1]), 1003, 0), last("retBuyProduct"));
        }
    }

    @Test
    public void googleSignInPreparesPaymentAgain() throws Exception {
        ready();
        // The sign-in reports 0 and sends the product list again, so the count reaches two. A
        // purchase made afterwards still gets the unpaid result.
        host.call("col.signIn");
        assertEquals(0, last("retEventCall").get(0));
        assertEquals(2, count("retProductList"));
        host.call("ProductHelper.requestBuyProduct 1001 1 0");
        assertEquals(bought(14, 1001, 120401), last("retBuyProduct"));
    }

    @Test
    public void translateReturnsTheText() throws Exception {
        boot();
        // The quoted text arrives as a single argument, and the id 7 comes back as a long.
        host.call("ProductHelper.requestTranslate 7 fr \"good game\"");
        assertEquals(Arrays.asList(7L, "good game", true), last("retTranslate"));
    }

    @Test
    public void failedTranslationIsEmpty() throws Exception {
        boot();
        // An empty text gives an empty result with false in third place, where the successful case
        // gives true.
        host.call("ProductHelper.requestTranslate 8 fr \"\"");
        assertEquals(Arrays.asList(8L, "", false), last("retTranslate"));
    }
}
