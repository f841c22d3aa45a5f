/*
 * Declares four site-list queries, each returning a retrofit Call, whose results reach a Callback
 * as a success flag plus a list. One Callback receives all four kinds of result, so
 * DefaultCallback supplies empty bodies and a subclass handles only the lists it needs.
 */
package com.alibaba.dt.cloudbi.page.biz.service;

import com.alibaba.dt.cloudbi.page.biz.bo.site.SiteItemBO;

import java.util.List;

import retrofit2.Call;

public interface SiteListService {
    /**
     * 获取最近访问记录
     */
    Call<List<SiteItemBO>> getRecentVisitSiteList();

    /**
     * 获取我的收藏List
     */
    Call<List<SiteItemBO>> getMyCollectionSiteList();

    /**
     * 获取所有大屏List
     */
    Call<List<SiteItemBO>> getAllSiteList();

    /**
     * 根据关键字查询大屏
     */
    Call<List<SiteItemBO>> searchSiteByKeywords(String keywords);


    interface Callback {

        void onUpdateRecentVisitSiteList(boolean isSuccessful, List<SiteItemBO> data);

        void onUpdateMyCollectionSiteList(boolean isSuccessful, List<SiteItemBO> data);

        void onUpdateAllSiteList(boolean isSuccessful, List<SiteItemBO> data);

        /**
         * keywords passes back the query text so a result can be matched to the search that
         * produced it.
         */
        void onSearchSiteByKeywordsResult(boolean isSuccessful, List<SiteItemBO> data, String keywords);
    }

    abstract class DefaultCallback implements Callback {

        @Override
        public void onUpdateRecentVisitSiteList(boolean isSuccessful, List<SiteItemBO> data) {

        }

        @Override
        public void onUpdateMyCollectionSiteList(boolean isSuccessful, List<SiteItemBO> data) {

        }

        @Override
        public void onUpdateAllSiteList(boolean isSuccessful, List<SiteItemBO> data) {

        }

        @Override
        public void onSearchSiteByKeywordsResult(boolean isSuccessful, List<SiteItemBO> data, String keywords) {

        }
    }
}
