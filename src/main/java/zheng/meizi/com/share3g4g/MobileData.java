package zheng.meizi.com.share3g4g;

import android.net.ConnectivityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Switches mobile data through ConnectivityManager methods looked up by reflection. The calls
 * block, so it is only used from a background thread.
 */
public class MobileData {
    private ConnectivityManager connectivityManager;

    public MobileData(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean enableMobileData() {
        return setMobileDataEnabled(true);
    }

    public boolean disableMobileData() {
        return setMobileDataEnabled(false);
    }

    /**
     * Success is judged by the state that getMobileDataEnabled reports after the request. When a
     * reflective call fails, the result is false.
     */
    private boolean setMobileDataEnabled(boolean enabled) {
        boolean result = false;
        try {
            Method setMobileDataEnabledMethod = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);

            Method getMobileDataEnabledMethod = connectivityManager.getClass().getMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            result = (Boolean) getMobileDataEnabledMethod.invoke(connectivityManager) == enabled;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
