// Stand-in for the Umeng share SDK: builds a share and lets the user pick a target; nothing is sent.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A share being built. {@link #open()} shows an AlertDialog listing the display list (all targets
 * when none was set); picking one calls the listener's onStart then onResult with it (there is no
 * real target to fail). Closing the chooser without a pick calls nothing. What was built stays
 * readable through the getters and {@link #getLastOpened()}.
 */
public class ShareAction {
    private static volatile ShareAction lastOpened;

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private UMShareListener callback;
    private UMImage image;
    private UMWeb web;
    private String text;
    private AlertDialog dialog;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList.clear();
        if (list != null) {
            for (SHARE_MEDIA media : list) {
                if (media != null) {
                    displayList.add(media);
                }
            }
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** Shows the chooser. */
    public void open() {
        lastOpened = this;
        final List<SHARE_MEDIA> targets = getDisplayList();
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getDisplayName();
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (which >= 0 && which < targets.size()) {
                            share(targets.get(which));
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void share(SHARE_MEDIA platform) {
        UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }

    /** The ShareAction whose {@link #open()} ran last, or null. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    /** Targets offered: the display list, or every target when it is empty. */
    public List<SHARE_MEDIA> getDisplayList() {
        if (displayList.isEmpty()) {
            return Collections.unmodifiableList(Arrays.asList(SHARE_MEDIA.values()));
        }
        return Collections.unmodifiableList(new ArrayList<>(displayList));
    }

    /** Image given to withMedia, or null. */
    public UMImage getImage() {
        return image;
    }

    /** Link given to withMedia, or null. */
    public UMWeb getWeb() {
        return web;
    }

    /** Text given to withText, or null. */
    public String getText() {
        return text;
    }

    /** The chooser shown by {@link #open()}, or null before. */
    public AlertDialog getDialog() {
        return dialog;
    }
}
