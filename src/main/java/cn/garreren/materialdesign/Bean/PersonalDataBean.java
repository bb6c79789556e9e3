/*
 * Holds a user's profile answer: a result code, a message and one userInfo object with username,
 * realName, linkNumber, userLocation, email and gender as strings. Unlike LoginBean, the user here
 * is a single object, not a list.
 */
package cn.garreren.materialdesign.Bean;

/**
 * User information response.
 */
public class PersonalDataBean {

    private int resultcode;
    private String msg;
    /**
     * Stays null until set, so a reader checks it before calling its getters.
     */
    private Data userInfo;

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

    public Data getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Data userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Apart from username against userName, these fields carry the same names as the profile
     * parameters that HttpFactory.updateUserinfo sends, so a loaded profile's values map onto that
     * call. The userId it also needs is not in this object.
     */
    public class Data {

        private String username;
        private String realName;
        private String linkNumber;
        private String userLocation;
        private String email;
        /**
         * Free text; no set of allowed values is checked.
         */
        private String gender;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getLinkNumber() {
            return linkNumber;
        }

        public void setLinkNumber(String linkNumber) {
            this.linkNumber = linkNumber;
        }

        public String getUserLocation() {
            return userLocation;
        }

        public void setUserLocation(String userLocation) {
            this.userLocation = userLocation;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }
}
