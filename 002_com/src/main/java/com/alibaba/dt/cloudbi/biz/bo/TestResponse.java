package com.alibaba.dt.cloudbi.biz.bo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TestResponse {

    @JSONField(name = "comments")
    public List<Comment> mainContent;

    @Override
    public String toString() {
        String result = "";
        // Joins every picture URL, each followed by a newline. A null mainContent
        // throws NullPointerException; a comment with a null picArray is skipped.
        for (Comment comment : mainContent) {
            if (comment.picArray == null) {
                continue;
            }
            for (String pic : comment.picArray) {
                result += pic;
                result += '\n';
            }

        }
        return result;
    }
}
