/*
 * Handles the result of a collect request for a comment. Success shows any server message and
 * stores the returned status on the comment. It also toggles the collection icon and always sends
 * a collect-click analytics event. Failure only closes the progress dialog.
 */
package com.a3733.cwbgamebox.ui.home

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.utils.SensorsDataMagic
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanGameStars
import com.a3733.gamebox.bean.cy.BeanComment

class GameCommentDetailsActivityCollectClosure : ResponseListener<JBeanGameStars> {

    private val activity: GameCommentDetailsActivity
    private val comment: BeanComment?

    constructor(comment: BeanComment?, activity: GameCommentDetailsActivity) : super() {
        this.activity = activity
        this.comment = comment
    }

    override fun onOk(response: JBeanGameStars?) {
        ProgressDialogUtils.dismiss()
        response?.msg?.let {
            ToastUtils.show(activity, it)
        }
        response?.data?.let {
            comment?.setCollectionStatus(it.status)
            // Only a status of exactly 1 shows the icon as selected. Any other value clears it.
            activity.getBinding().ivCollection.setSelected(it.status == 1)
        }
        // This runs even when response or data is null, so the event is sent without a status
        // update in that case.
        SensorsDataMagic.trackEventWithProperties("collect_button_click", SensorsDataMagic.GamePostCollectProperties(comment))
    }

    override fun onNg(code: Int, msg: String?) {
        // No toast is shown here, so code and msg are dropped.
        ProgressDialogUtils.dismiss()
    }

}
