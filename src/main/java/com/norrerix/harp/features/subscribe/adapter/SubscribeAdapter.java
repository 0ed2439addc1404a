/*
 * Drives a vertical list whose first three positions are fixed header rows: a rotating image
 * banner, a horizontal classification strip and a three-button filter bar. One row per teacher
 * follows them. Teacher rows are offset by OTHER_TYPE_COUNT when indexing the teacher list. The
 * adapter keeps the banner and filter holders it creates, so startBanner, stopBanner and the
 * FilterObserver update callback can reach those views later. Those calls do nothing until the
 * matching row has been created. Teacher and filter clicks go to listeners registered through
 * setters, while banner and classification clicks open activities directly from the top activity.
 */
package com.norrerix.harp.features.subscribe.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norrerix.baselib.base.AppController;
import com.norrerix.baselib.utils.AppUtils;
import com.norrerix.baselib.utils.ImageUtils;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.bean.Banner;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.features.launch.login.HtmlActivity;
import com.norrerix.harp.features.launch.welcome.BannerImageLoader;
import com.norrerix.harp.features.subscribe.act.TeaRankActivity;
import com.norrerix.harp.features.subscribe.observer.FilterObservable;
import com.norrerix.harp.features.subscribe.observer.FilterObserver;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 预约列表页数据展示适配器
 */

public class SubscribeAdapter extends RecyclerView.Adapter implements FilterObserver {

    /**
     * Number of fixed header rows ahead of the teachers, so the teacher at list index i sits at
     * adapter position i + 3.
     */
    private final int OTHER_TYPE_COUNT = 3;//recyclerview上方除了老师item还有Banner等三个item

    /**
     * Also handed to the ClassifyAdapter constructor when the classification row is created, so
     * ranks set earlier still appear.
     */
    private List<CommonBean> teacherRanks;

    /**
     * Kept in step with bannerList: image i in the banner belongs to bean i, and the banner click
     * handler relies on that.
     */
    private List<Banner> bannerBeanList;
    private List<String> bannerList = new ArrayList<>();

    private ClassifyAdapter classifyAdapter;

    /**
     * Both are captured in onCreateViewHolder, and only the most recently created holder of each
     * kind is kept.
     */
    private SubBannerHolder subBannerHolder;
    private SubFilterHolder subFilterHolder;

    private OnFilterClickListener onFilterClickListener;
    private OnItemClickListener onItemClickListener;

    /**
     * 教师详情
     */
    private List<Teacher> list;

