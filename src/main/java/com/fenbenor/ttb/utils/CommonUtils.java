/*
 * Small helpers that keep no state: hiding the keyboard, time and phone text, a gray copy of a
 * bitmap and one-shot sound playback.
 */
package com.fenbenor.ttb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenbenor.ttb.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 分钟数, e.g. 75 -> "1小时15分钟" */
    public static CharSequence formatMinuteTime(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // Integer division gives whole hours and the remainder the minutes: 125 gives 2小时5分钟, and
        // 120 gives 2小时0分钟, since a zero remainder is still printed.
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }

    /** 11 digits starting with 1 */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string to fit, so spaces or extra characters fail, as does
        // 1381234567 with only ten digits.
        return text != null && text.matches("1\\d{10}");
    }

    public static CharSequence formatDateTime(long millis) {
        // A new formatter is made per call, as SimpleDateFormat is not thread-safe; the time zone
        // is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Masks the middle four digits, e.g. 13812345678 -> 138****5678 */
    public static CharSequence coverPhoneNum(String phone) {
        // Null or shorter input comes back as is; longer input keeps everything from the eighth
        // character on, so a 12-character string keeps its last five.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static Bitmap generateGrayBitmap(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** Plays a raw sound once; a sound that cannot be played is skipped. */
    public static void playSound(int rawResId) {
        try {
            // create returns null when the sound cannot be prepared; the exception that follows is
            // swallowed below.
            MediaPlayer player = MediaPlayer.create(BaseApplication.APPLICATION, rawResId);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
        }
    }
}
