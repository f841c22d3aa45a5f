/*
 * Fetches site lists through SiteListApi and reports each reply to the Callback given at
 * construction. All four methods follow one pattern: enqueue the request, then report true with
 * the list when the body is non-null, or false with null when the body is null or the call fails.
 * An empty list is a non-null body and so counts as success. Unlike the favorite requests, these
 * calls carry no current site id.
 */
package com.alibaba.dt.cloudbi.page.biz.service.impl;

import com.alibaba.dt.cloudbi.page.biz.api.SiteListApi;
import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.SiteListService;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SiteListServiceImpl implements SiteListService {
    private SiteListApi mApi;
    private SiteListService.Callback mCallback;

    /**
     * A null callback is rejected up front because every reply handler calls mCallback without a
     * check.
     */
    public SiteListServiceImpl(SiteListService.Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null.");
        }

        mCallback = callback;
        mApi = NetworkUtil.getRestfulApi(SiteListApi.class);
    }

    @Override
    public Call<List<SiteItemBO>> getRecentVisitSiteList() {
        Call<List<SiteItemBO>> call = mApi.getRecentVisitSiteList();
        // The returned Call comes from NetworkUtil.enqueue; the list itself arrives only through
        // mCallback.
        return NetworkUtil.enqueue(call, new retrofit2.Callback<List<SiteItemBO>>() {
            @Override
            public void onResponse(Call<List<SiteItemBO>> call, Response<List<SiteItemBO>> response) {
                List<SiteItemBO> result = response.body();
                // A null body, which retrofit yields for a non-2xx status, is reported as failure
                // rather than as an empty list.
                if (result == null) {
                    mCallback.onUpdateRecentVisitSiteList(false, null);
                } else {
                    mCallback.onUpdateRecentVisitSiteList(true, result);
                }
            }

            @Override
            public void onFailure(Call<List<SiteItemBO>> call, Throwable t) {
                // Network or conversion failures report the same false and null as a null body.
                mCallback.onUpdateRecentVisitSiteList(false, null);
            }
        });
    }

    @Override
    public Call<List<SiteItemBO>> getMyCollectionSiteList() {
        Call<List<SiteItemBO>> call = mApi.getMyCollectionSiteList();
        return NetworkUtil.enqueue(call, new retrofit2.Callback<List<SiteItemBO>>() {
            @Override
            public void onResponse(Call<List<SiteItemBO>> call, Response<List<SiteItemBO>> response) {
                List<SiteItemBO> result = response.body();
                if (result == null) {
                    mCallback.onUpdateMyCollectionSiteList(false, null);
                } else {
                    mCallback.onUpdateMyCollectionSiteList(true, result);
                }
            }

            @Override
            public void onFailure(Call<List<SiteItemBO>> call, Throwable t) {
                mCallback.onUpdateMyCollectionSiteList(false, null);
            }
        });
    }

    @Override
    public Call<List<SiteItemBO>> getAllSiteList() {
        // The all-sites query is served by the API's getMobileSiteList endpoint.
        Call<List<SiteItemBO>> call = mApi.getMobileSiteList();
        return NetworkUtil.enqueue(call, new retrofit2.Callback<List<SiteItemBO>>() {
            @Override
            public void onResponse(Call<List<SiteItemBO>> call, Response<List<SiteItemBO>> response) {
                List<SiteItemBO> result = response.body();
                if (result == null) {
                    mCallback.onUpdateAllSiteList(false, null);
                } else {
                    mCallback.onUpdateAllSiteList(true, result);
                }
            }

            @Override
            public void onFailure(Call<List<SiteItemBO>> call, Throwable t) {
                mCallback.onUpdateAllSiteList(false, null);
            }
        });
    }

    @Override
    public Call<List<SiteItemBO>> searchSiteByKeywords(final String keywords) {
        // keywords is sent as given, with no null or empty check here.
        Call<List<SiteItemBO>> call = mApi.searchSiteByKeywords(keywords);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<List<SiteItemBO>>() {
            @Override
            public void onResponse(Call<List<SiteItemBO>> call, Response<List<SiteItemBO>> response) {
                List<SiteItemBO> result = response.body();
                if (result == null) {
                    // Every outcome passes keywords back, so the receiver can match the result to
                    // the query that produced it.
                    mCallback.onSearchSiteByKeywordsResult(false, null, keywords);
                } else {
                    mCallback.onSearchSiteByKeywordsResult(true, result, keywords);
                }
            }

            @Override
            public void onFailure(Call<List<SiteItemBO>> call, Throwable t) {
                mCallback.onSearchSiteByKeywordsResult(false, null, keywords);
            }
        });
    }
}
