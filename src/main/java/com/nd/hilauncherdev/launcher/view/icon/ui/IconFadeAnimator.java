/*
 * Animates a folder background drawable growing or shrinking over an icon while the icon's title
 * highlight and badge paints fade the opposite way. The caller owns the timing: it sets running,
 * finishing and startTime and feeds the current alpha through setAlpha2. It then calls fadeIn or
 * fadeOut, each of which resizes the drawable through setScale and updates the paints on the
 * shared LauncherIconData. setScale reads the data's layout rects, so that data must already be
 * laid out. finishFade either restores the title, pressed state and badge alpha once finishing is
 * set, or holds the drawable at its enlarged size.
 */
package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.kitset.util.DrawableConverter;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.settings.LauncherSettings;

public class IconFadeAnimator {

    private Drawable drawable;
    private LauncherIconData iconData;
    private IconHost iconRenderer;

    private boolean running = false;
    private boolean finishing = false;
    private long startTime;
    /**
     * fadeIn and fadeOut both treat alpha as a value from 0 to 255.
     */
    private long alpha;

    public IconFadeAnimator(Context context, LauncherIconData data, IconHost renderer) {
        Resources res = context.getResources();
        // Folder style 0 uses the grid background, 1 the stack background, and every other value
        // the nine-grid one; reloadDrawable repeats this choice.
        if (LauncherSettings.getInstance().getFolderStyle() == 0) {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance()
                    .getGridFolderBackground(res));
        } else if (LauncherSettings.getInstance().getFolderStyle() == 1) {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance().getStackFolderBackground(res));
        } else {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance().getNineGridFolderBackground(res));
        }
        iconData = data;
        iconRenderer = renderer;
    }

    public void enlarge() {
        this.setScale(1.2f);
    }

    public void setScale(float scale) {
        int appearHeight;
        int appearCenterVertical;
        // Large mode sizes against the large rect, size type 1 against the medium rect, and
        // everything else, type 2 included, against the small rect.
        if (iconRenderer.isLargeMode()) {
            appearHeight = iconData.layout.largeIcon.bounds.height();
            appearCenterVertical = iconData.layout.largeIcon.bounds.top + appearHeight / 2;
        } else if (LauncherSettings.getInstance().getIconSizeType() == 1) {
            appearHeight = iconData.layout.mediumIcon.bounds.height();
            appearCenterVertical = iconData.layout.mediumIcon.bounds.top + appearHeight / 2;
        } else {
            appearHeight = iconData.layout.smallIcon.bounds.height();
            appearCenterVertical = iconData.layout.smallIcon.bounds.top + appearHeight / 2;
        }

        // The drawable is a square centered on the cell's horizontal middle and the icon rect's
        // vertical middle: a rect with top 10 and height 48 in an 80-wide cell at scale 1.2 gives
        // center (40, 34) and side 57.6.
        Rect appearRect = DrawableConverter.createCenteredRect(iconData.width / 2, appearCenterVertical, (float) appearHeight * scale, (float) appearHeight * scale);
        drawable.setBounds(appearRect);
    }

    /**
     * Returns true only on the call that ends a finishing fade; it clears finishing, so the next
     * call enlarges again. Badge alpha goes back to 150, the same ceiling fadeOut uses.
     */
    public boolean finishFade() {
        boolean result = false;
        if (finishing) {
            result = true;
            iconRenderer.setTitleVisible(true);
            iconData.setPressed(false);
            iconData.badgePaint.setAlpha(150);
            finishing = false;
        } else {
            this.enlarge();
        }
        return result;
    }

    public void fadeIn() {
        // As alpha rises the drawable grows from 0 to 1.2 times the icon height while the paints
        // fade out: alpha 128 gives scale about 0.60 and paint alpha 127.
        float scale = (float) alpha * 1.2f / 255f;
        int fadeAlpha = (int) (255L - alpha);
        // integer division: the shadow radius is 1 only at full opacity
        float shadowAlpha = fadeAlpha / 255;
        this.setScale(scale);

        iconData.setPressed(true);
        this.iconData.getTitleHighlightPaint().setAlpha(fadeAlpha);
        if (BaseLauncher.textShadowEnabled) {
            this.iconData.getTitleHighlightPaint().setShadowLayer(shadowAlpha,
                    1.0f, 1.0f, Color.BLACK);
        }
        iconData.badgePaint.setAlpha(fadeAlpha);
    }

    public void fadeOut() {
        // The reverse of fadeIn: alpha 0 gives scale 1.2 with invisible paints, alpha 255 gives
        // scale 0, full title alpha and badge alpha 150.
        this.setScale(1.2f - 1.2f * (float) alpha / 255f);

        iconData.setPressed(true);
        // Long division here too, so the shadow radius reaches 1 only at alpha 255.
        float shadowAlpha = alpha / 255L;
        this.iconData.getTitleHighlightPaint().setAlpha((int) alpha);
        if (BaseLauncher.textShadowEnabled) {
            this.iconData.getTitleHighlightPaint().setShadowLayer(shadowAlpha,
                    1.0f, 1.0f, Color.BLACK);
        }
        iconData.badgePaint.setAlpha((int) (150f * (float) alpha / 255f));
    }

    public boolean isAnimating() {
        // True while either flag is set, so a finishing fade still counts as animating after
        // running is cleared.
        return this.running || this.finishing;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isFinishing() {
        return finishing;
    }

    public void setFinishing(boolean finishing) {
        this.finishing = finishing;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setAlpha2(long alpha) {
        this.alpha = alpha;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The new drawable starts with empty bounds until setScale runs again.
     */
    public void reloadDrawable(Context context) {
        Resources res = context.getResources();
        if (LauncherSettings.getInstance().getFolderStyle() == 0) {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance()
                    .getGridFolderBackground(res));
        } else if (LauncherSettings.getInstance().getFolderStyle() == 1) {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance().getStackFolderBackground(res));
        } else {
            this.drawable = new BitmapDrawable(res, DefaultIconBitmaps.getInstance().getNineGridFolderBackground(res));
        }
    }
}
