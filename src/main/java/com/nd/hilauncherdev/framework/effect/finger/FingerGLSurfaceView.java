/*
 * A GLSurfaceView holding its FingerEffectManager. If attaching to the window throws, the
 * exception is swallowed and the manager's detachView is called instead.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class FingerGLSurfaceView extends GLSurfaceView {

    FingerEffectManager renderer;

    public FingerGLSurfaceView(FingerEffectManager renderer, Context context) {
        super(context);
        this.renderer = renderer;
    }
   protected void onAttachedToWindow() {
        try{
            super.onAttachedToWindow();
        }catch (Exception ex) {
            renderer.detachView();
        }
    }

}
