package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Cloud Messaging, whose servers can't be reached here: it keeps and logs
 * the topics that the app subscribes to.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    private final List<String> topics = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.d(TAG, "subscribeToTopic: " + topic);
    }

    public List<String> getTopics() {
        return topics;
    }
}
