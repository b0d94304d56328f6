// Stand-in for the phone's hotspot radio: Android 15's WifiManager has no setWifiApEnabled, so this
// one keeps the hotspot's state and configuration itself.
package zheng.meizi.com.share3g4g;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

public class HotspotWifiManager extends WifiManager {
    private WifiConfiguration config = new WifiConfiguration();
    private int state = WIFI_AP_STATE_DISABLED;

    public HotspotWifiManager(Context context) {
        super(context, ReflectionHelpers.createNullProxy(IWifiManager.class), Looper.getMainLooper());
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return config;
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        this.config = config;
        state = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
        return true;
    }

    @Override
    public int getWifiApState() {
        return state;
    }
}
