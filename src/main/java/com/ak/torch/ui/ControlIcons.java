/*
 * Builds white player control icons from paths, without bitmaps. Each factory returns a new Icon
 * of one type: 0 play triangle, 1 pause bars, 2 enter and 3 exit full screen, drawn as four corner
 * brackets. selectable wraps two drawables in a StateListDrawable so a view's selected flag
 * chooses between them, which is how a play button can show pause while playing.
 */
package com.ak.torch.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 播放控件图标，代码绘制
 */
public final class ControlIcons {
    private ControlIcons() {
    }

    // 每次新建：Drawable 的 bounds 随所在控件的尺寸设置，不能在控件间共用
    public static Drawable start() {
        return new Icon(0);
    }

    public static Drawable pause() {
        return new Icon(1);
    }

    public static Drawable fullscreen() {
        return new Icon(2);
    }

    public static Drawable exitFullscreen() {
        return new Icon(3);
    }

    // 选中时显示 selected，否则显示 normal
    public static Drawable selectable(Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, and the empty state set matches
        // anything, so the selected entry must be added first.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * type is fixed for the life of the instance and chooses the shape each time draw runs.
     */
    private static final class Icon extends Drawable {
        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Icon(int type) {
            this.type = type;
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Drawing happens in a centred square of side s, the smaller bound; e.g. bounds 100x60
            // give s 60 with l at centreX - 30, so the icon is not stretched.
            float s = Math.min(b.width(), b.height());
            float l = b.exactCenterX() - s / 2;
            float t = b.exactCenterY() - s / 2;
            Path path = new Path();
            if (type == 0) {
                // Triangle with points at fractions of s: (0.3, 0.2), (0.8, 0.5), (0.3, 0.8),
                // pointing right.
                path.moveTo(l + s * 0.3f, t + s * 0.2f);
                path.lineTo(l + s * 0.8f, t + s * 0.5f);
                path.lineTo(l + s * 0.3f, t + s * 0.8f);
                path.close();
            } else if (type == 1) {
                // Two bars, each 0.17s wide, from x 0.25 to 0.42 and 0.58 to 0.75.
                path.addRect(l + s * 0.25f, t + s * 0.2f, l + s * 0.42f, t + s * 0.8f, Path.Direction.CW);
                path.addRect(l + s * 0.58f, t + s * 0.2f, l + s * 0.75f, t + s * 0.8f, Path.Direction.CW);
            } else {
                // Bit 0 of i flips x and bit 1 flips y, so the loop visits all four corners; for
                // type 2 the top-left bracket runs (0.4,0.1) to (0.1,0.1) to (0.1,0.4), bending at
                // the outer corner, and type 3 swaps a and c so it bends at (0.4,0.4) instead.
                float a = type == 2 ? 0.1f : 0.4f;
                float c = type == 2 ? 0.4f : 0.1f;
                for (int i = 0; i < 4; i++) {
                    float x = (i & 1) == 0 ? 1 : -1;
                    float y = (i & 2) == 0 ? 1 : -1;
                    float cx = l + s * (0.5f - x * 0.5f);
                    float cy = t + s * (0.5f - y * 0.5f);
                    path.moveTo(cx + x * s * c, cy + y * s * a);
                    path.lineTo(cx + x * s * a, cy + y * s * a);
                    path.lineTo(cx + x * s * a, cy + y * s * c);
                }
                // Only this branch switches to stroke; since type never changes, the play and
                // pause icons keep the default fill style.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(s * 0.08f);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the shape covers only part of the bounds and alpha can be
            // changed.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
