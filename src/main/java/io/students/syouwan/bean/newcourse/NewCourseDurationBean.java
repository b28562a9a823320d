package io.students.syouwan.bean.newcourse;

public class NewCourseDurationBean {
    private int err;
    private String msg;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int today;
        private int total;

        public int getToday() {
            return today;
        }

        public int getTotal() {
            return total;
        }
    }
}
