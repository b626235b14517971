/*
 * Volley success listener for the feed. It writes the response onto the activity's responseJson
 * field before asking the activity to list it, so the field already holds this response while
 * loadWallpapers runs.
 */
package listeners;

import com.android.volley.Response;
import com.lorrarex.ui.activity.UploadActivity;

import org.json.JSONObject;

/**
 * The feed's response: kept for the spinner's filter, then listed with every category (-1).
 */
public final class TaskAction implements Response.Listener<JSONObject> {

    private final UploadActivity activity;

    public TaskAction(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.responseJson = response;
        activity.loadWallpapers(response, -1);
    }
}
