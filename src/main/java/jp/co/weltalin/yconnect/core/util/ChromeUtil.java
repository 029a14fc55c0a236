/*
 * Decides whether Chrome can be used for login: isUsableLogin first asks isEnabled whether the
 * package's enabled setting is the default or the enabled state, then reads the installed version
 * name and rejects a major version below 30.
 */
package jp.co.weltalin.yconnect.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ChromeUtil {

    private static final String TAG = ChromeUtil.class.getSimpleName();

    public static final String CHROME_PKG_NAME = "com.android.chrome";

    // chromeの有効/無効設定値
    private static int COMPONENT_ENABLED_STATE_DEFAULT = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT; // 有効

    /**
     * Only the default or enabled state counts as usable. Any exception, for example when
     * Chrome is not installed, is treated as disabled.
     */
    private static boolean isEnabled(Context context) {

        boolean enable;
        try {

            //有効/無効を判断
            int flag = context.getPackageManager().getApplicationEnabledSetting(CHROME_PKG_NAME);
            // Disabled states such as COMPONENT_ENABLED_STATE_DISABLED_USER fall through to false.
            enable = (flag == COMPONENT_ENABLED_STATE_DEFAULT || flag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        } catch (Exception e) {
            return false;
        }

        return enable;
    }

    public static boolean isUsableLogin(Context context) {

        //Chromeの利用が無効
        if (!isEnabled(context)) {
            YConnectLogger.debug(TAG, "Not available Chrome app.");
            return false;
        }

        //バージョンの取得
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(CHROME_PKG_NAME, 0);
            String versionName = pi.versionName;
            YConnectLogger.debug(TAG, "versionName: " + versionName);
            // The major version is the text before the first dot; for "85.0.4183.81", s[0] is
            // "85", which parses to 85 and passes the check below, while "29.0.1" gives 29 and
            // returns false.
            String[] s = versionName.split("\\.");
            int major = Integer.parseInt(s[0]);
            if (30 > major) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found at this point also counts as not usable.
            YConnectLogger.debug(TAG, "failed get app version.");
            return false;
        }

        return true;

    }
}
