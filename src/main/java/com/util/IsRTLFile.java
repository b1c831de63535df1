package com.util;

import android.app.Activity;
import android.view.View;

public class IsRTLFile {

    /**
     * Lays the screen out right to left when the isRTL setting is on.
     */
    public static void ifSupported(Activity activity) {
        if (Constant.isRTL) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
