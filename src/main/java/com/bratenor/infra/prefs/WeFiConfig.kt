/*
 * Holds a fixed table of client settings keyed by package name and answers lookups for the running
 * app by matching its package name against that table. Each companion getter scans wefiConfigsList
 * with firstOrNull, so the first entry with an equal packageName wins. A package that is not in
 * the table gets false, or DONT_CARE for the client mode. showLateInitOption is the one mutable
 * setting: setShowLateInitOption writes it into the shared list entry, so later reads in the same
 * process see the change.
 */
package com.bratenor.infra.prefs

import android.content.Context

import com.bratenor.sdk.common.ProvisionClientMode

/**
 * One row of the table. The constructor defaults describe a production, data-using app that
 * fetches its profile at startup and has no fixed client mode.
 */
data class WeFiConfig(
    val packageName: String,
    val serverGroup: String,
    val isProdEnvironment: Boolean = true,
    val isDataless: Boolean = false,
    val fetchProfileAtStartup: Boolean = true,
    var showLateInitOption: Boolean = false,
    val fixedClientMode: ProvisionClientMode = ProvisionClientMode.DONT_CARE,
    val diagnosticModeDefault: Boolean = false
) {
    companion object {
        /**
         * The == true comparison turns a missing entry into false. An unlisted package therefore
         * reads as non-production, even though the constructor default is true.
         */
        fun isProdEnvironment(context: Context): Boolean =
            wefiConfigsList.firstOrNull { it.packageName == context.packageName }?.isProdEnvironment == true

        /**
         * Only one listed entry sets isDataless, so every other listed package, and any unlisted
         * one, gets false.
         */
        fun isDataless(context: Context): Boolean =
            wefiConfigsList.firstOrNull { it.packageName == context.packageName }?.isDataless == true

        /**
         * Listed packages default to true; an unlisted package gets false because the lookup
         * result is null.
         */
        fun fetchProfileAtStartup(context: Context): Boolean =
            wefiConfigsList.firstOrNull { it.packageName == context.packageName }?.fetchProfileAtStartup == true

        /**
         * A null context yields a null package name, which matches no entry because packageName is
         * non-null, so the result is false. No listed entry sets this flag, so listed packages
         * also get false.
         */
        fun diagnosticModeDefault(context: Context?): Boolean =
            wefiConfigsList.firstOrNull { it.packageName == context?.packageName }?.diagnosticModeDefault == true

        fun setShowLateInitOption(context: Context, value: Boolean) {
            // Returns silently when the package is not listed, so the flag cannot be turned on for
            // an unlisted app.
            val config = wefiConfigsList.firstOrNull { it.packageName == context.packageName } ?: return
            // Changes the entry held in the shared companion list, so the value lives only in
            // memory and affects every later showLateInitOption call in this process.
            config.showLateInitOption = value
        }

        /**
         * Reads the in-memory value, which starts from the table and reflects any earlier
         * setShowLateInitOption call.
         */
        fun showLateInitOption(context: Context): Boolean =
            wefiConfigsList.firstOrNull { it.packageName == context.packageName }?.showLateInitOption == true

        /**
         * Falls back to DONT_CARE both for unlisted packages and for listed ones that keep the
         * default.
         */
        fun fixedClientMode(context: Context): ProvisionClientMode =
            wefiConfigsList.firstOrNull { it.packageName == context.packageName }?.fixedClientMode
                ?: ProvisionClientMode.DONT_CARE

        /**
         * Package names are expected to be unique here; if two rows shared one, only the first
         * would ever be found. Three entries set isProdEnvironment to false, and a single entry
         * overrides the dataless, startup fetch, late init and client mode settings.
         */
        val wefiConfigsList = listOf(
            WeFiConfig(
                "com.bratenor.access.wireless",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.airvoice",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.app.allinwifi",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.app.allinwifi.debug",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.americanbroadband",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.wefi.beta",
                serverGroup = "62e911e48b9226e89cfed212",
                isProdEnvironment = false
            ),
            WeFiConfig(
                "com.bratenor.company1",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.wefi",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.cspire.wefiapp",
                serverGroup = "63da153c6801f4a40bef4686"
            ),
            WeFiConfig(
                "com.bratenor.wefi.dev",
                serverGroup = "62e911e48b9226e89cfed212"
            ),
            WeFiConfig(
                "com.bratenor.dish",
                serverGroup = "61c0537de56d8b7a23f7c100"
            ),
            WeFiConfig(
                "com.bratenor.eval.monitor",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.freemo",
                serverGroup = "61c0537de56d8b7a23f7c102"
            ),
            WeFiConfig(
                "com.hubone.wefiapp",
                serverGroup = "63e131086fc9b93e4ee50df0",
                isProdEnvironment = false
            ),
            WeFiConfig(
                "com.bratenor.iwireless",
                serverGroup = "6405e68b6eafe1b5dfe67ed1"
            ),
            WeFiConfig(
                "com.bratenor.iwireless.beta",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.mercy.wefiapp",
                serverGroup = "6373ab06a6ff93a41642d3b8",
                isProdEnvironment = false,
                isDataless = true,
                fetchProfileAtStartup = false,
                showLateInitOption = true,
                fixedClientMode = ProvisionClientMode.MONITOR_MODE
            ),
            WeFiConfig(
                "com.bratenor.openroaming",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.wefi.qa",
                serverGroup = "62e911e48b9226e89cfed212"
            ),
            WeFiConfig(
                "com.qlink.myqlink",
                serverGroup = "61c0537de56d8b7a23f7c104"
            ),
            WeFiConfig(
                "com.qlink.myqlink.example",
                serverGroup = "61c0537de56d8b7a23f7c104"
            ),
            WeFiConfig(
                "com.bratenor.qlink",
                serverGroup = "61c0537de56d8b7a23f7c104"
            ),
            WeFiConfig(
                "com.sling",
                serverGroup = "61c0537de56d8b7a23f7c100"
            ),
            WeFiConfig(
                "com.speedtalk.SpeedTalkMobile",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.wetest",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.standup",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.cintexwireless",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.tc.go",
                serverGroup = "61c0537de56d8b7a23f7c105"
            ),
            WeFiConfig(
                "com.caltenex.my",
                serverGroup = "61c0537de56d8b7a23f7c105"
            ),
            WeFiConfig(
                "com.rollxcall",
                serverGroup = "61c0537de56d8b7a23f7c105"
            ),
            WeFiConfig(
                "com.bratenor.tracfone",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.sandbox.example.pie.debug",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.tc.headless",
                serverGroup = "61c0537de56d8b7a23f7c105"
            ),
            WeFiConfig(
                "com.bratenor.wayfree",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
            WeFiConfig(
                "com.bratenor.beta.live",
                serverGroup = "62e911e48b9226e89cfed212"
            ),
            WeFiConfig(
                "com.polarpark_21258",
                serverGroup = "61c0537de56d8b7a23f7c101"
            ),
        )

    }
}
