/*
 * Position identifiers passed as the position argument to showAd and dismiss.
 */
package com.a3733.cwbgamebox.utils

const val positionOne = "1"

const val positionTwo = "2"

const val positionThree = "3"
