package io.students.syouwan.bean;

import java.util.List;

public class ListenerCourseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int cid;
        private long time;

        public String getTitle() {
            return title;
        }

        public int getCid() {
            return cid;
        }

        public long getTime() {
            return time;
        }
    }
}
