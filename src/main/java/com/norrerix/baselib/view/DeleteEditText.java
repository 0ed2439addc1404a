/*
 * Keeps a clear icon in the right compound drawable slot. The icon is shown only while the field
 * has focus and holds text, and an ACTION_UP that lands on it empties the text. The focus and text
 * callbacks both toggle the icon through setClearIconVisible, and the hasFocus field carries the
 * focus state into the text callback.
 */
package com.norrerix.baselib.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrerix.baselib.R;
import com.norrerix.baselib.utils.UIUtils;

/**
 * 带有删除图标的编辑框
 */
public class DeleteEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    //删除按钮图标
    private Drawable mClearDrawable;
    //是否有焦点
    private boolean hasFocus;

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.ic_close_circle);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed once here
        // as a 20dp square before the icon is ever shown.
        mClearDrawable.setBounds(0, 0, UIUtils.dp2px(20), UIUtils.dp2px(20));
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当抬起的位置在删除图标的水平和竖直范围之内，我们就算点击了图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                boolean isInnerWidth;
                boolean isInnerHeight;
                // 获取删除图标的边界，返回一个Rect对象
                Rect rect = getCompoundDrawables()[2].getBounds();
                // 获取删除图标的高度
                int rectHeight = rect.height();
                // The x range lies between the total right padding, which includes the icon and
                // its drawable padding, and the plain right padding. The y range assumes the icon
                // is centered vertically: with a 48 px tall view and a 20 px icon, distance is 14,
                // so y must fall strictly between 14 and 34.
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 计算图标顶部到控件顶部的距离
                int distance = (getHeight() - rectHeight) / 2;
                // 判断触摸点是否在水平范围内
                isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                        && (x < (getWidth() - getPaddingRight()));
                // 判断触摸点是否在竖直范围内(可能会有点误差)
                isInnerHeight = (y > distance) && (y < (distance + rectHeight));
                if (isInnerWidth && isInnerHeight) {
                    setText("");
                }
            }
        }
        // The event still reaches the superclass whether or not the text was cleared.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    /**
     * 焦点发生变化的时候，根据里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This method overrides TextView's onTextChanged and also serves as the TextWatcher added
        // in init, so it runs twice per change with the same result.
        super.onTextChanged(s, start, before, count);
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
