package io.students.syouwan.bean;

import java.util.List;

public class IntroduceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int time;
        private int score;
        private List<TypesBean> types;

        public String getName() {
            return name;
        }

        public int getTime() {
            return time;
        }

        public int getScore() {
            return score;
        }

        public List<TypesBean> getTypes() {
            return types;
        }
    }

    public static class TypesBean {
        private String name;
        private int num;
        private int score;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }
    }
}
