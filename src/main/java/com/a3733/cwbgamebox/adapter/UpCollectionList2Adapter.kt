/*
 * Shows each BeanHomeCollect as an item_up_collection_list2 row with a rounded banner, title,
 * uploader avatar and nickname, a collect count and a click count. The row and the collect button
 * each get an RxView click stream with throttleFirst(500 ms), so further taps within that window
 * after the first are dropped. Both handlers first check login and open LoginActivity when it is
 * missing. The collect button calls HttpApi.collectUpCollection, and only on success it changes
 * the item in memory and asks the adapter to rebind the row.
 */
package com.a3733.cwbgamebox.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.ui.home.UpCollectionDetailsActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.databinding.ItemUpCollectionList2Binding
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * Describe:UP主合集
 */
class UpCollectionList2Adapter(activity: Activity) : BaseVBAdapter<BeanHomeCollect>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        var binding = getBinding(parent, R.layout.item_up_collection_list2) as ItemUpCollectionList2Binding
        return CollectionListHolder(binding)
    }

    inner class CollectionListHolder(val binding: ItemUpCollectionList2Binding) :
        HMBaseViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        override fun onBind(position: Int) {
            // When there is no item at this position, the bind stops early and the row keeps
            // whatever it showed before.
            val item = getItem(position) ?: return

            if (item.listBanner != null) {
                GlideUtils.loadRoundImage(mActivity, item.listBanner, binding.ivIcon, 8f, Color.TRANSPARENT, 95)
            }

            binding.tvName.text = item.title

            item.upInfo?.apply {
                GlideUtils.loadAvatar(mActivity, avatar, binding.ivAvatar)
                binding.tvUpNickname.text = "合集UP主：$nickname"
            }

            // When upInfo is null the whole block is hidden, and the avatar and nickname views are
            // not touched.
            binding.llUpInfo.visibility = if (item.upInfo == null) View.GONE else View.VISIBLE

            binding.tvCollect.text = "${item.collects}"
            // isSelected marks the button as collected, so a selector on the view can show the two
            // states differently.
            binding.tvCollect.isSelected = item.collect
            binding.tvHot.text = "${item.clicks}"

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (!UserMagic.getInstance().isLoggedIn()) {
                    LoginActivity.startForResult(mActivity)
                    return@subscribe
                }
                UpCollectionDetailsActivity.launch(
                    mActivity,
                    item.id,
                    item.title
                )
            }

            RxView.clicks(binding.tvCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (!UserMagic.getInstance().isLoggedIn()) {
                        LoginActivity.startForResult(mActivity)
                        return@subscribe
                    }
                    // The flag sent is the opposite of the current state: 0 asks to remove an
                    // existing collect, 1 asks to add one.
                    val collect = if (item.collect) 0 else 1
                    HttpApi.getInstance().collectUpCollection(
                        mActivity, item.id, collect,
                        object : ResponseListener<JBeanBase>() {
                            // On failure nothing is shown and the item and row stay unchanged.
                            override fun onNg(errCode: Int, errMsg: String) {
                            }

                            override fun onOk(bean: JBeanBase?) {
                                ToastUtils.show(mActivity, bean?.msg)
                                // Example: collect false and collects 5 becomes collect true and
                                // 6. Removing a collect when the count is already 0 gives -1,
                                // which the check below clamps to 0.
                                item.collect = !item.collect
                                item.collects =
                                    if (item.collect) item.collects + 1 else item.collects - 1
                                if (item.collects < 0) {
                                    item.collects = 0
                                }
                                // The row is rebound from the changed item, so the count text and
                                // selected state are redrawn.
                                notifyItemChanged(position)
                            }
                        })
                }
        }
    }
}
