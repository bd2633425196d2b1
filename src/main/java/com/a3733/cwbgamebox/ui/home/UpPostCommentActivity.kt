/*
 * Lets the user write a comment with pictures about a game or a collection, then either post it or
 * save it as a draft. Intent extras, read at creation and again in onNewIntent, set the target
 * ids, the source card, the prefilled text and any remote image URLs. Posting and draft saving
 * share one upload chain: uploadNextImage walks images by uploadIndex, collects server URLs into
 * uploadedImages and caches local-path-to-URL pairs in uploadedUrls, then hands off to sendComment
 * or submitComment. The images list is the same instance the photo adapter shows, so each change
 * to it is followed by notifyDataSetChanged.
 */
package com.a3733.cwbgamebox.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.luhaoming.libraries.glide.GlideUtils
import cn.luhaoming.libraries.magic.RxBus
import cn.luhaoming.libraries.photoviewer.ImageBean
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.ApkUtils
import cn.luhaoming.libraries.util.DisplayUtils
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import cn.luhaoming.libraries.util.ToastUtils
import cn.luhaoming.libraries.util.ViewUtil
import com.a3733.cwbgamebox.adapter.UpCommentPhotoAdapter
import com.a3733.cwbgamebox.event.PostCommentSuccessEvent
import com.a3733.cwbgamebox.event.UpPostCommentEvent
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.R
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.HttpApiEx
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanUpDrafts
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.bean.homepage.BeanHomeCollect
import com.a3733.gamebox.cyan.util.UnicodeUtil
import com.a3733.gamebox.databinding.ActivityUpPostCommentBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.util.SoftKeyBoardListener
import com.a3733.gamebox.widget.dialog.CommonDialog
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
class UpPostCommentActivity : BaseVBActivity<ActivityUpPostCommentBinding>() {

    /**
     * Subscription made in registerRxBus and released in onDestroy; being lateinit, it must be
     * assigned by init before onDestroy runs.
     */
    lateinit var disposable: Disposable
    /**
     * Overwritten by readIntentExtras from the "class_id" extra, which falls back to 103, and sent
     * with every draft, draft-count and comment request.
     */
    private var classId = 0
    private var targetId: String? = null

