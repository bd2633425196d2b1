/*
 * Forwards a SelectManager selection of an equipment entry to CloudOnHookActivity, so that it
 * loads that entry's details.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.util.select.SelectManager

class CloudOnHookActivityClickSelectEquipmentClosure1x2(val activity: CloudOnHookActivity): SelectManager.SelectCallback<BeanCloudEquipment.EquipmentBean>{
    override fun onNormal(position: Int, data: BeanCloudEquipment.EquipmentBean?) {

    }

    override fun onSelected(position: Int, data: BeanCloudEquipment.EquipmentBean?) {
        // Choosing the entry that is already current sends no second details request.
        if (activity.currentEquipment != data) {
            activity.getEquipmentDetails(data)
        }
    }

}
