/*
 * Builds a floating panel for changing a speed multiplier and passes the user's choices to the
 * sandbox callback held by FloatAidlTools. The constructor converts dp sizes and calls initView.
 * initView stacks a back icon, a row of control slots and a scrollable grid of preset rates, then
 * registers an IFloatSpeedCallback so the remote side can supply the upper limit, a tips text and
 * a file name. Add, Subtract, the grid and the toggle all write the shared speed field and then
 * call setSpeed or stop. setSpeed calls initJiasu once before the first rate is sent and delays
 * that first send by one second.
 */
package com.torvenix.virutalbox_floating.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvenix.virutalbox_floating.base.BmMagicCommonDialog;
import com.torvenix.virutalbox_floating.connect.FloatAidlTools;
import com.torvenix.virutalbox_floating.intacefaces.IChildFrameLyoutCallBack;
import com.torvenix.virutalbox_floating.intacefaces.IFloatSpeedCallback;
import com.torvenix.virutalbox_floating.utils.ActivitySandboxManager;
import com.torvenix.virutalbox_floating.utils.AsseterResourceUtils;
import com.torvenix.virutalbox_floating.utils.DpiConvert;
import com.torvenix.virutalbox_floating.utils.FloatSPutils;

/**
 * 变速器界面
 */

public class FloatJisSuLayoutView extends FrameLayout {
    /**
     * Current multiplier shown in speedView and sent by setSpeed; it starts at 1.0 and is changed
     * by Add, Subtract and the grid.
     */
    private float speed = 1.0f;
    /**
     * Upper limit: Add does nothing once speed reaches it, and grid picks at or above it are not
     * applied. setSpeedTips replaces the default of 20, but the grid is sized from whatever value
     * is held when initView builds it.
     */
    private float maxSpeed = 20.0f;
    /**
     * Toggle icons, loaded by name from AsseterResourceUtils and kept once loaded so later clicks
     * reuse them.
     */
    private Drawable startDrawable;
    private Drawable stopDrawable;
    private ImageView startImageView;
    private TextView stateView;
    private TextView speedView;
    /**
     * True while a rate is applied; the toggle reads it to choose between stop() and
     * setSpeed(speed).
     */
    private boolean isState = false;
    private LinearLayout container;
    /**
     * Two-column grid of preset rates, hidden until More is clicked.
     */
    private GridLayout moreRateExpandLayout;
    private String colorString = "#b8000000";
    private LinearLayout controlLayout;
    private FrameLayout secondaryLayout;
    /**
     * Grid entry clicked last, drawn in the highlight colour; Add, Subtract and the next grid
     * click turn it back to white.
     */
    private TextView tvLastSelectedSpeed;
    /**
     * Pixel sizes computed once in the constructor, before initView, because the slot builders
     * read them.
     */
    private int dp14;
    private int dp44;
    private LinearLayout tipsLinear;
    /**
     * Tips text received through setSpeedTips; the Tips slot shows it in a dialog.
     */
    private String mTips = "";
    /**
     * Set by initJiasu the first time setSpeed runs with a sandbox callback registered, so
     * initSpeed is requested once per view, and again on a later rate if no callback was there.
     */
    private boolean initJiasuSo = false;
    /**
     * File name received through setSpeedTips and passed on to initSpeed.
     */
    private String mXHookSpeedFileName;
    /**
     * Receives onBackParentView when the back icon is clicked; may be null.
     */
    IChildFrameLyoutCallBack callBack;

    public FloatJisSuLayoutView(Context context, IChildFrameLyoutCallBack callBack) {
        super(context);
        this.callBack = callBack;
        dp14 = DpiConvert.dp2px(context, 14);
        dp44 = DpiConvert.dp2px(context, 44);
        initView(context);
    }

