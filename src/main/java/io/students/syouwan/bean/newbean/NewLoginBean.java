package io.students.syouwan.bean.newbean;

public class NewLoginBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
