/*
 * Picks the browser package to open Custom Tabs with. It lists every app that handles a web link
 * and keeps those that also expose the Custom Tabs service.
 */
package com.beltarex.beltarex.chrome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

public class CustomTabsPackageHelper {

    /**
     * An installed browser that serves Custom Tabs, the default browser first; null when there is
     * none.
     */
    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any web address works here; it only serves to find the apps that open links.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultInfo = pm.resolveActivity(viewIntent, 0);
        // With no default handler this stays null, so the first capable browser in list order is
        // returned.
        String defaultPackage = defaultInfo == null || defaultInfo.activityInfo == null ? null : defaultInfo.activityInfo.packageName;
        String found = null;
        for (ResolveInfo info : pm.queryIntentActivities(viewIntent, 0)) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(info.activityInfo.packageName);
            // A browser counts only if it also answers the Custom Tabs connection action; the
            // default one wins at once when it does.
            if (pm.resolveService(serviceIntent, 0) != null) {
                if (info.activityInfo.packageName.equals(defaultPackage)) return defaultPackage;
                if (found == null) found = info.activityInfo.packageName;
            }
        }
        return found;
    }
}
