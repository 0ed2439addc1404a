/*
 * Builds the launch intent for a subclass that adds nothing to HtmlActivity, so only the target
 * class differs.
 */
package com.norrerix.harp.features.launch.login;

import android.content.Context;
import android.content.Intent;

/**
 * 学分商城网页，与HtmlActivity相同
 */
public class HtmlShopActivity extends HtmlActivity {

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, HtmlShopActivity.class);
        // The page address travels under the html_url extra key.
        intent.putExtra("html_url", url);
        return intent;
    }
}
