/*
 * Sends GET and POST requests through one static async HTTP client that every method shares.
 * Timeouts, basic-auth credentials and default headers are set on that client before a call and
 * stay on it, so a later request carries whatever an earlier one set unless it sets or removes it
 * again. Token GETs add a Bearer header to that one request only. The location POSTs add location,
 * locationType and mac headers from stored preferences and the device IMEI. Some methods prefix
 * the route with the app API base URL, while others pass it through unchanged as the full URL.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import com.gardevik.tms.app.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpRequests {
    private static AsyncHttpClient client = new AsyncHttpClient() {
        // Each request gets its own context over the shared one: concurrent requests sharing one
        // context read each other's connection and fail with "Connection has been shut down".
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient c, HttpContext ctx, HttpUriRequest request,
                                                       String type, ResponseHandlerInterface handler, Context context) {
            return super.newAsyncHttpRequest(c, new BasicHttpContext(ctx), request, type, handler, context);
        }
    };

    /**
     * Default timeout of 20 000 ms (1000 × 20), used by the methods that take no timeout argument.
     */
    private static int timeoutMillis = 1000 * 20;

    private static String authUser = "tms-app";

    /**
     * Adds a Bearer header only when the stored access token has non-blank text; a null, empty or
     * whitespace-only token falls back to a basic-auth GET. The header array belongs to this one
     * request and is not put on the shared client.
     */
    public static void getWithToken(String url, AsyncHttpResponseHandler handler) {
        String token = MyApplication.sharedPrefs.getString("kye_access_token");
        if (token != null && token.trim().length() > 0) {
            Header[] headers = {new BasicHeader("Authorization", "Bearer " + token)};
            client.get(null, url, headers, null, handler);
        } else {
            getWithBasicAuth(url, handler);
        }
    }


    public static void getWithTimeout(String route, RequestParams params, int timeout, AsyncHttpResponseHandler handler) {
        // The timeout is set on the shared client, so it also applies to any later request that
        // does not set its own.
        client.setTimeout(timeout);

        String url = "http://app-api.example/tms/" + route;
        client.get(url, params, handler);
    }


    public static void postWithBasicAuth(String route, RequestParams params, AsyncHttpResponseHandler handler) {
        client.setBasicAuth(authUser, "YOUR_BASIC_AUTH_PASSWORD");
        // Drops any default Authorization header from the shared client, so only the basic-auth
        // credentials set above go with this post. The route is passed on unchanged as the full
        // URL.
        client.removeHeader("Authorization");

        postWithTimeout(route, params, timeoutMillis, handler);
    }

    private static void getWithBasicAuth(String url, AsyncHttpResponseHandler handler) {
        client.setBasicAuth(authUser, "YOUR_BASIC_AUTH_PASSWORD");
        client.get(url, handler);
    }

    public static void postWithLocationAndTimeout(String route, RequestParams params, int timeout, AsyncHttpResponseHandler handler) {
        Log.i("MyHttpClient", "sendPost: " + MyApplication.sharedPrefs.getString("loc_bd"));
        // addHeader on the shared client keeps these headers on it for every later request sent
        // through it.
        client.addHeader("location", MyApplication.sharedPrefs.getString("loc_bd"));
        client.addHeader("locationType", "1");
        client.addHeader("mac", MyApplication.getImei());

        postWithTimeout(route, params, timeout, handler);
    }


    public static void postWithAuth(String route, RequestParams params, AsyncHttpResponseHandler handler) {
        // Sets no credentials or headers of its own, so the request goes out with whatever the
        // shared client already holds.
        postWithTimeout("http://app-api.example/tms/" + route, params, HttpRequests.timeoutMillis, handler);
    }

    private static void postWithTimeout(String route, RequestParams params, int timeoutMillis, AsyncHttpResponseHandler handler) {
        client.setTimeout(timeoutMillis);
        client.post(route, params, handler);
    }


    public static void postWithLocation(String route, RequestParams params, AsyncHttpResponseHandler handler) {
        Log.i("MyHttpClient", "sendPost: " + MyApplication.sharedPrefs.getString("loc_bd"));
        client.addHeader("location", MyApplication.sharedPrefs.getString("loc_bd"));
        client.addHeader("locationType", "1");
        client.addHeader("mac", MyApplication.getImei());

        String url = "http://app-api.example/tms/" + route;
        postWithTimeout(url, params, HttpRequests.timeoutMillis, handler);
    }

    /** Same as postWithLocation (the route is relative to the app api). */
    public static void request(String route, RequestParams params, AsyncHttpResponseHandler handler) {
        postWithLocation(route, params, handler);
    }

}
