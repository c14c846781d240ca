/*
 * One LiveData is shared by all listeners, so each finished download, whatever its type, reaches
 * every listener, and a listener must check which image it got. download hands that LiveData to
 * CarImageCache, which publishes the bitmap, and the first callback records the outcome in
 * finished and urls. Callers choose per type between the local file (hasLocalImage,
 * loadLocalImage) and a download (isDownloaded, isCached).
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.image.CarImageCache;
import app.taxi.util.GoogleMapWrapper;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCarType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Car-type marker icons for one map: downloads each type's image once through CarImageCache and
 * tells its listeners when an image has arrived.
 */
public class IconLoader {

    public interface Listener {
        void onEvent(Object value);
    }

    /** The listeners told of each downloaded image (null after a failed download). */
    public class Events {
        public void addListener(Listener listener) {
            // observeForever must be called on the main thread. Each call adds an observer that is
            // never removed, and a new observer gets the latest bitmap at once if one was already
            // set.
            loaded.observeForever(listener::onEvent);
        }
    }

    private final MutableLiveData<Bitmap> loaded = new MutableLiveData<>();
    private final Events events = new Events();
    /** Types whose download has ended, and the url each successful download came from. */
    private final Set<String> finished = ConcurrentHashMap.newKeySet();
    private final Map<String, String> urls = new ConcurrentHashMap<>();

    public IconLoader(Context context) {
    }

    public Events getLoadedEvents() {
        return events;
    }

    /** Whether the type's image was downloaded from this url. */
    public boolean isCached(String type, String url) {
        // A null url is never cached. A type whose file was missing after its download has no url
        // recorded, so it stays uncached.
        return url != null && url.equals(urls.get(type));
    }

    public boolean hasLocalImage(Context context, String type) {
        return CarImageCache.hasImageFile(context, type);
    }

    /** Starts the download of a type not tried yet. */
    public void download(Context context, GsonCarType carType) {
        // Only ended downloads are in finished, so a type whose download is still running can be
        // started again.
        if (finished.contains(carType.getType()))
            return;
        CarImageCache.loadBitmapFromUrl(context, carType, loaded, (c, type) -> {
            // The url is recorded only when the image file exists. The type counts as finished
            // either way, so download skips it from then on.
            if (CarImageCache.hasImageFile(c, type.getType()))
                urls.put(type.getType(), type.getUrl());
            finished.add(type.getType());
        }, type -> {
        });
    }

    public boolean isDownloaded(String type) {
        return finished.contains(type);
    }

    public GoogleMapWrapper.BitmapIcon loadLocalImage(Context context, String type, float scale) {
        // The path comes from the type name, and scale is passed through to the image.
        return CarImageCache.getImageFromPath(context, CarImageCache.getImagePath(context, type), scale);
    }
}
