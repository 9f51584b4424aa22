/* Stand-in for the bundled push SDK (not served by any registry): the list activity base class that reports to the push service. */
package cn.jpush.android.api;

public class InstrumentedListActivity extends android.app.ListActivity {
}
