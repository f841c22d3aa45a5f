/*
 * Runs a keyword search for sites, shows the matches in a list, and keeps a per-user history of
 * recent keywords. Pressing Enter, tapping the search button, pulling to refresh and picking a
 * history entry all lead to doSearchSite. It cancels the earlier call, starts a new one through
 * the service, moves the keyword to the front of the stored history and swaps the history list for
 * the result area. The service callback stops the spinner, replaces the results on success, and
 * then shows either the list or an empty view. History is a JSON array in the SecurityGuard
 * dynamic data store, capped at ten entries.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.dt.cloud.login.CloudBILoginSDK;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.BaseActivity;
import com.alibaba.dt.cloudbi.page.adapter.SearchSiteKeywordsAdapter;
import com.alibaba.dt.cloudbi.page.adapter.SiteListAdapter;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.SiteListService;
import com.alibaba.dt.cloudbi.page.biz.service.impl.SiteListServiceImpl;
import com.alibaba.dt.cloudbi.uikit.util.DtUiViewUtil;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.opm.oneui.refresh.SwipeRefreshLayout;
import com.alibaba.dt.opm.util.LogUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
         SearchSiteKeywordsAdapter.OnKeywordsSelectedListener {

    private View mGoback;
    private View mSearchBtn;
    private EditText mSearchText;
    private RecyclerView mSearchHistory;
    private RecyclerView mSearchResult;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mNoDataView;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private SearchSiteKeywordsAdapter mSearchKeywordsAdapter;
    private static final int MAX_CACHE_KEYWORD_LEN = 10;
    /**
     * Shared with mSearchKeywordsAdapter and refilled in place, so the adapter keeps seeing the
     * same list. The constructor argument is only an initial capacity, not a limit.
     */
    private List<String> mSearchKeywordsList = new Vector<String>(MAX_CACHE_KEYWORD_LEN);

    private SiteListAdapter mSearchResultAdapter;
    /**
     * Shared by reference with mSearchResultAdapter, so it is cleared and refilled rather than
     * replaced. Its capacity reuses the keyword cap but does not bound the number of results.
     */
    private final List<SiteItemBO> mSearchResultList = new Vector<SiteItemBO>(MAX_CACHE_KEYWORD_LEN);

    /**
     * Last part of the per-user storage key built in getSearchKeywordCacheKey.
     */
    private static final String CACHE_KEY_KEYWORD_LIST = "KMD_SEARCH_KEYWORD_CACHE";

    /**
     * Cancelled before each new search so that only the newest request stays in flight.
     */
    private Call<List<SiteItemBO>> mLastSearchCall;
    /**
     * Callback for keyword searches; it also gets the keyword that was searched, so the adapter
     * can mark matches for that exact text.
     */
    private SiteListService mSearchService = new SiteListServiceImpl(new SiteListService.DefaultCallback() {
        @Override
        public void onSearchSiteByKeywordsResult(boolean isSuccess, List<SiteItemBO> data,String keywords) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // On failure the previous results stay in the list, and the check below decides the
            // view from them. For example, a failed search after one that found 3 sites still
            // shows those 3.
            if (isSuccess) {
                mSearchResultList.clear();
                mSearchResultList.addAll(data);
                mSearchResultAdapter.setMatchedKeyword(keywords);
                mSearchResultAdapter.notifyDataSetChanged();
            }

            // With no results the keyboard is brought back so the user can type again; with
            // results it is hidden so the list is not covered.
            if (mSearchResultList.isEmpty()) {
                DtUiViewUtil.setViewVisibility(mSearchResult, View.GONE);
                DtUiViewUtil.setViewVisibility(mNoDataView, View.VISIBLE);
                mShowSoftInputRunnable.run();
            } else {
                DtUiViewUtil.setViewVisibility(mSearchResult, View.VISIBLE);
                DtUiViewUtil.setViewVisibility(mNoDataView, View.GONE);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // isActive guards the hide call so it runs only while the input method is active.
                if (inputManager != null && inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(mSearchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    });

    /**
     * Turns the spinner on only if it is not already spinning; doSearchSite posts it to the main
     * looper instead of calling it inline.
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    };

    /**
     * Focus is requested first because showSoftInput works on the view that has input focus.
     */
    private Runnable mShowSoftInputRunnable = new Runnable() {
        @Override
        public void run() {
            mSearchText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mSearchText, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.kmd_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        mGoback = findViewById(R.id.kmd_go_back);
        mSearchBtn = findViewById(R.id.kmd_search_btn);
        mSearchText = findViewById(R.id.kmd_search_text);
        mSearchHistory = findViewById(R.id.kmd_search_history);
        mSearchResult = findViewById(R.id.kmd_search_result);
        mSwipeRefreshLayout = findViewById(R.id.kmd_swipe_refresh);
        mNoDataView = findViewById(R.id.kmd_no_data);

        mGoback.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field switches back to the history list. Non-empty text does not
                // switch to the results; only doSearchSite does that.
                if (s.length() == 0) {
                    DtUiViewUtil.setViewVisibility(mSwipeRefreshLayout, View.GONE);
                    DtUiViewUtil.setViewVisibility(mSearchHistory, View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view,final int keyCode,final KeyEvent event) {
                boolean ret = false;
                // Only ACTION_DOWN triggers a search, so one Enter press makes one search instead
                // of two. Returning true consumes the key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSearchSite();
                    ret = true;
                }
                return ret;
            }
        });

        // Pull to refresh repeats the search with whatever text is in the field.
        mSwipeRefreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doSearchSite();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.cloud_bi_theme_color);

        // Saved history is loaded into the shared list before its adapter is created.
        mSearchKeywordsList.addAll(getKeywordListFromCache(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchHistory.setLayoutManager(layoutManager);
        mSearchKeywordsAdapter = new SearchSiteKeywordsAdapter(mSearchKeywordsList, this, this);
        mSearchHistory.setAdapter(mSearchKeywordsAdapter);

        LinearLayoutManager resultLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchResult.setLayoutManager(resultLayoutManager);
        mSearchResultAdapter = new SiteListAdapter(mSearchResultList, this, 4);
        mSearchResult.setAdapter(mSearchResultAdapter);

        // Opens the keyboard on the search field half a second after the screen is created.
        mHandler.postDelayed(mShowSoftInputRunnable, 500);
    }

    @Override
    public void onClick(final View view) {
        if (view == mGoback) {
            finish();
        } else if (view == mSearchBtn) {
            doSearchSite();
        }
    }

    @Override
    public void onKeywordsSelected(final String keywords) {
        if (mSearchText != null) {
            mSearchText.setText(keywords);
            // Places the cursor after the chosen keyword; a null keyword puts it at 0.
            mSearchText.setSelection(keywords == null ? 0 : keywords.length());
        }

        doSearchSite();
    }

    /**
     * Shared entry point for every search trigger. Blank text does nothing; otherwise it starts
     * the request, updates the history and switches the view to the result area.
     */
    private void doSearchSite() {
        String searchText = null;
        if (mSearchText != null) {
            searchText = mSearchText.getText().toString().trim();
        }

        // trim() means whitespace-only input also returns here, before any call is cancelled or
        // any history is written.
        if (StringUtil.isEmpty(searchText)) {
            return;
        }

        if (mLastSearchCall != null && !mLastSearchCall.isCanceled()) {
            mLastSearchCall.cancel();
        }

        mLastSearchCall = mSearchService.searchSiteByKeywords(searchText);
        // The new call is handed to the BaseActivity method addCancelabelRequestTask.
        addCancelabelRequestTask(mLastSearchCall);

        // History is updated as soon as the request starts, whether or not the search later
        // succeeds. If the store is unavailable the displayed history becomes empty.
        List<String> newCacheList = saveKeywordToCache(this, searchText);
        mSearchKeywordsList.clear();
        mSearchKeywordsList.addAll(newCacheList);
        mSearchKeywordsAdapter.notifyDataSetChanged();

        // The no-data view is hidden again here so that an earlier empty result does not stay on
        // screen during the new search.
        mSearchHistory.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mSearchResult.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);

        if (!mSwipeRefreshLayout.isRefreshing()) {
            mHandler.post(mRefreshRunnable);
        }
    }

    // Keyword history is kept separately per session type and user.
    public static String getSearchKeywordCacheKey() {
       // For example, type T and user U give the key "T_U_KMD_SEARCH_KEYWORD_CACHE".
       return CloudBILoginSDK.getCloudBISession().getType() + "_" + CloudBILoginSDK.getCloudBISession().getUserId() + "_" + CACHE_KEY_KEYWORD_LIST;
    }

    /**
     * Returns an empty list if the manager or the store component is missing, the stored value is
     * empty, or it fails to parse. Parse errors are logged together with the raw value.
     */
    private static List<String> getKeywordListFromCache(@NonNull Context context) {
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
        if (sgMgr == null) return new ArrayList<>(0);

        IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
        if (ddsComp == null) return new ArrayList<>(0);

        String value = ddsComp.getStringDDpEx(getSearchKeywordCacheKey(), 0);
        if (StringUtil.isEmpty(value)) return new ArrayList<>(0);

        List<String> list;
        try {
            list = JSON.parseArray(value, String.class);
        } catch (Exception e) {
            LogUtil.e(e, "parse keywords error. value=" + value);
            list = new ArrayList<>(0);
        }
        return list;
    }

    /**
     * Moves the keyword to the front without duplicating it and writes the list back. For example,
     * ["a","b","c"] saved with "b" becomes ["b","a","c"], and an 11th new keyword pushes out the
     * oldest entry. An empty keyword or a missing store returns an empty list and writes nothing.
     */
    private static List<String> saveKeywordToCache(@NonNull Context context, String keyword) {
        if (StringUtil.isEmpty(keyword)) return new ArrayList<>(0);

        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
        if (sgMgr == null) return new ArrayList<>(0);

        IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
        if (ddsComp == null) return new ArrayList<>(0);

        List<String> cacheList = getKeywordListFromCache(context);
        cacheList.remove(keyword);
        cacheList.add(0, keyword);
        if (cacheList.size() > MAX_CACHE_KEYWORD_LEN) {
            // subList is only a view of the longer list, so it is copied into a new ArrayList
            // before being serialized and returned.
            cacheList = new ArrayList<>(cacheList.subList(0, MAX_CACHE_KEYWORD_LEN));
        }
        String storeValue = JSON.toJSONString(cacheList);
        ddsComp.putStringDDpEx(getSearchKeywordCacheKey(), storeValue, 0);

        return cacheList;
    }

    /**
     * Deletes one keyword from the stored history, keeps the order of the rest, and returns the
     * list that was written. A keyword that is not present leaves the contents unchanged but still
     * rewrites the store.
     */
    public static List<String> removeKeywordFromCache(@NonNull Context context, String keyword) {
        if (StringUtil.isEmpty(keyword)) return new ArrayList<>(0);

        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
        if (sgMgr == null) return new ArrayList<>(0);

        IDynamicDataStoreComponent ddsComp = sgMgr.getDynamicDataStoreComp();
        if (ddsComp == null) return new ArrayList<>(0);

        List<String> cacheList = getKeywordListFromCache(context);
        cacheList.remove(keyword);
        String storeValue = JSON.toJSONString(cacheList);
        ddsComp.putStringDDpEx(getSearchKeywordCacheKey(), storeValue, 0);

        return cacheList;
    }
}
