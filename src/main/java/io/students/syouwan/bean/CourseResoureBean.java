package io.students.syouwan.bean;

public class CourseResoureBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String video;
        private int minutes;

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public int getMinutes() {
            return minutes;
        }
    }
}
