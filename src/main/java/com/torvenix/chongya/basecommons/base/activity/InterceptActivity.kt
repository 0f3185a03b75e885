package com.torvenix.chongya.basecommons.base.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvenix.chongya.basecommons.R

/** The screen the splash opens on the intercept event instead of the main shell: the app can't be used here. */
class InterceptActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.intercept_hint)
        })
    }
}
