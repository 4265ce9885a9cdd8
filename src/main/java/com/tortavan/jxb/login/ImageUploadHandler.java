/*
 * Completion callback for one photo upload. On success it records the stored address (domain, a
 * slash, then the returned key) as the remark of the photo with this local path, and asks the
 * activity's handler to continue the upload chain. On failure it clears the loading state and
 * shows an error toast.
 */
package com.tortavan.jxb.login;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class ImageUploadHandler implements UpCompletionHandler {
    final RegisterActivity activity;
    final String localPath;

    ImageUploadHandler(RegisterActivity activity, String localPath) {
        this.activity = activity;
        this.localPath = localPath;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info != null && info.isOK()) {
            for (int i = 0; i < activity.photoList.size(); i++) {
                PhotoSelection item = activity.photoList.get(i);
                if (item.path.equals(localPath)) {
                    item.remark = activity.domain.concat("/").concat(key);
                    break;
                }
            }
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.setLoading(false);
            activity.showToast("上传资质图片失败");
        }
    }
}
