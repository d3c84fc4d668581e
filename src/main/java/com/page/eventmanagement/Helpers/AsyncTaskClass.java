/*
 * Renders a QR code off the main thread and shows it. doInBackground builds a JSON object with the
 * event id and the current user's id, encodes its text as a 1200 by 1200 QR matrix and copies each
 * module into a bitmap as a black or white pixel; onPostExecute, on the UI thread, hides the
 * progress bar and sets the image.
 */
package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskClass extends AsyncTask<Bitmap, Void, Bitmap> {
    private Context context;
    private ImageView img;
    private String eventId;
    private ProgressBar progressBar;
    private Bitmap result = null;

    public AsyncTaskClass(Context context, ImageView img, String id, ProgressBar progressBar) {
        this.context = context;
        this.img = img;
        this.eventId = id;
        this.progressBar = progressBar;
    }


    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {

        JSONObject jsonObject = new JSONObject();
        try {
            // eventId must hold a decimal integer; otherwise Integer.valueOf throws
            // NumberFormatException, which this catch for JSONException does not handle.
            jsonObject.put("pkEventId", Integer.valueOf(eventId));
            jsonObject.put("id", Constants.CURRENT_USER.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String text = jsonObject.toString();

        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, 1200, 1200);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 uses two bytes per pixel, so the 1200 by 1200 image takes about 2.9 MB.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            result = bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Stays null if encoding failed, in which case onPostExecute clears the image instead of
        // showing one.
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        progressBar.setVisibility(View.GONE);
        img.setImageBitmap(bitmap);
    }
}
