/*
 * Text watcher that shows the login field's clear icon while it holds text and hides it once the
 * text is empty.
 */
package com.tortavan.jxb.ui.widget;

import android.text.Editable;

import com.tortavan.jxb.common.SimpleTextWatcher;

class LoginEditTextWatcher extends SimpleTextWatcher {
    final LoginAutoCompleteEdit edit;

    LoginEditTextWatcher(LoginAutoCompleteEdit loginAutoCompleteEdit) {
        this.edit = loginAutoCompleteEdit;
    }

    @Override // com.tortavan.jxb.common.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        this.edit.setClearIconVisible(editable.length() > 0);
    }
}
