/*
 * Shows the floating panel that lists saved auto-click plans and handles creating, selecting,
 * editing and deleting them. Each plan is stored through SpUtils as an AutoClickBean whose plan
 * content is an AutoClickContentBean in JSON form. requestPlanList reads that storage, loadData
 * rebuilds the shared plan map in AutoClickManager, and the layout redraws from that map. Creating
 * or selecting a plan clears the on-screen pointers, restores pointers from the JSON and opens a
 * FloatAutoClickView. Deleting removes the plan from the map and from storage, then reloads the
 * list. Most actions are refused while AutoClickManager reports that a run is in progress.
 */
package com.torvenix.connectdevice.bmfloat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvenix.connectdevice.AutoClickManager;
import com.torvenix.connectdevice.bean.AutoClickBean;
import com.torvenix.connectdevice.bean.AutoClickContentBean;
import com.torvenix.connectdevice.bean.AutoClickPlanBean;
import com.torvenix.connectdevice.bean.AutoClickPointerBean;
import com.torvenix.connectdevice.bmAutoClick.FloatAutoClickView;
import com.torvenix.connectdevice.dialog.BmAutoClickGuideDialog;
import com.torvenix.connectdevice.dialog.BmAutoClickPlanSettingDialog;
import com.torvenix.connectdevice.interfaces.OneCallbackListener;
import com.torvenix.connectdevice.utils.ActivityAutoClickManager;
import com.torvenix.connectdevice.utils.AppModuleMsgUtils;
import com.torvenix.connectdevice.utils.AssetsHelper;
import com.torvenix.connectdevice.utils.BmAutoConfig;
import com.torvenix.connectdevice.utils.BmAutoDialogUtils;
import com.torvenix.connectdevice.utils.DpUtils;
import com.torvenix.connectdevice.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BmFloatAutoClickPlanView {

    /**
     * Set only by initView; the other methods null-check it, so they do nothing to the list before
     * initView runs.
     */
    BmFloatAutoClickPlanLayout mPlanLayout;
    /**
     * The most recent editor opened by showFloatClickView; each call replaces it, and close or
     * deleting the current plan recycles it.
     */
    FloatAutoClickView mAutoClickView;

    /**
     * Each call builds a new layout, replaces mPlanLayout and registers every listener on it; the
     * result is returned for the caller to attach.
     */
    public RelativeLayout initView(final Context context) {
        mPlanLayout = new BmFloatAutoClickPlanLayout(context);
        mPlanLayout.setOnCreatePlanListener(new OneCallbackListener<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // The plan set must not change during playback, so creating a plan is refused with
                // a toast.
                if (AutoClickManager.getInstance().isAutoClickStart()) {
                    Toast.makeText(context, "Record Playing, can not change record.", Toast.LENGTH_SHORT).show();
                    return;
                }
                createPlan(context);
            }
        });
        mPlanLayout.setOnDeleteListener(new OneCallbackListener<Long>() {
            @Override
            public void onResult(final Long id) {
                // The confirm dialog needs an Activity; with none registered, the delete request
                // is dropped without feedback.
                if (ActivityAutoClickManager.getInstance().getActivity()!=null){
                    // 3 = confirm button
                    BmAutoDialogUtils.getDialogTwoBtn(ActivityAutoClickManager.getInstance().getActivity(), "All Node Value will be lost after delete, Confirm Delete?", "Cancel", "Comfirm", (dialog, which) -> {
                        if (which == 3) {
                            deletePlanById(context, id);
                        }
                    }).show();
                }
            }
        });

        // The back image tears down the editor and all pointers before control returns to the
        // parent view.
        mPlanLayout.getImageLayout().setOnClickListener(view -> {
            close();
            if(AppModuleMsgUtils.getInstance().getFloatConnectMain()!=null){
                AppModuleMsgUtils.getInstance().getFloatConnectMain().onBackParentView();
            }
        });

        mPlanLayout.setmPlanEditListener(it -> {
            Activity mActivity = ActivityAutoClickManager.getInstance().getActivity();
            if (mActivity == null) {
                return;
            }
            // Editing is also refused during playback, but silently, with no toast.
            if (AutoClickManager.getInstance().isAutoClickStart()) {
                //正在执行，不允许编辑
                return;
            }
            // The edited plan becomes the current plan as soon as the dialog opens, even if the
            // user cancels it.
            AutoClickManager.getInstance().setCurrentPlan(it);
            BmAutoClickPlanSettingDialog dialog = new BmAutoClickPlanSettingDialog(mActivity, it);
            dialog.hideDelectUi();
            dialog.setSaveListener(s -> {
                // Only "0" saves; any other result just shows the list UI again. The name and loop
                // settings are read from the plan after the dialog and merged into its stored
                // JSON, so its pointer list is kept.
                if ("0".equals(s)) {
                    AutoClickContentBean beanRemark = JSON.parseObject(it.getJsonRemark(), AutoClickContentBean.class);
                    beanRemark.setPlanName(it.getPlanName());
                    beanRemark.setLoopInterval(it.getLoopInterval());
                    beanRemark.setLoopNum(it.getLoopNum());
                    //保存数据到本地
                    requestEditPlan(beanRemark, context, mActivity, it.getId(),it.getPlanName());

                }
                // Shows the list UI again; it was hidden when the dialog opened.
                AppModuleMsgUtils.getInstance().getFloatConnectMain().onHideConnectListUI(false);

            });
            dialog.setCancelListener(v -> AppModuleMsgUtils.getInstance().getFloatConnectMain().onHideConnectListUI(false));
            // This class sends reportUse 4 when the editor opens, 1 on create, 2 on select and 3
            // on delete.
            if (AppModuleMsgUtils.getInstance().getHttpListener()!=null){
                AppModuleMsgUtils.getInstance().getHttpListener().reportUse(4);
            }
            AppModuleMsgUtils.getInstance().getFloatConnectMain().onHideConnectListUI(true);
            dialog.show();
        });

        mPlanLayout.setOnSelectPlanListener(new OneCallbackListener<AutoClickPlanBean>() {
            @Override
            public void onResult(AutoClickPlanBean bean) {
                if (AutoClickManager.getInstance().isAutoClickStart()) {
                    Toast.makeText(context, "Record Playing, can not change record.", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectPlan(context, bean);
                if (AppModuleMsgUtils.getInstance().getHttpListener()!=null){
                    AppModuleMsgUtils.getInstance().getHttpListener().reportUse(2);
                }

            }
        });
        return mPlanLayout;
    }

    /**
     * 保存编辑后的方案到本地
     */
    private void requestEditPlan(AutoClickContentBean beanRemark, Context context, Activity activity,long id,String planName) {
        // Builds a full replacement record for the given id and stamps it with the current screen
        // size; the merged content is written back as JSON.
        AutoClickBean mAutoClickBean = new AutoClickBean();
        mAutoClickBean.setId(id);
        mAutoClickBean.setPlanName(planName);
        mAutoClickBean.setResolutionHeight(DpUtils.getScreenHeigh(activity));
        mAutoClickBean.setResolutionWidth(DpUtils.getScreenWidth(activity));
        mAutoClickBean.setPlanContent(JSON.toJSONString(beanRemark));

        // After a successful save, the list is reloaded from storage so the plan map and the rows
        // show the new values.
        if (SpUtils.updateProject(context, mAutoClickBean)){
            Toast.makeText(context.getApplicationContext(), "Save Complete", Toast.LENGTH_SHORT).show();
            requestPlanList();
        }else {
            Toast.makeText(context.getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
        }

    }

    private void createPlan(Context context) {
        // Pointers are cleared before the limit check, so a refused create still clears the
        // screen.
        AutoClickManager.getInstance().removeAllPointer();
        HashMap<Long, AutoClickPlanBean> planMap = AutoClickManager.getInstance().getPlanMap();
        // At most 20 plans: with 20 already in the map, only the toast is shown and no editor
        // opens.
        if (planMap.size() >= 20) {
            Toast.makeText(context, "20 Records Maximum for Auto Clicker Records", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keys are copied and every plan is unchecked, so no row stays highlighted while a new
        // plan is being edited.
        List<Long> keys = new ArrayList<>(planMap.keySet());
        for (Long key : keys) {
            AutoClickPlanBean bean = planMap.get(key);
            if (bean != null) {
                bean.setChecked(false);
            }
        }
        if (mPlanLayout != null)
            mPlanLayout.refreshPlanList();
        Log.w("lxy_connect", "integer" + context);
        if (AppModuleMsgUtils.getInstance().getFloatConnectMain()!=null){
            AppModuleMsgUtils.getInstance().getFloatConnectMain().onHideConnectListUI(true);
        }
        // A null plan makes FloatAutoClickView open with no plan loaded.
        showFloatClickView(context, null);
        if (AppModuleMsgUtils.getInstance().getHttpListener()!=null){
            AppModuleMsgUtils.getInstance().getHttpListener().reportUse(1);
        }
    }

    private void selectPlan(Context context, AutoClickPlanBean bean) {
        if (bean == null) {
            return;
        }
        // Pointers are cleared both globally and on the bean, so restoring them from JSON below
        // does not duplicate any.
        AutoClickManager.getInstance().removeAllPointer();
        bean.removeAllPointer();
        AutoClickContentBean beanRemark = JSON.parseObject(bean.getJsonRemark(), AutoClickContentBean.class);
        //缓存数据变化
        boolean hasChange = false;
        // The name is synced only when the bean already has a non-empty name.
        if (!TextUtils.isEmpty(bean.getPlanName()) && !bean.getPlanName().equals(beanRemark.getPlanName())) {
            bean.setPlanName(beanRemark.getPlanName());
            hasChange = true;
        }
        if (bean.getLoopInterval() != beanRemark.getLoopInterval()) {
            bean.setLoopInterval(beanRemark.getLoopInterval());
            hasChange = true;
        }
        if (bean.getLoopNum() != beanRemark.getLoopNum()) {
            bean.setLoopNum(beanRemark.getLoopNum());
            hasChange = true;
        }
        if (hasChange) {
            AutoClickManager.getInstance().getPlanMap().put(bean.getId(), bean);
        }
        // Each pointer in the stored content is recreated as a view attached to this plan.
        if (beanRemark != null) {
            List<AutoClickPointerBean> list = beanRemark.getPointerList();
            if (list != null) {
                for (AutoClickPointerBean it : list) {
                    AutoClickManager.getInstance().addPointerView(bean, it);
                }
            }
        }
        // All plans are unchecked, including the selected one, before the list is redrawn and the
        // editor opens.
        HashMap<Long, AutoClickPlanBean> planMap = AutoClickManager.getInstance().getPlanMap();
        List<Long> keys = new ArrayList<>(planMap.keySet());
        for (Long key : keys) {
            AutoClickPlanBean bean1 = planMap.get(key);
            if (bean1 != null) {
                bean1.setChecked(false);
            }
        }
        if (mPlanLayout != null)
            mPlanLayout.refreshPlanList();
        showFloatClickView(context, bean);
    }

    /**
     * Public entry point that reloads plans from storage and redraws the list.
     */
    public void refreshPlanList() {
        requestPlanList();
    }
    /**
     * 更新list方案
     */
    private void requestPlanList() {
        // Without an Activity, storage is not read, isEmpty stays false and only the list is
        // redrawn.
        Activity mActivity = ActivityAutoClickManager.getInstance().getActivity();
        boolean isEmpty=false;
        if (mActivity!=null){
            List<AutoClickBean> mAutoClickList=SpUtils.getProjectList(mActivity);
            if (mAutoClickList==null||mAutoClickList.size()==0){
                isEmpty=true;
            }else {
                loadData(mAutoClickList);
            }
        }
        if (mPlanLayout != null) {
            mPlanLayout.refreshPlanList();
        }
        // An empty store starts the user on a new plan. The first time, the guide is shown and the
        // flag is set before it appears, so it shows only once. After that, the editor opens
        // directly.
        if (isEmpty) {
            boolean isFloatAutoClickGuides = BmAutoConfig.getBoolean(AssetsHelper.width(null).getmContext(), "bmsdk_floating_auto_click_guides");
            if (!isFloatAutoClickGuides) {
                if (AppModuleMsgUtils.getInstance().getFloatConnectMain()!=null){
                    AppModuleMsgUtils.getInstance().getFloatConnectMain().onHideConnectListUI(true);
                }
                BmAutoConfig.setBoolean(AssetsHelper.width(null).getmContext(), true, "bmsdk_floating_auto_click_guides");
                showGuideMask(mActivity);
            }else {
                createPlan(mActivity);
            }
        }
    }

    /**
     * Rebuilds the shared map from the stored records. An empty or null list leaves the map
     * cleared, so rows for deleted plans disappear.
     */
    private void loadData(List<AutoClickBean> mAutoClickList) {
        HashMap<Long, AutoClickPlanBean> planMap = AutoClickManager.getInstance().getPlanMap();
        if (planMap != null) {
            planMap.clear();
        }
        if (mAutoClickList!=null&&mAutoClickList.size()>0) {
            if (planMap == null) {
                return;
            }
            for (AutoClickBean mAutoClick: mAutoClickList) {
                if (mAutoClick!=null) {
                    AutoClickContentBean beanRemark = JSON.parseObject(mAutoClick.getPlanContent(), AutoClickContentBean.class);
                    AutoClickPlanBean bean = new AutoClickPlanBean();
                    bean.setJsonRemark(mAutoClick.getPlanContent());
                    bean.setId(mAutoClick.getId());
                    bean.setPlanName(beanRemark.getPlanName());
                    bean.setLoopNum(beanRemark.getLoopNum());
                    bean.setLoopInterval(beanRemark.getLoopInterval());
                    // The checked mark survives the reload by matching each stored id against the
                    // current plan.
                    AutoClickPlanBean curBean = AutoClickManager.getInstance().getCurrentPlan();
                    if (curBean != null && bean.getId() == curBean.getId()) {
                        bean.setChecked(true);
                    }

                    List<AutoClickPointerBean> list = beanRemark.getPointerList();
                    if (list != null) {
                        for (AutoClickPointerBean it : list) {
                            AutoClickManager.getInstance().addPointerView(bean, it);
                        }
                    }
                    // Entries are keyed by the stored id, the same id that delete and edit use.
                    planMap.put(mAutoClick.getId(), bean);
                }
            }

        }
    }

    /**
     * Without an Activity, nothing opens and mAutoClickView keeps its previous value.
     */
    private void showFloatClickView(Context context, AutoClickPlanBean bean) {
        if(ActivityAutoClickManager.getInstance().getActivity()!=null){
            Activity activity = ActivityAutoClickManager.getInstance().getActivity();
            mAutoClickView = new FloatAutoClickView(activity, bean);
            mAutoClickView.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor's delete button acts on the current plan at click time, not on
                    // the bean passed here.
                    AutoClickPlanBean planBean = AutoClickManager.getInstance().getCurrentPlan();
                    if (planBean != null) {
                        deletePlanById(context, planBean.getId());
                    }
                }
            });
            mAutoClickView.show();
        }
    }

    /**
     * Recycles the editor, if any, and clears all pointers; the plan map and storage are left
     * unchanged.
     */
    private void close() {
        if (mAutoClickView != null) {
            mAutoClickView.recycle();
        }
        AutoClickManager.getInstance().removeAllPointer();
    }

    private void deletePlanById(Context context, long id) {
        AutoClickPlanBean bean = AutoClickManager.getInstance().getCurrentPlan();
        // The editor and pointers are torn down only when the deleted plan is the current one;
        // deleting another plan leaves the open editor alone.
        if (bean != null && bean.getId() == id) {
            if (mAutoClickView != null) {
                mAutoClickView.recycle();
            }

            AutoClickManager.getInstance().removeAllPointer();
        }
        // The plan is removed from the in-memory map before storage, so the map no longer holds it
        // even if the storage delete fails.
        AutoClickManager.getInstance().removePlanById(id);
        requestRemovePlan(id, context);
    }

    private void requestRemovePlan(long id,Context context) {
        //删除成功直接刷新列表
        if (SpUtils.deleteProject(context,id)){
            requestPlanList();
            if (AppModuleMsgUtils.getInstance().getHttpListener()!=null){
                AppModuleMsgUtils.getInstance().getHttpListener().reportUse(3);
            }
        }else {
            Toast.makeText(context.getApplicationContext(), "Delect failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void showGuideMask(Context context) {
        // The dialog is built from the registered Activity rather than the passed context; with
        // none, nothing is shown.
        Activity mActivity = ActivityAutoClickManager.getInstance().getActivity();
        if (mActivity != null) {
            BmAutoClickGuideDialog dialog = new BmAutoClickGuideDialog(mActivity);
            dialog.setOnDismissListener(new OneCallbackListener<Integer>() {
                @Override
                public void onResult(Integer integer) {
                    Log.w("lxy_connect", "integer" + integer);
                    // Closing the guide always leads straight into creating a plan, so a
                    // first-time user ends up in the editor.
                    createPlan(mActivity);
                }
            });
            dialog.show();
        }
    }
}
