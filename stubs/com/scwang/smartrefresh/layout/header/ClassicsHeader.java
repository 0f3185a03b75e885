/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served: the classic header, a text line. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("Pull to refresh");
    }

    /** Size of the header's arrow, in dp; the text follows it. */
    public ClassicsHeader setDrawableSize(float dp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp * 0.7f);
        return this;
    }
}
