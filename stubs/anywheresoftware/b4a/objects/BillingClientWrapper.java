// Stand-in for the B4A billing library's BillingClientWrapper (written from its callers): a store that answers unpaid, holding only the purchases a test gives it, and checks purchase signatures for real.
package anywheresoftware.b4a.objects;

import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class BillingClientWrapper {
    private static final int OK = 0, ITEM_NOT_OWNED = 8;
    /** The purchases the store holds (none unless a test adds one) and the acknowledged tokens. */
    private static final ArrayList<Purchase> purchases = new ArrayList<>();
    private static final HashSet<String> acknowledged = new HashSet<>();
    private static BillingClientWrapper current;
    private BA ba;
    private String eventName;

    public static class BillingResultWrapper {
        private final int responseCode;

        BillingResultWrapper(int responseCode) {
            this.responseCode = responseCode;
        }

        public boolean getIsSuccess() {
            return responseCode == OK;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
        public String getSku() {
            return getObject().getSkus().get(0);
        }

        public int getPurchaseState() {
            return getObject().getPurchaseState();
        }

        public boolean getIsAcknowledged() {
            return getObject().isAcknowledged() || acknowledged.contains(getPurchaseToken());
        }

        public String getPurchaseToken() {
            return getObject().getPurchaseToken();
        }
    }

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        current = this;
    }

    /** For tests: the store now holds p; purchasesupdated (ok, [p]) is raised later on the initialised client. */
    public static void addPurchase(Purchase p) {
        purchases.add(p);
        if (current != null)
            current.post(current.ba, new Object(), "_purchasesupdated", new BillingResultWrapper(OK), list(p));
    }

    private static List list(Purchase... items) {
        List l = new List();
        l.Initialize();
        for (Purchase p : items)
            l.Add(p);
        return l;
    }

    /** Raises <eventName><suffix> on ba later, with sender as its sender; returns sender. */
    private Object post(final BA ba, final Object sender, final String suffix, final Object... args) {
        BA.handler.post(() -> ba.raiseEvent(sender, eventName + suffix, args));
        return sender;
    }

    private static Purchase find(String token) {
        for (Purchase p : purchases)
            if (p.getPurchaseToken().equals(token))
                return p;
        return null;
    }

    public Object ConnectIfNeeded(BA ba) {
        // Always reports success without making any connection, unlike the library, which connects
        // to Google Play and can report a failure.
        return post(ba, new Object(), "_connected", new BillingResultWrapper(OK));
    }

    public Object QueryPurchases(BA ba, String type) {
        // The type argument is ignored and every held purchase is returned, whereas the library
        // asks Google Play for the purchases of that type only.
        return post(ba, new Object(), "_purchasesquerycompleted", new BillingResultWrapper(OK),
                list(purchases.toArray(new Purchase[0])));
    }

    public Object Consume(BA ba, String token, String developerPayload) {
        Purchase p = find(token);
        purchases.remove(p);
        // Only the local list changes; the library consumes the purchase through Google Play.
        return post(ba, new Object(), "_consumecompleted", new BillingResultWrapper(p == null ? ITEM_NOT_OWNED : OK));
    }

    public Object AcknowledgePurchase(BA ba, String token, String developerPayload) {
        Purchase p = find(token);
        if (p != null)
            acknowledged.add(token);
        return post(ba, new Object(), "_acknowledgecompleted",
                new BillingResultWrapper(p == null ? ITEM_NOT_OWNED : OK));
    }

    /** True only if p's signature (base64) over its original JSON verifies with SHA1withRSA under the X.509 key. */
    public boolean VerifyPurchase(PurchaseWrapper p, String base64PublicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64PublicKey)));
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(key);
            s.update(p.getObject().getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(p.getObject().getSignature()));
        } catch (Exception e) {
            return false;
        }
    }
}
