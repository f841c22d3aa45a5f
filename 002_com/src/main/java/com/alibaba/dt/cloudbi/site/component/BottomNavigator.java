/*
 * Builds a horizontal row of menu items from Navigator entries and marks one as selected by its
 * background color. init inflates one view per entry, fills its icon and label, tags it with its
 * child index and selects index 0. A click first notifies the single registered listener, then
 * moves the highlight to the index read from the clicked view's tag.
 */
package com.alibaba.dt.cloudbi.site.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.site.build.Navigator;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.opm.oneui.text.IconFontView;

import java.util.List;

public class BottomNavigator extends LinearLayout implements View.OnClickListener {
    /**
     * Resolved once from resources in the constructor; setSelectedIndex paints every unselected
     * item with this color and the selected one with the next.
     */
    private final int itemBgColor;
    private final int itemBgColorSelected;

    private OnMenuItemClickListener mListener;

    public BottomNavigator(Context context) {
        this(context, null, 0);
    }

    public BottomNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemBgColor = context.getResources().getColor(R.color.navigator_background_color);
        itemBgColorSelected = context.getResources().getColor(R.color.navigator_background_color_selected);
    }

    public void init(List<Navigator> navigators) {
        setOrientation(LinearLayout.HORIZONTAL);

        // Orientation is set even for a null or empty list, which adds no items. Entries are
        // appended after any children already present.
        if ((navigators == null) || navigators.isEmpty()) return;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int len = navigators.size();
        for (int i = 0; i < len; i++) {
            Navigator item = navigators.get(i);
            View itemLayout = inflater.inflate(R.layout.navigator_item, this, false);
            itemLayout.setOnClickListener(this);
            IconFontView iconText = (IconFontView) itemLayout.findViewById(R.id.nav_icon);
            TextView navText = (TextView) itemLayout.findViewById(R.id.nav_text);

            DtUiViewUtil.setTextViewValue(iconText, item.icon, false);
            DtUiViewUtil.setTextViewValue(navText, item.name, false);
            // Read before addView, so the count equals this item's child position; three entries
            // get tags 0, 1 and 2, matching setSelectedIndex.
            itemLayout.setTag(getChildCount());

            addView(itemLayout);
        }

        setSelectedIndex(0);
    }

    public void setSelectedIndex(int selectedIndex) {
        // An out-of-range index, including any index while the row is empty, leaves all colors
        // unchanged.
        if ((selectedIndex < 0) || (selectedIndex >= getChildCount())) return;

        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View view = getChildAt(i);
            view.setBackgroundColor(selectedIndex == i ? itemBgColorSelected : itemBgColor);
        }
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    public void addMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.mListener != null) {
            this.mListener.onClick(v);
        }

        // Views without an Integer tag skip the selection update.
        Integer i = (Integer) v.getTag();
        if (i != null) {
            setSelectedIndex(i);
        }
    }

    public interface OnMenuItemClickListener {
        void onClick(View v);
    }
}
