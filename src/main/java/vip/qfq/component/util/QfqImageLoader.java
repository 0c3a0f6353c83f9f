/*
 * Loads bitmaps from URLs on a two-thread pool and keeps each decoded bitmap in a map keyed by
 * URL, with no eviction. loadImage sets a cached bitmap at once. Otherwise it fetches the image
 * and posts it to the view on the main thread. preloadTabIcon only fills the cache, scaled to a
 * square.
 */
package vip.qfq.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP on a worker thread and keeps them in memory by URL.
 */
public class QfqImageLoader {
    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void loadImage(ImageView imageView, String url) {
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(() -> {
            // A size of 0 keeps the image's own dimensions.
            Bitmap bitmap = fetch(url, 0);
            if (bitmap != null) {
                // A failed load leaves the view unchanged and caches nothing, so a later call
                // tries again.
                MAIN.post(() -> imageView.setImageBitmap(bitmap));
            }
        });
    }

    /**
     * 预加载底部导航图标；突出显示的图标按 48dp，其余按 24dp 缓存
     */
    public static void preloadTabIcon(Context context, String url, boolean protruding) {
        // Once a URL is cached, at whatever size, both methods reuse that bitmap. A tab icon
        // preloaded at 48dp is therefore what loadImage later shows for that URL.
        if (url == null || CACHE.containsKey(url)) {
            return;
        }
        int size = QfqDensityUtil.dip2px(context, protruding ? 48 : 24);
        EXECUTOR.execute(() -> fetch(url, size));
    }

    private static Bitmap fetch(String url, int size) {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && size > 0) {
                // Scaled to a square whatever the aspect ratio; for example, 24dp at density 2
                // gives a 48 by 48 bitmap.
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            if (bitmap != null) {
                CACHE.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
