/*
 * Top-level helpers that build Firestore queries and document references on the wallpapers
 * collection, return Storage references and read the Firebase Auth user, along with Analytics and
 * messaging-topic wrappers. Sign-in state is read again from FirebaseAuth on each call, so the
 * favourites query and getUserId follow whoever is signed in at that moment. favourite brings
 * these together: it checks sign-in, logs an event, edits the local favourites map, writes only
 * this user's map key, and runs the callback once the write completes. signOut logs the event and
 * returns to the login screen only after AuthUI reports success.
 */
@file:JvmName("Analytics")
package com.lorrarex.utils.extensions

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.firebase.ui.auth.AuthUI
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.lorrarex.R
import com.lorrarex.model.Wallpaper
import com.lorrarex.ui.activity.LoginActivity
import com.lorrarex.utils.Screen

import java.util.Locale

fun getWallpaperDocument(documentId: String): DocumentReference = getWallCollection().document(documentId)

fun getDatabase(): FirebaseFirestore = FirebaseFirestore.getInstance()

// Wallpapers favourited by the signed-in user, null when signed out
fun getFavouritesQuery(): Query? = if(isSignedIn()) getWallCollection().whereEqualTo("favourites.${getUserId()}", true) else null

/**
 * Only wallpapers with at least 50,000 downloads are returned, most downloaded first; Firestore
 * needs the range-filtered field to be the first orderBy field, and here both use downloads.
 */
fun getDownloadsQuery(): Query = getWallCollection()
        .whereGreaterThanOrEqualTo("downloads", 50_000)
        .orderBy("downloads", Query.Direction.DESCENDING)

fun incrementDownloadCount(documentId: String) {
    // FieldValue.increment adds on the server, so concurrent downloads are not lost as they would
    // be with a read followed by a write; update fails if the document does not exist.
    getWallpaperDocument(documentId).update("downloads", FieldValue.increment(1L))
}

fun getWallCollection(): CollectionReference = getDatabase().collection("wallpapers")

fun isSignedIn() = getCurrentUser() != null

fun isSignedOut() = !isSignedIn()

/**
 * A signed-out user gets an empty string rather than null, yet the return type stays nullable
 * because of the safe call.
 */
fun getUserId() = if (isSignedIn()) getCurrentUser()?.uid else ""

fun getAllWallpapersQuery(): Query = getWallCollection()

fun getWallpaperStorageReference(child: String): StorageReference = getStorage().reference.child(child)

fun getStorage(): FirebaseStorage = FirebaseStorage.getInstance()

/**
 * The term is lowercased with the default locale, so it matches only tags stored in lowercase and
 * equal to the whole term.
 */
fun searchByTag(query: String): Query = getWallCollection().whereArrayContains("tags", query.toLowerCase(locale = Locale.getDefault()))

fun getCurrentUser(): FirebaseUser? = FirebaseAuth.getInstance().currentUser

fun getThumbStorageReference(child: String): StorageReference = getStorage().getReference("thumbs").child(child)

fun Activity.favourite(wallpaper: Wallpaper, listener: () -> Unit) {

    // A signed-out user gets a sign-in prompt, and no event or write happens.
    if (isSignedOut()) {
        SnackbarExtensionsKt.showSignInSnackbar(this, R.string.sign_in_favourite)
        return
    }

    // documentId, and title when favouriting, must be non-null, or !! throws.
    val documentId = wallpaper.documentId!!
    val ref = getWallpaperDocument(documentId)
    // Whether the user's key is present, not its value, decides the direction of the toggle.
    // (getUserId() is named with its package: Android's Context has a hidden member of that name.)
    if (wallpaper.favourites.containsKey(com.lorrarex.utils.extensions.getUserId())) {
        sendWallpaperEvent(AnalyticsEvent.UNFAVOURITE_WALLPAPER, wallpaper)
        wallpaper.favourites.remove(com.lorrarex.utils.extensions.getUserId())
    } else {
        sendWallpaperEvent(AnalyticsEvent.FAVOURITE_WALLPAPER, wallpaper)
        val title = wallpaper.title!!
        setUserProperty(AnalyticsEvent.FAVOURITE_WALLPAPER, title)
        wallpaper.favourites[com.lorrarex.utils.extensions.getUserId()!!] = true
    }

    // Writes only this user's key (deleted on unfavourite), so other users' entries stay. The complete
    // listener fires on failure as well as on success.
    val userId = com.lorrarex.utils.extensions.getUserId()!!
    // For example, when user u1 favourites, favourites.u1 is set to true; when u1 unfavourites,
    // the key was already removed locally, so the lookup is null and the field is deleted.
    ref.update("favourites.$userId", wallpaper.favourites[userId] ?: FieldValue.delete())
    .addOnCompleteListener(OnCompleteListener { listener() })
    .addOnFailureListener(OnFailureListener {
        AppUtilsKt.logIt(it)
        SnackbarExtensionsKt.showSnackbar(this, it.message!!, Snackbar.LENGTH_LONG)
    })

}

