/*
 * Holds the answer of requests that return a status and at most a few single values: a current
 * count, a user id and an indId, beside the result code and message.
 */
package cn.garreren.materialdesign.Bean;

/**
 * Plain response: result code, message and the single values some requests return.
 */
public class CommonBean {

    private int resultcode;
    private String msg;
    private String currentCount;
    private String userId;
    /**
     * indId is also the name of a parameter that HttpFactory's confirmOrder and determineIndent
     * send.
     */
    private String indId;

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

    public String getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIndId() {
        return indId;
    }

    public void setIndId(String indId) {
        this.indId = indId;
    }
}
