package com.torvenix.chongya.blackbox.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.sandbox.R
import com.zhangkong.virtualbox_core.bean.PackageAppData

/** The apps offered for cloning into a space; each picked one ([prepareDel]) wears a check mark. */
class SelectedModAppAdapter(data: ArrayList<PackageAppData>) :
    BaseQuickAdapter<PackageAppData, BaseViewHolder>(R.layout.item_selected_mod_app, data) {

    /** The apps picked. */
    val prepareDel: MutableList<PackageAppData> = ArrayList()

    /** The apps shown as picked that cannot be toggled. */
    val selectEd: MutableList<PackageAppData> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: PackageAppData) {
        val picked = item in prepareDel || item in selectEd
        holder.setText(R.id.item_app_name, item.name)
            .setImageDrawable(R.id.item_app_icon, item.icon)
            .setImageResource(R.id.item_app_check, if (picked) R.drawable.icon_apps_add_seleced else R.drawable.icon_apps_add_select)
    }
}
