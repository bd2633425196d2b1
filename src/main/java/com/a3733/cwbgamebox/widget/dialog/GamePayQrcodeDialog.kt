package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.a3733.gamebox.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** 扫码支付弹窗：把支付二维码内容画成二维码，点“我已支付”后回调 */
class GamePayQrcodeDialog(val activity: Activity, private val qrUrl: String) :
    Dialog(activity, R.style.DialogStyleCenter) {

    private var onBtnClickListener: (() -> Unit)? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_game_pay_qrcode, null)
        setContentView(view)
        // The code is drawn as a 480 x 480 px bitmap.
        view.findViewById<ImageView>(R.id.ivQrcode).setImageBitmap(toQrBitmap(qrUrl, 480))
        view.findViewById<TextView>(R.id.btnPaid).setOnClickListener {
            // The dialog closes before the callback runs. The listener is read at tap time, so it
            // may be set after construction.
            dismiss()
            onBtnClickListener?.invoke()
        }
    }

    fun setOnBtnClickListener(listener: () -> Unit) {
        onBtnClickListener = listener
    }

    /**
     * One setPixel per pixel, e.g. 480 px gives 230,400 calls. RGB_565 is enough for black and
     * white. An encode failure is thrown out of the constructor.
     */
    private fun toQrBitmap(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) for (y in 0 until size) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }
}
