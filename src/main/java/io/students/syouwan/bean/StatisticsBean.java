package io.students.syouwan.bean;

public class StatisticsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int num;
        private int accuracy;
        private int days;

        public int getNum() {
            return num;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public int getDays() {
            return days;
        }
    }
}
