/*
 * Wraps one IWXAPI client in an eagerly built singleton, used to share plain text to a chat and to
 * start an authorization request. The client is created and registered with the app id when the
 * class loads, using App's instance as the context. shareText and login both first check that the
 * client exists and the app is installed. When that check fails, a toast is shown; login also
 * reports a tracking event and passes null to its callback.
 */
package com.ixrenix.huahua.video.helper;

import com.ixrenix.huahua.video.App;
import com.ixrenix.huahua.video.EventTracker;
import com.ixrenix.huahua.video.callback.Callback;
import com.ixrenix.huahua.video.util.ToastUtil;
import com.ring.mvshow.video.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatManager {
    private IWXAPI api;
    private static WeChatManager instance = new WeChatManager();

    private WeChatManager() {
        api = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static WeChatManager getInstance() {
        return instance;
    }

    public void shareText(String message) {
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.show(R.string.login_no_install_wx);
            return;
        }
        WXTextObject object = new WXTextObject();
        object.text = message;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = object;
        msg.description = message;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so two requests sent in the same
        // millisecond share one id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // WXSceneSession targets a single chat session as the share destination.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    public void login(Callback callback) {
        if (api == null || !api.isWXAppInstalled()) {
            // Only this branch invokes the callback, so callback must be non-null here.
            callback.onResult(null);
            EventTracker.reportEvent("wechat_login_not_install");
            ToastUtil.show(R.string.login_no_install_wx);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "04972230_1.0";
        api.sendReq(req);
    }
}
