/*
 * Checks the teacher home screen: imageButton2 and imageButton3 fill its one list with required
 * courses and public electives, a required course row opens its roster, and imageButton1 opens the
 * teacher's messages.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;

public class TeacherTest extends School {
	@Test
	public void requiredCoursesAndPublicElectives() {
		Activity home = login("1001", "654321", true);
		click(home, R.id.imageButton2);
		assertEquals(Arrays.asList("课程名称", "高等数学", "程序设计"), column(home, R.id.listView1, "kcmc"));
		assertEquals(Arrays.asList("班级", "软件2301", "软件2301"), column(home, R.id.listView1, "bjhz"));
		click(home, R.id.imageButton3);
		assertEquals(Arrays.asList("课程名称", "中国历史", "世界文化"), column(home, R.id.listView1, "kcmc"));
		assertEquals(Arrays.asList("上课地点", "求是301", "求知102"), column(home, R.id.listView1, "skdd"));
		// Row 0 is the title row, so picking it starts nothing.
		pick(home, R.id.listView1, 0);
		assertEquals(null, next(home));
	}

	@Test
	public void rosterOfACourse() {
		Activity home = login("1001", "654321", true);
		click(home, R.id.imageButton2);
		// Row 1 is the first required course; its roster also begins with a title row.
		pick(home, R.id.listView1, 1);
		Activity roster = next(home);
		assertEquals(Arrays.asList("学号", "20230001", "20230003"), column(roster, R.id.listView1, "xh"));
		assertEquals(Arrays.asList("姓名", "张三", "王五"), column(roster, R.id.listView1, "xm"));
	}

	@Test
	public void messagesOfTheTeacher() {
		Activity messages = open(login("1001", "654321", true), R.id.imageButton1);
		assertEquals(Arrays.asList("标题", "教学安排", "监考安排"), column(messages, R.id.listView1, "biaoti"));
	}
}
