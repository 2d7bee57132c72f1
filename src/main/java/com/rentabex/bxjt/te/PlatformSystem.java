/*
 * Bridges payment between the Cocos JavaScript layer and the WeChat SDK: wechatPayWithParams sends
 * a PayReq built from the caller's prepay fields, and onWXPayCallback hands the result code back
 * to JavaScript.
 */
package com.rentabex.bxjt.te;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PlatformSystem extends AppActivity {

    private static String TAG = "TyhyAk.PlatformSystem";

    public static void wechatPayWithParams(String prepayid, String noncestr,
                                           String packagevalue, String timestamp, String sign){
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packagevalue;
        request.sign = sign;
        // A new IWXAPI is created on every call, so registerApp must run before sendReq each time.
        IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

    public static void onWXPayCallback(int errCode) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // evalString runs inside runOnGLThread so the script executes on the engine's GL
                // thread; errCode is inlined as a literal, e.g. -2 gives
                // PlatformSystem.onWXPayCallback(-2).
                Cocos2dxJavascriptJavaBridge.evalString("PlatformSystem.onWXPayCallback(" + errCode + ")");
            }
        });
    }

}
