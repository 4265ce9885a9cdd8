/*
 * Lets a user rate and review one product from an order. The Order arrives as a serializable
 * intent extra in initData, and initViews binds its merchant and product to the header and wires
 * the submit button. A tap on submit checks the input and posts the franchiser id, product id,
 * star level and text. The reply comes back through onResponse, matched by the same URL used as
 * the request tag; on success the screen returns RESULT_OK to its caller and closes.
 */
package com.tortavan.jxb.product;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Order;
import com.tortavan.jxb.third.BabushkaText;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.ui.BackActivity;
import com.tortavan.jxb.util.AppUtils;

import org.json.JSONObject;

/**
 * 添加评价
 */
public class EvaluateAddActivity extends BackActivity implements View.OnClickListener {
    /**
     * Serves both as the request URL and as the tag that onResponse compares against, so changing
     * it changes both.
     */
    private static final String TAG_ADD_EVALUATION = "http://203.0.113.10/api/unneed/evaluate/add";
    private TextView merchantName;
    private ImageView productIcon;
    private TextView productName;
    private BabushkaText productPrice;
    private RatingBar ratingBar;
    private EditText contentEdit;
    private Button submitButton;
    /**
     * Set once in initData from the EXTRA_DATA extra; bindData and the submit handler read its
     * franchiser and productRow without null checks, so the extra is required.
     */
    private Order evaluateData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String content = contentEdit.getText().toString().trim();
                // The cast truncates the star value, so a rating of 0.5 becomes 0 and is refused
                // below just like no selection.
                int ratingValue = (int) ratingBar.getRating();
                if (ratingValue == 0) {
                    showToast("满意度还没有选择哦");
                    return;
                }
                // The limit applies to the trimmed text: 300 characters pass and 301 are refused;
                // empty text is allowed.
                if (content.length() > 300){
                    showToast("评价内容太长");
                    return;
                }
                showProgress(R.string.waiting);
                RequestParams params = new RequestParams();
                params.put("franchiserId", evaluateData.franchiser.id);
                params.put("cpId", evaluateData.productRow.id);
                params.put("starLevel", ratingValue);
                params.put("content", content);
                post(TAG_ADD_EVALUATION, params, TAG_ADD_EVALUATION);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(int error_code, JSONObject response, String tag, int requestId, Object extra) {
        if (TAG_ADD_EVALUATION.equals(tag)) {
            // Ends the loading state begun by showProgress before either outcome is handled.
            setLoading(false);
            if (error_code == 200) {
                showToast("评价成功");
                // RESULT_OK tells the launching screen that a review was added before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            } else {
                handleError(error_code, response);
            }
        }
    }

    @Override
    protected void initViews() {
        merchantName = (TextView) findViewById(R.id.tv_merchantName);
        productIcon = (ImageView) findViewById(R.id.iv_productIcon);
        productName = (TextView) findViewById(R.id.tv_productName);
        productPrice = (BabushkaText) findViewById(R.id.tv_productPrice);
        ratingBar = (RatingBar) findViewById(R.id.rb_rating);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        bindData();
    }

    private void bindData() {
        merchantName.setText(evaluateData.franchiser.companyName);
        productName.setText(evaluateData.productRow.name);
        PriceFormatter.setPrice(this, productPrice, evaluateData.productRow.price, evaluateData.productRow.unitName);
        Glide.with(this)
                .load(AppUtils.getImageUrlForView(productIcon, evaluateData.productRow.image))
                .centerCrop()
                .into(productIcon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_evaluate_add;
    }

    @Override
    protected void initData() {
        evaluateData = (Order) getIntent().getSerializableExtra("EXTRA_DATA");
    }

}
