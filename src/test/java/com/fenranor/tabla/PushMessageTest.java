/*
 * Drives CSFirebaseMessagingService with hand-built data messages and follows the result through
 * Robolectric's shadows. It checks the posted notification's title and text, and the pending
 * intent that relaunches AndroidLauncher. It then checks the ACTION_VIEW intent that the launcher
 * starts for the message's url. A second test sends two messages and checks that the notification
 * carries the later url. A third gives the launcher a non-web url or no extras and expects it to
 * start nothing.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void messageBecomesANotificationThatOpensItsUrl() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New lesson");
        data.put("message", "Lesson 7 is out");
        data.put("url", "https://www.example.com/lesson7");

        // setupService creates the service and runs onCreate, so onMessageReceived has a live
        // Context from which to reach the NotificationManager.
        Robolectric.setupService(CSFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New lesson", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lesson 7 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent unwraps the Intent held by the PendingIntent, so the test can check its
        // target and replay it below.
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), launch.getComponent().getClassName());

        // Launching with that same Intent checks that the url extra survives the round trip. setup
        // runs create, start and resume, after which the launcher must already have started the
        // viewer.
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/lesson7", view.getDataString());
    }

    @Test
    public void aLaterMessageOpensItsOwnUrl() {
        CSFirebaseMessagingService service = Robolectric.setupService(CSFirebaseMessagingService.class);
        for (String lesson : new String[]{"lesson7", "lesson8"}) {
            Map<String, String> data = new HashMap<>();
            data.put("url", "https://www.example.com/" + lesson);
            service.onMessageReceived(new RemoteMessage(data));
        }

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects id 0 to carry lesson8. So the second message must post under id 0 too,
        // and its PendingIntent must hold the new extra rather than the first message's.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("https://www.example.com/lesson8", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void nonWebUrlOrNoExtrasOpenNothing() {
        // A url that is not http or https must be ignored even though the extra is present.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class).putExtra("url", "intent://settings");
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class, launch).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no extras at all, the launcher must skip the url without starting anything.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
