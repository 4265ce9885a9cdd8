/*
 * Collects a company's details and qualification photos and submits the registration, using the
 * phone, password and code handed over by the previous screen. Submission is a step chain.
 * uploadPhotos first makes sure a storage domain and upload token are known, then uploads one
 * photo whose remark is empty. Each success comes back through the handler into uploadPhotos until
 * every photo has a remark, and then submitRegister posts the form. photoList and region are
 * shared with the grid adapter, the upload callback and the region callback, and both are saved
 * and restored across recreation.
 */
package com.tortavan.jxb.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.UploadManager;
import com.tortavan.jxb.ImagePagerActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TermsActivity;
import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.common.photopick.PhotoItem;
import com.tortavan.jxb.common.photopick.PhotoPickActivity;
import com.tortavan.jxb.model.RegionGroup;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.DisplayUtil;
import com.tortavan.jxb.util.ImageCompressor;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 编辑公司详细资料
public class RegisterActivity extends BackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText phoneEdit, companyNameEdit, companyLeaderEdit, addressEdit;
    private View selectAreaView;
    private GridView photoGridView;
    private TextView areaText;
    private TextView clauseText;
    private Button submitButton;
    RegionGroup region = RegionGroup.createEmpty();
    /**
     * Shared with ImageGridAdapter and ImageUploadHandler; a photo counts as uploaded once its
     * remark is non-empty.
     */
    ArrayList<PhotoSelection> photoList = new ArrayList<PhotoSelection>();
    private String contact, companyName, companyLeader, address;
    private String phone, password, verifyCode;
    /**
     * domain and uploadToken both start empty. onCreate prefetches them, and uploadPhotos fetches
     * whichever is still empty before uploading.
     */
    String domain = "";
    private String uploadToken = "";
    /**
     * Side length in pixels of each square grid cell, set in initViews.
     */
    int imageSize;
    /**
     * Field initializers run before onCreate, so the adapter and handler exist before any view or
     * callback uses them.
     */
    BaseAdapter adapter = new ImageGridAdapter(this);
    Handler handler = new RegisterHandler(this);
    private UploadManager uploadManager;

    private void uploadFile(String filepath) {
        // The upload manager is created on the first upload and reused for the rest.
        if (uploadManager == null) {
            uploadManager = HttpClient.newUploadManager();
        }
        // Each upload gets a fresh key and its own completion handler, which knows which local
        // path to update.
        uploadManager.put(filepath, generateFileKey(), uploadToken, new ImageUploadHandler(this, filepath), null);
    }

    /**
     * Builds the object key as the jxb_zizhi_ prefix followed by the current time in milliseconds,
     * so uploads made in different milliseconds get different keys.
     */
    public static String generateFileKey() {
        String curr = System.currentTimeMillis() + "";
        String name = "jxb_";
        StringBuilder builder = new StringBuilder(name);
        builder.append("zizhi_");
        builder.append(curr);
        return builder.toString();
    }

    final void uploadPhotos() {
        // requestId -1 marks these fetches as part of the chain. onResponse then resumes
        // uploadPhotos through the handler on success, or clears loading on failure.
        if (domain.isEmpty()) {
            request("http://203.0.113.10/unneed/checkin/getDomain", "http://203.0.113.10/unneed/checkin/getDomain", -1, null);
            return;
        }
        if (uploadToken.isEmpty()) {
            request("http://203.0.113.10/unneed/checkin/getUploadToken", "http://203.0.113.10/unneed/checkin/getUploadToken", -1, null);
            return;
        }
        // 逐张上传尚未上传的图片，全部完成后提交
        for (PhotoSelection photo : photoList) {
            if (photo.remark.isEmpty()) {
                uploadFile(photo.path);
                return;
            }
        }
        // Reached only when domain and token are set and every photo has a remark.
        submitRegister();
    }

    private void submitRegister() {
        // Joins the remarks with || in list order: remarks a, b and c give a||b||c.
        StringBuilder stringBuilder = new StringBuilder();
        int cur = 0;
        for (PhotoSelection item : photoList) {
            if (cur != 0) {
                stringBuilder.append("||");
            }
            stringBuilder.append(item.remark);
            cur++;
        }
        RequestParams params = new RequestParams();
        params.put("telephone", phone);
        params.put("password", password);
        params.put("yzm", verifyCode);
        params.put("type", "jd");
        params.put("gsName", companyName);
        params.put("gsPeople", companyLeader);
        params.put("contant", contact);
        params.put("address", address);
        params.put("zizhi", stringBuilder.toString());
        // Region names are sent only down the chain of selected levels. A city needs a province, a
        // district needs a city, and an id of 0 stops the chain.
        if (region.province.regionId != 0) {
            params.put("sheng", region.province.regionName);
            if (region.city.regionId != 0) {
                params.put("shi", region.city.regionName);
                if (region.district.regionId != 0) {
                    params.put("xian", region.district.regionName);
                }
            }
        }
        post("http://203.0.113.10/unneed/checkin", params, "http://203.0.113.10/unneed/checkin");
    }

    private void openPhotoPicker() {
        // Passes the remaining capacity to the picker: with 2 photos, EXTRA_MAX is 3.
        int maxCount = 5;
        if (photoList.size() >= maxCount) {
            showToast(String.format("最多能添加%d张图片", maxCount));
            return;
        }
        Intent intent = new Intent(RegisterActivity.this, PhotoPickActivity.class);
        intent.putExtra("EXTRA_MAX", maxCount - photoList.size());
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onResponse(int errorCode, JSONObject response, String url, int requestId, Object extra) throws JSONException {
        // Domain and token replies are stored on success. requestId -1 (from uploadPhotos) resumes
        // the chain, while requestId 1 (the onCreate prefetch) only stores the value and does
        // nothing on failure.
        if ("http://203.0.113.10/unneed/checkin/getDomain".equals(url)) {
            if (errorCode == 200) {
                domain = response.getString("data");
                if (requestId == -1) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                if (requestId == -1) {
                    setLoading(false);
                    showToast("上传资质图片失败");
                }
            }
        } else if ("http://203.0.113.10/unneed/checkin/getUploadToken".equals(url)) {
            if (errorCode == 200) {
                uploadToken = response.getString("data");
                if (requestId == -1) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                if (requestId == -1) {
                    setLoading(false);
                    showToast("上传资质图片失败");
                }
            }
        } else if ("http://203.0.113.10/unneed/checkin".equals(url)) {
            // Final submission: loading ends either way. On success, a dialog appears that can
            // only be closed with its button, and that button finishes the activity.
            setLoading(false);
            if (errorCode == 200) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterActivity.this);
                dialog.setCancelable(false).setTitle("提示").setMessage("申请提交成功，我们将在2个工作日内与您取得联系！").setPositiveButton("确定", new FinishDialogListener(this));
                dialog.show();
            } else {
                handleError(errorCode, response);
            }
        }
    }

    @Override
    protected void initViews() {
        // Fits three cells per row after subtracting two 8dp and two 10dp margins. For example, if
        // dp2px returns 24 and 30 px, a 1080px width gives (1080 - 48 - 60) / 3 = 324px.
        imageSize = (DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(this, 8.0F) * 2 - DisplayUtil.dp2px(this, 10.0F) * 2) / 3;
        phoneEdit = (EditText) findViewById(R.id.edt_phone);
        companyNameEdit = (EditText) findViewById(R.id.edt_companyName);
        companyLeaderEdit = (EditText) findViewById(R.id.edt_companyLeader);
        selectAreaView = findViewById(R.id.btn_selectArea);
        selectAreaView.setOnClickListener(this);
        areaText = (TextView) findViewById(R.id.tv_area);
        addressEdit = (EditText) findViewById(R.id.edt_address);
        photoGridView = (GridView) findViewById(R.id.gridView);
        photoGridView.setAdapter(adapter);
        photoGridView.setOnItemClickListener(this);
        clauseText = (TextView) findViewById(R.id.tv_clause);
        clauseText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registe;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Credentials and verification code passed from the phone-check screen; they are sent
        // again with the final form.
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("password");
        verifyCode = intent.getStringExtra("yzm");
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Request code 1 is the area picker started by RegionListCallback; its result replaces
        // region and the area text.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                region = (RegionGroup) data.getSerializableExtra("EXTRA_RESULT_DATA");
                areaText.setText(region.describe());
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                // Each picked image is compressed to a new file path (with argument 512) and
                // appended. If one fails, the ones already added stay and the grid is still
                // refreshed.
                ArrayList<PhotoItem> dataList = (ArrayList<PhotoItem>) data.getSerializableExtra("data");
                try {
                    Uri uri;
                    String path;
                    for (PhotoItem item : dataList) {
                        uri = Uri.parse(item.uri);
                        path = ImageCompressor.compressImageFromUri(getApplicationContext(), uri, 512);
                        photoList.add(new PhotoSelection(path, item));
                    }
                } catch (Exception e) {
                    showToast("缩放图片失败");
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                // The image pager returns the local paths the user deleted, and matching entries
                // are removed from photoList.
                ArrayList<String> delList = data.getStringArrayListExtra("EXTRA_DELURLS");
                for (String item : delList) {
                    for (int i = 0; i < photoList.size(); i++) {
                        if (photoList.get(i).path.equals(item)) {
                            photoList.remove(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_submit:
                // contact is taken from the phone field and must be 8 to 16 characters after
                // trimming: 7 is rejected, 16 accepted.
                contact = phoneEdit.getText().toString().trim();
                companyName = companyNameEdit.getText().toString().trim();
                companyLeader = companyLeaderEdit.getText().toString().trim();
                final String area = areaText.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                int contactLength = phoneEdit.getText().toString().trim().length();
                if (contactLength < 8 || contactLength > 16) {
                    showToast("联系方式格式不正确");
                    return;
                }
                if (companyName.length() == 0) {
                    showToast("公司名称不能为空");
                    return;
                }
                if (companyLeader.length() == 0) {
                    showToast("公司法人不能为空");
                    return;
                }
                // The area is checked through its displayed text, which onActivityResult and
                // onCreate fill from the selected region.
                if (area.length() == 0) {
                    showToast("公司所在不能为空");
                    return;
                }
                if (address.length() == 0) {
                    showToast("详细地址不能为空");
                    return;
                }
                if (photoList == null || photoList.isEmpty()) {
                    showToast("请上传公司资质");
                    return;
                }
                // The progress stays up through the whole upload chain. It is cleared by a failure
                // branch or by the final response.
                showProgress(R.string.waiting);
                uploadPhotos();
                break;
            case R.id.btn_selectArea:
                showProgress("");
                // Loading started here is cleared in RegionListCallback.onFinish.
                HttpClient.get(this, String.format("http://203.0.113.10/api/unneed/sysRegion/findChildrenList?id=%1$s", ""), new RegionListCallback(this, this));
                break;
            case R.id.tv_clause:
                intent = new Intent(this, TermsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the selection and photo list saved by onSaveInstanceState; areaText must
        // already be bound by this point because it is used directly.
        if (savedInstanceState != null) {
            region = (RegionGroup) savedInstanceState.getSerializable("local");
            photoList = (ArrayList<PhotoSelection>) savedInstanceState.getSerializable("photoData");
            areaText.setText((region.describe()).trim());
            adapter.notifyDataSetChanged();
        }
        // Prefetches domain and token with requestId 1, so their replies only store the values; a
        // submit made before they arrive fetches them itself.
        request("http://203.0.113.10/unneed/checkin/getDomain", "http://203.0.113.10/unneed/checkin/getDomain", 1, null);
        request("http://203.0.113.10/unneed/checkin/getUploadToken", "http://203.0.113.10/unneed/checkin/getUploadToken", 1, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell one past the last photo is the add cell. Any other cell opens the pager on all
        // local paths with editing on, and deletions come back under request code 1006.
        if (position == photoList.size()) {
            openPhotoPicker();
        } else {
            Intent intent = new Intent(RegisterActivity.this, ImagePagerActivity.class);
            ArrayList<String> urls = new ArrayList<String>();
            for (PhotoSelection item : photoList) {
                urls.add(item.path);
            }
            intent.putExtra("EXTRA_CURRENT_POSITION", position);
            intent.putExtra("EXTRA_NEED_EDIT", true);
            intent.putStringArrayListExtra("EXTRA_URLS", urls);
            startActivityForResult(intent, 1006);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putSerializable("local", region);
        outState.putSerializable("photoData", photoList);
    }
}
