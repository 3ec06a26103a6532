/*
 * Holds one FAQ question and its answer, set only in the constructor and read by QuestionAdapter
 * as a row's title and description.
 */
package com.master.free.vpn.Model;

/**
 * One FAQ entry: a question and its answer.
 */
public class QuestionModel {

    private String title;
    private String description;

    public QuestionModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
