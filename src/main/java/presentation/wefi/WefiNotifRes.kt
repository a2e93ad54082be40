package presentation.wefi

import com.bratenor.notifications.WeFiNotifResItf
import presentation.R

/**
 * The app's resources for the SDK's Wi-Fi state notifications (texts, status and action icons),
 * handed to the SDK's NotifMan at the app's start.
 */
internal class WefiNotifRes : WeFiNotifResItf {
    override fun connectingToWifi() = R.string.wefi_notif_connecting_to_wifi
    override fun defaultWeFiNoInternetNotifContent() = R.string.wefi_notif_default_no_internet_content
    override fun defaultWeFiNotifTitle() = R.string.wefi_notif_default_title
    override fun wifiAvailableNotifTitle() = R.string.wefi_notif_wifi_available_title
    override fun checkingInternetAnim() = R.drawable.ic_notification_logo
    override fun usernamePasswordRequired() = R.string.wefi_notif_username_password_required
    override fun wrongUsernamePassword() = R.string.wefi_notif_wrong_username_password
    override fun opnWrongCredsNotifTitle() = R.string.wefi_notif_opn_wrong_creds_title
    override fun spocNotifTitle() = R.string.wefi_notif_spoc_title
    override fun wisprOpnNotifContent() = R.string.wefi_notif_wispr_opn_content
    override fun manualConnectedNoInternetContent() = R.string.wefi_notif_manual_connected_no_internet_content
    override fun connect2cpNotifContent() = R.string.wefi_notif_connect_to_cp_content
    override fun cpOpenBrowserContent() = R.string.wefi_notif_cp_open_browser_content
    override fun cpManulConnect() = R.string.wefi_notif_cp_manual_connect
    override fun failToConnectToastNotif() = R.string.wefi_notif_fail_to_connect_toast
    override fun openBrowserButtonString() = R.string.wefi_notif_open_browser_button
    override fun manualConnectedToWifiTitle() = R.string.wefi_notif_manual_connected_to_wifi_title
    override fun manuallyCaptiveConnectedNoInternet() = R.string.wefi_notif_manually_captive_connected_no_internet
    override fun tryNextButtoneString() = R.string.wefi_notif_try_next_button
    override fun openWiFiNotifTitle() = R.string.wefi_notif_open_wifi_title
    override fun checkingInternetOnWifi() = R.string.wefi_notif_checking_internet_on_wifi
    override fun connectedToWifi() = R.string.wefi_notif_connected_to_wifi
    override fun connectedToCellularNetwork() = R.string.wefi_notif_connected_to_cellular
    override fun connectedTo4G() = R.string.wefi_notif_connected_to_4g
    override fun wisprOpnNotifTitleStart() = R.string.wefi_notif_wispr_opn_title_start
    override fun wisprOpnNotifTitleEnd() = R.string.wefi_notif_wispr_opn_title_end
    override fun failedOpenWeFi() = R.string.wefi_notif_failed_open
    override fun ugmPublic() = R.string.wefi_notif_ugm_public
    override fun ugmWork() = R.string.wefi_notif_ugm_work
    override fun ugmHome() = R.string.wefi_notif_ugm_home
    override fun unknownSsid() = R.string.wefi_notif_unknown_ssid
    override fun defaultUGMTitle() = R.string.wefi_notif_default_ugm_title
    override fun defaultUGMContent() = R.string.wefi_notif_default_ugm_content
    override fun openWiFiNotifContent() = R.string.wefi_notif_open_wifi_content
    override fun icStatNotifyConnected() = R.drawable.ic_notification_logo
    override fun icStatNotifyOpa() = R.drawable.ic_notification_logo
    override fun icStatNotifyUpdate() = R.drawable.ic_notification_logo
    override fun notificationUpdateTitle() = R.string.wefi_notif_update_title
    override fun notificationUpdateDescription() = R.string.wefi_notif_update_description
    override fun icStatActionRequired() = com.bratenor.libs.R.drawable.wf_ic_stat_action_required
    override fun icStatActionRecommended() = R.drawable.ic_notification_logo
    override fun wakeUpWifiIsDisabledNotifContent() = R.string.wefi_notif_wakeup_disabled_content
    override fun wakeUpWifiIsDisabledNotifTitle() = R.string.wefi_notif_wakeup_disabled_title
    override fun wakeUpWifiIsEnabledToast() = R.string.wefi_notif_wakeup_enabled_toast
    override fun icMenuGlobe() = R.drawable.ic_menu_globe
    override fun icMenuFf() = android.R.drawable.ic_media_ff
}
