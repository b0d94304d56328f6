// Stand-in for the phone's mobile-data switch: Android 15's ConnectivityManager has no
// setMobileDataEnabled, so this one keeps the switch in a field.
package zheng.meizi.com.share3g4g;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;

import org.robolectric.util.ReflectionHelpers;

public class MobileDataConnectivityManager extends ConnectivityManager {
    private boolean mobileDataEnabled;

    public MobileDataConnectivityManager(Context context) {
        super(context, ReflectionHelpers.createNullProxy(IConnectivityManager.class));
    }

    public void setMobileDataEnabled(boolean enabled) {
        mobileDataEnabled = enabled;
    }

    @Override
    public boolean getMobileDataEnabled() {
        return mobileDataEnabled;
    }
}
