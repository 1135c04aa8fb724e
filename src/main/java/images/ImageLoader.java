/*
 * Hands out one shared loader, and each load call wraps a URL in a Request whose fetch does the
 * work on the calling thread. fetch opens the connection with 15-second connect and read timeouts,
 * rejects HTTP statuses outside 200–299, and decodes the body with BitmapFactory. The input stream
 * is closed by try-with-resources even when decoding fails.
 */
package images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Loads images for notifications synchronously: getInstance().load(url).fetch() downloads and
 * decodes one image; call it off the main thread.
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    private static final int TIMEOUT_MS = 15000;

    private ImageLoader() {}

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static final class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        /**
         * Returns null when no URL was given; a failed download or an undecodable answer throws.
         */
        public Bitmap fetch() throws IOException {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only HTTP(S) connections carry a status code; other URL schemes skip the check and
            // go straight to reading.
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                // Integer division keeps the hundreds digit: 200 and 204 give 2 and pass, while
                // 304 gives 3 and 404 gives 4, both thrown as IOException.
                if (code / 100 != 2) {
                    ((HttpURLConnection) connection).disconnect();
                    throw new IOException("HTTP " + code + " for " + url);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null rather than throwing when the bytes are no bitmap, so
                // that case also becomes an IOException.
                if (bitmap == null) {
                    throw new IOException("Not an image: " + url);
                }
                return bitmap;
            }
        }
    }
}
