/*
 * Forwards ACCS events to UT through UTAdapterUtil from one shared instance. Up to three arguments
 * are turned into text, and an optional map of extra arguments is passed on.
 */
package com.taobao.accs.utl;

import com.taobao.accs.ut.UTAdapterUtil;

import java.util.Map;

/**
 * ACCS events to UT: each event goes through UTAdapterUtil (UT reached by reflection), its
 * arguments as text.
 */
public class UTMini {

    private static final UTMini INSTANCE = new UTMini();

    public static UTMini getInstance() {
        return INSTANCE;
    }

    public void commitEvent(int eventId, String page, Object arg1) {
        // The shorter overloads pass null for the missing arguments and map.
        commitEvent(eventId, page, arg1, null, null, null);
    }

    public void commitEvent(int eventId, String page, Object arg1, Object arg2) {
        commitEvent(eventId, page, arg1, arg2, null, null);
    }

    public void commitEvent(int eventId, String page, Object arg1, Object arg2, Object arg3) {
        commitEvent(eventId, page, arg1, arg2, arg3, null);
    }

    public void commitEvent(int eventId, String page, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
        UTAdapterUtil.commit(page, eventId, text(arg1), text(arg2), text(arg3), args);
    }

    private static String text(Object o) {
        // null stays null rather than becoming the text "null".
        return o == null ? null : String.valueOf(o);
    }
}
