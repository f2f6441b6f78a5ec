package com.nd.hilauncherdev.myphone.slotmachine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.framework.activity.BaseActivity;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Random;

/**
 * 老虎机: a pull on the lever rolls the three rollers to random icons. Three equal icons are a
 * jackpot worth 100 points on the kept score; then the result page shows the score, otherwise a
 * random remark.
 */
public class SlotMachineActivity extends BaseActivity implements View.OnClickListener {

	private SlotRoller[] rollers;
	private SlotRockBarImageView rockBar;
	private SlotResultView resultView;
	private TextView scoreView;
	private View winView;
	private final Random random = new Random();
	boolean spinning = false;
	int stopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slot_machine_activity);

		rollers = new SlotRoller[]{(SlotRoller) findViewById(R.id.slot_1), (SlotRoller) findViewById(R.id.slot_2),
				(SlotRoller) findViewById(R.id.slot_3)};
		rockBar = (SlotRockBarImageView) findViewById(R.id.slot_rock_bar_bar);
		rockBar.setOnClickListener(this);
		resultView = (SlotResultView) findViewById(R.id.slot_result_layout);
		scoreView = (TextView) findViewById(R.id.slot_score_tv);
		scoreView.setText(String.valueOf(SlotScoreUtils.getScore(this)));
		winView = findViewById(R.id.slot_win);
		winView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		spin();
	}

	/**
	 * Ignored while the rollers or the result page are still moving. The rollers stop one after
	 * another, the last after 2.5 s.
	 */
	final void spin() {
		if (spinning || resultView.isResultAnimating()) {
			return;
		}
		spinning = true;
		stopped = 0;
		winView.setVisibility(View.GONE);
		pullLever();
		for (int i = 0; i < rollers.length; i++) {
			rollers[i].roll(random.nextInt(SlotRoller.ITEM_COUNT), 2 + i, 1500 + 500 * i, new SlotCallback() {
				@Override
				public void onComplete() {
					stopped++;
					if (stopped == rollers.length) {
						showResult();
					}
				}
			});
		}
	}

	/**
	 * The lever goes down and springs back over 600 ms.
	 */
	private void pullLever() {
		final float height = rockBar.getDrawable().getIntrinsicHeight();
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float pull = (Float) animation.getAnimatedValue();
				rockBar.setRockParams(pull * height * 0.8f, height * 0.5f, height);
			}
		});
		animator.start();
	}

	final void showResult() {
		spinning = false;
		int first = rollers[0].getResult();
		boolean jackpot = true;
		for (SlotRoller roller : rollers) {
			if (roller.getResult() != first) {
				jackpot = false;
			}
		}
		int score = SlotScoreUtils.getScore(this);
		if (jackpot) {
			score += 100;
			SlotScoreUtils.saveScore(this, score);
			scoreView.setText(String.valueOf(score));
			winView.setVisibility(View.VISIBLE);
		}
		resultView.showResult(jackpot, score);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapCache.getInstance().recycleAll();
	}
}
