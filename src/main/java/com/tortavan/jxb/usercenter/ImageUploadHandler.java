/*
 * Receives the result of uploading one feedback photo and drives the next upload. On failure it
 * ends the loading state, shows a toast and stops the chain; on success it stores domain, "/" and
 * the key as the remark of the photo with the same path, then calls uploadNextImage.
 */
package com.tortavan.jxb.usercenter;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tortavan.jxb.login.PhotoSelection;

import org.json.JSONObject;

/**
 * 图片上传
 */
class ImageUploadHandler implements UpCompletionHandler {
	final String path;
	final UserFeedbackActivity activity;

	ImageUploadHandler(UserFeedbackActivity parent, String path) {
		this.activity = parent;
		this.path = path;
	}
 
	@Override
	public void complete(String key, ResponseInfo respInfo,
			JSONObject jsonData) {
		if (respInfo == null || !respInfo.isOK()) {
			activity.setLoading(false);
			activity.showToast("上传图片失败");
			return;
		}
		for (int i = 0; i < activity.photos.size(); i++) {
			PhotoSelection photo = activity.photos.get(i);
			if (photo.path.equals(this.path)) {
				// For example domain "d" and key "k" give "d/k"; only the first matching photo is
				// updated.
				photo.remark = activity.domain.concat("/").concat(key);
				break;
			}
		}
		// 继续上传
		activity.uploadNextImage();
	}
}
