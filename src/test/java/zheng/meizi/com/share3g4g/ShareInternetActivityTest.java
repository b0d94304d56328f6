/*
 * Robolectric tests that drive ShareInternetActivity and check its outcome through button tags,
 * toasts, the status text and the managers' recorded state. Before each test, fresh
 * HotspotWifiManager and MobileDataConnectivityManager objects are built; Start.launch installs
 * whichever of them is not null as the activity's system service. Each click goes through settle,
 * so the AsyncTask a click starts has finished and posted its result before any assertion runs.
 */
package zheng.meizi.com.share3g4g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareInternetActivityTest {
    private HotspotWifiManager hotspot;
    private MobileDataConnectivityManager mobileData;

    /**
     * Fresh objects per test keep hotspot and mobile-data state from leaking between tests.
     */
    @Before
    public void standIns() {
        Context context = RuntimeEnvironment.getApplication();
        hotspot = new HotspotWifiManager(context);
        mobileData = new MobileDataConnectivityManager(context);
    }

    @Test
    public void launchShowsShareScreenWithEmptyTextWhileHotspotOff() throws InterruptedException {
        Activity activity = Start.launch(hotspot, mobileData).get();
        assertNotNull(activity.findViewById(R.id.wifi_name));
        assertNotNull(activity.findViewById(R.id.wifi_password));
        assertNotNull(activity.findViewById(R.id.step_2));
        assertNotNull(activity.findViewById(R.id.share_button));
        // The launch settles the resume check, and with the hotspot disabled it leaves the text
        // view empty.
        assertEquals("", text(activity));
    }

    @Test
    public void step2SwitchesMobileDataOnThenOff() throws InterruptedException {
        View step2 = Start.launch(hotspot, mobileData).get().findViewById(R.id.step_2);
        click(step2);
        assertTrue(mobileData.getMobileDataEnabled());
        // The tag holds a Boolean, so it compares equal to autoboxed true.
        assertEquals(true, step2.getTag());
        click(step2);
        assertFalse(mobileData.getMobileDataEnabled());
        // After switching off, the tag is false rather than the null it starts as.
        assertEquals(false, step2.getTag());
    }

    @Test
    public void shareStartsHotspotWithTypedNameAndPassword() throws InterruptedException {
        Activity activity = Start.launch(hotspot, mobileData).get();
        share(activity);
        // HotspotWifiManager keeps the configuration passed to setWifiApEnabled, so the typed name
        // and password can be read back as SSID and preSharedKey.
        assertEquals("MyHotspot", hotspot.getWifiApConfiguration().SSID);
        assertEquals("secret123", hotspot.getWifiApConfiguration().preSharedKey);
        assertEquals(true, activity.findViewById(R.id.share_button).getTag());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAgainStopsHotspot() throws InterruptedException {
        Activity activity = Start.launch(hotspot, mobileData).get();
        share(activity);
        click(activity.findViewById(R.id.share_button));
        // The second click reads the tag as true and so requests the hotspot off.
        assertEquals(WifiAp.WIFI_AP_STATE_DISABLED, hotspot.getWifiApState());
        assertEquals(false, activity.findViewById(R.id.share_button).getTag());
    }

    @Test
    public void resumeWithHotspotOnShowsNameAndPassword() throws InterruptedException {
        ActivityController<ShareInternetActivity> controller = Start.launch(hotspot, mobileData);
        share(controller.get());
        // Pausing and resuming runs onResume again, which starts WifiApResumeTask; settle waits
        // for its text to be set.
        controller.pause().resume();
        Start.settle();
        assertEquals("Wi-Fi name: MyHotspot\nPassword: secret123", text(controller.get()));
    }

    @Test
    public void failedStartOpensTetherSettings() throws InterruptedException {
        // With null for both, launch keeps the default services, and the share is expected to
        // fail.
        Activity activity = Start.launch(null, null).get();
        share(activity);
        assertEquals(activity.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.findViewById(R.id.share_button).getTag());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"), intent.getComponent());
        // The flags must equal exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void failedStopKeepsShareOnAndReportsFailure() throws InterruptedException {
        // Only the mobile-data manager is installed, so step 2 can succeed while the hotspot calls
        // go to the default WifiManager.
        Activity activity = Start.launch(null, mobileData).get();
        click(activity.findViewById(R.id.step_2));
        share(activity);
        click(activity.findViewById(R.id.share_button));
        assertEquals(true, activity.findViewById(R.id.share_button).getTag());
        assertEquals(activity.getString(R.string.failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedMobileDataSwitchLeavesStep2Off() throws InterruptedException {
        // Under the default ConnectivityManager the switch is expected to fail, and the tag is set
        // to false instead of true.
        View step2 = Start.launch(null, null).get().findViewById(R.id.step_2);
        click(step2);
        assertEquals(false, step2.getTag());
    }

    /**
     * performClick runs onClick at once, but the work happens in an AsyncTask; settle is needed
     * before reading its result.
     */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        Start.settle();
    }

    /**
     * The fixed name and password typed here are the values the assertions in other tests expect
     * back.
     */
    private static void share(Activity activity) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.wifi_name)).setText("MyHotspot");
        ((EditText) activity.findViewById(R.id.wifi_password)).setText("secret123");
        click(activity.findViewById(R.id.share_button));
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }
}