    private var game: BeanGame? = null
    private var collection: BeanHomeCollect? = null
    lateinit var photoAdapter: UpCommentPhotoAdapter
    /**
     * Position in images of the picture currently being resolved to a URL; both chains reset it to
     * 0 before starting, and it only advances once the current picture has a URL.
     */
    private var uploadIndex = 0
    /**
     * Text from the "content" extra; hasUnsavedChanges compares the editor against it to decide
     * whether leaving needs a prompt.
     */
    private var initialContent: String? = null
    /**
     * Remote URLs from the "array" extra; they seed images and are the baseline for spotting
     * pictures added later.
     */
    private var imageUrls: java.util.ArrayList<String>? = null
    /**
     * Shared with UpCommentPhotoAdapter and passed to the gallery picker, so it must be mutated in
     * place rather than replaced.
     */
    private val images = java.util.ArrayList<GalleryMagic.BeanImage>()
    /**
     * Local file path to uploaded URL, kept across failed attempts so a retry skips files already
     * on the server; a deleted picture loses its entry and onNewIntent empties it.
     */
    private val uploadedUrls = mutableMapOf<String, String>()
    /**
     * URLs gathered in order during the current chain; emptied when an upload or the post fails so
     * the next attempt starts a fresh list.
     */
    private val uploadedImages = java.util.ArrayList<String>()

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_up_post_comment
    }

    override fun initIntentData() {
        readIntentExtras(intent)
    }

    override fun init() {
        ActivityUtils.setTranslucentStatus(mActivity, true)

        ViewUtil.setPaddingTop(binding.llTop, DisplayUtils.getStatusBarHeight(resources))

        if (initialContent != null) {
            binding.etContent.setText(initialContent)
        }

        registerRxBus()
        loadDraftCount()
        initListener()
        bindSourceInfo()
        // Must run before setupPhotoDeleteListener, which calls methods on the lateinit
        // photoAdapter.
        initPhotoList()
        setupPhotoDeleteListener()

    }

    /**
     * Each UpPostCommentEvent updates the draft badge with its pos value; null events are ignored.
     */
    private fun registerRxBus() {
        disposable = RxBus.getDefault()
            .toObservable(UpPostCommentEvent::class.java).subscribe {
                if (it != null) {
                    updateCommentCount(it.pos)
                }
            }
    }

    /**
     * Every click stream keeps only the first click in each 500 ms window, so a double tap cannot
     * publish twice or open two screens.
     */
    fun initListener() {
        RxView.clicks(binding.ivBack)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onBackPressed() }

        RxView.clicks(binding.tvPublish)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { publish() }

        RxView.clicks(binding.ivImage)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The selected state of ivImage records whether the picture strip is open; opening
                // it makes the editor non-focusable so the focus listener below cannot immediately
                // close the strip again.
                val isFromImage = !binding.ivImage.isSelected
                if (isFromImage) {
                    binding.etContent.setFocusable(false);
                    binding.etContent.clearFocus()
                    KeyboardUtils.hideSoftInput(binding.etContent)
                }
                binding.ivImage.isSelected = isFromImage
                binding.rvImages.visibility = if (isFromImage) View.VISIBLE else View.GONE
            }

        RxView.clicks(binding.etContent)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Restores focusability removed when the strip was opened, then shows the
                // keyboard.
                binding.etContent.setFocusable(true)
                binding.etContent.isFocusableInTouchMode = true
                binding.etContent.requestFocus()
                KeyboardUtils.showSoftInput(binding.etContent);
            }

        RxView.clicks(binding.tvDrafts)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                UpDraftActivity.start(mActivity, classId, targetId, game, collection)
            }

        // Editor focus and the picture strip exclude each other: gaining focus deselects the image
        // button and hides the strip.
        binding.etContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.ivImage.isSelected = false
                binding.rvImages.visibility = View.GONE
            }
        }

        SoftKeyBoardListener(mActivity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(keyboardHeight: Int) {
                ViewUtil.setMarginBottom(binding.llBottom, 0)
            }

            override fun keyBoardShow(keyboardHeight: Int) {
                // The bottom bar is raised by the keyboard height only while the editor has focus;
                // a keyboard appearing without editor focus is dismissed instead.
                if (binding.etContent.isFocused) {
                    ViewUtil.setMarginBottom(binding.llBottom, keyboardHeight)
                } else {
                    KeyboardUtils.hideSoftInput(binding.etContent);
                }
            }

        })
    }

    /**
     * The progress dialog stays open through the whole upload chain and is dismissed by
     * sendComment's callbacks or by a failed upload.
     */
    private fun publish() {
        KeyboardUtils.hideSoftInput(binding.etContent);

        val content = getInputText(binding.etContent)
        if (isEmpty(content)) {
            ToastUtils.show(mActivity, getString(R.string.please_enter_comments))
            return
        }

        ProgressDialogUtils.show(mActivity)

        // With no pictures the comment is sent at once with a null image list; otherwise every
        // picture must resolve to a URL first.
        if (images.size == 0) {
            sendComment(content!!, null)
        } else {
            uploadIndex = 0;

            uploadImagesThenPublish(content!!)
        }
    }

    /**
     * Game and collection each reveal the source row; if both are present the collection's title
     * wins because it is assigned last.
     */
    private fun bindSourceInfo() {
        game?.let {
            binding.llSource.visibility = View.VISIBLE
            binding.ivGameIcon.visibility = View.VISIBLE
            GlideUtils.loadRoundImage(mActivity, it.titlepic, binding.ivGameIcon, 12.0f, R.drawable.shape_place_holder)
            binding.tvTitle.text = it.title
        }

        collection?.let {
            binding.llSource.visibility = View.VISIBLE
            binding.clCollectionIcon.visibility = View.VISIBLE
            binding.tvTitle.text = it.title

            // Up to three icons are taken from imgList; missing slots get an empty string, so a
            // two-item list loads imgList[0] and imgList[1] into the first two views and "" into
            // ivIcon3.
            val imgList = it.imgList
            val icon1 = if (!imgList.isNullOrEmpty()) imgList[0] else ""
            val icon2 = if (!imgList.isNullOrEmpty() && imgList.size > 1) imgList[1] else ""
            val icon3 = if (!imgList.isNullOrEmpty() && imgList.size > 2) imgList[2] else ""
            GlideUtils.loadRoundImage(
                mActivity,
                icon1,
                binding.ivIcon1,
                12.0f,
                0,
                95
            )

            GlideUtils.loadRoundImage(
                mActivity,
                icon2,
                binding.ivIcon2,
                12.0f,
                0,
                95
            )

            GlideUtils.loadRoundImage(
                mActivity,
                icon3,
                binding.ivIcon3,
                12.0f,
                0,
                95
            )
        }
    }


    private fun pickImages() {
        IMUtils.hideSoftInput(mActivity, binding.etContent)

        GalleryMagic.chooseMultiple(
            mActivity,
            object : GalleryMagic.GalleryMultiPleCallback {
                override fun onPickSingle(filePath: String?) {

                }

                // Replaces the whole selection with what the picker returns rather than appending
                // to it; a null result leaves images empty.
                override fun onPickMultiple(imgList: List<GalleryMagic.BeanImage>?) {
                    images.clear()
                    imgList?.let {
                        images.addAll(imgList)
                    }

                    photoAdapter.notifyDataSetChanged()
                }

            },
            9,
            images
        )
    }

    private fun updateCommentCount(count: Int) {
        // Zero or a negative count hides the badge instead of showing 0.
        if (count > 0) {
            binding.tvCount?.text = count.toString()
            binding.tvCount?.visibility = View.VISIBLE
        } else {
            binding.tvCount?.visibility = View.GONE
        }
    }

    /**
     * Builds ImageBean entries with each picture's path as the image URL and its thumb as the
     * thumbnail; a null or empty list opens nothing.
     */
    private fun openImageViewer(
        localImgList: java.util.ArrayList<GalleryMagic.BeanImage>?,
        pos: Int
    ) {
        localImgList?.let {
            if (it.isEmpty()) return
            val imgList: ArrayList<ImageBean> =
                java.util.ArrayList<ImageBean>()
            for (i in it.indices) {
                val beanImage = it[i]
                val beanImg = ImageBean()
                beanImg.setImgUrl(beanImage.path)
                beanImg.setThumbUrl(beanImage.thumb)
                imgList.add(beanImg)
            }

            ImageViewerActivity.start(mActivity, imgList, pos)
        }
    }

    /**
     * Saves a draft rather than posting: sends the editor text and the collected URLs to
     * saveUpDraft, and on success clears the form and finishes without setting a result.
     */
    private fun submitComment() {
        ProgressDialogUtils.show(mActivity)

        val content = binding.etContent.text.toString()

        // Joins URLs with commas, so ["a", "b"] becomes "a,b" and an empty list becomes "".
        var image = ""
        uploadedImages.forEach {
            if (image.isNotEmpty()) image += ","
            image += it
        }

        HttpApi.getInstance().saveUpDraft(
            this,
            classId,
            targetId,
            content,
            image,
            object : ResponseListener<JBeanBase>() {
                override fun onOk(bean: JBeanBase?) {
                    ProgressDialogUtils.dismiss()
                    ToastUtils.show(mActivity, bean?.msg)

                    binding.etContent.setText("")
                    images.clear()
                    finish()
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                    ProgressDialogUtils.dismiss()
                    ToastUtils.show(mActivity, errMsg)
                }
            })
    }

    private fun hasUnsavedChanges(): Boolean {
        val current = binding.etContent.text.toString()

        // An empty editor never counts as unsaved, even when pictures were added.
        if (current.isEmpty()) {
            return false
        }

        // Any text when nothing was prefilled, or text that differs from the prefill, counts as a
        // change.
        if (initialContent.isNullOrEmpty() || current != initialContent) {
            return true
        }

        // With unchanged text, pictures present but none prefilled count as a change; otherwise
        // any picture whose path is not among the prefilled URLs does, e.g. prefill [u1] plus a
        // newly picked p2 returns true.
        if (images.isNotEmpty() && imageUrls.isNullOrEmpty()) {
            return true
        }

        for (image in images) {
            if (imageUrls != null && !imageUrls!!.contains(photoAdapter.getPath(image))) {
                return true
            }
        }

        return false
    }

    /**
     * When there are changes, offers to save a draft; "do not save" leaves directly, while "save
     * drafts" runs the same upload chain as publishing but ends in submitComment.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(binding.etContent);

        if (hasUnsavedChanges()) {
            val dialog = CommonDialog(mActivity, true)
            dialog.setTitle(R.string.tips)
            dialog.setMsg(getString(R.string.save_drafts_msg))
            dialog.setCancelBtn(getString(R.string.do_not_save)) {
                dialog.dismiss()
                super.onBackPressed()
            }
            dialog.setPositiveBtn(getString(R.string.save_drafts)) {
                ProgressDialogUtils.show(mActivity)

                if (images.size == 0) {
                    submitComment()
                } else {
                    // Resets the index so the chain starts at the first picture even after an
                    // earlier publish attempt stopped partway.
                    uploadIndex = 0;
                    uploadImagesForDraft()
                }

                dialog.dismiss()
            }
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The text is converted with UnicodeUtil.toUnicode before sending, and the installed flag is
     * true only for a game whose non-empty package name is installed.
     */
    private fun sendComment(content: String, uploadedImages: ArrayList<String>?) {
        val txtContent = UnicodeUtil.toUnicode(content)
        var isInstallGame = false
        game?.packageName?.let {
            if (!it.isNullOrEmpty()) {
                isInstallGame = ApkUtils.isInstalled(mActivity, it)
            }
        }

        HttpApi.getInstance().postComment(
            classId.toString(),
            0,
            targetId,
            "",
            "",
            txtContent,
            uploadedImages,
            false,
            isInstallGame,
            mActivity,
            object : ResponseListener<JBeanBase>() {
                // Set by onPoints; when it is already set as onOk runs, onOk stops after the toast
                // and event so the points dialog's button finishes the screen instead.
                private var pointsShown = false

                override fun onNg(errCode: Int, errMsg: String) {
                    ProgressDialogUtils.dismiss()
                    // Only the collected list is emptied; the uploadedUrls cache survives, so a
                    // retry does not re-upload files.
                    this@UpPostCommentActivity.uploadedImages.clear()
                }

                override fun onOk(bean: JBeanBase) {
                    ToastUtils.show(mActivity, bean.msg)
                    RxBus.getDefault().post(PostCommentSuccessEvent(targetId))

                    if (pointsShown) return

                    ProgressDialogUtils.dismiss()

                    // The caller receives the converted text and the current images with
                    // RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("content", txtContent)
                    intent.putExtra("image_list", images)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                // Replaces the progress dialog with the points message; its confirm button returns
                // the same result as onOk and finishes.
                override fun onPoints(activity: Activity, points: List<*>) {
                    pointsShown = true

                    ProgressDialogUtils.dismiss()
                    AlertDialogUtils.showDialog(
                        mActivity, null, ResponseListener.getPointsStr(points),
                        { dialog, which ->
                            val intent = Intent()
                            intent.putExtra("content", txtContent)
                            intent.putExtra("image_list", images)
                            setResult(RESULT_OK, intent)
                            finish()
                        },
                        null,
                        false
                    )
                }
            })
    }

    private fun loadDraftCount() {
        // Failures are ignored, so the badge keeps whatever it showed before.
        HttpApi.getInstance().getUpDrafts(
            this,
            classId,
            targetId,
            object : ResponseListener<BeanUpDrafts>() {
                override fun onOk(bean: BeanUpDrafts?) {
                    if (bean == null) return

                    updateCommentCount(bean.data.count)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    override fun onDestroy() {
        RxBus.unsubscribe(disposable)
        super.onDestroy()
    }

    private fun readIntentExtras(intent: Intent?) {
        // A null intent leaves all state unchanged.
        if (intent == null) return

        classId = intent.getIntExtra("class_id", 103)
        targetId = intent.getStringExtra("id")

        game = intent.getSerializableExtra("game") as BeanGame?
        collection = intent.getSerializableExtra("collection") as BeanHomeCollect?

        imageUrls = intent.getStringArrayListExtra("array")
        initialContent = intent.getStringExtra("content")

        if (initialContent != null) {
            binding.etContent.setText(initialContent)
        }

        // Images are replaced only when the "array" extra is present; each URL becomes a BeanImage
        // using it as both path and thumbnail, with a LocalMedia whose path is the same URL.
        imageUrls?.let { urls ->
            images.clear()
            for (url in urls) {
                val beanImage = GalleryMagic.BeanImage(url, url)

                val localMedia = LocalMedia.generateHttpAsLocalMedia(url, "")
                localMedia.setPath(url)
                beanImage.setLocalMedia(localMedia)
                images.add(beanImage)
            }
            photoAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun start(
            context: Context,
            classId: Int,
            targetId: String?,
            game: BeanGame? = null,
            collection: BeanHomeCollect? = null,
            content: String? = null,
            images: java.util.ArrayList<String>? = null
        ) {
            // Uses plain startActivity, so no result reaches the caller.
            val starter = Intent(context, UpPostCommentActivity::class.java)
            starter.putExtra("class_id", classId)
            starter.putExtra("id", targetId)
            starter.putExtra("game", game)
            starter.putExtra("collection", collection)
            starter.putExtra("content", content)
            starter.putExtra("array", images)
            context.startActivity(starter)
        }

        /** 发表页的请求码：发表成功时带着RESULT_OK回到打开它的页面 */
        const val REQUEST_CODE_POST = 1033

        /** 同 start，发表成功后 activity 的 onActivityResult 收到 REQUEST_CODE_POST、RESULT_OK */
        fun startForResult(
            activity: Activity,
            classId: Int,
            targetId: String?,
            game: BeanGame?,
            collection: BeanHomeCollect?
        ) {
            val starter = Intent(activity, UpPostCommentActivity::class.java)
            starter.putExtra("class_id", classId)
            starter.putExtra("id", targetId)
            starter.putExtra("game", game)
            starter.putExtra("collection", collection)
            activity.startActivityForResult(starter, REQUEST_CODE_POST)
        }
    }

    /**
     * Reuses this screen for a new target: earlier uploads and collected URLs are dropped so
     * nothing from the previous session is sent with the new one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        readIntentExtras(intent)
        loadDraftCount()

        uploadedUrls.clear()
        uploadedImages.clear()

        uploadIndex = 0
        bindSourceInfo()
        loadDraftCount()
    }

    /**
     * Each finished picture re-enters this method through onContinue at the advanced index; after
     * the last one the comment is sent with every collected URL.
     */
    private fun uploadImagesThenPublish(content: String) {
        uploadNextImage(
            { uploadImagesThenPublish(content) },
            { sendComment(content, uploadedImages) }
        )
    }

    /**
     * Same walk as publishing, but the final step saves a draft.
     */
    private fun uploadImagesForDraft() {
        uploadNextImage(
            { uploadImagesForDraft() },
            { submitComment() }
        )
    }

    /**
     * Requires a non-empty images list and an in-range uploadIndex; both callers check images.size
     * before starting. With three pictures, a remote one, a cached one and a new local one,
     * indices 0 and 1 are reused, index 2 is uploaded, and its onOk calls onFinish with three
     * URLs.
     */
    private fun uploadNextImage(
        onContinue: () -> Unit,
        onFinish: () -> Unit
    ) {
        val path = photoAdapter.getPath(images[uploadIndex])!!

        // Remote images and images uploaded earlier are reused instead of uploaded again
        val cached = if (path.startsWith("http")) {
            path
        } else {
            uploadedUrls[path]
        }

        if (!cached.isNullOrEmpty()) {
            uploadedImages.add(cached)
            // The last index is size - 1; reaching it ends the chain instead of advancing.
            if (uploadIndex < images.size - 1) {
                uploadIndex++
                onContinue()
            } else {
                onFinish()
            }
            return
        }

        HttpApiEx.getInstance().uploadImage(
            "comment",
            File(path),
            mActivity,
            object : ResponseListener<JBeanImageUpload>() {
                override fun onOk(bean: JBeanImageUpload) {
                    val url = bean.data.`object`
                    uploadedImages.add(url)
                    // Caching lets a later retry or a draft save after a failed publish skip this
                    // file.
                    uploadedUrls[path] = url

                    if (uploadIndex < images.size - 1) {
                        uploadIndex++
                        onContinue()
                    } else {
                        onFinish()
                    }
                }

                // A failure stops the chain here; the cache is kept, and the next chain starts
                // from index 0 again.
                override fun onNg(errCode: Int, errMsg: String) {
                    ProgressDialogUtils.dismiss()
                    uploadedImages.clear()
                    ToastUtils.show(mActivity, errMsg)
                }
            }
        )
    }

    private fun initPhotoList() {
        photoAdapter = UpCommentPhotoAdapter(this, images)
        binding.rvImages.setNestedScrollingEnabled(false)
        // Pictures scroll horizontally inside the strip, with nested scrolling turned off.
        binding.rvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImages.adapter = photoAdapter
    }

    private fun setupPhotoDeleteListener() {
        // Every tap returns false to the adapter, whichever branch runs.
        photoAdapter.setIsUserChooseToDeleteImage { view, itemPosition, isDeleteImage ->
            // View type 1 is the add button, 2 is a picked image
            if (photoAdapter.getItemViewType(itemPosition) == 1) {
                pickImages()
            } else if (photoAdapter.getItemViewType(itemPosition) == 2) {
                if (isDeleteImage) {
                    AlertDialogUtils.showConfirmDialog(
                        mActivity,
                        getString(R.string.delete_picture)
                    ) { dialog, which ->
                        val imagePath = images.removeAt(itemPosition).path
                        uploadedUrls.remove(imagePath)
                        photoAdapter.notifyDataSetChanged()
                    }
                } else {
                    IMUtils.hideSoftInput(mActivity, binding.etContent)

                    // Waits 100 ms after hiding the keyboard, and skips opening the viewer if the
                    // screen is finishing by then.
                    Handler().postDelayed({
                        if (ActivityUtils.isFinishing(mActivity)) return@postDelayed
                        openImageViewer(images, itemPosition)
                    }, 100)
                }
            }
            false
        }
    }
}
