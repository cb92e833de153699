package com.lorbefen.mall.activity;

import android.app.Activity;

/** The order detail screen; its content lies outside this part of the app. */
public class OrderDetailActivity extends Activity {
}
