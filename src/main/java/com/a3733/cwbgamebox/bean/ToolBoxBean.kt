/*
 * Holds one tool box entry: icon, title, description, text, and an optional video URL and
 * thumbnail. It also keeps a selection flag and an apply flag, both false by default, and an
 * action code that starts at 0.
 */
package com.a3733.cwbgamebox.bean

class ToolBoxBean {
    var isSelect: Boolean = false
    var icon: String? = null
    var title: String? = null
    var desc: String? = null
    var txt: String? = null
    var video_url: String? = null
    var video_thumb: String? = null
    var is_apply: Boolean = false
    var action_code = 0
}
