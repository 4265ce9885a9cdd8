/*
 * Shows a list of image paths in a ViewPager whose adapter and page listener both hold this
 * activity, with an IndicatorView sized to the list. The start index from the intent sets both the
 * indicator and the pager before any page change happens. In edit mode a delete listener works on
 * the same shared fields. On back the removed paths are returned as the result; without edit mode
 * no result is set.
 */
package com.tortavan.jxb;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortavan.jxb.ui.BaseActivity;
import com.tortavan.jxb.ui.widget.IndicatorView;

import java.util.ArrayList;

/**
 * Full-screen pager over EXTRA_URLS (paths or URLs), starting at EXTRA_CURRENT_POSITION. With
 * EXTRA_NEED_EDIT a delete button removes the shown image; leaving returns the removed ones in
 * EXTRA_DELURLS.
 */
public class ImagePagerActivity extends BaseActivity
{
    ArrayList<String> imagePaths;
    /**
     * Final, so every holder of it adds to and reads the same list; it is sent back on back press
     * in edit mode.
     */
    final ArrayList<String> deletedPaths = new ArrayList<String>();
    ImagePagerAdapter pagerAdapter;
    int currentIndex;
    boolean needEdit;
    ViewPager viewPager;
    IndicatorView indicator;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra("EXTRA_URLS");
        currentIndex = intent.getIntExtra("EXTRA_CURRENT_POSITION", 0);
        needEdit = intent.getBooleanExtra("EXTRA_NEED_EDIT", false);
    }

    @Override
    protected void initViews()
    {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (IndicatorView) findViewById(R.id.indicator);
        pagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // The count and start index go to the indicator here, before the pager is moved to the
        // start page.
        indicator.setCount(imagePaths.size(), currentIndex);
        viewPager.setCurrentItem(currentIndex);
        if (needEdit)
        {
            View deleteButton = findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
    }

    @Override
    public void onBackPressed()
    {
        if (needEdit)
        {
            Intent data = new Intent();
            data.putStringArrayListExtra("EXTRA_DELURLS", deletedPaths);
            setResult(RESULT_OK, data);
        }
        // The result must be set before super, which finishes the activity.
        super.onBackPressed();
    }
}
