/*
 * Splash screen that gates entry to the game on privacy-policy consent. onCreate finishes any
 * instance that is not its task's root, then check compares the stored consent flag and the app
 * version code it was recorded for. If consent is missing or the version changed, showPrivacy
 * opens a dialog whose highlighted phrases link to the terms and policy screens. Declining stores
 * the choice and finishes; accepting, or earlier consent, calls enterGame, which starts
 * AppActivity after a delay that onDestroy cancels.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.javascript.privacy.AppUtil;
import org.cocos2dx.javascript.privacy.PrivacyDialog;
import org.cocos2dx.javascript.privacy.PrivacyPolicyActivity;
import org.cocos2dx.javascript.privacy.SPUtil;
import org.cocos2dx.javascript.privacy.TermsActivity;

public class SplashFirstActivity extends Activity {
    private final int SPLASH_DISPLAY_DELAY = 2000; // 延迟跳转时长 2s
    // 缓存key
    private String SP_PRIVACY = "sp_privacy";
    /**
     * The stored version code pairs with the consent flag, so consent counts only for the app
     * version it was given in and an update prompts again.
     */
    private String SP_VERSION_CODE = "sp_version_code";
    private long currentVersionCode;// 当前版本号
    private boolean isCheckPrivacy = false;// 是否监测了隐私政策
    private long versionCode;// 隐私政策版本号
    /**
     * Created with the activity, so its posts run on that thread; it carries the delayed start
     * that onDestroy clears.
     */
    private final Handler handler = new Handler();

    /**
     *显示隐私政策弹框
     */
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tv_tips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView tv_exit = dialog.findViewById(R.id.btn_exit);
        TextView tv_enter = dialog.findViewById(R.id.btn_enter);
        // 弹出隐私政策框
        dialog.show();
        String tips = getResources().getString(R.string.privacy_tips);
        String tipsKey1 = getResources().getString(R.string.privacy_tips_key1);
        String tipsKey2 = getResources().getString(R.string.privacy_tips_key2);
        // Both key phrases must occur in the tips string: a missing one gives index -1, and
        // setSpan rejects that range.
        int index1 = tips.indexOf(tipsKey1);
        int index2 = tips.indexOf(tipsKey2);

        SpannableString spannableString = new SpannableString(tips);
        // 设置文字颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                index1, index1 + tipsKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                index2, index2 + tipsKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置文字大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                index1, index1 + tipsKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                index2, index2 + tipsKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first key phrase opens TermsActivity and the second PrivacyPolicyActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件
                Intent intent = new Intent(SplashFirstActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, index1, index1 + tipsKey1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashFirstActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        }, index2, index2 + tipsKey2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod makes the ClickableSpans respond to taps; the transparent highlight
        // hides the tap background.
        tv_tips.setHighlightColor(Color.TRANSPARENT);
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tips.setText(spannableString);
        //获取屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        //设置dialog的宽度为当前手机屏幕的80%
        attributes.width = (int) (display.getWidth() * .8);
        // For a 1080-pixel-wide display this gives a dialog 864 pixels wide.
        dialog.getWindow().setAttributes(attributes);
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 版本号
                SPUtil.put(SplashFirstActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(SplashFirstActivity.this, SP_PRIVACY, false);
                finish();

            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 版本号
                SPUtil.put(SplashFirstActivity.this, SP_VERSION_CODE, currentVersionCode);
                // With true stored next to the current version code, later launches of the same
                // version skip the dialog.
                SPUtil.put(SplashFirstActivity.this, SP_PRIVACY, true);
                Toast.makeText(SplashFirstActivity.this, getString(R.string.confirmed), Toast.LENGTH_SHORT).show();
                enterGame();

            }
        });
    }

    /**
     * 进入游戏
     */
    private void enterGame() {
        // 延迟跳转方法
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 启动AppActivity
                Intent intent = new Intent(SplashFirstActivity.this, AppActivity.class);
                startActivity(intent);
                // Finishing the splash removes it from the back stack, so Back from the game does
                // not return here.
                SplashFirstActivity.this.finish();
                // 淡入淡出效果的转场动画
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, SPLASH_DISPLAY_DELAY);
    }
    /**
     *
     * 检查隐私政策是否已同意
     */
    private void check() {
        // With nothing stored, the defaults 0L and false make check show the dialog.
        currentVersionCode = AppUtil.getAppVersionCode(this);
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        if (!isCheckPrivacy || versionCode != currentVersionCode) {// 判断是否同意隐私政策
            // 弹框提示用户同意隐私政策协议
            showPrivacy();
        } else {// 已同意隐私政策
            enterGame();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets a 32-bit window pixel format once the window is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SplashFirstActivity", "SplashFirstActivity on Create-------");
        // A second start into an existing task finishes at once, so neither the dialog nor a
        // second game activity opens on top of it.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // On Android 9 and later the window may draw into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.splash1);
        check();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the delay cancels the pending start of the game.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever focus returns, since the flags can be cleared while another window
        // has focus; the API 19 check matches when IMMERSIVE_STICKY was introduced.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }



}
