/*
 * Shows one level of a region list. A pick builds a fresh RegionGroup that copies the upper levels
 * from the group it was given and puts the picked region at the current level. It then asks the
 * server for that region's children, and the response goes to a RegionListHandler holding this
 * activity. completeSelection hands the finished group back. onActivityResult passes a deeper
 * level's successful result straight up, so each open level finishes in turn.
 */
package com.tortavan.jxb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.model.Region;
import com.tortavan.jxb.model.RegionGroup;
import com.tortavan.jxb.ui.BackActivity;

import java.util.ArrayList;

/**
 * One level of the province / city / district picker (EXTRA_LOCAL_POS 1, 2, 3) over EXTRA_LIST_DATA.
 * A pick loads the next level (RegionListHandler); the last level returns the choice as
 * EXTRA_RESULT_DATA, passed back through every level.
 */
public class AreaSelectActivity extends BackActivity implements AdapterView.OnItemClickListener
{
    /**
     * The group chosen so far; onItemClick replaces it with the new group, which is what
     * completeSelection returns.
     */
    RegionGroup local;
    /**
     * Defaults to 1 when the extra is absent; in onItemClick any value other than 1 or 2 is
     * treated as the district level.
     */
    int localPos;
    private ArrayList<Region> regionList;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_area_select;
    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        local = (RegionGroup) intent.getSerializableExtra("EXTRA_LOCAL");
        localPos = intent.getIntExtra("EXTRA_LOCAL_POS", 1);
        // Unchecked cast: the extra must hold an ArrayList of Region.
        regionList = (ArrayList<Region>) intent.getSerializableExtra("EXTRA_LIST_DATA");
    }

    @Override
    protected void initViews()
    {
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new AreaAdapter(this, R.layout.list_item_area, regionList));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A new group keeps the caller's one as it was until the choice is complete.
        Region region = regionList.get(position);
        RegionGroup group = RegionGroup.createEmpty();
        // Example: with localPos 2 and a caller group holding province P, picking city C gives a
        // group with P and C, and the district left as createEmpty made it.
        if (localPos == 1)
        {
            group.province = region;
        }
        else if (localPos == 2)
        {
            group.province = local.province;
            group.city = region;
        }
        else
        {
            group.province = local.province;
            group.city = local.city;
            group.district = region;
        }
        local = group;
        // Loading stays on until the children request answers; the handler receives this activity
        // both as context and as host.
        setLoading(true);
        HttpClient.get(this, String.format("http://203.0.113.10/api/unneed/sysRegion/findChildrenList?id=%1$s", region.regionId), new RegionListHandler(this, this));
    }

    void completeSelection()
    {
        Intent data = new Intent();
        data.putExtra("EXTRA_RESULT_DATA", local);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 1 is forwarded, and its data intent is
        // passed on unchanged, so the group from the deepest level reaches the first caller.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
