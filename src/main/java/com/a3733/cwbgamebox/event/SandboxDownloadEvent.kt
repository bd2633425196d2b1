package com.a3733.cwbgamebox.event

import com.a3733.gamebox.okserver.download.DownloadInfo
import java.io.File

/**
 * 沙盒app下载已完成event
 */
class SandboxDownloadEvent(var downloadInfo: DownloadInfo?,var file: File?) {
}
