/*
 * Holds a cart answer: a result code, a message, a count and the cart lines. Each line holds
 * cartId, proId, proName, picUrl, proPrice and proQuantity as strings, so it carries two ids,
 * cartId and proId.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Shopping cart list response.
 */
public class ShoppingCarBean {

    private int resultcode;
    private String msg;
    /**
     * Kept apart from the list; nothing here checks that it equals the size of data.
     */
    private int count;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        /**
         * HttpFactory.updateOneProduct takes a single cartId, while delShoppingCart takes one
         * cartIds text. Removing several lines therefore means joining such values in the form
         * '12','15' before the call.
         */
        private String cartId;
        private String proId;
        private String proName;
        private String picUrl;
        private String proPrice;
        /**
         * Text, not a number. The setter only changes this local copy; changing the quantity on
         * the server goes through updateOneProduct with type "1" or "2".
         */
        private String proQuantity;

        public String getCartId() {
            return cartId;
        }

        public void setCartId(String cartId) {
            this.cartId = cartId;
        }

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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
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
    }
}
