/*
 * Shows a list of date-type keys as selectable text rows and keeps track of one selected row. The
 * constructor builds a map from each key to its localized label. Binding shows that label, stores
 * the raw key in the view's tag, and marks the row at the selected index as activated. A click
 * clears the activated state of every visible child of the owning RecyclerView, records the
 * clicked position as selected and activates the clicked view. It then passes the view to the
 * caller's listener, which can read the key from its tag.
 */
package com.alibaba.dt.opm.oneui.calendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.opm.oneui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ItemViewHolder> {
	private Context mContext;

	private List<String> mItemArray;

	/**
	 * Position drawn as activated; it starts at the constructor's initPosition and each click
	 * replaces it.
	 */
	private int mInitSelectedIndex = 0;

	/**
	 * Filled once in the constructor with seven keys; any other key has no label.
	 */
	private Map<String, String> dateTypeMap = new HashMap<String, String>();

	private View.OnClickListener mCallback;

	/**
	 * The RecyclerView that holds this adapter's rows, captured from the parent in
	 * onCreateViewHolder; onClick reads it to reach every visible row.
	 */
	private RecyclerView self;

	public MenuItemAdapter(Context context, List<String> itemArray, View.OnClickListener callback, int initPosition) {
		mContext = context;
		mItemArray = itemArray;
		mCallback = callback;
		mInitSelectedIndex = initPosition;

		dateTypeMap.put("live", mContext.getResources().getString(R.string.calendar_live));
		dateTypeMap.put("day", mContext.getResources().getString(R.string.calendar_day));
		dateTypeMap.put("week", mContext.getResources().getString(R.string.calendar_week));
		dateTypeMap.put("month", mContext.getResources().getString(R.string.calendar_month));
		dateTypeMap.put("quarter", mContext.getResources().getString(R.string.calendar_quarter));
		dateTypeMap.put("year", mContext.getResources().getString(R.string.calendar_year));
		dateTypeMap.put("fiscalyear", mContext.getResources().getString(R.string.calendar_fiscal_year));
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(mContext)
				.inflate(R.layout.calendar_item_view, parent, false));
		self = (RecyclerView) parent;
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		String item = translateItem(mItemArray.get(position));
		holder.tv.setText(item);
		// The tag carries the untranslated key, so the click listener gets e.g. "week" rather than
		// its label.
		holder.tv.setTag(mItemArray.get(position));

		// Bind switches the selected index on and every other row off.
		holder.tv.setActivated(mInitSelectedIndex == position);
	}

	private String translateItem(String datetype) {
		// Returns null for a key that is not in the map.
		String result = dateTypeMap.get(datetype);
		return result;
	}

	@Override
	public int getItemCount() {
		return mItemArray.size();
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView tv;

		public ItemViewHolder(View itemView) {
			super(itemView);
			tv = (TextView) itemView;
			tv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Only the children currently attached are cleared; rows bound later take their state
			// from mInitSelectedIndex in onBindViewHolder.
			for (int i = 0; i < self.getChildCount(); i++) {
				self.getChildAt(i).setActivated(false);
			}

			mInitSelectedIndex = getAdapterPosition();
			v.setActivated(true);
			// Called last, after the new selection is stored and shown.
			mCallback.onClick(v);
		}
	}
}
