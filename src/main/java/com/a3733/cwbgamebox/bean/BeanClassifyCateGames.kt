/*
 * Wraps the list of games returned for a category under the shared JBeanBase response type.
 */
package com.a3733.cwbgamebox.bean

import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase

data class BeanClassifyCateGames(
    var data: BeanData
) : JBeanBase() {

    data class BeanData(
        var list: List<BeanGame>
    )

}
