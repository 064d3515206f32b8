/*
 * Adds a cost string to whatever CanfristBean carries; its accessors pass the value through
 * unchanged.
 */
package com.lorvotra.Bean.Match;

import com.lorvotra.Bean.Campign.CanfristBean;

//赛事活动条目（报名列表，多一个费用）
public class SaishiBean extends CanfristBean {

    private String cost;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
