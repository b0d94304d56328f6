// The app's start in its host here: a Robolectric run that launches ShareInternetActivity, as the
// launcher does, with the stand-ins for the hotspot radio and the mobile-data switch installed. It
// types -Dname and -Dpassword, runs the jobs that -Djobs names in order (step_2 and share_button
// press that button, resume pauses and resumes the screen) and prints the screen after each:
//   mvn -B -q test -Dtest=Start -Dname=MyHotspot -Dpassword=secret123 -Djobs=step_2,share_button,resume
package zheng.meizi.com.share3g4g;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        HotspotWifiManager hotspot = new HotspotWifiManager(context);
        MobileDataConnectivityManager mobileData = new MobileDataConnectivityManager(context);
        ActivityController<ShareInternetActivity> controller = launch(hotspot, mobileData);
        Activity activity = controller.get();
        ((EditText) activity.findViewById(R.id.wifi_name)).setText(System.getProperty("name", "share3g4g"));
        ((EditText) activity.findViewById(R.id.wifi_password)).setText(System.getProperty("password", "12345678"));
        print("start", activity, hotspot, mobileData);
        for (String job : System.getProperty("jobs", "").split(",")) {
            if (job.isEmpty()) {
                continue;
            } else if (job.equals("resume")) {
                controller.pause().resume();
            } else {
                activity.findViewById(activity.getResources().getIdentifier(job, "id", activity.getPackageName())).performClick();
            }
            settle();
            print(job, activity, hotspot, mobileData);
        }
    }

    /**
     * Builds ShareInternetActivity with each stand-in that is not null in place of its system
     * service, starts and resumes it, and waits for the resume check.
     */
    static ActivityController<ShareInternetActivity> launch(WifiManager wifiManager, ConnectivityManager connectivityManager) throws InterruptedException {
        ActivityController<ShareInternetActivity> controller = Robolectric.buildActivity(ShareInternetActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        if (wifiManager != null) {
            context.setSystemService(Context.WIFI_SERVICE, wifiManager);
        }
        if (connectivityManager != null) {
            context.setSystemService(Context.CONNECTIVITY_SERVICE, connectivityManager);
        }
        controller.setup();
        settle();
        return controller;
    }

    /**
     * Waits, 20 s at most, until the AsyncTasks started so far have run in the background, and then
     * runs their onPostExecute on the main looper.
     */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        for (int i = 0; i < 400 && done.getCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void print(String job, Activity activity, HotspotWifiManager hotspot, MobileDataConnectivityManager mobileData) {
        System.out.println(job + ": step_2 tag " + activity.findViewById(R.id.step_2).getTag()
                + ", share_button tag " + activity.findViewById(R.id.share_button).getTag()
                + ", toast " + ShadowToast.getTextOfLatestToast()
                + ", textView \"" + ((TextView) activity.findViewById(R.id.textView)).getText() + "\""
                + "; mobile data " + mobileData.getMobileDataEnabled()
                + ", hotspot state " + hotspot.getWifiApState() + " SSID " + hotspot.getWifiApConfiguration().SSID);
    }
}
