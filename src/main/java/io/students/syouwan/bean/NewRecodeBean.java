package io.students.syouwan.bean;

import java.util.List;

public class NewRecodeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String date;
        private int score;

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public int getScore() {
            return score;
        }
    }
}
