/*
 * Holds a product list answer: a result code, a message and products, each with an id, name,
 * price, description and picture address as strings. The class only stores values and checks
 * nothing, so any field left unset stays null, or 0 for the result code.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Product list response.
 */
public class CommodityListBean {

    private int resultcode;
    private String msg;
    private ArrayList<Data> data;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        private String proId;
        private String proName;
        /**
         * No number format is enforced on the price; parsing it for sums is the caller's job.
         */
        private String proPrice;
        private String proDesc;
        /**
         * Named picUrl here, while CarouselBean calls its picture field pictureUrl, so code shared
         * between the two lists has to call different getters.
         */
        private String picUrl;

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getProPrice() {
            return proPrice;
        }

        public void setProPrice(String proPrice) {
            this.proPrice = proPrice;
        }

        public String getProDesc() {
            return proDesc;
        }

        public void setProDesc(String proDesc) {
            this.proDesc = proDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
