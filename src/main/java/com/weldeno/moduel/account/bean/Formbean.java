package com.weldeno.moduel.account.bean;

/**
 * Function: one row of a two-column VIP table: the level and what it gets.
 */
public class Formbean {
    private String level;
    private String content;

    public Formbean(String level, String content) {
        this.level = level;
        this.content = content;
    }

    public String getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }
}
