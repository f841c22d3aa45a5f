/* Stand-in for MPAndroidChart 2.1 (not served): a layout drawn by the chart at a highlighted
 * value, moved by its offsets. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Called before each draw, with the highlighted entry.
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset();

    public abstract int getYOffset();
}
