package com.market.gamekiller.basecommons.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Base of the gamekiller screens: binds [getLayoutId] with DataBinding, then runs initView and
 * loadData. The binding is read through [getBinding].
 */
abstract class BmBaseActivity<T : ViewDataBinding> : AppCompatActivity() {

    private var binding: T? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /** The screen's name, or null. */
    abstract fun getClassName(): String?

    abstract fun loadData()

    fun getBinding(): T? = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<T>(this, getLayoutId()).also { it.lifecycleOwner = this }
        initView()
        loadData()
    }
}
