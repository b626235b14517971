/*
 * Robolectric tests for the app's Glide setup and logging helpers. The Glide test compares the
 * singleton's pool, memory cache and disk cache limits with expected values read through
 * reflection, then loads an image from a Storage reference. The logging tests read ChunkedLogger
 * and PrettyLogger output back from ShadowLog by tag. The last test builds HTTP connections
 * without connecting. tearDown resets Glide between tests.
 */
package com.lorrarex.utils.logging;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.*;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.network.connection.*;
import com.lorrarex.ExtensionsTest;
import com.lorrarex.utils.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.*;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GlideAndLoggingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears Glide's process-wide singleton, so the next Glide.get builds it again for the new
        // test application.
        Glide.tearDown();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only the runtime class's own fields are searched, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void glideUtilsAndAppModule() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        assertTrue(GlideUtils.getRequestManager(app) instanceof GlideRequestManager);
        assertTrue(GlideUtils.getRequestManagerForView(view) instanceof GlideRequestManager);
        Glide glide = Glide.get(app);
        // Five screens for both the bitmap pool and the memory cache, so the expected byte sizes
        // follow Robolectric's screen and memory class.
        MemorySizeCalculator sizes = new MemorySizeCalculator.Builder(app).setMemoryCacheScreens(5).setBitmapPoolScreens(5).build();
        assertEquals(sizes.getBitmapPoolSize(), glide.getBitmapPool().getMaxSize());
        assertEquals(sizes.getMemoryCacheSize(), ((LruResourceCache) field(glide, "memoryCache")).getMaxSize());
        DiskCache.Factory disk = (DiskCache.Factory) field(field(field(glide, "engine"), "diskCacheProvider"), "factory");
        // 100 MiB is 104857600 bytes; the long product boxes to Long, so it equals the boxed long
        // field.
        assertEquals(100L * 1024 * 1024, field(disk.build(), "maxSize"));

        ExtensionsTest.storeImage("w.png", 8, 0);
        var target = Glide.with(app).asBitmap().load(FirebaseStorage.getInstance().getReference().child("w.png")).submit();
        ExtensionsTest.await(target::isDone);
        assertEquals(8, target.get().getWidth());
    }

    @Test
    public void chunkedLoggerSplitsAt4000Characters() {
        for (int length : new int[]{3999, 4000}) ChunkedLogger.logChunked(Log.INFO, "C" + length, "x".repeat(length));
        List<Integer> lengths = new ArrayList<>();
        // Lengths of every chunk of the 3999-character message, then of the 4000-character
        // message.
        for (String tag : new String[]{"C3999", "C4000"}) for (String msg : logged(tag)) lengths.add(msg.length());
        // a message of exactly 4000 characters is split too, as the logger's doc says: its last chunk is empty
        assertEquals(List.of(3999, 4000, 0), lengths);
    }

    @Test
    public void prettyLoggerFramesJson() {
        Logging.setEnabled(true);
        // An object, an array and text that is not JSON: the last is expected back as one line,
        // unformatted.
        PrettyLogger.logPretty("O", "{\"a\":1}", "HEAD");
        PrettyLogger.logPretty("A", "[1,2]", "HEAD");
        PrettyLogger.logPretty("T", "plain {", "HEAD");
        List<String> object = logged("O");
        assertTrue(object.get(0).startsWith("╔═"));
        assertEquals(List.of("║ HEAD", "║ {", "║     \"a\": 1", "║ }"), object.subList(1, 5));
        assertTrue(object.get(5).startsWith("╚═"));
        assertEquals(List.of("║ HEAD", "║ [", "║     1,", "║     2", "║ ]"), logged("A").subList(1, 6));
        assertEquals(List.of("║ HEAD", "║ plain {"), logged("T").subList(1, 3));
    }

    @Test
    public void storageConnectionFactory() throws Exception {
        // an unresolvable host: connecting would throw
        URL url = new URL("http://unreachable.invalid/o/w.png");
        HttpURLConnectionFactory factory = new HttpURLConnectionFactoryImpl();
        // The host cannot be resolved, so createInstance must return the connection without
        // connecting.
        assertEquals(url, factory.createInstance(url).getURL());
        // A file: URL yields a connection that is not an HttpURLConnection.
        assertThrows(ClassCastException.class, () -> factory.createInstance(new URL("file:///tmp/w.png")));
    }
}
