/*
 * Robolectric tests for the view, dialog, snackbar, image and keyboard extensions, each on a fresh
 * AppCompatActivity. await waits for asynchronous work such as Glide loads, and storeImage puts a
 * test image where storage references find it. Snackbar state is reset before each test and Glide
 * is torn down after it, so no loads carry over.
 */
package com.lorrarex;

import static com.lorrarex.utils.extensions.ViewExtensionsKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.storage.FirebaseStorage;
import com.lorrarex.ui.activity.LoginActivity;
import com.lorrarex.utils.extensions.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round. That gives
     * about 5 seconds at most before the final assert fails.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void storeImage(String name, int width, int rgb) throws Exception {
        File dir = Files.createTempDirectory("storage").toFile();
        // A width-by-1 image in which only pixel (0,0) is set to rgb; every other pixel stays
        // black.
        BufferedImage image = new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "png", new File(dir, name));
        // Storage takes its root from this property, so references resolve to files in the new
        // folder.
        System.setProperty(FirebaseStorage.DIR_PROPERTY, dir.getPath());
    }

    @Before
    public void setUp() {
        TestData.resetSnackbars();
    }

    @After
    public void tearDown() {
        // Releases the Glide singleton so the next test builds a fresh one.
        Glide.tearDown();
    }

    @Test
    public void visibilityHelpers() {
        View view = new View(activity);
        hideIf(view, true);
        assertEquals(View.GONE, view.getVisibility());
        showIf(view, true);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void onNextLayoutAndReveal() {
        View view = new View(activity);
        List<View> calls = new ArrayList<>();
        onNextLayout(view, v -> { calls.add(v); return Unit.INSTANCE; });
        view.layout(0, 0, 10, 10);
        view.layout(0, 0, 20, 20);
        // Two layouts give one call, because the callback runs on the first layout only.
        assertEquals(List.of(view), calls);
        int navigationBar = activity.getWindow().getNavigationBarColor();
        // A swatch of 0 must leave the view without a background and the navigation bar colour
        // unchanged, even after a second of animation time.
        circularReveal(view, activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(view.getBackground());
        assertEquals(navigationBar, activity.getWindow().getNavigationBarColor());
    }

    @Test
    public void inflateAndSetDrawableTop() {
        FrameLayout parent = new FrameLayout(activity);
        // inflate gives the child its parent's LayoutParams type without adding it, so the parent
        // stays empty.
        assertTrue(inflate(parent, R.layout.item_wallpaper).getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertEquals(0, parent.getChildCount());
        TextView text = new TextView(activity);
        ColorDrawable start = new ColorDrawable(1), end = new ColorDrawable(2), bottom = new ColorDrawable(3), top = new ColorDrawable(4);
        text.setCompoundDrawablesRelative(start, null, end, bottom);
        // Only the top slot changes; start, end and bottom keep their drawables.
        DrawablesKt.setDrawableTop(text, top);
        assertArrayEquals(new Object[]{start, top, end, bottom}, text.getCompoundDrawablesRelative());
    }

    @Test
    public void dialogsWithDefaultButtonsAndProgress() {
        // In a $default call, the mask marks which arguments take their defaults: 4 marks the
        // third here, 3 marks both button arguments, and 12 marks the third and fourth of
        // progressDialogNew.
        DialogsKt.showDialog$default(activity, "Title", "Message", true, builder -> {
            DialogsKt.positiveButton$default((MaterialAlertDialogBuilder) builder, null, null, 3, null);
            DialogsKt.negativeButton$default((MaterialAlertDialogBuilder) builder, null, null, 3, null);
            return Unit.INSTANCE;
        }, 4, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Okay", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Clicking the default positive button dismisses the dialog once the looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The boolean picks the style: false gives a determinate bar, true an indeterminate
        // spinner.
        ProgressDialog bar = DialogsKt.progressDialogNew$default(activity, false, "Saving", null, null, 12, null);
        assertTrue(bar.isShowing() && !bar.isIndeterminate());
        ProgressDialog spinner = DialogsKt.progressDialogNew(activity, true, null, "Wait", null);
        assertTrue(spinner.isShowing() && spinner.isIndeterminate());
    }

    @Test
    public void snackbarsAndSignInAction() {
        SnackbarExtensionsKt.showSnackbar(activity, "Saved", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The action of the sign-in snackbar opens LoginActivity.
        SnackbarExtensionsKt.showSignInSnackbar(activity, R.string.sign_in_cancelled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Sign in", action.getText().toString());
        action.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private ImageView imageView() {
        ImageView view = new ImageView(activity);
        // Attaching the view at a fixed 40 by 40 gives Glide a measured target; without a size,
        // the load would wait.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private List<Integer> loadWithPalette(String path) throws InterruptedException {
        ImageView view = imageView();
        List<Integer> colours = new ArrayList<>();
        // The callback receives the swatch, dark and light colours, collected in that order.
        ImageViewExtensionsKt.loadWithPalette(view, FirebaseStorage.getInstance().getReference().child(path), (a, b, c) -> {
            colours.addAll(List.of(a, b, c));
            return Unit.INSTANCE;
        });
        // Both the drawable and the colours must be present before the result is read.
        await(() -> view.getDrawable() != null && !colours.isEmpty());
        return colours;
    }

    /**
     * Native graphics mode gives decoded bitmaps real pixels, which the palette colours depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesAndPaletteColours() throws Exception {
        ImageView resource = imageView();
        ImageViewExtensionsKt.loadImageResource(resource, R.drawable.placeholder);
        await(() -> resource.getDrawable() != null);

        storeImage("red.png", 1, 0xE02020);
        int primary = activity.getColor(R.color.colorPrimary);
        // A one-pixel red image yields red, as an opaque ARGB value, for swatch and dark, while
        // light falls back to colorPrimary.
        assertEquals(List.of(0xFFE02020, 0xFFE02020, primary), loadWithPalette("red.png"));
        // A missing file still calls back, with colorPrimary for all three colours.
        assertEquals(List.of(primary, primary, primary), loadWithPalette("missing.png"));
    }

    @Test
    public void activityUtils() {
        InputMethodManager manager = activity.getSystemService(InputMethodManager.class);
        manager.showSoftInput(activity.findViewById(android.R.id.content), 0);
        assertTrue(shadowOf(manager).isSoftInputVisible());
        // hideKeyboard must close the input that was opened just above on the content view.
        ActivityUtils.hideKeyboard(activity);
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }
}
