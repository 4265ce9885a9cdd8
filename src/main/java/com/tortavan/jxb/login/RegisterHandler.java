/*
 * Any message, whatever its what value, re-enters RegisterActivity.uploadPhotos to advance the
 * upload-and-submit chain by one step.
 */
package com.tortavan.jxb.login;

import android.os.Handler;
import android.os.Message;

class RegisterHandler extends Handler {
        final RegisterActivity activity;

        RegisterHandler(RegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            activity.uploadPhotos();
        }
    }
