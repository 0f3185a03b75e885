/*
 * Builds a one-time overlay guide for a fragment's activity. Builder gathers a label and pages;
 * show checks and sets a stored flag keyed by the label, then adds a GuideLayout to the activity's
 * content view. GuideLayout steps through the pages with one iterator: each tap shows the next
 * page or, after the last one, removes the overlay. Each draw dims the overlay and clears rounded
 * holes over the highlighted views, placed by window coordinates.
 */
package app.kit.base.device.guide.newbie

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.device.info.PreferenceStore
import app.kit.base.device.guide.newbie.page.GuidePage

/**
 * A one-time guide: its pages are laid, one after the other, over the fragment's screen (dimmed,
 * with the highlighted views cut out); a tap turns the page. A label is shown only once, ever.
 */
object NewbieGuide {
    const val SHOWN_KEY_PREFIX = "newbie_guide_shown_"

    fun with(fragment: Fragment) = Builder(fragment)

    class Builder(private val fragment: Fragment) {
        private var label: String = ""
        private val pages = ArrayList<GuidePage>()

        fun setLabel(label: String): Builder {
            this.label = label
            return this
        }

        fun addGuidePage(page: GuidePage): Builder {
            pages.add(page)
            return this
        }

        fun show() {
            // Does nothing when the fragment is not attached to an activity.
            val activity = fragment.activity ?: return
            // The flag is written before the overlay is added; the default empty label gives the
            // bare key "newbie_guide_shown_", which every unlabeled guide shares.
            if (pages.isEmpty() || PreferenceStore.getBoolean(SHOWN_KEY_PREFIX + label)) return
            PreferenceStore.putBoolean(SHOWN_KEY_PREFIX + label, true)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            content.addView(GuideLayout(activity, pages.iterator()))
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout(activity: Activity, private val pages: Iterator<GuidePage>) : FrameLayout(activity) {
        /**
         * Takes the first page at construction; show only gets here with at least one page, since
         * next() throws on an empty iterator.
         */
        private var page: GuidePage = pages.next()
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            // FrameLayout skips onDraw by default; without this the dim layer and its holes would
            // never be painted.
            setWillNotDraw(false)
            // Lets the overlay take every tap, so taps turn pages and do not reach the views
            // beneath.
            isClickable = true
            setOnClickListener {
                if (pages.hasNext()) showPage(pages.next()) else (parent as? ViewGroup)?.removeView(this)
            }
            showPage(page)
        }

        private fun showPage(next: GuidePage) {
            page = next
            removeAllViews()
            // A page with layoutRes 0 inflates nothing and shows only the dim layer and its holes.
            if (next.layoutRes != 0) LayoutInflater.from(context).inflate(next.layoutRes, this, true)
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            // The offscreen layer makes CLEAR erase only the dim drawn in it, leaving the screen
            // beneath visible through the holes.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawColor(DIM)
            val origin = IntArray(2).also { getLocationInWindow(it) }
            for (light in page.highLights) {
                val view = light.view ?: continue
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                // Example: a view at window (100, 300) sized 80x40, with the overlay at (0, 50)
                // and padding 10, gives the rect (90, 240)-(190, 300).
                val rect = RectF(
                    (at[0] - origin[0] - light.padding).toFloat(), (at[1] - origin[1] - light.padding).toFloat(),
                    (at[0] - origin[0] + view.width + light.padding).toFloat(),
                    (at[1] - origin[1] + view.height + light.padding).toFloat()
                )
                canvas.drawRoundRect(rect, light.round.toFloat(), light.round.toFloat(), clearPaint)
            }
            canvas.restoreToCount(layer)
        }
    }

    /**
     * Black at alpha 0xB3, that is 179 of 255 or about 70 percent opacity.
     */
    private val DIM = Color.argb(0xB3, 0, 0, 0)
}
