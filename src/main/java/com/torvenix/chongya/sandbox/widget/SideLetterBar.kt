/*
 * Splits the view's height into equal cells, one per letter, and maps a touch's y to a cell. The
 * chosen index links touch and drawing: a touch sets it, invalidate redraws it highlighted, and
 * lifting the finger clears it.
 */
package com.torvenix.chongya.sandbox.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * The A-Z bar beside the app list: "#" then A to Z from top to bottom. Touching or sliding over it
 * reports the letter under the finger and shows it in the letter view until the finger lifts.
 */
class SideLetterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 11 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    /**
     * Index into LETTERS of the highlighted letter; -1 while no finger is down.
     */
    private var chosen = -1
    private var letterView: TextView? = null
    private var listener: ((String) -> Unit)? = null

    fun setOnLetterChangedListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }

    fun setLetterView(view: TextView?) {
        letterView = view
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = height.toFloat() / LETTERS.size
        LETTERS.forEachIndexed { i, letter ->
            paint.color = if (i == chosen) Color.parseColor("#18C2D0") else Color.parseColor("#C8CDD2")
            // Subtracting the average of descent and ascent moves the baseline so the glyph's
            // vertical centre sits on the cell's centre.
            canvas.drawText(letter, width / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamped since a slide may leave the bar: with a height of 270 px and 27 letters, y = -5
        // gives 0 and y = 300 gives 30, clamped to 26 (Z).
        val index = (event.y / height * LETTERS.size).toInt().coerceIn(0, LETTERS.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                chosen = -1
                letterView?.visibility = GONE
            }
            else -> if (index != chosen) {
                chosen = index
                listener?.invoke(LETTERS[index])
                letterView?.text = LETTERS[index]
                letterView?.visibility = VISIBLE
            }
        }
        invalidate()
        return true
    }

    companion object {
        val LETTERS = listOf("#") + ('A'..'Z').map { it.toString() }
    }
}
