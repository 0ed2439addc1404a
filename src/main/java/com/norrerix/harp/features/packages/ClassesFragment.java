/*
 * Shows a package's class list in a lazily loaded fragment. newInstance stores the package bean in
 * the arguments. onViewCreated reads the bean back, takes its id, creates the presenter, builds
 * the list header from the bean's big image, and starts the load at once if the fragment is
 * already visible. The presenter answers through resClasses, which merges the two class groups
 * into one list with a made-up header row before each non-empty group, then attaches the adapter.
 */
package com.norrerix.harp.features.packages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norrerix.baselib.base.BaseLazyFragment;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.StudayPackageBean;
import com.norrerix.harp.features.packages.adapter.ClassesApapter;
import com.norrerix.harp.features.packages.bean.ClassesInfo;
import com.norrerix.harp.features.packages.bean.Info45;
import com.norrerix.harp.features.packages.bean.PackageBody;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_classes)
public class ClassesFragment extends BaseLazyFragment<IPackageClasses.IPackageClassesPresenter> implements  IPackageClasses.IPackageClassesView {

    /**
     * Package id read from the arguments in onViewCreated; it is the id passed to getClasses.
     */
    private int classesType;

    private ClassesApapter classesListAdapter;
    @ViewInject(R.id.classes_list)
    ListView classes_list;

    /**
     * Backing list for classesListAdapter, which was built over this same list object; resClasses
     * refills it in place rather than replacing it.
     */
    private List<Info45> infos;

    /**
     * Set only after the presenter and the views exist in onViewCreated.
     */
    private boolean viewReady;



    /**
     * The bean travels under the key classes_type, and onViewCreated must read it back with that
     * same key.
     */
    public static ClassesFragment newInstance(StudayPackageBean studayPackageBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("classes_type",studayPackageBean);
        ClassesFragment classesFragment = new ClassesFragment();
        classesFragment.setArguments(bundle);
        return classesFragment;
    }




    @Override
    public void doLazyBusiness() {
        getData();
    }

    /**
     * 获取数据
     */
    private  void getData(){
        mPresenter.getClasses(classesType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if(ObjectUtils.isNotEmpty(bundle)){
            studayPackageBean = (StudayPackageBean)bundle.get("classes_type");
            classesType = studayPackageBean.getId();
        }
        // The presenter must exist before doLazyBusiness below, which calls through it.
        mPresenter = new PackageClassesPresenter(this);
        initView();
        viewReady = true;
        // Loads right away only when isVisible is already set; otherwise the call is skipped here.
        if(isVisible){
            doLazyBusiness();
        }
    }

    private StudayPackageBean studayPackageBean;
    private View headerView;
    private void initView(){
        infos = new ArrayList<>();
        classesListAdapter = new ClassesApapter(getContext(),infos,studayPackageBean);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the list as parent but not attached (false), so the list's layout params
        // apply and addHeaderView does the attaching.
        headerView = inflater.inflate(R.layout.layout_classes_head,classes_list,false);
        ImageView imageView = headerView.findViewById(R.id.classes_info_img);
        ImageUtils.display(imageView,studayPackageBean.getBigImg());
        // The header takes ListView position 0, so adapter rows start at list position 1. It is
        // added here, before any adapter is set.
        classes_list.addHeaderView(headerView);
    }


    @Override
    public void resTrainer(PackageBody packageBody) {

    }

    @Override
    public void resClasses(ClassesInfo classesInfo) {
        // Clearing first means a repeated response replaces the rows instead of appending to them.
        infos.clear();
        // Made-up group headers: tag 1 marks the header before the info45 items and tag 2 the
        // header before the info90 items. Each header takes its classname from the first item of
        // its group.
        Info45 header45 = new Info45();
        header45.setTag(1);
        Info45 header90 = new Info45();
        header90.setTag(2);
        // A group is added only when it is non-empty. For example, two info45 items and no info90
        // items give [header tag 1, item, item].
        if(classesInfo.getInfo45().size()>0){
            header45.setClassname(classesInfo.getInfo45().get(0).getClassname());
            infos.add(header45);
            infos.addAll(classesInfo.getInfo45());
        }
        if(classesInfo.getInfo90().size()>0){
            header90.setClassname(classesInfo.getInfo90().get(0).getClassname());
            infos.add(header90);
            infos.addAll(classesInfo.getInfo90());
        }
        // Setting the adapter again makes the ListView re-read the refilled list.
        classes_list.setAdapter(classesListAdapter);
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
}
