/*
 * Declares the favorite-list operations, each returning a retrofit Call, plus a Callback through
 * which their results arrive. Implementations report outcomes through Callback, not through the
 * returned Call, so a caller supplies one Callback and then fires requests. AbstractCallback gives
 * every event an empty body so a subclass overrides only the events it handles.
 */
package com.alibaba.dt.cloudbi.page.biz.service;

import com.alibaba.dt.cloudbi.page.biz.bo.favorite.MyFavoriteItemBO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 收藏相关服务
 */
public interface FavoriteService {
    /**
     * 获取我的收藏列表
     */
    Call<List<MyFavoriteItemBO>> getFavoriteList();

    /**
     * 收藏排序
     */
    Call<String> sortFavoriteItem(Map<String, Integer> sortMap, int from, int to);

    /**
     * 取消收藏
     */
    Call<String> cancelFavoriteItem(String menuId, int index);

    /**
     * 添加收藏
     */
    Call<String> addFavoriteItem(String menuId);

    /**
     * Each result method passes back the request's identifying arguments (positions, menu id,
     * index) so the receiver can match an outcome to its request.
     */
    interface Callback {

        void onUpdateFavoriteList(List<MyFavoriteItemBO> data);

        void onSortFavoriteItemResult(boolean isSuccess, int fromPosition, int toPosition);

        void onCancelFavoriteItemResult(boolean isSuccess, String menuId, String message, int index);

        void onAddFavoriteItemResult(boolean isSuccess, String menuId, String message);
    }

    abstract class AbstractCallback implements Callback {
        @Override
        public void onUpdateFavoriteList(List<MyFavoriteItemBO> data) {

        }

        @Override
        public void onSortFavoriteItemResult(boolean isSuccess, int from, int to) {

        }

        @Override
        public void onCancelFavoriteItemResult(boolean isSuccess, String menuId, String message, int index) {

        }

        @Override
        public void onAddFavoriteItemResult(boolean isSuccess, String menuId, String message) {

        }
    }
}
