/*
 * Shows a four-column grid of mod apps built from BlackboxHomeFragment's local and remote lists,
 * sorted by installTimeSort, and lets the user open ad entries or delete entries. A long press
 * switches the adapter into delete mode. Tapping an item's delete icon then asks for confirmation,
 * posts a PackageAppDataHolder on EventBus and removes the row. Every touch passes through
 * dispatchTouchEvent before normal dispatch, so a touch that began in delete mode and ends outside
 * all delete icons turns delete mode off. isAdapterDeleteStatus carries that state from
 * ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
 */
package com.torvenix.chongya.blackbox.view

import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.view.fragment.UpdateSandboxDialogFragment
import com.torvenix.chongya.blackbox.adapter.MODAppAdapter
import com.torvenix.chongya.blackbox.vm.CheckUpdateViewModel
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.ModInstallEntity
import com.torvenix.chongya.sandbox.databinding.SandboxAllGameActivityBinding
import com.torvenix.chongya.sandbox.ui.activity.BaseAdvActivity
import com.torvenix.chongya.sandbox.ui.activity.SandboxExternalAdvActivity
import com.zhangkong.virtualbox_core.bean.PackageAppData

import app.kit.base.device.info.FileUtils
import app.kit.base.device.widget.dialog.DialogUtils
import app.kit.base.device.widget.dialog.TwoBtnDialog
import app.kit.base.graphics.DrawableCodec
import app.kit.base.helper.BaseConstants
import app.kit.base.internal.utils.GsonUtils
import app.core.holder.PackageAppDataHolder

import org.greenrobot.eventbus.EventBus

class SandboxAllGameActivity : BmBaseActivity<SandboxAllGameActivityBinding>() {
    
    private var dialogSandboxFragment: UpdateSandboxDialogFragment? = null
    private var mCheckUpdateVm: CheckUpdateViewModel? = null
    /**
     * Set true only on an ACTION_DOWN that arrives while the adapter is already in delete mode.
     * Cleared when the matching up or cancel lands outside every delete icon.
     */
    var isAdapterDeleteStatus = false // 判断当前列表显示的是否处于可删除状态
    var mModAdapter: MODAppAdapter? = null
    
    override fun getLayoutId(): Int {
        return R.layout.sandbox_all_game_activity
    }
    
    override fun initView() {
        initActionBar()
        initRecyclerView()
    }
    
    override fun initViewModel() {
        mCheckUpdateVm = getActivityViewModel(CheckUpdateViewModel::class.java)
    }
    
    override fun loadData() {
    }
    
    override fun onDestroy() {
        super.onDestroy()
    }
    
    override fun getClassName(): String? {
        return "all game"
    }
    
    /**
     * 初始化actionbar
     */
    private fun initActionBar() {
        binding?.actionBar?.apply {
            setMiddleTitle(R.string.all_game, "#C8CDD2")
            setActionBarBackgroundColor("#202225")
            setBackBtnResource(R.drawable.back_gray)
            backBtn?.setOnClickListener { finish() }
        }
    }
    
    /**
     * 初始化recycler_view
     */
    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            layoutManager = GridLayoutManager(this@SandboxAllGameActivity, 4)
            // Local entries are added before remote ones, but installTimeSort reorders the
            // combined list, so adapter positions follow that sort.
            val dataList = arrayListOf<PackageAppData>().apply {
                addAll(BlackboxHomeFragment.mModDataSelf)
                addAll(BlackboxHomeFragment.mModDataRemote)
            }
            BlackboxHomeFragment.installTimeSort(dataList)
            mModAdapter = MODAppAdapter(dataList)
            
