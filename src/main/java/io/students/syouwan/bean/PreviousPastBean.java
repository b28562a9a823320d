package io.students.syouwan.bean;

import java.util.List;

public class PreviousPastBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int year;
        private String name;

        public int getYear() {
            return year;
        }

        public String getName() {
            return name;
        }
    }
}
