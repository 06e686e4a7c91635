package com.renrato.gosell.ui.modules.tabs.home.model;

import java.util.List;

/**
 * A titled section of items on a market screen: the kind of section (type), its title (a string
 * resource) and its items.
 */
public class BaseMarketModel<T> {

    private int type;
    private int titleRes;
    private List<T> dataList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }
}
