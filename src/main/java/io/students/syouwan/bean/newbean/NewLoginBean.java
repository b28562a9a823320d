package io.students.syouwan.bean.newbean;

import java.util.List;

/** The reply of a login and of person/stu_info. */
public class NewLoginBean {
    private int err;
    private String msg;
    private DataBean data;

    public int getErr() {
        return err;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String phone;
        private String nickname;
        private List<LikeBean> likes;

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public List<LikeBean> getLikes() {
            return likes;
        }
    }

    /** A project the student chose. */
    public static class LikeBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
