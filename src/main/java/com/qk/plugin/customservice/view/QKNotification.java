/*
 * Shows a chat message as a system notification: notify saves the app id and context in static
 * fields, downloads the sender's image off the main thread, and hands that bitmap, or a bundled
 * fallback image, to sendNotification. That method registers the shared broadcast receiver the
 * first time, builds a notification whose tap opens ChatActivity, and on Android 8 and later
 * creates the channel and plays the message sound itself. The receiver reads the same static mCtx
 * and appPackageName, so it depends on notify having run at least once in the process.
 */
package com.qk.plugin.customservice.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.qk.plugin.customservice.utils.GBUtils;
import com.qk.plugin.customservice.utils.QKResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QKNotification {
    public static int n = 1;
    public static Context mCtx;
    public static String TAG = "NOTI-TAG";
    /**
     * Empty until notify runs; the receiver skips its installed-app check while it is empty.
     */
    public static String appPackageName = "";
    /**
     * Set by registReceiver and not cleared anywhere in this class, so sendNotification registers
     * the receiver at most once per process.
     */
    public static boolean isAlreadyResgist = false;
    /**
     * Returns at once; the download and the notification happen later, so the receiver sees the
     * context and app id of the most recent call.
     */
    public static void notify(final Context context, final String APPID, final String messageTitle, final String messageText, String messageImg, final String sessionId) {
        appPackageName = APPID;
        mCtx = context;
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                HttpURLConnection conn = null;
                try {
                    // A malformed messageImg address throws here and is caught below, which leads
                    // to the fallback image.
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    // Only the connect step is bounded, at 6 seconds; no read timeout is set.
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    int code = conn.getResponseCode();
                    // Any status other than 200, including redirects, returns null, so the bundled
                    // head image is shown instead.
                    if (code == 200) {
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        return bitmap;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // Decodes the raw resource named qk_kf_head from the app's own resources when the
                // download or decoding produced nothing.
                if (null == bitmap) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), QKResourceUtil.getRawId(context,"qk_kf_head"));
                }
                sendNotification(context, bitmap, messageTitle, messageText, sessionId);
            }
        }.execute(messageImg);
    }

    private static void sendNotification(Context context, Bitmap imgBitmap, String messageTitle, String messageText, String sessionId) {
        if (!isAlreadyResgist) {
            registReceiver(context);
        }
        // The explicit class makes this an activity intent for ChatActivity, not a broadcast; the
        // REFRESH action only travels with it.
        Intent broadcast_Intent = new Intent("REFRESH");
        broadcast_Intent.setClass(context, ChatActivity.class);

        // Request code 0 and flags 0 mean a matching existing PendingIntent is reused, so every
        // notification shares one tap action.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                broadcast_Intent, 0);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        // Before Android 8 the sound is set on the builder, taken from the raw resource named
        // message through an android.resource URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            Uri new_dynamic =  Uri.parse("android.resource://" + context.getPackageName() + "/" + QKResourceUtil.getRawId(context,"message"));
            b.setSound(new_dynamic);
        }
        b.setLargeIcon(imgBitmap)
                .setSmallIcon(QKResourceUtil.getDrawableId(context,"ic_launcher"))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentTitle("" + messageTitle)
                .setContentText(messageText)
                .setContentIntent(contentIntent);

        // From Android 8 the channel controls sound, vibration and importance; the system keeps a
        // channel's first settings once its id exists, so changes here apply only to a channel not
        // yet created on the device.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "10086";
            String channelName = "gamebox";
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription("gamebox_notifi");
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // bubbles exist only from Android 10 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mChannel.setAllowBubbles(true);
            }
            mChannel.setShowBadge(true);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes
                    .USAGE_NOTIFICATION).setContentType(AudioAttributes
                    .CONTENT_TYPE_SPEECH).build();
            int message = QKResourceUtil.getRawId(context,"message");
            Uri new_dynamic =  Uri.parse("android.resource://" + context.getPackageName() + "/" + message);
            Log.e("gamebox", "message :"+message);
            Log.e("gamebox", "new_dynamic :"+new_dynamic);
            // The sound is also played directly through a Ringtone, so it is heard at once in
            // addition to whatever the channel plays.
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), new_dynamic);
            r.play();
            mChannel.setSound(new_dynamic,att);
            notificationManager.createNotificationChannel(mChannel);
            b.setChannelId(channelId);

        }
        // every call uses a new id, so earlier notifications are not replaced
        notificationManager.notify(index++, b.build());
        Log.d("gamebox", "sendNotification af notify:" + messageText);

    }

    static void registReceiver(Context context) {
        Log.e("gamebox","Regeist Receiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("REFRESH");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the export mode must be stated; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from within this app.
            context.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(myReceiver, filter);
        }

        isAlreadyResgist = true;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * call this only after registReceiver; it leaves isAlreadyResgist unchanged.
     */
    static void unRegist(Context context) {
        context.unregisterReceiver(myReceiver);
    }

    static NotificationClickReceiver myReceiver = new NotificationClickReceiver();
    public static class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("gamebox", "BROADCAST ON RECEIVEE");
            // Toasts through the static mCtx, which notify must have set beforehand.
            if (intent == null){
                Toast.makeText(mCtx,"未安装",Toast.LENGTH_LONG).show();
            }else{

                mCtx.startActivity(intent);
            }

            // Second launch of the received intent, made only when notify stored a non-empty app
            // id and GBUtils reports that package as installed.
            if (!appPackageName.equals("") && GBUtils.getInstance().checkAppInstalled(mCtx, appPackageName))
            {
                PackageManager packageManager = mCtx.getPackageManager();
                Intent startIntent = new Intent();
                if(intent == null){
                    Toast.makeText(mCtx,"未安装",Toast.LENGTH_LONG).show();
                }else{

                    mCtx.startActivity(intent);
                }
            }

        }
    }

    public static int index = 0;

}
