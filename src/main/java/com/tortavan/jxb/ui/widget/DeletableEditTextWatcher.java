/*
 * Text watcher that shows its field's clear icon while the text is non-empty and hides it once the
 * last character is removed.
 */
package com.tortavan.jxb.ui.widget;

import android.text.Editable;

import com.tortavan.jxb.common.SimpleTextWatcher;

class DeletableEditTextWatcher extends SimpleTextWatcher {
    final DeletableEdit edit;

    DeletableEditTextWatcher(DeletableEdit deletableEdit) {
        this.edit = deletableEdit;
    }

    @Override // com.tortavan.jxb.common.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        this.edit.setClearIconVisible(editable.length() > 0);
    }
}
