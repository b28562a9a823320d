package io.students.syouwan.bean.newcourse;

public class EstAddBean {
    private int err;
    private String msg;
    private int data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
