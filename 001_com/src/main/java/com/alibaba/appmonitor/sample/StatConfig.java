/*
 * Holds ap_stat sampling config with a detail flag, and decides whether detail applies to a page
 * and monitor point by walking configs nested under those two dimensions.
 */
package com.alibaba.appmonitor.sample;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.TableName;

import java.util.ArrayList;

@TableName(value = "ap_stat")
public class StatConfig extends AMConifg{
	
	@Column(value = "detail")
	public int detail;
	
	public StatConfig() {

	}

	public boolean isDetail() {
		// Only 1 counts as on; any other stored value is off.
		return detail == 1;
	}

	public boolean isDetail(String pageName, String monitorPoint) {


		ArrayList<String> dimens = new ArrayList<String>(2);
		dimens.add(pageName);
		dimens.add(monitorPoint);

		return detail(dimens);
	}

	/**
	 * Consumes ds from the front: a known dimension descends into its child config, and an unknown
	 * one stops at this level's flag. For example, a known page with an unknown point uses the
	 * page config's flag.
	 */
	private boolean detail(ArrayList<String> ds){

		boolean isDetail = false;
		if(ds == null || ds.size() == 0){
			return isDetail();
		}

		//ds的最大长度为2，不会出现死循环
		String dimen = ds.remove(0);

		if(isContains(dimen)){
			StatConfig nextConifg = (StatConfig)getNext(dimen);
			isDetail = nextConifg.detail(ds);
		}else{

			isDetail = isDetail();
		}

		return isDetail;
	}
}
