/*
 * Plays the push service by broadcasting its intents to the app and checks what each receiver
 * starts or posts, plus the popup screen that leads to the grades.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** The push service is played by sending the broadcasts it would send. */
public class PushTest extends School {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void broadcast(Intent intent) {
		// Each broadcast carries the package name as category, and idle lets the receiver finish
		// before the test looks.
		app().sendBroadcast(intent.addCategory("com.fenvito.jiaoyu"));
		idle();
	}

	@Test
	public void openedNoticeShowsItsMessage() {
		broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "选课通知").putExtra(JPushInterface.EXTRA_ALERT, "明天开始选课"));
		Intent intent = shadowOf(app()).getNextStartedActivity();
		Activity message = Robolectric.buildActivity(Message.class, intent).setup().get();
		assertEquals("选课通知", text(message, R.id.title));
		// The content is indented with two ideographic spaces.
		assertEquals("　　明天开始选课", text(message, R.id.content));
		assertEquals(mainJiaoYu.class, open(message, R.id.button1).getClass());
	}

	@Test
	public void receivedMessageBuildsTheNotificationThatOpensUpdate() {
		// Of the three parts split at full-width commas, the last becomes the content extra of the
		// Update intent.
		broadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "2026-03-01，1.2，请更新"));
		// FLAG_NO_CREATE only finds a PendingIntent the app already made for Update with request
		// code 0; it creates none of its own.
		PendingIntent opens = PendingIntent.getActivity(app(), 0, new Intent(app(), Update.class), PendingIntent.FLAG_NO_CREATE);
		assertEquals("请更新", shadowOf(opens).getSavedIntent().getStringExtra("content"));
		assertEquals(1, shadowOf(app().getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void popupLeadsToTheGrades() {
		login("20230001", "123456", false);
		Activity tan = Robolectric.buildActivity(Tan.class, new Intent(app(), Tan.class).putExtra("tan_id", "成绩已公布")).setup().get();
		assertEquals("成绩已公布", text(tan, R.id.tan_id));
		assertEquals(ZuiXinXiaoXi.class, open(tan, R.id.tan_btn1).getClass());
	}
}
