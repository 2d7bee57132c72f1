/*
 * Shows one string resource as a document: onCreate puts document()'s text into tv_document, and
 * subclasses override document() to show another text.
 */
package org.cocos2dx.javascript.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.cocos2dx.javascript.R;

/**
 * 用户协议
 */
public class TermsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.tv_document)).setText(document());
    }

    /**
     * 显示的文档
     */
    protected int document() {
        return R.string.terms_content;
    }
}
