/*
 * Uploads text fields and files to a URL as a multipart/form-data POST and reports the outcome to
 * a JsCallback. run passes each textMap entry and then each fileMap entry to MapUtils, which
 * writes them to the connection's stream; the fileMap values are paths that become File objects.
 * It then closes the body with the boundary terminator and reads the status. A 200 response has
 * its body read line by line, other codes are passed on with an empty body, and exceptions become
 * code -1 with the exception text. The resulting ErrorInfo goes to the callback through a
 * ResultRunnable with tag 7, posted to the activity's UI thread.
 */
package app.web

import callbacks.JsCallback
import util.MapUtils
import activity.ComponentHostActivity
import dispatch.ResultRunnable

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class MultipartUploadTask(
    private val url: String,
    private val textMap: Map<String, String>,
    private val fileMap: Map<String, String>,
    private val activity: ComponentHostActivity,
    private val callback: JsCallback
) : Runnable {

    override fun run() {
        val urlObj: URL
        val httpConnection: HttpURLConnection
        val responseCode: Int

        try {
            urlObj = URL(this.url)
            httpConnection = urlObj.openConnection() as HttpURLConnection
            httpConnection.useCaches = false
            httpConnection.doOutput = true
            httpConnection.doInput = true

            httpConnection.requestMethod = "POST"
            httpConnection.setRequestProperty("Connection", "Keep-Alive")
            httpConnection.setRequestProperty("Cache-Control", "no-cache")
            httpConnection.setRequestProperty(
                "Content-Type",
                "multipart/form-data;boundary=---------------117177623903420779298310856"
            )

            val request = DataOutputStream(httpConnection.outputStream)

            // All text fields are written before any file field; within each group the order
            // follows the map's own iteration order.
            for ((key, value) in this.textMap) {
                MapUtils.writeFormField(request, key, value)
            }

            for ((key, value) in this.fileMap) {
                MapUtils.writeFileField(request, key, File(value))
            }

            // Ends the multipart body; the boundary in this line must match the one declared in
            // the Content-Type header, or the server cannot find where the body ends.
            request.writeBytes("-----------------117177623903420779298310856--\r\n")
            request.flush()
            request.close()
            // Reading the status sends the request, so it sits inside the try to catch network
            // errors; the catch returns, which lets the vals be used below.
            responseCode = httpConnection.responseCode
        } catch (exception: Exception) {
            val error = exception.toString()
            this.activity.runOnUiThread(
                ResultRunnable(
                    this.callback,
                    7,
                    ErrorInfo(-1, "", error)
                )
            )
            return
        }

        var info: ErrorInfo
        if (responseCode == 200) {
            val inStream = httpConnection.inputStream
            val bufferedReader = BufferedReader(InputStreamReader(BufferedInputStream(inStream)))

            val result = StringBuilder()
            var line: String?
            try {
                while (bufferedReader.readLine().also { line = it } != null) {
                    // Unlike the JSON post, each line keeps a trailing newline, the last one
                    // included.
                    result.append(line).append("\n")
                }
                info = ErrorInfo(responseCode, result.toString(), "")
            } catch (exception: IOException) {
                info = ErrorInfo(-1, "", exception.toString())
            }
            bufferedReader.close()
        } else {
            info = ErrorInfo(responseCode, "", "")
        }
        // The connection is released only after the body has been read; the catch path returns
        // before reaching this line.
        httpConnection.disconnect()

        this.activity.runOnUiThread(ResultRunnable(this.callback, 7, info))
    }
}
