/*
 * Collects feedback text and up to four photos, then submits them. Photos are compressed when
 * picked, can be viewed and removed through ImagePagerActivity, and are kept across recreation
 * through the saved state. Submitting fetches an upload domain and then an upload token if no
 * domain is held. It then uploads the photos one at a time with UploadManager, and once no photo
 * has an empty remark it posts the text with the remarks joined by ||. Each failing step, and the
 * final post, clears the loading indicator.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.UploadManager;
import com.tortavan.jxb.ImagePagerActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.common.photopick.PhotoItem;
import com.tortavan.jxb.common.photopick.PhotoPickActivity;
import com.tortavan.jxb.login.PhotoSelection;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.ImageCompressor;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends BackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText contentInput;
    private GridView photoGrid;
    private Button submitButton;

    private String content;

    /**
     * Pixel size read from the image_feedback_width dimension in initViews; the float from
     * getDimension is truncated.
     */
    int imageWidth;

    /**
     * 上传图片
     */
    private UploadManager uploadManager;

    /**
     * The UploadManager is created on first use and then reused; each put gets a fresh key, the
     * stored token, and a handler given this activity and the file path.
     */
    private void uploadImage(String path) {
        if (uploadManager == null) {
            uploadManager = HttpClient.newUploadManager();
        }
        uploadManager.put(path, buildUploadKey(), uploadToken, new ImageUploadHandler(this, path), null);
    }

    /**
     * The key is jxb_feedback_ followed by the current time in milliseconds, so 12345 gives
     * jxb_feedback_12345.
     */
    public static String buildUploadKey() {
        String key = System.currentTimeMillis()+"";
        key = "jxb_".concat("feedback_").concat(key);
        return key;
    }

    /**
     * Picked photos in display order. uploadNextImage treats a photo with an empty remark as not
     * yet uploaded, and submitFeedback sends the remarks.
     */
    ArrayList<PhotoSelection> photos = new ArrayList<PhotoSelection>();
    /**
     * Empty until the getDomain response arrives; while it is empty, uploadNextImage fetches the
     * domain and token before any upload.
     */
    String domain = "";
    private String uploadToken = "";

    /**
     * Uploads only the first photo whose remark is empty and returns, so uploads run one at a
     * time; when none is left, or there are no photos, the feedback is posted.
     */
    final void uploadNextImage() {
        if (!domain.isEmpty()) {
            for (PhotoSelection item : photos) {
                if (item.remark.isEmpty()) {
                    uploadImage(item.path);
                    return;
                }
            }
            submitFeedback();
        }
        else {
            // Without a domain the chain starts with getDomain, then getUploadToken, whose success
            // calls this method again.
            request("http://203.0.113.1/unneed/checkin/getDomain", "http://203.0.113.1/unneed/checkin/getDomain");
        }
    }

    /**
     * Puts || between remarks, so a, b and c give a||b||c; with no photos imgPath is an empty
     * string.
     */
    private void submitFeedback() {
        int counter = 0;
        String imgPaths = "";
        for (PhotoSelection item : photos) {
            if (counter != 0)
                imgPaths += "||";
            imgPaths += item.remark;
            counter++;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("imgPath", imgPaths);
        post("http://203.0.113.1/api/need/feedback/add", params, "http://203.0.113.1/api/need/feedback/add");
    }

    BaseAdapter photoAdapter = new FeedbackImageAdapter(UserFeedbackActivity.this);

    @Override
    protected void initViews() {
        imageWidth = (int) this.getResources().getDimension(R.dimen.image_feedback_width);
        contentInput = (EditText) findViewById(R.id.edt_content);
        photoGrid = (GridView) findViewById(R.id.gridView);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    private void pickPhotos() {
        // At most four photos. The picker is told how many slots remain, so one held photo allows
        // three more.
        if (this.photos.size() >= 4) {
            showToast(String.format("最多能添加%d张图片", 4));
            return;
        }
        Intent intent = new Intent(this, PhotoPickActivity.class);
        intent.putExtra("EXTRA_MAX", 4 - this.photos.size());
        this.startActivityForResult(intent, 1003);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResponse(int code, JSONObject response, String url, int requestId, Object data) throws JSONException {
        // A domain success requests the upload token at once; a failure of either request clears
        // loading and ends the submit.
        if ("http://203.0.113.1/unneed/checkin/getDomain".equals(url)) {
            if (code == 200) {
                domain = response.getString("data");
                request("http://203.0.113.1/unneed/checkin/getUploadToken", "http://203.0.113.1/unneed/checkin/getUploadToken");
            }
            else {
                setLoading(false);
                showToast("上传图片失败");
            }
        }
        else if ("http://203.0.113.1/unneed/checkin/getUploadToken".equals(url)) {
            if (code == 200) {
                uploadToken = response.getString("data");
                uploadNextImage();
            }
            else {
                setLoading(false);
                showToast("上传图片失败");
            }
        }
        else if ("http://203.0.113.1/api/need/feedback/add".equals(url)) {
            // The final post always clears loading; success closes the screen, and other codes go
            // to handleError.
            setLoading(false);
            if (code == 200) {
                showToast("反馈成功");
                finish();
            }
            else {
                handleError(code, response);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {//选择图片
            if (resultCode == RESULT_OK) {
                // Each picked image is compressed with 512 as the size argument and stored under
                // its compressed path. If one fails, the loop stops, earlier images stay, and the
                // grid is refreshed either way.
                ArrayList<PhotoItem> sel = (ArrayList<PhotoItem>) data.getSerializableExtra("data");

                try {
                    for (PhotoItem item : sel) {
                        Uri uri = Uri.parse(item.uri);
                        String compressed = ImageCompressor.compressImageFromUri(getApplicationContext(), uri, 512);
                        this.photos.add(new PhotoSelection(compressed, item));
                    }
                } catch (Exception e) {
                    showToast("缩放图片失败");
                }
                this.photoAdapter.notifyDataSetChanged();
            }
        }
        else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                // The pager returns the paths the user deleted; each one is matched against the
                // photo paths to remove its entry.
                ArrayList<String> deleteList = data.getStringArrayListExtra("EXTRA_DELURLS");
                for (String item : deleteList) {
                    for (int i = 0; i < photos.size(); ++i) {
                        if (photos.get(i).path.equals(item)) {
                            photos.remove(i);
                        }
                    }
                }
                this.photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("反馈内容不能为空");
                    return;
                }
                showProgress(R.string.waiting);
                uploadNextImage();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the text and photo list that onSaveInstanceState wrote under content and
            // photoData.
            String content = savedInstanceState.getString("content");
            photos = (ArrayList<PhotoSelection>) savedInstanceState.getSerializable("photoData");
            this.contentInput.setText(content);
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the photo count is the slot after the last photo and opens the
        // picker; any other position opens the pager at that photo in edit mode.
        if (position == this.photos.size()) {
            pickPhotos();
            return;
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (PhotoSelection photo : this.photos) {
            imageUrls.add(photo.path);
        }
        intent.putExtra("EXTRA_CURRENT_POSITION", position);
        intent.putExtra("EXTRA_NEED_EDIT", true);
        intent.putStringArrayListExtra("EXTRA_URLS", imageUrls);
        startActivityForResult(intent, 1006);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", this.contentInput.getText().toString());
        outState.putSerializable("photoData", photos);
    }
}
