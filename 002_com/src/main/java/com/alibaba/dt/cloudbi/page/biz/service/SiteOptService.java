/*
 * Declares three calls that add a site to the collection or remove it from the collection or the
 * recent-visit list, each returning a retrofit Call. Results arrive on Callback as a success flag
 * and the site id; DefaultCallback gives empty bodies so a subclass overrides only what it needs.
 */
package com.alibaba.dt.cloudbi.page.biz.service;

import retrofit2.Call;

public interface SiteOptService {
    /**
     * 将大屏添加到我的收藏
     */
    Call<String> addSiteToMyCollection(String siteId);

    /**
     * 将大屏从我的收藏移除
     */
    Call<String> removeSiteFromMyCollection(String siteId);

    /**
     * 将大屏从最近访问移除
     */

    Call<String> removeSiteFromRecentVisit(String siteId);

    interface Callback{
        void onAddSiteToMyCollectionResult(boolean isSuccessful, String siteId);

        void onRemoveSiteFromMyCollectionResult(boolean isSuccessful, String siteId);

        void onRemoveSiteFromRecentVisitResult(boolean isSuccessful, String siteId);
    }

    abstract class DefaultCallback implements Callback{

        @Override
        public void onAddSiteToMyCollectionResult(boolean isSuccessful, String siteId) {

        }

        @Override
        public void onRemoveSiteFromMyCollectionResult(boolean isSuccessful, String siteId) {

        }

        @Override
        public void onRemoveSiteFromRecentVisitResult(boolean isSuccessful, String siteId) {

        }
    }
}
