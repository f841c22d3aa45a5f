/*
 * Plain JUnit checks of AppMonitor sampling: StatConfig nodes nested by dimension name, and
 * AccurateSampling's rate.
 */
package com.alibaba.dt.cloudbi.push;

import com.alibaba.appmonitor.sample.AccurateSampling;
import com.alibaba.appmonitor.sample.StatConfig;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AppMonitor's sampling config. */
public class SamplingTest {

    @Test
    public void detailFollowsTheDeepestConfiguredDimension() {
        StatConfig root = new StatConfig();
        StatConfig page = new StatConfig();
        StatConfig point = new StatConfig();
        page.detail = 1;
        point.detail = 0;
        page.add("load", point);
        root.add("Page_Home", page);
        // load has its own detail 0; click has no node, so Page_Home's 1 holds; Page_Other has
        // none, giving root's default, false.
        assertFalse(root.isDetail("Page_Home", "load"));
        assertTrue(root.isDetail("Page_Home", "click"));
        assertFalse(root.isDetail("Page_Other", "load"));
    }

    @Test
    public void accurateSamplingUsesItsRate() {
        HashMap<String, String> params = new HashMap<String, String>();
        // With a rate of 10000, 9999 is sampled; at 5000, 5000 is not and 4999 is.
        assertTrue(new AccurateSampling(10000).isSampled(9999, params));
        assertEquals(Boolean.FALSE, new AccurateSampling(5000).isSampled(5000, params));
        assertTrue(new AccurateSampling(5000).isSampled(4999, params));
        // With null params the result is false, though 0 is below the rate.
        assertFalse(new AccurateSampling(10000).isSampled(0, null));
    }
}
