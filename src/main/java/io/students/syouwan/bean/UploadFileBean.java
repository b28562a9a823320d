package io.students.syouwan.bean;

/** The reply of an upload: data is the URL of the kept file. */
public class UploadFileBean {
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
