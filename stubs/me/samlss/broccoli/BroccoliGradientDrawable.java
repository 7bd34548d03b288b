/*
 * Stand-in for broccoli (see Broccoli): a rounded rectangle in a gradient of its two colours that
 * sweeps across once per duration while started.
 */
package me.samlss.broccoli;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

public class BroccoliGradientDrawable extends Drawable {
    private final int startColor;
    private final int endColor;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator;
    private float offset;

    public BroccoliGradientDrawable(int startColor, int endColor, float radius, int duration, Interpolator interpolator) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radius;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    void start() {
        animator.start();
    }

    void stop() {
        animator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float shift = bounds.width() * offset;
        paint.setShader(new LinearGradient(bounds.left + shift - bounds.width(), 0, bounds.left + shift, 0,
                startColor, endColor, Shader.TileMode.MIRROR));
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
