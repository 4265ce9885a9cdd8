/*
 * Shows and edits the signed-in user's profile: avatar, displayed name, masked phone, app version,
 * password change, update check and logout. The cached account is shown first in initViews and is
 * then refreshed from the index endpoint. That response, like the avatar upload's, replaces the
 * account, saves it and redraws the screen. Changing the avatar chains three activity results: a
 * camera or gallery pick, a square crop into a new file, then a multipart upload of that file.
 * Logout goes through a confirmation dialog, and the update receiver lives from onCreate to
 * onDestroy.
 */
package com.tortavan.jxb.usercenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.MyApp;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.photopick.PhotoFileHelper;
import com.tortavan.jxb.model.UserAccount;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.update.CheckUpdateService;
import com.tortavan.jxb.util.AppUtils;
import com.tortavan.jxb.util.FileUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailEditActivity extends BackActivity implements View.OnClickListener {
    private View btnSetAvatar;
    private ImageView avatarView;
    private View btnSetNickname;
    private TextView nicknameView;
    private View btnSetPhone;
    private TextView phoneView;
    private View btnSetPassword;
    private TextView versionView;
    private View btnCheckVersion;
    private Button btnLogout;

    /**
     * Request code for a login screen; when it returns OK, the account is reloaded in
     * onActivityResult.
     */
    private final int REQUEST_LOGIN = 1;
    private final int PICK_LIMIT = 8;
    /**
     * Camera and gallery picks both use this code, so their results share one branch.
     */
    private final int REQUEST_PICK_IMAGE = 1005;
    private final int REQUEST_CROP = 1006;

    private UserAccount user;

    /**
     * Source image for the crop: set to the camera output file before capture, then replaced by
     * the gallery's returned URI when the result carries one.
     */
    private Uri captureUri;
    /**
     * File the crop activity writes into; it is read back when the crop result arrives to build
     * the upload.
     */
    private Uri cropOutputUri;


    /**
     * 裁剪头像
     */
    private void startCrop(Uri pickedUri, Uri croppedUri, int width, int height, int requestCode) {
        // Asks for a 1:1 crop at the given output size. Because return-data is false, the image is
        // written to croppedUri instead of being carried in the result, which arrives under
        // requestCode.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(pickedUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Offers the camera_gallery items; the choice is handled by UserDetailDialogListener, which is
     * given this activity.
     */
    private void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像")
                .setItems(R.array.camera_gallery, new UserDetailDialogListener(this));
        builder.create().show();
    }

    /**
     * The output file is created first; if that fails, a failure toast is shown and the camera is
     * not started.
     */
    final void takePhoto() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            captureUri = PhotoFileHelper.createImageUri();
        } catch (IOException e) {
            showToast("修改头像失败");
            return;
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        this.startActivityForResult(it, REQUEST_PICK_IMAGE);
    }

    final void pickFromGallery() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.startActivityForResult(it, REQUEST_PICK_IMAGE);
    }

    private void refreshUserInfo() {
        //昵称
        String phone = user.phone;
        // Values of 11 or more characters keep their first three and last four characters, so
        // 12345678901 becomes 123****8901; shorter or null values are shown as they are.
        if (phone != null && phone.length() >= 11) {
            phone = new StringBuilder(phone.substring(0, 3))
                    .append("****")
                    .append(phone.substring(phone.length() - 4))
                    .toString();
        }
        // The company name is the displayed name; when it is null or empty, the masked phone takes
        // its place.
        String nickname = user.companyName;
        if (nickname == null || nickname.isEmpty()) {
            nickname = phone;
        }
        nicknameView.setText(nickname);
        //手机
        phoneView.setText(phone);
        // Loads the URL that AppUtils builds from the view and the avatar value, crops it to a
        // circle using Glide's bitmap pool, and skips the animation.
        Glide.with(this)
                .load(AppUtils.getImageUrlForView(avatarView, user.avatar))
                .bitmapTransform(new CropCircleTransformation(Glide.get(getApplicationContext()).getBitmapPool()))
                .dontAnimate()
                .into(avatarView);
    }

    private void checkUpdate() {
        showProgress("检查更新中...");
        Intent intent = new Intent(this, CheckUpdateService.class);
        intent.putExtra("EXTRA_BACKGROUND", false);
        startService(intent);
    }

    /**
     * Listens for the check-update action with a receiver bound to this activity; the instance is
     * kept in a field so onDestroy can unregister the same one.
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tortavan.jxb.action.CHECKUPDATE");
        updateReceiver = new UpdateCheckReceiver(this);
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onResponse(int code, JSONObject response, String url, int requestId, Object data) throws JSONException {
        // The profile load and the avatar upload both return the account payload, so one branch
        // handles them; 200 and 201 count as success, and any other code goes to handleError.
        if ("http://203.0.113.1/index".equals(url) || "http://203.0.113.1/need/user/updateAvatar".equals(url)) {
            if (code == 200 || code == 201) {
                // The field, the saved copy and MyApp.account are replaced together, so all three
                // hold the same account.
                user = new UserAccount(response.getJSONObject("data"));
                UserAccount.saveAccount(getApplicationContext(), user);
                MyApp.account = user;
                refreshUserInfo();
            }
            else {
                handleError(code, response);
            }
        }
        else if ("http://203.0.113.1/logout".equals(url)) {
            setLoading(false);
            UserAccount.clearFiles(getApplicationContext());
            MyApp.account = null;
            finish();
        }
    }

    @Override
    protected void initViews() {
        // The cached account is loaded before the views are bound, so refreshUserInfo can show it
        // while the index request fetches fresh data.
        user = UserAccount.loadAccount(this);
        btnSetAvatar = findViewById(R.id.btn_setAvatar);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        btnSetNickname = findViewById(R.id.btn_setNickname);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        btnSetPhone = findViewById(R.id.btn_setPhone);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        btnSetPassword = findViewById(R.id.btn_setPassword);
        versionView = (TextView) findViewById(R.id.tv_version);
        btnCheckVersion = findViewById(R.id.btn_checkVersion);
        btnLogout = (Button) findViewById(R.id.btn_logout);

        btnSetAvatar.setOnClickListener(this);
        btnSetNickname.setOnClickListener(this);
        btnSetPhone.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        btnCheckVersion.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        // The version name gets a "V " prefix, so 1.2.0 is shown as V 1.2.0.
        versionView.setText(String.format("V %s", AppUtils.getVersionName(getApplicationContext())));
        refreshUserInfo();
        request("http://203.0.113.1/index", "http://203.0.113.1/index");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail_edit;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    user = UserAccount.loadAccount(this);
                    MyApp.account = user;
                    refreshUserInfo();
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // If the result carries no URI, as when the camera wrote to captureUri, the
                    // value set in takePhoto stays the source.
                    if (data != null && data.getData() != null) {
                        captureUri = data.getData();
                    }
                    try {
                        // A new file receives the crop; if it cannot be created, the crop is
                        // skipped with a failure toast.
                        cropOutputUri = PhotoFileHelper.createImageUri();
                    } catch (IOException e) {
                        showToast("修改头像失败");
                        break;
                    }
                    // Crops to a 640 by 640 square.
                    startCrop(captureUri, cropOutputUri, 640, 640, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    try {
                        // The crop file's path is sent as the multipart avatar part; any exception
                        // while resolving the path or building the request is shown as a failed
                        // change.
                        String path = FileUtil.getPathFromUri(UserDetailEditActivity.this, cropOutputUri);
                        RequestParams params = new RequestParams();
                        params.put("avatar", new File(path));
                        showToast("修改头像");
                        post("http://203.0.113.1/need/user/updateAvatar", params, "http://203.0.113.1/need/user/updateAvatar");
                    } catch (Exception e) {
                        showToast("修改头像失败");
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setAvatar:
                showAvatarDialog();
                break;
            case R.id.btn_setNickname:
                // The name and phone entries only show a toast.
                showToast("设置姓名");
                break;
            case R.id.btn_setPhone:
                showToast("绑定手机");
                break;
            case R.id.btn_setPassword:
                startActivity(new Intent(this, UserSetPasswordActivity.class));
                break;
            case R.id.btn_checkVersion:
                checkUpdate();
                break;
            case R.id.btn_logout:
                // The dialog title falls back from the company name to the username, and then to a
                // fixed word when both are null or empty.
                String name = user.companyName;
                if (name == null || name.isEmpty()) {
                    name = user.username;
                }
                if (name == null || name.isEmpty()) {
                    name = "提示";
                }
                showConfirmDialog(name, "退出当前账号？", new LogoutConfirmListener(this));
                break;
            default:

                break;
        }
    }

    private UpdateCheckReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered once per activity instance; onDestroy undoes it.
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // only printed and destruction goes on.
            unregisterReceiver(updateReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
