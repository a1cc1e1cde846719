package com.i.delta.attendanceapp.dto;

import java.util.List;

/**
 * Gson model of the text-list answer: status and the rows of TextListId and Text.
 */
public class GetStatusApiResponse {

    private String status;
    private List<ResultBean> result;

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String TextListId;
        private String Text;

        public String getTextListId() {
            return TextListId;
        }

        public String getText() {
            return Text;
        }
    }
}
