/*
 * Pairs an old and a new nickname; both are nullable and empty by default.
 */
package com.a3733.cwbgamebox.event

class NickNameCorrectEvent(var nickname: String? = "",var newNickname: String? = "") {

}
