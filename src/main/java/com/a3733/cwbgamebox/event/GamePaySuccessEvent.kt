/*
 * Carries the game whose payment succeeded; the game may be null.
 */
package com.a3733.cwbgamebox.event

import com.a3733.gamebox.bean.BeanGame

class GamePaySuccessEvent(var game: BeanGame?) {
}
