/*
 * Owns the finger particle overlay. It creates a translucent GLSurfaceView above the launcher,
 * picks a ParticleEffect and its bitmap by numeric type, and turns touch events from the DragLayer
 * into effect state changes and a centred origin. The UI thread sets effect and texture under the
 * instance lock. The GL callbacks drawFrame and uploadTexture read them, upload a pending bitmap
 * once, then update and draw the effect. RenderThread is resumed on touch and paused once the
 * effect reaches state 7. init, resume, pause and release tie this to the settings and the
 * launcher lifecycle.
 */
package com.nd.hilauncherdev.framework.effect.finger;

import com.bd.android.mobolauncher.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.screens.DragLayer;
import com.nd.hilauncherdev.settings.SettingsManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FingerEffectManager implements View.OnTouchListener {

    /**
     * Last constructed manager, returned by getInstance; each new construction replaces it.
     */
    static FingerEffectManager instance = null;

    DragLayer container;

    Context context;

    RenderThread loop;

    int[] location = new int[2];

    private GLSurfaceView glView = null;

    WindowManager.LayoutParams layoutParams = null;

    /**
     * Chooses between adding the GL view as a separate application window and adding it as a child
     * of container.
     */
    private boolean useOverlay = true;
    /**
     * Holds the GL texture name currently in use, so the next upload can delete it first.
     */
    private int[] textureIds = null;
    /**
     * 0 means no effect; detachView sets it to -1, so a following init or setEffect does not treat
     * the old type as current.
     */
    private int effectType = 0;
    private int active;
    private ParticleEffect effect = null;
    /**
     * Bitmap waiting to be uploaded on the GL thread; uploadTexture clears it when it takes it.
     */
    private Bitmap texture = null;

    boolean paused = false;

    public FingerEffectManager(DragLayer container) {
        this.container = container;
        this.context = container.getContext();
        loop = new RenderThread();
        instance = this;
    }

    public static FingerEffectManager getInstance() {
        return instance;
    }

    /**
     * Ids 1 to 12 map to effect classes; any other id yields null.
     */
    private ParticleEffect createEffect(int effectId) {
        ParticleEffect effect = null;
        switch (effectId) {
            case 1:
                effect = new BurstEffect();
                break;
            case 2:
                effect = new StarBurstEffect();
                break;
            case 3:
                effect = new FingerSpreadEffect();
                break;
            case 4:
                effect = new SparkEffect();
                break;
            case 5:
                effect = new FingerBurstEffect();
                break;
            case 6:
                effect = new FingerTrailEffect();
                break;
            case 7:
                effect = new FingerDropEffect();
                break;
            case 8:
                effect = new CircleBurstEffect();
                break;
            case 9:
                effect = new DropEffect();
                break;
            case 10:
                effect = new ScatterEffect();
                break;
            case 11:
                effect = new FlowEffect();
                break;
            case 12:
                effect = new FountainEffect();
                break;
            default:
                break;
        }
        return effect;

    }

    /**
     * Only types 5, 9, 10, 11 and 12 have a bitmap; for the others this returns null, and
     * uploadTexture then returns without touching the texture.
     */
    private Bitmap loadTexture(int type) {
        Bitmap bitmap = null;
        Resources resources = AppContextProvider.getContext().getResources();
        switch (type) {
            case 5:
                bitmap = BitmapFactory.decodeResource(resources, 2130837959);
                break;
            case 9:
                bitmap = BitmapFactory.decodeResource(resources, 2130837960);
                break;
            case 10:
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.particle_fireworm);
                break;
            case 11:
                bitmap = BitmapFactory.decodeResource(resources, 2130837969);
                break;
            case 12:
                bitmap = BitmapFactory.decodeResource(resources, 2130837967);
                break;
            default:
                break;
        }
        return bitmap;
    }

    public void drawFrame(final GL10 gl) {
        // state 7: the effect has stopped
        if (null == effect || 0 == effectType || 7 == effect.getState()) {
            // Pausing here stops frame requests until onTouch, setEffect or resume calls
            // loop.resume again.
            loop.pause();
            return;
        }

        // A bitmap queued by setEffect is uploaded before the next update and draw.
        if (null != texture) {
            uploadTexture(gl);
        }
        effect.update();
        effect.draw(gl);
    }

    public void onSurfaceChanged(final GL10 gl, int width, int height) {
        // Uploads a bitmap that was queued before the surface existed.
        uploadTexture(gl);
    }

    public void onSurfaceCreated(final GL10 gl, EGLConfig config) {
        // Reloads the bitmap when an earlier upload has consumed it, so the following
        // onSurfaceChanged can upload it again.
        if (null == texture && null != effect) {
            texture = loadTexture(effectType);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null != effect && 0 != effectType) {
            // state 5: emitting, state 6: hiding
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    effect.setState(5);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel switch to hiding and return early, keeping the last origin;
                    // frames keep coming until the effect reaches state 7.
                    effect.setState(6);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    effect.setState(5);
                    break;
                default:
                    break;
            }
            // Converts to a centred, y-up frame: on a 1080x1920 view a touch at (540, 0) becomes
            // (0, 960).
            float x = event.getX() - v.getWidth() / 2;
            float y = v.getHeight() / 2 - event.getY();
            effect.setOrigin(x, y);
            loop.resume();
        }
        // Always false, so the touch is never consumed here.
        return false;
    }

    public void setEffect(int effectType) {
        // Skips the call only when the same type is requested again while active is 1.
        if (effectType == this.effectType && active == 1) {
            return;
        }
        active = 1;
        this.effectType = effectType;
        if (0 != effectType) {
            attachView();
            // effect and texture are replaced under the same lock that uploadTexture reads them
            // with, so the GL thread sees them as a pair.
            synchronized (this) {
                effect = createEffect(effectType);
                texture = loadTexture(effectType);
            }
            effect.spawn();
            // The effects in these files revive no particles in state 6, so nothing new appears
            // until a touch sets state 5.
            effect.setState(6);
            loop.resume();
        } else {
            detachView();
        }
    }

    public void setEffectAndStart(int effectType) {
        if (effectType == this.effectType && active == 1) {
            return;
        }
        active = 1;
        this.effectType = effectType;
        if (0 != effectType) {
            attachView();

            synchronized (this) {
                effect = createEffect(effectType);
                texture = loadTexture(effectType);
            }
            effect.spawn();
            effect.setState(6);
            // Differs from setEffect only by this clearParticles call after entering state 6.
            effect.clearParticles();
            loop.resume();
        } else {
            detachView();
        }
    }

    public void uploadTexture(final GL10 gl) {
        final Bitmap bitmap;
        final ParticleEffect target;
        // Takes the pending bitmap and the effect together and clears texture, so each bitmap is
        // uploaded at most once.
        synchronized (this) {
            if (null == texture || null == effect || null == gl) {
                return;
            }
            bitmap = texture;
            target = effect;
            texture = null;
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // Deletes the previous texture name before creating its replacement.
        if (null != textureIds) {
            gl.glDeleteTextures(1, textureIds, 0);
        }

        textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // texImage2D has copied the pixels into GL, so the bitmap can be freed.
        bitmap.recycle();

        // Passes the new texture name to the effect through setMode.
        target.setMode(textureIds[0]);
    }

    public int getEffectType() {
        return effectType;
    }

    private void attachView() {
        // Already attached: a second call returns without changes.
        if (null != glView) {
            return;
        }
        try {
            glView = new FingerGLSurfaceView(this, context);
            glView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            glView.setZOrderOnTop(true);
            // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
            // stencil; with the translucent holder, the launcher shows through.
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            final FingerRenderer renderer = new FingerRenderer(context, this);
            glView.setRenderer(renderer);
            // Frames are drawn only when requested, and the view is handed to loop to make those
            // requests.
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            loop.setSurface(glView);

            // Touches reach onTouch through the container, because the overlay window below is
            // made not touchable.
            container.addTouchListener(this);
            if (useOverlay) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                layoutParams.width = DisplayUtils.getScreenSize()[0];
                WindowViewUtils.addViewSafely(context, glView, layoutParams);
            } else {
                container.addView(glView);
            }
            loop.start();
        } catch (Exception ex) {
            // On any failure the partly built view is torn down again.
            detachView();
            ex.printStackTrace();
        }
    }

    public void detachView() {
        if (null == glView) {
            return;
        }

        container.removeTouchListener(this);
        if (useOverlay) {
            WindowViewUtils.removeViewSafely(context, glView);
        } else {
            container.removeView(glView);
        }
        this.glView = null;
        this.layoutParams = null;
        effectType = -1;
        loop.stop();
    }

    public void init() {
        if (AppContextProvider.isRestricted()) {
            return;
        }
        // Acts only when the particle theme id is "0"; otherwise the current view is left as it
        // is.
        if (!"0".equals(SettingsManager.getInstance2().getParticleEffectThemeId())) {
            return;
        }
        int newEffect = SettingsManager.getInstance2().getParticleEffect();
        if (newEffect == getEffectType()) {
            return;
        }
        // A positive setting starts that effect; zero or less removes the view.
        if (newEffect > 0) {
            setEffectAndStart(newEffect);
        } else {
            detachView();
        }
    }

    public void resume() {
        if (AppContextProvider.isRestricted()) {
            return;
        }
        init();
        // Starts and resumes loop only when a view is attached, whether it already was or init
        // just created it.
        if (null != glView) {
            loop.start();
            loop.resume();
        }
    }

    /**
     * Stops asking for frames until resume.
     */
    public void pause() {
        loop.pause();
    }

    public void release() {
        if (AppContextProvider.isRestricted()) {
            return;
        }
        // Removes the view and stops the loop before stopThread is called on it.
        detachView();
        loop.stopThread();
    }
}
