/*
 * Checks the student's query screens against a fresh server: grades by school year, free
 * classrooms per building, messages and applications. Each list's row 0 holds the column titles,
 * which is why every expected column starts with one.
 */
package com.fenvito.jiaoyu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;

public class QueryTest extends School {
	@Test
	public void gradesOfTheChosenYear() throws Exception {
		Activity index = login("20230001", "123456", false);
		Activity grades = open(index, R.id.imgbtn_zuixinxiaoxi);
		Spinner years = (Spinner) grades.findViewById(R.id.spinner1);
		assertEquals(2, years.getCount());
		assertEquals("2024-2025", years.getItemAtPosition(0));
		// Selecting the second of the two years before pressing button1 lists that year's grades.
		years.setSelection(1);
		click(grades, R.id.button1);
		assertEquals(Arrays.asList("课程名称", "高等数学", "音乐欣赏", "影视鉴赏"), column(grades, R.id.listView1, "kcmc"));
		assertEquals(Arrays.asList("成绩", "85", "90", "55"), column(grades, R.id.listView1, "cj"));
		// With the server stopped, a newly opened grades screen shows the failure toast once
		// button1 is pressed.
		server.stop();
		grades = open(index, R.id.imgbtn_zuixinxiaoxi);
		click(grades, R.id.button1);
		assertEquals("连接服务器失败，获取学年!", toast());
	}

	@Test
	public void freeClassroomsLeaveOutTheBookedOnes() {
		Activity rooms = open(login("20230001", "123456", false), R.id.imgbtn_chengjichaxun);
		click(rooms, R.id.button1);
		// 同德102 is booked that evening; the booking of 同德201 was cancelled
		assertEquals(Arrays.asList("教室", "同德101", "同德201"), column(rooms, R.id.listView1, "ROOMNAME"));
		((Spinner) rooms.findViewById(R.id.spinner2)).setSelection(1);
		// Selecting spinner2's second entry switches to the other building's rooms.
		click(rooms, R.id.button1);
		assertEquals(Arrays.asList("教室", "同济101", "同济102"), column(rooms, R.id.listView1, "ROOMNAME"));
	}

	@Test
	public void messagesOfTheStudentInTimeOrder() {
		Activity messages = open(login("20230001", "123456", false), R.id.imgbtn_tuichu);
		assertEquals(Arrays.asList("标题", "开学通知", "选课通知"), column(messages, R.id.listView1, "biaoti"));
	}

	@Test
	public void everyApplicationOfTheStudent() {
		Activity applications = open(login("20230001", "123456", false), R.id.imageButton9);
		assertEquals(Arrays.asList("课程名称", "影视鉴赏", "程序设计"), column(applications, R.id.listView1, "kcmc"));
		assertEquals(Arrays.asList("类型", "免修", "提前修"), column(applications, R.id.listView1, "sqlb"));
	}
}
