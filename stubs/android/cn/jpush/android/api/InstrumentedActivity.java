/* Stand-in for the bundled push SDK (not served by any registry): the activity base class that reports to the push service. */
package cn.jpush.android.api;

public class InstrumentedActivity extends android.app.Activity {
}
