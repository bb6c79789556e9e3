/*
 * Holds an order-list reply: a result code, message and count, plus a list of Data rows, each with
 * a product name, creation time, integer price, status and URI.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

public class OrderListBean {

    private int resultcode;
    private String msg;
    private int count;

    private ArrayList<Data> data;


    public class Data {
        private String proName;
        private String createTime;
        private int indPrice;
        private String indStatus;
        private String proUri;

    }
}
