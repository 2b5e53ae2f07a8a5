// Stand-in for the RetrofitGlide library's Amir_Glide (written from its callers): loads a URL's image
// over HTTP on a background thread and sets it on an ImageView (center-cropped when asked).
package ir.aghajari.retrofitglide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class Amir_Glide {
    private static final ExecutorService pool = Executors.newFixedThreadPool(4);

    public Amir_Glide Initializer(BA ba) {
        return this;
    }

    /** Uses the default loader. */
    public Amir_Glide Default() {
        return this;
    }

    public Request LoadWith() {
        return new Request();
    }

    public RequestOptions getRO() {
        return new RequestOptions();
    }

    public static class RequestOptions {
        boolean centerCrop;

        public RequestOptions CenterCrop() {
            centerCrop = true;
            return this;
        }

        /** Nothing is cached here: each load fetches the image. */
        public RequestOptions DiskCacheStrategy(String strategy) {
            return this;
        }
    }

    public static class Request {
        private String url;
        private RequestOptions options = new RequestOptions();

        public Request URI(String url) {
            this.url = url;
            return this;
        }

        public Request Apply(RequestOptions options) {
            this.options = options;
            return this;
        }

        /** Loads the image in the background, then shows it in view on the main thread. */
        public void Into(final ImageView view) {
            final String u = url;
            final RequestOptions o = options;
            // Glide cancels an earlier request into the same view; here each call runs on its own,
            // so when two loads target one view the one that finishes last wins.
            pool.execute(() -> {
                Bitmap bmp = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
                    try (InputStream in = c.getInputStream()) {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        c.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("Amir_Glide", "Can't load " + u, e);
                }
                if (bmp == null)
                    return;
                final Bitmap b = bmp;
                BA.handler.post(() -> {
                    // Glide crops the bitmap itself; here only the view's scale type changes, and
                    // it stays set for images shown in the view later.
                    if (o.centerCrop)
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageBitmap(b);
                });
            });
        }
    }
}
