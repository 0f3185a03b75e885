/*
 * Builds, in code and without XML, the result panel of a memory search screen, then switches which
 * of its stacked sub-panels is visible as a search job moves from loading to results, refinement,
 * editing or error. A first search goes through searchJobFirst or reSearchJob to
 * realSearchJobFirst, which frees the previous job, takes a new job id from MemoryEditJobManager
 * and starts a typed search whose callbacks drive showSearchingView, showRecyclerView and
 * showEmptyView. Every callback compares its job id with the manager's current id, so results from
 * a freed job are dropped. Refine reuses the same job through searchJobAgain with the value type
 * stored by the first search. Edit and Restore act on the rows the adapter has checked, together
 * with the manager's map of edited addresses.
 */
package com.torvenix.virutalbox_floating.memory.modifier.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvenix.virutalbox_floating.memory.modifier.adapter.MemoryAddressAdapter;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemoryAddressBean;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemorySearchBean;
import com.torvenix.virutalbox_floating.memory.modifier.utils.DensityUtils;
import com.torvenix.virutalbox_floating.memory.modifier.utils.DrawableUtils;
import com.torvenix.virutalbox_floating.memory.modifier.utils.LogUtil;
import com.torvenix.virutalbox_floating.memory.modifier.utils.MemoryEditJobManager;
import com.torvenix.virutalbox_floating.memory.modifier.utils.MemoryEditJobManager.SearchValueType;
import com.torvenix.virutalbox_floating.memory.modifier.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Vertical container whose children are all created in initView and then shown or hidden one at a
 * time, never removed or re-added, so the child order fixed there is also the on-screen order.
 */
public class BmMemoryAddressView extends LinearLayout {

    private Context                   mContext;
    private ImageView                 mIvSearchDone;
    private ProgressBar               mProgressBar;
    private TextView                  mTvLoading;
    private TextView                  mTvSearchCount;
    private TextView                  mTvAll;
    private EditText                  mEtContinue;
    private TextView                  mTvContinueFound;
    private TextView                  mTvContinueType;
    private TextView                  mTvEmpty;
    private RecyclerView              mRecyclerView;
    private MemoryAddressAdapter      mAdapter;
    /**
     * Numeric type code of the current job, where -1 is unknown and 1 to 6 are byte, short, int,
     * long, float and double, as the search switches log them. Only realSearchJobFirst sets it,
     * and the Refine input reads it later for its type label and for searchJobAgain.
     */
    private int                       mCurrentSearchValueType;
    /**
     * True when the last first search had its type detected from the text (enterType 0). It is
     * passed to BmEditValueView. reSearchJob leaves it as it was.
     */
    private boolean                   mIsAutoSearchType;
    private View                      mTitleLayout;
    private View                      mRecyclerViewLayout;
    private View                      mReSearchLayout;
    private View                      mOperationLayout;
    private View                      mEmptyLayout;
    private View                      mContinueSearchLayout;
    private View                      mSearchLoadingLayout;
    /**
     * Pixel sizes converted once from dp in the constructor, so the builder methods can reuse them
     * without recomputing.
     */
    private final int dp0_5;
    private final int dp4;
    private final int dp8;
    private final int dp12;
    private final int dp14;
    private final int dp16;
    private final int dp21;
    private final int dp24;
    private final int dp28;
    private final int dp32;
    private final int dp40;
    private final int dp46;
    private final int dp52;
    private final int dp160;
    private final int dp172;
    private final int dp280;


    /**
     * The dp fields are final and are assigned before initView runs, because every builder method
     * reads them while it creates child views.
     */
    public BmMemoryAddressView(Context context) {
        super(context);
        mContext = context;
        dp0_5 = DensityUtils.dp2px(context, 0.5f);
        dp4   = DensityUtils.dp2px(context, 4);
        dp8   = DensityUtils.dp2px(context, 8);
        dp12  = DensityUtils.dp2px(context, 12);
        dp14  = DensityUtils.dp2px(context, 14);
        dp16  = DensityUtils.dp2px(context, 16);
        dp21  = DensityUtils.dp2px(context, 21);
        dp24  = DensityUtils.dp2px(context, 24);
        dp28  = DensityUtils.dp2px(context, 28);
        dp32  = DensityUtils.dp2px(context, 32);
        dp40  = DensityUtils.dp2px(context, 40);
        dp46  = DensityUtils.dp2px(context, 46);
        dp52  = DensityUtils.dp2px(context, 52);
        dp160 = DensityUtils.dp2px(context, 160);
        dp172 = DensityUtils.dp2px(context, 172);
        dp280 = DensityUtils.dp2px(context, 280);
        initView(context);
    }


