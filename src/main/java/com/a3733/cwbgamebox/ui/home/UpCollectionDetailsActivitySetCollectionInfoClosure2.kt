/*
 * Supplies a TagGroup with one view per entry of the collection's themeList, each built by the
 * activity's createTagView; the tag string argument goes unused.
 */
package com.a3733.cwbgamebox.ui.home

import android.view.View
import cn.luhaoming.libraries.widget.TagGroup
import com.a3733.gamebox.bean.homepage.BeanHomeCollect

class UpCollectionDetailsActivitySetCollectionInfoClosure2(
    private val collect: BeanHomeCollect,
    private val activity: UpCollectionDetailsActivity
) : TagGroup.TagAdapter() {


    override fun getCount(): Int {
        return collect.themeList.size
    }

    override fun getView(tag: String?, position: Int): View {
        return activity.createTagView(collect.themeList[position])
    }

}
