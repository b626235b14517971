/*
 * Tests the upload screen against a local HTTP server serving a JSON wallpaper feed. open sets the
 * feed URL system property, builds the activity, then starts the server and polls until the list
 * gets an adapter or a snackbar appears. FEED holds three entries: two with categories the spinner
 * offers and one with an unknown category, which the tests expect to be left out. The server is
 * stopped after each test, and the helpers read row text from the RecyclerView and pick spinner
 * entries by label.
 */
package com.lorrarex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrarex.model.Wallpaper;
import com.lorrarex.ui.activity.UploadActivity;
import com.lorrarex.ui.activity.WallpaperActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * The third entry's category is not among the spinner's entries, so only two rows are
     * expected.
     */
    private static final String FEED = "{\"wallList\": [" + entry("Fox", "Animals") + ", "
            + entry("Sky", "Abstract") + ", " + entry("Odd", "Unknown") + "]}";
    private HttpServer server;
    private UploadActivity screen;
    private RecyclerView list;

    private static String entry(String name, String category) {
        // Every field is a string; url and url_thumb are derived from the name, so Fox gives
        // Fox.jpg and Fox_t.jpg.
        return "{\"name\": \"" + name + "\", \"description\": \"d\", \"category\": \"" + category + "\", \"url\": \""
                + name + ".jpg\", \"url_thumb\": \"" + name + "_t.jpg\", \"size\": \"1 MB\", \"width\": \"9\","
                + " \"height\": \"16\", \"tag\": \"a b\"}";
    }

    /** Starts the screen against a local feed server. */
    private void open(int status, String body) throws Exception {
        // Cleared first so a snackbar left from an earlier test cannot hold back this one.
        TestData.resetSnackbars();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request on the path with the given status and body.
        server.createContext("/feed", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        System.setProperty("lorrarex.feed.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/feed");
        screen = Robolectric.setupActivity(UploadActivity.class);
        // answers once the screen is laid out and the spinner made its first choice, as a network would
        server.start();
        list = screen.findViewById(R.id.recyclerView);
        // Each round sleeps 50 ms and advances the looper by 100 ms, up to 100 rounds, until an
        // adapter is set on success or a snackbar shows on failure.
        for (int i = 0; i < 100 && list.getAdapter() == null && snackbar() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void idle() {
        // Advancing the looper clock by 100 ms also runs messages posted with a delay, which a
        // plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String snackbar() {
        TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private String row(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void choose(String category) {
        Spinner spinner = screen.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The last matching label is selected; with no match the selection stays as it was.
            if (category.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    @Test
    public void listsTheFeed() throws Exception {
        open(200, FEED);
        Spinner spinner = screen.findViewById(R.id.spinner);
        assertEquals(14, spinner.getCount());
        assertEquals("Technology", spinner.getItemAtPosition(13));
        assertEquals(2, list.getChildCount());
        assertEquals("Fox", row(0, R.id.textViewTitle));
        assertEquals("1 MB", row(0, R.id.textViewSize));
        // Each row shows a generated document id of 64 lowercase hex digits.
        assertTrue(row(0, R.id.textViewDocumentId).matches("[0-9a-f]{64}"));
        assertEquals("Sky", row(1, R.id.textViewTitle));
        ImageView thumb = list.getChildAt(0).findViewById(R.id.imageViewWallpaper);
        // Waits until the thumbnail load has failed and the error drawable is set.
        for (int i = 0; i < 100 && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.drawable.error; i++) {
            Thread.sleep(50);
            idle();
        }
        // no network here: the thumbnail's address is asked for and the error image shows
        assertEquals(R.drawable.error, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        // Glide's log shows which thumbnail address was requested, built from the entry's
        // url_thumb.
        assertTrue(ShadowLog.getLogsForTag("Glide").stream()
                .anyMatch(log -> log.msg.contains("https://www.wallsource.example/walls/upload/Fox_t.jpg")));

        // Clicking the second row opens WallpaperActivity with a parcelled Wallpaper whose
        // document id matches the one the row shows.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        Wallpaper sky = started.getParcelableExtra("wallpaper");
        assertEquals("Sky", sky.getTitle());
        assertEquals(row(1, R.id.textViewDocumentId), sky.getDocumentId());
    }

    @Test
    public void spinnerFilterUnknownCategoryMalformedEntry() throws Exception {
        open(200, FEED);
        String foxId = row(0, R.id.textViewDocumentId);
        choose("Animals");
        assertEquals(1, list.getChildCount());
        assertEquals("Fox", row(0, R.id.textViewTitle));
        // After filtering, Fox gets a different document id from the one shown in the unfiltered
        // list.
        assertNotEquals(foxId, row(0, R.id.textViewDocumentId));
        choose("Cars");
        // No entry has the Cars category, so the adapter holds zero items.
        assertEquals(0, list.getAdapter().getItemCount());

        RecyclerView.Adapter<?> shown = list.getAdapter();
        // Removing the size field from every entry makes loadWallpapers throw JSONException, and
        // the adapter shown before stays in place.
        JSONObject malformed = new JSONObject(FEED.replace("\"size\": \"1 MB\", ", ""));
        assertThrows(JSONException.class, () -> screen.loadWallpapers(malformed, -1));
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void failedRequestTellsTheUser() throws Exception {
        // A 500 response shows the unknown_error snackbar and never sets an adapter.
        open(500, "{}");
        assertEquals(screen.getString(R.string.unknown_error), snackbar());
        assertNull(list.getAdapter());
    }
}
