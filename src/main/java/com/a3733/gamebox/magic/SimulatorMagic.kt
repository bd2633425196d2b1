/*
 * Helpers for simulator games: open a dialog for a game through the index dialog controller, build
 * the local directory and file path of a game's simulator download, and decide whether that file
 * is ready to use. They also pause downloads that are in progress and later delete them. The
 * `downloads` list is the only shared state: `collectDownloads` fills it and
 * `removeDownloadsExcept` consumes and clears it, so the second call acts only on what the first
 * recorded.
 */
package com.a3733.gamebox.magic

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Environment
import cn.luhaoming.libraries.util.FileUtils
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.okserver.download.DownloadManager
import com.a3733.gamebox.util.NewNewIndexDialogController
import com.blankj.utilcode.util.ActivityUtils
import java.io.File

object SimulatorMagic {

    /**
     * 被暂停的下载任务
     */
    @SuppressLint("StaticFieldLeak")
    private var downloads: MutableList<DownloadInfo> = ArrayList()

    /**
     * The top activity is read at call time, and the position and ids are passed on as string
     * options under fixed keys.
     */
    fun showGameDialog(position: Int, gameId: String?, systemId: String?) {
        val activity = ActivityUtils.getTopActivity()

        val option: MutableMap<String, String?> = HashMap()
        option["box_position"] = position.toString()
        option["gameId"] = gameId
        option["system_id"] = systemId

        NewNewIndexDialogController.getInstance()
            .showDialogIfNeeded(activity, option, null)
    }

    fun getSimulatorDir(activity: Activity, game: BeanGame?): String {
        val typeDir = game?.simulatorInfo?.type_dir
        // `type_dir` wins whenever it has text; an empty or null one falls back to `type`.
        val simulatorName = if (typeDir.isNullOrEmpty()) {
            game?.simulatorInfo?.type
        } else {
            game?.simulatorInfo?.type_dir
        }

        return FileUtils.getFilesDir(
            activity,
            Environment.DIRECTORY_DOWNLOADS + File.separator + "simulator" + File.separator
                 + simulatorName
        )
    }

    fun getSimulatorFilePath(activity: Activity, game: BeanGame?): String {
        val simulatorDir = getSimulatorDir(activity, game)
        val downFilename = game?.simulatorInfo?.down_filename
        // The directory and file name are joined as they are, with no separator added between
        // them.
        return simulatorDir + downFilename
    }

    fun isGameReady(activity: Activity?, game: BeanGame?): Boolean {
        if (game == null || cn.luhaoming.libraries.util.ActivityUtils.isInvalid(activity)) {
            return false
        }
        val information = DownloadMagic.getInstance().getDownloadInfo(game.id)
        // A download record that exists but has a status other than 5 is removed, and the game
        // counts as not ready without the disk being checked. The file's existence is checked only
        // when there is no record or the status is 5.
        if (information != null && information.status != 5) {
            DownloadManager.getInstance().removeTask(game.id)
            return false
        }
        return com.blankj.utilcode.util.FileUtils.isFileExists(getSimulatorFilePath(activity!!, game))
    }

    fun isSimulatorGame(game: BeanGame?): Boolean {
        return "140" == game?.classid
    }

    fun isSimulatorTask(information: DownloadInfo?): Boolean {
        return "140" == information?.classid
    }

    /**
     * 暂停并记录进行中的下载任务
     */
    fun collectDownloads(excludeId: String?) {
        // Clearing first means each call replaces the earlier record instead of adding to it.
        downloads.clear()
        val downloadList = DownloadManager.getInstance().downloadList
        if (downloadList != null) {
            // The loop runs over a copy of the manager's list, so pausing tasks does not change
            // the collection being iterated. Tasks with status 3 or 1 are paused unless their task
            // id equals `excludeId`.
            for (info in ArrayList(downloadList)
                .filter {
                    (it.status == 3
                            || it.status == 1)
                            && excludeId != it.taskId
                }) {
                downloads.add(info)
                DownloadMagic.getInstance().pauseDownload(info.taskId)
            }
        }
    }

    /**
     * 删除记录的游戏下载
     */
    fun removeDownloadsExcept(excludeId: String?) {
        // Each recorded task except `excludeId` is deleted. The excluded task is then dropped from
        // the record without being deleted or resumed.
        for (info in ArrayList(downloads)
            .filter { excludeId != it.taskId }
        ) {
            DownloadMagic.getInstance().deleteDownload(ActivityUtils.getTopActivity(), info)
        }
        downloads.clear()
    }

}
