/*
 * A plain sign-in log record whose fields are all nullable Ints or Strings, each null until
 * assigned.
 */
package com.a3733.cwbgamebox.bean

class SignInLog {
    var id: Int? = null
    var si_id: Int? = null
    var mem_id: Int? = null
    var day: String? = null
    var is_repair: Int? = null
    var create_time: Int? = null
    var update_time: Int? = null
}
