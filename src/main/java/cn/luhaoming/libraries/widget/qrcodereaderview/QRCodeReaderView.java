package cn.luhaoming.libraries.widget.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads QR codes from the camera preview: each preview frame (NV21, its Y plane read as luminance) is
 * handed to the ZXing decoder until a code is found; the listener is told the text and the code's corner
 * points, mapped onto this view.
 */
@SuppressWarnings("deprecation")
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface QRCodeListener {
        /** The camera could not be opened or started. */
        void onQRCodeError();

        void onQRCodeRead(String text, PointF[] points);

        /** The preview (and scanning) started. */
        void onQRCodeStart();

        /** The preview (and scanning) stopped. */
        void onQRCodeStop();
    }

    /**
     * One reader serves every frame, and it is reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QRCodeListener listener;
    private Camera camera;
    /**
     * -1 means no camera chosen, and Camera.open() then opens the first back-facing camera.
     */
    private int cameraId = -1;
    /**
     * 0 turns off repeated autofocus.
     */
    private long autofocusInterval = 0L;
    private boolean previewing;
    private boolean surfaceReady;

    /**
     * Re-posts itself while previewing; stopPreview removes it. An autoFocus failure is ignored so
     * the loop keeps going.
     */
    private final Runnable autofocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException ignored) {
                }
                if (autofocusInterval > 0) {
                    handler.postDelayed(this, autofocusInterval);
                }
            }
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are looked for, and their text is read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(QRCodeListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long intervalMillis) {
        this.autofocusInterval = intervalMillis;
    }

    /** Uses the first back-facing camera. */
    public void setBackCamera() {
        setCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Falls back to camera 0 when none faces that way, and to -1 when there is no camera. This
     * only affects the next open; a camera already open is kept.
     */
    private void setCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                return;
            }
        }
        cameraId = count > 0 ? 0 : -1;
    }

    public void startPreview() {
        // Does nothing until the surface exists; surfaceCreated calls it again.
        if (!surfaceReady) {
            return;
        }
        try {
            if (camera == null) {
                camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            }
            // Camera.open() returns null when there is no back-facing camera. Any failure here
            // releases the camera and reports onQRCodeError.
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
            if (autofocusInterval > 0) {
                // The first autofocus comes after one interval, not immediately.
                handler.postDelayed(autofocusTask, autofocusInterval);
            }
            if (listener != null) {
                listener.onQRCodeStart();
            }
        } catch (Exception e) {
            releaseCamera();
            if (listener != null) {
                listener.onQRCodeError();
            }
        }
    }

    /**
     * The camera stays open; releaseCamera frees it. onQRCodeStop fires only if a preview was
     * running, so repeated calls report once.
     */
    public void stopPreview() {
        handler.removeCallbacks(autofocusTask);
        if (camera != null && previewing) {
            try {
                // The callback is cleared before stopping so no frame is delivered afterwards.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
        boolean wasPreviewing = previewing;
        previewing = false;
        if (wasPreviewing && listener != null) {
            listener.onQRCodeStop();
        }
    }

    private void releaseCamera() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released, so a new surface opens it again.
        surfaceReady = false;
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one frame whose first {@code width * height} bytes are its luminance (the Y plane of NV21).
     *
     * @return true when a code was found and the listener told
     */
    public boolean decodeFrame(byte[] data, int width, int height) {
        Result result;
        try {
            // The whole frame is the crop, with no horizontal reversing.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } catch (ReaderException | IllegalArgumentException e) {
            return false;
        } finally {
            // Reset in finally so state from decodeWithState never carries into the next frame.
            reader.reset();
        }
        if (camera != null) {
            // Clearing the callback after a hit means only one result is reported; startPreview
            // sets it again. previewing stays true.
            camera.setPreviewCallback(null);
        }
        if (listener != null) {
            listener.onQRCodeRead(result.getText(), mapPoints(result.getResultPoints(), width, height));
        }
        return true;
    }

    /**
     * Scales each axis by view size over frame size, with no rotation. For example, a 1280x720
     * frame in a 1080x1920 view maps (640, 360) to (540, 960). Before layout the scale is 1.
     */
    private PointF[] mapPoints(ResultPoint[] points, int frameWidth, int frameHeight) {
        if (points == null) {
            return new PointF[0];
        }
        float sx = getWidth() > 0 ? (float) getWidth() / frameWidth : 1f;
        float sy = getHeight() > 0 ? (float) getHeight() / frameHeight : 1f;
        PointF[] mapped = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            mapped[i] = new PointF(points[i].getX() * sx, points[i].getY() * sy);
        }
        return mapped;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the camera even when no surfaceDestroyed follows.
        releaseCamera();
        super.onDetachedFromWindow();
    }
}