    /**
     * Stacks vertically a 44dp back icon, a 280x50dp control row and a ScrollView that holds the
     * grid. The control row gets zero-width, weight-1 slots in this order: Subtract, current
     * speed, Add, toggle, More and the hidden Tips slot, so the visible slots share the width
     * equally. The IFloatSpeedCallback is registered last, after every view it touches exists.
     */
    private void initView(Context context) {
        container = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(params);

        ImageView imgBackView = new ImageView(context);
        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(dp44, dp44);
        imgBackView.setLayoutParams(layoutParamsImage);
        imgBackView.setImageDrawable(AsseterResourceUtils.getInstance().getDrawable("bm_magic_speed_back"));
        container.addView(imgBackView);
        imgBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onBackParentView();
                }
            }
        });

        controlLayout = new LinearLayout(context);
        controlLayout.setBackground(AsseterResourceUtils.getInstance().getBgShapeDrawable(context, "#aa000000", 8));
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams controlLayoutParams = new LinearLayout.LayoutParams(
                DpiConvert.dp2px(context,280),
                DpiConvert.dp2px(context,50));
        controlLayout.setPadding(
                DpiConvert.dp2px(context,5),
                DpiConvert.dp2px(context,2),
                DpiConvert.dp2px(context,5),
                DpiConvert.dp2px(context,2));
        controlLayout.setLayoutParams(controlLayoutParams);
        container.addView(controlLayout);

        // Holds secondaryLayout, the single child a ScrollView allows, so the grid can scroll
        // vertically.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(scrollView);

        secondaryLayout = new FrameLayout(context);
        // 设置次级窗口的布局参数
        FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(DpiConvert.dp2px(context,280), ViewGroup.LayoutParams.WRAP_CONTENT);
        secondaryLayout.setLayoutParams(secondParams);
        scrollView.addView(secondaryLayout);

        LinearLayout subtractLayout = new LinearLayout(context);
        subtractLayout.setOrientation(LinearLayout.VERTICAL);
        subtractLayout.setGravity(Gravity.CENTER);
        // Zero width with MATCH_PARENT (-1) height; the weight of 1 then decides the slot's share
        // of the row's width.
        LinearLayout.LayoutParams subtractLayoutParams = new LinearLayout.LayoutParams(0,-1);
        subtractLayoutParams.weight = 1;
        subtractLayout.setLayoutParams(subtractLayoutParams);
        controlLayout.addView(subtractLayout);
        getCommonView(context,subtractLayout,"Subtract","bm_magic_icon_speed_shiftdown");
        subtractLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down to the next lower whole number, with 0.5 as the minimum. For example,
                // 3.0 becomes 2.5 and floors to 2.0; 2.5 becomes 2.0; 1.0 becomes 0.5, floors to
                // 0.0 and is clamped back to 0.5.
                speed = speed - 0.5f;
                speed = (float) Math.floor(speed);
                if (speed <= 0.5f) {
                    speed = 0.5f;
                }
                String figure = String.format("%.1f", speed);
                // A step change clears the grid highlight and shows the running state (Pause
                // label, stop icon) before the rate is sent.
                if (tvLastSelectedSpeed != null) {
                    tvLastSelectedSpeed.setTextColor(Color.WHITE);
                }
                if (stateView != null) {
                    stateView.setText("Pause");
                }
                if (startImageView != null) {
                    // Loads the stop icon on first use and stores it in stopDrawable through the
                    // assignment inside the conditional.
                    startImageView.setImageDrawable(stopDrawable == null ? stopDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_stop") : stopDrawable);
                }
                isState = true;
                speedView.setText(figure);
                setSpeed(speed);
            }
        });

        LinearLayout currentLayout = new LinearLayout(context);
        currentLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams currentLayoutParams = new LinearLayout.LayoutParams(0,-1);
        currentLayoutParams.weight = 1;
        currentLayout.setLayoutParams(currentLayoutParams);
        controlLayout.addView(currentLayout);
        currentLayout(context,currentLayout);

        LinearLayout addLayout = new LinearLayout(context);
        addLayout.setOrientation(LinearLayout.VERTICAL);
        addLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(0,-1);
        addLayoutParams.weight = 1;
        addLayout.setLayoutParams(addLayoutParams);
        controlLayout.addView(addLayout);
        getCommonView(context,addLayout,"Add","bm_magic_icon_speed_shiftup");
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once speed has reached maxSpeed. Otherwise it steps up to the next
                // whole number: 1.0 becomes 1.5 and ceils to 2.0; 2.5 becomes 3.0; 0.5 becomes
                // 1.0.
                if (speed >= maxSpeed) {
                    return;
                }
                speed = speed + 0.5f;
                speed = (float) Math.ceil(speed);
                String figure = String.format("%.1f", speed);
                if (tvLastSelectedSpeed != null) {
                    tvLastSelectedSpeed.setTextColor(Color.WHITE);
                }
                if (stateView != null) {
                    stateView.setText("Pause");
                }
                if (startImageView != null) {
                    startImageView.setImageDrawable(stopDrawable == null ? stopDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_stop") : stopDrawable);
                }
                isState = true;
                speedView.setText(figure);
                setSpeed(speed);
            }
        });

        LinearLayout toggleLayout = new LinearLayout(context);
        toggleLayout.setOrientation(LinearLayout.VERTICAL);
        toggleLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams toggleLayoutParams = new LinearLayout.LayoutParams(0,-1);
        toggleLayoutParams.weight = 1;
        toggleLayout.setLayoutParams(toggleLayoutParams);
        controlLayout.addView(toggleLayout);
        this.toggleLayout(context,toggleLayout);
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换状态
                if (isState) {
                    // Running: the label and icon return to Start, and stop() asks the sandbox
                    // callback to end the change.
                    if (stateView != null) {
                        stateView.setText("Start");
                    }
                    if (startImageView != null) {
                        startImageView.setImageDrawable(startDrawable == null ? startDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_start") : startDrawable);
                    }
                    isState = false;
                    stop();
                } else {
                    // Idle: reapplies the current speed, which may be the value chosen before the
                    // last stop.
                    if (stateView != null) {
                        stateView.setText("Pause");
                    }
                    if (startImageView != null) {
                        startImageView.setImageDrawable(stopDrawable == null ? stopDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_stop") : stopDrawable);
                    }
                    isState = true;
                    setSpeed(speed);
                }
            }
        });

        LinearLayout moreLayout = new LinearLayout(context);
        moreLayout.setOrientation(LinearLayout.VERTICAL);
        moreLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams moreLayoutParams = new LinearLayout.LayoutParams(0,-1);
        moreLayoutParams.weight = 1;
        moreLayout.setLayoutParams(moreLayoutParams);
        controlLayout.addView(moreLayout);
        getCommonView(context,moreLayout,"More","bm_magic_icon_speed_more");
        // Built here, before aidlSpeedCallback is registered, so its entries come from the
        // maxSpeed value held at this point.
        moreRateExpandLayout = expandMoreRateLayout(context);
        moreRateExpandLayout.setVisibility(GONE);
        secondaryLayout.addView(moreRateExpandLayout);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreRateExpandLayout != null) {
                    if (moreRateExpandLayout.getVisibility() == VISIBLE) {
                        moreRateExpandLayout.setVisibility(GONE);
                    }else {
                        moreRateExpandLayout.setVisibility(VISIBLE);
                    }
                }
            }
        });

        addTipsButton(context);

        addView(container);

        aidlSpeedCallback();
    }

    /**
     * Registers with FloatAidlTools a callback whose setSpeedTips stores the limit and the file
     * name. It reveals the Tips slot only when the tips text is non-empty. The limit is always
     * replaced and governs Add and grid clicks from then on, but the grid's entries are not
     * rebuilt.
     */
    public void aidlSpeedCallback() {
        final IFloatSpeedCallback callback = new IFloatSpeedCallback(){
            @Override
            public void setSpeedTips(float speed,String tips,String speedFileName) {
                if(!TextUtils.isEmpty(tips)){
                    mTips = tips;
                    showTipsButton();
                }
                maxSpeed = speed;
                mXHookSpeedFileName = speedFileName;
            }
        };
        FloatAidlTools.getInstance().setmFloatSpeedCallback(callback);
    }

    /**
     * On the first call, initJiasu requests initSpeed, and the rate is posted one second later
     * through a Handler on the calling thread's Looper; later calls send it at once. The delayed
     * task sends the field's speed current when it runs, and nothing if stopped by then, so a
     * newer choice or a stop within that second is not overridden.
     */
    private void setSpeed(final float speed){
        if(initJiasuSo){
            if(FloatAidlTools.getInstance().getmFloatFunSandboxCallBack() != null){
                FloatAidlTools.getInstance().getmFloatFunSandboxCallBack().setSpeed(speed);
            }
        }else{
            initJiasu();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isState && FloatAidlTools.getInstance().getmFloatFunSandboxCallBack() != null){
                        FloatAidlTools.getInstance().getmFloatFunSandboxCallBack().setSpeed(FloatJisSuLayoutView.this.speed);
                    }
                }
            }, 1000);
        }
        // Reported on every call, whether or not a sandbox callback is registered, and before the
        // delayed first rate is delivered.
        FloatAidlTools.getInstance().speedHttp(true);
    }

    /**
     * Asks the sandbox callback, if one is registered, to stop, and reports speedHttp(false); the
     * caller clears isState.
     */
    private void stop(){
        if(FloatAidlTools.getInstance().getmFloatFunSandboxCallBack() != null){
            FloatAidlTools.getInstance().getmFloatFunSandboxCallBack().stopSpeed();
        }
        FloatAidlTools.getInstance().speedHttp(false);
    }

    /**
     * initSpeed is requested on the first call made while a sandbox callback is registered; the
     * flag is set only then, so a call made before the callback exists is retried on the next.
     */
    private void initJiasu(){
        if(!initJiasuSo){
            if(FloatAidlTools.getInstance().getmFloatFunSandboxCallBack() != null){
                initJiasuSo = true;
                FloatAidlTools.getInstance().getmFloatFunSandboxCallBack().initSpeed(mXHookSpeedFileName);
            }
        }
    }

    private void repot(){
        FloatAidlTools.getInstance().reportModUse(4,1,0,0,0);
    }

    /**
     * Adds the Tips slot as the last weighted slot of the control row and leaves it GONE, so it
     * takes no width until showTipsButton makes it visible. Clicking it opens the dialog with the
     * mTips value current at click time.
     */
    private void addTipsButton(Context context) {
        tipsLinear = new LinearLayout(context);
        tipsLinear.setOrientation(LinearLayout.VERTICAL);
        tipsLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        layoutParams.weight = 1;
        tipsLinear.setLayoutParams(layoutParams);
        tipsLinear.setVisibility(VISIBLE);
        controlLayout.addView(tipsLinear);
        tipsLinear.setVisibility(GONE);
        tipsLayout(context, tipsLinear);
        tipsLinear.setOnClickListener(view -> { addSpeedTipsDialog(mTips); });
    }

    /**
     * Called from setSpeedTips; the null check covers a call made before addTipsButton has run.
     */
    public void showTipsButton() {
        if (tipsLinear != null) {
            tipsLinear.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows nothing when the saved speedNoTips preference is "1", when the text is empty, or when
     * ActivitySandboxManager has no last activity to host the dialog.
     */
    private void addSpeedTipsDialog(String speedTips) {
        if("1".equals(FloatSPutils.getString("speedNoTips"))){
            return;
        }
        if (TextUtils.isEmpty(speedTips) || ActivitySandboxManager.getInstance().getLastActivity() == null) {
            return;
        }
        BmMagicCommonDialog dialog = BmMagicCommonDialog.createNewDialog(ActivitySandboxManager.getInstance().getLastActivity(), 8, false);
        dialog.setTitle("Tips");
        dialog.setContent(speedTips);
        dialog.setConfirm("OK");
        dialog.setOnClickListener(new BmMagicCommonDialog.OnDialogClickListener() {
            @Override
            public void OnViewClick(BmMagicCommonDialog dialog, int dialogType) {
                // Only when the listener reports type 3 and isChecked is true, "1" is saved, and
                // every later call returns early without a dialog.
                if (dialogType == 3 && dialog.isChecked()){
                    FloatSPutils.putString("speedNoTips","1");
                }
            }
        });
        dialog.show();
    }

    /**
     * Fills the toggle slot with a centred 14dp icon above a 9sp label, each taking half the
     * slot's height. Both views are kept in fields so the click handlers can switch them between
     * Start and Pause.
     */
    private void toggleLayout(Context context, LinearLayout toggleLayout) {
        RelativeLayout imgLa = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParamsLa = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsLa.weight = 1f;
        imgLa.setLayoutParams(layoutParamsLa);

        startImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(dp14, dp14);
        layoutParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        startImageView.setLayoutParams(layoutParamsImage);
        startImageView.setImageDrawable(startDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_start"));
        imgLa.addView(startImageView);
        toggleLayout.addView(imgLa);

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsText.weight = 1f;
        stateView.setLayoutParams(layoutParamsText);
        stateView.setText("Start");
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        toggleLayout.addView(stateView);
    }

    /**
     * Same shape as the toggle slot, but the views are not kept because their content never
     * changes.
     */
    private void tipsLayout(Context context, LinearLayout toggleLayout) {
        RelativeLayout imgLa = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParamsLa = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsLa.weight = 1f;
        imgLa.setLayoutParams(layoutParamsLa);

        ImageView tipsImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(dp14, dp14);
        layoutParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipsImageView.setLayoutParams(layoutParamsImage);
        tipsImageView.setImageDrawable(AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_tips"));
        imgLa.addView(tipsImageView);
        toggleLayout.addView(imgLa);

        TextView tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsText.weight = 1f;
        tipsTextView.setLayoutParams(layoutParamsText);
        tipsTextView.setText("Tips");
        tipsTextView.setGravity(Gravity.CENTER);
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        toggleLayout.addView(tipsTextView);
    }

    /**
     * Creates speedView, which shows speed with one decimal place (1.0 at start); the step and
     * grid handlers rewrite it after each change.
     */
    private void currentLayout(Context context, LinearLayout currentLayout) {

        speedView = new TextView(context);
        speedView.setTextColor(Color.WHITE);
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        String figure = String.format("%.1f",this.speed);
        speedView.setText(figure);
        speedView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        currentLayout.addView(speedView);
    }

    /**
     * Adds to a vertical slot an icon area with weight 1.4 and a label with weight 1, both
     * zero-high, so the icon gets 1.4/2.4 (about 58%) of the slot height. Used for Subtract, Add
     * and More.
     */
    private void getCommonView(Context context, LinearLayout durationLayout,String text,String drawableName) {
        RelativeLayout imgRelativeLa = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParamsLa = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsLa.weight = 1.4f;
        imgRelativeLa.setLayoutParams(layoutParamsLa);

        ImageView imgView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParamsImage = new RelativeLayout.LayoutParams(dp14, dp14);
        layoutParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgView.setLayoutParams(layoutParamsImage);
        imgView.setImageDrawable(AsseterResourceUtils.getInstance().getDrawable(drawableName));
        imgRelativeLa.addView(imgView);
        durationLayout.addView(imgRelativeLa);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(-1, 0);
        layoutParamsText.weight = 1f;
        textView.setLayoutParams(layoutParamsText);
        durationLayout.addView(textView);
    }

    /**
     * Builds one 140x30dp entry per whole unit of maxSpeed, in two columns that fill the 280dp
     * panel. With maxSpeed at 20, the entries run from 0.5X to 19.5X. Returns null for a null
     * context.
     */
    private GridLayout expandMoreRateLayout(Context context) {
        if (context == null) {
            return null;
        }
        GridLayout expandRateLayout = new GridLayout(context);
        expandRateLayout.setBackgroundColor(Color.parseColor(colorString));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DpiConvert.dp2px(context,2), 0, 0);
        expandRateLayout.setLayoutParams(layoutParams);
        expandRateLayout.setColumnCount(2);
        // Truncates maxSpeed, so a limit such as 5.5 yields 5 entries.
        int count = (int) maxSpeed;
        float[] values = new float[count];
        // 用循环生成每个float值
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 0.5f;
        }
        for (float rate : values) {

            TextView textView = new TextView(context);
            textView.setWidth(DpiConvert.dp2px(context,140));
            textView.setHeight(DpiConvert.dp2px(context,30));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            // String.valueOf gives the float's plain form, so 2.5f becomes "2.5X"; the click
            // handler relies on the trailing X being one character.
            textView.setText(String.format("%sX", String.valueOf(rate)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the highlight to this entry, then parses the label without its X, so
                    // "2.5X" gives 2.5, with 1 as the fallback if parsing fails.
                    if (tvLastSelectedSpeed != null) {
                        tvLastSelectedSpeed.setTextColor(Color.WHITE);
                    }
                    tvLastSelectedSpeed = (TextView) v;
                    String text = tvLastSelectedSpeed.getText().toString();
                    text = text.substring(0,text.length() - 1);
                    float value = getStringToFloat(text, 1);
                    tvLastSelectedSpeed.setTextColor(Color.parseColor("#03DAC5"));
                    // A value below 0.5, or at or above maxSpeed, stops here, before speed and the
                    // display are updated and setSpeed is called.
                    if (value < 0.5f || value >= maxSpeed) {
                        return;
                    }
                    speed = value;
                    String figure = String.format("%.1f", speed);
                    if (speedView != null) {
                        speedView.setText(figure);
                    }
                    if (stateView != null) {
                        stateView.setText("Pause");
                    }
                    if (startImageView != null) {
                        startImageView.setImageDrawable(stopDrawable == null ? stopDrawable = AsseterResourceUtils.getInstance().getDrawable("bm_magic_icon_speed_stop") : stopDrawable);
                    }
                    isState = true;
                    setSpeed(speed);
                }
            });
            expandRateLayout.addView(textView);
        }
        return expandRateLayout;
    }

    /**
     * Returns defaultValue for null or blank input; otherwise it uses Float.parseFloat. If that
     * throws, it tries Double.valueOf and keeps only the integer part, returning defaultValue if
     * that fails too. For example, "2.5" gives 2.5, while "" and "abc" give defaultValue.
     */
    public static float getStringToFloat(String str, int defaultValue) {
        try {
            if (str == null || "".equals(str.trim())) {
                return defaultValue;
            }
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(str).intValue();
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
