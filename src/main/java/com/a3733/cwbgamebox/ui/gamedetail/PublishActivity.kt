/*
 * Runs a screen for writing a post about a game: a title, a rich-text body, and a type (comment,
 * strategy or question). The post can be published or saved as a draft. On start it reads the
 * game, an optional existing comment and tag data from the intent. It then builds the type
 * buttons, tag row and editor, and loads either that comment's detail or a saved draft into the
 * title, editor and type. The nested PublishTypeHelp keeps the type views as a single-selection
 * group and reports each pick back, so the hint and tag row follow the type. Publishing returns
 * the title and HTML to the caller; leaving with unsaved text offers to keep a draft.
 */
package com.a3733.cwbgamebox.ui.gamedetail

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil

import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.JBeanClickCommentData
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.cy.JBeanComment
import com.a3733.gamebox.databinding.ActivityPublishBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.util.SoftKeyBoardListener
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.a3733.gamebox.widget.styleedittext.style.HMBoldStyle
import com.a3733.gamebox.widget.styleedittext.style.HMDraggableImageStyle
import com.a3733.gamebox.widget.styleedittext.style.HMItalicStyle
import com.a3733.gamebox.widget.styleedittext.style.HMUnderlineStyle
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PublishActivity : BaseVBActivity<ActivityPublishBinding>() {

    /**
     * Gap between the bottom toolbar's lower edge and the root's lower edge, measured once after
     * the first layout; the keyboard handler subtracts it so the toolbar sits just above the
     * keyboard.
     */
    private var bottomOffset = 0
    /**
     * Built on the first back press that has content, then reused; dismissed in onDestroy.
     */
    var backPressedDialog: CommonDialog? = null

    /**
     * Assigned in initTypes, which init calls before loading a comment or draft, because
     * fillComment selects a type through it.
     */
    lateinit var publishTypeHelp: PublishTypeHelp

    private var game: BeanGame? = null
    private var comment: BeanComment? = null
    private var typeData: JBeanClickCommentData? = null

    override fun getLayoutId(): Int = R.layout.activity_publish

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initIntentData() {
        // Any of the three extras may be absent and stay null; a non-null comment makes init load
        // that comment instead of a draft.
        game = intent.getSerializableExtra("game") as BeanGame?
        comment = intent.getSerializableExtra("item") as BeanComment?
        typeData = intent.getSerializableExtra("type") as JBeanClickCommentData?
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitleText("发布")
        initToolbarStyle()
        setToolbarLineViewVisibility(View.GONE)
    }

    override fun init() {
        // initTypes runs first so publishTypeHelp exists before any later step or network callback
        // uses it.
        initTypes()
        initTags()
        initEditor()
        initListener()
        // 记录底部工具栏到根布局底部的距离，用于键盘弹出时调整位置
        binding.llBottom.post {
            bottomOffset = binding.root.height - binding.llBottom.bottom
            // The toolbar must stay laid out and visible until it has been measured, then it stays
            // hidden until the keyboard opens while the editor has focus.
            binding.llBottom.visibility = View.GONE
        }

        SoftKeyBoardListener(mActivity,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardHide(keyboardHeight: Int) {
                    binding.llBottom.visibility = View.GONE
                    // On hide the margin goes back to a fixed 5dp.
                    ViewUtil.setMarginBottom(binding.llBottom, SizeUtils.dp2px(5f))
                }

                override fun keyBoardShow(keyboardHeight: Int) {
                    // The title field can also raise the keyboard; the toolbar is shown only for
                    // the editor, but the margin is updated either way.
                    if (binding.editor.hasFocus()) {
                        binding.llBottom.visibility = View.VISIBLE
                    }
                    // Example: root height 2000 and toolbar bottom 1900 give bottomOffset 100; an
                    // 800px keyboard then gives a bottom margin of 700.
                    ViewUtil.setMarginBottom(binding.llBottom, keyboardHeight - bottomOffset)
                }
            })

        if (comment != null) {
            loadComment()
        } else {
            loadDraft()
        }
    }

    private fun initTypes() {
        // Runs on every type selection: it swaps the editor hint and shows the tag row only for
        // type "0" when the row has data. The first type is added with selected = true, so add()
        // clicks it at once and "0" becomes the default.
        publishTypeHelp = PublishTypeHelp { type: PublishTypeHelp.PublishType ->
            type.hint?.let { showHint(it) }
            binding.publishTagView.visibility =
                if (type.type == "0" && !binding.publishTagView.isNoneData()) View.VISIBLE else View.GONE
        }.add(
            PublishTypeHelp.PublishType(
            binding.tvComment,
            "0",
            "你觉得这款游戏符合你的期待吗，有什么值得体验的吗？快来说说你的想法吧~(满100字，表达清晰，更容易获得曝光哦)",
            true
        )
        ).add(
            PublishTypeHelp.PublishType(
                binding.tvStrategy,
                "1",
                "分享你的独家攻略，帮助更多玩家通关（20字~5000字以内）",
            )
        ).add(
            PublishTypeHelp.PublishType(
                binding.tvAskQuestion,
                "2",
                "游戏难题、遇到卡关，快来提问，立刻获得通关技巧 ~",
            )
        )
    }

    private fun initTags() {
        // On a tag tap the tag is written at the end of the text on its own line. Example: "abc"
        // becomes "abc\ntag：", while empty text or text ending in a newline gets no extra break.
        binding.publishTagView.setPublishTags(typeData?.data) {
            if (editorText.isNotEmpty() && editorText.last() != '\n') {
                // 添加换行
                binding.editor.text?.append("\n")
            }
            // 在末尾添加标签和中文冒号
            binding.editor.text?.append("$it：")
            // 将光标移到末尾
            binding.editor.setSelection(editorText.length)
            // 展开键盘
            KeyboardUtils.showSoftInput(binding.editor)
        }
    }

    /**
     * Read fresh on every access, so after an append the setSelection call sees the new length.
     */
    private val editorText: String
        get() = binding.editor.text.toString()

    private fun initEditor() {
        // Ties each toolbar button to a style; the image button's style is bound to this editor.
        binding.editor.bindView(binding.ivImage, HMDraggableImageStyle(binding.editor))
            .bindView(binding.ivBold, HMBoldStyle())
            .bindView(binding.ivItalic, HMItalicStyle())
            .bindView(binding.ivUnderline, HMUnderlineStyle())
        // The toolbar appears only when the editor has focus and the soft keyboard is open.
        binding.editor.setOnFocusChangeListener { _, hasFocus ->
            binding.llBottom.visibility =
                if (hasFocus && KeyboardUtils.isSoftInputVisible(this)) View.VISIBLE else View.GONE
        }
    }

    /**
     * A null comment changes nothing. selectType clicks the matching type view, which also swaps
     * the hint and moves the selection away from the default.
     */
    private fun fillComment(comment: BeanComment?) {
        comment?.let { comment ->
            binding.etTitle.setText(comment.title)
            binding.editor.fromHtml(comment.htmlContent)
            publishTypeHelp.selectType(comment.contentType)
        }
    }

    private fun loadDraft() {
        ProgressDialogUtils.show(this)
        // Fetches this game's saved draft; errors are silent because isShowErrToast returns false,
        // so the editor stays empty.
        HttpApi.getInstance()
            .getUpDrafts(
                this, 103, game?.id,
                object : ResponseListener<BeanUpDrafts?>() {
                    override fun onOk(data: BeanUpDrafts?) {
                        ProgressDialogUtils.dismiss()
                        fillComment(data?.data?.info)
                    }

                    override fun onNg(code: Int, msg: String?) {
                        ProgressDialogUtils.dismiss()
                    }

                    override fun isShowErrToast(): Boolean {
                        return false
                    }
                })
    }

    private fun loadComment() {
        ProgressDialogUtils.show(this)
        // Fetches the full comment; on success it replaces the intent's comment, so a later
        // publish sends the fetched one. On failure the fields stay empty.
        HttpApi.getInstance()
            .getCommentDetail(
                "103", game?.id, comment?.commentId, 1, "1", this,
                object : ResponseListener<JBeanComment?>() {
                    override fun onOk(data: JBeanComment?) {
                        ProgressDialogUtils.dismiss()
                        data?.data?.let {
                            comment = it
                            fillComment(comment)
                        }
                    }

                    override fun onNg(code: Int, msg: String?) {
                        ProgressDialogUtils.dismiss()
                    }
                })
    }

    fun initListener() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Shows the current title length against 20 (e.g. "5/20"); this listener only
                // counts and does not cut the text.
                binding.tvTitleLimit.text = s?.length.toString() + "/20"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // throttleFirst ignores taps for one second after an accepted tap, so a double tap does
        // not publish twice.
        RxView.clicks(binding.tvPublish).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { _ -> this.submit() }
    }

    private fun submit() {
        // Empty text gets its own message before the range check; 19 characters are rejected and
        // 20 to 5000 pass.
        val length = binding.editor.textLength
        if (length == 0) {
            ToastUtils.show(mActivity, "请输入内容")
            return
        }

        if (length < 20 || length > 5000) {
            ToastUtils.show(mActivity, "请输入20字~5000字以内")
            return
        }

        ProgressDialogUtils.show(this)
        // getHtml reports asynchronously with the HTML, a success flag and an error text. The
        // progress dialog shown above is dismissed on every branch.
        binding.editor.getHtml { content, ok, error ->
            Log.e("EditTextHtml===html", content)
            if (ok) {
                val title: String = binding.etTitle.text.toString()
                // comment is null for a new post; the selected type and the checkbox state are
                // sent with the title and HTML.
                HttpApi.getInstance()
                    .publishPost(
                        this, game, comment, title, content,
                        publishTypeHelp.type, binding.durationCb.isChecked,
                        object : ResponseListener<JBeanBase?>() {
                            override fun onOk(data: JBeanBase?) {
                                ProgressDialogUtils.dismiss()
                                // Only success hands the title and HTML back to the caller and
                                // closes the screen; failure leaves the screen open.
                                publishResult(title, content)
                            }

                            override fun onNg(code: Int, msg: String?) {
                                ProgressDialogUtils.dismiss()
                            }
                        }
                    )
            } else {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, error)
            }
        }
    }

    private fun saveDraft() {
        ProgressDialogUtils.show(this, false)
        binding.editor.getHtml { content, ok, error ->
            if (ok) {
                val title: String = binding.etTitle.text.toString()
                HttpApi.getInstance().savePublishDraft(
                    this, "103", game?.id, title, content, publishTypeHelp.type,
                    object : ResponseListener<JBeanBase?>() {
                        override fun onOk(data: JBeanBase?) {
                            ProgressDialogUtils.dismiss()
                            // The screen closes only after the draft is stored; on failure the
                            // user stays with the text intact.
                            finish()
                        }

                        override fun onNg(code: Int, msg: String?) {
                            ProgressDialogUtils.dismiss()
                        }
                    }
                )
            } else {
                ProgressDialogUtils.dismiss()
                ToastUtils.show(mActivity, error)
            }
        }
    }

    /**
     * Appends a fixed notice to the type hint. The hint part is coloured gray and the notice a
     * translucent red, split at hint.length.
     */
    private fun showHint(hint: String) {
        val spanHint0 =
            "$hint\n\n小提示：为了帮助其他用户更快找到有价值的内容，我们可能会对评论类型进行优化归类，感谢您成为社区的重要一员！"
        val spanHint = SpannableString(spanHint0)
        spanHint.setSpan(
            ForegroundColorSpan(Color.parseColor("#BEC2C5")),
            0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanHint.setSpan(
            ForegroundColorSpan(Color.parseColor("#66F44040")),
            hint.length, spanHint0.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.editor.hint = spanHint
    }

    private fun showExitDialog() {
        // Created on first use; later back presses show the same dialog.
        if (backPressedDialog == null) {
            backPressedDialog = CommonDialog(this, true)
            backPressedDialog!!.setTitle("是否保留此次编辑？")
            backPressedDialog!!.setMsg("最多保留7天，保留编辑后，保留\n期间内进入时将恢复编辑。")
            backPressedDialog!!.showCloseIcon(true)
            // "Don't keep" closes at once; "keep" saves a draft, which closes the screen only on
            // success.
            backPressedDialog!!.setCancelBtn("不保留") { finish() }
            backPressedDialog!!.setPositiveBtn("保留") { saveDraft() }
        }
        backPressedDialog!!.show()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result goes to GalleryMagic before the base class handles it.
        GalleryMagic.onActivityResult(mActivity, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Leaves directly only when both the body and the title are empty; otherwise the
        // keep-draft dialog appears.
        if (binding.editor.length() <= 0 && binding.etTitle.length() <= 0) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (backPressedDialog != null) {
            backPressedDialog!!.dismiss()
        }
        // Drops the type list; after this, type and selectedText no longer find a selection.
        publishTypeHelp.clear()
    }

    /**
     * Returns RESULT_OK with "title" and "content" extras and closes the screen.
     */
    fun publishResult(title: String?, content: String?) {
        val intent = Intent()
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Holds the type views as a group where one is selected at a time; onTypeClick receives each
     * selected type.
     */
    class PublishTypeHelp(onTypeClick: ((PublishType) -> Unit)? = null) {
        /**
         * Nullable so clear() can drop the list; the getters use ?. and then find nothing.
         */
        private var types: MutableList<PublishType?>? = ArrayList()
        var onTypeClick: ((PublishType) -> Unit)? = null

        init {
            this.onTypeClick = onTypeClick
        }

        /**
         * Returns this so calls chain. Each added type first clears whichever view is selected,
         * then reports through onTypeClick; a type flagged selected is clicked right away.
         */
        fun add(type: PublishType?) = apply {
            type?.preClickAction = {
                types?.find { (it?.view?.get()?.isSelected == true) }?.view?.get()?.isSelected = false
            }
            type?.onSelected = { onTypeClick?.invoke(it) }
            types?.add(type)
            if (type?.selected == true) {
                type.view.get()?.performClick()
            }
        }

        fun clear() {
            types?.clear()
            types = null
        }

        /**
         * Text of the selected view when it is a TextView; otherwise an empty string.
         */
        val selectedText: String?
            get() {
                types?.find { it?.view?.get()?.isSelected == true }?.view?.get()?.let {
                    if (it is TextView) {
                        return it.text?.toString()
                    }
                }
                return ""
            }

        /**
         * Clicks the first type whose code equals the argument; with no match nothing changes.
         */
        fun selectType(type: String?) {
            types?.find { (it?.type == type) }?.view?.get()?.performClick()
        }

        /**
         * Code of the selected type ("0", "1" or "2" as added by the activity), or null when none
         * is selected or after clear().
         */
        val type: String?
            get() = types?.find { (it?.view?.get()?.isSelected == true) }?.type

        class PublishType(
            view: View,
            var type: String?,
            var hint: String?,
            var selected: Boolean = false,
        ) {
            /**
             * A weak reference, so the helper does not keep the view alive by itself.
             */
            var view: WeakReference<View>
            var preClickAction: (() -> Unit)? = null
            var onSelected: ((PublishType) -> Unit)? = null

            init {
                this.view = WeakReference(view)
                // Steps per accepted click: clear the old selection, select this view, notify.
                // This order leaves exactly one view selected. Clicking the selected view again
                // reselects it and fires the callback again; clicks within one second are ignored.
                RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
                    preClickAction?.invoke()
                    view.isSelected = true
                    onSelected?.invoke(this)
                }
            }
        }
    }

}
