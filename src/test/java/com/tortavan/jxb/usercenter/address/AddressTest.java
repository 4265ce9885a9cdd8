package com.tortavan.jxb.usercenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tortavan.jxb.AreaSelectActivity;
import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.ShippingAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: the address list, adding with the area picker, set default, delete, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started for a result, once its answer has arrived. */
    private static Intent started(final Activity activity) throws Exception {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void returnResult(Activity parent, Intent request, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static ListView list(final Activity activity, final int rows) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == rows);
        return listView;
    }

    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private static void pickArea(Activity level, int position) {
        ((ListView) level.findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    @Test
    public void addWithTheAreaPickerThenMakeItTheDefault() throws Exception {
        UserAddressManagerActivity manager = open(UserAddressManagerActivity.class, null);
        list(manager, 1);
        manager.findViewById(R.id.btn_add).performClick();
        Intent toAdd = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressAddActivity add = open(UserAddressAddActivity.class, toAdd);

        add.findViewById(R.id.btn_selectArea).performClick();
        Intent toProvinces = started(add);
        AreaSelectActivity provinces = open(AreaSelectActivity.class, toProvinces);
        pickArea(provinces, 0);
        Intent toCities = started(provinces);
        AreaSelectActivity cities = open(AreaSelectActivity.class, toCities);
        pickArea(cities, 0);
        Intent toDistricts = started(cities);
        AreaSelectActivity districts = open(AreaSelectActivity.class, toDistricts);
        pickArea(districts, 1);
        TestSupport.waitFor(() -> districts.isFinishing());
        returnResult(cities, toDistricts, districts);
        returnResult(provinces, toCities, cities);
        returnResult(add, toProvinces, provinces);
        assertEquals("广东省 广州市 越秀区", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());

        ((EditText) add.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("13900000000");
        ((EditText) add.findViewById(R.id.edt_address)).setText("解放北路8号");
        add.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> add.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        returnResult(manager, toAdd, add);
        ListView rows = list(manager, 2);
        ShippingAddress added = (ShippingAddress) rows.getAdapter().getItem(1);
        assertEquals("广东省广州市越秀区解放北路8号", added.fullAddress);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_default).getVisibility());

        rows.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressDetailActivity detail = open(UserAddressDetailActivity.class, toDetail);
        detail.findViewById(R.id.btn_setDefault).performClick();
        TestSupport.waitFor(() -> detail.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        rows = list(manager, 2);
        final ListView reloaded = rows;
        TestSupport.waitFor(() -> ((ShippingAddress) reloaded.getAdapter().getItem(1)).isDefault);
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void addRefusesAShortPhone() {
        UserAddressAddActivity add = open(UserAddressAddActivity.class, null);
        ((EditText) add.findViewById(R.id.edt_name)).setText("李四");
        ((EditText) add.findViewById(R.id.edt_phone)).setText("1390000");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteTheOnlyAddressLeavesAnEmptyList() throws Exception {
        UserAddressManagerActivity manager = open(UserAddressManagerActivity.class, null);
        list(manager, 1).performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressDetailActivity detail = open(UserAddressDetailActivity.class, toDetail);
        assertEquals("广东省 广州市 天河区", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.setDefaultAddressLayout).getVisibility());

        detail.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        list(manager, 0);
        View blank = manager.findViewById(R.id.blankLayout);
        TestSupport.waitFor(() -> blank.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickOneForAnOrder() throws Exception {
        ShippingAddress current = new ShippingAddress();
        current.id = "ad1";
        UserAddressSelectActivity select = open(UserAddressSelectActivity.class,
                new Intent().putExtra("EXTRA_DATA", current));
        ListView rows = list(select, 1);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.v_selected).getVisibility());
        rows.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ShippingAddress picked = (ShippingAddress) shadowOf(select).getResultIntent().getSerializableExtra("EXTRA_DATA");
        assertEquals("张三", picked.name);
    }
}
