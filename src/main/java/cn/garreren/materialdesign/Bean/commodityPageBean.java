/*
 * Holds an order answer: a result code, a message and a flat list of items. Each item carries
 * order fields (indNum, indStatus, createTime, indPrice) next to product fields (proName,
 * proPrice, proQuantity, proNum, picUrl). Nothing in this class groups items by order; a caller
 * who wants one entry per order has to group them itself.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Order response: one item per order line.
 */
public class commodityPageBean {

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

        private String indNum;
        /**
         * Text with no set of values checked here.
         */
        private String indStatus;
        private String createTime;
        /**
         * indPrice and proPrice are separate strings, and nothing here ties one to the other; any
         * sum shown across items is computed by the caller.
         */
        private String indPrice;
        private String proName;
        private String proPrice;
        /**
         * proQuantity and proNum are separate fields held as text. A quantity such as "2" needs
         * Integer.parseInt before it can multiply a price.
         */
        private String proQuantity;
        private String proNum;
        private String picUrl;

        public String getIndNum() {
            return indNum;
        }

        public void setIndNum(String indNum) {
            this.indNum = indNum;
        }

        public String getIndStatus() {
            return indStatus;
        }

        public void setIndStatus(String indStatus) {
            this.indStatus = indStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIndPrice() {
            return indPrice;
        }

        public void setIndPrice(String indPrice) {
            this.indPrice = indPrice;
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

        public String getProQuantity() {
            return proQuantity;
        }

        public void setProQuantity(String proQuantity) {
            this.proQuantity = proQuantity;
        }

        public String getProNum() {
            return proNum;
        }

        public void setProNum(String proNum) {
            this.proNum = proNum;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
