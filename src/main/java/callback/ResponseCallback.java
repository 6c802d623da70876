package callback;

import e.e_2;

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
    public void onFailure(e_2 request, IOException e);

}
