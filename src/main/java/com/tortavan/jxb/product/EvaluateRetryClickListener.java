/*
 * Handles the retry button of the comment section. A click simply restarts loadEvaluates, which
 * puts the section back into its loading state.
 */
package com.tortavan.jxb.product;

import android.view.View;

/**
 * 参考{@link ProductEvaluateSection#ProductEvaluateSection}。
 */
class EvaluateRetryClickListener implements View.OnClickListener {
  final ProductEvaluateSection evaluateSection;

  EvaluateRetryClickListener(ProductEvaluateSection evaluateSection) {
    this.evaluateSection = evaluateSection;
  }

  @Override
  public void onClick(View v) {
    evaluateSection.loadEvaluates();
  }
}
