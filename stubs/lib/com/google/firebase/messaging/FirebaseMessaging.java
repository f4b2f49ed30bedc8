/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (push topics), which cannot be used
 * here without Google's services. Not part of the app: it keeps the app's calls (getInstance,
 * subscribeToTopic, unsubscribeFromTopic) working by recording the subscribed topics in a set
 * that tests can read. No messages are ever delivered.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    /** The topics subscribed to now, in the order of subscription. */
    public static final Set<String> TOPICS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        TOPICS.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        TOPICS.remove(topic);
    }
}
