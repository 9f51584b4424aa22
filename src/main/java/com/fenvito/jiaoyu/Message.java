/*
 * Shows a title and a body passed in as Intent extras, and registers itself through Mapplication.
 * Its return button clears the shared CourseData selection and reuses the incoming Intent to go
 * back to mainJiaoYu.
 */
package com.fenvito.jiaoyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Message extends Activity {
	private TextView title1 = null;
	private TextView content1 = null;
	private Button fanhuiButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.message);

		Mapplication.getInstance().addActivity(this);
		try
		{
			Intent i = getIntent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String title = i.getStringExtra("title");
			String content = i.getStringExtra("content");
		
			title1 = (TextView)findViewById(R.id.title);
			content1 = (TextView)findViewById(R.id.content);
			fanhuiButton = (Button)findViewById(R.id.button1);
			title1.setText(title);
			// Two full-width spaces indent the first line of the body; a missing content extra
			// shows as the text null.
			content1.setText("　　"+content);
		}catch(Exception e)
		{}
		

		
		fanhuiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = getIntent();
				CourseData.bz = "";
				CourseData.kcdm = "";
				CourseData.kczwmc = "";
				CourseData.xf = "";
				// The reused Intent still carries the title and content extras; CLEAR_TOP drops
				// any activities above an existing mainJiaoYu in the task.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.setClass(Message.this, mainJiaoYu.class);
				startActivity(i);
					

			}
		});
	}
}
