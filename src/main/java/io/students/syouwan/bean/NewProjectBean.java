package io.students.syouwan.bean;

import java.util.List;

public class NewProjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<ListBean> subjects;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getSubjects() {
            return subjects;
        }

        public List<ListBean> getList() {
            return list;
        }
    }

    public static class ListBean {
        private int id;
        private String name;
        private int bought;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getBought() {
            return bought;
        }
    }
}
