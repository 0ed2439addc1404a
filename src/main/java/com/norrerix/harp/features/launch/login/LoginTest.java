/*
 * Test helper that adds buttons on top of an activity's content view, each jumping straight to
 * another screen.
 */
package com.norrerix.harp.features.launch.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norrerix.harp.features.launch.main.MainActivity;
import com.norrerix.harp.features.subscribe.act.SubscribeActivity;

/**
 * 用来测试code
 */

public class LoginTest {
    /**
     * Used only to build the buttons; the target activity is passed to each method separately.
     */
    private Context context;

    public LoginTest(Context context) {
        this.context = context;
    }

    /**
     * Adds a button over the activity's content view.
     */
    public void addLoginSuccessBtn(final Activity activity) {
        Button button = new Button(context);
        button.setText("登录成功后测试");
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as the last child of the content root, so the button draws above the existing
        // layout.
        ViewGroup group = activity.findViewById(android.R.id.content);
        group.addView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, MainActivity.class));
                // Finishing the activity means Back from MainActivity does not return here.
                activity.finish();
            }
        });
    }

    public void addSubscribeBtn(final Activity activity) {
        Button button = new Button(context);
        button.setText("进入约课选时界面");
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup group = activity.findViewById(android.R.id.content);
        group.addView(button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike addLoginSuccessBtn, the current activity is not finished, so Back returns
                // to it.
                activity.startActivity(new Intent(activity, SubscribeActivity.class));
            }
        });
    }
}
