/*
 * Builds the untitled privacy dialog from dialog_privacy; whoever shows it wires up its buttons.
 */
package org.cocos2dx.javascript.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import org.cocos2dx.javascript.R;

/**
 * 隐私政策弹框：用户只能通过“不同意”或“同意并进入”作答。
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
