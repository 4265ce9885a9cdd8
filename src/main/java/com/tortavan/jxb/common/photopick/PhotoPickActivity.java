package com.tortavan.jxb.common.photopick;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks up to EXTRA_MAX of the device's images (newest first); returns them as "data", an
 * ArrayList of PhotoItem.
 */
public class PhotoPickActivity extends BackActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private int maxCount;
    /**
     * Shared with PhotoAdapter; filled once in loadPhotos before the adapter is set.
     */
    final ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    private GridView gridView;
    private Button doneButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected void initData() {
        // Defaults to a single image.
        maxCount = getIntent().getIntExtra("EXTRA_MAX", 1);
    }

    @Override
    protected void initViews() {
        // Runs before the adapter exists, so the first layout already holds every photo.
        loadPhotos();
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new PhotoAdapter(this));
        gridView.setOnItemClickListener(this);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        updateDoneButton();
        if (photos.isEmpty()) {
            showToast("手机里没有图片");
        }
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a file that is gone are skipped, so the grid never
                // points at a missing file.
                if (path != null && new File(path).exists()) {
                    photos.add(new PhotoItem(Uri.fromFile(new File(path)).toString()));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateDoneButton() {
        doneButton.setText(String.format("完成(%d/%d)", gridView.getCheckedItemCount(), maxCount));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap has already toggled the item, so a count above the limit means the new check
        // must be undone; e.g. with maxCount 3 a fourth check makes the count 4 and is cleared
        // again.
        if (gridView.getCheckedItemCount() > maxCount) {
            gridView.setItemChecked(position, false);
            showToast(String.format("最多能选择%d张图片", maxCount));
        }
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        ArrayList<PhotoItem> selected = new ArrayList<PhotoItem>();
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            // Positions never touched read as false, so only items still checked are collected.
            if (checked.get(i)) {
                selected.add(photos.get(i));
            }
        }
        if (selected.isEmpty()) {
            showToast("请选择图片");
            return;
        }
        Intent data = new Intent();
        data.putExtra("data", selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
