/*
 * Runs the library end to end on a Robolectric-simulated device and prints the results instead of
 * asserting them. It first registers Chrome in the shadow package manager three ways: as
 * installed, as the handler for https VIEW intents, and as a Custom Tabs provider. It then checks
 * whether Chrome is usable for login and builds an authorization URI whose scope is joined with
 * spaces. Finally it asks CustomTabsClient to open that URI and reads back the intent the client
 * started.
 */
package jp.co.weltalin.yconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import jp.co.weltalin.yconnect.core.util.ChromeUtil;
import jp.co.weltalin.yconnect.core.util.StringUtil;
import jp.co.weltalin.yconnect.sso.browser.CustomTabsClient;

/** The library's example; Robolectric plays the device. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Routes Log calls captured by Robolectric to standard output, so they appear alongside
        // the printed results.
        ShadowLog.stream = System.out;
        Application context = RuntimeEnvironment.getApplication();

        // The device: Chrome as the default https browser, with a Custom Tabs service
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = ChromeUtil.CHROME_PKG_NAME;
        // This version is well past the 31 that ChromeUtilTest accepts as usable.
        chrome.versionName = "120.0.6099.43";
        pm.installPackage(chrome);
        ComponentName browser = new ComponentName(chrome.packageName, chrome.packageName + ".Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        // The service sits in the same package as the browser; CustomTabsClientTest shows a
        // request is refused when the service is in another package.
        ComponentName service = new ComponentName(chrome.packageName, chrome.packageName + ".CustomTabs");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        // The app
        System.out.println("isUsableLogin: " + ChromeUtil.isUsableLogin(context));
        // implode without glue joins with spaces, so scope becomes "openid profile email" before
        // the builder percent-encodes it.
        Uri uri = new Uri.Builder().scheme("https").authority("auth.example.com").path("authorize")
                .appendQueryParameter("scope", StringUtil.implode(new String[]{"openid", "profile", "email"}))
                .build();
        System.out.println("uri: " + uri);
        System.out.println("requestAuthorization: " + new CustomTabsClient().requestAuthorization(context, uri));
        // Robolectric records the activity instead of launching it, so the intent the client
        // started is read back here.
        Intent started = shadowOf(context).getNextStartedActivity();
        System.out.println("started: " + started.getAction() + " " + started.getData() + " " + started.getPackage());
    }
}
