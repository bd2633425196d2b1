/*
 * Holds a nullable list of toolbox sections, each with a title, a game list and banners, all
 * nullable.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanIndexIndex

data class BeanToolbox(var data: List<BeanToolboxList>?) : JBeanBase() {
    data class BeanToolboxList(var title: String?, var game_list: List<BeanGame>?, var banner: List<JBeanIndexIndex.BannerBean>?)
}
