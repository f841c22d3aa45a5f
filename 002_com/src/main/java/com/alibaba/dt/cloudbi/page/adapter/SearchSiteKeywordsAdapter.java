/*
 * Shows search history as a fixed title row at position 0, followed by one row per stored keyword.
 * Positions are shifted by one: a list of three keywords gives four rows, and row 2 shows
 * keywords.get(1). Each holder keeps a reference to the adapter. Tapping a keyword reads its text
 * back and passes it to the listener. Tapping delete removes the keyword from the persisted cache
 * through SearchActivity and from the in-memory list, then redraws.
 */
package com.alibaba.dt.cloudbi.page.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.page.activity.SearchActivity;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;

import java.util.List;

public class SearchSiteKeywordsAdapter extends RecyclerView.Adapter<SearchSiteKeywordsAdapter.KeywordsViewHolder> {
    /**
     * The caller's own list instance, not a copy, so deletions made by a row remove entries from
     * it directly.
     */
    private List<String> mKeywordsList;
    private LayoutInflater mInflater;
    private OnKeywordsSelectedListener mOnKeywordsSelectedListener;
    private Context mContext;

    /** 空 title item 的标识 */
    protected static final int VIEW_TYPE_TITLE = 1;

    public SearchSiteKeywordsAdapter(List<String> keywordsList, @NonNull Context context,
                                     OnKeywordsSelectedListener onKeywordsSelectedListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mKeywordsList = keywordsList;
        mOnKeywordsSelectedListener = onKeywordsSelectedListener;
    }

    @Override
    public KeywordsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only position 0 gets the title layout; every other row uses the keyword item layout.
        return viewType == VIEW_TYPE_TITLE ?
                new KeywordsViewHolder(
                        mInflater.inflate(R.layout.adapter_search_site_keyword_title, viewGroup, false), this) :
                new KeywordsViewHolder(mInflater.inflate(R.layout.adapter_search_site_keyword_item, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(KeywordsViewHolder viewHolder, int position) {
        // The title row has no keyword text to bind.
        if (getItemViewType(position) != VIEW_TYPE_TITLE) {
            DtUiViewUtil.setTextViewValue(viewHolder.mKeywords, getItem(position), false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TITLE : 0;
    }

    @Override
    public int getItemCount() {
        // Adds one for the title row, so a null list still yields a single title row.
        return mKeywordsList == null ? 1 : mKeywordsList.size() + 1;
    }

    private String getItem(int position) {
        // Maps a row position to list index position - 1. It returns null for position 0 and for
        // any position past the last keyword.
        return position > 0 && mKeywordsList != null && mKeywordsList.size() >= position ? mKeywordsList.get(position - 1) : null;
    }

    static class KeywordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mKeywords;
        public View mDeleteBtn;

        private SearchSiteKeywordsAdapter mAdapter;

        public KeywordsViewHolder(View itemView, @NonNull SearchSiteKeywordsAdapter adapter) {
            super(itemView);
            mAdapter = adapter;
            mKeywords = itemView.findViewById(R.id.kmd_keywords);
            mDeleteBtn = itemView.findViewById(R.id.kmd_delete);

            // Both click listeners are wired only when the inflated layout has a delete view; rows
            // without one do not respond to taps.
            if (mDeleteBtn != null) {
                mDeleteBtn.setOnClickListener(this);
                mKeywords.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mDeleteBtn) {
                // 删除历史
                String keywords = mKeywords.getText().toString();
                SearchActivity.removeKeywordFromCache(mAdapter.mContext, keywords);

                // List.remove(Object) drops only the first entry equal to the text. The full
                // refresh then recomputes all the shifted positions.
                mAdapter.mKeywordsList.remove(keywords);
                mAdapter.notifyDataSetChanged();
            } else if (mKeywords == v) {
                if (mAdapter.mOnKeywordsSelectedListener != null) {
                    String keywords = mKeywords.getText().toString();
                    mAdapter.mOnKeywordsSelectedListener.onKeywordsSelected(keywords);
                }
            }
        }
    }
    public interface OnKeywordsSelectedListener {
        void onKeywordsSelected(String keywords);
    }
}
