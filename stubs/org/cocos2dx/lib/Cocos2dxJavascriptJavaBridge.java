/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which no package registry serves: there is
 * no script engine here, so evalString writes the script it is given to Android's log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // The engine's evalString runs the script natively.
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
