/*
 * Shows the help layout and, on every resume, applies the app's custom fonts across its content
 * view through Utils.overrideFonts.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.os.Bundle;

import com.dallevo.unocard.utils.Utils;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.overrideFonts(getApplicationContext(), findViewById(android.R.id.content));
	}
}
