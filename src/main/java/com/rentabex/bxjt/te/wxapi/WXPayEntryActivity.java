/*
 * Receives WeChat's replies for this app: onCreate hands the launching intent to the OpenSDK,
 * which calls back onResp on this activity. Only a pay response is forwarded, with its errCode, to
 * PlatformSystem.onWXPayCallback, and every response then closes the activity.
 */
package com.rentabex.bxjt.te.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.rentabex.bxjt.te.PlatformSystem;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result here; it is handed on to the game's script.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app ID as PlatformSystem.wechatPayWithParams.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the intent's extras to onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The code passes unchanged, for example -2 when the user cancels.
            PlatformSystem.onWXPayCallback(resp.errCode);
        }
        finish();
    }
}
