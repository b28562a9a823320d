package io.students.syouwan.bean;

/** data is 1 while the account has unread answers. */
public class RedStatusBean {
    private int data;

    public int getData() {
        return data;
    }
}
