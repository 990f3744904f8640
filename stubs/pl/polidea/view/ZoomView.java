// Stand-in for the ZoomView library (not served by any registry): a plain FrameLayout; the app calls none of its members.
package pl.polidea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Touches and drawing pass through unscaled, unlike the library ZoomView, which zooms its child.
 */
public class ZoomView extends FrameLayout {

    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
