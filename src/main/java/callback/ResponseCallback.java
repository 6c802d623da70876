package callback;

import okhttp3.Call;

import java.io.IOException;

/**
 * Provides HTTP response data asynchronously.
 */

public interface ResponseCallback {

    /**
     * Receives the response body as a single string.
     */
    public void onSuccess(String responseData);

    /**
     * Receives the failed call and the exception behind it.
     */
    public void onFailure(Call call, IOException e);

}
