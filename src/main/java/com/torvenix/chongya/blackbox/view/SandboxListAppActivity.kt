package com.torvenix.chongya.blackbox.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sandbox.core.bean.AppItem
import app.virtual.box.bean.LocalAppInfo
import com.torvenix.chongya.basecommons.base.activity.BmBaseActivity
import com.torvenix.chongya.blackbox.adapter.SortListAdapter
import com.torvenix.chongya.blackbox.vm.ListViewModel
import com.torvenix.chongya.sandbox.R
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBinding
import com.torvenix.chongya.sandbox.utils.PinyinComparator
import org.greenrobot.eventbus.EventBus

/**
 * Lists the apps installed on the device, A-Z beside a letter bar, to add them to the sandbox.
 * The apps picked go to the sandbox home by EventBus ([goHome]), which installs them. With the
 * extra "allAdd" the rows carry check boxes and "Add" sends every checked app at once.
 */
class SandboxListAppActivity : BmBaseActivity<SandboxListappsActivityBinding>() {

    private var listVm: ListViewModel? = null
    private val adapter = SortListAdapter(ArrayList())
    private val phoneApps = HashMap<String, LocalAppInfo>()

    override fun getLayoutId(): Int = R.layout.sandbox_listapps_activity

    override fun getClassName(): String = "add game"

    override fun initViewModel() {
        listVm = getActivityViewModel(ListViewModel::class.java)
    }

    override fun initView() {
        val binding = binding ?: return
        binding.actionBar.apply {
            setMiddleTitle(R.string.add_game, "#C8CDD2")
            setActionBarBackgroundColor("#202225")
            setBackBtnResource(R.drawable.back_gray)
            backBtn?.setOnClickListener { finish() }
        }
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.sideBar.setLetterView(binding.tvLetter)
        binding.sideBar.setOnLetterChangedListener { letter ->
            val position = adapter.getPositionForSection(letter[0].code)
            if (position != -1) layoutManager.scrollToPositionWithOffset(position, 0)
        }
        if (intent.getBooleanExtra("allAdd", false)) {
            adapter.updateItemStatus(true)
            binding.tvAddSelected.visibility = View.VISIBLE
            binding.tvAddSelected.setOnClickListener { goHome(ArrayList(adapter.getCheckedList())) }
        }
    }

    override fun loadData() {
        listVm?.getInstallAppList()
    }

    override fun observe() {
        listVm?.appsLiveData?.observe(this) { apps ->
            phoneApps.clear()
            apps.forEach { phoneApps[it.packageName] = it }
            val items = apps.sortedBy { it.name.lowercase() }
                .map { AppItem(letterOf(it.name), it.packageName, it.name, it.path, it.icon, false) }
            adapter.setList(items.sortedWith(PinyinComparator()))
        }
    }

    /** Sends the apps picked to the sandbox home, which adds them, and closes the list. */
    fun goHome(items: ArrayList<AppItem>) {
        val picks = ArrayList<LocalAppInfo>()
        items.mapNotNullTo(picks) { phoneApps[it.packageName] }
        if (picks.isNotEmpty()) EventBus.getDefault().post(picks)
        finish()
    }

    /** The index letter of an app name: its first letter, or "#" when that is not A-Z. */
    private fun letterOf(name: String): String {
        val first = name.trim().firstOrNull()?.uppercaseChar()
        return if (first != null && first in 'A'..'Z') first.toString() else "#"
    }
}
