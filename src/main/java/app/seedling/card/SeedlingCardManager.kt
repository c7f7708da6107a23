package app.seedling.card

import android.content.Context
import android.os.Looper
import androidx.window.embedding.b_2
import com.oplus.ipemanager.btadsorb.AppStrings
import com.oplus.ipemanager.btadsorb.util.CommonConfig
import com.oplus.ipemanager.btadsorb.util.PencilUtils
import com.oplus.pantanal.seedling.bean.SeedlingHostEnum
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import com.oplus.pantanal.seedling.util.SeedlingTool
import fileutil.AppContextHolder
import ipe.keyboard.IpeLog
import org.json.JSONObject
import prefs.PreferenceUtils

/**
 * Holds one shared mutable card state. Each show overwrites the fields the chosen card type sets
 * and keeps the rest.
 */
object SeedlingCardManager {

    /**
     * The seedling card data of the application.
     */
    var businessData: JSONObject? = null

    /**
     * The external card data.
     */
    var cardData: JSONObject? = null

    /**
     * The card type.
     */
    var cardType: Int = 0

    /**
     * The device name.
     */
    var deviceName: String = ""

    /**
     * The battery level.
     */
    var batteryLevel: String = ""

    /**
     * The capsule title value.
     */
    var capsuleTitle: String = ""

    /**
     * The card main title value.
     */
    var cardMainTitle: String = ""

    /**
     * The card subtitle value.
     */
    var cardSubtitle: String = ""

    /**
     * The button text value to display in card.
     */
    var cardButtonText: String = ""

    /**
     * The lottie path for card normal icon.
     */
    var iconLottie: String = ""

    /**
     * The lottie path for card enlarge icon.
     */
    var iconLottieExtend: String = ""

    /**
     * The card options.
     */
    var cardOptions: SeedlingCardOptions? = null

    /**
     * The show card widget.
     */
    var showCardWidget: Boolean = false

    /**
     * The show button in card.
     */
    var showCardButton: Boolean = false

    /**
     * The show card images.
     */
    var showCardImage: Boolean = false

    /**
     * The show capsule widget.
     */
    var showCapsuleWidget: Boolean = false

    /**
     * The show capsule image.
     */
    var showCapsuleImage: Boolean = false

    /**
     * The charging status.
     */
    var charging: Boolean = false

    /**
     * Card widget number.
     */
    var cardWidgetNumber: String = ""

    /**
     * Card showing status.
     */
    var cardShowing: Boolean = false

    /**
     * The card type shown last.
     */
    var lastCardType: Int = 0

    /**
     * The time the card was shown last, in milliseconds.
     */
    var lastShowTime: Long = 0

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    @JvmStatic
    val uiHandler = UiHandler(Looper.getMainLooper())

