/*
 * Lists the commands string-array under the title Commands, using the commands bar colour.
 */
package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

public class CommandActivity extends TextListActivity {

	public CommandActivity() {
		super("Commands", R.color.navBarCommand, R.array.commands);
	}
}
