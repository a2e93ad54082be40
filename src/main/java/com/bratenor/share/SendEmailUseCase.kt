/*
 * Builds one email share intent carrying several file attachments and opens the system chooser
 * with it. Before launching, each attachment URI is granted read and write access to this app's
 * own package and to every package whose activity can handle the intent. All URIs then go into the
 * stream extra together.
 */
package com.bratenor.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import java.util.ArrayList

class SendEmailUseCase {

    fun invokeSendEmail(context: Context, emailTo: String, subject: String, mailBody: String, fileUris: List<Uri>) {

        val gmailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // Every attachment is declared gzip, whatever the URIs actually point to.
        gmailIntent.setType("application/x-gzip")
        val extraEmail = arrayOf(emailTo) // recipients
        gmailIntent.putExtra(Intent.EXTRA_EMAIL, extraEmail)
        gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // The body is sent as a one-element string list, not as a plain string.
        gmailIntent.putStringArrayListExtra(
            Intent.EXTRA_TEXT,
            arrayListOf(mailBody)
        )

        gmailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        gmailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        val uriList = ArrayList<Uri>()
        for (logFileUri in fileUris) {
            if (logFileUri == null) {
                break
            }
            uriList.add(logFileUri)
            context.grantUriPermission(
                context.applicationContext.getPackageName(),
                logFileUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            // The query runs once per URI and returns the same handlers each time, since the
            // intent does not change inside the loop.
            val resInfoList: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                gmailIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(
                    packageName,
                    logFileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        gmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)

        gmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val chooserIntent = Intent.createChooser(gmailIntent, "Send mail...")
        // NEW_TASK on the chooser lets startActivity work when context is not an Activity.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooserIntent)

    }
}
