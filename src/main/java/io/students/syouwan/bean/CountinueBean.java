package io.students.syouwan.bean;

public class CountinueBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int done;
        private int total;

        public String getName() {
            return name;
        }

        public int getDone() {
            return done;
        }

        public int getTotal() {
            return total;
        }
    }
}
