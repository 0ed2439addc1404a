/*
 * Builds a title bar from XML attributes. The constructor reads the title, the back toggle, the
 * right type and its text, size, color and images, then inflates layout_title_view at a fixed 44dp
 * height. setView applies the stored fields to the views held by ViewHolder. The right side is
 * either a text or an image, chosen by comparing rightType with the TYPE_ constants. Click
 * listeners are read from their fields when a click happens, so they can be set at any time after
 * construction.
 */
package com.norrerix.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.baselib.R;
import com.norrerix.baselib.base.AppController;

import org.xutils.common.util.LogUtil;

public class TitleView extends RelativeLayout {

    private int height;
    private String title;  //标题
    private boolean toggleBack;//是否显示返回按钮
    private int rightType;//右侧标题的类型
    private String rightText;//右侧文字标题的内容
    private int rightTextSize;//右侧文字标题的大小
    private int rightTextColor;//右侧文字标题的颜色
    private int rightDrawableRes;//右侧图标
    private int leftDrawableRes;//左侧图标

    public static final int TYPE_HIDE = 0x000;
    public static final int TYPE_TEXT = 0x001;
    public static final int TYPE_IMG = 0x002;

    private ViewHolder holder;
    private static final int RIGHT_TEXT_SIZE = 14;
    private OnRightClickListener onRightClickListener;
    private OnRightClickListener onLeftClickListener;
    private OnBackClickListener onBackClickListener;


    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(android.R.color.white);
        // In the layout editor it returns after setting the white background, so no attributes are
        // read, no bar is inflated and holder stays null.
        if (isInEditMode()) {
            return;
        }
        init(context, attrs);

