package com.a3733.gamebox.bean.cy;

import com.a3733.gamebox.bean.JBeanBase;

/**
 * 单条评论（含它的回复）的返回数据
 */
public class JBeanComment extends JBeanBase {

    private BeanComment data;

    public BeanComment getData() {
        return data;
    }

    public void setData(BeanComment data) {
        this.data = data;
    }
}
