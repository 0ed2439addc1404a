/*
 * Shows a teacher's profile screen: it reads the teacher id from the launching intent, asks the
 * presenter for the profile and the share image, and renders the returned Visitable rows in a
 * RecyclerView through TeacherAdapter. The presenter calls back into the view methods here, such
 * as showInfo, showHeaderInfo, collection, setTeaErwmPic and showSetMealList, and the activity
 * forwards clicks back to the presenter. Collect, share and subscribe clicks are ignored until
 * showInfo has set dataHaveLoad. Scrolling the list fades in the title background, and picking a
 * package in the bottom dialog opens SubscribeActivity.
 */
package com.norrerix.harp.features.teacher.act;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseActivity;
import com.norrerix.baselib.base.DefaultAdapter;
import com.norrerix.baselib.utils.CommonUtil;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.utils.StatusBarUtils;
import com.norrerix.baselib.utils.ToastUtils;
import com.norrerix.baselib.utils.UIUtils;
import com.norrerix.baselib.view.load.callback.Callback;
import com.norrerix.baselib.view.load.callback.LoadingCallback;
import com.norrerix.baselib.view.load.core.Load;
import com.norrerix.baselib.view.load.core.LoadService;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.subscribe.act.SubscribeActivity;
import com.norrerix.harp.features.subscribe.adapter.SetMealAdapter;
import com.norrerix.harp.features.teacher.ITeacher;
import com.norrerix.harp.features.teacher.TeacherPresenter;
import com.norrerix.harp.features.teacher.adapter.TeacherAdapter;
import com.norrerix.harp.features.teacher.bean.Visitable;
import com.norrerix.harp.features.teacher.type.TypeFactory;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 老师信息界面
 */
@ContentView(R.layout.activity_teacher)
public class TeacherActivity extends BaseActivity<ITeacher.ITeacherPresenter> implements ITeacher.ITeacherView {

    // 背景渐变变化完成需要向上滑动的距离
    public static final int FULL_DY = 300;

    /**
     * Its selected state doubles as the collected flag: onClick reads it to choose collect(1) or
     * collect(2), and showHeaderInfo and collection update it together with the icon.
     */
    @ViewInject(R.id.teacher_iv_col)
    private ImageView mIvCol;
    @ViewInject(R.id.teacher_iv_share)
    private ImageView mIvShare;
    @ViewInject(R.id.teacher_tv_name)
    private TextView mTvName;
    @ViewInject(R.id.teacher_civ_head)
    private ImageView mIvHead;
    @ViewInject(R.id.teacher_tv_subscribe)
    private TextView mTvSubscribe;
    @ViewInject(R.id.teacher_title_bg)
    private View mTitleBg;
    @ViewInject(R.id.teacher_rv)
    private RecyclerView mInfoList;

    /**
     * Wraps mInfoList so that loading, error and success states are shown in place of the list;
     * its reload listener repeats the profile request.
     */
    private LoadService loadService;
    //老师ID
    private int teacherId;
    //已滑动的距离
    private int totalDy;
    /**
     * Set by showInfo and never cleared here; it gates every action in onClick.
     */
    private boolean dataHaveLoad;
    /**
     * Image URL handed to the presenter's share; it stays null until setTeaErwmPic is called, and
     * sharing is skipped while it is null.
     */
    private String teaErwmPic;

    /**
     * Built on first use by showSetMealListDialog and reused afterwards, together with
     * setMealAdapter and setMealList.
     */
    private Dialog listDialog;
    private SetMealAdapter setMealAdapter;
    private RecyclerView setMealList;

    /**
     * Stores the id under the "teacher_id" extra that initData reads; -1 is treated there as a
     * missing id.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, TeacherActivity.class);
        intent.putExtra("teacher_id", id);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 is the default when the extra is absent, and such a launch finishes the activity.
        teacherId = getIntent().getIntExtra("teacher_id", -1);
        if (ObjectUtils.equals(teacherId, -1)) {
            finish();
        }
        StatusBarUtils.fullScreen(this);

        mPresenter = new TeacherPresenter(this);
        // The reload callback shows the loading state again and re-requests only the profile, not
        // the share image.
        loadService = Load.getDefault().register(mInfoList, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mPresenter.getTeacherInfo(teacherId);
            }
        });

        mInfoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mInfoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the vertical change of this scroll step, positive when the content moves
                // up, so titleBgAlpha adds it to a running offset.
                titleBgAlpha(dy);
            }
        });

        // The loading state covers the list area until showInfo or a presenter callback replaces
        // it.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.getTeacherInfo(teacherId);//获取老师信息
        mPresenter.getTeaErwmPic(teacherId);//获取教师二维码图片
    }

    @Event(value = {R.id.teacher_iv_share, R.id.teacher_iv_col, R.id.teacher_tv_subscribe})
    private void onClick(View v) {
        //只有数据加载成功后才可以进行操作
        if (CommonUtil.isFastClick() || !dataHaveLoad) {
            return;
        }

        switch (v.getId()) {
            case R.id.teacher_iv_col:
                // The flag and icon are not changed here; they flip only when the presenter calls
                // collection().
                if (mIvCol.isSelected()) {
                    //已收藏 ->取消收藏
                    mPresenter.collect(2);
                } else {
                    //未收藏-> 收藏
                    mPresenter.collect(1);
                }
                break;
            case R.id.teacher_iv_share:
                // Sharing is silently skipped until setTeaErwmPic has delivered a non-null URL.
                if (teaErwmPic != null) {
                    mPresenter.share(teaErwmPic);
                }
                break;
            case R.id.teacher_tv_subscribe:
                mPresenter.subscribe();
                break;
        }
    }

    @Event(R.id.teacher_iv_back)
    private void back(View v) {
        finish();
    }

    /**
     * 标题水波纹的背景渐变效果
     *
     * @param dy 向上滚动的距离
     */
    private void titleBgAlpha(int dy) {
        // totalDy is a running sum of scroll deltas, so scrolling back down lowers it again.
        // Example: after steps of 120 and 30, totalDy is 150 and alpha is 150 / 300 = 0.5; any
        // total above 300 is clamped to fully opaque.
        totalDy += dy;
        if (totalDy <= FULL_DY) {
            // Both operands are cast to float because integer division would give 0 for every
            // total below 300.
            float alpha = (float) totalDy / (float) FULL_DY;
            mTitleBg.setAlpha(alpha);
        } else {
            mTitleBg.setAlpha(1);
        }
    }

