/*
 * Retrofit endpoint that resolves a fixed date period for the selected date, with an optional
 * label query parameter.
 */
package com.alibaba.dt.cloudbi.uikit.biz.api;

import com.alibaba.dt.cloudbi.uikit.biz.bo.date.DateAttrItemBO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DateFilterApi {
    @GET("/filter/period/fixed/{selectedDate}")
    Call<DateAttrItemBO> getFixedDate(@Path("selectedDate") String selectedDate, @Query("label") String label);
}
