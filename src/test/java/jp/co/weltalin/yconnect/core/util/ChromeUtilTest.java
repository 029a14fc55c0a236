/*
 * Checks that ChromeUtil.isUsableLogin reports Chrome usable only when it is installed with a new
 * enough version and is enabled. The helper installs a PackageInfo into Robolectric's shadow
 * package manager. Installing again under the same package name replaces the version, so the
 * single test walks one device through five states: absent, too old, new enough, disabled and
 * re-enabled.
 */
package jp.co.weltalin.yconnect.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChromeUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void installChrome(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = ChromeUtil.CHROME_PKG_NAME;
        info.versionName = versionName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void usableOnlyWhenInstalledAtLeast30AndNotDisabled() {
        // No Chrome is installed yet.
        assertFalse(ChromeUtil.isUsableLogin(context));
        installChrome("29.0.1547.72");
        assertFalse(ChromeUtil.isUsableLogin(context));
        installChrome("31.0.1650.59");
        assertTrue(ChromeUtil.isUsableLogin(context));
        // Disabling the package must turn the result false even though version 31 is still
        // installed; the trailing 0 is the flags argument.
        context.getPackageManager().setApplicationEnabledSetting(ChromeUtil.CHROME_PKG_NAME,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertFalse(ChromeUtil.isUsableLogin(context));
        context.getPackageManager().setApplicationEnabledSetting(ChromeUtil.CHROME_PKG_NAME,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        assertTrue(ChromeUtil.isUsableLogin(context));
    }
}
