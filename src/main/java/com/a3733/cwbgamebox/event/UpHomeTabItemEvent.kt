/*
 * Carries a home tab position, -1 by default, with an optional ID and child ID.
 */
package com.a3733.cwbgamebox.event

/**
 * 指定标记标签事件
 */
class UpHomeTabItemEvent {
    var pos: Int
    var id: String?
    var childId: String? = null

    constructor(pos: Int = -1, id: String? = null) {
        this.pos = pos
        this.id = id
    }

    /**
     * Only this constructor sets childId; with the two-argument constructor it stays null.
     */
    constructor(pos: Int = -1, id: String? = null, child_id: String? = null) {
        this.pos = pos
        this.id = id
        this.childId = child_id
    }
}
