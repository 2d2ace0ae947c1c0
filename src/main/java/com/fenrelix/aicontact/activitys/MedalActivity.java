/*
 * Shows four medal levels: it lights the first N, taken from the "metals" int extra, and greys the
 * rest. The back button closes the screen.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenrelix.aicontact.R;

/**
 * 勋章: 已获得的勋章 (个数由 "metals" 传入) 点亮, 其余显示为灰色
 */
public class MedalActivity extends BaseActivity implements View.OnClickListener {

	private static final int[] LEVEL_VIEWS = { R.id.metal_level_1, R.id.metal_level_2, R.id.metal_level_3,
			R.id.metal_level_4 };
	private static final int[] LEVEL_ON = { R.drawable.medal_level_1, R.drawable.medal_level_2,
			R.drawable.medal_level_3, R.drawable.medal_level_4 };
	private static final int[] LEVEL_OFF = { R.drawable.medal_level_1_low, R.drawable.medal_level_2_low,
			R.drawable.medal_level_3_low, R.drawable.medal_level_4_low };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal);
		// A missing extra gives 0, so all medals are grey.
		int medals = getIntent().getIntExtra("metals", 0);
		for (int i = 0; i < LEVEL_VIEWS.length; i++) {
			ImageView level = (ImageView) findViewById(LEVEL_VIEWS[i]);
			// For example, medals = 2 lights levels 1 and 2 and greys 3 and 4; any value above 4
			// lights all, and a negative value lights none.
			level.setImageResource(i < medals ? LEVEL_ON[i] : LEVEL_OFF[i]);
		}
		findViewById(R.id.medal_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
