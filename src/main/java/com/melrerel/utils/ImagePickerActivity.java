/*
 * A short-lived screen with no layout. onCreate starts the camera or the gallery, and
 * onActivityResult decodes the returned bitmap, passes it through resize, writes it to a cache
 * file and finishes. The static showImagePickerOptions is separate: callers use it to ask which
 * source to use, then start this screen with the matching option. A failure, a cancelled pick or
 * an unknown option all end the screen without setResult, so the caller sees RESULT_CANCELED.
 */
package com.melrerel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melrerel.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo ("image_picker_option" 0) or picks one from the gallery (1), crops it to
 * aspect_ratio_x:aspect_ratio_Y when "lock_aspect_ratio" is set and scales it down to
 * max_width x max_height when "set_bitmap_max_width_height" is set, saves it as a JPEG in the
 * cache and returns RESULT_OK with the file's Uri in the "path" extra.
 */
public class ImagePickerActivity extends AppCompatActivity {

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    /**
     * The dialog's first item triggers the camera callback and any other item the gallery. Cancel
     * just dismisses, with no callback.
     */
    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        String[] options = {context.getString(R.string.take_photo), context.getString(R.string.choose_from_gallery)};
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.choose_image))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.onTakeCameraSelected();
                        } else {
                            listener.onChooseGallerySelected();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera or gallery request is already outstanding and its result still
        // arrives in onActivityResult. Starting it again would open a second one.
        if (savedInstanceState != null) {
            return;
        }
        int option = getIntent().getIntExtra("image_picker_option", -1);
        if (option == 0) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } else if (option == 1) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
        } else {
            // Any option other than 0 or 1, including the -1 default, ends the screen with no
            // result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns only a small bitmap in the "data" extra. The gallery returns the
        // image's content Uri, which getBitmap decodes at full size.
        if (resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap = requestCode == REQUEST_IMAGE_CAPTURE
                        ? (Bitmap) data.getExtras().get("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The millisecond timestamp gives each pick its own name. Nothing here deletes the
                // file, so it stays until the cache is cleared.
                File file = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream even if compress throws; JPEG quality is
                // 90.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    resize(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                Intent result = new Intent();
                // The Uri is stored as a Parcelable, so callers must read it with
                // getParcelableExtra.
                result.putExtra("path", Uri.fromFile(file));
                setResult(RESULT_OK, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finishes in every case: success, failure or a cancelled pick.
        finish();
    }

    private Bitmap resize(Bitmap bitmap) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            // Both ratio parts default to 1, which gives a square, when missing. The Y key really
            // does use a capital letter.
            int x = intent.getIntExtra("aspect_ratio_x", 1), y = intent.getIntExtra("aspect_ratio_Y", 1);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // Compares width/height with x/y by cross-multiplying, to stay in integers. The side
            // that is too long is cut and the crop is centred. Example: 200x100 at 1:1 gives 200*1
            // > 100*1, so width becomes 100 and the crop starts at x = (200-100)/2 = 50.
            if (width * y > height * x) {
                width = height * x / y;
            } else {
                // Example: 400x400 at 4:3 gives 400*3 > 400*4, which is false, so height = 400*3/4
                // = 300 and the crop starts at y = 50.
                height = width * y / x;
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // A missing limit defaults to the current size, so that side's factor is 1.
            int maxWidth = intent.getIntExtra("max_width", bitmap.getWidth());
            int maxHeight = intent.getIntExtra("max_height", bitmap.getHeight());
            // Taking the smaller factor keeps the aspect ratio while fitting both limits. Example:
            // 400x300 with a 100x100 cap gives min(0.25, 0.333) = 0.25, so the result is 100x75.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // Only shrinks; an image already inside the limits keeps its size.
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
        }
        return bitmap;
    }
}
