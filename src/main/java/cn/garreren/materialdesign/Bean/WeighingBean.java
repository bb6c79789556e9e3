/*
 * Holds one page of weighing records together with a count and the totals allWeight and allPrice.
 * The class keeps these totals as received and never sums the records itself. Each record has
 * goodsName, goodsWeight, goodsPrice, goodsCost, recordTime and recordType, all strings.
 * HttpFactory.findTodayProductInfo and findHistoryProductInfos both take an offset, which is how a
 * further page is requested.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Weighing record page response with totals over all matching records.
 */
public class WeighingBean {

    private int resultcode;
    /**
     * count is an int while allWeight and allPrice are text, so the totals need parsing before any
     * arithmetic.
     */
    private int count;
    private String allWeight;
    private String allPrice;
    private ArrayList<Data> data;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAllWeight() {
        return allWeight;
    }

    public void setAllWeight(String allWeight) {
        this.allWeight = allWeight;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        private String goodsName;
        private String goodsWeight;
        private String goodsPrice;
        private String goodsCost;
        private String recordTime;
        /**
         * Text here, while the recordType filter of findHistoryProductInfos is an int; comparing
         * the two needs a conversion, since "1" and 1 are not equal in Java.
         */
        private String recordType;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsWeight() {
            return goodsWeight;
        }

        public void setGoodsWeight(String goodsWeight) {
            this.goodsWeight = goodsWeight;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsCost() {
            return goodsCost;
        }

        public void setGoodsCost(String goodsCost) {
            this.goodsCost = goodsCost;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getRecordType() {
            return recordType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }
    }
}
