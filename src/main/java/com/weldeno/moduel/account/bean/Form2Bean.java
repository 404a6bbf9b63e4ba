package com.weldeno.moduel.account.bean;

/**
 * Function: one row of the three-column VIP rule table: the level, the experience deducted and the
 * recharge needed.
 */
public class Form2Bean {
    private String level;
    private String exp;
    private String recharge;

    public Form2Bean(String level, String exp, String recharge) {
        this.level = level;
        this.exp = exp;
        this.recharge = recharge;
    }

    public String getLevel() {
        return level;
    }

    public String getExp() {
        return exp;
    }

    public String getRecharge() {
        return recharge;
    }
}
