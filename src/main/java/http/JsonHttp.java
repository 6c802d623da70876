package http;

import callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * JsonHttp is a wrapper class around an HTTP client, simplifying the request
 * process.
 */

public class JsonHttp {

    /**
     * One client instance, created in the static initializer and shared by every fetchJson call.
     */
    public static OkHttpClient client;

    static {
        client = new OkHttpClient();
    }

    /**
     * Sends a request accepting JSON through the client.
     * @param url - the url which has the json file.
     * @param callback - object which is fired when data from server is retrieved.
     */
    public static void fetchJson(String url, final ResponseCallback callback) {

        Request.Builder builder = new Request.Builder();
        // Sets the Accept header so the server is asked for JSON.
        builder.header("Accept", "application/json");
        builder.url(url);
        final Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Passes the call and the exception through unchanged.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onSuccess runs only when isSuccessful() returns true; an error status goes to onFailure.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body().string());
                } else {
                    response.close();
                    callback.onFailure(call, new IOException("Unexpected HTTP status " + response.code()));
                }
            }

        });

    }

}
