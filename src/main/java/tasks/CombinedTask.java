/*
 * Volley JSON GET with no request body. The address is read from the system property once, when
 * the request is built, and a fixed default is used when the property is unset; changing the
 * property therefore affects only later requests.
 */
package tasks;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * GET of the wallpaper feed (a JSON object with a wallList array). Its address is a setting: the
 * system property lorrarex.feed.url.
 */
public final class CombinedTask extends JsonObjectRequest {

    public CombinedTask(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, System.getProperty("lorrarex.feed.url", "https://www.wallsource.example/walls/feed.json"),
                null, listener, errorListener);
    }
}
