/*
 * Lists the info string-array under the title Info, using the info bar colour.
 */
package com.bralatia.puppyperfect.activity;

import com.bralatia.puppyperfect.R;

public class InfoActivity extends TextListActivity {

	public InfoActivity() {
		super("Info", R.color.navBarInfo, R.array.info);
	}
}
