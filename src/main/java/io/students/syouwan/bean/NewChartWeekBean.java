package io.students.syouwan.bean;

import java.util.List;

public class NewChartWeekBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private int num;

        public String getTime() {
            return time;
        }

        public int getNum() {
            return num;
        }
    }
}
