/*
 * Decides how to launch a game on a cloud device, using either a CloudOnHookActivity or a
 * CloudGameViewFragment2 found in the host FragmentActivity. startCloudPlayActivity reads the
 * host's current equipment and its expire_code. From there it starts the cloud through
 * CloudPluginMagic.startCloud, refreshes the equipment details first when the game is marked as
 * updating, shows a tip dialog whose button leads to the host's clickBuyOrRenew, or ends with a
 * toast. The object also keeps a cloudType string taken from a stored preference, and passes
 * plugin messages on to CloudPluginMagic's listener.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudGameViewFragment2
import com.a3733.cwbgamebox.ui.mine.cloudOnHook.CloudOnHookActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.magic.CloudPluginMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import kotlin.jvm.internal.Ref

object CloudMagic {

    val TAG: String = CloudMagic::class.java.simpleName

    var cachedValue: String? = null

    /**
     * Stays "ecloud_by" when the stored preference is not 0, 1 or 2, because selectCloudType only
     * assigns for those three values.
     */
    var cloudType: String = "ecloud_by"

    /**
     * Property initializers run first, so the stored preference then replaces the default as soon
     * as the object is first used.
     */
    init {
        selectCloudType()
    }

    /**
     * 去购买按钮点击事件(我已拥有)
     */
    private fun onActivityBuyClick(activity: Activity, view: View) {
        // The cast holds because this is only reached from the dialog shown in the
        // CloudOnHookActivity branch. The buy and renew handlers both end in the same
        // clickBuyOrRenew.
        val onHookActivity = activity as CloudOnHookActivity
        onHookActivity.clickBuyOrRenew()
    }

    /**
     * 去购买按钮点击事件(我未拥有)
     */
    private fun onActivityRenewClick(activity: Activity, view: View) {
        val onHookActivity = activity as CloudOnHookActivity
        onHookActivity.clickBuyOrRenew()
    }

    /**
     * The holder's element was already checked to be a non-null CloudGameViewFragment2 before any
     * dialog that calls this was shown.
     */
    private fun onFragmentBuyClick(cloudFragment: Ref.ObjectRef<Any?>, view: View) {
        val onHookFragment = cloudFragment.element as CloudGameViewFragment2
        onHookFragment.clickBuyOrRenew()
    }

    private fun onFragmentRenewClick(cloudFragment: Ref.ObjectRef<Any?>, view: View) {
        val onHookFragment = cloudFragment.element as CloudGameViewFragment2
        onHookFragment.clickBuyOrRenew()
    }

    /**
     * 发送云机相关消息到插件层
     */
    fun sendCloudMsg(msgType: Int, data: String) {
        // When no listener is registered, the safe call sends nothing and reports no error.
        CloudPluginMagic.msgListener?.sendMsg(msgType, data)
    }

    /**
     * The default argument reads the preference again on each call made without an argument. For
     * example, type 1 gives "ecloud", while type 5 leaves cloudType as it was.
     */
    fun selectCloudType(type: Int = SharedPreferMagic.getInstance().cloudType) {
        when (type) {
            0 -> cloudType = "cloud_mounted"
            1 -> cloudType = "ecloud"
            2 -> cloudType = "ecloud_by"
        }
    }

    /**
     * 启动云机
     */
    fun startCloudPlayActivity(mActivity: Activity, game: BeanGame) {
        var message: String? = ""
        if (mActivity is CloudOnHookActivity) {
            // Comparing with true makes a null value count the same as having no equipment.
            if (mActivity.isHaveEquipment().get() == true) {
                // Without a current equipment the method ends quietly, with no toast.
                val currentEquipment = mActivity.currentEquipment ?: return

                // Any expire_code other than 0, 1 or 2 returns without launching or showing
                // anything.
                when (currentEquipment.expire_code) {
                    // 未过期，且未使用
                    0 -> {
                        CloudPluginMagic.startCloud(
                            mActivity,
                            game,
                            currentEquipment.id
                        )
                        return
                    }
                    1 -> {
                        // 未过期，且已使用
                        if (game.id == mActivity.currentEquipment?.game?.id) {
                            if (game.cloudStatus == 1) { //正在更新中
                                // Runs after the equipment details are refreshed. A null bean or
                                // game makes the status compare as not 1, so the launch still goes
                                // ahead. Only a confirmed status of 1 shows the updating toast.
                                val callback: (BeanCloudEquipment.EquipmentBean?) -> Unit =
                                    { bean: BeanCloudEquipment.EquipmentBean? ->
                                        if (bean?.game?.cloudStatus != 1) {
                                            CloudPluginMagic.startCloud(
                                                mActivity,
                                                game,
                                                currentEquipment.id
                                            )
                                        } else {
                                            ToastUtils.show(
                                                mActivity,
                                                mActivity.getString(R.string.cloud_game_updating_tip)
                                            )
                                        }
                                    }
                                // The launch is left to the callback, so the method returns right
                                // away instead of reaching the final toast.
                                mActivity.getEquipmentDetails(
                                    mActivity.currentEquipment,
                                    "",
                                    true,
                                    callback
                                )
                                return
                            } else {
                                CloudPluginMagic.startCloud(
                                    mActivity,
                                    game,
                                    currentEquipment.id
                                )
                                return
                            }

                        } else {
                            message = mActivity.getString(R.string.cloud_used_tip)
                        }
                    }
                    2 -> {
                        // 已过期
                        message = mActivity.getString(R.string.cloud_expired_tip)
                        // The dialog's button sends the user to the host's buy or renew flow.
                        mActivity.showTipDialog(
                            message,
                            mActivity.getString(R.string.go_to_buy)
                        ) { view: View -> this@CloudMagic.onActivityBuyClick(mActivity, view) }
                        return
                    }
                    else -> return
                }

            } else {
                // Only available_devices equal to 1 offers the buy dialog. Null data or any other
                // count falls through to the cloud_no_enough_tip toast.
                if (mActivity.data != null && mActivity.data!!.available_devices == 1) {
                    // 未拥有
                    message = mActivity.getString(R.string.cloud_no_equipment_tip)
                    mActivity.showTipDialog(
                        message,
                        mActivity.getString(R.string.go_to_buy)
                    ) { view: View -> this@CloudMagic.onActivityRenewClick(mActivity, view) }
                    return
                } else {
                    message = mActivity.getString(R.string.cloud_no_enough_tip)
                }
            }
        } else {
            // Fragment
            val fragments = (mActivity as FragmentActivity).supportFragmentManager.fragments
            // The loop does not stop at the first match, so the last CloudGameViewFragment2 in the
            // manager's list is the one used. The holder lets the dialog lambdas below reach that
            // same fragment.
            val cloudFragment = Ref.ObjectRef<Any?>()
            for (fragment in fragments) {
                if (fragment is CloudGameViewFragment2) {
                    cloudFragment.element = fragment
                }
            }

            // A host without that fragment returns quietly, with no toast.
            if (cloudFragment.element == null) return
            val onHookFragment = cloudFragment.element as CloudGameViewFragment2

            // Follows the same decisions as the activity branch, but refreshes and dialogs go
            // through the fragment, and dialog buttons go to the onFragment handlers.
            if (onHookFragment.isHaveEquipment().get() == true) {
                val currentEquipment = onHookFragment.currentEquipment ?: return

                when (currentEquipment.expire_code) {
                    0 -> {
                        CloudPluginMagic.startCloud(
                            mActivity,
                            game,
                            currentEquipment.id
                        )
                        return
                    }
                    // A game other than the one the equipment is running falls through to the
                    // cloud_used_tip toast.
                    1 -> if (game.id == onHookFragment.currentEquipment?.game?.id) {
                        if (game.cloudStatus == 1) {
                            // As in the activity branch, only a refreshed status of exactly 1
                            // blocks the launch.
                            val callback: (BeanCloudEquipment.EquipmentBean?) -> Unit =
                                { bean: BeanCloudEquipment.EquipmentBean? ->
                                    if (bean?.game?.cloudStatus != 1) {
                                        CloudPluginMagic.startCloud(
                                            mActivity,
                                            game,
                                            currentEquipment.id
                                        )
                                    } else {
                                        ToastUtils.show(
                                            mActivity,
                                            mActivity.getString(R.string.cloud_game_updating_tip)
                                        )
                                    }
                                }
                            onHookFragment.getEquipmentDetails(
                                onHookFragment.currentEquipment,
                                "",
                                true,
                                callback
                            )
                            return
                        } else {
                            CloudPluginMagic.startCloud(
                                mActivity,
                                game,
                                currentEquipment.id
                            )
                            return
                        }

                    } else {
                        message = mActivity.getString(R.string.cloud_used_tip)
                    }
                    2 -> {
                        message = mActivity.getString(R.string.cloud_expired_tip)
                        onHookFragment.showTipDialog(
                            message, mActivity.getString(R.string.go_to_buy)
                        ) { view: View -> this@CloudMagic.onFragmentBuyClick(cloudFragment, view) }
                        return
                    }
                    else -> return
                }

            } else {
                // A count other than 1, or null data, leads to the cloud_no_enough_tip toast.
                if (onHookFragment.data != null && onHookFragment.data!!.available_devices == 1) {
                    message = mActivity.getString(R.string.cloud_no_equipment_tip)
                    onHookFragment.showTipDialog(
                        message,
                        mActivity.getString(R.string.go_to_buy)
                    ) { view: View -> this@CloudMagic.onFragmentRenewClick(cloudFragment, view) }
                    return
                } else {
                    message = mActivity.getString(R.string.cloud_no_enough_tip)
                }
            }
        }

        // Reached only in two cases that set message: the equipment is in use by a different game,
        // or there are not enough devices.
        ToastUtils.show(mActivity, message)
    }
}
