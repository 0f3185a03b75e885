/*
 * Renders the list of installable apps for the sandbox picker, with a letter header on the first
 * item of each alphabetical group and one-time banners for the "speed" and "all apps" sections.
 * The add button and the checkbox mode both call VirtualCore.installHostProject before acting, and
 * already-added status comes from the two static lists in BlackboxHomeFragment. updateItemStatus
 * switches between single add buttons and multi-select checkboxes, and checkedList keeps the
 * ticked items across rebinds so getCheckedList can hand them back after the user finishes
 * selecting.
 */
package com.torvenix.chongya.blackbox.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.blackbox.view.BlackboxHomeFragment
import com.torvenix.chongya.blackbox.view.SandboxListAppActivity
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.widget.SmoothCheckBox
import com.zhangkong.virtualbox_core.VirtualCore
import com.zhangkong.virtualbox_core.bean.PackageAppData
import app.sandbox.core.bean.AppItem
import app.core.holder.PackageAppDataHolder
import app.base.common.framework.utils.ToastUtils
import app.base.common.constants.DownloadConstants
import java.util.Locale
import org.greenrobot.eventbus.EventBus

public class SortListAdapter(datas: MutableList<AppItem>) : BaseQuickAdapter<AppItem, BaseViewHolder>(R.layout.item_sandbox_listapps, datas) {

    var permissionListener: onDownloadSandboxListener? = null
    /**
     * Scans items in order and returns the index of the first one whose upper-cased first letter
     * has the code sectionIndex, or -1 if none matches. Any item with letters of length
     * DownloadConstants.COMMON_ZERO ends the scan with -1. For example, sectionIndex 65 ('A')
     * returns the first item whose letters start with 'A' or 'a'.
     */
    fun getPositionForSection(sectionIndex: Int): Int {
        val count = itemCount
        for (i in 0 until count) {
            val letters: String = data[i].letters
            if (letters.length == DownloadConstants.COMMON_ZERO) return -1
            val firstChar = letters.uppercase(Locale.ROOT)[0].toInt()
            if (firstChar == sectionIndex) {
                return i
            }
        }
        return -1
    }

    /**
     * The context must be a SandboxListAppActivity, or the cast throws.
     */
    private fun addGameToSandHome(context: Context, item: AppItem) {
        val items = ArrayList<AppItem>()
        items.add(item)
        (context as SandboxListAppActivity).goHome(items)
    }

    /**
     * Returns '#' when the list is empty or the item's letters are empty. Otherwise it returns the
     * first character as stored, without upper-casing it.
     */
    fun getSectionForPosition(position: Int): Char {
        return if (data.size > 0 && data[position].letters.isNotEmpty()) {
            data[position].letters[0]
        } else '#'
    }

    /**
     * An app counts as added only when one of the two home-fragment lists holds its package name
     * with appDataType 1. The local list is checked first, then the remote one.
     */
    fun isAdd(packageName: String): Boolean {
        for (app in BlackboxHomeFragment.mModDataSelf) {
            if (app.packageName == packageName && app.appDataType == 1) {
                return true
            }
        }
        for (app in BlackboxHomeFragment.mModDataRemote) {
            if (app.packageName == packageName && app.appDataType == 1) {
                return true
            }
        }
        return false
    }

    var showCheckBox: Boolean = false

    fun updateItemStatus(show: Boolean) {
        showCheckBox = show
        notifyDataSetChanged()
    }

    /**
     * Holds the items ticked in checkbox mode. Entries are kept across rebinds and across toggling
     * showCheckBox.
     */
    private val checkedList = ArrayList<AppItem>()

    /**
     * Returns the live backing list, so later ticks and unticks show through it.
     */
    fun getCheckedList(): List<AppItem> {
        return checkedList
    }

