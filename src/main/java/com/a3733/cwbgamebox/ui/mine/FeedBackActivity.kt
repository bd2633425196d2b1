/*
 * Collects a feedback form and submits it: a question type from a radio group, question text with
 * a length counter, an optional contact, and up to `maxImageCount` images. Selected images are
 * uploaded one at a time before the form is posted. `submitFeedback` validates the form and starts
 * at index 0. `uploadImages` walks `selectedImages` by `uploadIndex`, reuses URLs cached in
 * `imageUrlMap` by local path, collects each URL into `uploadedUrls`, and calls `postFeedback`
 * after the last image. Every failure path re-enables the button, dismisses the progress dialog
 * and clears `uploadedUrls`, so a retry rebuilds the URL list while already-uploaded images are
 * not sent again.
 */
package com.a3733.cwbgamebox.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.luhaoming.libraries.photoviewer.ImageBean
import cn.luhaoming.libraries.util.ActivityUtils
import cn.luhaoming.libraries.util.AlertDialogUtils
import cn.luhaoming.libraries.util.IMUtils
import cn.luhaoming.libraries.util.ProgressDialogUtils
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.R
import com.a3733.gamebox.adapter.RebatePhotoAdapter
import com.a3733.gamebox.api.HttpApi
import com.a3733.gamebox.api.HttpApiEx
import com.a3733.gamebox.api.ResponseListener
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.ex.JBeanImageUpload
import com.a3733.gamebox.cyan.util.StringUtil
import com.a3733.gamebox.databinding.ActivityFeedbackBinding
import com.a3733.gamebox.magic.GalleryMagic
import com.a3733.gamebox.ui.etc.ImageViewerActivity
import com.a3733.gamebox.ui.etc.ServiceCenterActivity
import com.a3733.gamebox.util.jk.MyTextWatcher
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult", "NotifyDataSetChanged")
class FeedBackActivity : BaseVBActivity<ActivityFeedbackBinding>() {
    var photoAdapter: RebatePhotoAdapter? = null
    var layoutManager: GridLayoutManager? = null
    /**
     * Index of the checked radio button among the group's children. It is sent one-based as
     * "question_type".
     */
    var questionType = 0
    val selectedImages = ArrayList<GalleryMagic.BeanImage>()
    /**
     * Maps a local image path to its uploaded URL. Entries outlive failed submissions so a retry
     * can skip re-uploading, and an entry is dropped when its image is deleted.
     */
    val imageUrlMap = HashMap<String, String>()
    /**
     * Remote URLs for the current attempt, in selection order. It is cleared whenever an upload or
     * the post fails.
     */
    val uploadedUrls = ArrayList<String>()
    /**
     * Position in `selectedImages` of the image being uploaded. Recursion in `uploadImages`
     * advances it.
     */
    var uploadIndex = 0
    override fun isToolbarEnabled() = true
    /**
     * Cap shared by the adapter's add slot and the gallery picker.
     */
    var maxImageCount = 6
    override fun getLayoutId() = R.layout.activity_feedback
    override fun initData() {}
    fun initListener() {
        binding!!.questionEdit.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s != null) {
                    // Shows the current length against a fixed 200. For example, 37 characters
                    // display as "37/200".
                    binding!!.tvCount.text = s.toString().length.toString() + "/" + 200
                }
            }
        })
        // `throttleFirst` lets the first click through and drops further clicks for 500 ms, so a
        // quick double tap does not start two submissions.
        RxView.clicks(binding!!.submitBtn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { submitFeedback() }
        RxView.clicks(binding!!.tvService)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { ServiceCenterActivity.start(mActivity) }
    }

    fun initRecycleView() {

        photoAdapter = RebatePhotoAdapter(this, selectedImages)
        photoAdapter!!.setAddLayoutId(R.layout.feedback_item_add)
        photoAdapter!!.setCloseResId(R.mipmap.ic_select_image_close_dark)
        photoAdapter!!.setMaxSize(maxImageCount)
        layoutManager = GridLayoutManager(mActivity, 3)
        binding!!.imageRecyclerView.layoutManager = layoutManager
        binding!!.imageRecyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                SizeUtils.dp2px(
                    -5f
                ), SizeUtils.dp2px(5f), false
            )
        )
        binding!!.imageRecyclerView.adapter = photoAdapter
        // Item view type 1 is the add slot and opens the picker. Type 2 is a chosen image: it is
        // deleted after confirmation when `isDelete` is set, otherwise it is previewed.
        photoAdapter?.setIsUserChooseToDeleteImage { _, position, isDelete ->
            if (photoAdapter?.getItemViewType(position) == 1) {
                pickImages()
            } else if (photoAdapter?.getItemViewType(position) == 2) {
                if (isDelete) {
                    AlertDialogUtils.showConfirmDialog(
                        mActivity,
                        getString(R.string.delete_picture)
                    ) { _, _ ->
                        imageUrlMap.remove(selectedImages.removeAt(position).path)
                        photoAdapter?.notifyDataSetChanged()
                    }
                } else {
                    IMUtils.hideSoftInput(mActivity, binding!!.questionEdit)
                    // The keyboard is hidden first and the preview starts 100 ms later. The
                    // finishing check stops the viewer from opening if the activity is closing by
                    // then.
                    Handler().postDelayed({
                        if (!ActivityUtils.isFinishing(mActivity)) {
                            previewImages(selectedImages, position)
                        }
                    }, 100)
                }
            }
            false
        }
    }

    /**
     * Builds viewer entries from the selected images. Each entry's bounds come from the on-screen
     * view at the same position. A view the layout manager cannot find leaves an empty `Rect`.
     */
    fun previewImages(imageList: ArrayList<GalleryMagic.BeanImage>?, position: Int) {
        if (imageList == null || imageList.isEmpty()) {
            return
        }
        val beans = ArrayList<ImageBean>()
        for (i in imageList.indices) {
            val item = imageList[i]
            val url = item.path
            val thumb = item.thumb
            val bean = ImageBean()
            bean.imgUrl = url
            bean.thumbUrl = thumb
            val bounds = Rect()
            if (layoutManager != null) {
                val itemView = layoutManager!!.findViewByPosition(i)
                itemView?.getGlobalVisibleRect(bounds)
            }
            bean.bounds = bounds
            beans.add(bean)
        }
        ImageViewerActivity.start(
            mActivity,
            beans,
            position
        )
    }

    override fun initToolbar() {
        super.initToolbar()
        mToolbar?.setTextTitle(getString(R.string.feedback))
        setToolbarLineViewVisibility(View.GONE)
        initToolbarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type is the checked button's position, not its id. For example, checking the third
        // child sets 2, which is later sent as "3".
        binding!!.questionRGroup.setOnCheckedChangeListener { _, checkedId ->
            val childCount = binding!!.questionRGroup.childCount
            for (i in 0 until childCount) {
                if (checkedId == binding!!.questionRGroup.getChildAt(i).id) {
                    questionType = i
                    break
                }
            }
        }
        initRecycleView()
        initListener()
    }

    fun pickImages() {
        IMUtils.hideSoftInput(mActivity, binding!!.questionEdit)
        GalleryMagic.selectImages(mActivity, object :
            GalleryMagic.GalleryMultiPleCallback {
            override fun onMessage(msg: String) {}
            override fun onSelected(path: List<GalleryMagic.BeanImage>) {
                // The current selection is passed to the picker as preselected and the callback
                // returns the whole selection, so the list is replaced rather than appended.
                selectedImages.clear()
                selectedImages.addAll(path.toMutableList())
                photoAdapter?.notifyDataSetChanged()
            }
        }, maxImageCount, selectedImages)
    }

    fun submitFeedback() {
        val question = binding!!.questionEdit.text.toString()
        val contact = binding!!.contactEdit.text.toString()
        // An empty or whitespace-only question shows the field's hint as a toast and stops before
        // the button is disabled.
        if (StringUtils.isTrimEmpty(question)) {
            ToastUtils.showShort(binding!!.questionEdit.hint)
            return
        }
        // The button stays disabled until a failure callback re-enables it or the activity
        // finishes.
        binding!!.submitBtn.isEnabled = false
        ProgressDialogUtils.show(mActivity)


        val params = LinkedHashMap<String, String>()
        params["question_type"] = (questionType + 1).toString()
        params["question"] = question
        if (!StringUtil.isEmpty(contact)) {
            params["contact"] = contact
        }

        // 有图片则先上传图片
        if (selectedImages.size > 0) {
            val files = ArrayList<File>()
            for (i in selectedImages) {
                files.add(File(i.path))
            }
            // Each attempt restarts at the first image. Images uploaded earlier are picked up from
            // `imageUrlMap` instead of being uploaded again.
            uploadIndex = 0
            uploadImages(params)
        } else {
            // Without images, `uploadedUrls` is passed as the image list. Since failures clear it,
            // it holds nothing from earlier attempts.
            postFeedback(params, uploadedUrls)
        }
    }

    fun postFeedback(
        params: LinkedHashMap<String, String>,
        imageUrls: List<String>,
    ) {
        HttpApi.getInstance().submitFeedback(mActivity, params, imageUrls, object : ResponseListener<JBeanBase>() {
            override fun onNg(errCode: Int, errMsg: String?) {
                binding!!.submitBtn.isEnabled = true
                ProgressDialogUtils.dismiss()
                uploadedUrls.clear()
            }

            override fun onOk(bean: JBeanBase?) {
                // The button stays disabled on success because the activity finishes right after.
                binding!!.submitBtn.isEnabled = false
                ProgressDialogUtils.dismiss()
                ToastUtils.showShort(
                    if (TextUtils.isEmpty(bean?.msg)) "提交成功" else bean!!.msg
                )
                finish()
            }
        })
    }

    fun uploadImages(params: LinkedHashMap<String, String>) {
        // Requires `uploadIndex` to be within `selectedImages`. Callers only reach this with a
        // non-empty selection and advance the index only while it is below the last position.
        val imagePath = selectedImages[uploadIndex].path
        val url = imageUrlMap[imagePath]
        // A cached URL skips the upload. For example, with three images where the second was
        // uploaded in a failed attempt, index 0 uploads, index 1 comes from the map, and index 2
        // uploads, then the post carries three URLs in order.
        if (!isEmpty(url)) {
            url?.let { uploadedUrls.add(it) }
            // For a selection of 3, the post starts once `uploadIndex` reaches 2.
            if (uploadIndex >= selectedImages.size - 1) {
                postFeedback(params, uploadedUrls)
            } else {
                uploadIndex++
                uploadImages(params)
            }
        } else {
            HttpApiEx.getInstance().uploadImage(
                "etc",
                File(imagePath),
                mActivity,
                object : ResponseListener<JBeanImageUpload>() {
                    override fun onOk(bean: JBeanImageUpload?) {
                        if (bean?.data != null) {
                            val imageUrl = bean.data!!.`object`
                            if (imageUrl != null) {
                                uploadedUrls.add(imageUrl)
                                // The cache lets a retry after a later failure reuse this upload.
                                imageUrlMap.put(imagePath, imageUrl)
                                if (uploadIndex >= selectedImages.size - 1) {
                                    postFeedback(params, uploadedUrls)
                                } else {
                                    uploadIndex++
                                    uploadImages(params)
                                }
                            } else {
                                // A response without a URL, or without data, is routed to the same
                                // failure handling as a network error.
                                onNg(0, "")
                            }
                        } else {
                            onNg(0, "")
                        }
                    }

                    // Only the partial URL list is cleared here, while the path-to-URL cache is
                    // kept. No message is shown to the user on this path.
                    override fun onNg(errCode: Int, errMsg: String) {
                        ProgressDialogUtils.dismiss()
                        binding!!.submitBtn.isEnabled = true
                        uploadedUrls.clear()
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, Intent(context, FeedBackActivity::class.java))
        }
    }
}
