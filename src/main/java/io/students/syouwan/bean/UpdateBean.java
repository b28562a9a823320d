package io.students.syouwan.bean;

public class UpdateBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String version;
        private String content;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }
    }
}
