/*
 * Shows recorded video files, each with a quality label, a name and a thumbnail, plus delete and
 * play actions. The label and the name both come from the file name: the name is the text before
 * "_quality", and the label depends on which "_quality" marker appears. The thumbnail is made off
 * the main thread and set on it only if the holder still shows the same file, since holders are
 * reused while loading. Delete removes the file from disk and from the list, and tapping the row
 * plays the file in VideoPlayerActivity; both taps are throttled to one per 500 ms.
 */
package com.a3733.cwbgamebox.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup

import cn.luhaoming.libraries.base.HMBaseViewHolder
import cn.luhaoming.libraries.util.ToastUtils

import com.a3733.cwbgamebox.ui.base.BaseVBAdapter
import com.a3733.cwbgamebox.utils.screenRecord.ScreenRecordUtils
import com.a3733.gamebox.R
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.databinding.ItemUpMyVideoBinding
import com.a3733.gamebox.ui.etc.VideoPlayerActivity
import com.blankj.utilcode.util.FileUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

class UpMyVideoAdapter(activity: Activity) : BaseVBAdapter<File?>(activity) {
    override fun onCreate(parent: ViewGroup?, viewType: Int): HMBaseViewHolder {
        return VideoHolder(getBinding(parent, R.layout.item_up_my_video))
    }

    inner class VideoHolder(val binding: ItemUpMyVideoBinding) : HMBaseViewHolder(binding.root) {
        /**
         * The file most recently bound, so a late thumbnail for an earlier file can be dropped.
         */
        private var boundFile: File? = null

        public override fun onBind(position: Int) {
            val file: File = getItem(position) as File
            boundFile = file

            val name = file.name
            // Markers are checked in the order 1, 2, 3, so a name containing more than one takes
            // the first match.
            if (name.contains("_quality1")) {
                binding.tvQuality.setText("普通")
            } else if (name.contains("_quality2")) {
                binding.tvQuality.setText("清晰")
            } else if (name.contains("_quality3")) {
                binding.tvQuality.setText("高清")
            }
            // Cleared first so a reused holder does not show the previous file's picture while the
            // new one loads.
            binding.ivImage.setImageDrawable(null)
            // Emits one Bitmap and then completes. With two subscribeOn calls, the io scheduler
            // nearer the source is where the work runs, and errors go to RxJava's default error
            // consumer.
            Observable.create<Bitmap> { e ->
                e.onNext(
                     ScreenRecordUtils.getVideoThumbnail(file.absolutePath, 160, 100, 1)
                )
                e.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bitmap ->
                        if (bitmap != null && boundFile == file)
                            // Skipped for a null bitmap or when the holder has since been bound to
                            // another file, for example after a fast scroll.
                            binding.ivImage.setImageBitmap(bitmap)

                    }, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION
                )

            // Example: "clip_quality2.mp4" gives the name "clip" and the label 清晰.
            binding.tvName.text = name.substring(0, name.indexOf("_quality"))

            RxView.clicks(binding.tvDelete).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v: Any? ->
                    val info = if (FileUtils.delete(file)) {
                        removeItem(file)
                        // Uses adapterPosition rather than the bound position, because earlier
                        // removals may have shifted this row.
                        notifyItemRemoved(this@VideoHolder.adapterPosition)
                        mActivity!!.getString(R.string.deleted_successfully)
                    } else {
                        mActivity!!.getString(R.string.delete_fail)
                    }
                    ToastUtils.show(mActivity, info)
                }

            RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { v: Any? ->
                    val bean = BeanGame.VideoBean()
                    // The player receives the local path as its url and the full file name,
                    // extension and quality marker included, as its title.
                    bean.url = file.absolutePath
                    bean.title = file.name
                    VideoPlayerActivity.start(mActivity, null, bean, true)
                }
        }
    }
}
