package com.taobao.accs.antibrush;

import android.content.Context;

/**
 * Told when the server asks the user to pass a check (anti-brush) before ACCS goes on.
 */
public interface IAntiBrushListener {

    void handleAntiBrush(Context context, CheckCodeDO checkCodeDO);
}
