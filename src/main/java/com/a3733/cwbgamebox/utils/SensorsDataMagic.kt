/*
 * Builds JSON property sets for analytics events from games, banners, popups, comments, coupons
 * and cards, and holds user flags read alongside them. SenorsDataProperties is a JSONObject with
 * chainable, null-tolerant put helpers, and the nested subclasses stack through constructor
 * inheritance. Each init block runs after its parent's, so it adds keys on top and can overwrite a
 * parent key. Game-based sets resolve display names through mapClassName, mapCategoryNames and
 * getGameTitle, which read the class table cached by MainPreManager. On first access the object's
 * init subscribes to RxBus and turns BeanCard posts and coupon messages with code 10000 into calls
 * to trackEventWithProperties.
 */
package com.a3733.cwbgamebox.utils

import android.content.Context
import android.view.View
import cn.luhaoming.libraries.base.BaseSensorsDataActivity
import cn.luhaoming.libraries.magic.RxBus
import com.a3733.cwbgamebox.bean.BeanAdConfig
import com.a3733.cwbgamebox.bean.BeanGameClassName
import com.a3733.gamebox.bean.BeanCard
import com.a3733.gamebox.bean.BeanCoupon
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.BeanPushAd
import com.a3733.gamebox.bean.BeanUser
import com.a3733.gamebox.bean.JBeanAllCoupon
import com.a3733.gamebox.bean.UpHomeSelectIndex
import com.a3733.gamebox.bean.cy.BeanComment
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage
import com.a3733.gamebox.download.DownloadMagic
import com.a3733.gamebox.magic.SharedPreferMagic
import com.a3733.gamebox.magic.UserMagic
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.util.MainPreManager
import com.blankj.utilcode.util.AppUtils
import io.reactivex.disposables.Disposable
import org.json.JSONObject

object SensorsDataMagic {
    /**
     * Both subscriptions are created once in init and kept here; being private, only this object
     * can dispose them.
     */
    private var cardSubscription: Disposable? = null
    private var messageSubscription: Disposable? = null

    val TAG = "SensorsDataMagic"

    var isReady = false
    /**
     * isSvip and isVerified are set together by updateUserState.
     */
    var isSvip = false
    var isVerified = false

    open class SenorsDataProperties : JSONObject() {
        /**
         * A null value is stored as the fixed placeholder text rather than skipped, so the key is
         * written whenever the key itself is non-null.
         */
        fun putString(key: String?, value: String?): SenorsDataProperties = putProperty(key, if (value == null) "暂无" else value)

        fun putBoolean(key: String?, value: Boolean?): SenorsDataProperties = putProperty(key, value)

        fun putFloat(key: String?, value: Float?): SenorsDataProperties = putProperty(key, value)

        fun putInteger(key: String?, value: Int?): SenorsDataProperties = putProperty(key, value)

        fun putLong(key: String?, value: Long?): SenorsDataProperties = putProperty(key, value)

        /**
         * A null list becomes an empty ArrayList, so the key is still written.
         */
        fun putList(key: String?, list: List<String>?): SenorsDataProperties = putProperty(key, list ?: ArrayList<String>())

