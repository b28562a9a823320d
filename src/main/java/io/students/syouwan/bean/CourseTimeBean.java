package io.students.syouwan.bean;

import java.util.List;

public class CourseTimeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int cid;
        private int count;

        public int getCid() {
            return cid;
        }

        public int getCount() {
            return count;
        }
    }
}
