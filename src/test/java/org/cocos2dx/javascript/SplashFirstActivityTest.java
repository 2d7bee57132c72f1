/*
 * Robolectric tests of SplashFirstActivity's privacy gate: the dialog's size and linked phrases,
 * what each button stores, when stored consent skips the dialog, and the task-root and
 * immersive-mode handling. Preferences and the main looper carry state between launches within one
 * test, so their order matters.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.cocos2dx.javascript.privacy.PrivacyPolicyActivity;
import org.cocos2dx.javascript.privacy.SPUtil;
import org.cocos2dx.javascript.privacy.TermsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstActivityTest {

    private static SplashFirstActivity launch() {
        // setup runs create through resume and makes the window visible, so any dialog is already
        // showing.
        return Robolectric.buildActivity(SplashFirstActivity.class).setup().get();
    }

    private static Dialog dialog() {
        // ShadowDialog forgets dialogs between tests, so this is null when none was shown in the
        // current one.
        return ShadowDialog.getLatestDialog();
    }

    /** Showing the activity already advances the clock a little, so the first check stays short of 2 s. */
    static Intent gameStartedAfterTwoSeconds(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity removes what it returns, so each call sees only starts not yet
        // read.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstLaunchShowsTheDialogWithBlueTappableKeyPhrases() {
        SplashFirstActivity splash = launch();

        assertTrue(dialog().isShowing());
        int screenWidth = splash.getWindowManager().getDefaultDisplay().getWidth();
        // The window is 80% of the display width, truncated: a 320 px display gives 256.
        assertEquals((int) (screenWidth * .8), dialog().getWindow().getAttributes().width);
        Spanned tips = (Spanned) ((TextView) dialog().findViewById(R.id.tv_privacy_tips)).getText();
        // Each row pairs a highlighted phrase in the tips with the text its document shows, and
        // the rows line up with documentActivities.
        int[][] keysAndDocuments = {
                {R.string.privacy_tips_key1, R.string.terms_content},
                {R.string.privacy_tips_key2, R.string.privacy_policy_content}};
        Class<?>[] documentActivities = {TermsActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < 2; i++) {
            String key = splash.getString(keysAndDocuments[i][0]);
            int start = tips.toString().indexOf(key);
            ForegroundColorSpan color = tips.getSpans(start, start + 1, ForegroundColorSpan.class)[0];
            assertEquals(splash.getResources().getColor(R.color.colorBlue), color.getForegroundColor());
            // The color ends exactly with the phrase, so only the phrase is blue, and it is also
            // sized 18.
            assertEquals(start + key.length(), tips.getSpanEnd(color));
            assertEquals(18, tips.getSpans(start, start + 1, AbsoluteSizeSpan.class)[0].getSize());

            // The click starts the document activity; a null view is passed, which the span must
            // accept.
            tips.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(null);
            Intent opened = shadowOf(splash).getNextStartedActivity();
            assertEquals(documentActivities[i].getName(), opened.getComponent().getClassName());
            Activity document = Robolectric.buildActivity(
                    documentActivities[i].asSubclass(Activity.class), opened).setup().get();
            assertEquals(splash.getString(keysAndDocuments[i][1]),
                    ((TextView) document.findViewById(R.id.tv_document)).getText().toString());
        }
    }

    @Test
    public void exitStoresRefusalClosesAndTheDialogReturnsNextLaunch() {
        SplashFirstActivity splash = launch();

        dialog().findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog().isShowing());
        assertTrue(splash.isFinishing());
        // Refusing also stores the version code, with sp_privacy false; the true default proves
        // that false was written.
        assertEquals(1L, SPUtil.get(splash, "sp_version_code", 0L));
        assertEquals(false, SPUtil.get(splash, "sp_privacy", true));

        // Refusal does not stop future asks: the next launch shows the dialog again.
        launch();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void storedConsentSkipsTheDialogOnlyForThisVersionCode() {
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "sp_privacy", true);
        SPUtil.put(app, "sp_version_code", 2L);
        // Consent stored for version code 2 does not cover this build, so the dialog comes back.
        launch();
        Dialog asked = dialog();
        assertTrue(asked.isShowing());

        SPUtil.put(app, "sp_version_code", 1L);
        SplashFirstActivity splash = launch();
        // With version code 1 stored, no new dialog is made, and the game starts after 2 s without
        // an answer.
        assertSame(asked, dialog());
        gameStartedAfterTwoSeconds(splash);

        ActivityController<SplashFirstActivity> left = Robolectric.buildActivity(SplashFirstActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Back plus destroy before the delay ends must cancel the pending start, so even after 2 s
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void notTaskRootClosesAtOnceAndFocusSetsImmersiveFullScreen() {
        ActivityController<SplashFirstActivity> second = Robolectric.buildActivity(SplashFirstActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        // A splash that is not its task's root finishes during onCreate, before any dialog is
        // built.
        assertTrue(second.create().get().isFinishing());
        assertNull(dialog());

        ActivityController<SplashFirstActivity> controller = Robolectric.buildActivity(SplashFirstActivity.class).setup();
        View decor = controller.get().getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Before focus, none of the six immersive flags is set; gaining focus sets them all.
        assertEquals(0, decor.getSystemUiVisibility() & flags);
        controller.windowFocusChanged(true);
        assertEquals(flags, decor.getSystemUiVisibility() & flags);
    }
}
