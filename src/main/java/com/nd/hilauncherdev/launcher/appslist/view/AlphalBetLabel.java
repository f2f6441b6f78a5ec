/*
 * Draws the letter label beside a row of the all-apps list. Non-empty text gets a translucent ring
 * and disc behind it, and the text "@" draws a marker image instead of the letter. The vertical
 * centre is fixed at the icon size plus padding from AppslistActivity, so it lines up with the
 * bubble icons.
 */
package com.nd.hilauncherdev.launcher.appslist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.launcher.appslist.AppslistActivity;

public class AlphalBetLabel extends View {

    private String text = "";

    private int centerY = 0;

    private int radius = 0;

    private Paint paint;

    private Context context;

    public AlphalBetLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        paint.setTextAlign(Align.CENTER);
        this.context = context;
        centerY = AppslistActivity.iconSize + AppslistActivity.padding;
        // The marker image is drawn in a square twice this radius wide; an icon size of 45 gives a
        // radius of 27 and a 54-pixel square.
        radius = (int) (AppslistActivity.iconSize * 3 / 5.0);
    }

    public void setText(String t) {

        // Null is stored as the empty string, which onDraw treats as no label: no circle is drawn
        // and the drawn text is empty.
        if (t != null) {
            this.text = t;
        } else {
            this.text = "";
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same circle is drawn twice, once as a 2-pixel outline and once filled in a fainter
        // white, and the stroke width is then put back to 5.
        if (!this.text.isEmpty()) {
            paint.setColor(Color.parseColor("#88ffffff"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawCircle(this.getWidth() / 2, centerY, AppslistActivity.iconSize, paint);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#55ffffff"));
            canvas.drawCircle(this.getWidth() / 2, centerY, AppslistActivity.iconSize, paint);
        }
        if ("@".equals(text)) {
            paint.setColor(Color.WHITE);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.strand_letter_selected);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, new Rect(this.getWidth() / 2 - radius, centerY - radius, this.getWidth() / 2 + radius, centerY + radius), paint);
            }
        } else {
            paint.setColor(Color.WHITE);
            // Text size and baseline follow the view width: at 120 pixels wide the text is 40
            // pixels and its baseline sits 15 pixels below the centre so the glyphs look centred.
            paint.setTextSize(this.getWidth() / 3);
            canvas.drawText(text, this.getWidth() / 2, centerY + this.getWidth() / 8, paint);
        }
        super.onDraw(canvas);
    }
}
