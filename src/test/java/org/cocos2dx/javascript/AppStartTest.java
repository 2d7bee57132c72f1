/*
 * Follows one first start from end to end and checks each hand-off: launcher to splash, button to
 * stored consent and toast, timed start to AppActivity, and AppActivity to the engine context.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.privacy.SPUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app from its LAUNCHER activity, as Android would, accepts the privacy dialog and enters
 * the game on the engine (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void enterStoresConsentAndOpensTheGameOnTheEngineAfterTwoSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher component comes from the merged manifest, so a changed LAUNCHER entry fails
        // this test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashFirstActivity.class, splash.getClass());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Defaults of 0L and false make SPUtil.get read with getLong and getBoolean, which matches
        // how the values were stored.
        assertEquals(1L, SPUtil.get(splash, "sp_version_code", 0L));
        assertEquals(true, SPUtil.get(splash, "sp_privacy", false));
        assertEquals(splash.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        // Nothing may start before 2 s, and AppActivity starts at 2 s.
        Intent game = SplashFirstActivityTest.gameStartedAfterTwoSeconds(splash);
        assertTrue(splash.isFinishing());
        // The splash leaves with the platform fade-in as its entering animation.
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, game).setup().get();
        // The stub engine activity records each created instance, so getContext now returns this
        // one.
        assertSame(activity, Cocos2dxActivity.getContext());
    }
}
