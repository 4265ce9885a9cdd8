/*
 * Counts down on the verify-code button of the phone-check registration screen. Each tick relabels
 * the button with the whole seconds left, and when time runs out it restores the label and
 * re-enables the button.
 */
package com.tortavan.jxb.login;

import android.os.CountDownTimer;

import com.tortavan.jxb.R;

class RegisterCheckPhoneTimer extends CountDownTimer {

	final RegisterCheckPhoneActivity activity;

	RegisterCheckPhoneTimer(RegisterCheckPhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.getVerifyCodeButton.setEnabled(true);
		activity.getVerifyCodeButton.setText(R.string.getverifycode);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 4,700 ms left shows as 4.
		activity.getVerifyCodeButton.setText(activity.getString(
				R.string.verifycode_countdown, millisUntilFinished / 1000));
	}
}
