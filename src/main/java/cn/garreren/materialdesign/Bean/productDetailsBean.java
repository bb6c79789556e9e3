/*
 * Holds a product's detail answer: a result code and one data object, not a list. That object has
 * five picture address fields, a price, a detail text, specifications and attribute.
 */
package cn.garreren.materialdesign.Bean;

/**
 * Product detail response.
 */
public class productDetailsBean {

    private int resultcode;
    /**
     * A single object that stays null when missing, so readers check it before calling its
     * getters.
     */
    private Data data;

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * The pictures are five fixed fields rather than a list, so code building an image cycle
         * reads picUrl0 to picUrl4 one at a time and has to skip any that are null. A sixth
         * picture would need a new field with its own getter and setter.
         */
        private String picUrl0;
        private String picUrl1;
        private String picUrl2;
        private String picUrl3;
        private String picUrl4;
        /**
         * Text, as in the list beans, so the same parsing applies before it is used in sums.
         */
        private String proPrice;
        private String detail;
        private String specifications;
        private String attribute;

        public String getPicUrl0() {
            return picUrl0;
        }

        public void setPicUrl0(String picUrl0) {
            this.picUrl0 = picUrl0;
        }

        public String getPicUrl1() {
            return picUrl1;
        }

        public void setPicUrl1(String picUrl1) {
            this.picUrl1 = picUrl1;
        }

        public String getPicUrl2() {
            return picUrl2;
        }

        public void setPicUrl2(String picUrl2) {
            this.picUrl2 = picUrl2;
        }

        public String getPicUrl3() {
            return picUrl3;
        }

        public void setPicUrl3(String picUrl3) {
            this.picUrl3 = picUrl3;
        }

        public String getPicUrl4() {
            return picUrl4;
        }

        public void setPicUrl4(String picUrl4) {
            this.picUrl4 = picUrl4;
        }

        public String getProPrice() {
            return proPrice;
        }

        public void setProPrice(String proPrice) {
            this.proPrice = proPrice;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }
    }
}
