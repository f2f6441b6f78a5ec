/*
 * A GLSurfaceView renderer that sets fixed GL state and a perspective camera on the z axis looking
 * at the origin. After its own setup, it passes each frame and each surface event on to
 * FingerEffectManager. Its constructor also sets the static particle density that every
 * ParticleEffect shares.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FingerRenderer implements GLSurfaceView.Renderer{

    float eyeX = 0.0f;
    float eyeY = 0.0f;
    float eyeZ = 1000.0f;
    float centerX = 0.0f;
    float centerY = 0.0f;
    float centerZ = 0.0f;

    private FingerEffectManager scene;

    public FingerRenderer(Context context, FingerEffectManager scene)
    {
        ParticleEffect.density = context.getResources().getDisplayMetrics().density;
        this.scene = scene;
    }

	public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // The clear colour set here takes effect at the next frame's glClear and keeps the
        // background fully transparent.
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, 0.0f, 1.0f, 0.0f);
        gl.glTranslatef(0.0f, 0.0f, 0.0f);

        scene.drawFrame(gl);
	}
	
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // With a 60-degree field of view, an eye height units away sees a span at z=0 of
        // 2*height*tan 30°, about 1.15*height. A height of 1920 gives about 2217.
        eyeZ = height;

        gl.glViewport(0, 0, width, height);        
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Far plane at least 3000, and grown with the surface height so the z=0 plane stays
        // inside it on tall surfaces.
        GLU.gluPerspective(gl, 60.0f, (float)width / (float)height,  2.0f, Math.max(3000.0f, 2.0f * height)); 

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();          
        
        scene.onSurfaceChanged(gl, width, height);    
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // With depth testing off, particles draw in array order and blending alone decides how
        // they overlap.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_BLEND);


        scene.onSurfaceCreated(gl, config);
    }

}
