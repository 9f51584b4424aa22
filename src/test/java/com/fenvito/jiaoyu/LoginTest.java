/*
 * Exercises the login screen from the launcher: empty-field checks, refusals for a wrong password
 * or an unreachable server, what a student or teacher login records and shows, the student home
 * screen's buttons and the back-key exit dialog.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends School {
	@Test
	public void emptyFieldsAreRefused() {
		Activity main = launch();
		type(main, R.id.main_txt_username, "");
		// The username is checked before the password, and neither refusal starts another
		// activity.
		click(main, R.id.main_btn_1);
		assertEquals("学号不能为空！", toast());
		type(main, R.id.main_txt_username, "20230001");
		click(main, R.id.main_btn_1);
		assertEquals("密码不能为空！", toast());
		assertEquals(null, next(main));
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertEquals(null, login("20230001", "wrong", false));
		assertEquals("用户名或密码错误!", toast());
		// With teacher true, login also clicks radio_laoshi, so the same refusal comes from the
		// teacher path.
		assertEquals(null, login("1001", "wrong", true));
		assertEquals("用户名或密码错误!", toast());
	}

	@Test
	public void unreachableServerIsSaid() throws Exception {
		// the teachers' login page fails while the rest of the server answers
		db("post", "alter table jsxxb alter column mm rename to mima");
		// The app reports this with the same message it gives below when the server is stopped
		// outright.
		assertEquals(null, login("1001", "654321", true));
		assertEquals("连接OA服务器失败，请检查IP!", toast());
		server.stop();
		assertEquals(null, login("20230001", "123456", false));
		assertEquals("连接OA服务器失败，请检查IP!", toast());
	}

	@Test
	public void studentLogsIn() throws Exception {
		Activity index = login("20230001", "123456", false);
		assertEquals(Index.class, index.getClass());
		assertEquals("欢迎你：张三", text(index, R.id.welcome));
		// A student login stores xs plus the student number as imei and registers it as the only
		// push tag; a teacher's stores ls plus zgh.
		assertEquals("[{\"IMEI\":\"xs20230001\"}]", db("get", "select imei from xsjbxxb where xh = '20230001'"));
		assertEquals(Collections.singleton("xs20230001"), JPushInterface.tags);
		// A fresh launch shows the last username entered, so it outlives the login screen.
		assertEquals("20230001", ((EditText) launch().findViewById(R.id.main_txt_username)).getText().toString());
	}

	@Test
	public void teacherLogsIn() throws Exception {
		Activity index2 = login("1001", "654321", true);
		assertEquals(Index2.class, index2.getClass());
		assertEquals("欢迎您:[1001]陈明 老师", text(index2, R.id.textView5));
		assertEquals("[{\"IMEI\":\"ls1001\"}]", db("get", "select imei from jsxxb where zgh = '1001'"));
	}

	@Test
	public void studentHomeOpensEachScreen() {
		Activity index = login("20230001", "123456", false);
		int[] controls = { R.id.imgbtn_zuixinxiaoxi, R.id.imgbtn_chengjichaxun, R.id.imageButton4, R.id.tiqianxiubtn,
				R.id.imageButton9, R.id.imageButton3, R.id.imageButton5, R.id.imgbtn_tuichu, R.id.imgbtn_fanhui };
		Class<?>[] screens = { ZuiXinXiaoXi.class, JiaoShiChaXun.class, MianXiuShenQing.class, TiQianXiuShenQing.class,
				MianTiQianXiuChaXun.class, QuanXiaoXingXuanXiuKe.class, TiYuXuanKe.class, XiaoXiLieBiao.class, mainJiaoYu.class };
		// controls and screens pair by index; each click is checked only through the intent it
		// starts, without creating that screen.
		for (int i = 0; i < controls.length; i++) {
			click(index, controls[i]);
			assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backKeyExitsEveryScreen() {
		Activity index = login("20230001", "123456", false);
		// An extra screen is opened so the exit has three activities to finish.
		Activity applications = open(index, R.id.imageButton9);
		Activity main = launch();
		AlertDialog dialog = back(main);
		assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(!main.isFinishing() && !index.isFinishing());
		// A key other than back is not consumed.
		assertFalse(index.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		dialog = back(index);
		assertEquals("确认退出？", shadowOf(dialog).getMessage().toString());
		// Confirming finishes the login, home and applications screens together, while cancelling
		// above left them running.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing() && index.isFinishing() && applications.isFinishing());
	}
}
