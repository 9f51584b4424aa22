/*
 * Receives push broadcasts from the JPush library and acts on two of its actions. For a custom
 * message it takes the third comma-separated part of the text, attaches it to an intent for
 * Update, and posts a status-bar notification under a fixed id. For an opened notification it
 * starts Message with the notification's title and alert text.
 */
package com.fenvito.jiaoyu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class JieShouQi extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		 Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册ID无需处理
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(ns);
			int icon = R.drawable.icon;
			String tickerText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Splits on the full-width comma "，"; with fewer than three parts the index error is
			// caught below and content stays the empty string.
			String[] sarray = tickerText.split("，");  
			String content="";
			try {
				content= sarray[2].toString ();
			} catch (Exception e) {
			}
			
			CharSequence contentTitle = "我的通知栏标题";
			long when = System.currentTimeMillis();
			
			Notification notification = new Notification(icon, contentTitle, when);
			 // Reassigned after the Notification is built, so the ticker shows the first title and
			 // the expanded view shows the second.
			 contentTitle = "我的通知栏标展开标题"; 
			 CharSequence contentText = "我的通知栏展开详细内容http://www.baidu.com";
			Intent notificationIntent = new Intent(context,Update.class);
			Bundle b=new Bundle();          
			// The extracted part reaches Update as the "content" extra when the notification is
			// tapped.
			b.putString("content", content);  
			notificationIntent.putExtras(b);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,notificationIntent, 0);	
			notification.setLatestEventInfo(context, contentTitle, contentText,contentIntent);
			// Cancelling and then notifying with the same id means only the latest message's
			// notification is shown at a time.
			final int MY_NOTIFICATION_ID=1; 
			 mNotificationManager.cancel (MY_NOTIFICATION_ID);
			 mNotificationManager.notify(MY_NOTIFICATION_ID, notification); 
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 收到的通知无需处理
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			//打开自定义的Activity
			Intent i = new Intent(context, Message.class);
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("title", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			i.putExtra("content", bundle.getString(JPushInterface.EXTRA_ALERT));
			i.setClass(context, Message.class);
			context.startActivity(i);   
		}
	}
}
