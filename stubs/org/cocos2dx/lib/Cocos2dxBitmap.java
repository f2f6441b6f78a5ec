// Stand-in for org.cocos2dx.lib.Cocos2dxBitmap of the cocos2d-x engine fork (native, served by no
// registry). The engine draws its text into bitmaps with the context given here; with no engine
// nothing is drawn.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxBitmap {

    public static void setContext(Context context) {
    }
}
