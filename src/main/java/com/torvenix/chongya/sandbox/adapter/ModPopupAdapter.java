/*
 * Binds each ModMorePopBean to one item_mod_popup row: the icon is shown only for a nonzero
 * drawable id, and the title is always set.
 */
package com.torvenix.chongya.sandbox.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

/** The rows of the home screen's "more" menu: an icon (when it has one) and a title. */
public class ModPopupAdapter extends MultiItemTypeAdapter<ModMorePopBean> {

    public ModPopupAdapter(Context context, List<ModMorePopBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutId() {
        // Every row, whatever its position, inflates this one layout.
        return R.layout.item_mod_popup;
    }

    @Override
    protected void convert(ViewHolder holder, ModMorePopBean item, int position) {
        ImageView icon = holder.getView(R.id.iv_mod_popup_icon);
        // GONE rather than INVISIBLE lets the title take the icon's space; both branches set
        // visibility so a reused holder never keeps an earlier row's icon state.
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView title = holder.getView(R.id.tv_mod_popup_title);
        title.setText(item.getTitle());
    }
}
