/*
 * Controls the Wi-Fi hotspot through hidden WifiManager methods reached by reflection, then polls
 * the hotspot state once a second until it matches the request or the retries run out. startWifiAp
 * and disableWifiAp each send one setWifiApEnabled call and then block in waitForApEnable or
 * waitForApDisable, both of which read the state through getWifiApStatus. Because of these sleeps,
 * the calls must run off the UI thread. Reflection failures are printed and become a false result
 * rather than an exception.
 */
package zheng.meizi.com.share3g4g;

import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiAp {
    private static String WIFI_SSID;
    private static String WIFI_PASSWORD;
    private SharedPreferences sharedPreferences;
    private boolean wifiApStart = true;
    private String FIXED_PASSWORD_PART;
    private String FIXED_SSID_PART;
    private Toast toast;
    private static final int SELECT_PHOTO = 100;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;

    /**
     * Hotspot state codes as numbered from API 14 on; getWifiApStatus shifts older readings into
     * this range before comparing against them.
     */
    public static final int WIFI_AP_STATE_DISABLING = 10;
    public static final int WIFI_AP_STATE_DISABLED = 11;
    public static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;
    public static final int WIFI_AP_STATE_FAILED = 14;

    public WifiAp(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Returns true only when the hotspot reads as enabled or enabling within the wait of
     * waitForApEnable; any reflection failure leaves the result false.
     */
    public boolean startWifiAp(String name, String password) {
        // Station Wi-Fi is switched off first, whatever the outcome, and this method does not turn
        // it back on if the hotspot fails to start.
        wifiManager.setWifiEnabled(false);
        boolean enabled = false;
        try {
            Method getAPConfiguration = wifiManager.getClass().getMethod("getWifiApConfiguration");

            WifiConfiguration config = (WifiConfiguration) getAPConfiguration.invoke(wifiManager);

            // With no stored configuration the null is passed unchanged to setWifiApEnabled, so
            // the given name and password are not applied.
            if (config != null) {

                config.hiddenSSID = false;
                config.SSID = name;
                config.preSharedKey = password;
                // index 4 is the hidden WPA2_PSK key management
                config.allowedKeyManagement.set(4);

            }
            Method setApEnabledMethod = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class});

            setApEnabledMethod.setAccessible(true);

            setApEnabledMethod.invoke(wifiManager, config, true);
            enabled = waitForApEnable();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return enabled;

    }

    /**
     * Returns true when the hotspot reads as off within the polling of waitForApDisable. Returns
     * false when it still reads as on at the final check, or when a reflective call failed.
     */
    public boolean disableWifiAp() {
        boolean result = true;
        // Stays true when a reflective call fails, so the stop is reported as failed.
        boolean apStatus = true;
        try {
            Method getAPConfiguration = wifiManager.getClass().getMethod("getWifiApConfiguration");

            WifiConfiguration config = (WifiConfiguration) getAPConfiguration.invoke(wifiManager);


            Method setApEnabledMethod = wifiManager.getClass().getMethod("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class});

            setApEnabledMethod.setAccessible(true);

            setApEnabledMethod.invoke(wifiManager, config, false);
            apStatus = waitForApDisable();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (apStatus) {
            result = false;
        }
        return result;
    }

    public boolean getWifiApStatus() {
        // 100 matches no state code, so a failed reflective read ends as false; the 110 it becomes
        // on older releases matches none either.
        int wifiApStatus = 100;
        try {
            Method getApStateMethod = wifiManager.getClass().getMethod("getWifiApState");
            getApStateMethod.setAccessible(true);
            wifiApStatus = (Integer) getApStateMethod.invoke(wifiManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // before API 14 the AP states are numbered from 0 instead of 10
        if (smallerThan14()) wifiApStatus += 10;
        // Enabling counts as on, so a hotspot that is still starting up is reported as running.
        return (wifiApStatus == WIFI_AP_STATE_ENABLED) || (wifiApStatus == WIFI_AP_STATE_ENABLING);
    }

    /**
     * Polls up to three times at one-second intervals, then checks once more, returning true as
     * soon as the hotspot reads as on. An interrupt only cuts one sleep short, and polling
     * continues.
     */
    public boolean waitForApStatusChange() {
        boolean end = false;
        for (int i = 0; i <= 2; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (getWifiApStatus()) {
                end = true;
                break;
            }
        }
        if (!end) {
            end = getWifiApStatus();
        }

        return end;
    }

    /**
     * Same scheme as waitForApStatusChange but with six polls, so a start waits about six seconds
     * before the final check.
     */
    public boolean waitForApEnable() {
        boolean end = false;
        for (int i = 0; i <= 5; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (getWifiApStatus()) {
                end = true;
                break;
            }
        }
        if (!end) {
            end = getWifiApStatus();
        }

        return end;
    }

    /**
     * Returns false when the hotspot reads as off during the four polls or at the final check, and
     * true only if it still reads as on, so callers must treat true as failure.
     */
    public boolean waitForApDisable() {
        boolean end = false;
        boolean disabled = false;
        for (int j = 0; j < 4; j++) {
            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!getWifiApStatus()) {
                disabled = true;
                break;
            }
        }
        if (!disabled) {
            end = getWifiApStatus();
        }
        return end;
    }

    /**
     * True for releases before API 14, where the state codes start at 0.
     */
    public boolean smallerThan14() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }
}
