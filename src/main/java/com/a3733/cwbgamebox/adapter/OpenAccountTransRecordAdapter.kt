/*
 * Lists trade records of opened accounts. Each row shows the game icon, role name, server, order
 * number, amount and completion time. Empty fields become blank text, so a prefixed label never
 * shows with nothing after it. Tapping the icon opens it in the image viewer, throttled to one tap
 * per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.util.TimeUtils
import com.a3733.cwbgamebox.bean.OpenAccountTransRecord
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ItemOpenAccountTransRecordBinding
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class OpenAccountTransRecordAdapter(activity: Activity) :
    BaseVBAdapter<OpenAccountTransRecord.Data>(activity) {

    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return GameHolder(
            getBinding(
                parent,
                R.layout.item_open_account_trans_record
            ) as ItemOpenAccountTransRecordBinding
        )
    }

    inner class GameHolder(val binding: ItemOpenAccountTransRecordBinding) :
        HMBaseViewHolder(binding.getRoot()) {

        override fun onBind(position: Int) {
            val item = getItem(position)

            // When game_icon is null, no image request is made for this row.
            item.game_icon?.let {
                GlideUtils.displayImage(
                    mActivity,
                    it,
                    binding.ivIcon,
                    R.drawable.shape_place_holder
                )
            }

            // Null or empty values become an empty string, both here and for the three fields
            // below.
            binding.tvName.text = if (TextUtils.isEmpty(item.role_name))
                ""
            else
                item.role_name

            // The "区服：" prefix is added only when there is a server text to follow it.
            binding.tvServerName.text = if (TextUtils.isEmpty(item.area_text))
                ""
            else
                "区服：${item.area_text}"

            binding.tvOrderNo.text = if (TextUtils.isEmpty(item?.order_id))
                ""
            else
                "订单号：${item?.order_id}"

            binding.tvNewPrice.text = if (TextUtils.isEmpty(item.amount))
                ""
            else
                item.amount

            // create_time is parsed with toLong, so it must hold a whole number; any other text
            // throws NumberFormatException. The number is formatted with TimeUtils.DEFAULT_FORMAT.
            binding.tvTransTime.text = "交易成功：" + item.create_time?.toLong()?.let {
                TimeUtils.formatTime(
                    it,
                    TimeUtils.DEFAULT_FORMAT
                )
            }

            RxView.clicks(binding.ivIcon)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Taps on a row without an icon url do nothing, so the viewer never opens with
                    // no image.
                    if (TextUtils.isEmpty(item.game_icon)) {
                        return@subscribe
                    }
                    ImageViewerActivity.start(mActivity, binding.ivIcon, item.game_icon)
                }
        }
    }
}
