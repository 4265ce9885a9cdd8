/*
 * Parses an order list entry from JSON and flattens it into display rows in rows. Each row is
 * itself an Order, built by the static factories through the private constructor. Each row copies
 * the ids, status, pay type and total money, and shares the parent's franchiser object.
 * OrderLabels turns the status and pay-type codes into labels.
 */
package com.tortavan.jxb.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed order also expands into its display rows: a header (type 1), one row per
 * product (type 2), and a footer (type 3).
 */
public class Order implements Serializable {
    public String id;
    public String orderSubId;
    public int orderType = 0; // 0=订单 1=店铺信息 2=商品 3=总结
    public int status;
    public String statusName = "";
    public int payType;
    public String payTypeName = "";
    public int source;
    public double totalMoney = 0;
    public int totalCount;
    public int evaluation = 0;
    public Company franchiser;
    public OrderProduct productRow;
    public ArrayList<Order> rows = new ArrayList<>();

    public Order(JSONObject json) throws JSONException {
        franchiser = new Company();
        id = json.optString("id");
        orderSubId = json.optString("orderSubId");
        // A missing orderSource or payType defaults to -1, and a pay type of -1 gets the generic
        // other-payment label.
        source = json.optInt("orderSource", -1);
        // 1 待付款 2 待收货 3 已完成 4 未发货 5 未接单 6 已关闭
        status = json.optInt("status");
        statusName = OrderLabels.getStatusName(this.status);
        payType = json.optInt("payType", -1);
        payTypeName = OrderLabels.getPayTypeName(this.payType);

        evaluation = json.optInt("evaluation");
        // optDouble yields NaN when allMoney is missing, and that NaN is copied into every display
        // row.
        totalMoney = json.optDouble("allMoney");

        franchiser.id = json.optString("franchiserId");
        franchiser.companyName = json.optString("franchiserName");

        // productList is required: getJSONArray throws a JSONException if it is missing or is not
        // an array.
        JSONArray array = json.getJSONArray("productList");
        if (array.length() > 0) {
            // The header is built before the loop sums the counts, so its totalCount stays 0; only
            // the footer receives the summed count.
            Order header = createHeader(this);
            rows.add(header);

            for (int i = 0; i < array.length(); i++) {
                OrderProduct productRow = new OrderProduct(array.getJSONObject(i));
                // this.productRow must be set before createProductRow is called, because that
                // method reads it from this order. After the loop it holds the last product.
                this.productRow = productRow;
                Order row = createProductRow(this);
                // Example: products with buyCount 2 and 3 give the rows header, product, product,
                // footer, and the footer's totalCount is 5. An empty productList leaves rows
                // empty.
                totalCount += productRow.buyCount;
                rows.add(row);
            }

            Order footer = createFooter(this);
            rows.add(footer);

        }

    }

    public static Order createHeader(Order r) {
        Order order = new Order(1, r.id, r.orderSubId,
                r.status, r.payType, r.totalMoney);
        // The franchiser is shared by reference, so changing it through one row changes it for the
        // parent and for every row.
        order.franchiser = r.franchiser;
        return order;
    }

    public static Order createProductRow(Order r) {
        Order order = new Order(2, r.id, r.orderSubId,
                r.status, r.payType, r.totalMoney);
        order.franchiser = r.franchiser;
        order.productRow = r.productRow;
        return order;
    }

    public static Order createFooter(Order r) {
        Order order = new Order(3, r.id, r.orderSubId,
                r.status, r.payType, r.totalMoney);
        order.franchiser = r.franchiser;
        order.totalCount = r.totalCount;
        return order;
    }

    /**
     * Only for display rows; rows stays empty and totalCount stays 0 unless set by the caller.
     */
    private Order(int orderType, String id, String orderSubId,
                  int status, int payType, double totalMoney) {
        franchiser = new Company();
        this.orderType = orderType;
        this.id = id;
        this.orderSubId = orderSubId;
        this.status = status;
        this.statusName = OrderLabels.getStatusName(status);
        this.payType = payType;
        this.payTypeName = OrderLabels.getPayTypeName(payType);
        this.totalMoney = totalMoney;
    }
}