    override fun convert(holder: BaseViewHolder, item: AppItem) {
        // Uses the item's index in data rather than the holder position, so duplicate items would
        // all resolve to the first match.
        val currentPosition = data.indexOf(item)
        var currentLetter = getSectionForPosition(currentPosition)
        if (item.isLocalSpeed) {
            // The first speed item bound sets the banner position. After that, only the row at
            // that position shows the "speed" label.
            if (speedShowPosition == -1) {
                speedShowPosition = holder.adapterPosition
            }
            if (speedShowPosition == currentPosition) {
                holder.setGone(R.id.iv_app_type,false)
                holder.setText(R.id.iv_app_type, context.getString(R.string.speed_able_app))
            }
            else
            {
                holder.setGone(R.id.iv_app_type,true)
            }
            holder.setGone(R.id.item_app_tag, true)
        } else {
            // Works like the speed banner. The first non-speed item bound fixes where the "all
            // apps" label appears.
            if (allGameTagShowPosition == -1) {
                allGameTagShowPosition = holder.adapterPosition
            }
            if (allGameTagShowPosition == currentPosition) {
                holder.setGone(R.id.iv_app_type,false)
                holder.setText(R.id.iv_app_type, context.getString(R.string.all_app))
            }
            else
            {
                holder.setGone(R.id.iv_app_type, true)
            }

            // Shows the letter header only when this row is the first of its letter group.
            if (currentPosition == getPositionForSection(currentLetter.code)) {
                holder.setGone(R.id.item_app_tag, false)
                holder.setText(R.id.item_app_tag, item.letters)
            } else {
                holder.setGone(R.id.item_app_tag, true)
            }
        }

        holder.setText(R.id.item_app_name, item.name).setImageDrawable(R.id.item_app_icon, item.icon)

        holder.getView<View>(R.id.item_app_add).clickNoRepeat {
            // For an already-added app, the event carries the package. If install fails, the event
            // is marked isRemoteApk.
            if (isAdd(item.packageName)) {
                holder.setBackgroundResource(R.id.item_app_add, R.drawable.icon_apps_add_select)
                if (VirtualCore.getInstance().installHostProject(item.path)) {
                    EventBus.getDefault().post(PackageAppDataHolder(PackageAppData(item.packageName)))

                } else
                    EventBus.getDefault().post(PackageAppDataHolder(PackageAppData(item.packageName).apply { isRemoteApk = true }))
            } else {
                if (VirtualCore.getInstance().installHostProject(item.path)) {
                    addGameToSandHome(context, item)

                } else {
                    ToastUtils.show("Add not supported")
                }
            }
        }
        // In checkbox mode the add button is hidden. Apps already added show the item_app_yixuan
        // mark instead of a checkbox, so they can't be picked twice.
        if (showCheckBox) {
            holder.setGone(R.id.item_app_add, true)
            if (isAdd(item.packageName)) {
                holder.setGone(R.id.item_app_checkBox, true)
                holder.setGone(R.id.item_app_yixuan, false)
            }
            else{
                holder.setGone(R.id.item_app_checkBox, false)
                holder.setGone(R.id.item_app_yixuan, true)
            }
        } else {
            holder.setGone(R.id.item_app_yixuan, true).setGone(R.id.item_app_checkBox, true).setGone(R.id.item_app_add, false)
            if (isAdd(item.packageName)) {
                holder.setBackgroundResource(R.id.item_app_add, R.drawable.icon_apps_add_seleced)
            } else {
                holder.setBackgroundResource(R.id.item_app_add, R.drawable.icon_apps_add_select)
            }
        }

        val checkBox = holder.getView<SmoothCheckBox>(R.id.item_app_checkBox)
        // Ticking an item adds it only if installHostProject succeeds. Otherwise the box is
        // unticked again and a toast is shown.
        checkBox.setOnCheckedChangeListener { smoothCheckBox, isChecked ->
            if (isChecked) {
                if (!checkedList.contains(item)) {
                    if (VirtualCore.getInstance().installHostProject(item.path)) {
                        checkedList.add(item)
                    } else {
                        smoothCheckBox.setChecked(false)
                        ToastUtils.show("Add not supported")
                    }
                }
            } else {
                if (checkedList.contains(item)) {
                    checkedList.remove(item)
                }
            }
        }
        // Restores the tick state from checkedList, because recycled views would otherwise keep
        // another item's state.
        checkBox.isChecked = checkedList.contains(item)
    }

    /**
     * -1 means no banner row has been chosen yet. Nothing in this class resets it once it is set.
     */
    private var speedShowPosition: Int = -1
    private var allGameTagShowPosition: Int = -1


    interface onDownloadSandboxListener {
        fun onCallBack()
    }


}
