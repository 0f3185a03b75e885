package app.kit.base.device.guide.newbie.page

import android.view.View
import androidx.annotation.LayoutRes
import com.torvenix.chongya.basecommons.weight.guild.model.HighLight

/** One page of a guide: the views it highlights and the layout laid over the dimmed screen. */
class GuidePage private constructor() {
    val highLights = ArrayList<HighLight>()

    @LayoutRes
    var layoutRes: Int = 0
        private set

    fun addHighLight(view: View?, shape: HighLight.Shape, round: Int, padding: Int, relative: Any?): GuidePage {
        highLights.add(HighLight(view, shape, round, padding))
        return this
    }

    fun setLayoutRes(@LayoutRes layoutRes: Int): GuidePage {
        this.layoutRes = layoutRes
        return this
    }

    companion object {
        fun newInstance() = GuidePage()
    }
}
