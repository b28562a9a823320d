package io.students.syouwan.bean.newcourse;

public class HasRegistBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
