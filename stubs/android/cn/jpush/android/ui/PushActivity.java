/* Stand-in for the bundled push SDK (not served by any registry): the activity that shows a rich pushed message. */
package cn.jpush.android.ui;

public class PushActivity extends android.app.Activity {
}
