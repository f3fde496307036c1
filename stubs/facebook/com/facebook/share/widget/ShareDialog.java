/*
 * Stand-in for the Facebook SDK's share dialog: show() hands the link on as a plain ACTION_SEND
 * intent, so any app that shares text can take it.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        send.putExtra(Intent.EXTRA_TEXT, content.getContentTitle() + "\n" + content.getContentDescription()
                + "\n" + content.getContentUrl());
        activity.startActivity(Intent.createChooser(send, content.getContentTitle()));
    }
}
