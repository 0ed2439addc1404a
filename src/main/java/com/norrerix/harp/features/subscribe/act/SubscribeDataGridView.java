/*
 * Draws a timetable with a header row of date labels above a RecyclerView grid that has one column
 * per date; both share one horizontal offset. setHeadList must come before setAdapter, which
 * builds the header row and wraps the grid in a HorizontalScrollView sized to the total column
 * width. setAdapter also hooks the adapter so that selecting a cell highlights the header of its
 * column. Horizontal drags are intercepted and applied to both the header and the scroll view. On
 * API 23 and later, the scroll view's own scrolls are mirrored onto the header.
 */
package com.norrerix.harp.features.subscribe.act;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.harp.R;
import com.norrerix.harp.features.subscribe.adapter.SubscribeDateAdapter;
import com.norrerix.harp.features.subscribe.bean.DateBean;
import com.norrerix.harp.features.subscribe.bean.HourBean;

import java.util.List;

public class SubscribeDataGridView extends LinearLayout {

    private int headHeight;//头部高度
    /**
     * True while a drag handled in onTouchEvent is moving the header directly, so the scroll
     * listener does not move it as well.
     */
    private boolean moveHead;//头部是否正随手势移动
    private float mStartX = 0;//开始move的X值
    private int mMoveOffsetX = 0;//移动的偏移量；
    /**
     * Offset reached by the previous drag, so the next drag continues from there instead of
     * jumping back to 0.
     */
    private int mFixX = 0;//修正mOffsetX的偏移量；
    /**
     * Pixels of horizontal travel from the down point before a gesture counts as a drag; shorter
     * moves stay with the child views.
     */
    private int mTriggerMoveDis = 30;//移动触发可滚动的距离，超此距离才可左右滑动；
    private HorizontalScrollView mScrollView;
    private RecyclerView.Adapter mAdapter;
    private List<DateBean> headList;
    private int rowItemNum;
    private int itemWidth;
    private LinearLayout headLayout;
    private int mTotalWidth = 0;
    private List<HourBean> hourList;

    public SubscribeDataGridView(Context context) {
        this(context, null);
    }

