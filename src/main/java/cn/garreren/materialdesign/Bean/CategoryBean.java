/*
 * Carries a list of categories, each a display name and an id, with no result code or message.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Category or subcategory list response.
 */
public class CategoryBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public class Data {

        private String cateName;
        /**
         * Held as text; HttpFactory.getProClass takes a String parameter of the same name, cateId.
         */
        private String cateId;

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }
    }
}
