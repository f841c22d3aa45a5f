/*
 * Holds a raw update response and its parsed bundle update section, if one was found.
 */
package com.taobao.update.test;

import com.taobao.update.bundle.BundleUpdateData;

public class TestData {
	public String newUpdateJson;
	public BundleUpdateData bundleUpdateData;
}
