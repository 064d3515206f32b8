/*
 * Groups five lists, each of a different element type, behind getters and setters. Each setter
 * stores the reference it is given, so later changes to that list through the caller show up here.
 * Each list stays null until set.
 */
package com.lorvotra.Bean.Famous_in_the_list;

import java.util.List;

public class listBean {
    /**
     * The fields are package-private, so code in this package can read or replace them without the
     * accessors.
     */
    List<shiyiBean> shiyiBeanList;
    List<daletouBean> daletouBeans;
    List<zongxiaoBean> zongxiaoBeans;
    List<jikaiBean> jikaiBeans;
    List<jincaiBean> jincaiBeans;

    public List<shiyiBean> getShiyiBeanList() {
        return shiyiBeanList;
    }

    public List<daletouBean> getDaletouBeans() {
        return daletouBeans;
    }

    public List<zongxiaoBean> getZongxiaoBeans() {
        return zongxiaoBeans;
    }

    public List<jikaiBean> getJikaiBeans() {
        return jikaiBeans;
    }

    public List<jincaiBean> getJincaiBeans() {
        return jincaiBeans;
    }

    public void setShiyiBeanList(List<shiyiBean> shiyiBeanList) {
        this.shiyiBeanList = shiyiBeanList;
    }

    public void setDaletouBeans(List<daletouBean> daletouBeans) {
        this.daletouBeans = daletouBeans;
    }

    public void setZongxiaoBeans(List<zongxiaoBean> zongxiaoBeans) {
        this.zongxiaoBeans = zongxiaoBeans;
    }

    public void setJikaiBeans(List<jikaiBean> jikaiBeans) {
        this.jikaiBeans = jikaiBeans;
    }

    public void setJincaiBeans(List<jincaiBean> jincaiBeans) {
        this.jincaiBeans = jincaiBeans;
    }
}
