package com.fenvito.jiaoyu;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only runs the base onCreate and sets no layout, so the window has no content of its own.
 */
public class Update extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
