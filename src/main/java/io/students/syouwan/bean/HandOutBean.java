package io.students.syouwan.bean;

import java.util.List;

public class HandOutBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String file;

        public String getTitle() {
            return title;
        }

        public String getFile() {
            return file;
        }
    }
}
