/*
 * Static helpers for the app's screens. They launch email, share and set-as-wallpaper choosers,
 * log errors to Logcat and Crashlytics, and build category entries for the navigation drawer. They
 * also keep drawer selection in step with a NavController and measure or delete files. Drawer
 * clicks flow through setupWithNavController to performNavigation, while destination changes flow
 * back through matchesDestination to select the matching drawer item. Each chooser launch is
 * wrapped in a try block whose exception goes to logIt, so a failed launch is logged rather than
 * thrown to the caller.
 */
package com.lorrarex.utils.extensions;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

import com.crashlytics.android.Crashlytics;
import com.lorrarex.R;

import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.NavigationDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AppUtilsKt {

    /**
     * Check if given destination id exists in current navigation hierarchy.
     */
    public static final boolean matchesDestination(NavDestination destination, int id) {
        // Delegates to isDestinationInHierarchy, so a destination nested inside a graph also
        // matches the graph's id.
        return isDestinationInHierarchy(destination, id);
    }

    public static final void reportWallpaper(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lorrarex - Report a Wallpaper");
        try {
            // When no app resolves, nothing is shown; this avoids the ActivityNotFoundException
            // that startActivity would throw.
            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email_client)));
            }
        } catch (Exception e) {
            logIt(e);
        }
    }

    public static final void sendFeedback(Context context) {
        // Device details appended below the user's message
        StringBuilder aboutDevice = new StringBuilder();
        aboutDevice.append('\n');
        aboutDevice.append('\n');
        aboutDevice.append("-----------------------------");
        aboutDevice.append('\n');
        aboutDevice.append("Please don't remove this information");
        aboutDevice.append('\n');
        aboutDevice.append("Device OS: Android");
        aboutDevice.append('\n');
        aboutDevice.append("Device OS version: " + Build.VERSION.RELEASE);
        aboutDevice.append('\n');
        aboutDevice.append("App Version: 1.0.1");
        aboutDevice.append('\n');
        aboutDevice.append("Device Brand: " + Build.BRAND);
        aboutDevice.append('\n');
        aboutDevice.append("Device Model: " + Build.MODEL);
        aboutDevice.append('\n');
        aboutDevice.append("Device Manufacturer: " + Build.MANUFACTURER);
        CharSequence aboutDeviceText = aboutDevice.toString();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query from android app");
        emailIntent.putExtra(Intent.EXTRA_TEXT, aboutDeviceText);
        try {
            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                // The feedback event is logged only when an email app resolves, so it is not
                // counted on devices without one.
                Analytics.logEvent(context, AnalyticsEvent.SEND_FEEDBACK, null);
                context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email_client)));
            }
        } catch (Exception e) {
            logIt(e);
        }
    }

    public static final void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Check out Lorrarex");
        share.putExtra(Intent.EXTRA_TEXT,
                "Check out Lorrarex! Your new favourite wallpaper app on the Play Store: https://play.google.com/store/apps/details?id=com.lorrarex");
        try {
            // Unlike the email helpers, this logs the event before the launch, so the event is
            // recorded even if startActivity throws.
            Analytics.logEvent(context, AnalyticsEvent.SHARE_APP, null);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share_app_via)));
        } catch (Exception e) {
            logIt(e);
        }
    }

    public static final void logIt(Exception exception) {
        // The stack trace goes to Logcat and the exception is also recorded as a non-fatal report.
        exception.printStackTrace();
        Crashlytics.logException(exception);
    }

    public static void logIt$default(String error, String tag, int mask, Object marker) {
        // When bit 2 of mask is set, tag counts as omitted and an empty tag is used; error is
        // always passed through.
        logIt(error, (mask & 2) != 0 ? "" : tag);
    }

    public static final void logIt(String error, String tag) {
        Log.e(tag, error);
        // The message is logged at error level locally but handed to Crashlytics with DEBUG
        // priority.
        Crashlytics.log(Log.DEBUG, tag, error);
    }

    public static final void setupWithNavController(Drawer drawer, NavController navController,
            Function1<? super IDrawerItem<?>, Unit> onDrawerItemClick) {
        // Returns true only when navigation succeeded; other clicks go to onDrawerItemClick instead.
        drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem<?> item) {
                boolean performNav = performNavigation(navController, item);
                if (performNav) {
                    // The drawer closes only after a successful navigate; any other click leaves
                    // it open for the callback to handle.
                    drawer.closeDrawer();
                } else {
                    onDrawerItemClick.invoke(item);
                }
                return performNav;
            }
        });

        // Only a weak reference is held, so the NavController listener does not keep the drawer
        // alive.
        WeakReference<Drawer> drawerReference = new WeakReference<>(drawer);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                Drawer currentDrawer = drawerReference.get();
                if (currentDrawer == null) {
                    // The drawer is gone, so this listener is no longer needed.
                    navController.removeOnDestinationChangedListener(this);
                }

                if (currentDrawer != null) {
                    // If getDrawerItems returns null, this destination change is ignored.
                    Iterable<?> drawerItems = currentDrawer.getDrawerItems();
                    if (drawerItems != null) {
                        // Only NavigationDrawerItems are checked; other drawer items are skipped.
                        ArrayList<NavigationDrawerItem> navigationItems = new ArrayList<>();
                        for (Object candidate : drawerItems) {
                            if (candidate instanceof NavigationDrawerItem) {
                                navigationItems.add((NavigationDrawerItem) candidate);
                            }
                        }
                        for (NavigationDrawerItem item : navigationItems) {
                            // The item's resId is looked up as an action of the current graph.
                            // Category items from getCategoryItems all use R.id.action_category,
                            // so they all resolve to the same destId.
                            NavAction action = controller.getGraph().getAction(item.getResId());

                            int destId;
                            if (action != null) {
                                Integer actionDestination;
                                if (action.getDestinationId() != 0) {
                                    actionDestination = action.getDestinationId();
                                } else {
                                    NavOptions navOptions = action.getNavOptions();
                                    // getPopUpTo returns an int, so a popUpTo of 0 stays a
                                    // non-null 0. Only a missing NavOptions falls back to the
                                    // item's resId.
                                    actionDestination = navOptions != null ? navOptions.getPopUpTo() : null;
                                }
                                // Target is the action's destination, or its popUpTo when that
                                // destination is 0; a resId that is not an action is taken as a
                                // destination id.
                                destId = actionDestination != null ? actionDestination : item.getResId();
                            } else {
                                destId = item.getResId();
                            }

                            // Example: an item whose action leads to a nested graph matches any
                            // destination inside that graph, because matchesDestination walks up
                            // the parents.
                            if (matchesDestination(destination, destId)) {
                                // A match with identifier 1 to 14 ends the scan; any other match
                                // gets setSelection(item, false) and the scan goes on.
                                long id = item.getIdentifier();
                                // Category items (identifiers 1..14) are not selected here
                                if (id < 1L || id > 14L) {
                                    // The false argument selects the item without firing its click
                                    // listener, which would otherwise navigate again.
                                    currentDrawer.setSelection(item, false);
                                    continue;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    public static final boolean performNavigation(NavController navController, IDrawerItem<?> item) {
        boolean navigated = false;
        // Only NavigationDrawerItems carry a resId, args and options. Any other item returns false
        // and goes to the caller's callback.
        if (item instanceof NavigationDrawerItem) {
            try {
                navController.navigate(((NavigationDrawerItem) item).getResId(), ((NavigationDrawerItem) item).getArgs(), ((NavigationDrawerItem) item).getOptions());
                navigated = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return navigated;
    }

    private static final boolean isDestinationInHierarchy(NavDestination destination, int destinationId) {
        NavDestination currentDestination = destination;
        // Walks up the parent graphs until the id matches or the root is reached. Example: for a
        // destination in a nested graph with id G, passing G climbs one level and returns true,
        // while an id outside the chain ends at the root and returns false.
        while (currentDestination.getId() != destinationId && currentDestination.getParent() != null) {
            currentDestination = currentDestination.getParent();
        }
        return currentDestination.getId() == destinationId;
    }

    public static final List<ISubItem<?>> getCategoryItems(Context context) {
        ArrayList<ISubItem<?>> categoryItems = new ArrayList<>();
        String[] idArray = context.getResources().getStringArray(R.array.array_cat_id);
        String[] nameArray = context.getResources().getStringArray(R.array.array_cat_names);
        TypedArray iconArray = context.getResources().obtainTypedArray(R.array.array_cat_icons);
        // The loop runs over the names, so the id and icon arrays must have at least as many
        // entries, in the same order.
        int length = nameArray.length;
        for (int i = 0; i < length; i++) {
            Bundle args = new Bundle();
            args.putString("id", idArray[i]);
            SecondaryDrawerItem drawerItem = new SecondaryDrawerItem();
            drawerItem.withName(nameArray[i]);
            // A missing icon entry yields -1 instead of throwing.
            drawerItem.withIcon(iconArray.getResourceId(i, -1));
            drawerItem.withLevel(2);
            drawerItem.withSelectedColorRes(R.color.colorPrimary);
            drawerItem.withSelectedIconColorRes(R.color.colorAccent);
            drawerItem.withSelectedTextColorRes(R.color.white);
            // Each id string must parse as a long or NumberFormatException is thrown. The parsed
            // value becomes the identifier that the destination listener compares against 1 to 14.
            drawerItem.withIdentifier(Long.parseLong(idArray[i]));
            drawerItem.withSelectable(true);
            // Every category item navigates through the same action and differs only by the "id"
            // argument.
            categoryItems.add(new NavigationDrawerItem<>(R.id.action_category, drawerItem, args, null));
        }
        // The TypedArray is recycled once all icons are read and is not used again.
        iconArray.recycle();
        return CollectionsKt.toList(categoryItems);
    }

    public static final long size(File directory) {
        // listFiles returns null when the path is not a directory or cannot be read, which gives
        // 0.
        File[] fileList = directory.listFiles();
        long totalSize = 0L;
        if (fileList != null) {
            for (File file : fileList) {
                // Only direct entries are summed; subdirectories are not descended into.
                totalSize += file.length();
            }
        }
        return totalSize;
    }

    public static final String getCategoryName(Context context, String cid) {
        String[] idArray = context.getResources().getStringArray(R.array.array_cat_id);
        // Example: if cid is the third id, the third name is returned. An unknown cid gives -1 and
        // so null.
        int index = ArraysKt.indexOf(idArray, cid);
        String[] nameArray = context.getResources().getStringArray(R.array.array_cat_names);
        if (index != -1) {
            return nameArray[index];
        }
        return null;
    }

    // Deletes a file or a directory with all of its contents
    public static final void deleteRecursively(File dir) {
        if (!dir.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a non-empty directory.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // The result of delete is not checked, so a failure leaves the file in place without
        // notice.
        dir.delete();
    }

    // Converts a byte count to a human-readable file size
    public static final String formatFileSize(long sizeInBytes) {
        // Below 1000 the raw count is shown, for example 512 gives "512 B"; negative counts also
        // land here.
        if (sizeInBytes < 1000) {
            return sizeInBytes + " B";
        }
        double bytes = sizeInBytes;
        double unit = 1000;
        // Units are powers of 1000, not 1024. exp is the largest power that fits: for 2,500,000
        // the log ratio is about 2.13, so exp is 2.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp 1 picks k, 2 picks M and so on, so 2,500,000 becomes "2.5 MB". The decimal separator
        // follows the default locale.
        String unitPrefix = "" + "kMGTPE".charAt(exp - 1);
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), unitPrefix);
    }

    /**
     * Opens a chooser to set the given {@link File} as wallpaper.
     */
    public static final void openSetWallpaperIntent(AppCompatActivity activity, File file) {
        try {
            // The authority must match a FileProvider declared by the app, and the file must lie
            // in its configured paths. Otherwise getUriForFile throws, and the catch logs it.
            Uri fileUri = FileProvider.getUriForFile(activity, "com.lorrarex.provider", file);
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // The read grant lets the chosen app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Set as"));
        } catch (Exception e) {
            logIt(e);
        }
    }
}
