/*
 * Downloads one image off the main thread and swaps it into an ImageView. onPreExecute shows the
 * progress bar and hides the image, doInBackground opens the URL and decodes the stream, and
 * onPostExecute hides the bar again, fades the image in and sets the bitmap. Each instance can be
 * executed once, as with any AsyncTask.
 */
package de.solnenex.danapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader extends AsyncTask<Void, Void, Bitmap> {
    private final String photoUri;
    private final ImageView photo;
    private final ProgressBar progressBar;
    private final Context context;

    public ImageLoader(ImageView photo, String photoUri, ProgressBar progressBar, Context context) {
        this.photo = photo;
        this.photoUri = photoUri;
        this.progressBar = progressBar;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        photo.setVisibility(View.GONE);
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;
        // Any failure, including a malformed URL or a network error, leaves the result null, and
        // the stream is closed either way; BitmapFactory also returns null for data it cannot
        // decode.
        try (InputStream in = new URL(photoUri).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error loading image", e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        progressBar.setVisibility(View.GONE);
        photo.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        photo.startAnimation(animation);
        // This runs even when the download failed, so a null bitmap leaves the view visible but
        // empty.
        photo.setImageBitmap(bitmap);
    }
}
