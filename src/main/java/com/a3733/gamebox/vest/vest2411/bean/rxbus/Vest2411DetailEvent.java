package com.a3733.gamebox.vest.vest2411.bean.rxbus;

import com.a3733.gamebox.bean.BeanNews;

/**
 * 详情页里资讯有变化(点赞), 列表据此替换同一条资讯
 */
public class Vest2411DetailEvent {

    /**
     * Final: the event always carries the item it was built with.
     */
    private final BeanNews beanNews;

    public Vest2411DetailEvent(BeanNews beanNews) {
        this.beanNews = beanNews;
    }

    public BeanNews getBeanNews() {
        return beanNews;
    }
}
