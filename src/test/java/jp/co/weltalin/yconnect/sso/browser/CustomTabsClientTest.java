/*
 * Checks when CustomTabsClient.requestAuthorization agrees to open an authorization URI in a
 * Custom Tab. Each test builds a device from two helpers: one registers an activity as the https
 * VIEW handler, the other registers a Custom Tabs connection service in a package. A request is
 * refused when neither exists, and when the browser and the service are in different packages.
 * When both are in Chrome's package it returns true and starts a VIEW intent for the URI aimed at
 * that package.
 */
package jp.co.weltalin.yconnect.sso.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsClientTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(context.getPackageManager());
    private final Uri uri = Uri.parse("https://example.com/auth");

    /**
     * CATEGORY_DEFAULT lets the activity match an implicit VIEW intent for https links.
     */
    private void addDefaultBrowser(String pkg) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    private void addCustomTabsService(String pkg) {
        ComponentName service = new ComponentName(pkg, pkg + ".CustomTabs");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
    }

    @Test
    public void refusesWithoutDefaultBrowserOrItsService() {
        CustomTabsClient client = new CustomTabsClient();
        assertFalse(client.requestAuthorization(context, uri));
        addDefaultBrowser("org.example.browser");
        addCustomTabsService("com.android.chrome");
        // The default browser now exists, but the only Custom Tabs service belongs to a different
        // package, so the request is still refused.
        assertFalse(client.requestAuthorization(context, uri));
    }

    @Test
    public void launchesDefaultBrowserWithService() {
        addDefaultBrowser("com.android.chrome");
        addCustomTabsService("com.android.chrome");
        assertTrue(new CustomTabsClient().requestAuthorization(context, uri));
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
        assertEquals("com.android.chrome", started.getPackage());
    }
}
