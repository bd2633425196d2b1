/*
 * A play-list fragment that keeps its list in step with the user's member data. Each time it is
 * shown after the first, it fetches member info and reloads the list only if the VIP flag or play
 * time differs from the viewType 1 item. An event-bus subscription made in initView also reloads
 * on message code 10013 and is cancelled in onDestroyView. isLoading allows one member-info
 * request at a time.
 */
package com.a3733.cwbgamebox.ui.play

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.bean.BeanHmyUserInfo
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.magic.UserMagic
import io.reactivex.disposables.Disposable

/**
 * @Description 玩—:PlayListFragment
 */
class PlayPcCloudFragment : PlayListFragment() {

    companion object {
        fun newInstance(firstTabId: Int, secondTabId: Int = 0): PlayPcCloudFragment {
            val fragment = PlayPcCloudFragment()
            fragment.firstTabId = firstTabId
            fragment.secondTabId = secondTabId
            return fragment
        }
    }

    var isLoading = false
    /**
     * It is assigned in initView and read in onDestroyView, so the view must be set up before it
     * is torn down.
     */
    lateinit var durationDisposable: Disposable

    fun refreshMemberInfo() {
        // Logged-out users, and calls made while a request is still pending, send nothing.
        if (UserMagic.getInstance().isLoggedIn() && !isLoading) {
            isLoading = true
            HttpApi.getInstance().getHmyUserInfo(mActivity, object : ResponseListener<BeanHmyUserInfo>() {
                override fun onOk(bean: BeanHmyUserInfo?) {
                    isLoading = false
                    bean?.data?.let { data ->
                        UserMagic.getInstance().setHmyVip(data.is_hmy_vip())
                        val item =
                            adapter?.items?.firstOrNull { it.viewType == 1 }
                        // play_time is divided by 60 before the comparison, so 3600 becomes 60.
                        val duration = data.play_time / 60
                        item?.cloudMemberInfo?.let {
                            if (item.cloudMemberInfo?.isVip == data.is_hmy_vip() &&
                                item.cloudMemberInfo?.user?.duration == duration
                            ) return
                        }

                        onRefresh()
                    }
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    isLoading = false
                }
            })
        }
    }

    override fun initView(
        view: View?,
        viewId: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.initView(view, viewId, savedInstanceState)

        durationDisposable = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java)
            .subscribe { msg ->
                if (msg.code == 10013) {
                    onRefresh()
                }
            }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.unsubscribe(durationDisposable)
    }

    override fun onShownChanged(isShown: Boolean, isFirstShown: Boolean) {
        super.onShownChanged(isShown, isFirstShown)
        if (isShown && !isFirstShown) {
            refreshMemberInfo()
        }
    }
}
