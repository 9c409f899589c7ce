/*
 * Drives the billing bridge that MainActivity exposes to the page as webapp_googlepay. Purchases
 * go through the billing client held by the bridge's manager, which records approved purchases and
 * approves one after approveNextPurchase. The tests check the messages posted to the page and the
 * FP log lines, including the product lookup, canceled and approved purchases, purchase listing,
 * and a query on an unconnected manager.
 */
package eu.renravo.beevisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.billing.BillingBridge;
import app.billing.BillingManager;
import app.camera.ActivityAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestSupport {
    private MainActivity activity;
    private BillingBridge bridge;

    @Before
    public void startOffline() {
        // baseUrl points at port 1 of this machine, where the tests expect no backend, so the
        // activity runs without server replies.
        activity = start("http://127.0.0.1:1/", null).get();
        bridge = (BillingBridge) shadowOf(activity.getWebView()).getJavascriptInterface("webapp_googlepay");
    }

    private static String page(String json) {
        // Rebuilds the script MessageRunnable evaluates, so expected page messages can be written
        // as bare JSON.
        return "window.postMessage(" + json + ", \"*\")";
    }

    private static List<String> fpLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FP")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void getProductPostsCatalogueDetailsAndLogsUnknownId() {
        // The known id premium posts its catalogue details. The unknown id gold leaves the last
        // message unchanged and logs the no-product warning with response code 4.
        bridge.getProduct("premium");
        String details = page("{\"data\":{\"productId\":\"premium\", \"name\": \"Premium\", \"price\":\"4.99 EUR\"}}");
        assertEquals(details, lastMessage(activity));

        bridge.getProduct("gold");
        assertEquals("nothing new posted", details, lastMessage(activity));
        assertTrue(fpLogs().contains("no product found: Response Code: 4, Debug Message: Item unavailable."));
    }

    @Test
    public void unpaidPurchaseIsCanceled() {
        // Without approveNextPurchase, the page gets canceled and no purchase is recorded.
        bridge.purchase("premium");
        assertEquals(page("{\"data\":\"canceled\"}"), lastMessage(activity));
        assertTrue(bridge.billingManager.billingClient.purchases.isEmpty());
    }

    @Test
    public void approvedPurchaseIsPostedThenListedByQueryPurchases() throws Exception {
        // Approval is armed before purchase, so this purchase is recorded and its original JSON
        // posted as data, with productId premium and purchaseState 0.
        bridge.billingManager.billingClient.approveNextPurchase();
        bridge.purchase("premium");
        String message = lastMessage(activity);
        assertEquals(1, bridge.billingManager.billingClient.purchases.size());
        String json = bridge.billingManager.billingClient.purchases.get(0).originalJson;
        assertEquals(page("{\"data\":" + json + "}"), message);
        assertTrue(json.contains("\"productId\":\"premium\"") && json.contains("\"purchaseState\":0"));

        bridge.queryPurchases();
        // The query answers asynchronously, so the test polls the FP log for the line naming this
        // purchase's JSON before checking the response-code-0 line.
        waitFor(() -> fpLogs().contains("purchase: " + json));
        assertTrue(fpLogs().contains("queryPurchases: Response Code: 0, Debug Message: "));
    }

    @Test
    public void queryPurchasesWithoutConnectionAnswersNotConnected() {
        BillingManager manager = new BillingManager(activity);
        // This manager was never connected. The ActivityAction calls its _queryPurchases directly,
        // so the log must show response code -1 with the not-connected message.
        new ActivityAction(0, manager, BillingManager.class, "_queryPurchases", "_queryPurchases()V", 0, 4).invoke();
        assertTrue(fpLogs().contains("queryPurchases: Response Code: -1, Debug Message: Service not connected."));
    }
}
