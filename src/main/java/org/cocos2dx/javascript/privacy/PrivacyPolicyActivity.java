/*
 * Reuses TermsActivity's screen and swaps only the text shown for the privacy policy.
 */
package org.cocos2dx.javascript.privacy;

import org.cocos2dx.javascript.R;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends TermsActivity {
    @Override
    protected int document() {
        return R.string.privacy_policy_content;
    }
}
