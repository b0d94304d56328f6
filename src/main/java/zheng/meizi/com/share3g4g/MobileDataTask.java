/*
 * Switches mobile data on or off away from the UI thread, then updates the step-two button on the
 * given activity to match. The constructor fixes the direction. doInBackground builds a MobileData
 * helper from the activity's connectivity service and calls its enable or disable method.
 * onPostExecute then uses that Boolean to pick the button's image and tag.
 */
package zheng.meizi.com.share3g4g;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.ImageButton;

public class MobileDataTask extends AsyncTask<Void, Void, Boolean>
{
    private Activity shareInternetActivity;
    private boolean mobileDataControl;
    private ImageButton step2;

    public MobileDataTask(boolean mobileDataControl, Activity shareInternetActivity)
    {
        this.mobileDataControl=mobileDataControl;
        this.shareInternetActivity=shareInternetActivity;
    }
    @Override
    protected Boolean doInBackground(Void... params)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) shareInternetActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        MobileData mobileData=new MobileData(connectivityManager);
        if(mobileDataControl)
        {
            return mobileData.enableMobileData();
        }
        else
        {
            return mobileData.disableMobileData();
        }
    }

    @Override
    protected void onPostExecute(Boolean state)
    {
        super.onPostExecute(state);
        step2=shareInternetActivity.findViewById(R.id.step_2);
        // The result is read against the requested direction: true shows the on image when
        // enabling but the off image when disabling. In every branch the tag matches the image,
        // true for on and false for off.
        if(mobileDataControl)
        {
            if(state)
            {
                step2.setImageResource(R.drawable.two_on_pic_without_background);
                step2.setTag(true);
            }
            else
            {
                step2.setImageResource(R.drawable.two_off_pic_without_background);
                step2.setTag(false);
            }
        }
        else
        {
            if(state)
            {
                step2.setImageResource(R.drawable.two_off_pic_without_background);
                step2.setTag(false);
            }
            else
            {
                step2.setImageResource(R.drawable.two_on_pic_without_background);
                step2.setTag(true);
            }
        }
    }
}
