package com.fenvito.jiaoyu;

/**
 * 功能描述：静态信息类。
 * 描述：静态的用于传递在同一个程序里不同对象之间的静态变量，以值对象的方式转递参数。
 */
public class CourseDataAlt {

	/**
	 * Static and shared, like CourseData. School resets kcdm before each test.
	 */
	public static String kcdm = "";  //课程代码
	public static String kczwmc = "";   //课程中文名称
	public static String xf = "";     //学分
	public static String bz = "";     //备注
}
