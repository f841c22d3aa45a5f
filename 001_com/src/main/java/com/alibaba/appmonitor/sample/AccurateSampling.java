/*
 * Combines per-key conditions with the inherited sampling rule: a report is sampled only when
 * every condition hits its parameter and the seed then passes checkSelfSampling.
 */
package com.alibaba.appmonitor.sample;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AccurateSampling extends AMConifg{

	private Map<String, AccurateSampleCondition> conditions ;

	public AccurateSampling(int sampling) {
		setSampling(sampling);
		// The map starts empty, so with no conditions added the result rests on checkSelfSampling
		// alone.
		conditions = new HashMap<String, AccurateSampleCondition>();
	}

	public Boolean isSampled(int samplingSeed, Map<String, String> params){

		if (params != null && conditions != null) {
			// 遍历所有条件项进行匹配
			Set<String> keys = conditions.keySet();
			for (String key : keys) {
				// A key absent from params gives null, and a null value never hits, so it rejects
				// the sample.
				String value = params.get(key);

				AccurateSampleCondition condition = conditions.get(key);
				boolean hitCondition = condition.hitCondition(value);
				if (!hitCondition) {
					// 不满足其中任何一个条件，则直接返回 false
					return false;
				}
			}
		} else {
			return false;
		}

		// 最后根据规则判断是否采样
		return checkSelfSampling(samplingSeed);
	}

}
