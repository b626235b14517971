/*
 * Base for wallpaper grid screens. The subclass supplies a Firestore query, which is paged 20
 * items at a time into a FirestorePagingAdapter. That adapter is wrapped by a MoPub adapter that
 * inserts native ads and is shown in a two-column grid where ads span the full width. onCreate
 * initialises the ad SDK and the database before setupViews builds the paging adapter and then the
 * ad adapter, which needs the paging adapter to exist. Paging state drives the refresh spinner and
 * the empty view. Listening follows onStart and onStop, and the ad adapter is destroyed in
 * onDestroy.
 */
package com.lorrarex.utils.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.firebase.ui.firestore.paging.LoadingState
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.nativeads.MoPubNativeAdPositioning
import com.mopub.nativeads.MoPubRecyclerAdapter
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder
import com.lorrarex.R
import com.lorrarex.adapter.WallpaperViewHolder
import com.lorrarex.model.Wallpaper
import com.lorrarex.utils.extensions.favourite
import com.lorrarex.utils.extensions.getUserId
import com.lorrarex.utils.extensions.AppUtilsKt
import com.lorrarex.utils.extensions.ViewExtensionsKt
import com.lorrarex.utils.extensions.SnackbarExtensionsKt

abstract class BaseListFragment : BaseFragment() {
    /**
     * Set in onCreate; setupPagingAdapter reads it, so it must run after onCreate or the lateinit
     * access throws.
     */
    private lateinit var database: FirebaseFirestore

    /**
     * Stays null when createQuery returns null, in which case neither the list nor the ads are set
     * up.
     */
    private var pagingAdapter: FirestorePagingAdapter<Wallpaper, WallpaperViewHolder>? = null
    private var adRecyclerAdapter: MoPubRecyclerAdapter? = null

    /**
     * Create the [Query] for this fragment's results.
     */
    abstract fun createQuery(firestore: FirebaseFirestore): Query?

    /**
     * Set the correct display state of the fragment
     */
    open fun setEmptyState(isEmpty: Boolean) {
        // The list and the empty view are toggled in opposite directions, so exactly one of them
        // is visible.
        ViewExtensionsKt.showIf(findViewById<RecyclerView>(R.id.recyclerView), !isEmpty)

        ViewExtensionsKt.showIf(findViewById<LinearLayout>(R.id.emptyView), isEmpty)
    }

