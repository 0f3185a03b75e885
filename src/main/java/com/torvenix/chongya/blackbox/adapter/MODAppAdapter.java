package com.torvenix.chongya.blackbox.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import b2.UpdateType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvenix.chongya.sandbox.R;
import com.zhangkong.virtualbox_core.bean.PackageAppData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the sandbox app grid: an app (appDataType 1, or 2 for a suggested phone app), the
 * "Add game" tile (3) and the "Expand all (n)" tile (4), which shows the folded apps' icons in a
 * small mosaic. In delete mode ({@link #isDel()}) every deletable tile wears a delete badge
 * ({@code R.id.item_app_del}). A space's grid dims the tiles picked for deletion or being deleted
 * and shows the percent of an update download ({@link UpdateType#COMMON_TWO}) in place of the name.
 */
public class MODAppAdapter extends BaseQuickAdapter<PackageAppData, BaseViewHolder> {

    private boolean isDel;

    /** The space grid's tiles picked for deletion in delete mode. */
    public final List<PackageAppData> prepareDel = new ArrayList<>();

    public MODAppAdapter(List<PackageAppData> data) {
        super(R.layout.item_sandbox_app, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    /** A change with a payload (an update's progress) is drawn as a full bind. */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, PackageAppData item, @NonNull List<?> payloads) {
        convert(holder, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PackageAppData item) {
        boolean expand = item.getAppDataType() == 4;
        // The icon and name are dimmed, not the item view, whose alpha the change animation resets.
        float alpha = item.getDelLoaing() || prepareDel.contains(item) ? 0.5f : 1f;
        for (int id : new int[]{R.id.item_app_icon, R.id.item_app_collapse, R.id.item_app_name}) {
            holder.getView(id).setAlpha(alpha);
        }
        String name = item.getUpdateType() == UpdateType.COMMON_TWO ? item.getProgress() + "%" : item.getName();
        holder.setText(R.id.item_app_name, name)
                .setGone(R.id.item_app_icon, expand)
                .setGone(R.id.item_app_collapse, !expand)
                .setGone(R.id.item_app_del, !(isDel && item.getCanDelete()));
        if (!expand) {
            holder.setImageDrawable(R.id.item_app_icon, item.getIcon());
            return;
        }
        ViewGroup mosaic = holder.getView(R.id.item_app_collapse);
        List<Drawable> icons = item.getCollapseIcons();
        for (int i = 0; i < mosaic.getChildCount(); i++) {
            ImageView cell = (ImageView) mosaic.getChildAt(i);
            boolean has = icons != null && i < icons.size();
            cell.setImageDrawable(has ? icons.get(i) : null);
            cell.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
