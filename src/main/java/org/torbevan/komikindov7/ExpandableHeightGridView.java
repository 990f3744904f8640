/*
 * When expanded, measures with an AT_MOST spec of the largest size a MeasureSpec can hold, so the
 * grid lays out all rows. It then writes the measured height into its layout params so the parent
 * gives it that full height. When not expanded, it measures like an ordinary GridView.
 */
package org.torbevan.komikindov7;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// a GridView that, when expanded, measures all its rows (for use inside a ScrollView)
public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MEASURED_SIZE_MASK is the largest size a MeasureSpec can encode, so AT_MOST with it
            // is effectively an unbounded height.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Requires non-null layout params, so the grid must already sit in a parent layout
            // when measured expanded.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
