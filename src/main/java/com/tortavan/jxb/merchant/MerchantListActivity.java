/*
 * Hosts one supplier list fragment, picked by the MerchantListType in the EXTRA_TYPE extra:
 * dynamic or nearby.
 */
package com.tortavan.jxb.merchant;

import android.os.Bundle;

import com.tortavan.jxb.R;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.ui.BaseFragment;

public class MerchantListActivity extends BackActivity {

	private MerchantListType listType;
	
	@Override
	protected void initViews() {}

	@Override
	protected int getLayoutId() {
		return R.layout.content_frame;
	}

	@Override
	protected void initData() {
		listType = (MerchantListType) getIntent().getSerializableExtra("EXTRA_TYPE");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BaseFragment fragment = null;
		// listType is tested only after super.onCreate returns, so it must already be set by then
		// for any fragment to be shown.
		if (listType == MerchantListType.dynamic) {
			fragment = new MerchantDynamicFragment();
		} else if (listType == MerchantListType.nearby) {
			fragment = new MerchantNearbyFragment();
		}
		// A missing or unmatched type leaves the container empty.
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		}
	};
}
