/*
 * Checks one parameter value against a set of strings, either as an inclusion rule or as an
 * exclusion rule, chosen by an int code at construction.
 */
package com.alibaba.appmonitor.sample;

import android.text.TextUtils;

import java.util.Set;

public class AccurateSampleCondition {
	private String name;
	private Set<String> values;
	private AccurateType type;
	public AccurateSampleCondition(String name, Set<String> values, int type) {
		this.name = name;
		this.values = values;
		this.type = AccurateType.getAccurateType(type);
	}

	/**
	 * A null or empty value never hits, whatever the type. Otherwise IN hits when the set contains
	 * the value, and NOT_IN hits when it does not.
	 */
	public boolean hitCondition(String value) {
		boolean result = false;

		if (!TextUtils.isEmpty(value)) {
			boolean isContains = values.contains(value);
			if(type == AccurateType.IN){

				if(isContains){
					result = true;
				}else{
					result = false;
				}
			}else{

				if(isContains){
					result = false;
				}else{
					result = true;
				}
			}

		}

		return result;
	}

	public String getName() {
		return name;
	}

	private enum AccurateType{

		IN, NOT_IN;

		public static AccurateType getAccurateType(int type){

			// Only 0 maps to NOT_IN; any other code, e.g. 1 or -5, maps to IN.
			return type == 0 ? NOT_IN : IN;
		}
	}
}
