/*
 * Tracks app launches in the private "apprater" preferences and decides when to ask the user to
 * rate the app, then routes the answer to a store page or back into the counters.
 * incrementLaunchCount is the per-launch entry point: it bumps launch_count, stamps
 * date_firstlaunch on the first counted launch and calls showRateDialog once both thresholds are
 * met. The dialog's three buttons write the same preference keys, so the user's choice steers
 * later incrementLaunchCount calls. Rate and Never set dontshowagain, and Later restarts both the
 * count and the clock.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.R;

public class AppRater {

    /**
     * Compared against milliseconds elapsed since the first counted launch; 7 days is
     * 7*24*60*60*1000 = 604,800,000 ms, which still fits in int arithmetic.
     */
    private final static int DAYS_UNTIL_PROMPT = 7;//Min number of days
    /**
     * The prompt needs at least this many counted launches and also the day threshold; neither one
     * alone is enough.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 15;//Min number of launches
    private static final String logTag = "AppRater";

    /**
     * Call once per launch. Returns the count including this launch, so a stored 14 returns 15.
     */
    public static int incrementLaunchCount(final Context context) {
        //Get SharedPreferences object
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        //Get an instance of the SharedPreferences Editor
        final SharedPreferences.Editor editor = prefs.edit();
        //Get the launch count, defaults to 0
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // Once a dialog button has set this flag, the incremented count is returned but never
        // written, so the stored count stays frozen and no prompt appears.
        if (prefs.getBoolean("dontshowagain", false)) {
            return (int)launch_count;
        }
        //Store the incremented count
        editor.putLong("launch_count", launch_count);
        //Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is recorded. That is true on the very first call and again
        // after the dialog's Later button resets it, so the waiting period restarts from now.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        //Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Example: a 15th launch on day 8 passes both checks. The dialog then reappears on
            // every later launch until a button changes the stored state.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context);
            }
        }
        // Applied after the dialog decision, so the stored count and date include this launch
        // whether or not the dialog was shown.
        editor.apply();
        return (int)launch_count;
    }
    /**
     * Launches counted so far.
     */
    public static int getLaunchCount(final Context context) {
        // Reads without incrementing; the stored long is narrowed to int, as in
        // incrementLaunchCount.
        return (int) context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0);
    }

    public static void openStore(final Context context){
        final String msg_rate_fail = context.getResources().getString(R.string.msg_rate_fail);
        // store flavor of this build
        try{
            // The flavor check compares two constant strings and is false, so the second URI of
            // each conditional is the one used. Any exception from starting the store URI, such as
            // no app able to handle it, falls through to the web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, "GOOGLE PLAY".equals("AMAZON")
                    ? Uri.parse("amzn://apps/android?p=com.example.colorschemebuilder") //amazon market
                    : Uri.parse("market://details?id=com.example.colorschemebuilder"))); //google play market
        }
        catch(Exception noAppMarketAppInstalled){
            //Open web page version of app market
            try{
                context.startActivity(new Intent(Intent.ACTION_VIEW, "GOOGLE PLAY".equals("AMAZON")
                        ? Uri.parse("http://www.amazon.com/gp/aw/s/ref=mw_dp_a_s?k=ExampleDevs") //amazon store site
                        : Uri.parse("https://play.google.com/store/apps/details?id=com.example.colorschemebuilder"))); //google play store site
            }
            catch(Exception noBrowserAppInstalled){
                // Reached only when neither URI could be opened; the user just sees a short
                // message.
                Toast.makeText(context, msg_rate_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shows the dialog and returns at once. The user's choice is written later by the clicked
     * button's listener, through the editor captured here.
     */
    public static void showRateDialog(final Context context){
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        // The resource text carries an {APP_NAME} placeholder, which is filled with the app's
        // display name.
        final String msg_rate_msg =  context.getResources().getString(R.string.msg_rate_msg).replace("{APP_NAME}", "Color Scheme Builder");
        final String action_rate_app = context.getResources().getString(R.string.action_rate_app);
        final String common_rate = context.getResources().getString(R.string.common_bt_rate);
        final String msg_rate_later = context.getResources().getString(R.string.msg_rate_later);
        final String msg_rate_never = context.getResources().getString(R.string.msg_rate_never);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(action_rate_app);
        builder.setMessage(msg_rate_msg);

        builder.setPositiveButton(common_rate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.v(logTag, "AlertDialog button -> " + common_rate);

                if(editor!=null){
                    // Rating once stops all future prompts, whether or not the store could be
                    // opened.
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                //Code to take the user to the store
                openStore(context);
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(msg_rate_never, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.v(logTag, "AlertDialog button -> " + msg_rate_never);

                if(editor!=null){
                    editor.putBoolean("dontshowagain", true);
                    editor.apply();
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(msg_rate_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.v(logTag, "AlertDialog button -> " + msg_rate_later);

                if(editor!=null)
                {
                    // On the next incrementLaunchCount, date 0 is replaced by the current time and
                    // the count becomes 2. The prompt returns only when the count again reaches 15
                    // and a week has passed since that launch.
                    editor.putLong("date_firstlaunch", 0);//Reset counters
                    editor.putLong("launch_count", 1);
                    editor.apply();
                }
                dialog.cancel();
            }
        });
        // Closing the dialog without a button writes nothing. The thresholds stay met, so the
        // prompt shows again on the next launch.
        builder.show();
    }

    public static void shareApp(final Context context) {

        final String action_share_link = context.getString(R.string.action_share_link);
        final String action_share_subject = context.getString(R.string.action_share_subject);
        final String action_share_message = context.getString(R.string.action_share_msg);

        // Shares plain text only. The subject and message come from string resources, and the
        // share-link string titles the chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, action_share_subject);
        intent.putExtra(Intent.EXTRA_TEXT, action_share_message);
        context.startActivity(Intent.createChooser(intent, action_share_link));
    }
}
