package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP requests off the main thread, one app-wide instance. The reply reaches its handler on
 * the main thread: a 2xx body to handleSuccess, any other status or a failure to handleError.
 */
public class NetworkMgr {
    public static final int GET = 0;

    private static NetworkMgr networkMgr;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler;

    private NetworkMgr(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static synchronized NetworkMgr getNetworkMgr(Context context) {
        if (networkMgr == null) {
            networkMgr = new NetworkMgr(context.getApplicationContext());
        }
        return networkMgr;
    }

    /**
     * @param method    GET, or else POST
     * @param useCaches whether the reply may come from the HTTP cache
     */
    public void createNetworkRequest(final String url, final int method, final ResponseHandler handler, final boolean useCaches) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method == GET ? "GET" : "POST");
                connection.setUseCaches(useCaches);
                int status = connection.getResponseCode();
                if (status / 100 == 2) {
                    final String body = read(connection.getInputStream());
                    mainHandler.post(() -> handler.handleSuccess(body));
                } else {
                    mainHandler.post(() -> handler.handleError("HTTP " + status + " from " + url));
                }
                connection.disconnect();
            } catch (IOException e) {
                mainHandler.post(() -> handler.handleError(e.toString()));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
