package com.taobao.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.update.utils.UpdateUtils;

import org.junit.Test;

/** The version order that decides whether an apk is newer and which old apks are deleted. */
public class UpdateRulesTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        assertTrue(UpdateUtils.greaterThen("1.10.0", "1.9.9"));
        assertTrue(UpdateUtils.greaterThen("1.0.1", "1.0"));
        assertTrue(UpdateUtils.greaterThen("2.0", ""));
        assertFalse(UpdateUtils.greaterThen("1.0", "1.0.0"));
        assertFalse(UpdateUtils.greaterThen("1.9", "1.10"));
        assertFalse(UpdateUtils.greaterThen(null, "1.0"));
    }
}
