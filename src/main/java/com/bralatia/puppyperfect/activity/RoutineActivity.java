/*
 * Lists the routine string-array under the title Routine, using the routine bar colour.
 */
package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

public class RoutineActivity extends TextListActivity {

	public RoutineActivity() {
		super("Routine", R.color.navBarRoutine, R.array.routine);
	}
}
