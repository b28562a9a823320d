package io.students.syouwan.bean;

public class RecodeCourseBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
