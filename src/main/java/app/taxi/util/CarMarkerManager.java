/*
 * Keeps one map marker per car in a deque and tags each marker with its car object, so later
 * updates can match markers to incoming cars by id. updateCars either clears every marker after a
 * gap of more than 8750 ms since the last refresh, or drops only the markers whose car is gone. It
 * then moves the markers it already has and posts the creation of new ones to the fragment's view.
 * Icons come from the icon loader's local store, a download, or a drawable resource chosen by car
 * type. When the loader reports a loaded bitmap, every marker's icon is recomputed, and attach
 * changes the fragment and map the manager works against.
 */
package app.taxi.util;

import icons.IconLoader;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.res.DrawableIds;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCar;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import log.AppLog;

public class CarMarkerManager {
    /**
     * Markers now on the map. Each tag is the GsonCar it shows, which findMarker, updateCars and
     * selectCar cast back to read the id. cancelAnimations, redrawCars and clearCars also lock on
     * this deque.
     */
    private final ArrayDeque markers = new ArrayDeque<>();
    /**
     * Animators that cancelAnimations cancels; updateCars empties the list right after that.
     */
    private final List animators = new ArrayList<>();
    private final IconLoader iconLoader;
    /**
     * Car types whose local image loaded before, so getCarIcon tries that image first. A type is
     * removed again as soon as that load returns null.
     */
    private final List iconCacheKeys;
    /**
     * elapsedRealtime of the last updateCars call. It starts at 0, so unless the device booted
     * less than 8750 ms earlier, the first update takes the clear path.
     */
    private long lastRefreshTime;
    private Fragment fragment;
    private GoogleMapWrapper map;

    /**
     * The loader takes the fragment's context once. Its loaded-event listener runs redrawCars,
     * which relies on the fragment and map that attach stores here.
     */
    public CarMarkerManager(Fragment fragment, GoogleMapWrapper map) {
        iconLoader = new IconLoader(fragment.requireContext());
        iconLoader.getLoadedEvents().addListener(bitmap -> onIconLoaded((Bitmap) bitmap));
        iconCacheKeys = new ArrayList();
        this.attach(fragment, map);
    }

    /**
     * Returns null when no icon is available, which addMarker treats as "skip this car". With the
     * anchor in the middle, the rotation turns the icon around the car's position.
     */
    private GoogleMapWrapper.MarkerOptionsBuilder createMarkerOptions(GsonCar car) {
        GoogleMapWrapper.BitmapIcon bitmap = getCarIcon(car);
        if (bitmap == null) {
            AppLog.log("Marker icon NULL for " + car);
            return null;
        }
        return new GoogleMapWrapper.MarkerOptionsBuilder()
                .setIcon(bitmap)
                .setVisible(true)
                .setAnchor(0.5f, 0.5f)
                .setRotation((float) car.getPosition().getDirection())
                .setPosition(car.getPosition().getLocation().getLatLng());
    }

    /**
     * Tries sources in this order: no icon while the fragment is not added or the car is null; the
     * generic drawable for a car without a type; a remembered local image; a cached and locally
     * stored image, which is remembered on success, with a drawable fallback otherwise; and last a
     * download. A null result means "no icon yet", not an error.
     */
    private GoogleMapWrapper.BitmapIcon getCarIcon(GsonCar car) {
        if (!fragment.isAdded()) {
            return null;
        }
        if (car == null) {
            return null;
        }
        if (car.getType() == null) {
            int res = iconResForType("");
            return getCarImage(res);
        }

        String carType = car.getType().getType();
        // Fast path for a type that loaded before. If its local image is now missing, the key is
        // dropped and the full lookup below runs.
        if (iconCacheKeys.contains(carType)) {
            GoogleMapWrapper.BitmapIcon maybeBitmap = getLocalImage(carType);
            if (maybeBitmap != null) {
                return maybeBitmap;
            }

            iconCacheKeys.remove(carType);
        }

        boolean cached = iconLoader.isCached(car.getType().getType(), car.getType().getUrl());
        boolean localImage = iconLoader.hasLocalImage(fragment.requireContext(), carType);
        if (cached && localImage) {
            GoogleMapWrapper.BitmapIcon maybeBitmap = getLocalImage(carType);
            if (maybeBitmap == null) {
                int res = iconResForType(carType);
                return getCarImage(res);
            }

            iconCacheKeys.add(carType);
            return maybeBitmap;
        }

        try {
            // While the download has not finished, null is returned and addMarker skips the car.
            // The car then gets its marker on a later updateCars, once an icon exists. When
            // isDownloaded is true, the type's drawable is returned for now.
            iconLoader.download(fragment.requireContext(), car.getType());

            if (!iconLoader.isDownloaded(carType)) {
                return null;
            } else {
                int res = iconResForType(carType);
                return getCarImage(res);
            }
        } catch (Exception ex) {
            // Any failure during the download falls back to the drawable for the type, so the car
            // still gets an icon.
            Log.e("CarTracker", "getCarIcon: download img ran into an exception: " + ex, ex);
            int res = iconResForType(carType);
            return getCarImage(res);
        }
    }

