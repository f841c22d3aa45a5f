package com.ali.user.mobile.ui.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The phone number grouping of the SMS register screen: spaces at the given indices only. */
@RunWith(RobolectricTestRunner.class)
public class AUSplitTextFormatterTest {

    private static Editable format(String text, int cursor) {
        Editable e = new SpannableStringBuilder(text);
        Selection.setSelection(e, cursor);
        new AUSplitTextFormatter("3,8").format(e);
        return e;
    }

    @Test
    public void groupsAndKeepsTheCursorAfterTheSameDigit() {
        Editable e = format("13800138000", 11);
        assertEquals("138 0013 8000", e.toString());
        assertEquals(13, Selection.getSelectionStart(e));
        // stray spaces elsewhere go, a deleted digit regroups
        assertEquals("138 0013 800", format("1 3800 13800", 12).toString());
        Editable mid = format("1380", 4);
        assertEquals("138 0", mid.toString());
        assertEquals(5, Selection.getSelectionStart(mid));
    }
}
