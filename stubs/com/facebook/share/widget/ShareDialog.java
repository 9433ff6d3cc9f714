// Stand-in for the Facebook SDK's share dialog: it can show photo content that holds a picture,
// logs what it shares and reports success to its callback at once.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public boolean canShow(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return !content.getPhotos().isEmpty();
    }

    public void show(SharePhotoContent content) {
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            Log.i("ShareDialog", "shared photo " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