    /**
     * Returns null when the activity is gone or finishing. The map's zoom is passed as the icon
     * width in dp, so icons grow with zoom: at zoom 15 the bitmap is 15 dp wide.
     */
    private GoogleMapWrapper.BitmapIcon getCarImage(int res) {
        Activity context = fragment.getActivity();
        if (context == null || context.isFinishing()) {
            AppLog.log("getCarImage null context");
            return null;
        }

        Bitmap bitmap = MarkerUtils.loadScaledVectorIcon(context, res, map.getZoom());
        return GoogleMapWrapper.BitmapIconFactory.fromBitmap(bitmap);
    }


    /**
     * Feeds the position of every car into one builder; an empty array returns a builder with
     * nothing included.
     */
    public static GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder buildBounds(GsonCar[] cars) {
        GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder builder = new GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder();

        for (GsonCar car : cars) {
            builder.include(car.getPosition().getLocation().getLatLng());
        }

        return builder;
    }

    /**
     * Only COMBI and MAXI have their own drawable. Every other value, including the empty string
     * used for untyped cars, gets the generic car drawable, and all of those except CLASSIC are
     * logged. For example, "" logs "unknown car id: " and returns DrawableIds.car.
     */
    private static int iconResForType(String type) {
        int iconRes;
        switch (type) {
            case "COMBI":
                iconRes = DrawableIds.carCombi;
                break;
            case "MAXI":
                iconRes = DrawableIds.carMaxi;
                break;
            default:
                if (!"CLASSIC".equals(type)) {
                    AppLog.log("unknown car id: " + type);
                }
                iconRes = DrawableIds.car;
        }
        return iconRes;
    }

