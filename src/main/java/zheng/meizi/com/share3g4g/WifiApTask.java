/*
 * Starts or stops the hotspot on a background thread, then brings the share button in line with
 * the outcome. The control flag chooses the action: true calls WifiAp.startWifiAp with the given
 * name and password, and false calls disableWifiAp. Either call blocks for several seconds of
 * polling. onPostExecute runs on the UI thread, sets the button image together with a Boolean tag
 * of the same on/off meaning, and shows a success or failure toast.
 */
package zheng.meizi.com.share3g4g;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.Toast;

public class WifiApTask extends AsyncTask<Void, Void, Boolean> {
    private WifiManager wifiManager;
    private Activity shareInternetActivity;
    private ImageButton step2, shareButton;
    private String name;
    private String password;
    private boolean control;


    public WifiApTask(String name, String password, boolean control, WifiManager wifiManager, Activity activity) {
        this.name = name;
        this.password = password;
        this.control = control;
        this.wifiManager = wifiManager;
        this.shareInternetActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        WifiAp wifiAp = new WifiAp(wifiManager);
        if (control) {
            return wifiAp.startWifiAp(name, password);
        } else {
            return wifiAp.disableWifiAp();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Boolean status) {

        String successText = shareInternetActivity.getResources().getString(R.string.success);
        String failedText = shareInternetActivity.getResources().getString(R.string.failed);

        super.onPostExecute(status);
        step2 = shareInternetActivity.findViewById(R.id.step_2);
        shareButton = shareInternetActivity.findViewById(R.id.share_button);

        // On success the button simply shows the requested state: on after a start, off after a
        // stop.
        if (status) {

            if (control) {
                shareButton.setImageResource(R.drawable.share_on_pic_without_background);
                shareButton.setTag(true);
            } else {
                shareButton.setImageResource(R.drawable.share_off_pic_without_background);
                shareButton.setTag(false);
            }

            Toast.makeText(shareInternetActivity.getApplicationContext(), successText, Toast.LENGTH_SHORT).show();

        } else {
            // A failed start falls back to the step 2 view's tag: true keeps the button on, while
            // false or a missing tag shows it off.
            if (control) {
                if (step2.getTag() != null && (Boolean) step2.getTag()) {
                    shareButton.setImageResource(R.drawable.share_on_pic_without_background);
                    shareButton.setTag(true);
                } else {
                    shareButton.setImageResource(R.drawable.share_off_pic_without_background);
                    shareButton.setTag(false);
                }

            } else {
                // A failed stop is taken to mean the hotspot is still running, so the button shows
                // on.
                shareButton.setImageResource(R.drawable.share_on_pic_without_background);
                shareButton.setTag(true);
            }

            Toast.makeText(shareInternetActivity.getApplicationContext(), failedText, Toast.LENGTH_SHORT).show();
            // fall back to the system tethering settings screen
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Opens the system tethering settings screen by explicit component name, and
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareInternetActivity.startActivity(intent);

        }

    }
}
