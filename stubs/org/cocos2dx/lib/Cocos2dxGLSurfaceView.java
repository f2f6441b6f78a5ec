// Stand-in for org.cocos2dx.lib.Cocos2dxGLSurfaceView of the cocos2d-x engine fork (native, served
// by no registry). It renders nothing: it is a GLSurfaceView with no renderer or GL thread, so
// pausing and resuming it do nothing, and it passes the engine's notices on to the view that hosts
// it (lockInfo).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    /**
     * The view or activity that shows this surface; the engine's notices and touches go to it.
     */
    public static Cocos2dxInfo lockInfo;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * An engine notice for the view (type "1000"): para is the message code, handed to lockInfo.
     */
    public static void ccEngineNotify(String type, String para) {
        if (lockInfo != null) {
            lockInfo.engineInfo(Integer.parseInt(para));
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
