/*
 * Turns incoming push data messages into system notifications. onMessageReceived reads title and
 * message, plus optional image, post and link keys, from the data map and passes them to
 * showNotification. showNotification downloads the picture, asks buildIntent for the tap target,
 * and then posts the notification. On API 26 and above it creates the channel first. The two
 * bitmap fields are overwritten on every message, so they only hold values for the message being
 * handled.
 */
package com.beltarex.beltarex.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.ui.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String tag = getClass().getSimpleName();
    /**
     * logoIcon is decoded again for each message and used as the large icon. largeIcon is null
     * when the payload has no image or the download fails.
     */
    private Bitmap logoIcon, largeIcon;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Decoded before the payload check, so even a message without data pays for this decode.
        logoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        //getting payload
        if (remoteMessage.getData().size() > 0) {

            // title and message are read without a default and may be null. The optional keys fall
            // back to "", so later isEmpty calls on them always have a string.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            String image = "";
            if (remoteMessage.getData().containsKey("image")) {
                image = remoteMessage.getData().get("image");
            }
            String post = "";
            if (remoteMessage.getData().containsKey("post")) {
                post = remoteMessage.getData().get("post");
            }
            String link = "";
            if (remoteMessage.getData().containsKey("link")) {
                link = remoteMessage.getData().get("link");
            }

            showNotification(title, message, image, link, post);
        } else {
            // A message with an empty data map produces no notification, only this log line.
            Log.e("TAG", "No Notification Data");
        }
    }

    private void showNotification(String title, String message, String image, String link,
                                  String post) {

        //cal image from url; a message without one shows no picture
        largeIcon = image.isEmpty() ? null : downloadBitmap(image);

        //onclick; its own request code keeps each notification's extras apart
        Intent intent = buildIntent(link, post);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //showing notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // The expanded big-picture style is added only when a picture was actually decoded.
        // Otherwise the notification stays a plain text one.
        if (largeIcon != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(largeIcon));
        }
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(logoIcon)
                .setColor(Color.RED)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);


        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //when in sdk 26 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id is passed to the builder below. On API 26+ a notification must
            // name an existing channel, so createNotificationChannel has to run before notify.
            NotificationChannel notificationChannel = new NotificationChannel("beltarex_channel",
                    "beltarex_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a 100
            // ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            assert (nm != null);
            builder.setChannelId("beltarex_channel");
            nm.createNotificationChannel(notificationChannel);
        }

        assert (nm != null);
        // The id comes from the current millisecond truncated to int, so each message gets a new
        // id rather than replacing the previous notification.
        nm.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Chooses one of three tap targets. A link for which Utils.extractVideoId returns a non-empty
     * id becomes a plain ACTION_VIEW of that link, left to whatever app handles it. Any other link
     * goes to NotificationActivity with a "link" extra. With no link, NotificationActivity gets
     * the "post" extra when one was sent.
     */
    private Intent buildIntent(String link, String post) {

        Intent intent;
        //check if link is not empty
        if (!TextUtils.isEmpty(link)) {

            //check for youtube video
            String videoId = Utils.extractVideoId(link);
            if (!TextUtils.isEmpty(videoId)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

            } else {

                // NotificationActivity checks "link" before "post" and opens the link in a tab
                // without fetching anything.
                intent = new Intent(getApplicationContext(), NotificationActivity.class);
                intent.putExtra("link", link);
            }
        } else {
            intent = new Intent(getApplicationContext(), NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!link.isEmpty()) {
                intent.putExtra("link", link);
            }
            if (!post.isEmpty()) {
                intent.putExtra("post", post);
            }
        }
        return intent;
    }

    /**
     * A blocking network call made on the thread that handles the message. It returns null on any
     * exception, or when BitmapFactory cannot decode the response body.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", "" + e.getMessage());
        } finally {
            // Stream and connection are released in finally, so this cleanup runs whether decoding
            // succeeded or threw.
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                Log.e("Error", "" + e.getMessage());
            }
            if (connection != null) connection.disconnect();
        }
        return bitmap;
    }
}
