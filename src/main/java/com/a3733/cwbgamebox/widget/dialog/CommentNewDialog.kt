/*
 * Shows a bottom-anchored dialog for writing a comment or reply, with at most one attached picture
 * or emoji. Construction builds the layout, then wires the buttons. Tapping reply checks the
 * input, uploads a local picture first if needed, then posts through sendComment. On success it
 * broadcasts PostCommentSuccessEvent over RxBus and closes. imagePath holds the single attachment
 * and replyComment the reply target, which resetInput clears; the emoji grid loads from the server
 * the first time its panel opens.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.photoviewer.ImageBean
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.FileUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import com.a3733.cwbgamebox.adapter.CommentEmojiAdapter
import com.a3733.cwbgamebox.bean.BeanCommentEmoji
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.ui.gamedetail.ShowEmojiActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.HttpApiEx
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.cyan.util.UnicodeUtil
import com.a3733.gamebox.databinding.DialogCommentNewBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.HandlerTool
import com.a3733.gamebox.util.RxViewUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * comment supplies the sourceId, commentId and game sent with the post, and replyComment, if set,
 * is the specific comment being answered; classId is sent as a string.
 */
@SuppressLint("CheckResult")
class CommentNewDialog(
    val mActivity: Activity,
    val classId: Int,
    val comment: BeanComment?,
    var replyComment: BeanComment?
) : Dialog(mActivity, R.style.DialogStyleBottom) {
    /**
     * Assigned in initView; initData and every handler read it, so initView has to run first.
     */
    lateinit var binding: DialogCommentNewBinding
    /**
     * Null or empty means no attachment; a value starting with "http" is posted as a URL
     * unchanged, anything else is treated as a local file path and uploaded first.
     */
    var imagePath: String? = null
    val TYPE_NONE: Int = 0
    val TYPE_IMAGE: Int = 1
    val TYPE_EMOJI: Int = 2
    /**
     * Created in initView; showEmojiList checks its item count to decide whether to fetch.
     */
    var emojiAdapter: CommentEmojiAdapter? = null

    init {
        initView()
        initData()
    }

    /**
     * Every close, including the one after a successful post, clears the typed text, the hint and
     * the reply target.
     */
    override fun dismiss() {
        resetInput()
        super.dismiss()
    }

    fun initData() {
        // throttleFirst handles only the first tap in each 500 ms window, so a quick double tap
        // does not submit twice.
        RxView.clicks(binding.tvReply).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            this.submitReply()
        }

        // Requires login; the panel toggles from its current visibility, and the keyboard is
        // hidden so the two do not overlap.
        RxViewUtils.onClick(binding.ivSelectEmoji) {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(mActivity)
                return@onClick
            }
            KeyboardUtils.hideSoftInput(binding.etReply)
            showEmojiList(!binding.emojiLayout.isVisible)
        }

        // Picking an image also closes the emoji panel, since only one attachment kind is shown at
        // a time.
        RxView.clicks(binding.ivSelectImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (!UserMagic.getInstance().isLoggedIn()) {
                LoginActivity.start(mActivity)
                return@subscribe
            }
            KeyboardUtils.hideSoftInput(binding.etReply)
            openGallery()
            showEmojiList(false)
        }

        RxView.clicks(binding.ivImage).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            previewImage()
        }

        // Both delete buttons clear the attachment, whichever kind it is.
        RxViewUtils.onClick(binding.ivDelete) {
            setImage(TYPE_NONE)
        }
        RxViewUtils.onClick(binding.ivEmojiDelete) {
            setImage(TYPE_NONE)
        }

        RxViewUtils.onClick(binding.ivEmojiImage) {
            previewImage()
        }
    }

    /**
     * Needs text or an attachment: empty text with an emoji URL passes, while empty text and no
     * attachment shows a toast and returns.
     */
    fun submitReply() {
        if (binding.etReply.text.toString().isEmpty() && TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.please_enter_comments))
            return
        }

        KeyboardUtils.hideSoftInput(binding.etReply)

        if (imagePath.isNullOrEmpty()) {
            sendComment()
        } else {
            if (imagePath!!.startsWith("http")) {
                sendComment(listOf(imagePath!!))
            } else {
                // The progress dialog opened here is closed on upload failure below, or later by
                // sendComment's callbacks.
                ProgressDialogUtils.show(mActivity)
                HttpApiEx.getInstance().uploadImage("comment", File(imagePath!!), mActivity, object :
                    ResponseListener<JBeanImageUpload>() {
                    override fun onOk(bean: JBeanImageUpload?) {
                        // The upload counts as successful only when the response carries a
                        // non-null url, which is then posted as the single image.
                        if (bean != null && bean.data != null && bean.data.url != null) {
                            val strings: MutableList<String> = ArrayList()
                            strings.add(bean.data.url)
                            sendComment(strings)
                        } else {
                            ProgressDialogUtils.dismiss()
                            ToastUtils.show(mActivity, "图片上传失败")
                        }
                    }

                    // A failed upload only hides the progress dialog; this method shows no toast
                    // for it.
                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                    }
                })
            }
        }
    }

    /**
     * Puts the target's nickname into the reply_a format; a null comment passes a null nickname.
     * It then focuses the input and opens the keyboard.
     */
    fun updateReplyHint(comment: BeanComment?) {
        binding.etReply.hint = String.format(
            mActivity.getString(R.string.reply_a),
            comment?.user?.nickname
        )
        binding.etReply.requestFocus()
        KeyboardUtils.showSoftInput(binding.etReply)
    }

    fun loadEmoji() {
        // The visible spinner also marks a request in flight, so showEmojiList does not start a
        // second one.
        binding.loading.isVisible = true
        HttpApi.getInstance().getCommentEmoji(mActivity, object : ResponseListener<BeanCommentEmoji?>() {
            override fun onOk(bean: BeanCommentEmoji?) {
                binding.loading.isVisible = false
                emojiAdapter?.addItems(bean?.data?.list, true)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
                binding.loading.isVisible = false
            }

            // The key "commentEmoji" is handed to ResponseListener for caching this response.
            override fun getCacheKey(): String {
                return "commentEmoji"
            }
        })
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(mActivity), R.layout.dialog_comment_new, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = getWindow()
        val lp = window?.attributes

        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        window?.setDimAmount(0.0f)  //背景不变暗
        window?.setAttributes(lp)

        // Starts with the emoji panel hidden; passing false never triggers a load.
        showEmojiList(false)

        emojiAdapter = CommentEmojiAdapter(mActivity, object : CommentEmojiAdapter.OnSelectEmoji() {
            override fun onSelect(emojiUrl: String?) {
                setImage(TYPE_EMOJI, emojiUrl)
            }
        })
        // Emojis are laid out five per row.
        binding.emojiList.layoutManager = GridLayoutManager(mActivity, 5)

        binding.emojiList.adapter = emojiAdapter

        // Deferred 500 ms through HandlerTool rather than run during construction; the hint names
        // replyComment if set, otherwise comment.
        HandlerTool.instance().postDelayed({ updateReplyHint(replyComment ?: comment) }, 500)

        binding.etReply.setOnClickListener {
            showEmojiList(false)
        }
    }

    /**
     * TYPE_NONE or an empty image clears the attachment, so setImage(TYPE_EMOJI, "") removes it
     * too. A local picture loads from a File with rounded corners (4f) and an emoji loads as a
     * model; any other type returns without changes. Each path leaves at most one preview row
     * visible.
     */
    fun setImage(type: Int, image: String? = null) {
        if (type == TYPE_NONE || TextUtils.isEmpty(image)) {
            imagePath = null
            binding.rlEmoji.visibility = View.GONE
            binding.rlImage.visibility = View.GONE
        } else {
            if (type == TYPE_IMAGE) {
                this.imagePath = image
                GlideUtils.loadRoundImage(mActivity, File(image), binding.ivImage, 4f, 0)
                binding.rlImage.visibility = View.VISIBLE
                binding.rlEmoji.visibility = View.GONE
            } else if (type == TYPE_EMOJI) {
                this.imagePath = image
                GlideUtils.displayImage(mActivity, GlideUtils.toLoadModel(image), binding.ivEmojiImage, 0)
                binding.rlEmoji.visibility = View.VISIBLE
                binding.rlImage.visibility = View.GONE
            } else {
                return
            }
            showEmojiList(false)
            KeyboardUtils.showSoftInput(binding.etReply)
        }
    }

    fun showEmojiList(isShow: Boolean) {
        binding.emojiLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        // Loads only when opening, when the adapter has zero items and no request is running; if
        // emojiAdapter is null the comparison is false and nothing loads.
        if(isShow && emojiAdapter?.itemRealityCount == 0 && !binding.loading.isVisible) {
            loadEmoji()
        }
    }

    fun sendComment(images: List<String>? = null) {
        val strContent = binding.etReply.text.toString()
        // Text is converted with UnicodeUtil.toUnicode before posting.
        val unicodeStr = UnicodeUtil.toUnicode(strContent)

        val game = comment?.game
        // True only when the parent comment has a game and its package is installed on the device.
        val isInstalled = (game != null) && ApkUtils.isInstalled(mActivity, game.packageName)

        HttpApi.getInstance().postComment(classId.toString(), 0, comment?.sourceId, comment?.commentId,
            replyComment?.commentId, unicodeStr, images, false, isInstalled,
                mActivity, object : ResponseListener<JBeanBase>() {
                    // Set by onPoints. Both branches of onOk dismiss the dialog and post the event
                    // with the parent comment's ids; only the other branch also hides the progress
                    // dialog, which onPoints has already done if it ran first.
                    var pointsAwarded = false
                    override fun onOk(bean: JBeanBase) {
                        ToastUtils.show(mActivity, bean.msg)
                        KeyboardUtils.hideSoftInput(binding.etReply)
                        if (pointsAwarded) {
                            dismiss()
                            RxBus.getDefault().post(
                                PostCommentSuccessEvent(
                                    comment?.sourceId,
                                    comment?.commentId
                                )
                            )
                        } else {
                            ProgressDialogUtils.dismiss()
                            resetInput()
                            dismiss()
                            RxBus.getDefault().post(
                                PostCommentSuccessEvent(
                                    comment?.sourceId,
                                    comment?.commentId
                                )
                            )
                        }
                    }

                    override fun onPoints(activity: Activity, points: List<*>) {
                        pointsAwarded = true
                        ProgressDialogUtils.dismiss()
                    }

                    // Failure only hides the progress dialog; the text and attachment stay for
                    // another try.
                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                    }
                })
    }

    fun resetInput() {
        replyComment = null
        binding.etReply.clearFocus()
        // Restores the generic hint that replaces the "reply to" one from updateReplyHint.
        binding.etReply.hint = mActivity.getString(R.string.reply_comment)
        binding.etReply.setText("")
        KeyboardUtils.hideSoftInput(binding.etReply)
    }

    fun openGallery() {
        try {
            // A host that is not an AppCompatActivity fails this cast inside the try, giving the
            // generic error toast instead of a crash.
            GalleryMagic.pickImage(mActivity as AppCompatActivity, object : GalleryMagic.GalleryCallback {
                override fun onFail(msg: String?) {
                    ToastUtils.show(mActivity, msg)
                }

                override fun onSuccess(path: String?) {
                    // Files over the limit of 5 passed to FileUtils.isOverSize get a toast and are
                    // not attached.
                    if (FileUtils.isOverSize(path, 5)) {
                        ToastUtils.show(mActivity, "图片大小限制5M以内\n请重新上传")
                        return
                    }
                    setImage(TYPE_IMAGE, path)
                }
            })
        } catch (e: Exception) {
            ToastUtils.show(mActivity, "出错了")
        }
    }

    fun previewImage() {
        KeyboardUtils.hideSoftInput(binding.etReply)
        // Reached only from the preview views, which setImage shows only when imagePath is set; a
        // ".gif" path opens ShowEmojiActivity, anything else opens the viewer with one image at
        // index 0.
        if(imagePath!!.endsWith(".gif")) {
            ShowEmojiActivity.start(mActivity, null, imagePath)
        } else {
            val datas: ArrayList<ImageBean> = ArrayList()
            val data = ImageBean()
            data.imgUrl = imagePath
            datas.add(data)

            ImageViewerActivity.start(mActivity, null, null, datas, 0, true)
        }
    }

    companion object {
        /**
         * Same as calling the constructor directly.
         */
        fun create(
            mActivity: Activity,
            classId: Int,
            comment: BeanComment?,
            replyComment: BeanComment?
        ): CommentNewDialog {
            return CommentNewDialog(mActivity, classId, comment, replyComment)
        }
    }
}
