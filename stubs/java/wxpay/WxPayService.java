// Billing stand-in for the WeChat payment service behind PayTools (no payment service can be had
// here). It answers unpaid; only a test's own call to setPaidForTest makes it answer paid.
package wxpay;

import android.os.Handler;
import android.os.Looper;

public class WxPayService {
    public interface Callback {
        void onResult(boolean paid, String message);
    }

    private static boolean paid;

    /** For tests only. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /** Asks the user to pay for the given payment; the answer comes on the main looper. */
    public static void pay(final String payment, final Callback callback) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answer, answer ? "支付成功" : "未支付");
            }
        });
    }
}
