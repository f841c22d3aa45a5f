/*
 * Sends single-site collection and recent-visit changes through SiteListApi and reports each
 * outcome, with the site id, to the Callback given at construction. Every method rejects an empty
 * siteId with IllegalArgumentException before any request is built, so that error is thrown to the
 * caller and never reported on the Callback. Adding counts as success only when the body is a
 * non-empty id, while both removals count any reply that reaches onResponse as success.
 */
package com.alibaba.dt.cloudbi.page.biz.service.impl;

import com.alibaba.dt.cloudbi.page.biz.api.SiteListApi;
import com.alibaba.dt.cloudbi.page.biz.service.SiteOptService;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import retrofit2.Call;
import retrofit2.Response;

public class SiteOptServiceImpl implements SiteOptService {

    private SiteListApi mApi;
    private SiteOptService.Callback mCallback;

    /**
     * A null callback is rejected because every reply handler calls mCallback unchecked.
     */
    public SiteOptServiceImpl(SiteOptService.Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null.");
        }

        mCallback = callback;
        mApi = NetworkUtil.getRestfulApi(SiteListApi.class);
    }

    @Override
    public Call<String> addSiteToMyCollection(final String siteId) {
        // An id that StringUtil.isEmpty rejects never reaches the network; the exception is thrown
        // to the caller.
        if (StringUtil.isEmpty(siteId)) {
            throw new IllegalArgumentException("siteId can not be empty.");
        }

        Call<String> call = mApi.addSiteToMyCollection(siteId);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String resultId = response.body();
                // Success means a body that StringUtil.isEmpty does not reject; a null body, as
                // for a non-2xx status, is failure.
                boolean isSuccess = !StringUtil.isEmpty(resultId);
                mCallback.onAddSiteToMyCollectionResult(isSuccess, siteId);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onAddSiteToMyCollectionResult(false, siteId);
            }
        });
    }

    @Override
    public Call<String> removeSiteFromMyCollection(final String siteId) {
        if (StringUtil.isEmpty(siteId)) {
            throw new IllegalArgumentException("siteId can not be empty.");
        }

        Call<String> call = mApi.removeSiteFromMyCollection(siteId);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is not read: any reply reaching onResponse, whatever its HTTP status,
                // is reported as success, and only onFailure gives false.
                mCallback.onRemoveSiteFromMyCollectionResult(true, siteId);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onRemoveSiteFromMyCollectionResult(false, siteId);
            }
        });
    }

    @Override
    public Call<String> removeSiteFromRecentVisit(final String siteId) {
        if (StringUtil.isEmpty(siteId)) {
            throw new IllegalArgumentException("siteId can not be empty.");
        }

        Call<String> call = mApi.removeSiteFromRecentVisit(siteId);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Same rule as removal from the collection: any response counts as success.
                mCallback.onRemoveSiteFromRecentVisitResult(true, siteId);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onRemoveSiteFromRecentVisitResult(false, siteId);
            }
        });
    }
}
