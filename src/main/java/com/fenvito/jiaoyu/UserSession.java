package com.fenvito.jiaoyu;

/**
 * Static fields: each value lasts for the process and is shared by all screens.
 */
public class UserSession {
	//  用户ID 供登录OA使用
			public static String UserName = "";
			// 用户姓名
			public static String XingMing = "";
			// 专业名称
			public static String ZhuanYeMingCheng = "";
			// 年级
			public static String NianJi = "";
			// 唯一识别码
			public static String IMEI = "";

}
