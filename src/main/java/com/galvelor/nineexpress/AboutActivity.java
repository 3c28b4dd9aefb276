/*
 * Shows the about layout under a title bar whose left image finishes this activity when tapped,
 * returning to whichever screen started it; nothing else on the page reacts to input.
 */
package com.galvelor.nineexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaltaren.huajiaozhimai.R;
import com.galvelor.nineexpress.myactivity.BasicActivity;

/**
 * About screen: the app's name and version under a title bar.
 */
public class AboutActivity extends BasicActivity {
	private ImageView left_iv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}
}
