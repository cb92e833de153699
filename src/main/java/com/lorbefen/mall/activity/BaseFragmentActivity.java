package com.lorbefen.mall.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/** Base of the app's screens: a loading dialog shown while a request is out. */
public class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog loading;

    public void showLoading(boolean cancelable) {
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
