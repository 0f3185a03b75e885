/*
 * Keeps a list of at most ten named spaces, stored as JSON under the "Play_Space" cache key.
 * initView loads the cached list, sorts it by addTime, gives it to PlaySpaceAdapter and wires the
 * create, rename and delete actions. Each action checks the name, changes playSpaceAdapter.data,
 * writes the whole list back to the cache, and posts the changed BoxManageBean on EventBus. Create
 * reads the next id from spaces but appends to the adapter's data, then finishes the activity.
 * Rename updates the row in place, and delete removes it after a fixed pause.
 */
package com.torvenix.chongya.blackbox.view

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import b2.BoxStatus
import com.google.gson.reflect.TypeToken
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.basecommons.utils.CacheUtils
import com.torvenix.chongya.basecommons.utils.JsonUtils
import com.torvenix.chongya.basecommons.utils.ToastUtils
import com.torvenix.chongya.basecommons.utils.WebUtils
import com.torvenix.chongya.basecommons.utils.clickNoRepeat
import com.torvenix.chongya.basecommons.view.dialog.BmCommonDialog
import com.torvenix.chongya.basecommons.view.dialog.DialogUtils
import com.torvenix.chongya.blackbox.adapter.PlaySpaceAdapter
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.bean.BoxManageBean
import com.torvenix.chongya.sandbox.databinding.ActivityPlaySpaceBinding
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Every change goes to the cache as the full serialized list, never as a single entry.
 */
class PlaySpaceManageActivity : BmBaseActivity<ActivityPlaySpaceBinding>() {
    val playSpaceAdapter by lazy {
        PlaySpaceAdapter()
    }

    /**
     * Holds the list loaded from the cache. Only initView fills it, and showEditDialog reads its
     * last element for the next id.
     */
    private val spaces by lazy {
        arrayListOf<BoxManageBean>()
    }

