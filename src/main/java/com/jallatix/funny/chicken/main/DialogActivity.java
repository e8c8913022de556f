/*
 * Shows two buttons in a vertical layout that share one click listener: the first opens a store
 * search through an ACTION_VIEW intent, and any other click finishes the activity.
 */
package com.jallatix.funny.chicken.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The "more" dialog: a button that looks for more apps in the store, and Close.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	private Button more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("More");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		more = new Button(this);
		more.setText("More apps");
		more.setOnClickListener(this);
		layout.addView(more);
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(this);
		layout.addView(close);
		setContentView(layout);
	}

	public void onClick(View v) {
		// Clicks are told apart by identity with the kept button; Close needs no field because
		// every other view ends the dialog.
		if (v == more) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Jallatix")));
		} else {
			finish();
		}
	}
}
