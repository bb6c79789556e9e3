/*
 * Holds the login answer: a result code, a message and the user as a list of entries, each a user
 * name and a user id.
 */
package cn.garreren.materialdesign.Bean;

import java.util.ArrayList;

/**
 * Login response: result code, message and the logged-in user.
 */
public class LoginBean {

    private int resultcode;
    private String msg;
    /**
     * The user is held as a list, not a single object, so a reader takes an element from it and
     * must handle a null or empty list.
     */
    private ArrayList<Data> user;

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

    public ArrayList<Data> getUser() {
        return user;
    }

    public void setUser(ArrayList<Data> user) {
        this.user = user;
    }

    public class Data {

        private String username;
        private String userId;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
