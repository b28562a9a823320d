package io.students.syouwan.bean.newcourse;

public class NewCourseProlistBean {
    private int err;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }
}
