package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.chongya.forum.adapter.commadapter.MultiItemTypeAdapter;
import com.torvenix.chongya.sandbox.R;
import com.torvenix.chongya.sandbox.adapter.ModPopupAdapter;
import com.torvenix.chongya.sandbox.bean.ModMorePopBean;

import java.util.List;

import app.device.info.DisplayUtils;
import app.base.core.data.callback.ResultListener;

public class PopWindowShowUtils {

    /**
     * Shows a list popup near the top-right of the anchor's window. Tapping an item reports its
     * position in items and closes the popup.
     */
    public static void showpopup(View anchor, Context context, List<ModMorePopBean> items, ResultListener<Integer> onClickResultListener) {

        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        View popupView = View.inflate(context, R.layout.mod_popup_list, null); // 自定义的提示框布局
        RecyclerView recyclerview = popupView.findViewById(R.id.popup_recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(false);
        MultiItemTypeAdapter<ModMorePopBean> adapter = new ModPopupAdapter(context, items);
        recyclerview.setAdapter(adapter);
        // 构建弹出提示框对象
        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // 设置透明背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);// 设置外部是否可点击
        popupWindow.setFocusable(true);// 设置是否可以获取到焦点i
        popupWindow.setAnimationStyle(R.style.ScaleAnimStyle);
        // 显示PopupWindow
        popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(context, 3.0F), DisplayUtils.dp2px(context, 68.0F));

        // Setting the listener after showing is fine because clicks can only arrive later. The
        // reported position indexes items in the order passed to the adapter.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (onClickResultListener != null) {
                    onClickResultListener.onResult(position);
                }
                popupWindow.dismiss();
            }

            // Returning false leaves long presses unhandled, so they do nothing here.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
