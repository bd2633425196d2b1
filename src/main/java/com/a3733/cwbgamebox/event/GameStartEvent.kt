package com.a3733.cwbgamebox.event

import com.a3733.gamebox.bean.BeanGame

/**
 * A game has started.
 */
data class GameStartEvent(val game: BeanGame?)
