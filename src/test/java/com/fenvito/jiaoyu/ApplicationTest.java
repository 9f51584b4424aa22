/*
 * Drives the two course application forms on the student home screen against a fresh server: the
 * order of each form's field checks, the course search it opens, chosen rows coming back into a
 * new form, and what a submission writes to the database. The last test builds the combined form
 * straight from an intent.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ApplicationTest extends School {
	@Test
	public void applicationsAreRefusedOutsideTheirPeriod() throws Exception {
		// Setting both kgb flags to 'false' before login makes each form refuse its submit button
		// with its out-of-period message.
		db("post", "update kgb set mianxiu = 'false', tiqianxiu = 'false'");
		Activity index = login("20230001", "123456", false);
		click(open(index, R.id.imageButton4), R.id.button1);
		assertEquals("现在不是免修时间,请返回!", toast());
		click(open(index, R.id.tiqianxiubtn), R.id.button1);
		assertEquals("现在不是提前休时间,请返回!", toast());
	}

	@Test
	public void courseSearchPagesAndFilters() {
		Activity courses = open(open(login("20230001", "123456", false), R.id.imageButton4), R.id.xuanke_mianxiu);
		assertEquals(KeChengChaXun.class, courses.getClass());
		assertEquals(10, column(courses, R.id.listView1, "kcdm").size());
		// An empty editText1 is refused before any query is sent.
		click(courses, R.id.button3);
		assertEquals("必须输入搜索内容！", toast());
		// button2 pages forward, here to a last page of only two rows, and button1 pages back to
		// the first.
		click(courses, R.id.button2);
		assertEquals(Arrays.asList("RX011", "RX012"), column(courses, R.id.listView1, "kcdm"));
		click(courses, R.id.button1);
		assertEquals("RX001", column(courses, R.id.listView1, "kcdm").get(0));
		type(courses, R.id.editText1, "欣赏");
		click(courses, R.id.button3);
		assertEquals(Arrays.asList("音乐欣赏", "文学欣赏"), column(courses, R.id.listView1, "kczwmc"));
	}

	@Test
	public void exemptionApplication() throws Exception {
		Activity form = open(login("20230001", "123456", false), R.id.imageButton4);
		assertEquals("张三", text(form, R.id.xingming));
		assertEquals("软件2301", text(form, R.id.banji));
		Spinner colleges = (Spinner) form.findViewById(R.id.yuanxueyuan);
		assertEquals("计算机学院", colleges.getSelectedItem());
		assertEquals("软件工程", ((Spinner) form.findViewById(R.id.yuanzhuanye)).getSelectedItem());
		// Choosing the second college reloads the major spinner; idle runs the selection listener
		// before the check.
		colleges.setSelection(1);
		idle();
		assertEquals("英语", ((Spinner) form.findViewById(R.id.yuanzhuanye)).getSelectedItem());
		// Submitting without a chosen course is refused first, and the passed-course picker will
		// not open until one is chosen.
		click(form, R.id.button1);
		assertEquals("请选择免修课程", toast());
		click(form, R.id.xuanke_yixiu);
		assertEquals("请先选择免修课程", toast());

		Activity courses = open(form, R.id.xuanke_mianxiu);
		pick(courses, R.id.listView1, 0);
		// Picking a row finishes the search and starts a fresh form, so the test goes on with the
		// activity next returns; mianxiu reads kcdm,xf, a line break, then the name, here RX001
		// with xf 2.
		form = next(courses);
		assertEquals("RX001,2\n,音乐欣赏", text(form, R.id.mianxiu));
		click(form, R.id.button1);
		assertEquals("请选择已修课程", toast());
		Activity passed = open(form, R.id.xuanke_yixiu);
		assertEquals(Arrays.asList("90", "88"), column(passed, R.id.listView1, "bz"));
		pick(passed, R.id.listView1, 1);
		form = next(passed);
		// Row 1 of the passed list is RX003 with cj 88 and xf 1.5, shown in the same comma and
		// line-break layout.
		assertEquals("RX003,88,1.5\n,书法艺术", text(form, R.id.yixiu));
		click(form, R.id.button1);
		assertEquals("请填写手机号码", toast());
		type(form, R.id.shouji, "13900000000");
		click(form, R.id.button1);
		assertEquals("免修课程申请成功,请等待消息!", toast());
		assertEquals(Index.class, next(form).getClass());
		// One submission writes an xskcsqb row and an XSKCSQTDKCB row that share a tdkcid starting
		// with the student number.
		String id = db("get", "select tdkcid from xskcsqb where xh = '20230001' and kcdm = 'RX001' and sqlb = '免修'");
		assertTrue(id.startsWith("[{\"TDKCID\":\"20230001"));
		assertEquals(id, db("get", "select tdkcid from XSKCSQTDKCB where kcdm = 'RX003' and cj = '88' and xf = '1.5'"));
		assertEquals("[{\"XF\":\"2\"}]", db("get", "select xf from xskcsqb where xh = '20230001' and kcdm = 'RX001'"));
		// Submitting the same form again makes the server's insert fail, which the form reports as
		// a possible double submission.
		click(form, R.id.button1);
		assertEquals("执行插入免修课[xskcsqb]错误,请检查是否已经提交过!", toast());
	}

	@Test
	public void earlyStudyApplication() throws Exception {
		Activity form = open(login("20230001", "123456", false), R.id.tiqianxiubtn);
		click(form, R.id.button1);
		assertEquals("请选择提前休课程", toast());
		Activity courses = open(form, R.id.xuanke_mianxiu);
		// The early-study form opens a different search activity and requires a reason in
		// editText2 before the phone number.
		assertEquals(KeChengChaXun2.class, courses.getClass());
		pick(courses, R.id.listView1, 2);
		form = next(courses);
		assertEquals("RX003,1.5\n,书法艺术", text(form, R.id.mianxiu));
		click(form, R.id.button1);
		assertEquals("请填写申请原因", toast());
		type(form, R.id.editText2, "已自学, I've passed its exam");
		click(form, R.id.button1);
		assertEquals("请填写手机号码", toast());
		type(form, R.id.shouji, "13900000000");
		click(form, R.id.button1);
		assertEquals("提前休申请成功,请等待消息!", toast());
		// The reason, comma and apostrophe included, is stored verbatim, under sqlb '提前修' and an
		// sqsj starting with 20.
		assertEquals("[{\"SQYY\":\"已自学, I've passed its exam\"}]",
				db("get", "select sqyy from xskcsqb where xh = '20230001' and kcdm = 'RX003' and sqlb = '提前修' and sqsj like '20%'"));
	}

	@Test
	public void combinedScreenHandsItsChoiceToTheCourseSearch() {
		// Login comes first: the intent carries no student number, yet xuehao shows the logged-in
		// one.
		login("20230001", "123456", false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiQianXiu.class).putExtra("radiobutton", "mianxiu")
				.putExtra("kcdm", "RX001").putExtra("kczwmc", "音乐欣赏").putExtra("kecheng", "").putExtra("yixiu", "");
		Activity form = Robolectric.buildActivity(TiQianXiu.class, intent).setup().get();
		assertEquals("20230001", text(form, R.id.xuehao));
		assertEquals(2, ((Spinner) form.findViewById(R.id.yuanxueyuan)).getCount());
		assertTrue(((RadioButton) form.findViewById(R.id.mianxiu)).isChecked());
		assertEquals("音乐欣赏,RX001", text(form, R.id.kecheng));
		// Clicking xuanke shows ketidai and starts the search with radiobutton xuanke and the
		// current kecheng, built as kczwmc, a comma, then kcdm; tiqianxiu passes its own
		// radiobutton value the same way.
		click(form, R.id.xuanke);
		assertEquals(View.VISIBLE, form.findViewById(R.id.ketidai).getVisibility());
		Intent search = shadowOf(form).getNextStartedActivity();
		assertEquals(KeChengChaXun.class.getName(), search.getComponent().getClassName());
		assertEquals("xuanke", search.getStringExtra("radiobutton"));
		assertEquals("音乐欣赏,RX001", search.getStringExtra("kecheng"));
		click(form, R.id.tiqianxiu);
		assertEquals("tiqianxiu", shadowOf(form).getNextStartedActivity().getStringExtra("radiobutton"));
	}
}
