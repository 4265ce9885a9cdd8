/*
 * Form for a new shipping address. The area button fetches the region list, and AreaListCallback
 * opens the picker under request code 1; the picked RegionGroup comes back through
 * onActivityResult into area and the area label. Submit checks the fields and posts them with the
 * region names. On a 200 reply it sets RESULT_OK and closes, which callers use to refresh their
 * lists.
 */
package com.tortavan.jxb.usercenter.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.common.http.HttpClient;
import com.tortavan.jxb.model.RegionGroup;
import com.tortavan.jxb.ui.BackActivity;

import org.json.JSONObject;

/**
 * 添加收货地址
 * ClassName: UserAddressAddActivity <br/>
 */
public class UserAddressAddActivity extends BackActivity implements
		View.OnClickListener {
	private EditText nameEdit;// 姓名
	private EditText phoneEdit;// 联系电话
	private View selectAreaView;
	private EditText addressEdit;
	private TextView areaText;// 地区
	private Button submitButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_address_add;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		nameEdit = (EditText) findViewById(R.id.edt_name);
		phoneEdit = (EditText) findViewById(R.id.edt_phone);
		selectAreaView = findViewById(R.id.btn_selectArea);
		areaText = (TextView) findViewById(R.id.tv_area);
		addressEdit = (EditText) findViewById(R.id.edt_address);
		submitButton = (Button) findViewById(R.id.btn_submit);

		selectAreaView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_selectArea:
			// This indicator is cleared when AreaListCallback.onFinish calls setLoading(false) at
			// the end of the request.
			showProgress("");
			String url = String.format("http://203.0.113.10/api/unneed/sysRegion/findChildrenList?id=%1$s", "");
			HttpClient.get(this, url,
					new AreaListCallback(this, this));
			break;
		case R.id.btn_submit:
			String name = nameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			// The area check reads the label rather than the area field, so it depends on what
			// onActivityResult has written there from a picker result.
			String area = areaText.getText().toString().trim();
			String address = addressEdit.getText().toString().trim();

			if (name.length() == 0) {
				showToast("姓名不能为空");
				return;
			}

			int phoneLength = phoneEdit.getText().toString().trim().length();
			// Length is checked on the trimmed text, from 8 to 16 inclusive: 7 characters are
			// rejected and 11 are accepted.
			if (phoneLength < 8 || phoneLength > 16) {
				showToast("联系电话格式不正确");
				return;
			}

			if (area.length() == 0) {
				showToast("省，市，县不能为空");
				return;
			}

			if (address.length() == 0) {
				showToast("详细地址不能为空");
				return;
			}

			showProgress(R.string.waiting);

			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("phone", phone);
			params.put("address", address);
			// Region names are sent only down an unbroken chain of nonzero ids: if the province is
			// set but the city id is 0, only sheng is sent, even if the district id is nonzero.
			if (this.area.province.regionId != 0) {
				params.put("sheng", this.area.province.regionName);
				if (this.area.city.regionId != 0) {
					params.put("shi", this.area.city.regionName);
					if (this.area.district.regionId != 0) {
						params.put("xian", this.area.district.regionName);
					}
				}
			}

			post("http://203.0.113.10/api/unneed/order/address/add", params,
					"http://203.0.113.10/api/unneed/order/address/add");
			break;
		}
	}

	/**
	 * Package-private so AreaListCallback can pass it to the picker; each accepted picker result
	 * replaces it wholesale.
	 */
	RegionGroup area = RegionGroup.createEmpty();

	@Override
	public void onResponse(int code, JSONObject res, String url, int requestId,
			Object object) {
		// Only the add request's reply is handled; loading is cleared before the code is checked,
		// so it ends on both success and error.
		if ("http://203.0.113.10/api/unneed/order/address/add".equals(url)) {
			setLoading(false);
			if (code == 200) {
				showToast("添加成功");
				setResult(RESULT_OK);// 结果返回
				finish();// 关闭当前页面
			} else {
				handleError(code, res);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled pick leaves the previous area and label unchanged.
			if (resultCode == RESULT_OK) {
				area = (RegionGroup) data
						.getSerializableExtra("EXTRA_RESULT_DATA");
				areaText.setText(area.describe());
			}
			break;
		}
	}

}
