package com.ralratra.course.fragment.HomeBean;

import java.util.List;

/**
 * Reply of /main/faq: the frequently asked questions with their answers.
 */
public class AnswerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
