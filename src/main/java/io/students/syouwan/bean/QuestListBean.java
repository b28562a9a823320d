package io.students.syouwan.bean;

import java.util.List;

public class QuestListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String project;
        private String content;
        private String img;
        private List<FloorsBean> floors;

        public int getId() {
            return id;
        }

        public String getProject() {
            return project;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public List<FloorsBean> getFloors() {
            return floors;
        }

        public static class FloorsBean {
            private String role;
            private String content;

            public String getRole() {
                return role;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
