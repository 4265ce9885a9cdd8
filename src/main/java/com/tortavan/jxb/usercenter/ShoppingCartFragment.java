/*
 * Shows the signed-in user's shopping cart, with per-item quantity, running totals and a checkout
 * button. initViews wires the list to CartAdapter and the listener classes, then triggers the
 * first fetch. All server replies arrive in onResponse, which dispatches on the URL key given when
 * the request was made. The list request fills cartItems. Count-change and delete requests carry
 * the affected CartItem as arg so that their results can be applied to it. The adapter and
 * listeners read cartItems directly, and each adapter refresh recomputes the totals.
 */
package com.tortavan.jxb.usercenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tortavan.jxb.R;
import com.tortavan.jxb.common.ListStateHelper;
import com.tortavan.jxb.model.CartItem;
import com.tortavan.jxb.ui.BaseFragment;

public class ShoppingCartFragment extends BaseFragment {

    private View contentView;
    private ListView listView;
    private TextView totalCountView;
    private TextView totalPriceView;
    private Button balanceButton;

    /**
     * Raw list holding only CartItem objects; each reader casts its elements back.
     */
    ArrayList cartItems = new ArrayList<>();
    private boolean loaded = false;

    View.OnClickListener retryListener = new RetryClickListener(this);
    View.OnClickListener checkoutListener = new CheckoutClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    View blankView;
    /**
     * Typed as BaseAdapter but built as CartAdapter, so every notifyDataSetChanged here also runs
     * its totals update.
     */
    BaseAdapter adapter = new CartAdapter(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_shopping_cart;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    protected void beginLoad() {
        showLoading();
        loaded = true;
    }

    final void loadCart() {
        String url = "http://203.0.113.10/api/unneed/order/shoppingcart/list";
        request(url, url);
    }

    /**
     * Sums over the whole list. For example, items at 2.5 x 2 and 10.0 x 1 give a count of 3 and a
     * price of 15.0. It uses views assigned in initViews, so it must not run before that.
     */
    final void updateTotals() {
        int count = 0;
        double price = 0;
        for (Object object : cartItems) {
            CartItem item = (CartItem) object;
            price += item.price * item.count;
            count += item.count;
        }
        // Checkout is allowed only when the cart has at least one item.
        balanceButton.setEnabled(!cartItems.isEmpty());
        totalCountView.setText(String.format(getString(R.string.total_product_count), count));
        totalPriceView.setText(String.format(getString(R.string.item_price), price));
    }

    protected void onViewsReady() {
    }

    @Override
    protected void initViews() {

        blankView = rootView.findViewById(R.id.blankLayout);
        contentView = rootView.findViewById(R.id.contentLayout);
        // The content stays hidden until the first list response succeeds, so an empty or
        // half-built cart is never shown.
        contentView.setVisibility(View.INVISIBLE);

        listView = (ListView) rootView.findViewById(R.id.listView);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        totalCountView = (TextView) rootView.findViewById(R.id.tv_totalCount);
        totalPriceView = (TextView) rootView.findViewById(R.id.tv_totalPrice);
        balanceButton = (Button) rootView.findViewById(R.id.btn_balance);

        balanceButton.setOnClickListener(checkoutListener);
        // The initial fetch happens here, after every view used by onResponse and updateTotals has
        // been assigned.
        reload();
    }

    @Override
    public void onResponse(int statusCode, JSONObject json, String url, int id, Object arg) throws JSONException {
        // The response key is the bare URL passed to request, not a formatted one.
        if ("http://203.0.113.10/api/unneed/order/shoppingcart/list".equals(url)) {
            hideLoading();
            setLoading(false);
            if (statusCode == 200) {
                // Clearing first makes each successful list response replace the cart rather than
                // add to it.
                cartItems.clear();
                JSONArray jsonArray = json.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CartItem cartItem = new CartItem(jsonArray.getJSONObject(i));
                    cartItems.add(cartItem);
                }
                adapter.notifyDataSetChanged();
                onPageLoaded();
                // On success the item count decides whether the blank view shows an empty state.
                // On failure, false marks it as an error, with the retry listener attached.
                ListStateHelper.update(cartItems.size(), true, blankView, retryListener);
                contentView.setVisibility(View.VISIBLE);

            } else {
                handleError(statusCode, json);
                ListStateHelper.update(cartItems.size(), false, blankView, retryListener);
            }
            return;

        }
        // The count-change key is the unformatted template, matching the key QuantityMinusListener
        // passes to request.
        if ("http://203.0.113.10/api/unneed/order/shoppingcart/changecount?id=%1$s&count=%2$s".equals(url)) {
            setLoading(false);
            if (statusCode == 200) {
                return;
            } else {
                CartItem cartItem = (CartItem) arg;
                // id holds the delta that was applied, so subtracting it undoes it: with -1 the
                // count goes back up by one.
                cartItem.count -= id;
                adapter.notifyDataSetChanged();
                handleError(statusCode, json);
            }
            return;
        }
        // Deletion is applied locally only on success, by removing the same CartItem object that
        // was sent along with the request.
        if ("http://203.0.113.10/api/unneed/order/shoppingcart/delete".equals(url)) {
            setLoading(false);
            if (statusCode == 200) {
                showToast("删除成功");
                CartItem cartItem = (CartItem) arg;
                cartItems.remove(cartItem);
                adapter.notifyDataSetChanged();
                return;
            } else {
                handleError(statusCode, json);
            }
            return;
        }

    }

    @Override
    public void reload() {
        beginLoad();
        loadCart();
    }

    /**
     * Empties local state, hides the blank view and fetches again.
     */
    @Override
    public void clearCart() {
        cartItems.clear();
        adapter.notifyDataSetChanged();
        // The content is hidden again until the refetch succeeds, which is the same state as on
        // first load.
        contentView.setVisibility(View.INVISIBLE);
        ListStateHelper.reset(blankView);
        showLoading();
        loadCart();
    }
}
