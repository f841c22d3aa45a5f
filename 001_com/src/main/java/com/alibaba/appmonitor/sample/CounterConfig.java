/*
 * Stores rows of the ap_counter table as AMConifg, with no added fields.
 */
package com.alibaba.appmonitor.sample;

import com.alibaba.analytics.core.db.annotation.TableName;

@TableName(value = "ap_counter")
public class CounterConfig extends AMConifg{


	public CounterConfig() {
	}

}
