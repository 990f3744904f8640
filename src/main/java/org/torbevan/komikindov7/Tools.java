/*
 * Colours an activity's status bar from a colour resource id, after first setting the window flag
 * without which no system bar background is drawn.
 */
package org.torbevan.komikindov7;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class Tools {

    public static void setSystemBarColor(Activity act, int color) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(act.getResources().getColor(color));
    }
}
