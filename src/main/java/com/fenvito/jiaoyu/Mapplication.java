/*
 * Keeps the running application in a static field that onCreate sets, so getInstance is null
 * before then, and a list of activities given to addActivity, which exit finishes in order and
 * then empties.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 功能描述：程序类，记下打开的每个activity，退出时把它们全部关闭
 */
public class Mapplication extends Application {
	private static Mapplication instance = null;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Mapplication getInstance() {
		return instance;
	}

	// 添加activity到集合中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭集合中的每个activity，退出整个程序
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
