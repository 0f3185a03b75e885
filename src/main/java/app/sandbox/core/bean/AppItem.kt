package app.sandbox.core.bean

import android.graphics.drawable.Drawable
import app.index.core.bean.SortBean

/** A row of the A-Z app picker; [isLocalSpeed] rows are listed under "speed-able apps". */
class AppItem(
    letters: String,
    val packageName: String,
    val name: String,
    val path: String,
    val icon: Drawable?,
    val isLocalSpeed: Boolean,
) : SortBean(letters)
