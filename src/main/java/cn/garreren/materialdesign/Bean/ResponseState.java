package cn.garreren.materialdesign.Bean;

/**
 * Response holding only a result code and a message.
 */
public class ResponseState {

    private int resultcode;
    private String msg;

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
}
