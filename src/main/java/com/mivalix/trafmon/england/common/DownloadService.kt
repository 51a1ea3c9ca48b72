package com.mivalix.trafmon.england.common

import android.app.Activity
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import app.incidents.IncidentRepository

/**
 * Loads one feed on the service's worker thread, since loadFeed blocks until the feed callback
 * meets it, and sends the handler in the intent one Message: what is the request code, arg1 is
 * RESULT_OK or RESULT_CANCELED, and the data holds the timestamp and whether the cache changed.
 * The service stops itself once the intent is handled.
 */
class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent sends no message, so no caller hears back.
        if (intent == null) return
        val result = IncidentRepository.Companion.obtain(this)
            .loadFeed(intent.getIntExtra(keyFeedIdx, 0), intent.getIntExtra(keyMaxRecords, 0))
        val data = Bundle()
        data.putString(keyTimestamp, result.third)
        data.putBoolean(keyHasUpdates, result.second)
        val msg = Message.obtain()
        // Without the extra, the default requestCode 1001 is used.
        msg.what = intent.getIntExtra(keyRequestCode, requestCode)
        // The first value of the result is "failed".
        msg.arg1 = if (result.first) Activity.RESULT_CANCELED else Activity.RESULT_OK
        msg.data = data
        // Without a messenger the result is dropped. send throws RemoteException if the target
        // handler no longer exists.
        intent.getParcelableExtra<Messenger>(keyMessenger)?.send(msg)
    }

    companion object {
        const val requestCode = 1001
        const val keyTimestamp = "keyTimestamp"
        const val keyHasUpdates = "keyHasUpdates"
        private const val keyRequestCode = "keyRequestCode"
        private const val keyFeedIdx = "keyFeedIdx"
        private const val keyMaxRecords = "keyMaxRecords"
        private const val keyMessenger = "keyMessenger"

        /**
         * The Messenger wraps the caller's handler, so the reply arrives on that handler's thread.
         */
        fun createIntent(ctx: Context, requestCode: Int, feedIdx: Int, handler: Handler, maxRecords: Int): Intent =
            Intent(ctx, DownloadService::class.java)
                .putExtra(keyRequestCode, requestCode)
                .putExtra(keyFeedIdx, feedIdx)
                .putExtra(keyMaxRecords, maxRecords)
                .putExtra(keyMessenger, Messenger(handler))

        fun start(ctx: Context, intent: Intent) {
            ctx.startService(intent)
        }

        /** The message type is the request code the service was started with. */
        fun getMessageType(msg: Message): Int = msg.what
    }
}
