/*
 * Extension properties on every Activity, each calling findViewById on every read. Nothing is
 * cached, so each access searches the view tree again, and the ids resolve against whatever layout
 * the calling activity has set.
 */
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrarex.R

// The views of layout activity_search that SearchActivity reads, looked up by id.

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)

val Activity.emptyView: LinearLayout get() = findViewById<LinearLayout>(R.id.emptyView)

val Activity.imageViewEmpty: AppCompatImageView get() = findViewById<AppCompatImageView>(R.id.imageViewEmpty)

val Activity.textViewEmpty: AppCompatTextView get() = findViewById<AppCompatTextView>(R.id.textViewEmpty)
