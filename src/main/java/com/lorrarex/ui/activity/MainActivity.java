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

import com.google.firebase.auth.FirebaseUser;
import com.lorrarex.R;
import com.lorrarex.ViewIds;
import com.lorrarex.ui.fragment.RateUsDialog;
import com.lorrarex.utils.Preferences;
import com.lorrarex.utils.Screen;
import com.lorrarex.utils.common.BaseActivity;
import com.lorrarex.utils.extensions.Analytics;
import com.lorrarex.utils.extensions.AppUtilsKt;
import com.lorrarex.utils.extensions.DialogsKt;

import d.d.b.c_2;
import d.d.b.t.h_2;
import d.d.b.t.l;
import d.d.b.t.m;
import d.d.b.t.n;
import d.d.b.t.o;
import d.d.b.t.p.d_2;

import i.q;
import i.u.d.i_2;
import i.u.d.j_2;

import java.util.HashMap;

/**
 * Home screen with a navigation drawer. Its header shows the signed-in user's profile when there
 * is one.
 */
public final class MainActivity extends BaseActivity {
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    private c_2 drawer;
    private d.d.b.a headerResult;

    /**
     * Handles only the action entries. Every other id falls to the default case, and the method
     * always returns false.
     */
    private final boolean onDrawerItemSelected(d.d.b.t.p.c_2<?> drawerItem) {
        switch ((int) drawerItem.m()) {
            case R.id.action_feedback:
                AppUtilsKt.sendFeedback(this);
                break;
            case R.id.action_rate_us:
                final RateUsDialog dialog = RateUsDialog.companion.newInstance();
                dialog.a(s(), dialog.Q());
                break;
            case R.id.action_settings:
                SettingsActivity.companion.start(this);
                break;
            case R.id.action_sign_out:
                // A signed-in user is asked to confirm before signing out. A signed-out user is
                // sent to login with the skipped flag cleared, and this activity is not finished.
                if (Analytics.isSignedIn()) {
                    String title = getString(R.string.sign_out);
                    i_2.a((Object)title, "getString(R.string.sign_out)");
                    String message = getString(R.string.sign_out_confirmation);
                    i_2.a((Object)message, "getString(R.string.sign_out_confirmation)");
                    // Adds the confirm and cancel buttons to the sign-out dialog
                    final class SignOutDialogSetup extends j_2 implements i.u.c.b {
                        SignOutDialogSetup() {
                            super(1);
                        }

                        @Override
                        public Object a(Object receiver) {
                            a((d.c.b.c.r.b) receiver);
                            return q.a;
                        }

                        public final void a(d.c.b.c.r.b receiver) {
                            i_2.b(receiver, "$receiver");

                            final class SignOutConfirmAction extends j_2 implements i.u.c.a {
                                SignOutConfirmAction() {
                                    super(0);
                                }

                                @Override
                                public Object invoke() {
                                    perform();
                                    return q.a;
                                }

                                public final void perform() {
                                    Analytics.signOut(MainActivity.this);
                                }
                            }

                            // The confirm button signs out. The cancel button uses the shared
                            // no-op action, so it only closes the dialog.
                            DialogsKt.positiveButton$default(receiver, null, new SignOutConfirmAction(), 1, null);
                            DialogsKt.negativeButton$default(receiver, null, NoOpAction.instance, 1, null);
                        }
                    }

                    DialogsKt.showDialog(this, title, message, false, new SignOutDialogSetup(), 4, null);
                    break;
                } else {
                    Preferences.INSTANCE.setPreference(getSharedPrefs2(), "is_skipped", Boolean.valueOf(false));
                    LoginActivity.companion.start(this);
                    break;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * When the drawer is open, Back closes it instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        c_2 drawer;
        drawer = this.drawer;
        // The drawer is built in onCreate, so it should always be set by this point.
        if (drawer == null) {
            i_2.c("mDrawer");
            throw null;
        }
        if (drawer.h()) {
            drawer = this.drawer;
            if (drawer == null) {
                i_2.c("mDrawer");
                throw null;
            }
            drawer.a();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds the drawer attached to the toolbar. This must run after setupHeader, because
     * headerResult is read here.
     */
    private final void setupDrawer(Bundle bundle) {
        final d.d.b.d_2 drawerBuilder = new d.d.b.d_2();
        drawerBuilder.a(this);
        drawerBuilder.e(R.color.colorPrimaryDark);
        Toolbar toolbar = (Toolbar)findViewCached(ViewIds.toolbar);
        i_2.a((Object)toolbar, "toolbar");
        drawerBuilder.a((Toolbar)toolbar);
        drawerBuilder.c(false);
        // The array length must match the eight slots filled below, from 0 to 7. A slot left empty
        // stays null.
        d.d.b.t.p.c_2[] drawerItems = new d.d.b.t.p.c_2[8];

        m exploreItem = new m();
        exploreItem.f(R.string.explore);
        exploreItem.d(R.drawable.ic_explore);
        exploreItem.a(R.color.colorPrimary);
        exploreItem.b(R.color.white);
        exploreItem.b((long) 2131361854);
        exploreItem.f(true);
        drawerItems[0] = new l<>(R.id.action_explore_base, exploreItem, null, null, 12, null);

        m myUploadsItem = new m();
        myUploadsItem.f(R.string.my_uploads);
        myUploadsItem.d(R.drawable.ic_my_uploads);
        myUploadsItem.a(R.color.colorPrimary);
        myUploadsItem.b(R.color.white);
        myUploadsItem.b((long) 2131361864);
        myUploadsItem.f(true);
        drawerItems[1] = new l<>(R.id.action_my_uploads, myUploadsItem, null, null, 12, null);

        d.d.b.t.i_2 categoriesItem = new d.d.b.t.i_2();
        categoriesItem.f(R.string.categories);
        categoriesItem.d(R.drawable.ic_category);
        categoriesItem.f(false);
        categoriesItem.a(AppUtilsKt.getCategoryItems(this));
        drawerItems[2] = categoriesItem;

        drawerItems[3] = new h_2();

        o settingsItem = new o();
        settingsItem.f(R.string.settings);
        settingsItem.d(R.drawable.ic_settings);
        settingsItem.i(true);
        settingsItem.b((long) 2131361868);
        settingsItem.f(false);
        drawerItems[4] = settingsItem;

        o rateUsItem = new o();
        rateUsItem.f(R.string.rate_us);
        rateUsItem.d(R.drawable.ic_rate_star);
        rateUsItem.i(true);
        rateUsItem.b((long) 2131361866);
        rateUsItem.f(false);
        drawerItems[5] = rateUsItem;

        o helpItem = new o();
        helpItem.f(R.string.help_feedback);
        helpItem.d(R.drawable.ic_help);
        helpItem.i(true);
        helpItem.b((long) 2131361856);
        helpItem.f(false);
        drawerItems[6] = helpItem;

        o accountItem = new o();
        // The label is picked once, when the drawer is built, from the sign-in state at that
        // moment.
        accountItem.f(Analytics.isSignedOut() ? R.string.sign_in : R.string.sign_out);
        accountItem.d(R.drawable.ic_account_circle);
        accountItem.i(true);
        accountItem.b((long) 2131361869);
        accountItem.f(false);
        drawerItems[7] = accountItem;

        drawerBuilder.a(drawerItems);
        // The saved state is passed on so the drawer can restore what onSaveInstanceState stored.
        drawerBuilder.a(bundle);
        d.d.b.a headerResult = this.headerResult;
        // With no signed-in user, headerResult stays null and the static header layout is used.
        if (headerResult != null) {
            if (headerResult == null) {
                i_2.c("headerResult");
                throw null;
            }

            d.d.b.d_2.a(drawerBuilder, headerResult, false, 2, null);
        } else {
            drawerBuilder.d(R.layout.layout_nav_header);
        }
        this.drawer = drawerBuilder.a();
        NavController navController = androidx.navigation.a.a(this, R.id.navHostFragment);
        c_2 drawer = this.drawer;
        if (drawer != null) {
            final class DrawerItemHandler extends j_2 implements i.u.c.b {
                DrawerItemHandler() {
                    super(1);
                }

                @Override
                public Object a(Object item) {
                    a((d.d.b.t.p.c_2<?>) item);
                    return q.a;
                }

                public final void a(d.d.b.t.p.c_2<?> drawerItem) {
                    i_2.b(drawerItem, "drawerItem");
                    onDrawerItemSelected(drawerItem);
                }
            }

            // Every drawer item click is forwarded to onDrawerItemSelected.
            AppUtilsKt.setupNavigationDrawer(drawer, navController, new DrawerItemHandler());
        } else {
            i_2.c("mDrawer");
            throw null;
        }
    }

    /**
     * Builds the profile header only when a user is signed in. Otherwise headerResult stays null.
     */
    private final void setupHeader(Bundle bundle) {
        FirebaseUser currentUser = Analytics.getCurrentUser();
        if (currentUser != null) {
            n profile = new n();
            profile.a((CharSequence)currentUser.x());
            profile.a(currentUser.y());
            Uri photoUrl = currentUser.A();
            // A user without a photo keeps the profile's default image.
            if (photoUrl != null) {
                profile.a(photoUrl);
            }
            d.d.b.b headerBuilder = new d.d.b.b();
            headerBuilder.a(this);
            headerBuilder.b(R.color.colorPrimary);
            headerBuilder.c(R.color.white);
            headerBuilder.b(false);
            headerBuilder.c(false);
            headerBuilder.a(bundle);
            headerBuilder.d(false);
            headerBuilder.a(new d_2[]{profile});
            this.headerResult = headerBuilder.a();
        }
    }

    /**
     * The drawer and header are saved only if they were built, before super saves the rest of the
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle _outState) {
        i_2.b(_outState, "_outState");
        c_2 drawer = this.drawer;
        if (drawer != null) {
            if (drawer == null) {
                i_2.c("mDrawer");
                throw null;
            }

            drawer.a(_outState);
        }

        d.d.b.a headerResult = this.headerResult;
        if (headerResult != null) {
            if (headerResult == null) {
                i_2.c("headerResult");
                throw null;
            }

            headerResult.a(_outState);
        }

        super.onSaveInstanceState(_outState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public Screen getScreenConfig() {
        return Screen.HOME;
    }

    @Override
    public void initViews() {
    }

    /**
     * The toolbar has to be installed first, and the header built before the drawer, since
     * setupDrawer uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar)this.findViewCached(ViewIds.toolbar);
        a(toolbar);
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
        i_2.b(item, "item");
        // Search opens its own screen, but the item is still passed to super, and that return
        // value is returned.
        if (item.getItemId() == R.id.action_search) {
            SearchActivity.companion.start(this);
        }

        return super.onOptionsItemSelected(item);
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        view = (View)this.viewCache.get(id);
        if (view == null) {
            View found = this.findViewById(id);
            this.viewCache.put(id, found);
            view = found;
        }

        return (View)view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, MainActivity.class);
            if (context != null) {
                context.startActivity(intent);
            }

        }

        public Companion(i.u.d.g_2 marker) {
            this();
        }
    }

}
