/*
 * Static helpers that subscribe this app instance to, or unsubscribe it from, the
 * "beltarex-notification" Firebase Messaging topic, which controls whether it receives messages
 * sent there.
 */
package com.beltarex.beltarex.notification;

import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationTopics {

    public static void subscribeToNotifications() {
        FirebaseMessaging.getInstance().subscribeToTopic("beltarex-notification");
    }

    public static void unsubscribeFromNotifications() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("beltarex-notification");
    }
}