        addView();
        setView();
    }

    private void init(Context context, AttributeSet attrs) {

        // height must be read before addView, which uses it for the inflated bar.
        height = context.getResources().getDimensionPixelOffset(R.dimen.dp_44);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        // toggle_back defaults to true, so the back button shows unless the attribute turns it
        // off.
        toggleBack = ta.getBoolean(R.styleable.TitleView_toggle_back, true);
        title = ta.getString(R.styleable.TitleView_title_text);

        rightType = ta.getInt(R.styleable.TitleView_right_type, TYPE_HIDE);
        rightText = ta.getString(R.styleable.TitleView_right_text);
        // The fallback of 14 is taken as raw pixels, not sp or dp.
        rightTextSize = ta.getDimensionPixelSize(R.styleable.TitleView_right_text_size, RIGHT_TEXT_SIZE);
        // 0 stands for no color given, so a fully transparent color set in XML is treated the same
        // way.
        rightTextColor = ta.getColor(R.styleable.TitleView_right_text_color, 0);
        rightDrawableRes = ta.getResourceId(R.styleable.TitleView_right_drawable, 0);
        leftDrawableRes = ta.getResourceId(R.styleable.TitleView_left_drawable, 0);
        ta.recycle();
    }

    private void addView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Inflated with no parent and then added with MATCH_PARENT width and the dp_44 height,
        // which take the place of the root's own layout size.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_title_view, null);
        addView(view, layoutParams);
        // ViewHolder searches this whole view tree. layout_title_view must contain every id it
        // looks up, or later calls on those fields fail with NullPointerException.
        holder = new ViewHolder(this);
    }

    private void setView() {
        //设置头部头标的内容
        if (!TextUtils.isEmpty(title))
            holder.mTitle.setText(title);
        //设置左侧回退按钮
        if (toggleBack) {
            holder.mBack.setVisibility(View.VISIBLE);
            holder.mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a back listener, it finishes the Activity the view was created with,
                    // or else the one AppController.getTopActivity returns.
                    if (onBackClickListener != null) {
                        onBackClickListener.onClick();
                    } else {
                        //获取thitleView的Context对象,
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        } else {
                            AppController.getTopActivity().finish();
                        }
                    }
                }
            });
        } else {
            holder.mBack.setVisibility(View.GONE);
        }

        // The left image is shown only for a non-zero resource, and its click hands the image view
        // itself to onLeftClickListener.
        if (leftDrawableRes != 0) {
            holder.mLeftImg.setVisibility(View.VISIBLE);
            holder.mLeftImg.setImageResource(leftDrawableRes);
            holder.mLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLeftClickListener != null)
                        onLeftClickListener.onClick(holder.mLeftImg);
                }
            });
        }

        // Any rightType other than TYPE_TEXT and TYPE_IMG, including TYPE_HIDE, leaves both right
        // views with the visibility the layout gives them.
        switch (rightType) {
            case TYPE_TEXT:
                holder.mRightText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(rightText)) {
                    holder.mRightText.setText(rightText);
                }
                if (rightTextColor != 0) {
                    holder.mRightText.setTextColor(rightTextColor);
                }
                // A size equal to the 14 px default is skipped and the layout's text size stays.
                // For example, a right_text_size that resolves to exactly 14 px has no effect.
                if (rightTextSize != RIGHT_TEXT_SIZE) {
                    holder.mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                }
                holder.mRightText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightClickListener != null) {
                            onRightClickListener.onClick(v);
                        }
                    }
                });
                break;
            case TYPE_IMG:
                holder.mRightImg.setVisibility(View.VISIBLE);
                if (rightDrawableRes != 0) {
                    holder.mRightImg.setImageResource(rightDrawableRes);
                }
                holder.mRightImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRightClickListener != null) {
                            onRightClickListener.onClick(v);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置头部Title的样式
     *
     * @param color 颜色资源
     */
    public void setTitleBg(@ColorRes int color) {
        // Takes a color resource id and resolves it here; a color value passed in its place would
        // be looked up as an id.
        holder.mTitleBg.setBackgroundColor(getResources().getColor(color));
    }

    public void setTitleDrawableBg(@DrawableRes int drawable) {
        holder.mTitleBg.setBackground(getResources().getDrawable(drawable));
    }

    public void setToggleBack(boolean toggleBack) {
        this.toggleBack = toggleBack;
        // Sets the same back behavior as setView, where a listener takes precedence over finishing
        // the Activity.
        if (toggleBack) {
            holder.mBack.setVisibility(View.VISIBLE);
            holder.mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBackClickListener != null) {
                        onBackClickListener.onClick();
                        return;
                    }
                    //获取thitleView的Context对象
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    } else {
                        AppController.getTopActivity().finish();
                    }
                }
            });
        } else {
            holder.mBack.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        holder.mTitle.setText(title);
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
        // setView reruns the whole setup from the stored fields, which setTitle and setRightText
        // keep up to date.
        setView();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // With another right type, the text is only stored; a later setRightType(TYPE_TEXT) shows
        // it through setView.
        if (rightType == TYPE_TEXT) {
            holder.mRightText.setText(rightText);
        } else {
            LogUtil.e("请定义title右侧类型为text");
        }
    }

    /**
     * 设置左侧标题的图片
     *
     * @param leftDrawableRes 显示资源文件
     */
    public void setLeftDrawableRes(int leftDrawableRes) {
        if (rightType != TYPE_IMG) {
            LogUtil.e("请定义title右侧类型为img");
        }
        this.leftDrawableRes = leftDrawableRes;
        // The left image's visibility is not changed here; setView makes it visible only when
        // leftDrawableRes was non-zero at that time.
        holder.mLeftImg.setImageResource(leftDrawableRes);
    }


    /**
     * 设置右侧标题的图片
     *
     * @param rightDrawableRes 显示资源文件
     */
    public void setRightDrawableRes(int rightDrawableRes) {
        if (rightType != TYPE_IMG) {
            LogUtil.e("请定义title右侧类型为img");
        }
        this.rightDrawableRes = rightDrawableRes;
        // The image is set even when the type is not TYPE_IMG; only a log entry marks that case.
        holder.mRightImg.setImageResource(rightDrawableRes);
    }

    public void setRightTextGone() {
        holder.mRightText.setVisibility(GONE);
    }

    public void setRightTextVisible() {
        holder.mRightText.setVisibility(VISIBLE);
    }

    public void setRightEnable(boolean enable) {
        // enabled and selected change together, so state-based drawables or colors on the right
        // view can reflect both. TYPE_HIDE changes nothing.
        switch (rightType) {
            case TYPE_TEXT:
                holder.mRightText.setEnabled(enable);
                holder.mRightText.setSelected(enable);
                break;
            case TYPE_IMG:
                holder.mRightImg.setEnabled(enable);
                holder.mRightImg.setSelected(enable);
                break;
        }
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    /**
     * Takes the OnRightClickListener type and receives the left image view on click.
     */
    public void setOnLeftClickListener(OnRightClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }


    public interface OnRightClickListener {
        void onClick(View view);
    }

    public interface OnBackClickListener {
        void onClick();
    }

    /**
     * Caches the bar's child views once after inflation, so setters do not search the tree again.
     */
    private static class ViewHolder {

        private RelativeLayout mTitleBg;
        private TextView mTitle;
        private ImageView mBack;
        private TextView mRightText;
        private ImageView mRightImg;
        private ImageView mLeftImg;

        public ViewHolder(View view) {
            mTitleBg = (RelativeLayout) view.findViewById(R.id.title_rl_bg);
            mTitle = (TextView) view.findViewById(R.id.title_view_title);
            mBack = (ImageView) view.findViewById(R.id.back);
            mRightText = (TextView) view.findViewById(R.id.right_text);
            mRightImg = (ImageView) view.findViewById(R.id.right_image);
            mLeftImg = (ImageView) view.findViewById(R.id.left_image);
        }
    }

}
