package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity: the engine runs the game's script in it.
 */
public class AppActivity extends Cocos2dxActivity {
}
