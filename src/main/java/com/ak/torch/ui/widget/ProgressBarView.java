/*
 * Thin progress bar: a translucent white track over the full width with a white fill for position
 * divided by duration; each setter redraws it.
 */
package com.ak.torch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.ak.torch.videoplayer.util.DisplayUtil;

/**
 * 播放进度条
 */
public class ProgressBarView extends View {
    private final Paint paint = new Paint();
    private int position;
    private int duration;

    public ProgressBarView(Context context) {
        super(context);
    }

    public void setProgress(int position) {
        this.position = position;
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 3dp whatever the parent allows; the width takes the size the spec
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DisplayUtil.dpToPx(3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // With duration 0 or less only the track is drawn, which also avoids dividing by zero.
        if (duration > 0) {
            paint.setColor(Color.WHITE);
            // The fraction is capped at 1, e.g. position 30000 of 60000 on a 300px view fills
            // 150px, and a position past the duration fills the full width.
            canvas.drawRect(0, 0, getWidth() * Math.min(1f, (float) position / duration), getHeight(), paint);
        }
    }
}
