/*
 * Turns each incoming message into a notification whose tap reopens AndroidLauncher with the
 * message's "url" in its extras. There checkNotificationTrigger opens the url if it is a web url.
 */
package com.fenranor.tabla;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class CSFirebaseMessagingService extends FirebaseMessagingService {

	private String TAG = "RMFirebaseMessagingService";


	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.e("Tabla", "Notification type is NULL... changed to INFO");
		Map<String, String> data = message.getData();
		// CLEAR_TOP removes any activities above an existing launcher instance in the task.
		Intent intent = new Intent(this, AndroidLauncher.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// A message without "url" stores null, which checkNotificationTrigger later rejects.
		bundle.putString("url", data.get("url"));
		intent.putExtras(bundle);

		// FLAG_ONE_SHOT lets this intent be sent only once. FLAG_UPDATE_CURRENT puts this message's url
		// into a pending intent still held from an earlier message.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		// Title and text come from the payload keys "title" and "message"; a missing key gives
		// null.
		builder.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(data.get("title"))
				.setContentText(data.get("message"))
				.setAutoCancel(true)
				.setColor(Color.argb(255, 21, 101, 192))
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		if (pendingIntent != null) builder.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 0, so each new message replaces the previous notification instead of adding
		// another.
		notificationManager.notify(0, builder.build());


	}
}
