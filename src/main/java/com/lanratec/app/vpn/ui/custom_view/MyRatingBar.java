package com.lanratec.app.vpn.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanratec.app.vpn.R$styleable;

/**
 * A row of starCount stars, filled up to the rating; with clickable set, a tap on a star rates
 * up to it (by halves when stepSize is Half).
 */
public class MyRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    /** stepSize values, as the attr's enum gives them. */
    public static final int STEP_HALF = 0;
    public static final int STEP_FULL = 1;

    private final boolean clickable;
    private final int starCount;
    private final int stepSize;
    private final Drawable starEmpty;
    private final Drawable starFill;
    private final Drawable starHalf;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.RatingBar);
        clickable = a.getBoolean(R$styleable.RatingBar_clickable, false);
        starCount = a.getInt(R$styleable.RatingBar_starCount, 5);
        starEmpty = a.getDrawable(R$styleable.RatingBar_starEmpty);
        starFill = a.getDrawable(R$styleable.RatingBar_starFill);
        starHalf = a.getDrawable(R$styleable.RatingBar_starHalf);
        int starImageSize = a.getDimensionPixelSize(R$styleable.RatingBar_starImageSize, LayoutParams.WRAP_CONTENT);
        int starPadding = a.getDimensionPixelSize(R$styleable.RatingBar_starPadding, 0);
        rating = a.getFloat(R$styleable.RatingBar_starStep, 0f);
        stepSize = a.getInt(R$styleable.RatingBar_stepSize, STEP_FULL);
        a.recycle();

        for (int i = 0; i < starCount; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(starImageSize, starImageSize);
            params.setMarginEnd(starPadding);
            star.setLayoutParams(params);
            final int index = i;
            star.setOnTouchListener((v, event) -> {
                if (!clickable || event.getAction() != MotionEvent.ACTION_UP) {
                    return clickable;
                }
                boolean leftHalf = event.getX() < v.getWidth() / 2f;
                setStar(stepSize == STEP_HALF && leftHalf ? index + 0.5f : index + 1);
                return true;
            });
            addView(star);
        }
        showStars();
    }

    private void setStar(float rating) {
        this.rating = Math.max(0, Math.min(starCount, rating));
        showStars();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this.rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable drawable;
            if (rating >= i + 1) {
                drawable = starFill;
            } else if (rating > i) {
                drawable = starHalf;
            } else {
                drawable = starEmpty;
            }
            ((ImageView) getChildAt(i)).setImageDrawable(drawable);
        }
    }
}
