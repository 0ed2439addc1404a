// Stand-in for the BaseRecyclerViewAdapterHelper library: a small one-layout RecyclerView adapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose data rows all use one layout, filled by {@link #convert}. Footer views added with
 * {@link #addFooterView} share one last row (a LinearLayout laid out along the list's direction).
 * {@link #setNewData} keeps the given list itself, so later changes to that list show after a
 * notify.
 *
 * @param <T> item type
 * @param <K> holder type: BaseViewHolder or a subclass with a public (View) constructor
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** View type of the footer row. */
    public static final int FOOTER_VIEW = 0x00000333;
    private static final int DATA_VIEW = 0;

    /** Tap on a data row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** Fills one data row. */
    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Uses this list (not a copy; null means empty) and redraws. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Adds a view to the footer row, which is shown after all data rows. */
    public void addFooterView(View footer) {
        if (footer == null) {
            return;
        }
        boolean hadFooter = footerLayout != null && footerLayout.getChildCount() > 0;
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
        }
        ViewParent parent = footer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(footer);
        }
        footerLayout.addView(footer);
        if (hadFooter) {
            notifyItemChanged(data.size());
        } else {
            notifyItemInserted(data.size());
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= data.size() && hasFooter() ? FOOTER_VIEW : DATA_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            ViewParent old = footerLayout.getParent();
            if (old instanceof ViewGroup) {
                ((ViewGroup) old).removeView(footerLayout);
            }
            boolean horizontal = parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                    && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation()
                    == LinearLayoutManager.HORIZONTAL;
            footerLayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(horizontal
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(footerLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == FOOTER_VIEW) {
            return;
        }
        convert(holder, data.get(position));
    }

    private boolean hasFooter() {
        return footerLayout != null && footerLayout.getChildCount() > 0;
    }

    /** Builds the holder of type K (found from the subclass's type arguments) for a row view. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> ctor = holderClass.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                return (K) ctor.newInstance(view);
            } catch (Exception ignored) {
                // falls back to a plain holder
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> findHolderClass() {
        Class<?> cls = getClass();
        while (cls != null && cls != BaseQuickAdapter.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
