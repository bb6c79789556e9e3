/*
 * Holds the shortcut key list: a result code, a message, a count and goods, each with goodsId,
 * goodsName, two prices and a hotkeys number. These names match the parameters that
 * HttpFactory.saveShortcutKey and updateShortcutKey send; there hotkeys goes out as a string.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Shortcut key list response.
 */
public class ShortcutBean {

    private int resultcode;
    private String msg;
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

        private String goodsId;
        private String goodsName;
        /**
         * Both prices are text. ToolUtils.IsNumeric accepts digits with an optional decimal part,
         * such as "12" or "3.50", and a caller can use it to check a price before sending.
         */
        private String goodsPrice;
        private String goodsSavePrice;
        /**
         * The only int in each item; sending it back means turning it into text, so 3 becomes "3".
         */
        private int hotkeys;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSavePrice() {
            return goodsSavePrice;
        }

        public void setGoodsSavePrice(String goodsSavePrice) {
            this.goodsSavePrice = goodsSavePrice;
        }

        public int getHotkeys() {
            return hotkeys;
        }

        public void setHotkeys(int hotkeys) {
            this.hotkeys = hotkeys;
        }
    }
}
