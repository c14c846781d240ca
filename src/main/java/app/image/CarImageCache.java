/*
 * Downloads a car-type image on a background thread, saves it under the app's files directory and
 * posts the decoded bitmap to a LiveData on the main thread. loadBitmapFromUrl starts the work and
 * runDownload runs it: downloadBitmap fetches and stores, then the callbacks fire.
 * getImageFromPath later reads those stored files and keeps two static caches. One holds decoded
 * originals by path. The other holds icons scaled for the most recent scale only. The static
 * fields are shared by every caller and are not synchronized, apart from the in-progress list.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCarType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.MarkerUtils;

public abstract class CarImageCache {
    // Added on the caller's thread and removed on the download's, so it is a concurrent list.
    private static final List<String> inProgressTypes = new CopyOnWriteArrayList<>();
    /**
     * Scale used to build the entries in resizedByPath; it is null until the first
     * getImageFromPath call.
     */
    private static Float lastScale = null;
    private static Bitmap currentBitmap;
    /**
     * Decoded full-size bitmaps keyed by file path, kept across scale changes so a new scale only
     * rescales and does not re-read the file.
     */
    private static Map<String, Bitmap> bitmapsByPath = new HashMap<>();
    /**
     * Scaled marker icons for lastScale only; they are cleared whenever a different scale is
     * requested.
     */
    private static Map<String, GoogleMapWrapper.BitmapIcon> resizedByPath = new HashMap<>();

    /**
     * Linear scan with equals, so two requests for the same type string count as one download.
     */
    private static boolean isDownloading(String carType) {
        for (String type : inProgressTypes) {
            if (carType.equals(type)) return true;
        }

        return false;
    }

    private static Bitmap downloadBitmap(Context context, GsonCarType carType, ErrorCallback errorCallback) {
        Bitmap b = null;
        String imgFilePath = getImagePath(context, carType.getType());

        File file = new File(imgFilePath);
        try {
            // The separator appended in isInsideFilesDir makes a type that resolves elsewhere fail
            // here, for example one containing "../". In that case nothing is deleted or written.
            if (!isInsideFilesDir(context, file)) {
                Log.e("DownloadImageTask", "downloadBitmapImg: image path outside files dir for type " + carType.getType());
                errorCallback.onError(carType.getType());
                return null;
            }
        } catch (IOException e) {
            Log.e("DownloadImageTask", "downloadBitmapImg: path " + e.getMessage(), e);
            errorCallback.onError(carType.getType());
            return null;
        }
        // Deleting the old copy first means hasImageFile reports false if the download below fails
        // partway.
        if (file.exists()) {
            try {
                File canonicalFile = file.getCanonicalFile();
                canonicalFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The outer catch reports URL and connection failures and the inner catch reports read,
        // write and decode failures. Both paths call errorCallback and leave b null.
        try (InputStream in = new BufferedInputStream(new URL(carType.getUrl()).openStream())) {
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buf = new byte[1024];
                int n;
                while (-1 != (n = in.read(buf)))
                    out.write(buf, 0, n);
                out.close();
                in.close();
                // The whole response is buffered in memory so the same bytes can be written to
                // disk and decoded without a second read.
                byte[] response = out.toByteArray();

                FileOutputStream fos = new FileOutputStream(imgFilePath);
                fos.write(response);
                fos.close();
                b = BitmapFactory.decodeByteArray(response, 0, response.length);
            } catch (Exception e) {
                Log.e("DownloadImageTask", "downloadBitmapImg: outputStream " + e.getMessage(), e);
                errorCallback.onError(carType.getType());
            }
        } catch (Exception e) {
            Log.e("DownloadImageTask", "downloadBitmapImg: inputStream" + e.getMessage(), e);
            errorCallback.onError(carType.getType());
        }
        return b;
    }

    public static void loadBitmapFromUrl(
            Context context,
            GsonCarType carType,
            MutableLiveData image,
            DownloadCallback downloadCallback,
            ErrorCallback errorCallback
    ) {
        // Returns silently while the same type is still downloading, so the caller's LiveData gets
        // no value from this call.
        if (isDownloading(carType.getType())) {
            return;
        }

        // Each call gets its own single-thread executor; the Handler is bound to the main looper,
        // whichever thread calls this.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

        inProgressTypes.add(carType.getType());

        executor.execute(() ->
                runDownload(
                        carType,
                        context,
                        errorCallback,
                        downloadCallback,
                        handler,
                        image
                )
        );
        // The queued download still runs; the thread ends after it.
        executor.shutdown();
    }

    private static boolean isInsideFilesDir(Context context, File file) throws IOException {
        // The trailing separator stops a sibling directory from matching by prefix. With base
        // "/data/files/", the path "/data/files2/image_x" is rejected.
        String base = context.getFilesDir().getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public static String getImagePath(Context context, String carType){
        return context.getFilesDir().getPath() + File.separator + "image_" + carType;
    }

    public static GoogleMapWrapper.BitmapIcon getImageFromPath(Context context, String imagePath, float scale) {
        // A cached icon is returned only for the same scale. After calls with 1.5 then 2.0, a new
        // 1.5 call rescales from bitmapsByPath.
        if (lastScale != null && lastScale == scale && resizedByPath.containsKey(imagePath)) {
            return resizedByPath.get(imagePath);
        }

        // Images resized for another scale must not be returned for this one
        if (lastScale == null || lastScale != scale) {
            resizedByPath.clear();
        }
        lastScale = scale;

        if (bitmapsByPath.containsKey(imagePath)) {
            currentBitmap = bitmapsByPath.get(imagePath);
        } else {
            File imgFile = new File(imagePath);

            if(imgFile.exists()){
                currentBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                bitmapsByPath.put(imagePath, currentBitmap);
            } else {
                // Returns null when the image is neither decoded in memory nor saved on disk, for
                // example before its download has finished.
                return null;
            }
        }

        Bitmap resizedMarker = MarkerUtils.scaleBitmap(context, currentBitmap, scale);

        GoogleMapWrapper.BitmapIcon bitmapIcon = new GoogleMapWrapper.BitmapIcon(resizedMarker);

        resizedByPath.put(imagePath, bitmapIcon);

        return bitmapIcon;
    }

    /**
     * Checks only that the file exists, not that it decodes.
     */
    public static boolean hasImageFile(Context context, String carType) {
        return new File(getImagePath(context, carType)).exists();
    }

    private static void deliverBitmap(
            GsonCarType carType,
            MutableLiveData image,
            Bitmap bitmap
    ) {
        // The bitmap is null when the download failed, so observers must accept a null value.
        image.postValue(bitmap);
    }

    private static void runDownload(
            GsonCarType carType,
            Context context,
            ErrorCallback errorCallback,
            DownloadCallback downloadCallback,
            android.os.Handler handler,
            MutableLiveData image
    ) {
        Bitmap bitmap = downloadBitmap(context, carType, errorCallback);

        // Removed before the callbacks so a new request for this type can start even if a callback
        // throws.
        inProgressTypes.remove(carType.getType());

        // Runs on the worker thread and also runs after a failed download.
        downloadCallback.onDownloaded(context, carType);

        handler.post(() -> deliverBitmap(carType, image, bitmap));
    }

    /**
     * Called once per finished download attempt, on the worker thread.
     */
    public interface DownloadCallback {
        void onDownloaded(Context context, GsonCarType carType);
    }

    public interface ErrorCallback {
        void onError(String carType);
    }
}
