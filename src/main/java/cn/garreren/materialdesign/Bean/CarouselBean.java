/*
 * Holds a carousel answer: a result code and a list of products, each with an id, a name, a price
 * and a picture address, all as strings. Data is a non-static inner class, so each item needs an
 * enclosing bean instance to be created.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Carousel response: the products shown in the mall's image cycle.
 */
public class CarouselBean {

    private int resultcode;
    /**
     * Kept in the order it was set; the bean neither sorts nor filters it and stays null until
     * set.
     */
    private ArrayList<Data> data;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        private String productId;
        private String proName;
        /**
         * The price is text, so a caller doing arithmetic has to parse it first.
         */
        private String proPrice;
        private String pictureUrl;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }
}
