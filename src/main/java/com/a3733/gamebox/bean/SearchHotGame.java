package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * 搜索页热门游戏
 */
public class SearchHotGame extends BeanGame implements Serializable {
}
