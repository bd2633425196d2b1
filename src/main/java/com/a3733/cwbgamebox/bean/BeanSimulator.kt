/*
 * Wraps a non-null integer id; DeleteBeanData separately carries only an integer code.
 */
package com.a3733.cwbgamebox.bean

data class BeanSimulator(var data: BeanData) {
    data class BeanData(var id: Int)
    data class DeleteBeanData(var code: Int)
}
