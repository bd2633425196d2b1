package com.a3733.cwbgamebox.adapter

import com.a3733.gamebox.databinding.ItemCommonCommentBinding

/**
 * A tap on the image grid's empty area acts as a tap on the comment.
 */
class GameCommentAdapterSetCommentClosure2(
    private val binding: ItemCommonCommentBinding
) : Function0<Unit> {

    override fun invoke() {
        // performClick runs clContent's own click listener, so both taps do the same thing.
        binding.clContent.performClick()
    }
}
