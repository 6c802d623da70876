package http;

import callback.ResponseCallback;

import e.a0;
import e.e_2;
import e.f_2;
import e.u;
import e.v;
import e.y;

import java.io.IOException;

/**
 * JsonHttp is a wrapper class around an HTTP client, simplifying the request
 * process.
 */

public class JsonHttp {

    /**
     * One client instance, created in the static initializer and shared by every fetchJson call.
     */
    public static v client;

    static {
        u.b("application/json; charset=utf-8");
        client = new v();
    }

    /**
     * Sends a request accepting JSON through the client.
     * @param url - the url which has the json file.
     * @param callback - object which is fired when data from server is retrieved.
     */
    public static void fetchJson(String url, final ResponseCallback callback) {

        y.a_2 builder = new y.a_2();
        // Sets the Accept header so the server is asked for JSON.
        builder.a("Accept", "application/json");
        builder.b(url);
        final y request = builder.a();

        client.a(request).a(new f_2() {

            @Override
            public void a(e_2 call, IOException e) {
                // Passes the call and the exception through unchanged.
                callback.onFailure(call, e);
            }

            @Override
            public void a(e_2 call, a0 response) throws IOException {
                // onSuccess runs only when r() returns true; otherwise neither callback method is
                // called for this response.
                if (response.r()) {
                    callback.onSuccess(response.m().p());
                }
            }

        });

    }

}
