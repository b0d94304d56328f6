package zheng.meizi.com.share3g4g;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * The share screen. Step 2 switches mobile data and the share button the hotspot; each button's
 * tag holds its state as a Boolean, where null means off.
 */
public class ShareInternetActivity extends Activity implements View.OnClickListener {
    private WifiManager wifiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_internet);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        findViewById(R.id.step_2).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new WifiApResumeTask(wifiManager, this).execute();
    }

    @Override
    public void onClick(View view) {
        boolean on = Boolean.TRUE.equals(view.getTag());
        if (view.getId() == R.id.step_2) {
            new MobileDataTask(!on, this).execute();
        } else {
            // WifiApResumeTask shows the saved name and password while the hotspot runs.
            String name = ((EditText) findViewById(R.id.wifi_name)).getText().toString();
            String password = ((EditText) findViewById(R.id.wifi_password)).getText().toString();
            getPreferences(MODE_PRIVATE).edit()
                    .putString("wifi_name", name)
                    .putString("wifi_password", password)
                    .apply();
            new WifiApTask(name, password, !on, wifiManager, this).execute();
        }
    }
}
