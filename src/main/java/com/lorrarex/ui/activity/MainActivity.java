/*
 * Home screen that builds a navigation drawer tied to the Navigation component's controller, plus
 * an account header for a signed-in Firebase user. onCreate installs the toolbar and then builds
 * the header before the drawer, because setupDrawer attaches headerResult only if it already
 * exists and otherwise uses a static header layout. Drawer clicks are forwarded to
 * onDrawerItemSelected, which handles feedback, rating, settings and sign-in or sign-out. Drawer
 * and header state are saved into the instance bundle and passed back to both builders on
 * recreation. The toolbar menu opens search.
 */
package com.lorrarex.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.auth.FirebaseUser;
import com.lorrarex.R;
import com.lorrarex.ui.fragment.RatingDialogFragment;
import com.lorrarex.utils.Preferences;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseActivity;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AppUtilsKt;
import com.lorrarex.utils.extensions.DialogsKt;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem;
import com.mikepenz.materialdrawer.model.NavigationDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class MainActivity extends BaseActivity {
    /**
     * Holds start(), which LoginActivity calls after a login or a skip.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Created lazily by findViewCached and maps each view id to the view found for it.
     */
    private HashMap viewCache;
    /**
     * Set at the end of setupDrawer; onBackPressed throws if it is still null when Back is
     * pressed.
     */
    private Drawer drawer;
    /**
     * Stays null when there is no current user, which makes setupDrawer fall back to the plain
     * header layout.
     */
    private AccountHeader headerResult;

    /**
     * Dispatches on the item identifier, which setupDrawer sets to resource ids; the explore and
     * uploads ids fall to the default case here. The false result is discarded by
     * DrawerItemHandler.
     */
    private final boolean onDrawerItemSelected(IDrawerItem<?> drawerItem) {
        // Narrows the long identifier back to int to match the resource ids it was built from.
        switch ((int) drawerItem.getIdentifier()) {
            case R.id.action_feedback:
                AppUtilsKt.sendFeedback(this);
                break;
            case R.id.action_rate_us:
                // A new dialog fragment is created on every click and shown under its own tag.
                final RatingDialogFragment dialog = RatingDialogFragment.companion.newInstance();
                dialog.show(getSupportFragmentManager(), dialog.getTag());
                break;
            case R.id.action_settings:
                SettingsActivity.companion.start(this);
                break;
            case R.id.action_sign_out:
                // When signed in, ask for confirmation before signing out. Otherwise this item
                // reads Sign in, so clear the skip flag and open LoginActivity.
                if (Analytics.isSignedIn()) {
                    String title = getString(R.string.sign_out);
                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.sign_out)");
                    String message = getString(R.string.sign_out_confirmation);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.sign_out_confirmation)");
                    // Adds the confirm and cancel buttons to the sign-out dialog
                    final class SignOutDialogSetup extends Lambda implements Function1 {
                        /**
                         * The dialog helper calls this one-argument function with the
                         * MaterialAlertDialogBuilder as its argument.
                         */
                        SignOutDialogSetup() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object receiver) {
                            addButtons((MaterialAlertDialogBuilder) receiver);
                            return Unit.INSTANCE;
                        }

                        public final void addButtons(MaterialAlertDialogBuilder receiver) {
                            Intrinsics.checkParameterIsNotNull(receiver, "$receiver");

                            // Runs only when the positive button is pressed; the sign-out itself
                            // and anything that follows happen inside Analytics.signOut.
                            final class SignOutConfirmAction extends Lambda implements Function0 {
                                SignOutConfirmAction() {
                                    super(0);
                                }

                                @Override
                                public Object invoke() {
                                    perform();
                                    return Unit.INSTANCE;
                                }

                                public final void perform() {
                                    Analytics.signOut(MainActivity.this);
                                }
                            }

                            // A $default mask of 1 marks the first optional argument, the label,
                            // as omitted, so the helper's default label is used.
                            DialogsKt.positiveButton$default(receiver, null, new SignOutConfirmAction(), 1, null);
                            // The cancel button runs NoOpAction, whose body is empty.
                            DialogsKt.negativeButton$default(receiver, null, NoOpAction.instance, 1, null);
                        }
                    }

                    // A mask of 4 marks the third optional argument, the boolean after title and
                    // message, as omitted, so the helper's default replaces the false passed here.
                    DialogsKt.showDialog$default(this, title, message, false, new SignOutDialogSetup(), 4, null);
                    break;
                } else {
                    // Clears is_skipped before opening LoginActivity; this activity is not
                    // finished and stays behind it.
                    Preferences.INSTANCE.setPreference(getSharedPrefs(), "is_skipped", Boolean.valueOf(false));
                    LoginActivity.companion.start(this);
                    break;
                }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // A null drawer means setupDrawer never completed; the Kotlin helper throws instead of
        // returning.
        Drawer drawer = this.drawer;
        if (drawer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDrawer");
            throw null;
        }
        // Back first closes an open drawer; only when the drawer is closed does Back reach the
        // default handling.
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Assembles eight drawer entries in a fixed order: two selectable destinations, a categories
     * group, a divider, then four non-selectable action items whose identifiers
     * onDrawerItemSelected switches on.
     */
    private final void setupDrawer(Bundle bundle) {
        final DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(this);
        drawerBuilder.withSliderBackgroundColorRes(R.color.colorPrimaryDark);
        Toolbar toolbar = (Toolbar)findViewCached(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        drawerBuilder.withToolbar(toolbar);
        drawerBuilder.withTranslucentStatusBar(false);
        // The array length must match the eight slots filled below, because an unfilled slot would
        // pass null to addDrawerItems.
        IDrawerItem[] drawerItems = new IDrawerItem[8];

        PrimaryDrawerItem exploreItem = new PrimaryDrawerItem();
        exploreItem.withName(R.string.explore);
        exploreItem.withIcon(R.drawable.ic_explore);
        exploreItem.withSelectedColorRes(R.color.colorPrimary);
        exploreItem.withSelectedTextColorRes(R.color.white);
        exploreItem.withIdentifier(R.id.action_explore_base);
        exploreItem.withSelectable(true);
        // Wraps the item with the same id it uses as its identifier, so the navigation setup can
        // pair this entry with a destination.
        drawerItems[0] = new NavigationDrawerItem<>(R.id.action_explore_base, exploreItem, null, null);

        PrimaryDrawerItem myUploadsItem = new PrimaryDrawerItem();
        myUploadsItem.withName(R.string.my_uploads);
        myUploadsItem.withIcon(R.drawable.ic_my_uploads);
        myUploadsItem.withSelectedColorRes(R.color.colorPrimary);
        myUploadsItem.withSelectedTextColorRes(R.color.white);
        myUploadsItem.withIdentifier(R.id.action_my_uploads);
        myUploadsItem.withSelectable(true);
        drawerItems[1] = new NavigationDrawerItem<>(R.id.action_my_uploads, myUploadsItem, null, null);

        ExpandableDrawerItem categoriesItem = new ExpandableDrawerItem();
        categoriesItem.withName(R.string.categories);
        categoriesItem.withIcon(R.drawable.ic_category);
        categoriesItem.withSelectable(false);
        // Sub-items come from AppUtilsKt; the parent is not selectable and only groups them.
        categoriesItem.withSubItems(AppUtilsKt.getCategoryItems(this));
        drawerItems[2] = categoriesItem;

        drawerItems[3] = new DividerDrawerItem();

        SecondaryDrawerItem settingsItem = new SecondaryDrawerItem();
        settingsItem.withName(R.string.settings);
        settingsItem.withIcon(R.drawable.ic_settings);
        settingsItem.withIconTintingEnabled(true);
        settingsItem.withIdentifier(R.id.action_settings);
        settingsItem.withSelectable(false);
        drawerItems[4] = settingsItem;

        SecondaryDrawerItem rateUsItem = new SecondaryDrawerItem();
        rateUsItem.withName(R.string.rate_us);
        rateUsItem.withIcon(R.drawable.ic_rate_star);
        rateUsItem.withIconTintingEnabled(true);
        rateUsItem.withIdentifier(R.id.action_rate_us);
        rateUsItem.withSelectable(false);
        drawerItems[5] = rateUsItem;

        SecondaryDrawerItem helpItem = new SecondaryDrawerItem();
        helpItem.withName(R.string.help_feedback);
        helpItem.withIcon(R.drawable.ic_help);
        helpItem.withIconTintingEnabled(true);
        helpItem.withIdentifier(R.id.action_feedback);
        helpItem.withSelectable(false);
        drawerItems[6] = helpItem;

        SecondaryDrawerItem accountItem = new SecondaryDrawerItem();
        // The label reflects the sign-in state at build time, while onDrawerItemSelected checks
        // isSignedIn again when the item is clicked.
        accountItem.withName(Analytics.isSignedOut() ? R.string.sign_in : R.string.sign_out);
        accountItem.withIcon(R.drawable.ic_account_circle);
        accountItem.withIconTintingEnabled(true);
        accountItem.withIdentifier(R.id.action_sign_out);
        accountItem.withSelectable(false);
        drawerItems[7] = accountItem;

        drawerBuilder.addDrawerItems(drawerItems);
        // Restores the drawer state that onSaveInstanceState wrote, if a bundle was given.
        drawerBuilder.withSavedInstance(bundle);
        // Depends on setupHeader having already run in onCreate.
        AccountHeader headerResult = this.headerResult;
        if (headerResult != null) {
            drawerBuilder.withAccountHeader(headerResult);
        } else {
            drawerBuilder.withHeader(R.layout.layout_nav_header);
        }
        this.drawer = drawerBuilder.build();
        // Throws if the layout has no navHostFragment with a NavController.
        NavController navController = Navigation.findNavController(this, R.id.navHostFragment);
        Drawer drawer = this.drawer;
        if (drawer != null) {
            final class DrawerItemHandler extends Lambda implements Function1 {
                DrawerItemHandler() {
                    super(1);
                }

                @Override
                public Object invoke(Object item) {
                    onItemClick((IDrawerItem<?>) item);
                    return Unit.INSTANCE;
                }

                public final void onItemClick(IDrawerItem<?> drawerItem) {
                    Intrinsics.checkParameterIsNotNull(drawerItem, "drawerItem");
                    onDrawerItemSelected(drawerItem);
                }
            }

            // Joins the drawer to the controller; DrawerItemHandler forwards clicked items to
            // onDrawerItemSelected.
            AppUtilsKt.setupWithNavController(drawer, navController, new DrawerItemHandler());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mDrawer");
            throw null;
        }
    }

    /**
     * Builds a one-profile header from the current user's name, email and photo; with no user,
     * headerResult stays null.
     */
    private final void setupHeader(Bundle bundle) {
        FirebaseUser currentUser = Analytics.getCurrentUser();
        if (currentUser != null) {
            ProfileDrawerItem profile = new ProfileDrawerItem();
            profile.withName(currentUser.getDisplayName());
            profile.withEmail(currentUser.getEmail());
            Uri photoUrl = currentUser.getPhotoUrl();
            // Without a photo URL the profile keeps the library's default icon.
            if (photoUrl != null) {
                profile.withIcon(photoUrl);
            }
            AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder();
            headerBuilder.withActivity(this);
            headerBuilder.withHeaderBackground(R.color.colorPrimary);
            headerBuilder.withTextColorRes(R.color.white);
            // With only one profile, the profile-switch list and clickable profile images are
            // turned off.
            headerBuilder.withSelectionListEnabledForSingleProfile(false);
            headerBuilder.withProfileImagesClickable(false);
            headerBuilder.withSavedInstance(bundle);
            headerBuilder.withTranslucentStatusBar(false);
            headerBuilder.addProfiles(new IProfile[]{profile});
            this.headerResult = headerBuilder.build();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Drawer and header both write into this same bundle; each is null-checked because either
        // may be absent.
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        Drawer drawer = this.drawer;
        if (drawer != null) {
            drawer.saveInstanceState(outState);
        }

        AccountHeader headerResult = this.headerResult;
        if (headerResult != null) {
            headerResult.saveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public Screen getScreenConfig() {
        return Screen.HOME;
    }

    /**
     * Left empty; this screen does its view setup in onCreate.
     */
    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar)this.findViewCached(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must come before setupDrawer, which reads headerResult.
        setupHeader(savedInstanceState);
        setupDrawer(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Search is opened, but the item is still passed to the superclass and is not reported as
        // consumed here.
        if (item.getItemId() == R.id.action_search) {
            SearchActivity.Companion.start(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls findViewById only on a cache miss; a stored null also reads as a miss, so a missing
     * view is looked up again each time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            // A null context is silently ignored, while LoginActivity's start rejects a null
            // context.
            if (context != null) {
                context.startActivity(intent);
            }

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
