/*
 * Carries a repair-history list reply: a count, a description, an integer result code and a list
 * of Data entries. Each entry names a product with its apply time, repair id and status.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

public class RepairHistoryListBean {

    private int count;
    /**
     * Unlike the other fields, this one is package-private, so classes in this package can read or
     * replace it without going through setData. getData returns the list itself, not a copy.
     */
    ArrayList<Data> data;
    private String desc;
    private int resultcode;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    /**
     * An inner class, so each Data needs an enclosing RepairHistoryListBean instance.
     */
    public class Data {

        private String applyTime;
        private String proName;
        private String repId;
        private String repStatus;

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getRepId() {
            return repId;
        }

        public void setRepId(String repId) {
            this.repId = repId;
        }

        public String getRepStatus() {
            return repStatus;
        }

        public void setRepStatus(String repStatus) {
            this.repStatus = repStatus;
        }
    }
}