    /**
     * recyclerview的Item类型
     */
    private enum ITEM_TYPE {
        /**
         * Only the ordinals are used, as view-type ints, in both getItemViewType and
         * onCreateViewHolder.
         */
        TYPE_BANNER,
        TYPE_CLASSIFY,
        TYPE_FILTER,
        TYPE_NORMAL
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void setTeachers(List<Teacher> list) {
        // Keeps the caller's list object itself, so later addTeachers and clearTeachers calls
        // change that same list.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 加载尾部数据
     *
     * @param beans
     */
    public void addTeachers(List<Teacher> beans) {
        // Appends in place, which requires setTeachers to have stored a non-null list first.
        this.list.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearTeachers() {
        // A null or empty list is left alone, and the count falls back to the three header rows.
        if (ObjectUtils.isNotEmpty(list)) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置banner图片
     *
     * @param bannerBeanList
     */
    public void setBanner(List<Banner> bannerBeanList) {
        // Rebuilds the URL list from scratch on every call. The argument must not be null, because
        // the loop iterates it directly. Null entries are skipped in both lists, so image i is
        // bean i.
        this.bannerList.clear();
        this.bannerBeanList = new ArrayList<>();

        for (Banner bean : bannerBeanList) {
            if (ObjectUtils.isEmpty(bean)) {
                continue;
            }
            bannerList.add(bean.getPictureurl());
            this.bannerBeanList.add(bean);
        }
        // Only position 0 is refreshed, which rebinds the banner through bindBanner with the new
        // URLs.
        notifyItemChanged(0);
    }

    /**
     * 设置分类数据
     *
     * @param teacherRanks
     */
    public void setTeacherRanks(List<CommonBean> teacherRanks) {
        // Null or empty input is ignored, so the previous ranks stay on screen.
        if (ObjectUtils.isNotEmpty(teacherRanks)) {
            this.teacherRanks = teacherRanks;
            // classifyAdapter is only assigned when the classification row is created, so that row
            // must exist before this runs with data.
            classifyAdapter.setDataList(teacherRanks);
            // onBindViewHolder binds nothing for this row, so the visible change comes from
            // setDataList on the inner adapter.
            notifyItemChanged(1);
        }
    }

    /**
     * 设置筛选条件点击监听
     *
     * @param onFilterClickListener
     */
    public void setOnFilterClickListener(SubscribeAdapter.OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    /**
     * 设置条目点击状况监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(SubscribeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 观察者提供的更新
     *
     * @param observable
     */
    @Override
    public void update(FilterObservable observable) {
        // Until the filter row has been created there are no labels to update.
        if (ObjectUtils.isEmpty(subFilterHolder)) {
            return;
        }
        // The selected position picks the column that changed: 0 for instrument, 1 for week, 2 for
        // time. These are the same indices sent by onFilterClick. "不限" restores the column's
        // default label. For example, position 1 with "不限" shows R.string.subscribe_week on
        // filterWeek, while any other value is shown as is.
        String selInfo = observable.getSelInfo(observable.getSelPos());
        if (observable.getSelPos() == 0) {
            if (selInfo.equals("不限")) {
                subFilterHolder.filterMusical.setText(AppUtils.context.getString(R.string.subscribe_musical));
            } else {
                subFilterHolder.filterMusical.setText(selInfo);
            }
        } else if (observable.getSelPos() == 1) {
            if (selInfo.equals("不限")) {
                subFilterHolder.filterWeek.setText(AppUtils.context.getString(R.string.subscribe_week));
            } else {
                subFilterHolder.filterWeek.setText(selInfo);
            }
        } else if (observable.getSelPos() == 2) {
            if (selInfo.equals("不限")) {
                subFilterHolder.filterTime.setText(AppUtils.context.getString(R.string.subscribe_time));
            } else {
                subFilterHolder.filterTime.setText(selInfo);
            }
        }
    }

    /**
     * 停止自动轮播
     */
    public void stopBanner() {
        // The holder is null until the banner row has been created.
        if (ObjectUtils.isNotEmpty(subBannerHolder)) {
            subBannerHolder.banner.stopAutoPlay();
        }
    }

    /**
     * 启动自动轮播
     */
    public void startBanner() {
        if (ObjectUtils.isNotEmpty(subBannerHolder)) {
            subBannerHolder.banner.start();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.TYPE_BANNER.ordinal()) {
            // The assignment keeps the holder so that startBanner and stopBanner can control it.
            return subBannerHolder = new SubBannerHolder(View.inflate(AppUtils.context, R.layout.item_sub_banner, null));
        } else if (viewType == ITEM_TYPE.TYPE_CLASSIFY.ordinal()) {
            // 分类栏
            SubClassifyHolder subClassifyHolder = new SubClassifyHolder(View.inflate(AppUtils.context, R.layout.item_sub_classify, null));
            // The classification row scrolls horizontally inside the outer list.
            subClassifyHolder.recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.context, LinearLayoutManager.HORIZONTAL, false));
            // This is the only place classifyAdapter is assigned, which is why setTeacherRanks
            // depends on this row existing.
            subClassifyHolder.recyclerView.setAdapter(classifyAdapter = new ClassifyAdapter(teacherRanks));
            classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                @Override
                public void click(CommonBean commonBean) {
                    // Opens TeaRankActivity from the top activity, passing the tapped item's id
                    // and the bean itself.
                    AppController.getTopActivity().startActivity(TeaRankActivity.createIntent(AppUtils.context, commonBean.getId(), commonBean));
                }
            });
            return subClassifyHolder;
        } else if (viewType == ITEM_TYPE.TYPE_FILTER.ordinal()) {
            // Kept so that update can rewrite the three filter labels after a selection.
            return subFilterHolder = new SubFilterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sub_filter, parent, false));
        } else {
            return new SubTeacherHolder(View.inflate(AppUtils.context, R.layout.item_sub_teacher, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are dispatched by holder class, not by position.
        if (holder instanceof SubBannerHolder) {
            bindBanner((SubBannerHolder) holder);
        } else if (holder instanceof SubClassifyHolder) {
        } else if (holder instanceof SubFilterHolder) {
            SubFilterHolder subFilterHolder = (SubFilterHolder) holder;
            // 筛选乐器
            subFilterHolder.filterMusical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(onFilterClickListener)) {
                        // The second argument names the filter column, with the same 0, 1, 2
                        // indices that update reads back through getSelPos.
                        onFilterClickListener.onFilterClick(v, 0);
                    }
                }
            });
            // 筛选星期
            subFilterHolder.filterWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(onFilterClickListener)) {
                        onFilterClickListener.onFilterClick(v, 1);
                    }
                }
            });
            // 筛选时间
            subFilterHolder.filterTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(onFilterClickListener)) {
                        onFilterClickListener.onFilterClick(v, 2);
                    }
                }
            });
        } else {
            // Subtracting the header count turns the adapter position into a list index. For
            // example, position 5 gives teacher 2.
            bindTeacherItem(((SubTeacherHolder) holder), list.get(position - OTHER_TYPE_COUNT));

            // 设置老师的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The teacher is looked up when the tap happens, using the position captured
                    // at bind time. The listener receives the adapter position, not the list
                    // index, along with the teacher id.
                    if (ObjectUtils.isNotEmpty(onItemClickListener) && ObjectUtils.isNotEmpty(list.get
                            (position - OTHER_TYPE_COUNT))) {
                        onItemClickListener.onClick(v, position, list.get
                                (position - OTHER_TYPE_COUNT).getId());
                    }
                }
            });
        }
    }

    /**
     * 老师
     *
     * @param holder
     * @param bean
     */
    private void bindTeacherItem(SubTeacherHolder holder, Teacher bean) {
        holder.mTvCollege.setText(bean.getCollege());
        holder.mRating.setRating(bean.getSScore());
        holder.mTvTeaName.setText(bean.getUserName());
        // For example, a score of 4.5 shows as "4.5分", and a teaching age of 6 shows as "教龄6年".
        holder.mTvRating.setText(bean.getSScore() + "分");
        holder.mTvYears.setText("教龄" + bean.getLearnage() + "年");
        ImageUtils.display(holder.mIvHead, bean.getHeadurl(), true);
        // Only the first set-meal type's icon is shown. With no list or a null first entry, the
        // icon is cleared.
        if (ObjectUtils.isNotEmpty(bean.getSetmealtypelist()) && ObjectUtils.isNotEmpty(bean.getSetmealtypelist().get(0))) {
            ImageUtils.display(holder.mIvIcon, bean.getSetmealtypelist().get(0).getIconimg());
        } else {
            holder.mIvIcon.setImageDrawable(null);
        }
    }


    /**
     * 设置Banner
     *
     * @param holder
     */
    private void bindBanner(final SubBannerHolder holder) {
        // With no image URLs the banner is neither configured nor started.
        if (ObjectUtils.isEmpty(bannerList)) {
            return;
        }
        holder.banner.setImageLoader(new BannerImageLoader());
        //设置轮播间隔时间
        holder.banner.setDelayTime(8000);
        //设置指示器样式
        holder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        // These are the URLs collected by setBanner, in the same order as bannerBeanList.
        holder.banner.setImages(bannerList);
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
            }
        });
        //开始轮播
        holder.banner.start();
        // Banner设置点击
        holder.banner.setOnBannerListener(new OnBannerListener() {
            // The position indexes bannerBeanList directly, because setBanner fills both lists in
            // step. For example, tapping the third image opens bannerBeanList.get(2). An empty
            // list, a null bean or an empty URL means no navigation.
            @Override
            public void OnBannerClick(int position) {
                if (ObjectUtils.isEmpty(bannerBeanList)) {
                    return;
                }

                Banner bannerBean = bannerBeanList.get(position);
                if (ObjectUtils.isEmpty(bannerBean)) {
                    return;
                }
                if (ObjectUtils.isEmpty(bannerBean.getUrl())) {
                    return;
                }

                // Opens the banner's URL in HtmlActivity from the top activity.
                AppController.getTopActivity().startActivity(HtmlActivity.createIntent(AppUtils.context, bannerBean.getUrl()));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are always the header rows, and any position from 3 up is a teacher.
        switch (position) {
            case 0:
                // Banner
                return ITEM_TYPE.TYPE_BANNER.ordinal();
            case 1:
                // 分类
                return ITEM_TYPE.TYPE_CLASSIFY.ordinal();
            case 2:
                // 过滤器
                return ITEM_TYPE.TYPE_FILTER.ordinal();
            default:
                // 数据
                return ITEM_TYPE.TYPE_NORMAL.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // The three header rows are counted even when the teacher list is null or empty. For
        // example, 10 teachers give 13 rows.
        int size = OTHER_TYPE_COUNT;
        if (!ObjectUtils.isEmpty(list)) {
            size = list.size() + OTHER_TYPE_COUNT;
        }

        return size;
    }

    public static class SubBannerHolder extends RecyclerView.ViewHolder {

        private com.youth.banner.Banner banner;

        public SubBannerHolder(View itemView) {
            super(itemView);
            banner = (com.youth.banner.Banner) itemView.findViewById(R.id.subscribe_banner);
        }
    }

    public static class SubClassifyHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public SubClassifyHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.sub_rv_classify);
        }
    }

    public static class SubFilterHolder extends RecyclerView.ViewHolder {
        private TextView filterMusical;
        private TextView filterWeek;
        private TextView filterTime;

        public SubFilterHolder(View itemView) {
            super(itemView);
            filterMusical = (TextView) itemView.findViewById(R.id.sub_tv_filter_musical);
            filterWeek = (TextView) itemView.findViewById(R.id.sub_tv_filter_week);
            filterTime = (TextView) itemView.findViewById(R.id.sub_tv_filter_time);
        }

    }

    public static class SubTeacherHolder extends RecyclerView.ViewHolder {

        private ImageView mIvHead;
        private ImageView mIvIcon;
        private TextView mTvWay;
        private TextView mTvCollege;
        private TextView mTvTeaName;
        private RatingBar mRating;
        private TextView mTvRating;
        private TextView mTvYears;

        public SubTeacherHolder(View itemView) {
            super(itemView);

            mIvHead = (ImageView) itemView.findViewById(R.id.sub_iv_header);
            mIvIcon = (ImageView) itemView.findViewById(R.id.sub_iv_icon);
            mTvWay = (TextView) itemView.findViewById(R.id.sub_tv_way);
            mTvCollege = (TextView) itemView.findViewById(R.id.sub_tv_college);
            mTvTeaName = (TextView) itemView.findViewById(R.id.sub_tv_teacher_name);
            mRating = (RatingBar) itemView.findViewById(R.id.sub_rating);
            mTvRating = (TextView) itemView.findViewById(R.id.sub_tv_rating_num);
            mTvYears = (TextView) itemView.findViewById(R.id.sub_tv_years);

        }

    }

    /**
     * The position is the adapter position, which is three more than the teacher's list index.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position, int id);
    }

    /**
     * pos is 0, 1 or 2, naming the instrument, week or time filter.
     */
    public interface OnFilterClickListener {
        void onFilterClick(View v, int pos);
    }


}
