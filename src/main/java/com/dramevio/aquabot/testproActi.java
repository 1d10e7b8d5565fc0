/*
 * Displays the testprogressv layout when created; a CompletedView field and progress counters,
 * total 90 and current 0, are declared alongside it.
 */
package com.dramevio.aquabot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dramevio.aquabot.view.CompletedView;
import com.dramevio.aquaiot2.R;

public class testproActi extends AppCompatActivity {
	private CompletedView mTasksView;
	private int mTotalProgress = 90;
	private int mCurrentProgress = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testprogressv);
	}
}
