/*
 * Robolectric tests of the WeChat pay path, from a pay request to the result handed back by
 * WXPayEntryActivity; each outcome is checked by searching Android's log as ShadowLog records it.
 */
package com.rentabex.bxjt.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentabex.bxjt.te.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformSystemTest {

    @Before
    public void startGame() {
        // AppActivity is created first, so Cocos2dxActivity.getContext() returns a live activity
        // during each test.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static boolean logged(String text) {
        // True if any log line, under any tag, contains the text.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void payRequestFromTheScriptIsRefusedWithoutWeChat() {
        PlatformSystem.wechatPayWithParams("wx2014102720093955", "5K7164CGHBXV84DD", "Sign=WXPay", "1412000000", "C380BEC2");

        // The real OpenSDK checks for the WeChat app before it sends anything: with none here, unpaid.
        assertTrue(logged("sendReq failed for wechat app signature check failed"));
    }

    @Test
    public void payResultReachesTheScriptWithItsErrCode() {
        // setup creates the activity from an intent that WeChat did not send, and the test then
        // calls onResp itself.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;

        entry.onResp(resp);

        // ERR_USER_CANCEL appears as -2 in the logged call.
        assertTrue(logged("PlatformSystem.onWXPayCallback(-2)"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherResponsesOnlyCloseTheEntry() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        // A login response is not COMMAND_PAY_BY_WX, so it is dropped, but it still closes the
        // entry.
        entry.onResp(new SendAuth.Resp());

        assertEquals(false, logged("PlatformSystem.onWXPayCallback"));
        assertTrue(entry.isFinishing());
    }
}
