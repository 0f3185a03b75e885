/*
 * Supplies the layout a page shows when it has no data.
 */
package com.torvenix.chongya.forum.view

import com.kingja.loadsir.callback.Callback
import com.torvenix.chongya.R

class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.view_default_page_no_data
}
