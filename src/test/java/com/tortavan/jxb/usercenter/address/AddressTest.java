/*
 * Robolectric tests of the address screens against the test server, which starts with one address.
 * Robolectric does not run a started activity, so each test builds the target screen itself from
 * the intent the manager started. Once that screen finishes, the test hands its result back to the
 * manager through receiveResult and waits for the manager's list to reach the expected row count.
 */
package com.tortavan.jxb.usercenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.TestSupport;
import com.tortavan.jxb.model.ShippingAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address list, adding with the area picker, set default, delete, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public final TestSupport support = new TestSupport(true);

    /**
     * The intent may be null; the tests open the add screen with none.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the adapter holds exactly that many rows and returns the list, so a reload can
     * be awaited by its count.
     */
    private static ListView list(final Activity activity, final int rows) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.listView);
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == rows);
        return listView;
    }

    /**
     * Builds the row with a fresh view from the adapter instead of reading the list's children, so
     * it works for any position whether or not it is laid out.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void addWithTheAreaPickerThenMakeItTheDefault() throws Exception {
        UserAddressManagerActivity manager = open(UserAddressManagerActivity.class, null);
        // The server starts with one address.
        list(manager, 1);
        manager.findViewById(R.id.btn_add).performClick();
        // The add screen is started for a result, which the test later returns to the manager by
        // hand.
        Intent toAdd = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressAddActivity add = open(UserAddressAddActivity.class, toAdd);

        add.findViewById(R.id.btn_selectArea).performClick();
        // Indices 0, 0 and 1 choose the first province, its first city and its second district,
        // which the text below checks.
        TestSupport.pickArea(add, 0, 0, 1);
        assertEquals("广东省 广州市 越秀区", TestSupport.text(add, R.id.tv_area));

        TestSupport.type(add, R.id.edt_name, "李四");
        TestSupport.type(add, R.id.edt_phone, "13900000000");
        TestSupport.type(add, R.id.edt_address, "解放北路8号");
        add.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> add.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen's own result code and intent are passed on, so the manager gets the same
        // answer a real run would give.
        shadowOf(manager).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView rows = list(manager, 2);
        ShippingAddress added = (ShippingAddress) rows.getAdapter().getItem(1);
        // The full address joins the area parts without spaces and adds the street.
        assertEquals("广东省广州市越秀区解放北路8号", added.fullAddress);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_default).getVisibility());

        // Clicking row 1 opens its detail screen for a result.
        rows.performItemClick(null, 1, 1);
        Intent toDetail = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressDetailActivity detail = open(UserAddressDetailActivity.class, toDetail);
        detail.findViewById(R.id.btn_setDefault).performClick();
        TestSupport.waitFor(() -> detail.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The detail screen is answered as cancelled, yet the test expects the manager to reload
        // its list anyway.
        shadowOf(manager).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        ListView reloaded = list(manager, 2);
        // The new default flag may arrive after the row count is reached, so the test waits for
        // it.
        TestSupport.waitFor(() -> ((ShippingAddress) reloaded.getAdapter().getItem(1)).isDefault);
        assertEquals(View.VISIBLE, row(reloaded, 1).findViewById(R.id.tv_default).getVisibility());
        // Only one address carries the default mark: it moves from row 0 to row 1.
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void addRefusesAShortPhone() {
        // The area and street are left empty; the seven-digit phone is refused first, with no
        // request sent.
        UserAddressAddActivity add = open(UserAddressAddActivity.class, null);
        TestSupport.type(add, R.id.edt_name, "李四");
        TestSupport.type(add, R.id.edt_phone, "1390000");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteTheOnlyAddressLeavesAnEmptyList() throws Exception {
        UserAddressManagerActivity manager = open(UserAddressManagerActivity.class, null);
        // Row 0 is the only address.
        list(manager, 1).performItemClick(null, 0, 0);
        Intent toDetail = shadowOf(manager).getNextStartedActivityForResult().intent;
        UserAddressDetailActivity detail = open(UserAddressDetailActivity.class, toDetail);
        assertEquals("广东省 广州市 天河区", TestSupport.text(detail, R.id.tv_area));
        // The set-default control is hidden on the detail screen of this address.
        assertEquals(View.GONE, detail.findViewById(R.id.setDefaultAddressLayout).getVisibility());

        detail.findViewById(R.id.btn_delete).performClick();
        TestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(manager).receiveResult(toDetail, Activity.RESULT_CANCELED, null);
        // After the delete the list is empty, and the blank view is expected to show in its place.
        list(manager, 0);
        View blank = manager.findViewById(R.id.blankLayout);
        TestSupport.waitFor(() -> blank.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickOneForAnOrder() throws Exception {
        // Only the id is set; the screen must match it against the loaded list.
        ShippingAddress current = new ShippingAddress();
        current.id = "ad1";
        UserAddressSelectActivity select = open(UserAddressSelectActivity.class,
                new Intent().putExtra("EXTRA_DATA", current));
        ListView rows = list(select, 1);
        // The row whose id is ad1 carries the selected mark.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.v_selected).getVisibility());
        rows.performItemClick(null, 0, 0);
        // Picking a row finishes the screen at once, with no server call to wait for.
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ShippingAddress picked = (ShippingAddress) shadowOf(select).getResultIntent().getSerializableExtra("EXTRA_DATA");
        // The result is the full address from the list, with its name, not the bare object that
        // was passed in.
        assertEquals("张三", picked.name);
    }
}
