/*
 * Forwards a SelectManager selection of an equipment entry to CloudGameViewFragment2, so that it
 * loads that entry's details.
 */
package com.a3733.cwbgamebox.ui.mine.cloudOnHook

import com.a3733.cwbgamebox.bean.BeanCloudEquipment
import com.a3733.gamebox.util.select.SelectManager

class CloudGameViewFragment2ClickSelectEquipmentClosure1x2(val fragment: CloudGameViewFragment2): SelectManager.SelectCallback<BeanCloudEquipment.EquipmentBean>{
    override fun onNormal(position: Int, data: BeanCloudEquipment.EquipmentBean?) {

    }

    override fun onSelected(position: Int, data: BeanCloudEquipment.EquipmentBean?) {
        // Choosing the entry that is already current sends no second details request.
        if (fragment.currentEquipment != data) {
            fragment.getEquipmentDetails(data)
        }
    }

}
