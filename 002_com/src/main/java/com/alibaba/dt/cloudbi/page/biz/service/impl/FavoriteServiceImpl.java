/*
 * Runs the favorite requests against FavoriteApi and turns each retrofit reply into one call on
 * the Callback given at construction. Every request carries the static SiteFactory.currentSiteId,
 * read at call time, so that value must be set before a call. Success is judged from the body: the
 * text "true" for sort and cancel, a non-empty id for add, a non-null list for the fetch. Failures
 * and null bodies are reported alike, as false or a null list.
 */
package com.alibaba.dt.cloudbi.page.biz.service.impl;

import com.alibaba.dt.cloudbi.page.biz.api.FavoriteApi;
import com.alibaba.dt.cloudbi.page.biz.bo.favorite.MyFavoriteItemBO;
import com.alibaba.dt.cloudbi.page.biz.service.FavoriteService;
import com.alibaba.dt.cloudbi.site.build.SiteFactory;
import com.alibaba.dt.op.lang.util.StringUtil;
import com.alibaba.dt.util.network.util.NetworkUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FavoriteServiceImpl implements FavoriteService {

    private FavoriteApi mApi;
    private FavoriteService.Callback mCallback;

    /**
     * A null callback is rejected up front because every reply handler calls mCallback without a
     * check.
     */
    public FavoriteServiceImpl(FavoriteService.Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not be null.");
        }

        mCallback = callback;
        mApi = NetworkUtil.getRestfulApi(FavoriteApi.class);
    }

    @Override
    public Call<List<MyFavoriteItemBO>> getFavoriteList() {
        Call<List<MyFavoriteItemBO>> call = mApi.getFavoriteList(SiteFactory.currentSiteId);
        return NetworkUtil.enqueue(call, getFavoriteListCallback);
    }

    @Override
    public Call<String> sortFavoriteItem(Map<String, Integer> sortMap, final int from, final int to) {
        Call<String> call = mApi.sortFavoriteItem(SiteFactory.currentSiteId, sortMap);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                // A null body, which retrofit gives for a non-2xx status, compares unequal and
                // counts as failure; "TRUE" in any case counts as success.
                boolean isSuccess = "true".equalsIgnoreCase(result);
                // from and to are the caller's positions, passed back unchanged on both paths.
                mCallback.onSortFavoriteItemResult(isSuccess, from, to);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onSortFavoriteItemResult(false, from, to);
            }
        });
    }

    @Override
    public Call<String> cancelFavoriteItem(final String menuId, final int index) {
        Call<String> call = mApi.cancelFavoriteItem(SiteFactory.currentSiteId, menuId);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                boolean isSuccess = "true".equalsIgnoreCase(result);
                // The message is always null, here and on failure; index is passed back unchanged.
                mCallback.onCancelFavoriteItemResult(isSuccess, menuId, null, index);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onCancelFavoriteItemResult(false, menuId, null, index);
            }
        });
    }

    @Override
    public Call<String> addFavoriteItem(final String menuId) {
        Call<String> call = mApi.addFavoriteItem(SiteFactory.currentSiteId, menuId);
        return NetworkUtil.enqueue(call, new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String id = response.body();
                // Success means a body that StringUtil.isEmpty does not reject; a null body counts
                // as failure.
                mCallback.onAddFavoriteItemResult(!StringUtil.isEmpty(id), menuId, null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mCallback.onAddFavoriteItemResult(false, menuId, null);
            }
        });
    }

    /**
     * One shared handler, created with the instance, serves every getFavoriteList call.
     */
    private retrofit2.Callback<List<MyFavoriteItemBO>> getFavoriteListCallback = new retrofit2.Callback<List<MyFavoriteItemBO>>() {
        @Override
        public void onResponse(Call<List<MyFavoriteItemBO>> call, Response<List<MyFavoriteItemBO>> response) {
            List<MyFavoriteItemBO> list = response.body();
            if (list != null) {
                int len = list.size();
                // Stamps each item's server position into originSort, e.g. the third item gets 2;
                // null items are skipped but keep their slot, so later indices still match
                // positions.
                for (int i = 0; i < len; i++) {
                    MyFavoriteItemBO item = list.get(i);
                    if (item != null) {
                        item.originSort = i;
                    }
                }
                mCallback.onUpdateFavoriteList(list);
            } else {
                // A null body and a network failure both end as a null list, so the receiver
                // cannot tell them apart.
                mCallback.onUpdateFavoriteList(null);
            }
        }

        @Override
        public void onFailure(Call<List<MyFavoriteItemBO>> call, Throwable t) {
            mCallback.onUpdateFavoriteList(null);
        }
    };
}
