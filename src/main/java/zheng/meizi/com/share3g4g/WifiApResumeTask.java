/*
 * Checks the hotspot state on a background thread and, if the hotspot is found running, updates
 * the share screen to match. doInBackground polls through WifiAp.waitForApStatusChange, which
 * takes about three to four seconds when the hotspot is off. onPostExecute then runs on the UI
 * thread, so every view lookup happens there.
 */
package zheng.meizi.com.share3g4g;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.ImageButton;
import android.widget.TextView;

public class WifiApResumeTask extends AsyncTask<Void, Void, Boolean> {
    private WifiManager wifiManager;
    private Activity shareInternetActivity;
    private ImageButton step1, step2, shareButton;
    private SharedPreferences sharedPreferences;
    private TextView textView;

    public WifiApResumeTask(WifiManager wifiManager, Activity activity) {
        this.wifiManager = wifiManager;
        this.shareInternetActivity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        WifiAp wifiAp = new WifiAp(wifiManager);
        return wifiAp.waitForApStatusChange();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);
        step2 = shareInternetActivity.findViewById(R.id.step_2);
        textView = shareInternetActivity.findViewById(R.id.textView);
        shareButton = shareInternetActivity.findViewById(R.id.share_button);

        if(status) {
            shareButton.setImageResource(R.drawable.share_on_pic_without_background);
            shareButton.setTag(true);
            sharedPreferences = shareInternetActivity.getPreferences(Activity.MODE_PRIVATE);
            String name = sharedPreferences.getString(
                    "wifi_name",
                    "");
            String password =
                    sharedPreferences.getString("wifi_password",
                            "");
            textView.setText(shareInternetActivity.getResources().getString(R.string.wifi_name_in_text_view) + name +
                    "\n" +
                    shareInternetActivity.getResources().getString(R.string.password_in_text_view) +
                    password);
        }
    }
}
