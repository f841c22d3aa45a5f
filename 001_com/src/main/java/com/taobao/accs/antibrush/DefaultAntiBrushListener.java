/*
 * Default anti-brush handler. Given a valid CheckCodeDO, it starts an activity in the app's own
 * package through an implicit action, passing the check code and a flag that marks the launch as
 * coming from accs. If the check code is null or invalid, it only logs.
 */
package com.taobao.accs.antibrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.accs.utl.ALog;
import com.taobao.verify.Verifier;

/**
 * 反刷搜爬接口缺省实现
 */

public class DefaultAntiBrushListener implements IAntiBrushListener {
    public DefaultAntiBrushListener() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void handleAntiBrush(Context context, CheckCodeDO checkCodeDO) {
        if (null != checkCodeDO && checkCodeDO.isValid()) {
            // 启动界面，引导用户验证
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("checkcode", checkCodeDO);
            bundle.putBoolean("fromaccs", true); // 标志该界面由accs启动
            intent.putExtras(bundle);
            intent.setAction("mtopsdk.mtop.antiattack.checkcode.validate.activity_action");
            // Limiting the intent to this package stops the implicit action from resolving to
            // another app's activity.
            intent.setPackage(context.getPackageName());
            // NEW_TASK is required because the context passed in need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ALog.e("DefaultAntiBrushListener", "handleAntiBrush:" + checkCodeDO.toString());
            context.startActivity(intent);
        } else {
            ALog.e("DefaultAntiBrushListener", "handleAntiBrush fail checkCodeDO null or invalid");
        }
    }
}
