/*
 * Shows a study package's offers as priced cards: a header card for the first item of the 50 list,
 * and two single-row horizontal grids for the remaining 50 items and all 25 items. newInstance
 * puts the StudayPackageBean into the arguments. onViewCreated reads it back, builds the
 * presenter, binds the views and, when the page is already visible, starts the request through
 * doLazyBusiness. getData asks the presenter by the bean's id. resTrainer refills the two lists
 * that the grid adapters share, fills the header and sizes each grid so every item gets its own
 * column.
 */
package com.norrerix.harp.features.packages;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.baselib.base.BaseLazyFragment;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.packages.adapter.StudayPackageInfoAdapter;
import com.norrerix.harp.features.packages.bean.ClassesInfo;
import com.norrerix.harp.features.packages.bean.PackageBody;
import com.norrerix.harp.features.packages.bean.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.layout_package_info_head)
public class TrainerFragment extends BaseLazyFragment<IPackageClasses.IPackageClassesPresenter> implements IPackageClasses.IPackageClassesView {

    
    private ImageView package_info_img;
    private TextView package_info_type;
    private TextView package_info_type2;
    private ImageView package_info_bg_top;
    private TextView package_info_head_price;
    private TextView package_info_head_desc;
    private TextView package_info_head_buy;
    private GridView gridView;
    private GridView gridView2;
    /**
     * Shared with the two adapters created in initView; resTrainer only clears and refills them,
     * so the adapters keep reading the same list objects.
     */
    private List<PackageInfo> list25;
    private List<PackageInfo> list50;
    private StudayPackageInfoAdapter studayPackageInfoAdapter50;
    private StudayPackageInfoAdapter studayPackageInfoAdapter25;
    private RelativeLayout package_info_title_50;
    /**
     * Id taken from the bean in onViewCreated and sent to the presenter by getData; stays 0 when
     * the fragment has no arguments.
     */
    private int classesType;
    private StudayPackageBean studayPackageBean;
    /**
     * Set only at the end of onViewCreated, after the presenter, lists and views exist.
     */
    private boolean viewReady;
    
    
    /**
     * 套餐课程Fragment
     */
    public static TrainerFragment newInstance(StudayPackageBean bean) {
        // The bean is stored under the "classes_type" key, the same key onViewCreated reads, so
        // the fragment must be made through this method for the title texts and the header to have
        // data.
        Bundle args = new Bundle();
        args.putSerializable("classes_type", bean);
        TrainerFragment fragment = new TrainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    
    
    
    /**
     * 做一些业务
     */
    @Override
    public void doLazyBusiness() {
        // The base class may call this before the view exists, so the request is made only once
        // viewReady is set.
        if (viewReady)
            getData();
    }

    
    private void getData() {
        // Uses the presenter built in onViewCreated, which is why doLazyBusiness checks viewReady
        // first.
        mPresenter.getTrainer(classesType);
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotEmpty(bundle)) {
            // The cast relies on newInstance having stored a StudayPackageBean; initView and
            // resTrainer later read this field.
            studayPackageBean = (StudayPackageBean) bundle.get("classes_type");
            classesType = studayPackageBean.getId();
        }
        // Created before viewReady is set, so no lazy call can reach getData without a presenter.
        mPresenter = new PackageClassesPresenter(this);
        //初始化View
        initView();
        
        viewReady = true;
        //最后调用
        if (isVisible) {
            // Covers a page that is already visible when its view is built; otherwise the request
            // waits for a later doLazyBusiness call.
            doLazyBusiness();
        }
    }

    
    private void initView() {
        // The lists are created once here and passed to the adapters by reference; later code
        // never replaces them.
        list25 = new ArrayList<PackageInfo>();
        list50 = new ArrayList<PackageInfo>();
        studayPackageInfoAdapter50 = new StudayPackageInfoAdapter(getActivity(), list50);
        studayPackageInfoAdapter25 = new StudayPackageInfoAdapter(getActivity(), list25);
        // Views are looked up in this fragment's own view, so several pages keep to their own.
        package_info_img = getView().findViewById(R.id.package_info_img);
        package_info_type = getView().findViewById(R.id.package_info_type);
        package_info_type2 = getView().findViewById(R.id.package_info_type2);
        package_info_bg_top = getView().findViewById(R.id.package_info_bg_top);
        package_info_title_50 = getView().findViewById(R.id.package_info_title_50);
        package_info_head_price = getView().findViewById(R.id.package_info_head_price);
        package_info_head_desc = getView().findViewById(R.id.package_info_head_desc);
        package_info_head_buy = getView().findViewById(R.id.package_info_head_buy);
        gridView = getView().findViewById(R.id.gridview);
        gridView2 = getView().findViewById(R.id.gridview2);
    
    
        // Logs the list while it is still empty, at error level, tagged with the app's package
        // name.
        Log.e(AppUtils.context.getPackageName(),list50.toString());
        // Both labels join the bean's type name and a string resource with five spaces between
        // them.
        package_info_type.setText(studayPackageBean.getSmtypename() + "     " + getResources().getString(R.string.piano_25));
        package_info_type2.setText(studayPackageBean.getSmtypename() + "     " + getResources().getString(R.string.piano_50));

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }


