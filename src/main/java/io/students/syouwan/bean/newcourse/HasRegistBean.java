package io.students.syouwan.bean.newcourse;

/** Whether a phone is registered: data 1 if it is, msg says which. */
public class HasRegistBean {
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
