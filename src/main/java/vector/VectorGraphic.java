/*
 * Parses a vector drawable's XML once, at construction, into a list of filled paths, then draws
 * them in document order, scaled from viewport units to the drawable's bounds. Each path keeps its
 * own fill colour and alpha, and changing either through a Path found by name makes the drawable
 * draw again. Only the vector tag's size and viewport and each path's name, data and fill colour
 * are read; other tags and attributes are skipped.
 */
package vector;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A vector drawable read from its XML whose named paths can be recoloured one by one.
 */
public class VectorGraphic extends Drawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** One named path of the graphic, with its fill. */
    public class Path {
        final String name;
        final android.graphics.Path path;
        int fillColor;
        float fillAlpha = 1.0f;

        Path(String name, android.graphics.Path path, int fillColor) {
            this.name = name;
            this.path = path;
            this.fillColor = fillColor;
        }

        /**
         * Path is an inner class, so this reaches the enclosing drawable's invalidateSelf, which
         * asks the view showing it to draw again.
         */
        public void setFillColor(int color) {
            fillColor = color;
            invalidateSelf();
        }

        public void setFillAlpha(float alpha) {
            fillAlpha = alpha;
            invalidateSelf();
        }
    }

    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start at 1 so that draw divides by 1, not 0, when the XML had no vector tag.
     */
    private float viewportWidth = 1;
    private float viewportHeight = 1;
    private int width;
    private int height;

    public VectorGraphic(Resources res, int drawableRes) {
        float density = res.getDisplayMetrics().density;
        try (XmlResourceParser parser = res.getXml(drawableRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    viewportWidth = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportWidth"));
                    viewportHeight = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportHeight"));
                    // A width of 24dp at density 2.0 gives 24 × 2 = 48 px; with no vector tag the
                    // size stays 0.
                    width = Math.round(dp(parser.getAttributeValue(ANDROID, "width")) * density);
                    height = Math.round(dp(parser.getAttributeValue(ANDROID, "height")) * density);
                } else if ("path".equals(parser.getName())) {
                    // A path without fillColor gets TRANSPARENT, so it is kept and can be found
                    // but draws nothing until recoloured.
                    String color = parser.getAttributeValue(ANDROID, "fillColor");
                    paths.add(new Path(parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                            color == null ? Color.TRANSPARENT : Color.parseColor(color)));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing attribute reaching parseFloat as null or a bad number
            // or colour, is rethrown as NotFoundException naming the resource id and the cause.
            throw new Resources.NotFoundException("vector " + drawableRes + ": " + e);
        }
    }

    private static float dp(String dimension) {
        // Drops every character but digits and dots, so '24dp' reads as 24 and '12.5dp' as 12.5.
        return Float.parseFloat(dimension.replaceAll("[^0-9.]", ""));
    }

    /** The path with this name, or null. */
    public Path findPath(String name) {
        for (Path p : paths) {
            // The first path with this name wins when names repeat; unnamed paths never match, and
            // a null name throws.
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Moves the origin to the bounds' corner, then scales viewport units to pixels: a 24-unit
        // viewport in 48 px bounds draws at 2×.
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / viewportWidth, getBounds().height() / viewportHeight);
        for (Path p : paths) {
            paint.setColor(p.fillColor);
            // setColor took the colour's own alpha; this replaces it with that alpha times
            // fillAlpha, e.g. 255 × 0.5 = 127.5, rounded to 128.
            paint.setAlpha(Math.round(Color.alpha(p.fillColor) * p.fillAlpha));
            canvas.drawPath(p.path, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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
