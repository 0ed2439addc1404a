/*
 * Lets the user pick one date-and-hour slot for a teacher and submit a booking. initData reads the
 * teacher, package, order and partner extras, creates SubSelectPresenter with SubSelectDateModel
 * and requests the slot grid. The presenter answers through showDateHourInfo, showEmpty or
 * showError, which switch the LoadService wrapped around SubscribeDataGridView. Tapping a cell
 * stores its date, hour and slot id in fields that onClick later reads to choose a
 * commitSubSelected overload. getFreeClassSuccess closes the screen after a successful booking.
 */
package com.norrerix.harp.features.subscribe.act;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.utils.UIUtils;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.baselib.view.load.callback.EmptyCallback;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.baselib.view.load.callback.LoadingCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.attend.AttendController;
import com.norrerix.harp.features.subscribe.ISubscribe;
import com.norrerix.harp.features.subscribe.adapter.SetMealAdapter;
import com.norrerix.harp.features.subscribe.adapter.SubscribeDateAdapter;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;
import com.norrerix.harp.features.subscribe.business.SubSelectDateModel;
import com.norrerix.harp.features.subscribe.business.SubSelectPresenter;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *约课
 */
@ContentView(R.layout.activity_subscribe)
public class SubscribeActivity extends BaseActivity<ISubscribe.ISubSelectPresenter> implements ISubscribe.ISubClassView {
    private String mSelDate;
    private String mSelHour;
    private String mSelHourInt;
    private int teacherId;
    private int instrument;
    private Dialog footDialog;
    @ViewInject(R.id.sub_sdv_list)
    private SubscribeDataGridView subscribeDataGridView;
    private SubscribeDateAdapter subscribeDateAdapter;
    private LoadService loadService;
    private Dialog listDialog;
    private int setMealId;
    private int timeId;
    private String orderNo;
    private String partnerId;
    private RecyclerView setMealList;
    private SetMealAdapter setMealAdapter;

    /**
     * Short form for instrument-based booking: it fills the package id with -1 and leaves the
     * order and partner ids null.
     */
    public static Intent createIntent(Context context, int teacherId,int instrument) {
        return createIntent(context,teacherId,instrument,-1,null,null);
    }

