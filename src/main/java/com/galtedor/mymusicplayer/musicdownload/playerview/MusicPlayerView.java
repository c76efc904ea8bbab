/*
 * Two runnables re-post themselves on the view's own message queue: turn every 50 ms and tick
 * every 1000 ms. start queues both once, and stop removes both, which ends the cycle. Each setter
 * only stores its value and calls invalidate, so onDraw reads the plain fields on the next frame.
 * Tests in the same package read cover, started, max and progress directly.
 */
package com.galtedor.mymusicplayer.musicdownload.playerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cover drawn in a circle, turning while started, inside a progress arc of progress/max
 * that advances one a second while started.
 */
public class MusicPlayerView extends View {
    Drawable cover;
    int progress, max = 100;
    float rotation;
    boolean started;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Runnable turn = new Runnable() {
        @Override
        public void run() {
            updateCoverRotate();
            postDelayed(this, 50);
        }
    };
    Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The value is capped at max, so ticking past the end keeps the arc full instead of
            // overrunning it. With max 5, progress stays at 5.
            setProgress(Math.min(progress + 1, max));
            postDelayed(this, 1000);
        }
    };

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void setCoverDrawable(int resId) {
        setCoverDrawable(getResources().getDrawable(resId));
    }

    public void setCoverDrawable(Drawable drawable) {
        cover = drawable;
        invalidate();
    }

    public void start() {
        // Without this guard a second start would queue a second pair of runnables, and the cover
        // would turn and count at double speed.
        if (started) return;
        started = true;
        postDelayed(turn, 50);
        postDelayed(tick, 1000);
    }

    public void stop() {
        started = false;
        removeCallbacks(turn);
        removeCallbacks(tick);
    }

    /** Turns the cover one step. */
    public void updateCoverRotate() {
        // Two degrees every 50 ms is 40 degrees a second, so a full turn takes 9 s. The modulo
        // keeps rotation between 0 and 358.
        rotation = (rotation + 2) % 360;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px margin keeps the 8 px stroke inside the view. The cover is clipped to a circle
        // 12 px inside the ring, so it also hides the bounds set below at the full radius.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) - 8;
        if (cover != null) {
            canvas.save();
            Path circle = new Path();
            circle.addCircle(cx, cy, radius - 12, Path.Direction.CW);
            canvas.clipPath(circle);
            canvas.rotate(rotation, cx, cy);
            cover.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            cover.draw(canvas);
            canvas.restore();
        }
        RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, -90, 360, false, paint);
        paint.setColor(Color.rgb(230, 80, 30));
        // The sweep is 360 * progress / max degrees, so progress 1 of 5 gives 72. A max of zero or
        // below draws no arc instead of dividing by zero.
        canvas.drawArc(arc, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
