package com.bramerel.collage.musically.flower.j;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tilt-shift preview: the blurred copy with the sharp photo inside the focus, scaled to fit the
 * bounds it is given. A drag moves the focus centre.
 */
public class TiltShiftView extends View {
    public TiltController tiltController;
    Bitmap source;
    Bitmap blurred;
    int viewWidth;
    int viewHeight;

    /**
     * The controller works on a copy of settings (a fresh one when null), so the caller's object
     * is left as it was.
     */
    public TiltShiftView(Context context, Bitmap src, Bitmap blurred, int w, int h, TiltSettings settings) {
        super(context);
        this.source = src;
        this.blurred = blurred;
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        viewWidth = Math.round(src.getWidth() * scale);
        viewHeight = Math.round(src.getHeight() * scale);
        tiltController = new TiltController(settings == null ? new TiltSettings() : settings.copy());
    }

    public class TiltController {
        public TiltSettings settings;

        TiltController(TiltSettings settings) {
            this.settings = settings;
        }

        public void setMode(TiltSettings.Mode mode) {
            settings.mode = mode;
            invalidate();
        }
    }

    /**
     * Draws src over blurred inside the focus of s, both scaled to width by height. NONE keeps
     * the whole photo sharp.
     */
    static void drawTilt(Canvas canvas, Bitmap src, Bitmap blurred, TiltSettings s, int width, int height) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, width, height);
        if (s.mode != TiltSettings.Mode.NONE) {
            canvas.drawBitmap(blurred, null, dst, paint);
            float cx = s.centerX * width;
            float cy = s.centerY * height;
            float r = s.size * Math.min(width, height);
            canvas.save();
            if (s.mode == TiltSettings.Mode.RADIAL) {
                Path circle = new Path();
                circle.addCircle(cx, cy, r, Path.Direction.CW);
                canvas.clipPath(circle);
            } else {
                canvas.clipRect(0, cy - r, width, cy + r);
            }
            canvas.drawBitmap(src, null, dst, paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(src, null, dst, paint);
        }
    }

    /**
     * The result at the photo's full size, drawn the same way as the preview.
     */
    public static Bitmap render(Bitmap src, Bitmap blurred, TiltSettings s) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        drawTilt(new Canvas(result), src, blurred, s, src.getWidth(), src.getHeight());
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTilt(canvas, source, blurred, tiltController.settings, viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tiltController.settings.centerX = event.getX() / viewWidth;
        tiltController.settings.centerY = event.getY() / viewHeight;
        invalidate();
        return true;
    }
}
