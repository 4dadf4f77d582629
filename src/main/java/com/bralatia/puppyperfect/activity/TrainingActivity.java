/*
 * Lists the training string-array under the title Training, using the training bar colour.
 */
package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

public class TrainingActivity extends TextListActivity {

	public TrainingActivity() {
		super("Training", R.color.navBarTraining, R.array.training);
	}
}
