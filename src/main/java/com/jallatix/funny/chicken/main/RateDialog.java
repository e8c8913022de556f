/*
 * An AlertDialog whose two buttons share one listener. Only the positive button acts, opening the
 * store page of the running package, named through getPackageName.
 */
package com.jallatix.funny.chicken.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks to rate the app: Rate opens its page in the store, Later closes the dialog.
 */
public class RateDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private final MainActivity mcontext;

	public RateDialog(MainActivity context) {
		super(context);
		mcontext = context;
		setTitle("Rate the chicken");
		setMessage("Do you like the chicken? Please rate it in the store.");
		setButton(BUTTON_POSITIVE, "Rate", this);
		setButton(BUTTON_NEGATIVE, "Later", this);
	}

	public void onClick(DialogInterface dialog, int which) {
		// Later needs no branch, since AlertDialog dismisses itself after either button is
		// clicked.
		if (which == BUTTON_POSITIVE) {
			mcontext.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + mcontext.getPackageName())));
		}
	}
}
