/*
 * Plain JUnit tests of two static helpers: turning a fen amount into yuan as a BigDecimal, with
 * its scale and null defaults, and building an item picture URL with a protocol and a size suffix.
 */
package com.alibaba.dt.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;

import org.junit.Test;

public class UnitItemUtilTest {

    /** The job: amounts in fen shown in yuan. */
    @Test
    public void fenToYuan() {
        // 12345 fen divided by 100 at scale 2 gives 123.45.
        assertEquals(new BigDecimal("123.45"), UnitUtil.payAmtFenToYuan(12345, 2, null));
        // The default keeps no decimals and rounds half up.
        assertEquals(new BigDecimal("2"), UnitUtil.payAmtFenToYuan(150));
        assertEquals(new BigDecimal("1"), UnitUtil.payAmtFenToYuan(149));
        // Null gives 0, and with a second argument that argument is returned instead.
        assertEquals(0, UnitUtil.payAmtFenToYuan(null));
        assertEquals(-1, UnitUtil.payAmtFenToYuan(null, -1));
    }

    @Test
    public void itemPicUrlGetsProtocolAndSize() {
        // A protocol-relative URL gets http added in front and _60x60.jpg added at the end for
        // size 60.
        assertEquals("http://img.example/a.jpg_60x60.jpg", ItemUtil.getItemPicUrl("//img.example/a.jpg", 60));
        assertEquals("https://img.example/a.jpg", ItemUtil.getItemPicUrl("https://img.example/a.jpg"));
        assertNull(ItemUtil.getItemPicUrl(null, 60));
    }
}
