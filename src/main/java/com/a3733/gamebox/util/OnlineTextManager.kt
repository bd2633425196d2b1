/*
 * Downloads a cheat-definition text file over HTTP and turns it into a list of cheat names, with
 * the result delivered on the Android main thread. fetchCheats enqueues the request on the shared
 * OkHttpClient. Whichever OkHttp callback fires posts onNetworkError, onCheatsLoaded or
 * onHttpFailure to the main looper, and each of these calls the caller's callback with a success
 * flag and the names. parseCheatList turns the downloaded text into names; extractCheatNames is a
 * looser line-by-line extractor.
 */
package com.a3733.gamebox.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import cn.luhaoming.libraries.util.ToastUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.regex.Pattern

class OnlineTextManager private constructor() {
    companion object {
        /**
         * Lazily created singleton: the JVM initialises ManagerHolder once, on first access to
         * instance, so all callers share one manager and one OkHttpClient.
         */
        val instance: OnlineTextManager
            get() = ManagerHolder.manager
        private const val patternFlags = Pattern.MULTILINE
    }

    private object ManagerHolder {
        val manager: OnlineTextManager = OnlineTextManager()
    }

    private val httpClient: OkHttpClient = OkHttpClient()
    private val tag: String = OnlineTextManager::class.java.simpleName

    fun fetchCheats(
        context: Context?,
        fileUrl: String,
        callback: ((Boolean, List<String>?) -> Unit)?
    ) {
        // An empty URL shows a toast and returns without ever invoking the callback.
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtils.show(context, "未获取到金手指文件链接")
            return
        }

        val request = Request.Builder()
            .url(fileUrl)
            .build()

        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // 处理网络错误
                Handler(Looper.getMainLooper())
                    .post(Runnable { onNetworkError(e, callback) })
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // 处理返回的金手指数据
                    val responseData = response.body?.string()

                    // A null body still counts as success and reaches the callback as (true,
                    // null).
                    val gameCheats = responseData?.let {
                        parseCheatList(it)
                    }

                    // 在主线程中更新UI
                    Handler(Looper.getMainLooper())
                        .post(Runnable { onCheatsLoaded(gameCheats, callback) })
                } else {
                    Handler(Looper.getMainLooper())
                        .post(Runnable { onHttpFailure(callback, response) })
                }
            }
        })
    }

    private fun onNetworkError(error: IOException, callback: ((Boolean, List<String>?) -> Unit)?) {
        Log.e(tag, "===>网络错误  " + error.message)
        if (callback != null) {
            callback(false, null)
        }
    }

    /**
     * Runs on the main thread. Any 2xx reply lands here even when no cheat matched, which gives
     * (true, empty list).
     */
    private fun onCheatsLoaded(cheats: List<String>?, callback: ((Boolean, List<String>?) -> Unit)?) {
        Log.e(tag, "===>onResponse  " + cheats?.size);
        if (callback != null) {
            callback(true, cheats)
        }
    }

    private fun onHttpFailure(
        callback: ((Boolean, List<String>?) -> Unit)?,
        response: Response
    ) {
        if (callback != null) {
            callback(false, null)
        }
        Log.e(tag, "===>请求失败  " + response.code)
    }

    /**
     * Returns names from blocks shaped as a cheat line with a quoted name, followed on the next
     * line by default and digits. Names come in file order with duplicates kept. For example,
     * 'cheat "Max HP"' then 'default 0' yields Max HP, while a name starting PL2, PL3 or PL4 is
     * dropped. Null input gives an empty list.
     */
    fun parseCheatList(gameCheatsData: String?): MutableList<String> {
        val gameCheats: MutableList<String> = ArrayList()

        // 使用正则表达式提取金手指列表
        // 匹配格式: cheat "名称" 换行 default 数字
        val pattern = Pattern.compile(
            "cheat\\s+\"([^\"]+)\"\\s*\\R\\s*default\\s+\\d+",
            patternFlags
        )

        val matcher = gameCheatsData?.let { pattern.matcher(it) }
        while (matcher != null && matcher.find()) {
            val cheatName = matcher.group(1)
            if (!TextUtils.isEmpty(cheatName)) {
                if (cheatName!!.startsWith("PL2") || cheatName.startsWith("PL3") ||
                    cheatName.startsWith("PL4")
                ) {
                    continue  // 跳过以PL2,PL3,PL4开头的名称
                }
            }
            if (cheatName != null) {
                gameCheats.add(cheatName)
            }
        }

        return gameCheats
    }

    /**
     * Looser variant: every line containing cheat anywhere (case-sensitive) contributes the text
     * between its first pair of double quotes. No default line is needed and no PL prefix is
     * filtered. For example, 'cheat "Max Gold" default 1' yields Max Gold.
     */
    fun extractCheatNames(input: String): MutableList<String> {
        val result: MutableList<String> = ArrayList()

        // 将输入按行分割
        val list = input.split("\\r?\\n".toRegex()) // 兼容 Windows 和 Unix 换行符

        // 去掉末尾的空行
        val lines: List<String>
        if (list.isEmpty()) {
            lines = mutableListOf<String>()
        } else {
            // 从后往前查找最后一个非空行
            var lastIndex = list.size - 1
            // Walks back from the end to drop trailing lines that are exactly empty; a line
            // holding only spaces stops the walk.
            while (lastIndex >= 0) {
                val line = list[lastIndex]
                if (!line.isEmpty()) {
                    break
                }
                lastIndex--
            }
            if (lastIndex >= 0) {
                lines = list.subList(0, lastIndex + 1)
            } else {
                lines = mutableListOf<String>() // 如果全部为空行
            }
        }

        // 编译正则表达式用于匹配双引号内的内容
        val pattern = Pattern.compile("\"([^\"]+)\"")

        for (line in lines) {
            // Trims every character at or below the space code, so tabs and other control
            // characters are removed too.
            val trimmedLine = line.trim { it <= ' ' } // 去除首尾空白字符

            // 检查是否包含 "cheat" 关键字
            if (trimmedLine.contains("cheat")) {
                val matcher = pattern.matcher(trimmedLine)

                // 查找双引号内的内容
                if (matcher.find()) {
                    val content = matcher.group(1) // 获取第一个捕获组的内容（不含引号）
                    if (content != null) {
                        result.add(content)
                    }
                }
            }
        }

        return result
    }
}