        /**
         * Every put helper ends here. A null key or null value writes nothing, and any exception
         * from put is printed and swallowed. Putting an existing key replaces its value, and
         * returning this keeps calls chainable.
         */
        private fun putProperty(key: String?, value: Any?): SenorsDataProperties {
            if (key != null && value != null) {
                try {
                    put(key, value)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            return this
        }

        /**
         * Removing a missing key leaves the object unchanged, and errors are swallowed the same
         * way as in putProperty.
         */
        fun delete(key: String?): SenorsDataProperties {
            if (key != null) {
                try {
                    remove(key)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            return this
        }
    }

    /**
     * page_name is added only when the context is a BaseSensorsDataActivity. Any other or null
     * context yields an empty set for subclasses to build on.
     */
    open class PageNameProperties(context: Context?) : SenorsDataProperties() {
        init {
            if (context is BaseSensorsDataActivity) {
                putString("page_name", context.getActName())
            }
        }
    }

    /**
     * A null section stores the placeholder for section_name and section_id, while source still
     * needs a BaseSensorsDataActivity context.
     */
    open class GameSectionProperties(context: Context, section: UpHomeSelectIndex.DataBean?) : SenorsDataProperties() {
        init {
            putString("section_name", section?.headerTitle)
            putString("section_id", section?.id)
            if (context is BaseSensorsDataActivity) {
                putString("source", context.getActName())
            }
        }
    }

    /**
     * page_name from the parent is written first. banner_index is the decimal text of pos, so pos
     * 2 gives "2".
     */
    open class BannerProperties(context: Context, bannerName: String?, pos: Int) : PageNameProperties(context) {
        init {
            putString("banner_index", pos.toString())
            putString("banner_name", bannerName)
        }
    }

    open class PopupProperties(context: Context, adConfig: BeanAdConfig?) : PageNameProperties(context) {
        init {
            putString("popup_id", adConfig?.pop_id)
            putString("banner_name", adConfig?.title)
            // For a null config or null type this stores the text "null", since Kotlin's toString
            // on a nullable value returns that text.
            putString("banner_type", adConfig?.type.toString())
        }
    }

    open class PopupClickProperties(context: Context, adConfig: BeanAdConfig?) : PopupProperties(context, adConfig) {
        init {
            // Adds a fixed button label on top of every PopupProperties key.
            putString("button_name", "活动图")
        }
    }

    open class IconProperties(context: Context, iconName: String?, pos: Int) : PageNameProperties(context) {
        init {
            putString("icon_index", pos.toString())
            putString("icon_name", iconName)
        }
    }

    /**
     * A null game gives placeholder strings for id, type and name and an empty list for
     * game_fenlei. game_type and game_fenlei depend on the class table from MainPreManager.
     */
    open class GameInfoProperties(game: BeanGame?) : SenorsDataProperties() {
        init {
            putString("game_id", game?.id)
            putString("game_type", mapClassName(game?.classid))
            putString("game_name", getGameTitle(game))
            putList("game_fenlei", mapCategoryNames(game?.cate))
        }
    }

    open class GameProperties(val game: BeanGame?) : GameInfoProperties(game) {
        init {
            putString("game_size", game?.sizeA)
        }
    }

    open class GameListProperties : PageNameProperties {
        // A real position of -1 means the game has none, so the given position is used
        constructor(context: Context?, game: BeanGame?, pos: Int)
            : this(context, game?.id, getGameTitle(game), game?.section_name, if (game == null || game.real_position == -1) pos else game.real_position)

        /**
         * The game-based constructor delegates here. For example, real_position 5 with pos 2
         * stores game_index "5", while real_position -1 stores "2".
         */
        constructor(context: Context?, gameId: String?, gameName: String?, sectionName: String?, pos: Int)
            : super(context) {
            putString("section_name", sectionName)
            putString("game_id", gameId)
            putString("game_name", gameName)
            putString("game_index", pos.toString())
        }
    }

    /**
     * gameIndex is stored as given, and a null index becomes the placeholder.
     */
    open class TopListProperties(context: Context, game: BeanGame?, tabName: String?, gameIndex: String?) : PageNameProperties(context) {
        init {
            putString("tab_name", tabName)

            putString("game_id", game?.id)
            putString("game_name", getGameTitle(game))

            putString("game_index", gameIndex)
        }
    }

    open class TopListClickProperties(context: Context, game: BeanGame?, tabName: String?, gameIndex: String?, buttonName: String?)
        : TopListProperties(context, game, tabName, gameIndex) {
        init {
            putString("button_name", buttonName)
        }
    }

    /**
     * adv_id is always the placeholder text here. source_module copies section_name at the moment
     * this init runs.
     */
    open class GameDetailProperties(game: BeanGame?) : GameProperties(game) {
        init {
            putString("source_module", game?.section_name)
            putString("adv_id", "暂无")
        }
    }

    open class GameDetailPageProperties(context: Context, game: BeanGame?) : GameDetailProperties(game) {
        init {
            if (context is BaseSensorsDataActivity) {
                // This runs after GameDetailProperties has already stored source_module, so the
                // replaced section_name is not reflected in this object. It only changes the
                // shared BeanGame for later users, and only a non-empty section_name is replaced.
                if (game?.section_name?.isNotEmpty() == true) {
                    game.section_name = context.getSourceModule()
                }
                // The key is a literal dollar sign followed by title; the dollar is escaped in the
                // string template.
                putString("\$title", context.getActName())
                putString("referrer_page_name", context.getSourceName())
                putString("referrer_page_button", "暂无")
            }
        }
    }

    /**
     * The game comes from DownloadMagic.getGame. If that returns null, every game key gets the
     * placeholder.
     */
    open class GameDownloadProperties(context: Context, downloadInfo: DownloadInfo?) : GameDetailProperties(DownloadMagic.getGame(downloadInfo)) {
        init {
            if (context is BaseSensorsDataActivity) {
                putString("source_page", context.getActName())
            }
        }
    }

    open class GameSignInPageProperties(game: BeanGame?) : GameInfoProperties(game) {
        init {
            // Installation is checked against the game's package name at construction time, and
            // the result selects one of two fixed labels.
            putString("game_installation_status", if (AppUtils.isAppInstalled(game?.packageName)) "已安装" else "未安装")
        }
    }

    /**
     * number and totalValue are non-null primitives, so both keys are always written.
     */
    open class GameTransformDetailProperties(game: BeanGame?, number: Int, totalValue: Float) : GameInfoProperties(game) {
        init {
            putInteger("Package_quantity", number)
            putFloat("total_value", totalValue)
        }
    }

    open class GameTransformExchangeProperties(game: BeanGame?, giftId: String?, giftName: String?) : GameInfoProperties(game) {
        init {
            putString("Package_id", giftId)
            putString("package_name", giftName)
        }
    }

    class GamePostShareProperties(comment: BeanComment?, shareName: String?) : GamePostInfoProperties(comment?.game, comment) {
        init {
            putString("share_channel", shareName)
        }
    }

    class GamePostCollectProperties(comment: BeanComment?) : GamePostInfoProperties(comment?.game, comment) {
        init {
            // Only collectionStatus 1 selects the first label; any other value, or a null comment,
            // selects the second.
            putString("collect_result", if (comment?.collectionStatus == 1) "收藏成功" else "取消收藏")
        }
    }

    open class GamePostInfoProperties(game: BeanGame?, comment: BeanComment?) : GameInfoProperties(game) {
        init {
            putString("comment_id", comment?.commentId)
            // contentType "1" and "2" pick two fixed labels, and anything else, including null,
            // picks the third.
            putString("comment_type", when (comment?.contentType) {
                "1" -> "攻略"
                "2" -> "提问"
                else -> "评论"
            })
            putString("publisher_id", comment?.user?.userId)
        }
    }

    open class PublishGameInfoProperties(game: BeanGame?, content: String?, publishTypeText: String?) : GameProperties(game) {
        init {
            putString("post_type", publishTypeText)
        }
    }

    open class AccountSaleDetailProperties(game: BeanGame?, price: Float) : GameInfoProperties(game) {
        init {
            putFloat("alt_account_price", price)
        }
    }

    open class AccountSaleDetailPageProperties(game: BeanGame?, price: Float, reviewStatus: String?)
        : AccountSaleDetailProperties(game, price) {
        init {
            putString("review_status", reviewStatus)
        }
    }

    fun init(context: Context) {
    }

    fun reset() {
    }

    /**
     * Delegates with null properties, so plain events and events with properties share one path.
     */
    fun trackEvent(key: String) {
        trackEventWithProperties(key, null)
    }

    fun trackEventWithProperties(key: String, properties: JSONObject?) {
    }

    /**
     * isSvip is false for a null user. isVerified is read from UserMagic independently of the user
     * argument.
     */
    fun updateUserState(user: BeanUser?) {
        isSvip = user != null && user.isSvip
        isVerified = UserMagic.getInstance().isVerified()
    }

    fun onUserChanged(user: BeanUser?) {
    }

    open class SplashProperties(val ad: BeanPushAd?) : SenorsDataProperties() {
        init {
            putString("splash_screen_id", ad?.id)
            putString("splash_screen_name", ad?.title)
            putString("splash_screen_type", ad?.tuiType)
        }
    }

    /**
     * Adds reward data on top of GameProperties built from the card's game. The RxBus BeanCard
     * subscription in init sends this set.
     */
    open class CardGetProperties(card: BeanCard?) : GameProperties(card?.game) {
        init {
            putString("adv_id", "暂无")
            putString("reward_type", card?.title)
            putString("data_source", card?.section_name)
        }
    }

    fun trackExposure(view: View, event: String, exposureIdentifier: String, properties: JSONObject?) {
    }

    fun getDefaultValue(): String? = ""

    /**
     * Only a comma-separated string is split, and each part is replaced by the title of the
     * cate_ids entry with the same id, or kept if none matches. For example, "3,7" with only id 3
     * listed gives that title followed by "7". A single id without a comma is returned unmapped as
     * a one-item list, and null gives an empty list.
     */
    fun mapCategoryNames(cate: String?): List<String>? {
        if (cate != null && cate.contains(",")) {
            val parts = cate.split(",")
            val result = parts.map { part ->
                var mappedPart = part
                // The class table is read again for every part.
                val classInfo = MainPreManager.getInstance().getGameClassName()
                if (classInfo != null && classInfo.data?.cate_ids != null) {
                    mappedPart = classInfo.data?.cate_ids?.find { it.id == part }?.title ?: mappedPart
                }
                mappedPart
            }
            return result
        }
        return if (cate != null) mutableListOf(cate) else ArrayList()
    }

    /**
     * Falls back to the raw classid when there is no table, no matching entry, or a match whose
     * classname is null.
     */
    fun mapClassName(classid: String?): String? {
        var className = classid
        val classInfo = MainPreManager.getInstance().getGameClassName()
        if (classInfo != null && classInfo.data?.class_ids != null) {
            val found = classInfo.data?.class_ids?.find { it.classid == classid }
            className = if (found != null) found.classname ?: className else classid
        }
        return className
    }

    /**
     * For example, mainTitle A with subtitle B gives "A（B）" in full-width parentheses, and A alone
     * gives A. An empty mainTitle falls back to game.getTitle(), and a null game gives null.
     */
    fun getGameTitle(game: BeanGame?): String? {
        if (game != null) {
            if ((game.mainTitle?.length ?: 0) > 0) {
                return if ((game.subtitle?.length ?: 0) > 0) "${game.mainTitle}（${game.subtitle}）" else game.mainTitle
            }
        }
        return game?.getTitle()
    }

    private fun getSensorsUrl(): String? {
        val testMode = SharedPreferMagic.getInstance().testMode
        // Test modes a and c select the default project; every other value, including null,
        // selects production.
        val project = if (testMode == "a" || testMode == "c") "default" else "production"
        return "https://analytics.example/sa?project=$project"
    }

    /**
     * A Kotlin object initializes on first access, so nothing posted on RxBus is tracked before
     * some code touches SensorsDataMagic.
     */
    init {
        cardSubscription = RxBus.getDefault().toObservable(BeanCard::class.java).subscribe { card ->
            card?.let {
                trackEventWithProperties("game_rewards_claim", CardGetProperties(it))
            }
        }

        messageSubscription = RxBus.getDefault().toObservable(RxBusBaseMessage::class.java).subscribe { message ->
            if (message.getCode() == 10000) {
                val obj = message.getObject()
                when (obj) {
                    is JBeanAllCoupon.DataBean.BeanAllCoupon -> {
                        // Both coupon branches write the same three keys. Here the id is converted
                        // with toString, while the BeanCoupon branch passes getId directly.
                        val properties = SenorsDataProperties()
                            .putString("voucher_id", obj.getId().toString())
                            .putString("voucher_name", obj.getTitle())
                            .putString("voucher_amount", obj.getMoney())
                        trackEventWithProperties("get_voucher", properties)
                    }
                    is BeanCoupon -> {
                        val properties = SenorsDataProperties()
                            .putString("voucher_id", obj.getId())
                            .putString("voucher_name", obj.getTitle())
                            .putString("voucher_amount", obj.getMoney())
                        trackEventWithProperties("get_voucher", properties)
                    }
                }
            }
        }
    }
}
