/*
 * Shows a wrap-content popup below an anchor view with a single delete row. Tapping that row
 * reports 0 to the listener and closes the popup.
 */
package com.torvenix.chongya.sandbox.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.torvenix.chongya.sandbox.R;

import app.base.core.data.callback.ResultListener;

public class PopWindowDelete {
    public static void showPopup(View anchor, Context context, ResultListener<Integer> onClickResultListener) {
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        View popupView = View.inflate(context, R.layout.mod_popup_delete, null); // 自定义的提示框布局
        LinearLayout deleteRow = popupView.findViewById(R.id.linear_delete);
        // 构建弹出提示框对象
        PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // 设置透明背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the transparent background set above and focusable below, this lets a tap
        // outside the popup or the back key dismiss it.
        popupWindow.setOutsideTouchable(true);// 设置外部是否可点击
        popupWindow.setFocusable(true);// 设置是否可以获取到焦点i
        popupWindow.setAnimationStyle(R.style.ScaleAnimStyle);
        // 显示PopupWindow
        popupWindow.showAsDropDown(anchor);
        //第一项点击事件
        deleteRow.setOnClickListener(view -> {
            if (onClickResultListener != null) {
                // 0 stands for the first row, which is the only one here. The popup closes whether
                // or not a listener was given.
                onClickResultListener.onResult(0);
            }
            popupWindow.dismiss();
        });
    }
}
