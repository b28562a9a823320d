package io.students.syouwan.bean;

/** A plain reply: err 0 is success, data a text for the user. */
public class RegistBean {
    private int err;
    private String msg;
    private String data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
