/*
 * Downloads an advert image on a background thread and, once it decodes, shows it in a title-less
 * dialog with a transparent background. The constructor stores the target link and starts the task
 * at once with the image URL from the JSON, so creating an instance is enough to trigger the whole
 * flow. Tapping the image opens the link in whatever app handles it.
 */
package com.fenranor.tabla

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView

import java.net.URL

import org.json.JSONObject

class HomeScreenAdvert
/**
 * @param context:      to create the Dialog
 * *
 * @param info: JSON info of the json
 */
(val context: Context, info: JSONObject) : AsyncTask<String, Void, Bitmap>() {
    var link = ""
    val TAG = "HomeScreenAdvert"

    init {

        // getString throws if "link" or "imgUrl" is missing, so a JSON without either key fails in
        // the constructor before any download starts.
        link = info.getString("link")
        execute(info.getString("imgUrl"))
        Log.d(TAG, "link: " + info.getString("link"))
        Log.d(TAG, "Image url: " + info.getString("imgUrl"))
    }


    override fun doInBackground(vararg urls: String): Bitmap? {
        val url = urls[0]
        var bitmap: Bitmap? = null
        try {
            // Any network or stream failure is caught and leaves bitmap null; decodeStream also
            // gives null for data it cannot decode.
            URL(url).openStream().use { `in` ->
                bitmap = BitmapFactory.decodeStream(`in`)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bitmap
    }

    override fun onPostExecute(bitmap: Bitmap?) {
        // The download may have failed; show the advert only when an image was loaded
        if (bitmap != null) {
            showDialog(bitmap)
        }
    }

    private fun showDialog(bitmap: Bitmap) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The context must be an Activity, or this cast throws when the dialog is built.
        val inflater = (context as Activity).layoutInflater
        val dialogView = inflater.inflate(R.layout.home_screen_ads, null)
        dialog.setContentView(dialogView)
        dialog.show()
        dialogView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The image and click handler are set once the inflated view is attached to the dialog
            // window.
            override fun onViewAttachedToWindow(v: View) {
                val imageView = dialogView.findViewById<View>(R.id.adImageView) as ImageView
                imageView.setImageBitmap(bitmap)
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                        } catch (exception: ActivityNotFoundException) {
                            Log.e(TAG, "No app opens the link: " + link)
                        }

                    }
                })
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
    }
}
