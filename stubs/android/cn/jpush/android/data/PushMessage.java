/* Stand-in for the bundled push SDK (not served by any registry): a message handed between its components. */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {
}
