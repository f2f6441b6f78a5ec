// Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the cocos2d-x engine fork (native, served by no
// registry). It renders nothing: it is a plain Activity that holds the engine's system hook, so
// the activities built on it run their own code while no engine is there.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * The engine's hook into the hosting app (MiniLockService sets itself); the engine calls it
     * back, so with no engine nothing reads it.
     */
    public static Cocos2dxSystem cocosSystem;
}
