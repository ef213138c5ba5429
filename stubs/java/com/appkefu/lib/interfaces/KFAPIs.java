// Plain stand-in for the customer-service chat SDK (a sign-in and chat service that can't be had
// here): the calls are accepted and logged, no chat opens and no status is ever broadcast.
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.util.Log;

public class KFAPIs {
    private static final String TAG = "KFAPIs";

    public static void visitorLogin(Context context) {
        Log.i(TAG, "visitorLogin");
    }

    public static void checkKeFuIsOnlineAsync(String workgroup, Context context) {
        Log.i(TAG, "checkKeFuIsOnlineAsync " + workgroup);
    }

    public static void startChat(Context context, String workgroup, String title, String greeting,
            boolean showInput, int historyCount, String kefuAvatarUrl, String userAvatarUrl,
            boolean robot, boolean showFaq, KFCallBack callBack) {
        Log.i(TAG, "startChat " + workgroup + " " + title);
    }

    public static void startECChat(Context context, String workgroup, String title, String greeting,
            boolean showInput, int historyCount, String kefuAvatarUrl, String userAvatarUrl,
            boolean robot, boolean showFaq, String goodsImageUrl, String goodsTitle, String goodsPrice,
            String goodsCallbackId, boolean showGoods, KFCallBack callBack) {
        Log.i(TAG, "startECChat " + workgroup + " " + goodsTitle);
    }
}
