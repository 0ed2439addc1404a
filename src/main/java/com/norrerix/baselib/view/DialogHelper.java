/*
 * Shows a two-button confirm dialog described by a Builder. show() builds a non-cancelable dialog
 * from layout_dialog and fills it with either a text message or a DTransport's view. showSystem()
 * uses the framework AlertDialog with the message only. In both, the ensure button calls
 * OnConfirmListener.confirm and the cancel button calls cancel, and a null listener just lets the
 * buttons close the dialog.
 */
package com.norrerix.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.baselib.R;
import com.norrerix.baselib.utils.ObjectUtils;

/**
 * 弹出框
 */
public class DialogHelper {



    private static void showDialog(final Context context, String title, String msg, @Nullable String ensureText,
                                   @Nullable String cancelText, DTransport dTransport, final OnConfirmListener onConfirmListener) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);

        // With setCancelable(false), back presses and outside taps do not close it, so the two
        // buttons are the only way out.
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show() comes before setContentView because the AlertDialog installs its own layout when
        // it is first shown, which would replace content set earlier.
        dialog.show();
        dialog.getWindow().setContentView(linearLayout);

        // With a transport, the msg argument is not used; the custom view fills dialog_container
        // in place of the text.
        if (dTransport == null) {
            TextView content = (TextView) linearLayout.findViewById(R.id.dialog_tv_content);
            content.setText(msg);
        } else {
            // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its content holds no text input, which
            // keeps the soft keyboard away; clearing it lets an input field in the custom view use
            // the keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            FrameLayout container = (FrameLayout) linearLayout.findViewById(R.id.dialog_container);
            container.removeAllViews();
            // The returned view must not already have a parent, or addView throws
            // IllegalStateException.
            container.addView(dTransport.getContentView());
        }

        TextView topTitle = (TextView) linearLayout.findViewById(R.id.dialog_tv_title);
        // A null or empty title, ensure text or cancel text keeps the text the layout defines.
        if (title != null && !title.isEmpty()) {
            topTitle.setText(title);
        }

        TextView ensure = (TextView) linearLayout.findViewById(R.id.dialog_tv_ensure);
        if (ensureText != null && !ensureText.isEmpty()) {
            ensure.setText(ensureText);
        }
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.confirm();
                }
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) linearLayout.findViewById(R.id.dialog_tv_cancel);
        if (cancelText != null && !cancelText.isEmpty()) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.cancel();
                }
                dialog.dismiss();
            }
        });
    }

    private static void showSystemDialog(Context context, @Nullable String title, String msg, @Nullable final String ensureText,
                                         @Nullable String cancelText, final OnConfirmListener onConfirmListener) {
        // This path ignores transport and keeps the builder's default cancelable setting, so back
        // can close it without calling either callback.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        if (ObjectUtils.isNotEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);

        // An ensureText or cancelText that ObjectUtils.isEmpty reports as empty falls back to the
        // fixed labels. AlertDialog closes itself after running either button's callback.
        builder.setPositiveButton(ObjectUtils.isEmpty(ensureText) ? "确定" : ensureText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.confirm();
                }
            }
        });

        builder.setNegativeButton(ObjectUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Collects the values for one dialog. Setters return the builder for chaining, and show() or
     * showSystem() reads the fields at call time, so the same builder can show the dialog again.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String msg;
        private String ensureText;
        private String cancelText;
        private DTransport transport;
        private OnConfirmListener onConfirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnConfirmListener(OnConfirmListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setTransport(DTransport transport) {
            this.transport = transport;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setEnsureText(String ensureText) {
            this.ensureText = ensureText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public void show() {
            showDialog(context, title, msg, ensureText, cancelText, transport, onConfirmListener);
        }

        public void showSystem() {
            showSystemDialog(context, title, msg, ensureText, cancelText, onConfirmListener);
        }
    }

    /**
     * confirm follows the ensure button and cancel follows the cancel button; neither fires when
     * the system dialog is closed with back.
     */
    public interface OnConfirmListener {

        void confirm();

        void cancel();
    }
}
