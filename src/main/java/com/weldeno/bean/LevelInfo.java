/*
 * Plain holder of a VIP level and its current experience, both as strings, plus a list of integer
 * experience thresholds. The setters store the given references and the getters return them
 * without any copy or check.
 */
package com.weldeno.bean;

import java.util.List;

/**
 * Function: the player's VIP level, experience and the experience threshold of every level.
 */
public class LevelInfo {
    private List<Integer> exp;
    private String userLevel;
    private String userLvExp;

    public List<Integer> getExp() {
        return exp;
    }

    public void setExp(List<Integer> exp) {
        this.exp = exp;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserLvExp() {
        return userLvExp;
    }

    public void setUserLvExp(String userLvExp) {
        this.userLvExp = userLvExp;
    }
}
