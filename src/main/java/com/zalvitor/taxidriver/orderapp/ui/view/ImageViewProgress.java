/*
 * Turns a vector drawable into an animated progress indicator. A repeating 0-to-1 animator feeds
 * each frame into setProgress, which recolours the drawable's background path and the paths named
 * "1" to "9" as filled or empty according to the fraction. The animation starts when the view is
 * attached or made visible and stops when it is detached or hidden. Colours, duration and alpha
 * mode are read from styleable attributes once, in the constructor.
 */
package com.zalvitor.taxidriver.orderapp.ui.view;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StyleIds;
import res.StyleableIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import vector.VectorGraphic;
import vector.VectorPathFinder;

public class ImageViewProgress extends AppCompatImageView {
    // Colors.
    private int backgroundColor = Color.WHITE;
    private int emptyColor = Color.GRAY;
    private int progressColor;

    private boolean useAlpha;

    private int animationDuration = 2000;

    private int progressIndex;
    private String backgroundName;

    private AnimatorSet animatorSet;

    public ImageViewProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With no attribute set, only the progress colour is loaded from resources; the background,
     * empty colour, duration and alpha mode keep their field defaults.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Set drawable resource.
        setImageResource(DrawableIds.progressImage);

        // Get attributes.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.imageViewProgress, defStyleAttr, 0);

        // Set progress color.
        if (attrs == null) {
            progressColor = ContextCompat.getColor(getContext(), DimenIds.progressColor);
        } else {
            backgroundColor = a.getColor(StyleableIds.imageViewProgressBackgroundColor, Color.WHITE);
            emptyColor = a.getColor(StyleableIds.imageViewProgressEmptyColor, Color.GRAY);
            progressColor = a.getColor(StyleableIds.imageViewProgressColor, ContextCompat.getColor(getContext(), DimenIds.progressColor));

            // Set animation duration.
            animationDuration = a.getInt(StyleableIds.imageViewProgressDuration, 2000);

            // Decide whether to also change alpha of filled parts.
            useAlpha = a.getBoolean(StyleableIds.imageViewProgressUseAlpha, false);
        }

        // Set scale type for image.
        setCropToPadding(true);
        setAdjustViewBounds(true);

        // Recycle attributes.
        a.recycle();
    }

    /**
     * Start progress animation.
     */
    private void startAnimation() {
        // Cancel any possible animation.
        if (animatorSet != null && animatorSet.isRunning()) {
            // Only a running set is cancelled; a finished one is simply replaced.
            animatorSet.cancel();
        }

        // Create animator.
        animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animationDuration);
        // Because the animator repeats forever, the set only ends when it is cancelled.
        valueAnimator.setRepeatCount(Animation.INFINITE);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        // Change progress bar.
                        setProgress(animation.getAnimatedFraction());
                    }
                });

        animatorSet.play(valueAnimator);
        animatorSet.addListener(
                new AnimatorListenerAdapter() {
                    // Each new set gets its own flag, starting false. cancel reports
                    // onAnimationCancel before onAnimationEnd, so a cancelled set is never
                    // restarted.
                    boolean cancelled = false;

                    @Override public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override public void onAnimationEnd(Animator animation) {
                        // If not cancelled, restart animation.
                        if (!cancelled) {
                            startAnimation();
                        }
                    }
                });

        animatorSet.start();
    }

    private String getBackgroundName() {
        // The name is loaded from resources once and reused on every frame.
        if (backgroundName == null) {
            backgroundName = getContext().getString(StyleIds.progressBackgroundName);
        }

        return backgroundName;
    }

    /**
     * Start progress animation.
     */
    public void start() {
        startAnimation();
    }

    /**
     * Stop progress animation.
     */
    public void stop() {
        progressIndex = 0;
        if (animatorSet != null) {
            // Dropping the reference means the next start builds a fresh set rather than reusing a
            // cancelled one.
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts regardless of the current visibility; setVisibility stops it again if the view is
        // hidden.
        start();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * Each call builds a new path finder for the drawable, once per animation frame. Example:
     * progress 0.35 gives 3.5, so paths 1 to 3 take the progress colour and 4 to 9 the empty
     * colour. With useAlpha on, the filled paths are drawn at alpha 0.35.
     */
    public void setProgress(float progress) {
        // Generate drawable with replaced colors.
        VectorPathFinder svgLoader = new VectorPathFinder(getContext(), DrawableIds.progressImage, this);
        svgLoader.findPath(getBackgroundName()).setFillColor(backgroundColor);
        // Only paths "1" to "9" are touched. A fraction of 0.9 or more fills all nine, and 0 fills
        // none.
        for (int i = 1; i < 10; i++) {
            VectorGraphic.Path path = svgLoader.findPath(String.valueOf(i));

            if (useAlpha) {
                if (progress * 10 >= i) {
                    path.setFillColor(progressColor);
                    path.setFillAlpha(progress);
                } else {
                    path.setFillColor(emptyColor);
                    // Empty paths are reset to full opacity so they don't keep the alpha from an
                    // earlier frame.
                    path.setFillAlpha(1.0f);
                }
            } else {
                if (progress * 10 >= i) {
                    path.setFillColor(progressColor);
                } else {
                    path.setFillColor(emptyColor);
                }
            }
        }

        // Redraw view.
        invalidate();
    }

    @Override public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);

        // Setting the same visibility twice does nothing, so a view that is already visible
        // doesn't restart its animation. Both INVISIBLE and GONE stop it.
        if (visibility != oldVisibility) {
            if (visibility == VISIBLE) {
                startAnimation();
            } else {
                stop();
            }
        }
    }

    public ImageViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass constructor has to run first so that getContext and setImageResource work
        // in initAttributes.
        super(context, attrs, defStyleAttr);

        // Initialize attributes.
        initAttributes(attrs, defStyleAttr);
    }
}
