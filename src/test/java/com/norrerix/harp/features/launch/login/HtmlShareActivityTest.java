/*
 * Opens the share page for an award link and follows it from loading to sharing. The web view
 * stays hidden behind a picture until the chrome client reports full progress. Then one share
 * panel with four targets and an image opens, and choosing an entry ends in a toast.
 */
package com.norrerix.harp.features.launch.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.*;
import com.norrerix.harp.*;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HtmlShareActivityTest extends AppTestBase {

    @Test
    public void pageLoadedShowsAwardPictureAndOneSharePanel() throws Exception {
        login();
        String url = "http://static.app-host.example/h5/recommendAward.html?token=t&userid=1";
        HtmlShareActivity a = Robolectric.buildActivity(HtmlShareActivity.class,
                HtmlShareActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), url)).setup().get();
        WebView web = a.findViewById(R.id.html_web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // While the page is loading, the web view is gone and the placeholder picture is shown.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.image).getVisibility());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress is fed in rising steps with 100 sent twice, so the single dialog counted below
        // shows that a repeated completion does not open a second panel.
        chrome.onProgressChanged(web, 50);
        chrome.onProgressChanged(web, 98);
        chrome.onProgressChanged(web, 99);
        chrome.onProgressChanged(web, 100);
        chrome.onProgressChanged(web, 100);
        waitFor(() -> ShareAction.getLastOpened() != null);
        ShareAction share = ShareAction.getLastOpened();
        assertEquals(Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE),
                share.getDisplayList());
        assertNotNull(share.getImage().getUrl());
        // Lets delayed work of up to a second run before the shown dialogs are counted.
        idleFor(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Chooses the second entry of the panel's list dialog.
        shadowOf((AlertDialog) share.getDialog()).clickOnItem(1);
        waitForToast("成功了");
    }
}
