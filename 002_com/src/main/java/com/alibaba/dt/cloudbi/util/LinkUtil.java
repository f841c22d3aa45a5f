package com.alibaba.dt.cloudbi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.dt.cloudbi.page.activity.DashboardPermissionActivity;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;

public class LinkUtil {

    private LinkUtil() {
    }

    /**
     * The link is built by getOpenSiteLinkUrl, so the ids travel as query parameters of the data
     * URI rather than as extras.
     */
    public static void openDashboard(@NonNull Context context, String siteId, String dashboardId, String dashboardName) {
        Intent intent = new Intent(context, SiteActivity.class);
        String linkUrl = getOpenSiteLinkUrl(siteId, dashboardId, dashboardName);
        intent.setData(Uri.parse(linkUrl));
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK or Android throws; the permission method
        // repeats this check.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static String getOpenSiteLinkUrl(String siteId, String dashboardId, String dashboardName) {
        // Each value encoded, so that a name with "&", "=" or "#" stays one value (Uri decodes it).
        return "kmd://openSite?siteId=" + Uri.encode(siteId) + "&" + "dashboardId" + "=" + Uri.encode(dashboardId == null?"":dashboardId) + "&"
                + "dashboardName" + "=" + Uri.encode(dashboardName == null?"":dashboardName);
    }

    public static void openApplyPermissionDialog(@NonNull Context content, String projectId, String dashboardId) {
        Intent intent = new Intent(content, DashboardPermissionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putString("dashboardId", dashboardId);
        intent.putExtras(bundle);

        if (!(content instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        content.startActivity(intent);
    }

}
