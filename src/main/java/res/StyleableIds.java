/*
 * Each int[] is the attribute set to pass to obtainStyledAttributes, and each int after it is an
 * index into the TypedArray that call returns. An index is valid only with its own set. The fields
 * are non-final copies of the R.styleable values.
 */
package res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Attribute sets of the app's custom views and the index of each attribute in them.
 */
public abstract class StyleableIds {
    /**
     * Attributes of ImageViewProgress, read through the indexes that follow.
     */
    public static int[] imageViewProgress = R.styleable.ImageViewProgress;
    public static int imageViewProgressBackgroundColor = R.styleable.ImageViewProgress_ivpBackgroundColor;
    public static int imageViewProgressEmptyColor = R.styleable.ImageViewProgress_ivpEmptyColor;
    public static int imageViewProgressColor = R.styleable.ImageViewProgress_ivpProgressColor;
    public static int imageViewProgressDuration = R.styleable.ImageViewProgress_ivpDuration;
    public static int imageViewProgressUseAlpha = R.styleable.ImageViewProgress_ivpUseAlpha;

    /**
     * Some field names differ from their attributes: dividerStrokeWidth reads dashLineStroke, and
     * dividerColor reads dashLineColor.
     */
    public static int[] divider = R.styleable.DividerView;
    public static int dividerDashWidth = R.styleable.DividerView_dashLineWidth;
    public static int dividerDashGap = R.styleable.DividerView_dashLineGap;
    public static int dividerStrokeWidth = R.styleable.DividerView_dashLineStroke;
    public static int dividerColor = R.styleable.DividerView_dashLineColor;
    public static int dividerOrientation = R.styleable.DividerView_dashLineOrientation;
}
