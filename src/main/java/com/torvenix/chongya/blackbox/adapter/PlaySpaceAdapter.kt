/*
 * Binds each space's name into a row and hands taps on its two child buttons to whichever callback
 * the owner last set, passing the adapter position and the bean at that position.
 */
package com.torvenix.chongya.blackbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.BoxManageBean

/** The play spaces, each with Rename and Delete, which report the row to the callbacks. */
class PlaySpaceAdapter : BaseQuickAdapter<BoxManageBean, BaseViewHolder>(R.layout.item_play_space) {

    private var editCallBack: ((Int, BoxManageBean) -> Unit)? = null
    private var delectCallBack: ((Int, BoxManageBean) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.tv_space_edit, R.id.tv_space_delete)
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            // Any registered child id other than the edit button goes to the delete callback; with
            // no callback set, the tap does nothing.
            if (view.id == R.id.tv_space_edit) editCallBack?.invoke(position, item) else delectCallBack?.invoke(position, item)
        }
    }

    fun setEditCallBack(callBack: (Int, BoxManageBean) -> Unit) {
        editCallBack = callBack
    }

    fun setDelectCallBack(callBack: (Int, BoxManageBean) -> Unit) {
        delectCallBack = callBack
    }

    override fun convert(holder: BaseViewHolder, item: BoxManageBean) {
        holder.setText(R.id.tv_space_name, item.name)
    }
}
