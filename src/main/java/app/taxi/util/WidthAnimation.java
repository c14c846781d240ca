/*
 * Animates a view's layout width from its width at construction to a target width, re-laying out
 * the view and its parent on every frame.
 */
package app.taxi.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidthAnimation extends Animation {
    private final View view;
    private final int targetWidth, startWidth;

    public WidthAnimation(View view, int targetWidth) {
        this.view = view;
        this.targetWidth = targetWidth;
        // The start width is read here, once; a view not yet laid out reports 0.
        startWidth = view.getWidth();
        view.requestLayout();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The step is linear: from 100 to 300 at interpolatedTime 0.5 this gives 100 + 200·0.5 =
        // 200.
        view.getLayoutParams().width = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
        view.requestLayout();
        view.getParent().requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