    public static Intent createIntent(Context context, Integer teacherId,Integer instrument,Integer setMealId,String orderId,String partnerId) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("data",instrument);
        intent.putExtra("set_meal_id",setMealId);
        intent.putExtra("order_id",orderId);
        intent.putExtra("partner_id",partnerId);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 marks that no teacher was passed, which later switches onClick to the
        // instrument-based commit; set_meal_id likewise defaults to -1.
        teacherId = getIntent().getIntExtra("teacher_id", -1);
        setMealId = getIntent().getIntExtra("set_meal_id",-1);
        orderNo = getIntent().getStringExtra("order_id");
        partnerId = getIntent().getStringExtra("partner_id");
        // Created before any load request; every later view callback comes back from this
        // presenter.
        mPresenter = new SubSelectPresenter(new SubSelectDateModel(), this);
        // Retry after empty or error loads the grid again.
        loadService = Load.getDefault().register(subscribeDataGridView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mPresenter.getDateHourInfo(SubscribeActivity.this.teacherId);
            }
        });
        // The grid starts in the loading state and stays there until the presenter answers with
        // data, empty or error.
        loadService.showCallback(LoadingCallback.class);
        if(ObjectUtils.equals(-1,teacherId)) {
            // The instrument extra is read only when no teacher id was passed, because only the
            // instrument-based commit uses it.
            instrument = getIntent().getIntExtra("data", -1);
            mPresenter.getDateHourInfo(teacherId);
        }else {
            mPresenter.getDateHourInfo(teacherId);
        }
    }

    @Event({R.id.sub_tv_subscribe,R.id.dialog_btn_piano,R.id.dialog_btn_ok})
    private void onClick(View v) {
        // Every handled button needs a selected slot first, so this toast also appears for the
        // dialog buttons. Deselecting a cell clears mSelDate and mSelHour, which also ends up
        // here.
        if(ObjectUtils.isEmpty(mSelDate)|| ObjectUtils.isEmpty(mSelHour)){
            ToastUtils.showToast("请选择约课时间");
            return;
        }
        // Taps that CommonUtil.isFastClick reports as rapid repeats return here, before any commit
        // is sent.
        if (CommonUtil.isFastClick())return;
        switch (v.getId()) {
            case R.id.sub_tv_subscribe:
                // With teacherId -1 the booking goes by instrument, date and hour, with slot id 0.
                // Otherwise it goes by package, slot id, order number and partner id.
                if(teacherId == -1) {
                    mPresenter.commitSubSelected(teacherId, instrument, mSelDate, mSelHourInt,0);
                }else {
                    mPresenter.commitSubSelected(teacherId, setMealId, timeId,orderNo,partnerId);
                }
                break;
            case R.id.dialog_btn_ok:
                break;
            case R.id.dialog_btn_piano:

                break;
        }
    }

    @Event({R.id.dialog_btn_cancel})
    private void clickDialogCancel(View view) {
        if(ObjectUtils.isNotEmpty(footDialog)){
            footDialog.dismiss();
        }
    }

    @Event(R.id.sub_list_iv_cancel)
    private void clickListDialogCancel(View view) {
        // The list dialog is non-cancellable, so this icon and an item click are the ways it
        // closes; this one also finishes the activity.
        if(ObjectUtils.isNotEmpty(listDialog)){
            listDialog.dismiss();
        }
        finish();
    }

    private void showDialog(){
        // The sheet is built once and reused; later calls only show it again.
        if(ObjectUtils.isNotEmpty(footDialog)){
            footDialog.show();
            return;
        }
        footDialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        //将布局设置给Dialog
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_chose_packages, null);
        // Runs xUtils injection of this activity's annotations against the inflated sheet, so
        // annotated handlers can bind to views that exist only in the dialog.
        x.view().inject(this,inflate);
        footDialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = footDialog.getWindow();
        // Without a window the dialog is kept but not shown; the next call shows it through the
        // early branch above.
        if(dialogWindow==null)return;
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Setting the width to the full screen makes the bottom sheet span edge to edge.
        lp.width = UIUtils.getScreenWidth(); //设置宽度
        dialogWindow.setAttributes(lp);
        footDialog.show();//显示对话框
    }

    private void showSetMealListDialog(){
        if(ObjectUtils.isNotEmpty(listDialog)){
            listDialog.show();
            return;
        }
        listDialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        //将布局设置给Dialog
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_packages_list, null);
        x.view().inject(this,inflate);
        listDialog.setContentView(inflate);
        // Back presses and outside taps cannot close this list; only the close icon or picking an
        // item does.
        listDialog.setCancelable(false);
        // Runs before show so the list already has its adapter when it appears; the adapter starts
        // with null data.
        initSetMealRv();
        //获取当前Activity所在的窗体
        Window dialogWindow = listDialog.getWindow();
        if(dialogWindow==null)return;
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = UIUtils.getScreenWidth(); //设置宽度
        dialogWindow.setAttributes(lp);
        listDialog.show();//显示对话框
    }

    private void initSetMealRv() {
        setMealList.setLayoutManager(new LinearLayoutManager(this,LinearLayout.VERTICAL,false));
        setMealList.setAdapter(setMealAdapter = new SetMealAdapter(null));
        setMealAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<StudayPackageBean>() {
            @Override
            public void onItemClick(View view, int position, StudayPackageBean studayPackageBean, int viewType) {
                try {
                    // Choosing a package reloads the slot grid behind a loading state, then closes
                    // the list. Any exception is logged instead of propagating.
                    loadService.showCallback(LoadingCallback.class);
                    mPresenter.getDateHourInfo(teacherId);
                    listDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtil.e("Integer.parseInt()解析的字符串可能不是int");
                }

            }
        });
    }

    @Override
    public void showDateHourInfo(final List<DateBean> dateBeans, final List<HourBean> hourInfo) {
        loadService.showSuccess();
        subscribeDataGridView.setHeadList(dateBeans);
        subscribeDataGridView.setAdapter(subscribeDateAdapter=new SubscribeDateAdapter(this,hourInfo));
        subscribeDateAdapter.addItemClickListener(new SubscribeDateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(HourBean item,int position) {
                if(item.isSelected()) {
                    // Cells are laid out row by row with one column per date, so the column is the
                    // position modulo the date count. With 7 dates, position 16 falls in column 2,
                    // the third date.
                    DateBean dateBean =dateBeans.get(position % dateBeans.size());
                    mSelDate = dateBean.getUseDate();
                    mSelHour = item.getHour();
                    mSelHourInt = String.valueOf(item.getHourInt());
                    // timeId is kept as the slot id for the package-based commit, while
                    // mSelHourInt feeds the instrument-based one.
                    timeId = item.getId();
                }else {
                    // Deselecting clears the date and hour, which makes onClick refuse to submit.
                    // mSelHourInt and timeId keep their old values, but the selection check stops
                    // either commit from using them.
                    mSelDate = mSelHour = null;
                }
            }
        });
    }

    @Override
    public void showEmpty() {
        loadService.showCallback(EmptyCallback.class);
    }

    @Override
    public void showError() {
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void getFreeClassSuccess() {
        LogUtil.i("领取成功");
        ToastUtils.showToast("领取成功");
        // The screen closes first, then the free-class fragment held by AttendController is
        // hidden.
        finish();
        AttendController.getInstance().hideFreeFrag();
    }

    @Override
    public void showSetMealList(List<StudayPackageBean> spbs) {
        // The package was chosen before this screen opened, so the grid is simply loaded again.
        mPresenter.getDateHourInfo(teacherId);
    }
}
