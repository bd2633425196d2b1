package com.a3733.cwbgamebox.bean

/** The cloud on-hook page's data: what sets cloud on-hook apart. */
class BeanCloudOnHook {

    /**
     * One entry per feature; null when the data has none.
     */
    var peculiarity: List<Peculiarity>? = null

    class Peculiarity {
        var icon: String? = null
        var title: String? = null
        var desc: String? = null
    }
}
