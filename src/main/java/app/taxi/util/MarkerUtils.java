/*
 * Static helpers for map and view drawing: route start and end markers, dp-to-pixel conversion,
 * turning drawables into bitmaps and map icons, bitmap scaling and JPEG output, tinting by enabled
 * state, and an ETA label. Drawables are drawn at their intrinsic size onto an ARGB_8888 canvas.
 * loadScaledVectorIcon then scales that bitmap so its width matches a dp size, keeping the aspect
 * ratio. Map icons built from resources use the application instance's resources rather than the
 * caller's context.
 */
package app.taxi.util;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StringIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDistance;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class MarkerUtils {

    /**
     * Needs at least two waypoints and places the marker on the last one, so a single waypoint
     * never gets an end marker.
     */
    private static void addEndMarker(GoogleMapWrapper map, GsonWayPoint[] wayPoints) {
        if (wayPoints != null && wayPoints.length > 1) {
            map.addMarker(new GoogleMapWrapper.MarkerOptionsBuilder()
                    .setIcon(bitmapDescriptorFromResource(DrawableIds.routeEnd))
                    .setVisible(true)
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(wayPoints[wayPoints.length - 1].getAddress().getLocation().getLatLng()));
        }
    }

    /**
     * Any non-empty array gets a marker on its first waypoint.
     */
    public static void addStartMarker(GoogleMapWrapper map, GsonWayPoint[] wayPoints) {
        if (wayPoints != null && wayPoints.length != 0) {
            LatLngPoint start = wayPoints[0].getAddress().getLocation().getLatLng();
            map.addMarker(new GoogleMapWrapper.MarkerOptionsBuilder()
                    .setIcon(bitmapDescriptorFromResource(DrawableIds.routeStart))
                    .setVisible(true)
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(start));
        }
    }

    /**
     * With three waypoints, markers go on the first and third and none on the second; with one
     * waypoint, only the start marker is added.
     */
    public static void addRouteMarkers(GoogleMapWrapper map, GsonWayPoint[] wayPoints) {
        addStartMarker(map, wayPoints);
        addEndMarker(map, wayPoints);
    }

    /**
     * Example: 24 dp on a screen with a density of 2.0 gives 48 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static ByteArrayOutputStream bitmapToJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality. JPEG has no alpha channel, so transparent
        // pixels lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream;
    }

    /**
     * The size is the target width in dp. CarMarkerManager passes the map zoom here.
     */
    static Bitmap loadScaledVectorIcon(Context context, int res, float sizeDp) {
        Drawable drawable = ContextCompat
                .getDrawable(context, res);
        return drawableToScaledBitmap(context, drawable, sizeDp);
    }

    public static Bitmap scaleBitmap(Context context, Bitmap src, float sizeDp) {
        Matrix matrix = new Matrix();
        // The factor comes from the width alone and is applied to both axes. A 100×50 source at 20
        // dp and density 2.0 gives 40 px, a factor of 0.4, and a 40×20 result.
        float scale = MarkerUtils.dpToPx(context, sizeDp) / src.getWidth();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private static Bitmap drawableToScaledBitmap(Context context, Drawable drawable, float sizeDp) {
        // Any drawable, a vector one too, is drawn at its intrinsic size into a bitmap first.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return scaleBitmap(context, bitmap, sizeDp);
    }

    public static Bitmap resizeTo200(Bitmap bitmap) {
        // Always exactly 200×200, so a non-square image is stretched.
        return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
    }

    public static void saveBitmapToFile(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            // Writes to the file App.getImageFile returns, replacing what it held. Errors are
            // printed rather than thrown, so callers cannot tell whether the write worked.
            out = new FileOutputStream(App.getImageFile());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setEnabledWithDefaultTint(View button, boolean enabled) {
        setEnabledWithTint(button, enabled, DimenIds.tintEnabled);
    }

    /**
     * A disabled view always gets tintDisabled and ignores tintId. The id is resolved through
     * ContextCompat.getColor.
     */
    public static void setEnabledWithTint(View button, boolean enabled, int tintId) {
        button.setEnabled(enabled);
        if (!enabled) {
            // A disabled view always gets tintDisabled, even when a tintId was passed in.
            tintId = DimenIds.tintDisabled;
        }
        int color = ContextCompat.getColor(button.getContext(), tintId);
        button.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    @SuppressLint("DefaultLocale")
    public static void setEtaText(TextView etaTextView, GsonDistance distance) {
        String text = null;
        if (distance != null && distance.getEstimatedTimeSec() != null) {
            long minutes = TimeUnit.SECONDS.toMinutes(distance.getEstimatedTimeSec());
            text = String.format(Locale.getDefault(), "~%d %s", minutes, etaTextView.getContext().getString(StringIds.minutesShort));
        }
        etaTextView.setText(text);
    }

    /**
     * Draws the resource at its intrinsic size with no theme and no scaling, using the
     * application's resources, so it works without an activity.
     */
    public static GoogleMapWrapper.BitmapIcon bitmapDescriptorFromResource(@DrawableRes int resource) {
        Drawable d = androidx.core.content.res.ResourcesCompat
                .getDrawable(App.getInstance().getResources(), resource, null);
        Bitmap bm = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return GoogleMapWrapper.BitmapIconFactory.fromBitmap(bm);
    }
}