    @Override
    public void showInfo(List<Visitable> info) {
        // Enables the header actions in onClick; showSuccess swaps the loading view back to the
        // list.
        dataHaveLoad = true;
        loadService.showSuccess();

        //显示老师信息
        TeacherAdapter adapter = new TeacherAdapter(new TypeFactory(), info);
        // Each call builds a fresh adapter, replacing any earlier rows, and the factory decides
        // each row's layout and holder.
        mInfoList.setAdapter(adapter);
    }

    @Override
    public void chooseInstrument(String[] instrument) {

    }

    @Override
    public void showHeaderInfo(String name, String headUrl, boolean selected) {
        mTvName.setText(name);
        ImageUtils.display(mIvHead, headUrl, true);

        mIvCol.setSelected(selected);
        if (mIvCol.isSelected()) {
            mIvCol.setImageResource(R.mipmap.wode_shoucang);
        } else {
            mIvCol.setImageResource(R.mipmap.common_ic_collect);
        }
    }

    @Override
    public void launchAct(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showSetMealList(List<StudayPackageBean> packageBeanList) {
        // The dialog method must run first because it creates setMealAdapter on the first call;
        // the new list then replaces the adapter's data.
        showSetMealListDialog();
        setMealAdapter.setDataList(packageBeanList);
    }

    @Override
    public void collection() {
        // Called by the presenter; it toggles the flag and icon from their current state rather
        // than from which request was sent.
        if (mIvCol.isSelected()) {
            mIvCol.setImageResource(R.mipmap.common_ic_collect);
            mIvCol.setSelected(false);
            ToastUtils.showToast("取消收藏成功");
        } else {
            ToastUtils.showToast("收藏成功");
            mIvCol.setImageResource(R.mipmap.wode_shoucang);
            mIvCol.setSelected(true);
        }
    }

    @Override
    public void setTeaErwmPic(String erwmUrl) {
        teaErwmPic = erwmUrl;
    }

    @Override
    public void showCallback(@NonNull Class<? extends Callback> callback) {
        loadService.showCallback(callback);
    }

    @Override
    public void showMessage(@NonNull String msg) {

    }

    @Override
    public void showLoading() {
        loadService.showLoadingBar(false);
    }

    @Override
    public void hideLoading() {
        loadService.hindLoadingBar();
    }

    private void showSetMealListDialog() {
        // Later calls reuse the built dialog and only show it; showSetMealList refreshes its list
        // right after.
        if (ObjectUtils.isNotEmpty(listDialog)) {
            listDialog.show();
            return;
        }
        listDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_packages_list, null);
        listDialog.setContentView(contentView);
        // Not cancelable, so the back key and outside taps do not close it; only the cancel button
        // or picking a package dismisses it.
        listDialog.setCancelable(false);
        setMealList = contentView.findViewById(R.id.set_meal_rv);
        contentView.findViewById(R.id.dialog_btn_set_meal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(listDialog)) {
                    listDialog.dismiss();
                }
            }
        });
        // Creates setMealAdapter, which showSetMealList uses right after this method returns.
        initSetMealRv();

        Window window = listDialog.getWindow();
        // Without a window the dialog is not shown on this call, but a later call shows it because
        // listDialog is already set.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width together with bottom gravity lays the dialog out as a sheet along the
        // bottom edge.
        layoutParams.width = UIUtils.getScreenWidth();
        window.setAttributes(layoutParams);
        listDialog.show();
    }

    private void initSetMealRv() {
        setMealList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; showSetMealList supplies the packages.
        setMealAdapter = new SetMealAdapter(null);
        setMealList.setAdapter(setMealAdapter);
        setMealAdapter.setOnItemClickListener(new DefaultAdapter.OnRecyclerViewItemClickListener<StudayPackageBean>() {
            @Override
            public void onItemClick(View view, int viewType, StudayPackageBean data, int position) {
                try {
                    // Passes the teacher id, a 0, and the chosen package's id, order number and
                    // partner type; the dialog closes only if building and starting the intent
                    // does not throw.
                    launchAct(SubscribeActivity.createIntent(TeacherActivity.this, teacherId, 0, data.getId(), data.getOrderno(), data.getPartnertype()));
                    listDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Integer.parseInt()解析的字符串可能不是int");
                }
            }
        });
    }
}