    @Override
    public void resClasses(ClassesInfo classesInfo) {

    }

    @Override
    public void resTrainer(PackageBody trainerInfo) {
        // Clearing first makes a repeated response replace the old items instead of adding to
        // them.
        list25.clear();
        list50.clear();
        list50.addAll(trainerInfo.getInfo50());
        list25.addAll(trainerInfo.getInfo25());
        String bigImg = studayPackageBean.getBigImg();
        // The first 50 item fills the header card and is then removed, so it is not shown again in
        // the grid; for example, four items give a header and three grid columns.
        if (list50.size() >= 1) {
            final PackageInfo packageInfo = list50.get(0);
            ImageUtils.display(package_info_bg_top, packageInfo.getSignurl(), 5);
            package_info_head_price.setText(packageInfo.getPrice());
            package_info_head_desc.setText(packageInfo.getDescription());
            // Clicking buy opens PackageOrderActivity with this header item as the "data" extra.
            package_info_head_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppUtils.context,PackageOrderActivity.class);
                    intent.putExtra("data",packageInfo);
                    startActivity(intent);
                }
            });
            list50.remove(0);
        } else {
            // With no 50 items, the title section is hidden and the header card is left unbound.
            package_info_title_50.setVisibility(View.GONE);
        }

        ImageUtils.display(package_info_img, bigImg, 5);
        int number25 = list25.size();
        int number50 = list50.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each item gets one third of the screen width less 10 px; on a 1080 px wide screen that
        // is 350 px. Both grids use the same formula.
        int itemWidth25 = dm.widthPixels / 3 - 10;
        int itemWidth50 = dm.widthPixels / 3 - 10;
        // Grid width is item width times item count, so the whole row fits; for example, 3 items
        // at 350 px give 1050 px.
        int gridviewWidth = itemWidth50 * number50;

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(gridviewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView2.setLayoutParams(params2); // 设置GirdView布局参数,横向布局的关键
        gridView2.setColumnWidth(dm.widthPixels / 3 - 24); // 设置列表项宽
        gridView2.setHorizontalSpacing(5); // 设置列表项水平间距
        // NO_STRETCH keeps each column at the set width rather than spreading the spare layout
        // width across the columns.
        gridView2.setStretchMode(GridView.NO_STRETCH);
        gridView2.setNumColumns(number50); // 设置列数量=列表集合数
        gridView2.setAdapter(studayPackageInfoAdapter50);


        // Same sizing for the 25 grid, which keeps all its items because none is taken for the
        // header.
        gridviewWidth = itemWidth25 * number25;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gridView.setColumnWidth(dm.widthPixels / 3 - 24); // 设置列表项宽
        gridView.setHorizontalSpacing(5); // 设置列表项水平间距
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(number25); // 设置列数量=列表集合数
        // Setting the adapter after the lists changed makes the grid build its items from the
        // refilled list.
        gridView.setAdapter(studayPackageInfoAdapter25);
        
        return;
    }
}