    /**
     * Adds the seven panels in a fixed order and hides all of them except the empty panel, so a
     * new view shows "no data" until a search callback arrives. Each mTv, mEt and mIv field is
     * assigned inside these builders, and the later show methods rely on that.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundColor(Color.parseColor("#42464D"));
        // These params give updateRootLayout a non-null object to change later.
        this.setLayoutParams(mLayoutParams);

        mTitleLayout = initTitleBar(context);
        mTitleLayout.setVisibility(GONE);
        this.addView(mTitleLayout);

        mRecyclerViewLayout = initRecycleView(context);
        mRecyclerViewLayout.setVisibility(GONE);
        this.addView(mRecyclerViewLayout);

        mSearchLoadingLayout = initLoadingView(context);
        mSearchLoadingLayout.setVisibility(GONE);
        this.addView(mSearchLoadingLayout);

        mReSearchLayout = initReSearchView(context);
        mReSearchLayout.setVisibility(GONE);
        this.addView(mReSearchLayout);

        mContinueSearchLayout = initContinueSearch(context);
        mContinueSearchLayout.setVisibility(GONE);
        this.addView(mContinueSearchLayout);

        mOperationLayout = initOperationView(context);
        mOperationLayout.setVisibility(GONE);
        this.addView(mOperationLayout);

        mEmptyLayout = initEmptyView(context);
        mEmptyLayout.setVisibility(VISIBLE);
        this.addView(mEmptyLayout);
    }


    /**
     * Builds the placeholder panel shown before any search and after a failed one. Its label is
     * kept in mTvEmpty so that showEmptyView can replace the text with an error message.
     */
    public View initEmptyView(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 172));
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.parseColor("#36393F"));

        ImageView img = new ImageView(context);
        // The image needs a generated id because the label is placed with a BELOW rule that refers
        // to that id.
        img.setId(View.generateViewId());
        img.setImageDrawable(DrawableUtils.assetsToDrawable(context, "modifier_ic_coming_soon.png"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 52), DensityUtils.dp2px(context, 52));
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParams.topMargin = DensityUtils.dp2px(context, 36);
        img.setLayoutParams(imgParams);

        mTvEmpty = new TextView(context);
        mTvEmpty.setText("no data");
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvEmpty.setTextColor(Color.parseColor("#C8CDD2"));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.BELOW, img.getId());
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.topMargin = dp12;
        mTvEmpty.setLayoutParams(tvParams);

        root.addView(img);
        root.addView(mTvEmpty);
        return root;
    }


    /**
     * 加载中
     */
    private View initLoadingView(Context context) {
        //根布局
        LinearLayout root = new LinearLayout(context);
        // Builds the searching panel, in which a spinner and a check mark share one FrameLayout
        // and showSearchingView decides which of the two is visible.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#36393F"));

        //进度条需要加一个容器
        FrameLayout content = new FrameLayout(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp16;
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        content.setLayoutParams(contentParams);

        //进度条
        mProgressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp40, dp40);
        mProgressBar.setLayoutParams(progressParams);


        //完成对号
        mIvSearchDone = new ImageView(context);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(dp28, dp28);
        mIvSearchDone.setLayoutParams(imgParams);
        mIvSearchDone.setImageDrawable(DrawableUtils.assetsToDrawable(context, "modifier_ic_search_done.png"));
        // INVISIBLE rather than GONE keeps the frame's size fixed when the check mark later
        // replaces the spinner.
        mIvSearchDone.setVisibility(INVISIBLE);
        content.addView(mProgressBar);
        content.addView(mIvSearchDone);

        //搜索总数
        mTvLoading = new TextView(context);
        LinearLayout.LayoutParams tvLoadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLoadingParams.topMargin = dp8;
        tvLoadingParams.leftMargin = dp16;
        tvLoadingParams.rightMargin = dp16;
        tvLoadingParams.bottomMargin = dp24;
        mTvLoading.setLayoutParams(tvLoadingParams);
        mTvLoading.setGravity(Gravity.CENTER);
        mTvLoading.setTextColor(Color.parseColor("#C8CDD2"));
        mTvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The count starts at 0 and showSearchingView rewrites it with the live count reported by
        // the job's callbacks.
        mTvLoading.setText(Html.fromHtml(String.format("Found <font color='#03dac5'>%s</font> data address.", "0")));

        root.addView(content);
        root.addView(mTvLoading);
        return root;
    }


    /**
     * Builds the Refine panel: a found-count text, a typed input row, and a number pad whose keys
     * write into mEtContinue. The pad is the only input path because the EditText never opens the
     * system keyboard.
     */
    private View initContinueSearch(Context context) {
        LinearLayout root = new LinearLayout(context);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#42464D"));

        mTvContinueFound = new TextView(context);
        LinearLayout.LayoutParams foundParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        foundParams.topMargin = dp16;
        foundParams.leftMargin = dp16;
        foundParams.rightMargin = dp16;
        foundParams.bottomMargin = dp16;
        mTvContinueFound.setLayoutParams(foundParams);
        mTvContinueFound.setTextColor(Color.parseColor("#C8CDD2"));
        mTvContinueFound.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvContinueFound.setText(Html.fromHtml(String.format("Found <font color='#03dac5'>%s</font> data address<br>Continue search due to the exact result found.", "0")));

        //输入栏
        View edit = initEditView(context);
        root.addView(mTvContinueFound);
        root.addView(edit);

        BmNumberInputView inputView = new BmNumberInputView(context);
        inputView.setOnInputChangeListener(new BmNumberInputView.OnInputChangeListener() {
            @Override
            public void onChange(int type, String text) {
                // Type 1 carries typed characters and type 2 is the confirm key. Any other type is
                // ignored.
                switch (type) {
                    case 1:
                        // 数字键：插入到光标位置
                        if (mEtContinue != null) {
                            if (!TextUtils.isEmpty(text)) {
                                int selectionStartIndex = mEtContinue.getSelectionStart();
                                Editable etEd = mEtContinue.getEditableText();
                                // Inserts at the cursor when the cursor is inside the text. A
                                // cursor at the very end (index equal to length) or a negative
                                // selection falls through to append, so "12" with the cursor at 2
                                // plus "3" gives "123", and with the cursor at 1 it gives "132".
                                if (selectionStartIndex >= 0 && selectionStartIndex < etEd.length()) {
                                    etEd.insert(selectionStartIndex, text);
                                } else {
                                    etEd.append(text);
                                }
                            }
                        }
                        break;
                    case 2:
                        // 确认键：再次搜索
                        if (mEtContinue != null) {
                            if (!TextUtils.isEmpty(mEtContinue.getText())) {
                                // Refines the current job with the type of its first search, so a
                                // job started as int is always refined as int, whatever the digits
                                // typed.
                                searchJobAgain(MemoryEditJobManager.getInstance().getCurrentJobId(), mCurrentSearchValueType, mEtContinue.getText().toString());
                            } else {
                                Toast.makeText(context, "Enter a value please", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }
        });

        root.addView(inputView);
        return root;
    }


    /**
     * Builds the row with the type label, a thin divider, the value field (weight 1 takes all
     * remaining width) and a backspace button.
     */
    private View initEditView(Context context) {
        LinearLayout editLayout = new LinearLayout(context);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        editLayout.setPadding(dp16, 0, 0, 0);
        editLayout.setLayoutParams(editParams);
        editLayout.setBackgroundColor(Color.parseColor("#36393F"));
        editLayout.setGravity(Gravity.CENTER_VERTICAL);

        //数据类型
        mTvContinueType = new TextView(context);
        LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        continueParams.gravity = Gravity.CENTER_VERTICAL;
        mTvContinueType.setLayoutParams(continueParams);
        mTvContinueType.setText("Dword");
        mTvContinueType.setTextColor(Color.parseColor("#C8CDD2"));
        mTvContinueType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        //分割线
        View divide = new View(context);
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(dp0_5, dp16);
        divideParams.leftMargin = dp12;
        divideParams.rightMargin = dp12;
        divide.setLayoutParams(divideParams);
        divide.setBackgroundColor(Color.parseColor("#42464D"));
        //输入
        mEtContinue = new EditText(context);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editTextParams.weight = 1;
        mEtContinue.setLayoutParams(editTextParams);
        mEtContinue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mEtContinue.setHintTextColor(Color.parseColor("#62696F"));
        mEtContinue.setHint("Enter Value");
        mEtContinue.setTextColor(Color.parseColor("#03DAC5"));
        mEtContinue.setBackground(null);
        // Keeps the system keyboard closed so that the overlay's own number pad is the input
        // source. The field still takes focus and shows its cursor.
        mEtContinue.setShowSoftInputOnFocus(false);
        mEtContinue.setMaxLines(1);

        //删除
        LinearLayout deleteLayout = new LinearLayout(context);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp32);
        deleteLayout.setGravity(Gravity.CENTER);
        deleteLayout.setLayoutParams(deleteParams);
        deleteLayout.setPadding(0, 0, dp16, 0);
        ImageView deleteIv = new ImageView(context);
        deleteIv.setLayoutParams(new LinearLayout.LayoutParams(dp21, dp14));
        deleteIv.setImageDrawable(DrawableUtils.assetsToDrawable(context, "modifier_ic_delete.png"));
        deleteLayout.addView(deleteIv);
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEtContinue != null) {
                    int selectionStartIndex = mEtContinue.getSelectionStart();
                    Editable etEd = mEtContinue.getText();
                    // Removes the one character before the cursor. With the cursor at 0 or no
                    // selection (-1), nothing is deleted. For "123" with the cursor at 2, the text
                    // becomes "13".
                    if (selectionStartIndex > 0) {
                        etEd.delete(selectionStartIndex - 1, selectionStartIndex);
                    }
                }
            }
        });

        editLayout.addView(mTvContinueType);
        editLayout.addView(divide);
        editLayout.addView(mEtContinue);
        editLayout.addView(deleteLayout);
        return editLayout;
    }


    /**
     * Builds the header above the result list, with a select-all toggle on the left and the result
     * count on the right.
     */
    private View initTitleBar(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
        layout.setLayoutParams(lp);

        final TextView tvAll = mTvAll = new TextView(context);
        tvAll.setText("Select All");
        tvAll.setTextColor(Color.parseColor("#03DAC5"));
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvAll.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rlLpAll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlLpAll.leftMargin = dp16;
        tvAll.setLayoutParams(rlLpAll);
        tvAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads its state from its own label, so the label text and the string
                // compared here must stay identical or the button will only ever select.
                if (TextUtils.equals("Select All", tvAll.getText())) {
                    tvAll.setText("Deselect");
                    if (mAdapter != null && mAdapter.getData() != null) {
                        for (MemoryAddressBean bean : mAdapter.getData()) {
                            bean.setChecked(true);
                        }
                        // Every row's flag changes at once, so the whole list is rebound.
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvAll.setText("Select All");
                    if (mAdapter != null && mAdapter.getData() != null) {
                        for (MemoryAddressBean bean : mAdapter.getData()) {
                            bean.setChecked(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mTvSearchCount = new TextView(context);
        mTvSearchCount.setText(Html.fromHtml(String.format("<font color='#03dac5'>%s</font> %s", 0, "Results found")));
        mTvSearchCount.setTextColor(Color.parseColor("#C8CDD2"));
        mTvSearchCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvSearchCount.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rlLpHang = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlLpHang.rightMargin = dp16;
        // The -1 is RelativeLayout.TRUE, the value that switches the rule on.
        rlLpHang.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mTvSearchCount.setLayoutParams(rlLpHang);

        layout.addView(tvAll);
        layout.addView(mTvSearchCount);
        return layout;
    }


    /**
     * Builds the result list inside a fixed 160dp box and wires the adapter's checkbox callback to
     * swap the bottom bar.
     */
    private View initRecycleView(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp160);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setBackgroundColor(Color.parseColor("#36393F"));

        mRecyclerView = new RecyclerView(context, null, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MemoryAddressAdapter(context, new ArrayList<MemoryAddressBean>());
        mRecyclerView.setAdapter(mAdapter);
        // After any checkbox change, every row is scanned. If at least one row is checked, the
        // Edit and Restore bar replaces the New search and Refine bar, and if none is checked the
        // bars swap back. Both bars are never visible together through this path.
        mAdapter.setCheckBoxListener((isChecked, position) -> {
            boolean hasChecked = false;
            List<MemoryAddressBean> data = mAdapter.getData();
            if (data != null) {
                for (MemoryAddressBean bean : data) {
                    if (bean.isChecked()) {
                        hasChecked = true;
                        break;
                    }
                }
            }
            if (hasChecked) {
                hideReSearchLayout();
                showOperationLayout();
            } else {
                hideOperationLayout();
                showReSearchLayout();
            }
        });

        relativeLayout.addView(mRecyclerView);
        return relativeLayout;
    }


    /**
     * Builds the bar shown under results, with Refine on the right and New search placed to its
     * left.
     */
    private View initReSearchView(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp40);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setBackgroundColor(Color.parseColor("#42464D"));

        final TextView tvOptions = new TextView(context);
        // The id is generated so that the New search text can be placed with a LEFT_OF rule
        // against this view.
        tvOptions.setId(View.generateViewId());
        tvOptions.setText("Refine");
        tvOptions.setTextColor(Color.parseColor("#03DAC5"));
        tvOptions.setGravity(Gravity.CENTER);
        tvOptions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams tvOptionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvOptionsParams.rightMargin = dp16;
        tvOptionsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        tvOptions.setLayoutParams(tvOptionsParams);
        tvOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the refine panel for the job currently held by the manager, which the
                // search callbacks have already matched to what is on screen.
                showContinueSearchView(MemoryEditJobManager.getInstance().getCurrentJobId());
            }
        });

        TextView tvNewSearch = new TextView(context);
        tvNewSearch.setText("NEW SEARCH");
        tvNewSearch.setGravity(Gravity.CENTER);
        tvNewSearch.setTextColor(Color.parseColor("#C8CDD2"));
        tvNewSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams tvNewSearchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvNewSearchParams.rightMargin = dp24;
        tvNewSearchParams.addRule(RelativeLayout.LEFT_OF, tvOptions.getId());
        tvNewSearch.setLayoutParams(tvNewSearchParams);
        tvNewSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts over by clicking the back icon of the singleton BmMemoryModView, so a new
                // search follows whatever that icon's click handler does instead of logic kept in
                // this class.
                BmMemoryModView.getInstance(getContext()).getActionBar().getIvBack().performClick();
            }
        });

        relativeLayout.addView(tvNewSearch);
        relativeLayout.addView(tvOptions);
        return relativeLayout;
    }


    /**
     * Builds the bar shown while rows are checked. Both actions first collect the checked beans
     * from the adapter in list order.
     */
    private View initOperationView(final Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp52);
        linearLayout.setBackgroundColor(Color.parseColor("#42464D"));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvEdit = initTextView(context, "Edit Value",
                                       DrawableUtils.assetsToDrawable(context, "modifier_ic_edit_value.png"));
        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter != null && mAdapter.getData() != null) {
                    List<MemoryAddressBean> data = new ArrayList<>();
                    for (MemoryAddressBean bean : mAdapter.getData()) {
                        if (bean.isChecked()) {
                            data.add(bean);
                        }
                    }
                    // An empty selection only shows a toast. This can occur after Deselect,
                    // because the bar stays visible until a checkbox callback hides it.
                    if (data.size() > 0) {
                        showEditValueView(data);
                    } else {
                        Toast.makeText(context, "Please select a address", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        TextView tvRecovery = initTextView(context, "Restore Value",
                                           DrawableUtils.assetsToDrawable(context, "modifier_ic_recovery_value.png"));
        tvRecovery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter != null && mAdapter.getData() != null) {
                    // The selection is copied into a final list when clicked, so Restore acts on
                    // the rows that were checked when the popup opened, even if checks change
                    // while it is shown.
                    final List<MemoryAddressBean> data = new ArrayList<>();
                    for (MemoryAddressBean bean : mAdapter.getData()) {
                        if (bean.isChecked()) {
                            data.add(bean);
                        }
                    }
                    if (data.size() > 0) {
                        BmRestoreValuePopup popup = new BmRestoreValuePopup(getContext());
                        popup.setOnItemClickListener(new BmRestoreValuePopup.onItemClickListener() {
                            @Override
                            public void onRestore() {
                                restoreAddress(context, data);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        // The popup is anchored to the title bar and offset by 4dp on each axis.
                        popup.showAsDropDown(mTitleLayout, dp4, dp4);
                    } else {
                        Toast.makeText(context, "Please select a address", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        linearLayout.addView(tvEdit);
        linearLayout.addView(tvRecovery);
        return linearLayout;
    }


    /**
     * Writes back the original value of each selected address that appears in the manager's
     * edited-address map. Selected addresses that are not in the map are skipped without notice.
     */
    private void restoreAddress(Context context, List<MemoryAddressBean> data) {
        if (data != null && data.size() > 0) {
            HashMap<Long, MemoryAddressBean> cacheAddressList = MemoryEditJobManager.getInstance().getEditedAddressList();
            if (cacheAddressList != null) {
                for (MemoryAddressBean bean : data) {
                    // Scans every key for each selected bean. An address that is selected but was
                    // never edited finds no key and is left untouched.
                    Iterator<Long> iterator = cacheAddressList.keySet().iterator();
                    while (iterator.hasNext()) {
                        long address = iterator.next();
                        if (bean.getAddress() == address) {
                            MemoryAddressBean cacheBean = cacheAddressList.get(address);
                            if (cacheBean != null) {
                                cacheBean.setLocked(false);//先取消锁定
                                // The bean takes the value type stored at edit time, and that same
                                // type chooses which of the six origin values setValueByValueType
                                // writes. For example, an entry cached with type 3 restores
                                // getOriginIntValue to that address.
                                bean.setValueType(cacheBean.getValueType());
                                MemoryEditJobManager.getInstance().setValueByValueType(cacheBean.getValueType(), bean.getAddress(), bean.getOriginByteValue(), bean.getOriginShortValue(), bean.getOriginIntValue(), bean.getOriginLongValue(), bean.getOriginFloatValue(), bean.getOriginDoubleValue(), "tvRecovery");
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Makes one of two equal-width action buttons, with width 0 and weight 1 in a horizontal row,
     * and puts the icon above the label.
     */
    private TextView initTextView(Context context, String text, Drawable drawable) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1;
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#C8CDD2"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without this 24dp box the
            // icon would have no size and would not be drawn.
            drawable.setBounds(0, 0, dp24, dp24);
            textView.setCompoundDrawables(null, drawable, null, null);
        }
        return textView;
    }


    /**
     * Hides every child panel, so the caller can show exactly one. The loop checks the live child
     * count, so a panel added to this view later is covered too.
     */
    private void hideAllView() {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() != GONE) {
                childAt.setVisibility(GONE);
            }
        }
        // Every switch of panel also calls removeUpdateAddressValue. showRecyclerView calls
        // updateAddressValue only after hiding, so its registration follows this call rather than
        // being undone by it.
        MemoryEditJobManager.getInstance().removeUpdateAddressValue();
    }


    /**
     * 重新搜索
     */
    private void showContinueSearchView(int jobId) {
        // The whole panel is replaced by the refine input. The relayout afterwards lets this view
        // shrink or grow to the new content.
        hideAllView();
        if (mContinueSearchLayout != null && mContinueSearchLayout.getVisibility() != VISIBLE) {
            mContinueSearchLayout.setVisibility(VISIBLE);
        }
        updateRootLayout();
        // The job's last search count fills the "Found N" line.
        long lastSearchCount = MemoryEditJobManager.getInstance().getJobLastSearchCount(jobId);
        if (mTvContinueFound != null) {
            mTvContinueFound.setText(Html.fromHtml(String.format("Found <font color='#03dac5'>%s</font> data address<br>Continue search due to the exact result found.", lastSearchCount)));
        }
        if (mTvContinueType != null) {
            mTvContinueType.setText(MemoryEditJobManager.valueTypeInt2String(mCurrentSearchValueType));
        }
        if (mEtContinue != null) {
            // Clears the field so each refine starts from an empty value.
            mEtContinue.setText("");
        }
    }


    /**
     * 搜索中
     */
    private void showSearchingView(int jobId, int type, int valueType, long searchCount, boolean searchAgain) {
        // Drops updates for any job that is not the manager's current one, so a freed or replaced
        // job cannot repaint the panel. If the manager does not yet report a given id as current,
        // the call does nothing.
        if (jobId != MemoryEditJobManager.getInstance().getCurrentJobId()) {
            return;
        }
        hideAllView();
        if (mSearchLoadingLayout != null && mSearchLoadingLayout.getVisibility() != VISIBLE) {
            mSearchLoadingLayout.setVisibility(VISIBLE);
        }
        // Type 1 means in progress, with the spinner shown and the check hidden. Type 2 means
        // done, with the check shown and a prompt to change the value in the game and search
        // again. Any other code, including the 0 sent before the search starts, hides both.
        switch (type) {
            case 1:
                if (mProgressBar != null && mProgressBar.getVisibility() != VISIBLE) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                if (mIvSearchDone != null && mIvSearchDone.getVisibility() != INVISIBLE) {
                    mIvSearchDone.setVisibility(INVISIBLE);
                }
                if (mTvLoading != null) {
                    mTvLoading.setText(Html.fromHtml(String.format("Found <font color='#03dac5'>%s</font> data address.", searchCount)));
                }
                break;
            case 2:
                if (mProgressBar != null && mProgressBar.getVisibility() != INVISIBLE) {
                    mProgressBar.setVisibility(INVISIBLE);
                }
                if (mIvSearchDone != null && mIvSearchDone.getVisibility() != VISIBLE) {
                    mIvSearchDone.setVisibility(VISIBLE);
                }
                if (mTvLoading != null) {
                    mTvLoading.setText(Html.fromHtml(String.format("Found <font color='#03dac5'>%s</font> data address<br>Return game, make any data numbers changes, then search again.", searchCount)));
                }
                // Together with the callers' own check, a finished search with more than 30 hits
                // (for example 31) keeps this panel and offers Refine. Lists of found addresses
                // arrive through onSearchAddressValueFinished instead.
                if (searchCount > 30) {
                    if (mProgressBar != null && mProgressBar.getVisibility() != INVISIBLE) {
                        mProgressBar.setVisibility(INVISIBLE);
                    }
                }
                break;
            default:
                if (mProgressBar != null && mProgressBar.getVisibility() != INVISIBLE) {
                    mProgressBar.setVisibility(INVISIBLE);
                }
                if (mIvSearchDone != null && mIvSearchDone.getVisibility() != INVISIBLE) {
                    mIvSearchDone.setVisibility(INVISIBLE);
                }
                break;
        }
    }


    /**
     * The four show and hide helpers change visibility only when the state actually differs, and
     * each tolerates a panel that has not been built yet.
     */
    private void showReSearchLayout() {
        if (mReSearchLayout != null && mReSearchLayout.getVisibility() != VISIBLE) {
            mReSearchLayout.setVisibility(VISIBLE);
        }
    }


    private void hideReSearchLayout() {
        if (mReSearchLayout != null && mReSearchLayout.getVisibility() != GONE) {
            mReSearchLayout.setVisibility(GONE);
        }
    }


    private void showOperationLayout() {
        if (mOperationLayout != null && mOperationLayout.getVisibility() != VISIBLE) {
            mOperationLayout.setVisibility(VISIBLE);
        }
    }


    private void hideOperationLayout() {
        if (mOperationLayout != null && mOperationLayout.getVisibility() != GONE) {
            mOperationLayout.setVisibility(GONE);
        }
    }


    /**
     * Only jobId, valueType and the list are used. The type and count arguments are not forwarded.
     */
    private void showSearchAddressValueView(int jobId, int type, int valueType, long searchCount, List<MemoryAddressBean> list) {
        showRecyclerView(jobId, valueType, list);
    }


    /**
     * Shows every address the manager has recorded as edited, in the iteration order of its
     * HashMap. It returns without changing the panel when the map is missing or empty.
     */
    public void showHistoryRecyclerView() {
        if (MemoryEditJobManager.getInstance().getEditedAddressList() == null) {
            return;
        }
        // The map's values are copied into a new list so the adapter gets its own list instead of
        // a live view of the map.
        final List<MemoryAddressBean> addressList = new ArrayList<>(MemoryEditJobManager.getInstance().getEditedAddressList().values());
        if (addressList.size() == 0) {
            return;
        }
        // Unlike search results, this path does not show the Refine bar and does not start value
        // updates.
        hideAllView();
        if (mRecyclerViewLayout != null && mRecyclerViewLayout.getVisibility() != VISIBLE) {
            mRecyclerViewLayout.setVisibility(VISIBLE);
        }
        if (mTitleLayout != null && mTitleLayout.getVisibility() != VISIBLE) {
            mTitleLayout.setVisibility(VISIBLE);
        }
        if (mAdapter != null) {
            if (mTvSearchCount != null) {
                mTvSearchCount.setText(Html.fromHtml(String.format("<font color='#03dac5'>%s</font> %s", addressList.size(), "Results found")));
            }
            mAdapter.setData(addressList);
        }
        //重新让RecyclerView根布局重新测量
        updateRootLayout();
    }


    /**
     * 搜索结果
     */
    private void showRecyclerView(int jobId, int valueType, List<MemoryAddressBean> addressList) {
        // Same stale-job guard as showSearchingView. A late result from a freed job never replaces
        // the list.
        if (jobId != MemoryEditJobManager.getInstance().getCurrentJobId()) {
            return;
        }
        hideAllView();
        if (mRecyclerViewLayout != null && mRecyclerViewLayout.getVisibility() != VISIBLE) {
            mRecyclerViewLayout.setVisibility(VISIBLE);
        }
        if (mTitleLayout != null && mTitleLayout.getVisibility() != VISIBLE) {
            mTitleLayout.setVisibility(VISIBLE);
        }
        showReSearchLayout();
        // A null list leaves the adapter's previous rows and the previous count in place, but the
        // value-update call below still runs.
        if (addressList != null && mAdapter != null) {
            if (mTvSearchCount != null) {
                mTvSearchCount.setText(Html.fromHtml(String.format("<font color='#03dac5'>%s</font> %s", addressList.size(), "Results found")));
            }
            // Fresh results arrive unchecked, so the toggle goes back to selecting all.
            if (mTvAll != null) {
                mTvAll.setText("Select All");
            }
            mAdapter.setData(addressList);
        }
        //重新让RecyclerView根布局重新测量
        updateRootLayout();
        // Asks the manager for updated values of the shown addresses. The callback below merges
        // each reply into the adapter's own beans instead of swapping the list, so check states
        // and row order are kept.
        MemoryEditJobManager.getInstance().updateAddressValue(jobId, valueType, addressList, new MemoryEditJobManager.UpdateAddressCallBack() {
            @Override
            public void onCallBack(int jobId, int type, List<MemoryAddressBean> list) {
                if (jobId != MemoryEditJobManager.getInstance().getCurrentJobId()) {
                    return;
                }
                if (mAdapter == null) {
                    return;
                }
                if (list == null) {
                    return;
                }
                // Matches rows by address. For each match, only the field named by the reply's
                // value type is copied. For example, a reply bean for address 4096 with type 5
                // updates only the float value of the row with address 4096. Any type outside 1 to
                // 6 copies nothing but still refreshes the row.
                for (MemoryAddressBean bean : mAdapter.getData()) {
                    for (MemoryAddressBean update : list) {
                        if (bean.getAddress() == update.getAddress()) {
                            switch (update.getValueType()) {
                                case SearchValueType.BYTE:
                                    bean.setByteValue(update.getByteValue());
                                    break;
                                case SearchValueType.SHORT:
                                    bean.setShortValue(update.getShortValue());
                                    break;
                                case SearchValueType.INT:
                                    bean.setIntValue(update.getIntValue());
                                    break;
                                case SearchValueType.LONG:
                                    bean.setLongValue(update.getLongValue());
                                    break;
                                case SearchValueType.FLOAT:
                                    bean.setFloatValue(update.getFloatValue());
                                    break;
                                case SearchValueType.DOUBLE:
                                    bean.setDoubleValue(update.getDoubleValue());
                                    break;
                                default:
                                    break;
                            }
                            // The bean itself is passed as the payload so the adapter can rebind
                            // only that row, and the position comes from indexOf over the
                            // adapter's current list.
                            int position = mAdapter.getData().indexOf(bean);
                            mAdapter.notifyItemChanged(position, bean);
                        }
                    }
                }
            }
        });
    }


    /**
     * 修改值弹窗
     */
    private void showEditValueView(List<MemoryAddressBean> data) {
        // The editor receives only the checked beans and the auto-type flag from the last first
        // search.
        BmEditValueView view = new BmEditValueView(getContext(), mIsAutoSearchType, data);
        view.setEditCallbackListener(new BmEditValueView.onEditValueCallbackListener() {
            @Override
            public void onCallback() {
                if (mAdapter == null) {
                    return;
                }
                // After an edit, every shown row whose address is now in the manager's edited map
                // gets its modified flag, so rows edited in earlier sessions are marked too, not
                // just the current selection.
                List<MemoryAddressBean> data = mAdapter.getData();
                if (data == null) {
                    return;
                }
                HashMap<Long, MemoryAddressBean> cacheAddressList = MemoryEditJobManager.getInstance().getEditedAddressList();
                if (cacheAddressList == null) {
                    return;
                }
                for (MemoryAddressBean bean : data) {
                    Iterator<Long> iterator = cacheAddressList.keySet().iterator();
                    while (iterator.hasNext()) {
                        long address = iterator.next();
                        if (bean.getAddress() == address) {
                            bean.setModified(true);
                        }
                    }
                }
                //刷新列表数据
                mAdapter.notifyItemRangeChanged(0, mAdapter.getData().size());
            }
        });
        // The editor is attached to the floating expand layout of BmMemoryModView, not to this
        // view. If that layout is null, the editor is never added.
        if (BmMemoryModView.getInstance(getContext()).getFloatExpandLayout() != null) {
            BmMemoryModView.getInstance(getContext()).getFloatExpandLayout().addView(view);
        }
        // Both this view and the outer overlay are re-measured, because the overlay's height
        // changes when the editor is added.
        updateRootLayout();
        BmMemoryModView.getInstance(getContext()).updateRootLayout();
    }


    /**
     * 为空布局
     */
    private void showEmptyView(int jobId, String ex) {
        // Same stale-job guard as the other callback targets.
        if (jobId != MemoryEditJobManager.getInstance().getCurrentJobId()) {
            return;
        }
        hideAllView();
        if (mEmptyLayout != null && mEmptyLayout.getVisibility() != VISIBLE) {
            mEmptyLayout.setVisibility(VISIBLE);
        }
        // Without a message, the label keeps its earlier text, which is "no data" at first or the
        // last error shown.
        if (mTvEmpty != null && !TextUtils.isEmpty(ex)) {
            mTvEmpty.setText(ex);
        }
    }


    /**
     * 首次搜索
     */
    public void searchJobFirst(int memoryType, int enterType, String enterValue) {
        // Entry for a brand new search. memoryType is stored on the search bean unchanged, and
        // enterType chooses between detecting the type from the text and parsing the text as the
        // given type.
        LogUtil.i("searchNewJob()" + " memoryType=" + memoryType + ", enterType=" + enterType + ", enterValue=" + enterValue);
        // enterType 为 0 时自动识别数值类型
        if (enterType == 0) {
            // With enterType 0, string2Number picks the value type from the text itself, and the
            // flag records this for the editor.
            mIsAutoSearchType = true;
            MemorySearchBean bean = NumberUtil.string2Number(enterValue);
            bean.setMemoryType(memoryType);
            realSearchJobFirst(bean);
        } else {
            mIsAutoSearchType = false;
            MemorySearchBean bean = NumberUtil.parseNumberType(enterType, enterValue);
            bean.setMemoryType(memoryType);
            realSearchJobFirst(bean);
        }
    }


    /**
     * Starts a new job from a bean that is already parsed. The auto-type flag is not touched.
     */
    public void reSearchJob(MemorySearchBean bean) {
        realSearchJobFirst(bean);
    }


    /**
     * The previous job is freed before a new id is taken, so at most one job from this view stays
     * alive. The stored value type then fixes how later refinements parse input.
     */
    private void realSearchJobFirst(MemorySearchBean bean) {
        int currentJobId = MemoryEditJobManager.getInstance().getCurrentJobId();
        MemoryEditJobManager.getInstance().freeJob(currentJobId);
        int newJobId = MemoryEditJobManager.getInstance().getIncrementJobId();
        mCurrentSearchValueType = bean.getValueType();
        LogUtil.i("realSearchJobFirst" + " newJobId=" + newJobId + ", memoryType=" + bean.getMemoryType() + ", enterType=" + bean.getValueType());
        // Type 0 shows the loading panel with both the spinner and the check hidden until the
        // first onSearching callback.
        showSearchingView(newJobId, 0, bean.getValueType(), 0, false);
        MemoryEditJobManager.OnJobSearchCallBack callBack = new MemoryEditJobManager.OnJobSearchCallBack() {
            @Override
            public void onSearching(int jobId, int type, int valueType, long searchCount) {
                LogUtil.i("onSearching");
                showSearchingView(jobId, type, valueType, searchCount, false);
            }


            @Override
            public void onSearchFinished(int jobId, int type, int valueType, long searchCount) {
                LogUtil.i("onSearchFinished" + " jobId=" + jobId);
                showSearchingView(jobId, type, valueType, searchCount, false);
                // A finished first search with more than 30 hits also shows the New search and
                // Refine bar beneath the loading panel.
                if (searchCount > 30) {
                    showReSearchLayout();
                }
            }


            @Override
            public void onSearchFailed(int jobId, int type, int valueType, String ex) {
                LogUtil.i("onSearchFailed");
                showEmptyView(jobId, ex);
            }


            @Override
            public void onSearchAddressValueFinished(int jobId, int type, int valueType, long searchCount, List<MemoryAddressBean> list) {
                showSearchAddressValueView(jobId, type, valueType, searchCount, list);
            }
        };
        LogUtil.i("getValueType: " + bean.getValueType());
        // Dispatches to the typed first-search call that matches the bean's type, with the value
        // read from the matching getter. Type -1 shows the range error at once. Any other code
        // starts nothing and leaves the empty loading panel visible.
        switch (bean.getValueType()) {
            case SearchValueType.UNKNOWN:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_UNKNOWN");
                Toast.makeText(getContext(), "Input data is out of the search range", Toast.LENGTH_LONG).show();
                showEmptyView(newJobId, "Input data is out of the search range");
                break;
            case SearchValueType.BYTE:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_BYTE");
                MemoryEditJobManager.getInstance().searchByteValueFirst(newJobId, bean.getMemoryType(), bean.getByteValue(), callBack);
                break;
            case SearchValueType.SHORT:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_SHORT");
                MemoryEditJobManager.getInstance().searchShortValueFirst(newJobId, bean.getMemoryType(), bean.getShortValue(), callBack);
                break;
            case SearchValueType.INT:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_INT");
                MemoryEditJobManager.getInstance().searchIntValueFirst(newJobId, bean.getMemoryType(), bean.getIntValue(), callBack);
                break;
            case SearchValueType.LONG:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_LONG");
                MemoryEditJobManager.getInstance().searchLongValueFirst(newJobId, bean.getMemoryType(), bean.getLongValue(), callBack);
                break;
            case SearchValueType.FLOAT:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_FLOAT");
                MemoryEditJobManager.getInstance().searchFloatValueFirst(newJobId, bean.getMemoryType(), bean.getFloatValue(), callBack);
                break;
            case SearchValueType.DOUBLE:
                LogUtil.i("realSearchJobFirst -> " + "TYPE_DOUBLE");
                MemoryEditJobManager.getInstance().searchDoubleValueFirst(newJobId, bean.getMemoryType(), bean.getDoubleValue(), callBack);
                break;
            default:
                break;
        }
    }


    /**
     * 再次搜索(根据查询结果筛选)
     */
    public void searchJobAgain(int jobId, int valueType, String enterValue) {
        // Narrows an existing job by a new value. jobId and valueType must be the ones from that
        // job's first search, because the manager's refine call receives only the id and the
        // value.
        LogUtil.i("searchJobAgain()" + " jobId=" + jobId + ", enterValue=" + enterValue);
        MemoryEditJobManager.OnJobSearchCallBack callBack = new MemoryEditJobManager.OnJobSearchCallBack() {
            @Override
            public void onSearching(int jobId, int type, int valueType, long searchCount) {
                showSearchingView(jobId, type, valueType, searchCount, true);
            }


            @Override
            public void onSearchFinished(int jobId, int type, int valueType, long searchCount) {
                showSearchingView(jobId, type, valueType, searchCount, true);
                if (searchCount > 30) {
                    showReSearchLayout();
                }
            }


            @Override
            public void onSearchFailed(int jobId, int type, int valueType, String ex) {
                showEmptyView(jobId, ex);
            }


            @Override
            public void onSearchAddressValueFinished(int jobId, int type, int valueType, long searchCount, List<MemoryAddressBean> list) {
                showSearchAddressValueView(jobId, type, valueType, searchCount, list);
            }
        };
        // The text is parsed as the job's type. If parsing reports any other type, such as -1 for
        // a value out of range, the search is rejected below.
        MemorySearchBean bean = NumberUtil.parseNumberType(valueType, enterValue);
        // Only an exact type match reaches the refine calls, so a byte job is never refined with a
        // short value.
        if (valueType == bean.getValueType()) {
            // The loading panel is shown only once the input has parsed as the job's type, so a
            // rejected value leaves the input and results panels as they were.
            showSearchingView(jobId, 0, valueType, 0, true);
            switch (valueType) {
                // This branch is reached only when the job's own type is -1, that is, when its
                // first search was already out of range.
                case SearchValueType.UNKNOWN:
                    LogUtil.i("searchJobAgain -> " + "TYPE_UNKNOWN");
                    Toast.makeText(getContext(), "Input data is out of the search range", Toast.LENGTH_LONG).show();
                    showEmptyView(jobId, "Input data is out of the search range");
                    break;
                case SearchValueType.BYTE:
                    LogUtil.i("searchJobAgain -> " + "TYPE_BYTE");
                    MemoryEditJobManager.getInstance().searchByteValueAgain(jobId, bean.getByteValue(), callBack);
                    break;
                case SearchValueType.SHORT:
                    LogUtil.i("searchJobAgain -> " + "TYPE_SHORT");
                    MemoryEditJobManager.getInstance().searchShortValueAgain(jobId, bean.getShortValue(), callBack);
                    break;
                case SearchValueType.INT:
                    LogUtil.i("searchJobAgain -> " + "TYPE_INT");
                    MemoryEditJobManager.getInstance().searchIntValueAgain(jobId, bean.getIntValue(), callBack);
                    break;
                case SearchValueType.LONG:
                    LogUtil.i("searchJobAgain -> " + "TYPE_LONG");
                    MemoryEditJobManager.getInstance().searchLongValueAgain(jobId, bean.getLongValue(), callBack);
                    break;
                case SearchValueType.FLOAT:
                    LogUtil.i("searchJobAgain -> " + "TYPE_FLOAT");
                    MemoryEditJobManager.getInstance().searchFloatValueAgain(jobId, bean.getFloatValue(), callBack);
                    break;
                case SearchValueType.DOUBLE:
                    LogUtil.i("searchJobAgain -> " + "TYPE_DOUBLE");
                    MemoryEditJobManager.getInstance().searchDoubleValueAgain(jobId, bean.getDoubleValue(), callBack);
                    break;
                default:
                    break;
            }
        } else {
            // On a mismatch, only the toast is shown. No refine call is made and the job keeps its
            // previous results, still shown.
            Toast.makeText(getContext(), "Input data is out of the search range", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Frees the current job when leaving this screen. No panel changes here, so the caller is
     * expected to replace or hide the view.
     */
    public void onBack() {
        int jobId = MemoryEditJobManager.getInstance().getCurrentJobId();
        MemoryEditJobManager.getInstance().freeJob(jobId);
        LogUtil.i("onBack -> freeJob: jobId=" + jobId);
    }


    /**
     * Resets the height to WRAP_CONTENT and sets the params again so a new layout pass is
     * requested, letting the view fit whichever panel is now visible. initView sets params first,
     * so getLayoutParams is not null here.
     */
    private void updateRootLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }




}
