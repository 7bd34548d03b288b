/*
 * Index constants for the RatingBar attribute array, each giving its attribute's position there
 * for reading the TypedArray from obtainStyledAttributes.
 */
package com.lanratec.app.vpn;

public final class R$styleable {
    public static final int RatingBar_clickable = 0;
    public static final int RatingBar_starCount = 1;
    public static final int RatingBar_starEmpty = 2;
    public static final int RatingBar_starFill = 3;
    public static final int RatingBar_starHalf = 4;
    public static final int RatingBar_starImageSize = 5;
    public static final int RatingBar_starPadding = 6;
    public static final int RatingBar_starStep = 7;
    public static final int RatingBar_stepSize = 8;
    /**
     * Reordering these entries without changing the indices above makes each lookup read the wrong
     * attribute.
     */
    public static final int[] RatingBar = new int[]{2130968794, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969641};
}