    @JvmStatic
    fun buildBusinessData() {
        val data = JSONObject()
        this.businessData = data
        data.put("capsule_right_title", this.capsuleTitle)
        data.put("progress_value", this.batteryLevel)
        data.put("icon_lottie", this.iconLottie)
        data.put("icon_lottie_extend", this.iconLottieExtend)
        // batteryLevel must parse as a plain integer, or toInt throws NumberFormatException.
        // showPencilStatusBarCapsule loads it from preferences with a default of "80".
        val batteryLevelInt = batteryLevel.toInt()
        // The threshold is inclusive: level 10 gives green and the green lightning file, level 9
        // gives red and the red file.
        val color = if (batteryLevelInt >= 10) "#52FF00" else "#EB3B2F"
        val lottiePath = if (batteryLevelInt >= 10) "/assets/images/lightning_green.json" else "/assets/images/lightning_red.json"
        data.put("progress_color", color)
        if (charging) {
            // progress_lottie is put only while charging. Otherwise the key is absent rather than
            // empty.
            data.put("progress_lottie", lottiePath)
        }

        // This condition must match the one below, so the battery title and the progress animation
        // appear together.
        val cardTitle = if (charging && this.showCardWidget) {
            val resources = AppContextHolder.context.resources
            val resourceId = AppStrings.ipe_battery_level
            // The battery level is passed as an Int format argument, so it is parsed a second time
            // here.
            resources.getString(resourceId, batteryLevel.toInt())
        } else {
            this.cardMainTitle
        }
        if (charging && this.showCardWidget) { // 支持动画。
            data.put("card_progress_lottie", lottiePath)
            data.put("show_progress_lottie", true)
        } else {
            // card_widget_number is put only when the animation is off, so the two never appear
            // together.
            data.put("card_widget_number", this.cardWidgetNumber)
            data.put("show_progress_lottie", false)
        }
        data.put("card_title", cardTitle)
        data.put("card_subtitle", this.cardSubtitle)
        data.put("show_card_widget", this.showCardWidget)
        data.put("show_card_button", this.showCardButton)
        data.put("show_card_image", this.showCardImage)
        data.put("show_capsule_widget", this.showCapsuleWidget)
        data.put("card_button_text", this.cardButtonText)
        data.put("show_capsule_image", this.showCapsuleImage)
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "createBusinessData: charging=" + this.charging + ", cardTitle=" + cardTitle + ", batteryLevel=" + this.batteryLevel + "%, cardType=" + this.cardType
        )
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "createBusinessData final: show_capsule_widget=" + this.showCapsuleWidget + ", show_card_widget=" + this.showCardWidget + ", card_title=" + this.cardMainTitle + ", card_subtitle=" + this.cardSubtitle
        )
        // The receiver gets businessData wrapped under "initData". sendSeedling sends this
        // wrapper, so this method must run before it.
        val cardData = JSONObject()
        this.cardData = cardData
        cardData.put("initData", data)
    }


    @JvmStatic
    fun createKeyboardFluidData(context: Context, cardType: Int) {
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "createKeyboardFluidData, mCardType =" + cardType
        )
        val keyboardType = PencilUtils.getKeyboardType()
        val pngPath = when (keyboardType) {
            "ICELAND" -> "/assets/images/iceland_keyboard.png"
            "SWAN_GOOSE" -> "/assets/images/oppo_swangoose_keyboard.png"
            "ERHAI" -> "/assets/images/erhai_keyboard.png"
            else -> "/assets/images/pad_keyboard.png"
        }
        val pngExtend = when (keyboardType) {
            "ICELAND" -> "/assets/images/iceland_keyboard.png"
            "SWAN_GOOSE" -> "/assets/images/oppo_swangoose_keyboard.png"
            "ERHAI" -> "/assets/images/erhai_keyboard_extend.png"
            else -> "/assets/images/pad_keyboard.png"
        }

        val lastConnectedKeyboardDeviceName =
            PreferenceUtils.getString(AppContextHolder.context, "sp_key_keyboard_real_device_name", "")
        // Yields null when the mapping table is null, the name is not mapped, or the entry has no
        // path. Null or empty falls back to the per-keyboard images.
        val fluidPicName = CommonConfig.keyboardResourceMappings?.get(lastConnectedKeyboardDeviceName)?.fluidResPath
        val keyboardName = CommonConfig.getKeyboardName(lastConnectedKeyboardDeviceName)
        // A configured fluid image replaces both icons, except for the built-in keyboards.
        val imagePath: String
        val lottiePathExtend: String
        if (!fluidPicName.isNullOrEmpty() && keyboardName != "Caihong" &&
            keyboardName != "Erhai" && keyboardName != "IceLand") {
            imagePath = "/assets/images/$fluidPicName"
            b_2.s("createKeyboardFluidData imagePath= ", imagePath, "UPK_IPeSeedlingCardManager")
            lottiePathExtend = imagePath
        } else {
            imagePath = pngPath
            lottiePathExtend = pngExtend
        }
        // Keyboard cards are never treated as charging. buildBusinessData therefore never adds the
        // charging animation or battery title for them.
        charging = false
        // Any type not listed leaves every field and cardOptions as the previous call set them.
        when (cardType) {
            11, 16 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = context.resources.getString(AppStrings.keyboard_panel_enable_bluetooth_title).toString()
                this.cardMainTitle = context.resources.getString(AppStrings.separable_use).toString()
                this.cardButtonText = context.resources.getString(AppStrings.keyboard_panel_bluetooth_enable).toString()
                this.cardSubtitle = deviceName
                this.showCardWidget = false
                this.showCardImage = false
                this.showCardButton = true
                this.showCapsuleWidget = false
                this.showCapsuleImage = false
                // Types 11, 12, 13 and 16 do not request the panel. Types 14, 15 and 17 do.
                buildCardOptions(false)
            }
            12 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardMainTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_connected).toString()
                this.cardWidgetNumber = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardSubtitle = deviceName
                this.showCardWidget = true
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = true
                this.showCapsuleImage = false
                buildCardOptions(false)
            }
            13 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_disconnected).toString()
                this.cardMainTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_unconnect).toString()
                this.cardSubtitle = deviceName
                this.showCardWidget = false
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = false
                this.showCapsuleImage = false
                buildCardOptions(false)
            }
            14 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = ""
                this.cardMainTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_connect_fail).toString()
                this.cardSubtitle = deviceName
                this.showCardWidget = false
                this.showCardImage = true
                this.showCardButton = false
                this.showCapsuleWidget = false
                this.showCapsuleImage = true
                buildCardOptions(true)
            }
            15 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardMainTitle = context.resources.getString(AppStrings.low_battery).toString()
                this.cardWidgetNumber = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardSubtitle = deviceName
                this.showCardWidget = true
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = true
                this.showCapsuleImage = false
                buildCardOptions(true)
            }
            17 -> {
                this.iconLottie = imagePath
                this.iconLottieExtend = lottiePathExtend
                this.capsuleTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_connectable).toString()
                // The device name is a format argument of the title, so the subtitle here holds
                // the unlock hint instead of the name.
                val title = context.resources.getString(AppStrings.keyboard_connect_discovery, deviceName)
                this.cardMainTitle = title
                this.cardSubtitle = context.resources?.getString(AppStrings.keyboard_discovery_connect_unlock).toString()
                this.cardButtonText = context.resources.getString(AppStrings.ipe_connect).toString()
                this.showCardWidget = false
                this.showCardImage = false
                this.showCardButton = true
                this.showCapsuleWidget = false
                this.showCapsuleImage = false
                buildCardOptions(true)
            }
        }
    }

    @JvmStatic
    fun buildCardOptions(includeScreenShow: Boolean) {
        // Both branches build the same options except for requestShowPanel.
        this.cardOptions = if (includeScreenShow) {
            SeedlingCardOptions().apply {
                pageId = "pages/modular_common"
                requestShowPanel = true
                milestone = true
                grade = 4
                lockScreenShowHostMap = mapOf(
                    SeedlingHostEnum.StatusBar to false
                )
            }
        } else {
            SeedlingCardOptions().apply {
                pageId = "pages/modular_common"
                requestShowPanel = false
                milestone = true
                grade = 4
                lockScreenShowHostMap = mapOf(SeedlingHostEnum.StatusBar to false)
            }
        }
    }

    @JvmStatic
    fun createPencilFluidData(context: Context, cardType: Int) {
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "createPencilFluidData: mCardType=$cardType, deviceName=$deviceName, batteryLevel=$batteryLevel%"
        )
        val chargingState =
            PreferenceUtils.getInt(context, 0, "pencil_sp_charging_state")
        // Only stored states 1 and 32 count as charging. The default 0 and any other value mean
        // not charging.
        this.charging = 1 == chargingState || chargingState == 32
        IpeLog.logDebug("UPK_IPeSeedlingCardManager","createPencilFluidData: chargingState=$chargingState, isCharging=$charging")
        when (cardType) {
            1, 6, 9 -> {
                // Types 1 and 2 use one holder image, 6 and 8 another, and 9 and 10 fall to else.
                // This image is kept only when the project name has no dedicated picture.
                val holderPath = when (cardType) {
                    1 -> "/assets/images/pad_pen_one.png"
                    6 -> "/assets/images/pad_pen_caihong.png"
                    else -> "/assets/images/pad_pen_dh.png"
                }
                this.iconLottie = holderPath
                val pencilProjectName = PencilUtils.getPencilProjectName(deviceName)
                val bigImagePath = if (pencilProjectName != null) {
                    when (pencilProjectName) {
                        "GreenLand" -> "/assets/images/greenland.png"
                        "IceLand" -> "/assets/images/iceland_pencil.png"
                        "Ivy" -> "/assets/images/ivy_pencil.png"
                        else -> holderPath
                    }
                } else {
                    holderPath
                }
                // Overwrites the holder image set above whenever the project name matches
                // GreenLand, IceLand or Ivy.
                this.iconLottie = bigImagePath
                this.iconLottieExtend = bigImagePath
                this.capsuleTitle = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardMainTitle = context.resources.getString(AppStrings.ipe_connected).toString()
                this.cardWidgetNumber = PencilUtils.formatBatteryPercent(this.batteryLevel)
                val connectedDeviceName =
                    PreferenceUtils.getString(context, "sp_key_pencil_bluetooth_name", "")
                // Only a null result falls back to deviceName. An empty stored name is kept as the
                // subtitle.
                this.cardSubtitle = connectedDeviceName ?: deviceName
                this.showCardWidget = true
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = true
                this.showCapsuleImage = false
                buildCardOptions(false)
            }
            2, 8, 10 -> {
                val holderPath = when (cardType) {
                    2 -> "/assets/images/pad_pen_one.png"
                    8 -> "/assets/images/pad_pen_caihong.png"
                    else -> "/assets/images/pad_pen_dh.png"
                }
                this.iconLottie = holderPath
                val pencilProjectName = PencilUtils.getPencilProjectName(deviceName)
                val bigImagePath = if (pencilProjectName != null) {
                    when (pencilProjectName) {
                        "GreenLand" -> "/assets/images/greenland.png"
                        "IceLand" -> "/assets/images/iceland_pencil.png"
                        "Ivy" -> "/assets/images/ivy_pencil.png"
                        else -> holderPath
                    }
                } else {
                    holderPath
                }
                this.iconLottie = bigImagePath
                this.iconLottieExtend = bigImagePath
                this.capsuleTitle = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardMainTitle = context.resources.getString(AppStrings.low_battery).toString()
                this.cardWidgetNumber = PencilUtils.formatBatteryPercent(this.batteryLevel)
                this.cardSubtitle = deviceName
                this.showCardWidget = true
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = true
                this.showCapsuleImage = false
                buildCardOptions(true)
            }
            3 -> {
                this.iconLottie = "/assets/images/pad_pen_one.png"
                this.iconLottieExtend = "/assets/images/pad_pen_one.png"
                this.capsuleTitle = context.resources.getString(AppStrings.pencil_panel_connecting).toString()
                this.cardMainTitle = context.resources.getString(AppStrings.discovery_connecting).toString()
                this.cardSubtitle = deviceName
                this.showCardWidget = false
                this.showCardImage = false
                this.showCardButton = false
                this.showCapsuleWidget = false
                this.showCapsuleImage = false
                buildCardOptions(true)
            }
            4, 5 -> {
                this.iconLottie = "/assets/images/pad_pencil.png"
                this.iconLottieExtend = "/assets/images/pad_pencil.png"
                this.capsuleTitle = context.resources.getString(AppStrings.keyboard_fluid_bt_connectable).toString()
                this.cardMainTitle = context.resources.getString(AppStrings.connect_pencil).toString()
                this.cardButtonText = context.resources.getString(AppStrings.ipe_connect).toString()
                this.cardSubtitle = context.resources.getString(AppStrings.synchronous_enbale_bluetooth).toString()
                this.showCardWidget = false
                this.showCardImage = false
                this.showCardButton = true
                this.showCapsuleWidget = false
                this.showCapsuleImage = false
                buildCardOptions(true)
            }
            7 -> {
                this.iconLottie = "/assets/images/pad_pencil.png"
                this.iconLottieExtend = "/assets/images/pad_pencil.png"
                this.capsuleTitle = ""
                this.cardMainTitle = context.resources.getString(AppStrings.ipe_connect_failed).toString()
                this.cardSubtitle = context.resources.getString(AppStrings.please_try_again).toString()
                this.showCardWidget = false
                this.showCardImage = true
                this.showCardButton = false
                this.showCapsuleWidget = false
                this.showCapsuleImage = true
                buildCardOptions(true)
            }
        }
    }

    /**
     * Send seedling.
     */
    @JvmStatic
    fun sendSeedling(context: Context, key: Int) {
        val action = "pantanal.intent.business.app.system.IPEMANAGER_GRA"
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "sendSeedling: action=$action, cardType=$key, deviceName=$deviceName, charging=$charging"
        )
        // Sends the START flag with whatever cardData and cardOptions the last build left. They
        // may be null if no build has run yet.
        val seedlingIntent = SeedlingIntent(0, action, SeedlingIntentFlagEnum.START, null, this.cardData, this.cardOptions)
        SeedlingTool.sendSeedling(context, seedlingIntent)
    }

    @JvmStatic
    @Synchronized
    fun showBarCapsule(context: Context) {
        // Defaults to type 2 when no card type is stored.
        cardType = PreferenceUtils.getInt(context, 2, "sp_key_pencil_seeding_card_type")
        val currentTimeMillis = System.currentTimeMillis()
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "showBarCapsule mCardType $cardType isCardShow $cardShowing"
        )
        // Only refresh when the card type changed, or the card is hidden and 500 ms have passed.
        if (cardType != lastCardType || (!cardShowing && currentTimeMillis - lastShowTime >= 500)) {
            // Records the type and time before sending, so a repeat call for the same type falls
            // inside the 500 ms window.
            lastCardType = cardType
            lastShowTime = currentTimeMillis
            // Closes any current card before the new one is built and sent.
            endSeedling(context)
            showPencilStatusBarCapsule(context)
        }
    }

    @JvmStatic
    @Synchronized
    fun showPencilStatusBarCapsule(context: Context) {
        IpeLog.logDebug("UPK_IPeSeedlingCardManager", "showPencilStatusBarCapsule")
        cardType = PreferenceUtils.getInt(context, 2, "sp_key_pencil_seeding_card_type")
        // Types above 10 (11 to 17) are keyboard cards and the rest are pencil cards. The same
        // split picks the battery key, the name key and the create method. The `!!` throws if a
        // stored value comes back null.
        batteryLevel = if (cardType > 10) {
            PreferenceUtils.getString(context, "keyboard_sp_fluid_battery_level", "80")!!
        } else {
            PreferenceUtils.getString(context, "sp_key_unic_battery_level", "80")!!
        }
        deviceName = if (cardType > 10) {
            PreferenceUtils.getString(context, "sp_key_keyboard_device_name", "" )!!
        } else {
            PreferenceUtils.getString(context, "sp_key_pencil_device_name", "")!!
        }
        synchronized(SeedlingCardManager::class.java) {
            IpeLog.logDebug("UPK_IPeSeedlingCardManager", "releaseSeedingManager")
            // Drops every pending message and callback on the main-thread handler before the new
            // card is built.
            uiHandler.removeCallbacksAndMessages(null)
        }
        // Data is built in a fixed order. The create step fills the fields, buildBusinessData
        // reads them into cardData, and sendSeedling sends cardData with cardOptions. Reordering
        // sends the previous card's content.
        if (cardType > 10) {
            createKeyboardFluidData(context, cardType)
        } else {
            createPencilFluidData(context, cardType)
        }
        buildBusinessData()
        sendSeedling(context, cardType)
    }

    /**
     * Close the seedling card.
     */
    @JvmStatic
    @Synchronized
    fun endSeedling(context: Context) {
        val act = "pantanal.intent.business.app.system.IPEMANAGER_GRA"
        // Ends cards under both action names, the one sendSeedling uses and the one without the
        // suffix.
        SeedlingTool.sendSeedling(context, SeedlingIntent(0, act, SeedlingIntentFlagEnum.END))
        val action = "pantanal.intent.business.app.system.IPEMANAGER"
        SeedlingTool.sendSeedling(context, SeedlingIntent(0, action, SeedlingIntentFlagEnum.END))
    }

    @JvmStatic
    fun setCardShowStatus(t: Boolean) {
        IpeLog.logDebug(
            "UPK_IPeSeedlingCardManager",
            "setCardShowStatus from $cardShowing to $t"
        )
        // showBarCapsule reads this flag to decide whether a same-type refresh may proceed.
        SeedlingCardManager.cardShowing = t
    }
}