    override fun initView() {
        // Clearing first means a second call to initView does not add the cached entries twice.
        spaces.clear()
        //获取缓存的数据
        val cacheData =
            CacheUtils.decodeString("Play_Space")
        // Parsing runs only when the cache returns a non-empty string. Malformed JSON is caught
        // and becomes null, which leaves the list empty instead of crashing.
        if (cacheData.isNotEmpty()) {
            val data = try {
                val type = object : TypeToken<List<BoxManageBean?>?>() {}.type
                JsonUtils.gson.fromJson<List<BoxManageBean?>?>(cacheData, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Null entries are dropped and the rest are ordered oldest first. For example, addTime
            // values 300, 100, 200 become 100, 200, 300, so the last element is the newest space.
            val sorted = data?.filterNotNull()?.sortedBy { bean -> bean.addTime }
            sorted?.let { spaces.addAll(it) }
        }

        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this@PlaySpaceManageActivity)
            playSpaceAdapter.setList(spaces)
            it.adapter = playSpaceAdapter
            if (spaces.isEmpty()) setEmptyView()
        }

        // Both callbacks receive the adapter position and the bean, and the dialogs below change
        // that same bean object.
        playSpaceAdapter.setEditCallBack { position, item ->
            showNameEditDialog(position, item)
        }
        playSpaceAdapter.setDelectCallBack { position, item ->
            showDelectDialog(position, item)
        }

        binding?.actionBarBack?.setOnClickListener { finish() }
        binding?.createSpace?.clickNoRepeat {
            // The limit counts the adapter's current rows. With 10 rows the tap only shows a toast
            // and no dialog opens.
            if (playSpaceAdapter.data.size >= 10) {
                ToastUtils.show("10 maximum reached.")
                return@clickNoRepeat
            }
            showEditDialog()
        }
        binding?.click?.clickNoRepeat {
            WebUtils.goWebView(this,"https://help.example/helpdoc/helpindex")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_play_space
    override fun getClassName(): String = ""

    private fun setEmptyView() {

    }

    override fun loadData() {

    }

    private fun showEditDialog() {
        // The next id is one more than the id of the newest space, not the largest id. For
        // example, spaces sorted by time with ids 1, 5, 3 give 4. An empty adapter gives 1.
        val number = if (playSpaceAdapter.data.isEmpty()) 1 else spaces[spaces.size - 1].id + 1
        val editDialog = BmCommonDialog.createNewDialog(
            this,
            BmCommonDialog.TYPE_INPUT,
            true
        )
        editDialog?.setTitleText("Create Space")?.setContent("After you create the space, you can clone games or apps to the space.")
            ?.setContentHint("Space Name")?.setInputText("Box" + number)?.setOnClickListener(
                object :BmCommonDialog.OnViewClickListener{
                    override fun onViewClick(dialog: BmCommonDialog?, button: Int) {
                        // Only Confirm acts; every other button of the dialog is ignored.
                        if (button == BmCommonDialog.BUTTON_CONFIRM) {
                            // A blank input falls back to the suggested "Box"+number name.
                            var boxName: String? = dialog?.textInput
                            if (TextUtils.isEmpty(boxName)) {
                                boxName = "Box" + number
                            }
                            //长度判断
                            if (boxName?.length!! > 10) {
                                // Each rejected input calls setConfirmDissom(true) before
                                // returning, and an accepted input calls it with false.
                                dialog?.setConfirmDissom(true)
                                ToastUtils.show("Maximum length is 10 characters.")
                                return
                            }
                            // The name match is exact and case-sensitive, and the bare name "Box"
                            // is always refused. The return inside forEach leaves onViewClick
                            // itself, because forEach is inline.
                            playSpaceAdapter.data.forEach { item ->
                                if ((boxName == item.name) || (boxName == "Box")) {
                                    dialog?.setConfirmDissom(true)
                                    ToastUtils.show("Name existed already.")
                                    return
                                }
                            }
                            dialog?.setConfirmDissom(false)
                            val bean = BoxManageBean()
                            bean.addTime = System.currentTimeMillis()
                            bean.id = number
                            bean.name = boxName
                            bean.isAdd = 0
                            // The bean is added to the adapter's list with no notify call, because
                            // the activity finishes right after the save.
                            val data = playSpaceAdapter.data
                            data.add(bean)
                            //缓存数据
                            CacheUtils.encode(
                                "Play_Space",
                                JsonUtils.toJson(data)
                            )
                            //通知新增加
                            EventBus.getDefault().post(bean)
                            // Finishing here sends the user back once the cache write and the
                            // event are done.
                            finish()
                        }
                    }
                }

            )?.show()
    }

    private fun showNameEditDialog(position: Int, item: BoxManageBean) {
        BmCommonDialog.createNewDialog(
            this,
            BmCommonDialog.TYPE_INPUT,
            true
        )?.setTitleText("Tips")?.setContent("Space Name")?.setInputText(item.name)?.setOnClickListener(
            object : BmCommonDialog.OnViewClickListener {
                override fun onViewClick(
                    dialog: BmCommonDialog?,
                    button: Int
                ) {
                    if (button == BmCommonDialog.BUTTON_CONFIRM) {
                        val boxName: String? = dialog?.textInput
                        // Unlike create, an empty name is refused here instead of being replaced
                        // by a default, and setConfirmDissom is not called.
                        if (TextUtils.isEmpty(boxName)) {
                            ToastUtils.show("Clone space name cannot be empty.")
                            return
                        }
                        if (boxName?.length!! > 10) {
                            dialog?.setConfirmDissom(true)
                            ToastUtils.show("Maximum length is 10 characters.")
                            return
                        }
                        val list = playSpaceAdapter.data
                        list.forEach {
                            // The list still holds the item being renamed, so confirming the
                            // unchanged name is reported as already existing.
                            if ((boxName == it.name) || (boxName == "Box")) {
                                dialog?.setConfirmDissom(true)
                                ToastUtils.show("Name existed already.")
                                return
                            }
                        }
                        dialog?.setConfirmDissom(false)
                        // The previous name goes into oldName and isAdd is set to
                        // BoxStatus.COMMON_ONE before posting, so receivers get both names.
                        item.oldName = item.name
                        item.name = boxName
                        item.isAdd = BoxStatus.COMMON_ONE
                        // Only this row is redrawn, since the bean was changed in place and its
                        // position did not move.
                        playSpaceAdapter.notifyItemChanged(position)
                        //缓存数据
                        CacheUtils.encode(
                            "Play_Space",
                            JsonUtils.toJson(list)
                        )
                        //通知修改
                        EventBus.getDefault().post(item)
                    }
                }
            }
        )?.show()
    }

    /**
     * 删除克隆空间
     */
    private fun showDelectDialog(position: Int, item: BoxManageBean) {
        // The delete flow runs only when the user presses Confirm in the two-button dialog.
        DialogUtils.getDialogTwoBtn(
            this,
            "Deleting the clone space will remove all resources within it.",
            object : BmCommonDialog.OnViewClickListener {
                override fun onViewClick(
                    dialog: BmCommonDialog?,
                    button: Int
                ) {
                    if (button == BmCommonDialog.BUTTON_CONFIRM) {
                        // The event goes out before the 2000 ms wait, while removal and the cache
                        // write come after it. They run even if the activity is destroyed during
                        // the wait, so the cache drops the item the event deleted.
                        lifecycleScope.launch(NonCancellable) {
                            // The progress dialog covers the 2000 ms wait and is dismissed before
                            // the row is removed.
                            showProgressDialog("${item.name} Deleting...")
                            item.isAdd = BoxStatus.COMMON_TWO//表示删除
                            //通知删除
                            EventBus.getDefault().post(item)
                            delay(2000)
                            dismissProgressDialog()
                            // Removal goes through the adapter, so the list written to the cache
                            // below no longer holds the item.
                            playSpaceAdapter.remove(item)
                            //缓存数据
                            val list = playSpaceAdapter.data
                            CacheUtils.encode(
                                "Play_Space",
                                JsonUtils.toJson(list)
                            )
                        }
                    }
                }
            }
        ).show()

    }
}