    /**
     * A generic way to access any view by the [R.id]
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewById(id: Int): T = findViewCached(id) as T

    override fun onStart() {
        super.onStart()
        // The safe call covers subclasses whose query is null and therefore have no adapter.
        pagingAdapter?.startListening()
    }

    override fun onStop() {
        super.onStop()
        pagingAdapter?.stopListening()
    }

    private fun toggleFavourite(holder: WallpaperViewHolder, wallpaper: Wallpaper) {
        activity?.let {
            // Once favourite calls back, the heart is recomputed from whether the wallpaper's
            // favourites map contains the current user id.
            it.favourite(wallpaper) {
                holder.setFavourite(wallpaper.favourites.containsKey(getUserId()))
            }
        }
    }

    override fun setupViews(view: View) {
        // A pull-to-refresh reloads the Firestore pages and the ads together.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            pagingAdapter?.refresh()
            adRecyclerAdapter?.refreshAds("YOUR_MOPUB_AD_UNIT_ID")
        }

        setupPagingAdapter()
        setupAdRecyclerView()
    }

    private fun setupPagingAdapter() {
        // A null query leaves the fragment without a paging adapter, and setupAdRecyclerView then
        // returns early as well.
        val query = createQuery(database) ?: return

        // With placeholders off, itemCount counts only loaded items, which the empty check in
        // onLoadingStateChanged relies on.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(20)
            .build()

        val options = FirestorePagingOptions.Builder<Wallpaper>()
            .setLifecycleOwner(this)
            .setQuery(query, config, Wallpaper::class.java)
            .build()

        // The adapter of an earlier view of this fragment stops listening and leaves the lifecycle first.
        pagingAdapter?.let { it.stopListening(); lifecycle.removeObserver(it) }
        pagingAdapter = object : FirestorePagingAdapter<Wallpaper, WallpaperViewHolder>(options) {

            // Every content row reports this layout id, which the grid's span lookup uses to give
            // content rows a single column.
            override fun getItemViewType(position: Int) = R.layout.item_wallpaper

            override fun onBindViewHolder(
                holder: WallpaperViewHolder,
                position: Int,
                model: Wallpaper
            ) {
                // The favourite state is set from the current user's entry before binding; the
                // bind callback toggles it.
                holder.setFavourite(model.favourites.containsKey(getUserId()))
                holder.bind(model) {
                    toggleFavourite(holder, model)
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wallpaper, parent, false)

                return WallpaperViewHolder(view)
            }

            override fun onLoadingStateChanged(state: LoadingState) {
                when (state) {
                    // Both initial and further loading show the spinner and hide the empty view.
                    LoadingState.LOADING_INITIAL,
                    LoadingState.LOADING_MORE -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                        setEmptyState(false)
                    }
                    LoadingState.LOADED,
                    LoadingState.FINISHED -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        // The empty view appears only when a finished load produced zero items.
                        setEmptyState(pagingAdapter?.itemCount == 0)
                    }
                    // An error stops the spinner and shows a message, but leaves the current list
                    // or empty view as it was.
                    LoadingState.ERROR -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                        activity?.let { SnackbarExtensionsKt.showSnackbarRes(it, R.string.unknown_error, Snackbar.LENGTH_LONG) }
                    }
                }
            }

            override fun onError(e: Exception) {
                // The spinner is stopped here too, so a failed load does not leave it running.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

                e.printStackTrace()
                AppUtilsKt.logIt(e)
            }
        }
    }

    private fun setupAdRecyclerView() {
        // The ad adapter wraps the paging adapter, so without one the list gets no adapter at all.
        if (pagingAdapter == null) return

        val viewBinder = ViewBinder.Builder(R.layout.item_native_ad)
            .mainImageId(R.id.native_ad_main_image)
            .iconImageId(R.id.native_ad_icon_image)
            .titleId(R.id.native_ad_title)
            .callToActionId(R.id.learnButton)
            .build()

        // The first ad goes at list position 10, then one every 11 positions. That gives ads at
        // 10, 21, 32 and so on, with ten wallpapers between each pair.
        val nativeAdPositioning = MoPubNativeAdPositioning.MoPubClientPositioning().apply {
            addFixedPosition(10)
            enableRepeatingPositions(11)
        }

        val adUnitId = "YOUR_MOPUB_AD_UNIT_ID"
        // The ad adapter wraps the paging adapter and is the one attached to the list. Content
        // positions are offset by the ads inserted before them.
        // An ad adapter from an earlier view of this fragment is released before it is replaced.
        adRecyclerAdapter?.destroy()
        // Both non-null assertions throw if the fragment is detached; pagingAdapter is non-null
        // here because of the check above.
        adRecyclerAdapter = MoPubRecyclerAdapter(activity!!, pagingAdapter!!, nativeAdPositioning)
        adRecyclerAdapter?.registerAdRenderer(MoPubStaticNativeAdRenderer(viewBinder))

        val layoutManager = GridLayoutManager(activity, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Wallpaper rows take one of the two columns. Ad rows, and the fallback value 0
                // used when there is no ad adapter, take both.
                override fun getSpanSize(position: Int): Int {
                    return when (adRecyclerAdapter?.getItemViewType(position) ?: 0) {
                        R.layout.item_wallpaper -> 1
                        else -> 2
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adRecyclerAdapter
        // Ads are requested only after the adapter and layout manager are attached to the list.
        adRecyclerAdapter?.loadAds(adUnitId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The SDK is initialised on every fragment creation, with no completion listener.
        MoPub.initializeSdk(context!!, SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build(), null)

        database = FirebaseFirestore.getInstance()
    }

    override fun onDestroy() {
        // The ad adapter is released before the superclass finishes destroying the fragment.
        adRecyclerAdapter?.destroy()
        super.onDestroy()
    }

    /**
     * The layout must contain recyclerView, emptyView and swipeRefreshLayout, which this class
     * looks up by id.
     */
    override fun getLayoutRes() = R.layout.fragment_base_list
}
