/*
 * Names the subsystem a log line belongs to. Each constant carries a seven-character label,
 * left-padded with spaces where the name is shorter. LoggerWrapper uses the label as the Android
 * log tag. Logger inserts it into every formatted line, so section names line up in a column. The
 * constants also serve as EnumMap keys for per-section levels and for the cached wrapper per
 * section.
 */
package com.bratenor.util.infra.log;

public enum LogSection {
	  Engine(" Engine")
	, WiFi("   WiFi")
	, Gui("    GUI")
	, Statistics("  Stats")
	, Location("LocDtct")
	, SDK("    SDK")
	, Analytics("Anlytcs")
	, UpgradeMan("UpgrdMn")
	, Cross("  CROSS")
	, WeFiApplication("    App")
	, NotifMan("NotifMn")
	, ApListMan("ApLstMn")
	, CrossPlatformBridge("CpBrdge")
	, Logger(" Logger")
	, ErrorsReport(" ErrRep")
	, CONN_MODE("ConMode")
	, CONN_SWITCHER("CnSwchr")
	, CMD_DSP("CmdDspr")
	, EVNTS_HNDLR("EvHndlr")
	, INFRA("  Infra")
	, CELL_IMPL("CellImp")
	, CROSS_IMPL(" CpImpl")
	, FOURSQUARE("4Square")
	, UTILS("  Utils")
	, CONNECTIVITY_MGR("CnctMgr")
	, WF_HTTP_THREAD(" WfHttp")
	, WF_JASON("wfJason")
	, UNIT_TESTS("UntTsts")
	, APP_FLOW("AppFlow")
	, OS("OsEvnts")
	, Tech("   Tech")
	, SdkClientsCollection("SdkColl")
	, ZennoViaSpots("WeSpots")
	, EngineSrv("EngnSrv")
	, TRAFFIC_COUNTER("Traffic")
	, MULTIPLE_INSTANCES("MltInst")
	, SDK_COMMON("SDK_CMN")
	, GUI_OS_OBJECTS("GuiOsOb")
	, FTP("    FTP")
	, UGM("    UGM")
	, LOW_LVL_NtfMngr("LwNotif")
	, WPA2_ENTERPRISE("WPA2Ent")
	, POPUP_MAN("PopupMn")
	, POPUP_GUI("PopupUi")
	, OFFLOAD_SENDER("OffSend")
	, OFFLOAD_MGR(" OffMgr")
	, OFFLOAD_STT(" OffStt")
	, OFFLOAD_EVENT_SENDER(" Events")
	, PERMISSIONS(" PerMgr")
	, SOCKET(" Socket")
	, SESSION_DATA("SsnData")
	, TRIAL("  Trial")
	, NETWORK_SCORE("  Score")
	,LOCATION_DIALOG("LocPerm")
	,PHONE_DIALOG("PhoPerm")
	,WHITELIST_DIALOG("Whitels")
	,SDK_FCM("SDK_FCM")
	,UI_FCM(" UI_FCM")
	,CON_MSR(" ConMsr")
	,CPB("    CPB")
	,OPT_IN(" OPT_IN")
	,LINKAGE_FLAVORS("LNK_FLV")
	,PERIODIC_WATCHER("Watcher")
	,SERVICE_DETECTOR("SrvDtct")
	,HESSIAN("Hessian");


	/**
	 * The fixed-width label. A new constant should keep the seven-character width so the aligned
	 * output stays intact.
	 */
	private final String m_stringValue;

	LogSection(String testString) { m_stringValue = testString; }

	public String stringValue() { return m_stringValue; }
}
