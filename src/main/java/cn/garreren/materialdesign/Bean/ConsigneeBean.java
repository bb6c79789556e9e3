/*
 * Holds the address list: a result code and entries with conName, conPhone, conaddr, conPostnum
 * and conId, all strings. These property names match the parameter names that
 * HttpFactory.saveContacts and updateContacts send, so an entry's values map onto those calls name
 * for name.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Consignee address list response.
 */
public class ConsigneeBean {

    private int resultcode;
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

        private String conName;
        private String conPhone;
        /**
         * Spelled conaddr with a lower-case a, like the conaddr parameter in HttpFactory; renaming
         * it to camel case here alone would break that one-to-one match.
         */
        private String conaddr;
        private String conPostnum;
        /**
         * conId is also a parameter of HttpFactory's updateContacts and delContacts.
         */
        private String conId;

        public String getConName() {
            return conName;
        }

        public void setConName(String conName) {
            this.conName = conName;
        }

        public String getConPhone() {
            return conPhone;
        }

        public void setConPhone(String conPhone) {
            this.conPhone = conPhone;
        }

        public String getConaddr() {
            return conaddr;
        }

        public void setConaddr(String conaddr) {
            this.conaddr = conaddr;
        }

        public String getConPostnum() {
            return conPostnum;
        }

        public void setConPostnum(String conPostnum) {
            this.conPostnum = conPostnum;
        }

        public String getConId() {
            return conId;
        }

        public void setConId(String conId) {
            this.conId = conId;
        }
    }
}