            mModAdapter?.setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter as MODAppAdapter, view, position)
            }
            // Turns delete mode on for every row at once and redraws the whole list. Returning
            // true consumes the long press, so the item click listener does not also fire.
            mModAdapter?.setOnItemLongClickListener { _, _, _ ->
                mModAdapter?.isDel = true
                mModAdapter?.notifyDataSetChanged()
                true
            }
            mModAdapter?.addChildClickViewIds(R.id.item_app_del)
            mModAdapter?.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.item_app_del -> {
                        // The item and its position are captured when the icon is tapped. The
                        // confirm callback later reuses both, so the removed row is the one tapped
                        // at that time.
                        val item = mModAdapter?.getItem(position)
                        val deleteMsg = getString(R.string.confirm_delete)
                        val message = String.format(deleteMsg, item?.name)
                        val dialog = DialogUtils.getDialogTwoBtn(this@SandboxAllGameActivity, message, object : TwoBtnDialog.OnViewClickListener {
                            override fun onViewClick(dialog: TwoBtnDialog?, clickType: Int) {
                                // 3 为确认删除按钮
                                when (clickType) {
                                    TwoBtnDialog.BUTTON_CONFIRM -> {
                                        // The event is posted before the row is removed, and it
                                        // carries the item captured above.
                                        EventBus.getDefault().post(PackageAppDataHolder(item))
                                        adapter.removeAt(position)
                                    }
                                }
                            }
                        })
                        dialog.show()
                    }
                }
            }
            adapter = mModAdapter
        }
    }
    
    /**
     * 列表适配器点击事件
     */
    private fun onItemClick(adapter: MODAppAdapter, view: View, position: Int) {
        val model = adapter.getItem(position) // 获取当前item对应数据
        // Only entries of type 1 react to a plain click; clicks on any other type do nothing here.
        if (model.appDataType == 1) { //广告类型跳转详情
            BaseAdvActivity.launch(this, model.packageName, 0, SandboxExternalAdvActivity::class.java, 2)
        }
    }
    
    /**
     * 判断当前点击是否在删除图标
     */
    private fun handleTouchEvent(ev: MotionEvent?) {
        mModAdapter?.apply {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Because the flag is recorded only if delete mode was already on at press
                    // time, the finger lifting after the long press that enabled it finds the flag
                    // false and does not hide the icons again.
                    if (isDel) {
                        isAdapterDeleteStatus = true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val deleteViewRanges = getDeleteViewRangeList()
                    var isInRange = false
                    for (range in deleteViewRanges) {
                        // Bounds are inclusive on all four sides. For example, an icon at
                        // (100,200) sized 40x40 gives [100,200,140,240], so a release at x=140,
                        // y=240 still counts as inside.
                        if (ev.x >= range[0] && ev.x <= range[2] && ev.y >= range[1] && ev.y <= range[3]) {
                            isInRange = true
                            break
                        }
                    }
                    // A release on a delete icon leaves delete mode and the flag set, so the child
                    // click can still open the confirmation dialog.
                    if (!isInRange && isAdapterDeleteStatus) {
                        isAdapterDeleteStatus = false
                        hideDelete()
                    }
                }
                else -> {}
            }
        }
    }
    
    /**
     * 触摸时隐藏应用删除按钮
     */
    private fun hideDelete() {
        mModAdapter?.apply {
            Log.i(BaseConstants.TAG, "hideDelete called $isDel")
            // The guard skips a full redraw when delete mode is already off.
            if (isDel) {
                isDel = false
                notifyDataSetChanged()
            }
        }
    }
    
    /**
     * 获取适配器删除图标的有效范围
     *
     * @return [left, top, right, bottom]
     */
    private fun getDeleteViewRangeList(): List<IntArray> {
        val rangeList = mutableListOf<IntArray>()
        mModAdapter?.run {
            var index = 0
            // index walks adapter positions in step with data. Rows for which no delete view is
            // returned add no range.
            data.forEach { _ ->
                getViewByPosition(index++, R.id.item_app_del)?.apply {
                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    rangeList.add(intArrayOf(location[0], location[1], location[0] + width, location[1] + height))
                }
            }
        }
        return rangeList
    }
    
    /**
     * Encodes each non-null icon into strDrawable, changing the passed items in place, then wraps
     * the list in a ModInstallEntity and saves it as JSON. If saveDrawable is false, existing
     * strDrawable values are kept. Any exception is printed and swallowed, so the caller never
     * sees a failed save.
     */
    private fun saveBase64ToLocal(apps: ArrayList<PackageAppData>, saveDrawable: Boolean = true) {
        try {
            val entity = ModInstallEntity()
            if (saveDrawable) {
                for (i in 0 until apps.size) {
                    val data = apps[i]
                    if (data.icon != null) data.strDrawable = DrawableCodec.drawableToString(data.icon)
                }
            }
            entity.setAllModInstallApp(apps)
            FileUtils.save64AppInfo(this, GsonUtils.toJson(entity))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * The delete state is updated before normal dispatch, so it changes even when a child view
     * consumes the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
    
}
