/*
 * Shows a two-column grid of wallpapers that match a submitted tag, paged from Firestore. The
 * options-menu SearchView sends each non-empty submitted query to performSearch. performSearch
 * builds a new paging adapter tied to this activity's lifecycle, detaches any previous adapter and
 * attaches the new one to the RecyclerView. The adapter's loading states drive the swipe-refresh
 * spinner and switch between the grid and the empty view. onStart, onStop and the refresh gesture
 * act only on whichever adapter is current.
 */
package com.lorrarex.ui.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.firebase.ui.firestore.paging.LoadingState
import com.google.android.material.snackbar.Snackbar
import com.lorrarex.R
import com.lorrarex.adapter.WallpaperViewHolder
import com.lorrarex.model.Wallpaper
import com.lorrarex.utils.Screen
import com.lorrarex.utils.common.BaseActivity
import com.lorrarex.utils.extensions.hideKeyboard
import com.lorrarex.utils.extensions.ImageViewExtensionsKt.loadImageResource
import com.lorrarex.utils.extensions.AppUtilsKt.logIt
import com.lorrarex.utils.extensions.sendSearchEvent
import com.lorrarex.utils.extensions.searchByTag
import com.lorrarex.utils.extensions.ViewExtensionsKt.show
import com.lorrarex.utils.extensions.ViewExtensionsKt.showIf
import com.lorrarex.utils.extensions.SnackbarExtensionsKt.showSnackbarRes
import com.lorrarex.utils.extensions.favourite

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), SearchView.OnQueryTextListener {

    companion object {

        /**
         * A null context throws at the force-unwrap before any activity is started.
         */
        fun start(context: Context?) {
            val starter = Intent(context, SearchActivity::class.java)
            context!!.startActivity(starter)
        }
    }

    // Stays null until the first non-empty query is submitted, and each later search replaces it.
    private var adapter: FirestorePagingAdapter<Wallpaper, WallpaperViewHolder>? = null

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.search)
    }

    private fun performSearch(query: String) {
        // hide the keyboard
        hideKeyboard()

        // log analytics event
        sendSearchEvent(query)

        // Swipe-to-refresh is turned on only here, once an adapter exists; initViews leaves it
        // off.
        swipeRefreshLayout.isEnabled = true

        // Pages of 20 wallpapers with no placeholders, so the grid grows only as real documents
        // arrive.
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(20)
                .build()

        // setLifecycleOwner makes the adapter start and stop listening with this activity. That is
        // why the old adapter has to be removed as an observer before it is replaced.
        val options = FirestorePagingOptions.Builder<Wallpaper>()
                .setLifecycleOwner(this)
                .setQuery(searchByTag(query), config, Wallpaper::class.java)
                .build()

        // The previous search's adapter stops listening and leaves the lifecycle before it is replaced.
        adapter?.let { it.stopListening(); lifecycle.removeObserver(it) }

        adapter = object : FirestorePagingAdapter<Wallpaper, WallpaperViewHolder>(options) {

            // Every item uses the same layout, so onCreateViewHolder can ignore viewType.
            override fun getItemViewType(position: Int): Int =
                    R.layout.item_wallpaper

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallpaper, parent, false)
                return WallpaperViewHolder(view)
            }

            override fun onBindViewHolder(
                    viewHolder: WallpaperViewHolder,
                    position: Int,
                    wallpaper: Wallpaper) {
                // A click toggles the favourite state of this wallpaper and then updates this
                // holder's indicator.
                viewHolder.bind(wallpaper, View.OnClickListener {
                    // update favourites
                    toggleFavouriteFor(viewHolder, wallpaper)
                })
            }

            override fun onLoadingStateChanged(state: LoadingState) {
                when (state) {
                    LoadingState.LOADING_INITIAL, LoadingState.LOADING_MORE -> {
                        swipeRefreshLayout.isRefreshing = true
                    }
                    LoadingState.LOADED, LoadingState.FINISHED -> {
                        swipeRefreshLayout.isRefreshing = false
                        // query is captured from performSearch, so the message names the search
                        // that built this adapter. For example, zero matches for "sunset" hides
                        // the grid and shows the empty view with that tag in the text.
                        setEmptyState(isEmpty = itemCount == 0, query = query)
                    }
                    // This state only shows a snackbar; onError below is what clears the spinner.
                    LoadingState.ERROR -> {
                        showSnackbarRes(this@SearchActivity, R.string.unknown_error, Snackbar.LENGTH_LONG)
                    }
                }
            }

            override fun onError(e: Exception) {
                swipeRefreshLayout.isRefreshing = false
                e.printStackTrace()
                logIt(e)
            }
        }
        recyclerView.adapter = adapter
    }

    // Before any search, the empty view shows the search icon and the hint text.
    override fun initViews() {
        // views
        initToolbar()
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // refresh
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reloads the current search. adapter is null only before the first search, and
                // refresh is disabled then.
                adapter?.refresh()
            }
        })

        // empty view
        show(emptyView)
        loadImageResource(imageViewEmpty, R.drawable.ic_search)
        textViewEmpty.text = getString(R.string.search_hint)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // An empty submission runs no search and returns false, which leaves the submit to the
        // SearchView's default handling.
        if (query.isNotEmpty()) {
            performSearch(query)
            return true
        }
        return false
    }

    // Returning false leaves text changes to the SearchView, so a search runs only on submit.
    override fun onQueryTextChange(newText: String?): Boolean {
        // do nothing here
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        // The view is expanded, not iconified, and has no width limit, so the field fills the
        // toolbar and is ready for input as soon as the menu opens.
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(this)
        searchView.queryHint = getString(R.string.search_here)
        searchView.maxWidth = Int.MAX_VALUE
        searchView.isIconified = false

        val searchManager: SearchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        val searchableInfo = searchManager.getSearchableInfo(componentName)
        searchView.setSearchableInfo(searchableInfo)
        return true
    }

    override fun onStart() {
        super.onStart()
        adapter?.startListening()
    }

    override fun onStop() {
        super.onStop()
        adapter?.stopListening()
    }

    private fun toggleFavouriteFor(viewHolder: WallpaperViewHolder, wallpaper: Wallpaper) =
            favourite(wallpaper) {
                // Runs after favourite completes; the holder is marked as favourite when the
                // wallpaper's favourites map contains the current user's id.
                viewHolder.setFavourite(wallpaper.favourites.containsKey(com.lorrarex.utils.extensions.getUserId()))
            }

    // The grid and the empty view are always shown as opposites. The not-found text is written
    // even when there are results, but the empty view is hidden then.
    private fun setEmptyState(isEmpty: Boolean, query: String) {
        showIf(recyclerView, !isEmpty)
        showIf(emptyView, isEmpty)
        textViewEmpty.text = getString(R.string.no_wallpapers_found, query)
    }

    override fun getLayoutRes(): Int = R.layout.activity_search

    override fun getScreenConfig(): Screen = Screen.SEARCH
}
