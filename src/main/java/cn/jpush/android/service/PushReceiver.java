/*
 * Receives system and SDK broadcasts and sends each one, by its action string from the table z, to
 * a handler. Handlers report message events through ServiceInterface, start or resume PushService
 * and DownloadService, re-broadcast incoming messages to a target package, or show messages in
 * windows and activities. showMessage either starts an activity or sends a broadcast with action
 * z[2] and category z[0]; that broadcast comes back into onReceive, where a background task works
 * through the message's P list. Connectivity changes keep the shared flag a.b current and pass the
 * static pendingMessage on once the network is connected.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.a_2;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class PushReceiver extends BroadcastReceiver
{

	/**
	 * Table of 35 strings filled once by the static initializer; onReceive and showMessage use its
	 * entries as actions, categories, extra keys, a MIME type and a permission suffix.
	 */
	static final String[] z;

	// Starts the activity or sends the broadcast that shows the given message.
	static void showMessage(PushReceiver receiver, Context context, cn.jpush.android.a.c message)
	{
		Intent intent;
		// When B is 2 the intent targets PushActivity directly and skips the switch below,
		// reaching the startActivity call at the end.
		if (message.B == 2)
		{
			intent = new Intent();
			intent.putExtra(z[1], message);
			intent.putExtra(z[3], true);
			intent.setClass(context, PushActivity.class);
			// NEW_TASK is required because the context may be a receiver's context, not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else
		{
			int launchMode;
			// A non-empty P list turns the message into a broadcast that onReceive catches in its
			// z[2] branch, which processes that list.
			if (message.P != null && message.P.size() > 0)
			{
				intent = new Intent();
				intent.putExtra(z[1], message);
				intent.setAction(z[2]);
				intent.addCategory(z[0]);
				launchMode = 0;
			} else
			{
				intent = cn.jpush.android.c.a.a(context, message, false);
				launchMode = 1;
			}
			// a broadcast intent stays a broadcast
			if (launchMode != 0 && message instanceof cn.jpush.android.a.n && ((cn.jpush.android.a.n) message).Q.length() > 0)
				launchMode = 2;
			// Mode 0 broadcasts; modes 1 and 2 both end in startActivity, mode 2 by breaking out
			// to the call after the switch.
			switch (launchMode)
			{
				case 0:
					context.sendBroadcast(intent);
					return;
				case 1:
					context.startActivity(intent);
					return;
				default:
					break;
			}
		}
		context.startActivity(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		// Nothing is handled unless a_2.a accepts the application context; a null action is
		// ignored, so the equals checks below never see null.
		if (!a_2.a(context.getApplicationContext()) || action == null)
			return;

		if (action.equals(z[16]))
		{
			cn.jpush.android.c.q.a(context);
			cn.jpush.android.c.e.c(context);
			if (PushService.a())
			{
				Intent i = new Intent(context, PushService.class);
				Bundle b = new Bundle();
				// The bundle holds z[12] as both key and value, so PushService receives a
				// flag-style extra.
				b.putString(z[12], z[12]);
				i.putExtras(b);
				context.startService(i);
			}

		} else if (action.equals(z[5]))
		{
			// The message id is the intent's data string with the z[4] text removed.
			String messageId = intent.getDataString().replace(z[4], "");
			String fileKey = cn.jpush.android.a.b.a(context, messageId);
			ServiceInterface.a(context, q.a(messageId));
			if (!TextUtils.isEmpty(fileKey))
			{
				// The first piece is reported with code 1002. The second piece, or an empty string
				// when there is none, selects how the message is opened. A failed open is reported
				// with 1100, unless the open type is z[10].
				String[] fileName = fileKey.split("");
				ServiceInterface.a(fileName[0], 1002, context);
				String openType = fileName.length >= 2 ? fileName[1] : "";
				if (!openType.equals(z[10]))
				{
					if (!cn.jpush.android.c.a.a(context, messageId, openType))
						ServiceInterface.a(fileName[0], 1100, context);
				}
				cn.jpush.android.api.b.a(context, fileName[0]);
			}
		} else if (action.equals(z[33]))
		{
			String linkData = intent.getDataString();
			ServiceInterface.a(context, q.b(linkData.replace(z[4], "")));
		} else if (action.equals(z[9]))
		{
			// The service is only poked when both PushService.g and PushService.a() hold.
			if (PushService.g && PushService.a())
				ServiceInterface.g(context);
		} else if (action.equals(z[31]))
		{
			cn.jpush.android.a.c msg = (cn.jpush.android.a.c) intent.getSerializableExtra(z[1]);
			// Only messages whose a() returns true are reported with 1015 and opened as a file,
			// viewed through the path in field ac with type z[25].
			if (msg != null && msg.a())
			{
				ServiceInterface.a(msg.c, 1015, context);
				cn.jpush.android.a.g fileMessage = (cn.jpush.android.a.g) msg;
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(z[28]);
				i.setDataAndType(Uri.fromFile(new File(fileMessage.ac)), z[25]);
				context.startActivity(i);
			}
		} else if (action.startsWith(z[20]))
		{
			// Either check on the context failing, or r.a rejecting the z[6] extra, ends handling
			// before any message is built.
			if (cn.jpush.android.c.a.g(context))
				return;
			if (!cn.jpush.android.c.a.h(context))
				return;
			String deviceId = intent.getStringExtra(z[6]);
			if (cn.jpush.android.c.r.a(deviceId))
				return;
			String action2 = intent.getStringExtra(z[21]);
			cn.jpush.android.a.a message = cn.jpush.android.a.k.a(context, deviceId,
					intent.getStringExtra(z[26]), action2);
			if (null != message)
			{
				if (message.d_2)
				{
					message.f_2 = true;
					cn.jpush.android.a.k.a(context, message);
				}
				// Stops this ordered broadcast from reaching lower-priority receivers once a
				// message was built.
				this.abortBroadcast();
			}
		} else if (action.startsWith(z[32]))
		{
			String appId = intent.getStringExtra(z[23]);
			if (!cn.jpush.android.c.r.a(appId))
			{
				ServiceInterface.a(appId, 1000, context);
			}

			// When c.a.a finds nothing for z[15], a log line is written and c.a.d is called
			// instead of re-broadcasting.
			if (!cn.jpush.android.c.a.a(context, z[15], true))
			{
				cn.jpush.android.c.l.b(z[27], z[22]);
				cn.jpush.android.c.a.d(context);
			} else
			{
				Intent msgIntent = new Intent(z[15]);
				msgIntent.putExtras(intent.getExtras());
				String receiver = intent.getStringExtra(z[24]);
				// Without a usable z[24] extra the message goes to this app's own package.
				if (cn.jpush.android.c.r.a(receiver))
				{
					receiver = context.getPackageName();
				}
				msgIntent.addCategory(receiver);

				// Only receivers holding the permission named by the package plus z[30] get the
				// copy, and the category limits it to that package.
				context.sendBroadcast(msgIntent, receiver + z[30]);
			}
		} else if (action.equalsIgnoreCase(z[2]))
		{
			Set<String> set = intent.getCategories();
			if (null == set || set.size() == 0)
				return;
			Iterator<String> i = set.iterator();
			String category;
			do
			{
				// Returns when no category equals z[0], so only broadcasts tagged like those from
				// showMessage go on.
				if (!i.hasNext())
					return;

				category = i.next();
			} while (!category.equals(z[0]));

			cn.jpush.android.a.c msg = (cn.jpush.android.a.c) intent.getSerializableExtra(z[1]);
			if (msg == null)
				return;

			// A message with x equal to 2 is switched to x 1 and n 3 and passed to api.b.a before
			// its P list is processed.
			if (msg.x == 2)
			{
				msg.x = 1;
				msg.n = 3;
				cn.jpush.android.api.b.a(context, msg);
			}
			ArrayList targets = msg.P;
			if (targets != null && targets.size() != 0)
			{
				// An m value of 1 or 2 sets the last constructor flag of the task; any other value
				// clears it.
				boolean useCache = msg.m == 1
						|| msg.m == 2;
				try
				{
					cn.jpush.android.a.p task = new cn.jpush.android.a.p(context, targets, msg.u, useCache);
					// The g callback gets this receiver, the context and the message, and is set
					// before a() starts the task.
					task.a(new g(this, context, msg));
					task.a();
				} catch (Exception e)
				{
				}
			}

		} else if (action.equalsIgnoreCase(z[11]))
		{
			// No NetworkInfo extra means the broadcast is ignored.
			NetworkInfo networkInfo = intent.getParcelableExtra(z[19]);

			if (networkInfo != null)
			{
				boolean noConnect = intent.getBooleanExtra(
						z[14], false);

				// With the z[14] extra true, the network counts as lost whatever state NetworkInfo
				// reports.
				if (noConnect)
				{
					a.b = false;
					ServiceInterface.c(context);
				} else
				{
					NetworkInfo.State state = networkInfo.getState();

					// Only CONNECTED and DISCONNECTED change anything; other states, such as
					// connecting, leave a.b and the services as they are.
					if (NetworkInfo.State.CONNECTED == state)
					{
						ServiceInterface.i(context);
						a.b = true;

						if (DownloadService.a())
							DownloadService.a(context);

						if (PushService.h)
							ServiceInterface.g(context);

						// The static pendingMessage is delivered through api.b.b only once the
						// network is connected.
						if (pendingMessage != null)
							cn.jpush.android.api.b.b(context, pendingMessage);
					} else if (NetworkInfo.State.DISCONNECTED == state)
					{
						a.b = false;
						ServiceInterface.c(context);
					}
				}
			}
		} else if (action.equalsIgnoreCase(z[17]))
		{
			cn.jpush.android.a.c msg = (cn.jpush.android.a.c) intent.getSerializableExtra(z[1]);
			if (msg == null)
				return;
			// B 2 is ignored here, because showMessage already sends those messages to
			// PushActivity.
			if (msg.B == 2)
				return;
			else if (msg.B == 4)
			{
				// For B 4 the current g.a view is made if missing, then e() and c() are called on
				// it. It is then replaced by a new ui.m built after B, C and D are set to 0, 200
				// and 180, and g.c and g.d are lowered by 50 and 45.
				if (cn.jpush.android.c.g.a == null)
					cn.jpush.android.c.g.a(context);
				cn.jpush.android.c.g.a.e();
				if (cn.jpush.android.c.g.a != null)
				{
					cn.jpush.android.c.g.a.c();
				}
				msg.B = 0;
				msg.C = 200;
				msg.D = 180;
				cn.jpush.android.c.g.c -= 50;
				cn.jpush.android.c.g.d -= 45;
				cn.jpush.android.c.g.a = new cn.jpush.android.ui.m(context, msg, false);
				cn.jpush.android.c.g.a.a(new i(this, context, msg));
				cn.jpush.android.c.g.a.a();
				return;
			} else if (msg.B == 5)
			{
				// For B 5 the existing view gets b() and e() and the h listener; any exception
				// here is dropped, so the broadcast still ends normally.
				if (cn.jpush.android.c.g.a == null)
					cn.jpush.android.c.g.a(context);
				try
				{
					cn.jpush.android.c.g.a.b();
					cn.jpush.android.c.g.a.e();
					cn.jpush.android.c.g.a.a(new h(this));
				} catch (Exception e)
				{
				}
			} else
			{
				// Any other B value gets its own ui.m with the j listener, and code 1018 is
				// reported after it is shown.
				cn.jpush.android.ui.m msgView = new cn.jpush.android.ui.m(context, msg, true);
				msgView.a(new j(this, context, msg));
				msgView.a();
				ServiceInterface.a(msg.c, 1018, context);
			}
		}
	}

	// Decodes the string table by XOR with a five-value key.
	static
	{
		// The loop index i starts at -1, so the default case fills slot 0. Each numbered case then
		// stores the next slot and resets s, and case 33 stores slot 34 and leaves the labeled
		// loop. The table is assigned to z only after all 35 slots are set.
		final String[] t = new String[35];
		String s = "";
		int i = -1;
		s: do
		{
			char[] c = s.toCharArray();
			for (int k = 0; k == 0 || k < c.length; ++k)
			{
				// The key value cycles with k % 5, so character 7 uses the same value as character
				// 2.
				int n = k % 5 != 0 ? (k % 5 != 1 ? (k % 5 != 2 ? (k % 5 != 3 ? 51 : 118) : 127) : 44)
						: 71;
				c[k] = (char) (c[k] ^ n);
			}
			s = new String(c).intern();
			switch (i)
			{
				case 0:
					t[1] = s;
					s = "";
					i = 1;
					continue s;
				case 1:
					t[2] = s;
					s = "";
					i = 2;
					continue s;
				case 2:
					t[3] = s;
					s = "";
					i = 3;
					continue s;
				case 3:
					t[4] = s;
					s = "";
					i = 4;
					continue s;
				case 4:
					t[5] = s;
					s = "";
					i = 5;
					continue s;
				case 5:
					t[6] = s;
					s = "";
					i = 6;
					continue s;
				case 6:
					t[7] = s;
					s = "";
					i = 7;
					continue s;
				case 7:
					t[8] = s;
					s = "";
					i = 8;
					continue s;
				case 8:
					t[9] = s;
					s = "";
					i = 9;
					continue s;
				case 9:
					t[10] = s;
					s = "";
					i = 10;
					continue s;
				case 10:
					t[11] = s;
					s = "";
					i = 11;
					continue s;
				case 11:
					t[12] = s;
					s = "";
					i = 12;
					continue s;
				case 12:
					t[13] = s;
					s = "";
					i = 13;
					continue s;
				case 13:
					t[14] = s;
					s = "";
					i = 14;
					continue s;
				case 14:
					t[15] = s;
					s = "";
					i = 15;
					continue s;
				case 15:
					t[16] = s;
					s = "";
					i = 16;
					continue s;
				case 16:
					t[17] = s;
					s = "";
					i = 17;
					continue s;
				case 17:
					t[18] = s;
					s = "";
					i = 18;
					continue s;
				case 18:
					t[19] = s;
					s = "";
					i = 19;
					continue s;
				case 19:
					t[20] = s;
					s = "";
					i = 20;
					continue s;
				case 20:
					t[21] = s;
					s = "";
					i = 21;
					continue s;
				case 21:
					t[22] = s;
					s = "";
					i = 22;
					continue s;
				case 22:
					t[23] = s;
					s = "";
					i = 23;
					continue s;
				case 23:
					t[24] = s;
					s = "";
					i = 24;
					continue s;
				case 24:
					t[25] = s;
					s = "";
					i = 25;
					continue s;
				case 25:
					t[26] = s;
					s = "";
					i = 26;
					continue s;
				case 26:
					t[27] = s;
					s = "";
					i = 27;
					continue s;
				case 27:
					t[28] = s;
					s = "";
					i = 28;
					continue s;
				case 28:
					t[29] = s;
					s = "";
					i = 29;
					continue s;
				case 29:
					t[30] = s;
					s = "";
					i = 30;
					continue s;
				case 30:
					t[31] = s;
					s = "";
					i = 31;
					continue s;
				case 31:
					t[32] = s;
					s = "";
					i = 32;
					continue s;
				case 32:
					t[33] = s;
					s = "";
					i = 33;
					continue s;
				case 33:
					t[34] = s;
					break s;
				default:
					t[0] = s;
					s = "";
					i = 0;
					break;
			}
		} while (true);
		z = t;
	}

	/**
	 * Static, so every receiver instance shares it; it is read in the connectivity branch, and
	 * nothing in this class assigns it.
	 */
	public static cn.jpush.android.a.c pendingMessage = null;

}
