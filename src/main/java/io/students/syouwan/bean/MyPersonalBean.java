package io.students.syouwan.bean;

public class MyPersonalBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String phone;
        private String avatar;
        private int asked;
        private int answered;

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAsked() {
            return asked;
        }

        public int getAnswered() {
            return answered;
        }
    }
}
