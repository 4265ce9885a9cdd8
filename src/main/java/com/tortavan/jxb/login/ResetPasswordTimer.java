/*
 * Counts down on the reset-password screen's verify-code button. Each tick shows the whole seconds
 * left, and on finish the original label comes back and the button is re-enabled.
 */
package com.tortavan.jxb.login;

import android.os.CountDownTimer;

import com.tortavan.jxb.R;

class ResetPasswordTimer extends CountDownTimer {

	final ResetPasswordActivity activity;

	ResetPasswordTimer(ResetPasswordActivity activity,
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
		// Integer division rounds down: 59,900 ms left shows as 59.
		activity.getVerifyCodeButton.setText(activity.getString(
				R.string.verifycode_countdown, millisUntilFinished / 1000));
	}
}
