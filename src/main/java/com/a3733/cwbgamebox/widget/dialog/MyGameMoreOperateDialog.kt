/*
 * Shows a bottom dialog listing the operations available for one game in the user's game lists.
 * firstId and secondId describe which list and state the game came from, and buildOperations turns
 * them plus install, cloud and sandbox checks into a list of operation ids. Taps on an id go
 * through the adapter callback in initView. Ids 7 and 8 first delete the game on the server and
 * report to onResult only after that succeeds, while the other ids are reported straight away. The
 * cancel text closes the dialog, ignoring repeat taps within 500 ms.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.adapter.MyGameMoreOperateAdapter
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogMyGameMoreOperateBinding
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class MyGameMoreOperateDialog(
    val activity: Activity,
    val game: BeanGame?,
    val firstId: Int,
    val secondId: Int,
    val onResult: (Int) -> Unit
) :
    BaseVBDialog<DialogMyGameMoreOperateBinding>(activity, R.style.DialogStyleBottom) {

    /**
     * Created in initView before buildOperations fills it, so buildOperations must not run
     * earlier.
     */
    lateinit var adapter: MyGameMoreOperateAdapter

    override fun getLayoutRes(): Int {
        return R.layout.dialog_my_game_more_operate;
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelClicked(it)
            }
    }

    private fun onCancelClicked(o: Any) {
        dismiss()
    }

    override fun initView() {
        adapter = MyGameMoreOperateAdapter(activity, game) {
            // Ids 2–6 and 9 close the dialog before reporting, 7 and 8 are reported later by
            // executeOperation once the delete succeeds, and any other id, such as 1, is reported
            // while the dialog stays open.
            when (it) {
                2, 3,
                4,
                5, 6, 9 -> {
                    dismiss()
                    onResult(it)
                }
                7, 8 -> {
                    executeOperation(it)
                    dismiss()
                }
                else -> {
                    onResult(it)
                }
            }
        }
        adapter.setEnableFooter(false)
        binding.rvOperate.setLayoutManager(LinearLayoutManager(activity))
        // Drops an item decoration that is already attached, so only the spacing added next
        // applies.
        if (binding.rvOperate.itemDecorationCount > 0) {
            binding.rvOperate.removeItemDecorationAt(0)
        }
        binding.rvOperate.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(22f),
                SizeUtils.dp2px(28f),
                true
            )
        )
        binding.rvOperate.setAdapter(adapter)
        buildOperations()
    }

    // Collects the operation ids offered for the game's current list state
    fun buildOperations() {
        val operates = ArrayList<Int>()
        // Each check below appends independently, so one game can collect several ids in this
        // order.
        if (secondId == 3) {
            operates.add(4)
        }

        if (game?.isCloud == true) {
            if (secondId == 1 || secondId == 5) {
                operates.add(2)
            }
        }

        // Id 3 is only offered when the game's package is installed on the device.
        if (ApkUtils.isInstalled(activity, game?.packageName)) {
            if (secondId == 1 || secondId == 5) {
                operates.add(3)
            }
        }

        // Id 1 is offered only outside lists 1, 2 and 3.
        if (firstId != 2 && firstId != 1 && firstId != 3) {
            operates.add(1)
        }

        // List 2 always gets 5 and 9, and also 6 unless the sandbox already reports the package as
        // top.
        if (firstId == 2) {
            operates.add(5)
            operates.add(9)
            if (!SandboxMagic.isPackageTop(game?.packageName)) {
                operates.add(6)
            }
        }

        // Id 7 is appended at the end except for the early returns here. Example: firstId 2,
        // secondId 5, not cloud, not installed, package not top gives [5, 9, 6, 7].
        if (secondId != 4) {
            if (secondId == 5) {
                // With secondId 5 and the app not installed, 7 is added without the class checks
                // below.
                if (!ApkUtils.isInstalled(activity, game?.packageName)) {
                    operates.add(7)
                    adapter.addItems(operates, true)
                    return
                }
            }
            // For lists 1–3, a game whose classid is not 120, 130 or 140 and whose detailid is not
            // 1 stops here, so it gets no 7.
            if (firstId == 1 || firstId == 2 || firstId == 3) {
                if (game?.classid != "120"
                    && game?.classid != "130"
                    && game?.classid != "140"
                    && game?.detailid != 1) {
                    adapter.addItems(operates, true)
                    return
                }
            }
        }

        operates.add(7)
        adapter.addItems(operates, true)
    }

    /**
     * Shows a blocking progress dialog and asks the server to remove the game from the user's
     * list. Only success calls onResult with the given id, and either outcome hides the progress
     * dialog. On failure nothing is reported to the caller.
     */
    fun executeOperation(operateId: Int) {
        ProgressDialogUtils.show(activity)
        HttpApi.getInstance().deleteMyGame(activity, game?.id,
            object : ResponseListener<JBeanBase?>() {

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                }

                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    onResult(operateId)
                }
            })
    }
}