    public SubscribeDataGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SubscribeDataGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Columns default to 70dp wide and the header row to 40dp tall; setItemWidth can change
        // the width before setAdapter.
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.dp_70);
        headHeight = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    private void initializeView() {
        addView(createHeadLayout(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 将ScrollView把这些东西添加进去
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.addView(createRecyclerView(),
                new LayoutParams(headTotalWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(!moveHead){
                        // Mirrors a scroll that did not come from this view's own drag onto the
                        // header, keeping each date above its column.
                        headLayout.scrollTo(scrollX,0);
                    }
                }
            });
        }
    }

    private View createHeadLayout() {
        // Both the column count and the labels come from headList, so calling setAdapter before
        // setHeadList fails here.
        if(ObjectUtils.isEmpty(headList)){
            throw new IllegalArgumentException("must be set headList date at first");
        }
        rowItemNum = headList.size();
        headLayout = new LinearLayout(getContext());
        for (int i = 0; i < rowItemNum; i++) {
            addListHeaderTextView(headList.get(i).toString(), itemWidth, headLayout);
        }
        return headLayout;
    }

    private View createRecyclerView() {
        RecyclerView rvContent = new RecyclerView(getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.sub_shape_divider));
        rvContent.addItemDecoration(decoration);
        rvContent.setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The span count equals the number of dates, so adapter positions fill the grid row by
        // row, with one cell per date in each row.
        rvContent.setLayoutManager(new GridLayoutManager(getContext(),rowItemNum));
        if(null==mAdapter) {
            rvContent.setAdapter(mAdapter);
        }else {
            if(mAdapter instanceof SubscribeDateAdapter) {
                ((SubscribeDateAdapter)mAdapter).addItemClickListener(new SubscribeDateAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(HourBean item,int position) {
                        // A selected cell marks the header of its column as selected and clears
                        // the rest; a deselected cell passes -1, which matches no header and
                        // clears all of them. With 7 columns, position 9 highlights header 2.
                        int selColumn = item.isSelected()?position%rowItemNum:-1;
                        for (int i = 0; i < rowItemNum; i++) {
                            headLayout.getChildAt(i).setSelected(i == selColumn);
                        }
                    }
                });
                rvContent.setAdapter(mAdapter);
            }else {
                rvContent.setAdapter(mAdapter);
            }
        }
        return rvContent;
    }

    private TextView addListHeaderTextView(String title, int width,
                                           LinearLayout layout) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.color.gray);
        tv.setGravity(Gravity.CENTER);
        tv.setFocusable(true);
        tv.setText(title);
        // The dimension is already in pixels, so the unit is set to PX to keep it from being
        // scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.sp_12));
        tv.setSelected(false);
        // The color state list changes the label color when the header is marked selected.
        tv.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.common_sel_text_black_theme));
        layout.addView(tv, width, headHeight);
        return tv;
    }

    /**
     * Builds and adds the whole layout each time it is called, using the headers set before the
     * call.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        initializeView();
    }


    public SubscribeDataGridView setHeadList(List<DateBean> headList) {
        this.headList = headList;
        return this;
    }

    public SubscribeDataGridView setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下的时候记下开始的坐标
                // The down point is recorded here because a child may consume the down event, in
                // which case onTouchEvent never sees it.
                mStartX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger is more than mTriggerMoveDis from the down point, the gesture is
                // taken from the children and later moves arrive at onTouchEvent.
                int now = (int) Math.abs(ev.getX() - mStartX);// 计算与按下点之间的距离
                // 超过触发距离才拦截，交给自身处理滚动；
                return now > mTriggerMoveDis;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

       switch (event.getAction()) {
       case MotionEvent.ACTION_DOWN:// 按下的时候记下开始的坐标
            // Claiming the down event keeps the move and up events coming here when no child took
            // the touch.
            return true;
        case MotionEvent.ACTION_UP:// 当手指抬起的时候需要将偏移量矫正一下，
       // 因为假设移动距离是100，恰好让第二个itemView左边消失，
        // 此时第二个itemView向左移动了，但是RecyclerView并不会让第二个item的左边显示出来，所以需要矫正mOffsetX
            mFixX = mMoveOffsetX;
            // Clearing moveHead lets scrolls of the scroll view drive the header again.
            moveHead = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int now = (int) Math.abs(event.getX() - mStartX);// 计算与按下点之间的距离
            if (now > mTriggerMoveDis) {// 超过触发距离才进行滚动；
                // Finger travel is added to the previous drag's offset. Starting at x 300 with
                // mFixX 100 and moving to x 200 gives an offset of 200, which reveals later
                // columns.
                mMoveOffsetX = (int) (mStartX - event.getX() + mFixX);// 这里用偏移量，而不是直接把X坐标作为偏移量
                // 修正偏移量;
                if (mMoveOffsetX < 0) {
                    mMoveOffsetX = 0;
                }else if(headLayout.getWidth()+mMoveOffsetX>headTotalWidth()){
                    mMoveOffsetX = headTotalWidth()-headLayout.getWidth();
                }
                headLayout.scrollTo(mMoveOffsetX,0);
                // Set before the scroll view moves, so its scroll listener leaves the header
                // alone.
                moveHead = true;
                mScrollView.scrollTo(mMoveOffsetX,0);// 修改Recyclerview的偏移量
            }
            break;
           default:break;
        }
            return super.onTouchEvent(event);
        }

    private int headTotalWidth(){
        // The width is summed once and then cached; zero means it has not been computed yet, and
        // it stays zero when there are no headers.
        if(mTotalWidth==0) {
            for (int i = 0; i < headList.size(); i++) {
                mTotalWidth += itemWidth;
            }
        }
        return mTotalWidth;
    }
}
