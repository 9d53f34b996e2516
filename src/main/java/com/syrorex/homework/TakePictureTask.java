/*
 * Takes one photo with an already opened Camera from an AsyncTask and hands the decoded image over
 * through a static field. doInBackground only issues takePicture. The JPEG callback decodes the
 * bytes, turns the image by 90 degrees unless the device is in landscape, stores it in
 * sCapturedBitmap and then notifies the listener. Readers call getCapturedBitmap after that notice
 * and clearCapturedBitmap when done; the next capture overwrites the field.
 */
package com.syrorex.homework;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.syrorex.common.util.BitmapUtils;
import com.syrorex.common.util.ScreenUtils;

public class TakePictureTask extends AsyncTask<String, Void, Boolean> {

    private Camera mCamera;
    private Context mContext;
    private OnPictureGetListener mListener;
    /**
     * Static, so the photo outlives this task and any object can read it.
     */
    private static Bitmap sCapturedBitmap = null;

    interface OnPictureGetListener {
        void onPictureGetted();
    }

    public TakePictureTask(Context context, Camera camera, OnPictureGetListener listener) {
        mCamera = camera;
        mContext = context;
        mListener = listener;
    }
    
    public static Bitmap getCapturedBitmap() {
        return sCapturedBitmap;
    }
    
    public static void clearCapturedBitmap() {
        sCapturedBitmap = null;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        takePicture();
        return null;
    }

    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.outWidth = ScreenUtils.getScreenWidth();
            option.outHeight = ScreenUtils.getScreenHeight();
            option.inJustDecodeBounds = false;
            // RGB_565 keeps 2 bytes per pixel and no alpha, half the memory of ARGB_8888. With
            // inSampleSize 1 the image is decoded at full resolution.
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            option.inSampleSize = 1;
            
            sCapturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
            // The image is turned by 90 degrees only when the current configuration is not
            // landscape.
            if (Configuration.ORIENTATION_LANDSCAPE != mContext.getResources().getConfiguration().orientation) {
                sCapturedBitmap = BitmapUtils.adjustPhotoRotation(sCapturedBitmap,90);
            }
            if (null != mListener) {
                mListener.onPictureGetted();
            }
        }
    };

    private void takePicture() {
        try {
            // Passes no shutter or raw callback, only the JPEG one. A RuntimeException from the
            // camera is just printed, and the listener is never called.
            mCamera.takePicture(null, null, mPicture);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
