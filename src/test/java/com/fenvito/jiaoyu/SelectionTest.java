/*
 * Checks the campus elective and PE selection screens: a student with choices already saved sees
 * them and no save button, while a new choice is refused without a course, saved to the database
 * and then shown, and a second save of the same choice is refused by the server.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

public class SelectionTest extends School {
	@Test
	public void chosenCoursesAreShownAndNotOfferedAgain() {
		Activity index = login("20230002", "123456", false);
		Activity electives = open(index, R.id.imageButton3);
		assertEquals("您已选择：中国历史", text(electives, R.id.textView1));
		assertEquals(View.GONE, electives.findViewById(R.id.baocun).getVisibility());
		Activity pe = open(index, R.id.imageButton5);
		assertEquals("您已选择：篮球", text(pe, R.id.textView2));
		assertEquals(View.GONE, pe.findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void campusElectiveSelection() throws Exception {
		Activity electives = open(login("20230001", "123456", false), R.id.imageButton3);
		assertEquals(View.VISIBLE, electives.findViewById(R.id.baocun).getVisibility());
		click(electives, R.id.baocun);
		assertEquals("你还没有选择课程!\n\n请在上边点击选择一个课程", toast());
		click(electives, R.id.chaxun);
		assertEquals(Arrays.asList("课程名称", "中国历史", "文学欣赏"), column(electives, R.id.listView1, "kcmc"));
		assertEquals(Arrays.asList("已选人数", "2", "0"), column(electives, R.id.listView1, "yxrs"));
		// Row 0 is the title row, so picking it leaves textView1 empty; row 2 is the second
		// course.
		pick(electives, R.id.listView1, 0);
		assertEquals("", text(electives, R.id.textView1));
		pick(electives, R.id.listView1, 2);
		click(electives, R.id.baocun);
		assertEquals(Index.class, next(electives).getClass());
		// The save writes one xsxkbn row for the picked course's xkkh.
		assertEquals("[{\"XN\":\"2025-2026\",\"XM\":\"张三\"}]",
				db("get", "select xn, xm from xsxkbn where xh = '20230001' and xkkh = '(2025-2026-2)-RX006-1002-1'"));
	}

	@Test
	public void peSelection() {
		Activity index = login("20230001", "123456", false);
		Activity pe = open(index, R.id.imageButton5);
		// A second PE screen opened before anything is chosen still shows its submit button.
		Activity again = open(index, R.id.imageButton5);
		assertEquals(Arrays.asList("篮球", "足球", "羽毛球"), column(pe, R.id.listView1, "kcmc"));
		click(pe, R.id.button1);
		assertEquals("请先选择课程!", toast());
		pick(pe, R.id.listView1, 1);
		click(pe, R.id.button1);
		// Submitting starts the PE screen anew, now showing the choice and no submit button.
		pe = next(pe);
		assertEquals("您已选择：足球", text(pe, R.id.textView2));
		assertEquals(View.GONE, pe.findViewById(R.id.button1).getVisibility());
		// the same course once more, from a screen opened before: the server refuses it
		pick(again, R.id.listView1, 1);
		// The stale screen submits the same course again and the server refuses the duplicate.
		click(again, R.id.button1);
		assertEquals("体育选课提交失败,请检查是否已经提交过!", toast());
	}
}
