/*
 * Carries a main tab position and, depending on the constructor, either an action code or a
 * BeanAction.
 */
package com.a3733.cwbgamebox.event

import com.a3733.gamebox.bean.BeanAction

/**
 * 跳转标记
 */
class MainTabCheckEvent {
      var position = 0

      /**
       * Set only by the (position, action_code) constructor; otherwise it stays 0.
       */
      var actionCode = 0

      /**
       * Set only by the (position, action) constructor; otherwise it stays null.
       */
      var action: BeanAction? = null

    constructor(position: Int) {
        this.position = position
    }

    constructor(position: Int, action_code: Int) {
        this.position = position
        this.actionCode = action_code
    }

    constructor(position: Int, action: BeanAction?) {
        this.position = position
        this.action = action
    }
}