fun queryByCategory(catId: String): Query = getWallCollection().whereEqualTo("cid", catId)

/*
 *
 * Analytics
 *
 */
fun Context.getFirebaseAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(this)

/**
 * Events are logged under the enum's value string.
 */
fun Context.logEvent(firebaseEvent: AnalyticsEvent, bundle: Bundle? = null) =
    getFirebaseAnalytics().logEvent(firebaseEvent.value, bundle)

fun Fragment.logEvent(firebaseEvent: AnalyticsEvent, bundle: Bundle? = null) {
    // Nothing is logged when context is null.
    context?.let { it.logEvent(firebaseEvent, bundle) }
}

fun Context.sendLoginEvent(method: String, isSignUp: Boolean) {
    val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.METHOD, method) }
    // One helper serves both flows: isSignUp selects SIGN_UP or LOGIN, and the method name goes
    // into the METHOD parameter.
    logEvent(if (isSignUp) AnalyticsEvent.SIGN_UP else AnalyticsEvent.LOGIN, bundle)
}

fun Context.sendSearchEvent(searchTerm: String) {
    val bundle = Bundle().apply { putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm) }
    logEvent(AnalyticsEvent.SEARCH, bundle)
}

fun Context.sendWallpaperEvent(firebaseEvent: AnalyticsEvent, wallpaper: Wallpaper) {
    // The item parameters carry the wallpaper's id, title and category name, and putString accepts
    // null fields.
    val bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
        putString(FirebaseAnalytics.Param.ITEM_ID, wallpaper.documentId)
        putString(FirebaseAnalytics.Param.ITEM_NAME, wallpaper.title)
        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, wallpaper.category_name)
    }
    logEvent(firebaseEvent, bundle)
}

fun Activity.sendScreenView(screens: Screen) {
    // The screen name is the Screen label, with no screen class override.
    getFirebaseAnalytics().setCurrentScreen(this, screens.label, null)
}

fun Context.setUserProperty(firebaseEvent: AnalyticsEvent, name: String) {
    // The property name is the event's value string and its value is the given name, for example
    // the title of the most recently favourited wallpaper.
    getFirebaseAnalytics().setUserProperty(firebaseEvent.value, name)
}

/**
 * Subscribe to or unsubscribe from an FCM topic
 */
fun setTopicSubscribed(topic: String, subscribe: Boolean) {
    if (subscribe) {
        // Failures are only logged, and no result reaches the caller.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnFailureListener { AppUtilsKt.logIt(it) }
    } else {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnFailureListener { AppUtilsKt.logIt(it) }
    }
}

fun Activity.signOut() {
    AuthUI.getInstance().signOut(this).addOnCompleteListener(object : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                this@signOut.logEvent(AnalyticsEvent.SIGN_OUT)
                // The login screen starts and this activity then finishes, so pressing back does
                // not return to it.
                LoginActivity.companion.start(this@signOut)
                this@signOut.finish()
            } else {
                SnackbarExtensionsKt.showSnackbarRes(this@signOut, R.string.sign_out_failed, Snackbar.LENGTH_LONG)
            }
        }
    })
}
