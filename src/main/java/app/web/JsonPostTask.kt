/*
 * Sends a JSONObject's top-level entries to a URL as an HTTP POST body of URL-encoded key=value
 * pairs, and reports the outcome to a JsCallback. run does all the work on whichever thread
 * executes this Runnable: it connects, writes the body and reads the status, and for a 200
 * response it also reads the response text. Results reach the callback through a ResultRunnable
 * with tag 8, posted to the activity's UI thread and carrying an ErrorInfo built from a status
 * code, a body and an error string. Failures while connecting or writing, and read errors on a 200
 * response, become code -1 with the exception text. Other status codes are passed on with an empty
 * body.
 */
package app.web

import callbacks.JsCallback
import activity.ComponentHostActivity
import dispatch.ResultRunnable

import org.json.JSONObject

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Reader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class JsonPostTask(
    private val url: String,
    private val parambody: JSONObject,
    private val activity: ComponentHostActivity,
    private val callback: JsCallback
) : Runnable {

    override fun run() {
        val urlObj: URL
        val urlConnection: HttpURLConnection
        val responseCode: Int

        try {
            urlObj = URL(this.url)
            urlConnection = urlObj.openConnection() as HttpURLConnection
            // Both timeouts are 3000 ms, so a slow server turns into an exception in the catch
            // below and is reported with code -1.
            urlConnection.readTimeout = 3000
            urlConnection.connectTimeout = 3000
            urlConnection.requestMethod = "POST"
            urlConnection.doInput = true
            urlConnection.doOutput = true

            val outputStream = urlConnection.outputStream
            val out = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))

            // first suppresses the separator before the first pair, so the body never starts with
            // an ampersand.
            var first = true
            val postStr = StringBuilder()

            val keys = this.parambody.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                val v = this.parambody[k]

                if (first) {
                    first = false
                } else {
                    postStr.append("&")
                }

                // Keys and values are encoded separately so that an & or = inside them cannot
                // break the pairing; for {"a":1,"b":"x y"} the body becomes a=1&b=x+y, and nested
                // objects or arrays are sent as their encoded JSON text.
                postStr.append(URLEncoder.encode(k, "UTF-8"))
                postStr.append("=")
                postStr.append(URLEncoder.encode(v.toString(), "UTF-8"))
            }

            out.write(postStr.toString())
            out.flush()
            out.close()
            outputStream.close()
            // Asking for the response code sends the request and blocks until the status arrives,
            // so it stays inside the try; because the catch returns, the vals are definitely
            // assigned when used below.
            responseCode = urlConnection.responseCode

        } catch (exception: Exception) {
            val error = exception.toString()
            this.activity.runOnUiThread(
                ResultRunnable(
                    this.callback,
                    8,
                    ErrorInfo(-1, "", error)
                )
            )
            return
        }

        var info: ErrorInfo
        if (responseCode == 200) {
            val inputStream = urlConnection.inputStream
            val inputReader: Reader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputReader)
            val result = StringBuffer()
            var inputStr: String?

            try {
                // Lines are appended without their line breaks, so a multi-line response arrives
                // as one joined string.
                while (bufferedReader.readLine().also { inputStr = it } != null) {
                    result.append(inputStr)
                }
                info = ErrorInfo(responseCode, result.toString(), "")
            } catch (exception: IOException) {
                info = ErrorInfo(-1, "", exception.toString())
            }
            bufferedReader.close()
        } else {
            info = ErrorInfo(responseCode, "", "")
        }

        this.activity.runOnUiThread(ResultRunnable(this.callback, 8, info))
    }
}
