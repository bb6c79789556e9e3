/*
 * Carries a repair-details reply: a message, an integer result code and a list of Data records.
 * Each record holds one repair's product, times, location, cause, contact number, status,
 * serviceman, handling and person's name, all as plain strings. Each field is read and written
 * through a getter and setter pair that stores or returns the value unchanged, with no checks,
 * parsing or copying.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

public class RepairDetailsBean {

    private String msg;
    private int resultcode;

    /**
     * Stays null until setData is called. getData returns this same list object, so changes a
     * caller makes to it are seen by this bean and by every other holder of the list.
     */
    private ArrayList<Data> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    /**
     * Declared as an inner, non-static class, so every Data instance needs an enclosing
     * RepairDetailsBean to be created and keeps a reference to it.
     */
    public class Data {
        /**
         * applyTime, completeTime and repairTime are kept as unparsed text, so any date ordering
         * or formatting is left to whoever reads them.
         */
        private String applyTime;
        private String completeTime;
        private String detailedLocation;
        private String failureCause;
        /**
         * mobileNum and productNum are strings, not numbers, so leading zeros and non-digit
         * characters are kept as given.
         */
        private String mobileNum;
        private String productNum;
        private String repName;
        private String repStatus;
        private String proName;
        private String serviceman;
        private String repHandle;
        private String realName;
        private String repairTime;

        public String getRepairTime() {
            return repairTime;
        }

        public void setRepairTime(String repairTime) {
            this.repairTime = repairTime;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getDetailedLocation() {
            return detailedLocation;
        }

        public void setDetailedLocation(String detailedLocation) {
            this.detailedLocation = detailedLocation;
        }

        public String getFailureCause() {
            return failureCause;
        }

        public void setFailureCause(String failureCause) {
            this.failureCause = failureCause;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getRepName() {
            return repName;
        }

        public void setRepName(String repName) {
            this.repName = repName;
        }

        public String getRepStatus() {
            return repStatus;
        }

        public void setRepStatus(String repStatus) {
            this.repStatus = repStatus;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getServiceman() {
            return serviceman;
        }

        public void setServiceman(String serviceman) {
            this.serviceman = serviceman;
        }

        public String getRepHandle() {
            return repHandle;
        }

        public void setRepHandle(String repHandle) {
            this.repHandle = repHandle;
        }
    }
}
