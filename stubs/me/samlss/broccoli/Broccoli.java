/*
 * Stand-in for broccoli (placeholder skeleton views, not served here), a small working
 * replacement: while shown, each placeholder's drawable covers its view; clearAllPlaceholders
 * gives each view back what it had.
 */
package me.samlss.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Broccoli {
    private final List<PlaceholderParameter> parameters = new ArrayList<>();
    private final List<Drawable> savedBackgrounds = new ArrayList<>();
    private boolean shown;

    public Broccoli addPlaceholders(PlaceholderParameter... placeholders) {
        for (PlaceholderParameter placeholder : placeholders) {
            parameters.add(placeholder);
        }
        return this;
    }

    public void show() {
        if (shown) return;
        shown = true;
        savedBackgrounds.clear();
        for (PlaceholderParameter parameter : parameters) {
            View view = parameter.view;
            savedBackgrounds.add(view.getBackground());
            view.setBackground(parameter.drawable);
            if (parameter.drawable instanceof BroccoliGradientDrawable) {
                ((BroccoliGradientDrawable) parameter.drawable).start();
            }
        }
    }

    public void clearAllPlaceholders() {
        if (!shown) return;
        shown = false;
        for (int i = 0; i < parameters.size(); i++) {
            PlaceholderParameter parameter = parameters.get(i);
            if (parameter.drawable instanceof BroccoliGradientDrawable) {
                ((BroccoliGradientDrawable) parameter.drawable).stop();
            }
            parameter.view.setBackground(savedBackgrounds.get(i));
        }
    }
}
