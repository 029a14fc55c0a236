/*
 * Opens an authorization request URI in a Custom Tab, but only in the device's default browser and
 * only if that browser also offers the Custom Tabs service. requestAuthorization calls
 * getPackageNameToUse, which first gets the default handler of a plain https view intent via
 * getDefaultBrowser and then scans the services answering the Custom Tabs connection action for
 * that package. A null from either step makes requestAuthorization return false without launching
 * anything. On a match, launch pins the Custom Tabs intent to that package and opens the URI.
 */
package jp.co.weltalin.yconnect.sso.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;

import java.util.List;

import jp.co.weltalin.yconnect.core.util.YConnectLogger;

public class CustomTabsClient {

    private static final String TAG = CustomTabsClient.class.getSimpleName();

    public boolean requestAuthorization(@NonNull Context context, @NonNull Uri requestUri) {

        YConnectLogger.debug(TAG, "Start CustomTabs requestAuthorization.");

        // Null here means no browser qualified, so false tells the caller that nothing was opened.
        String packageNameToUse = getPackageNameToUse(context);
        if (packageNameToUse == null) {
            YConnectLogger.debug(TAG, "packageName is not found.");
            return false;
        }

        // LaunchCustomTabs
        this.launch(context, packageNameToUse, requestUri);

        return true;
    }

    private String getPackageNameToUse(@NonNull Context context) {

        // defaultBrowserPackage取得
        String defaultBrowserPackage = this.getDefaultBrowser(context);
        if (defaultBrowserPackage == null) {
            return null;
        }

        // CustomTabsServiceを提供しているPackage名取得
        String packageNameToUse = null;
        // Browsers that support Custom Tabs expose a service for this action, so querying it lists
        // the candidates.
        final Intent serviceIntent = new Intent(android.support.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> resolveInfos = pm.queryIntentServices(serviceIntent, 0);
        if (resolveInfos != null) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;

                // defaultBrowserPackage名と一致するか
                if (serviceInfo != null && defaultBrowserPackage.equals(serviceInfo.packageName)) {
                    packageNameToUse = serviceInfo.packageName;
                    YConnectLogger.debug(TAG, "packageNameToUse: " + packageNameToUse);
                    break;
                }
            }
        }

        return packageNameToUse;
    }

    // defaultBrowserPackage名取得
    private String getDefaultBrowser(@NonNull Context context) {

        // defaultBrowser取得
        Intent defaultBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        final PackageManager pm = context.getPackageManager();
        // A null result, meaning no activity handles https, ends the search before any service
        // lookup.
        ResolveInfo defaultBrowserInfo = pm.resolveActivity(defaultBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (defaultBrowserInfo == null) {
            return null;
        }

        return defaultBrowserInfo.activityInfo.packageName;
    }

    private void launch(@NonNull Context context, @NonNull String packageNameToUse, @NonNull Uri requestUri) {

        YConnectLogger.info(TAG, "launch CustomTabs.");

        // LaunchCustomTabs
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Setting the package makes the tab open in the chosen browser instead of leaving the
        // choice of handler to the system.
        customTabsIntent.intent.setPackage(packageNameToUse);
        customTabsIntent.launchUrl(context, requestUri);
    }
}
