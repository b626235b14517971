// Stand-in for MaterialDrawer's NavigationDrawerItem (materialdrawer-nav, not served): a drawer item that
// navigates to resId with args and options; everything else is the wrapped item's.
package com.mikepenz.materialdrawer.model

import android.os.Bundle
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

class NavigationDrawerItem<VH : RecyclerView.ViewHolder>(
    val resId: Int,
    item: IDrawerItem<VH>,
    val args: Bundle? = null,
    val options: NavOptions? = null
) : IDrawerItem<VH> by item
