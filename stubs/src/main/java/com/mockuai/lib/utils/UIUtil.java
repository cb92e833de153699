// Stand-in for the mall SDK: see README.
package com.mockuai.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class UIUtil {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
