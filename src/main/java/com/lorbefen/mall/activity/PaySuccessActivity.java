package com.lorbefen.mall.activity;

import android.app.Activity;

/** The paid-order screen; its content lies outside this part of the app. */
public class PaySuccessActivity extends Activity {
}
