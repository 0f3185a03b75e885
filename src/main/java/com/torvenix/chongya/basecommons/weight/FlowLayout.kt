/*
 * Lays out at most the first three children left to right, wrapping onto a new line when the next
 * child would overflow the width inside padding. Only the first two lines are placed. onMeasure
 * sums line widths and heights to size the view when its spec is not EXACTLY. onLayout then
 * regroups the children into rows and places them, using the measured sizes from onMeasure.
 * Children need MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.torvenix.chongya.basecommons.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Java callers and XML
 * inflation use.
 */
class FlowLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    /**
     * Holds one list per line, filled during onLayout. mLineHeight holds the height of the line at
     * the same index.
     */
    private val mAllViews: MutableList<MutableList<View>> = ArrayList()
    private val mLineHeight: MutableList<Int> = ArrayList()

    /**
     * Both onMeasure and onLayout cast children's params to MarginLayoutParams. These overrides
     * provide them for children inflated from XML and for children added in code without params.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Rebuilds both lists on every layout pass, so their contents always reflect the current
     * children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mAllViews.clear()
        mLineHeight.clear()

        // flowlayout总宽度
        val width = width

        var lineWidth = 0//测量到的宽度
        var lineHeight =
            0 //测量到的高度---因为是好几个View 最终取最大的那个  对于这个线路来说 最具有代表性
        var lineViews: MutableList<View> = ArrayList()

        // 最多只摆放前3个子View
        val cCount = childCount
        // Children from index 3 onward are neither grouped nor laid out here, and onMeasure
        // applies the same cap.
        val maxCount = if (cCount > 3) 3 else cCount

        for (i in 0..<maxCount) {
            val child = getChildAt(i)
            // GONE children take no room on a line, and the placement loop below skips them.
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            //child的宽和高
            val childW = child.measuredWidth
            val childH = child.measuredHeight
            // The wrap test uses the width inside padding. With 300px available and no margins,
            // two 120px children fill 240px, and a third 120px child needs 360px, so it starts
            // line two.
            if (childW + lineWidth + lp.leftMargin + lp.rightMargin > width - paddingLeft - paddingRight) {
                //另起一行
                mLineHeight.add(lineHeight)
                mAllViews.add(lineViews)
                lineWidth = 0
                lineHeight = childH + lp.topMargin + lp.bottomMargin
                lineViews = ArrayList()
            }
            lineWidth += childW + lp.leftMargin + lp.rightMargin
            lineHeight = max(lineHeight, childH + lp.topMargin + lp.bottomMargin)
            lineViews.add(child)
        }
        //处理最后一行
        mLineHeight.add(lineHeight)
        mAllViews.add(lineViews)
        //设置子view位置
        var left = paddingLeft
        var top = paddingTop
        //行数
        val lineNum = mAllViews.size
        for (i in 0..<lineNum) {
            // Layout stops after rows 0 and 1, so any child grouped into a third row is not placed
            // during this pass.
            if (i > 1) return
            //每一行
            lineViews = mAllViews[i]
            lineHeight = mLineHeight[i]
            for (j in lineViews.indices) {
                val child = lineViews[j]
                if (child.visibility == GONE) {
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                var lc = left + lp.leftMargin
                var tc = top + lp.topMargin
                var rc = lc + child.measuredWidth
                var bc = tc + child.measuredHeight
                child.layout(lc, tc, rc, bc)
                // left advances by the child's full horizontal footprint, margins included, and is
                // reset to paddingLeft at the start of each row.
                left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            }
            left = paddingLeft
            top += lineHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // wrap_content 需要测试我们的宽和高
        var width = 0
        var height = 0
        var lineWidth = 0
        var lineHeight = 0
        var cCount = childCount
        if (cCount > 3) {
            cCount = 3
        }
        var lineNum = 0
        for (i in 0..<cCount) {
            val child = getChildAt(i)
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // 得到LayoutParams
            val lp = child.layoutParams as MarginLayoutParams
            // 子View占据的宽度 (a GONE child takes none)
            val childWidth = if (child.visibility == GONE) 0 else (child.measuredWidth
                    + lp.leftMargin
                    + lp.rightMargin)
            // 子View占据的高度
            val childHeight = if (child.visibility == GONE) 0 else (child.measuredHeight
                    + lp.topMargin
                    + lp.bottomMargin)
            // 换行时候
            if (lineWidth + childWidth > sizeWidth - paddingLeft - paddingRight) {
                // Counts wraps. The first wrap closes line one into width and height, and later
                // wraps change nothing.
                lineNum++
                // Only the first two lines are laid out, so only the first wrap starts a new line.
                if (lineNum < 2) {
                    // 对比得到最大的宽度
                    width = max(width, lineWidth)
                    // 重置lineWidth
                    lineWidth = childWidth
                    // 记录行高
                    height += lineHeight
                    lineHeight = childHeight
                }
            } else
            // 未换行
            {
                // 叠加行宽
                lineWidth += childWidth
                // 得到当前行最大的高度
                lineHeight = max(lineHeight, childHeight)
            }
            // 最后一个孩子及时行宽，行高叠加
            if (i == cCount - 1) {
                width = max(lineWidth, width)
                height += lineHeight
            }
        }
        // An EXACTLY spec uses its size as-is. Otherwise the content size plus padding is used,
        // and it is not clamped to an AT_MOST limit.
        setMeasuredDimension(
            if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else width + paddingLeft + paddingRight,
            if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height + paddingTop + paddingBottom
        )
    }
}
