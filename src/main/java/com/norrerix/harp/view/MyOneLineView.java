/*
 * A settings row built in code: an optional icon, a title, a right side that is either plain text
 * or a single-line EditText, and an optional arrow. Each public init variant feeds the private
 * init, which sets texts and decides what is visible. A null right text shows the input box in
 * place of the text, and icon resource 0 hides the icon. setEditable switches the box's
 * focusability and, through onInterceptTouchEvent, whether touches reach the children at all.
 */
package com.norrerix.harp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.harp.R;

/**
 * 一行设置项：图标（0 为无）、标题、右侧文字或输入框、箭头（可点击进入的行）
 */
public class MyOneLineView extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final TextView right;
    private final EditText edit;
    private final TextView arrow;
    private boolean editable = true;

    public MyOneLineView(Context context) {
        this(context, null);
    }

    public MyOneLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.dp_50));
        int pad = getResources().getDimensionPixelSize(R.dimen.dp_12);
        setPadding(pad, 0, pad, 0);
        icon = new ImageView(context);
        icon.setPadding(0, 0, pad, 0);
        addView(icon);
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.black));
        addView(title);
        right = new TextView(context);
        right.setGravity(Gravity.END);
        right.setTextColor(getResources().getColor(R.color.gray_text));
        // The text and the input box both take the remaining width, and init keeps exactly one of
        // them visible.
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        edit = new EditText(context);
        edit.setGravity(Gravity.END);
        // With no background, the box reads like the plain right-hand text.
        edit.setBackground(null);
        edit.setSingleLine();
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(context);
        arrow.setText("›");
        arrow.setPadding(pad, 0, 0, 0);
        arrow.setTextColor(getResources().getColor(R.color.gray));
        addView(arrow);
        // Starting state: no icon, empty title, an empty but non-null right text (so the text
        // shows and the box is hidden), and no arrow.
        init(0, "", "", false, R.color.gray_text);
    }

    public void initMine(int iconRes, String titleText, String rightText, boolean showArrow) {
        init(iconRes, titleText, rightText, showArrow, R.color.gray_text);
    }

    /**
     * Same as initMine: despite its name, the icon still shows whenever iconRes is not 0.
     */
    public void initMineNoicon(int iconRes, String titleText, String rightText, boolean showArrow) {
        init(iconRes, titleText, rightText, showArrow, R.color.gray_text);
    }

    /** 右侧文字用强调色 */
    public void initMineNoiconColor(int iconRes, String titleText, String rightText, boolean showArrow) {
        init(iconRes, titleText, rightText, showArrow, R.color.theme);
    }

    /** 右侧为输入框，hint 为提示 */
    public void initItemWidthEdit(int iconRes, String titleText, String hint, boolean showArrow) {
        // A null right text makes init show the input box.
        init(iconRes, titleText, null, showArrow, R.color.gray_text);
        edit.setHint(hint);
    }

    public void initItemWidthEdit(int iconRes, String titleText, String hint) {
        initItemWidthEdit(iconRes, titleText, hint, true);
    }

    private void init(int iconRes, String titleText, String rightText, boolean showArrow, int rightColor) {
        // With 0, the image is not replaced, so the hidden view keeps any earlier image.
        icon.setVisibility(iconRes == 0 ? GONE : VISIBLE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title.setText(titleText);
        right.setText(rightText);
        right.setTextColor(getResources().getColor(rightColor));
        right.setVisibility(rightText == null ? GONE : VISIBLE);
        edit.setVisibility(rightText == null ? VISIBLE : GONE);
        arrow.setVisibility(showArrow ? VISIBLE : GONE);
    }

    /**
     * Returned even while the box is hidden by a non-null right text.
     */
    public EditText getEdit() {
        return edit;
    }

    /** 不可编辑时点击交给整行 */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // Both focus modes are switched off, so a tap cannot give the box focus or raise the
        // keyboard.
        edit.setFocusable(editable);
        edit.setFocusableInTouchMode(editable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the row is not editable, every touch is taken by the row itself; otherwise
        // LinearLayout's default decides.
        return !editable || super.onInterceptTouchEvent(ev);
    }

    public void setEditContent(String content) {
        edit.setText(content);
    }

    public String getEditContent() {
        // Gives "" for an empty box, and reads the text whether or not the box is shown.
        return edit.getText().toString();
    }
}