    /**
     * Null when the fragment is missing, detached or not added. Otherwise the loader reads the
     * stored image for the type, sized by the current zoom.
     */
    private GoogleMapWrapper.BitmapIcon getLocalImage(String carType) {
        if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
            AppLog.log("getLocalImage null context");
            return null;
        }
        return iconLoader.loadLocalImage(fragment.requireContext(), carType, map.getZoom());
    }

    /**
     * Linear scan that returns the first marker whose tagged car has this id, or null.
     */
    private GoogleMapWrapper.MarkerWrapper findMarker(int carId) {
        for (Object o : markers) {
            GoogleMapWrapper.MarkerWrapper marker = (GoogleMapWrapper.MarkerWrapper) o;
            if (carId == ((GsonCar) marker.getTag()).getId()) {
                return marker;
            }
        }

        return null;
    }

    /**
     * Runs from a runnable posted to the fragment's view, so the marker appears after updateCars
     * has returned.
     */
    private void addMarker(GsonCar car) {
        GoogleMapWrapper.MarkerOptionsBuilder options = createMarkerOptions(car);
        if (options == null) {
            AppLog.log("Skip to add marker for " + car);
            return;
        }

        GoogleMapWrapper.MarkerWrapper marker = map.addMarker(options);
        marker.setTag(car);
        markers.add(marker);
    }

    /**
     * A null bitmap causes no redraw. Any other loaded icon refreshes all markers, not only the
     * cars of that type.
     */
    private void onIconLoaded(Bitmap icon) {
        if (icon == null) {
            return;
        }
        redrawCars();
    }

    private void cancelAnimations() {
        // Holds the marker deque's lock, the same one redrawCars and clearCars use, while
        // cancelling.
        synchronized (markers) {
            for (Object o : animators) {
                Animator animator = (Animator) o;
                animator.cancel();
            }
        }
    }

    public void updateCars(GsonCar[] cars) {
        long now = SystemClock.elapsedRealtime();
        // After a long pause since the last refresh, clear will remove all old markers.
        if (now - lastRefreshTime > 8750) {
            clearCars();
        } else {
            // Instead of removing all markers, just remove the ones without respective car.
            for (Object o : new ConcurrentLinkedDeque<>(markers)) {
                GoogleMapWrapper.MarkerWrapper marker = (GoogleMapWrapper.MarkerWrapper) o;
                GsonCar oldCar = (GsonCar) marker.getTag();

                boolean stillExists = false;
                // Each old marker scans the whole car array, so 10 markers and 10 cars take up to
                // 100 comparisons.
                for (GsonCar car : cars) {
                    if (car.getId() == oldCar.getId()) {
                        stillExists = true;
                        break;
                    }
                }

                if (!stillExists) {
                    markers.remove(marker);
                    marker.remove();
                }
            }
        }

        cancelAnimations();
        animators.clear();
        for (GsonCar car : cars) {
            GoogleMapWrapper.MarkerWrapper marker = findMarker(car.getId());

            // A marker created by this post joins the deque only when the runnable runs. A second
            // updateCars before that would post another add for the same car.
            if (marker == null) {
                if (this.fragment.isAdded()) {
                    this.fragment.requireView().post(() -> addMarker(car));
                }
                continue;
            }

            // Rotation and position jump straight to the new values.
            marker.setRotation((float) car.getPosition().getDirection());
            marker.setPosition(car.getPosition().getLocation().getLatLng());
        }

        // Stored after the update, but `now` was read at the start, so the 8750 ms gap is measured
        // between the starts of consecutive calls.
        lastRefreshTime = now;
    }

    /**
     * Recomputes the icon of every marker through getCarIcon. A marker whose icon comes back null
     * keeps the one it has.
     */
    public void redrawCars() {
        synchronized (markers) {
            for (Object o : markers) {
                GoogleMapWrapper.MarkerWrapper marker = (GoogleMapWrapper.MarkerWrapper) o;
                if (this.fragment.isAdded()) {
                    GsonCar car = (GsonCar) marker.getTag();
                    GoogleMapWrapper.BitmapIcon icon = this.getCarIcon(car);
                    if (icon == null) {
                        AppLog.log("Skip reDrawCars for " + car);
                    } else {
                        marker.setIcon(icon);
                    }
                }
            }

        }
    }

    public void clearCars() {
        synchronized (markers) {
            // Markers are removed from the map through post calls. The deque itself is emptied right away.
            cancelAnimations();
            // The map removal is posted while the deque is emptied at once. An updateCars right
            // after therefore sees no markers and posts fresh adds for every car.
            for (Object o : markers) {
                GoogleMapWrapper.MarkerWrapper marker = (GoogleMapWrapper.MarkerWrapper) o;
                if (fragment.isAdded()) {
                    fragment.requireView().post(marker::remove);
                }
            }

            markers.clear();
        }
    }

    /**
     * Opens the info window of the tapped car's marker and closes the others.
     */
    public void selectCar(String carId) {
        for (Object o : markers) {
            GoogleMapWrapper.MarkerWrapper marker = (GoogleMapWrapper.MarkerWrapper) o;
            if (carId.equals(String.valueOf(((GsonCar) marker.getTag()).getId())))
                marker.showInfoWindow();
            else
                marker.hideInfoWindow();
        }
    }

    /**
     * Points later icon loads and marker additions at the new fragment and map; markers already in
     * the deque are kept.
     */
    public void attach(Fragment fragment, GoogleMapWrapper map) {
        this.fragment = fragment;
        this.map = map;
    }
}
