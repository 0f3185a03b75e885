package com.torvenix.chongya.mvp.ui.adapter

import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.R
import com.torvenix.chongya.basecommons.bean.AppInfoEntity
import com.torvenix.downframework.weight.AppDetailProgressButton

/** The earlier versions of an app, each with its own download button. */
class HistoryVersionsAdapter(layoutResId: Int) : BaseQuickAdapter<AppInfoEntity, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: AppInfoEntity) {
        holder.setText(R.id.tv_version, "v${item.androidPackage?.version}   ${item.androidPackage?.sizeStr}")
        holder.getView<AppDetailProgressButton>(R.id.btn_download).apply {
            showDownload(item)
            setOnClickListener { toggleDownload(context, item) }
        }
    }

    /** Shows [record] on the button of the version it downloads. */
    fun updateProgress(record: AppDownloadInfoEntity) {
        val index = data.indexOfFirst { record.isOf(it) }
        if (index < 0) return
        (recyclerViewOrNull?.findViewHolderForAdapterPosition(index + headerLayoutCount) as? BaseViewHolder)
            ?.getViewOrNull<AppDetailProgressButton>(R.id.btn_download)?.showDownload(record)
    }

    /** A failed or deleted download shows its record's state on its version's button. */
    fun showException(record: AppDownloadInfoEntity?) {
        record?.let { updateProgress(it) }
    }
}
