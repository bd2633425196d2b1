/*
 * Shows a fixed grid of ten game icons and sends a tap on each one to the screen that fits that
 * game. Each holder loads the game's rounded icon, or a placeholder when there is no game at that
 * position. It then subscribes a throttled click stream. The click checks, in order, the class id,
 * the adapter's type flag, the H5 url with login state and H5 open mode, and whether the package
 * is installed. Any case that does not return earlier ends on the game detail page.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.glide.GlideUtils
import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.PackageUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemOnlinePlayBinding
import com.a3733.gamebox.magic.ConfigsMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.H5GamePipActivity
import com.a3733.gamebox.ui.game.GameDetailActivity
import com.a3733.gamebox.util.ApkUtil
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.qqminisdk.manager.QQMiniGameManager
import com.tencent.wxgame.WeChatGameManager
import java.util.concurrent.TimeUnit

class OnlinePlayAdapter(activity: Activity) : BaseVBAdapter<BeanGame>(activity) {

    /**
     * Any non-zero value sends every tap that is not a class "120" or "130" game straight to the
     * detail page. It is read when the click fires, not when the row binds, so a change applies to
     * rows already on screen.
     */
    var type = 0

    override fun getItemCount(): Int {
        // Always reports ten rows, whatever data is loaded; onBind treats a null item as an empty
        // slot.
        return 10
    }

    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return ItemHolder(getBinding(parent, R.layout.item_online_play) as ItemOnlinePlayBinding)
    }

    inner class ItemHolder(val binding: ItemOnlinePlayBinding) :
        HMBaseViewHolder(binding.root) {

        override fun onBind(position: Int) {
            val item: BeanGame? = getItem(position)
            if (item == null) {
                // An empty slot shows the placeholder icon, and its clicks are ignored further
                // down.
                binding.ivIcon.setImageResource(R.drawable.ic_up_home_recently_play_list_placeholder)
            } else {
                GlideUtils.loadRoundImage(
                    mActivity,
                    item.titlepic,
                    binding.ivIcon,
                    8f,
                    0
                )
            }

            // Only the first tap in each 500 ms window passes, so a quick double tap opens one
            // screen.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (item == null) return@subscribe

                    val classId = item.classid
                    // Class "120" opens a QQ mini app by its appId, before any login or type
                    // check.
                    if ("120" == classId) {
                        QQMiniGameManager.get().startMiniAppById(mActivity, item.appId.toString())
                        return@subscribe
                    }

                    // 微信H5 游戏
                    if ("130" == classId) {
                        WeChatGameManager.startWxGame(mActivity, item)
                        return@subscribe
                    }

                    // Checked only after the two mini-game classes, so those still launch directly
                    // when type is set.
                    if (type != 0) {
                        GameDetailActivity.start(
                            mActivity, item, binding.ivIcon
                        )
                        return@subscribe
                    }


                    //安卓h5
                    if (!TextUtils.isEmpty(item.h5Url)) {
                        // An H5 game needs a logged-in user; returning after starting login keeps
                        // the detail page from opening too.
                        if (!UserMagic.getInstance().isLoggedIn()) {
                            // 未登录
                            LoginActivity.startForResult(mActivity)
                            return@subscribe
                        }
                        // app内
                        if (ConfigsMagic.getInstance().getH5OpenMode() == 0 && !item.isNeedPay) {
                            // Opened in-app only when the open mode is 0 and the game does not
                            // need payment. Otherwise it falls through to the detail page.
                            // Landscape is requested when screenOrientation is 1.
                            H5GamePipActivity.start(
                                mActivity,
                                item.h5Url,
                                item.screenOrientation == 1,
                                item.title
                            )
                            return@subscribe
                        }
                    } else {
                        // 安卓已安装则启动，否则进入详情
                        if (PackageUtils.isPackageInstalled(mActivity, item.packageName)
                        ) {
                            // A native game whose package is installed launches directly instead
                            // of showing details.
                            ApkUtil.launchApp(mActivity, item.packageName)
                            return@subscribe
                        }
                    }
                    // Reached by a non-H5 game that is not installed, or an H5 game that is not
                    // opened in-app.
                    GameDetailActivity.start(
                        mActivity, item, binding.ivIcon
                    )
                }
        }
    }
}
