package com.taldavo.sdk.internal.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Internal helper class for phone files and directories.
 */
@SuppressWarnings("squid:S00115")
public class DeviceHelper {
  private static final String logTag = "com.taldavo.sdk.internal.util.m";

  /**
   * This returns the directory where application-related files should be stored.
   */
  private File getFilesDirectory(@NonNull Context context) {
    // Any failure here, including a null path, is logged and turned into a null return.
    try {
      // returns something like "/data/user/0/<package>/files/"
      String path = getFilesDirPath(context);
      return new File(path);
    } catch (Exception e) {
      AppLogger.error(logTag, "Something went wrong getting the pathDir");
    }
    return null;
  }

  /**
   * Returns the files directory with a trailing slash, or null if the context has none.
   */
  public String getFilesDirPath(Context context) {
    File filesDir = context.getFilesDir();
    if (filesDir != null) {
      String filesPath = filesDir.toString() + "/";
      AppLogger.debug(logTag, "file directory = " + filesPath);
      return filesPath;
    } else {
      AppLogger.error(logTag, "Something went wrong, filesDir is null");
    }
    return null;
  }

  /**
   * Helper method for network availability.
   *
   * @param context
   * @return boolean - Will be true if either wifi or data is available.
   */
  public boolean isNetworkAvailable(Context context) {
    NetworkInfo wifiInfo = null;
    NetworkInfo mobileInfo = null;
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    }

    return (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) || (mobileInfo != null && mobileInfo.isConnectedOrConnecting());
  }

  /**
   * @param context Context object
   * @return boolean Will be true if connected to Wi-Fi
   */
  public boolean isWifiConnected(Context context) {
    NetworkInfo wifiInfo = null;
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }
    return wifiInfo != null && wifiInfo.isConnected();
  }

  /**
   * Vibrates the device when entering the video console.
   */
  public void vibrateOnVideoEntry(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // The resource value is passed straight to Vibrator.vibrate, which takes milliseconds.
    int length = context.getResources().getInteger(com.taldavo.sdk.R.integer.awsdk_video_console_entry_vibrate_length);
    vibrator.vibrate(length);
  }

  /**
   * Copies the bundled X.509 root certificates from the raw resources into a file in the app's files directory.
   *
   * @param context Android SDK context used to read the raw resource and find the files directory.
   * @return The path to the written file if it succeeded, or null if it didn't
   */
  public String copyCaCertificatesToFile(Context context) {
    try (InputStream inputForReal = context.getResources().openRawResource(com.taldavo.sdk.R.raw.ca_certificates)) {
      String filename = "ca-certificates.crt";
      File filesDirectory = getFilesDirectory(context);
      File destFile = new File(filesDirectory, filename);
      byte[] buffer = new byte[1024];
      int length;

      try (FileOutputStream fos = new FileOutputStream(destFile)) {
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        while ((length = inputForReal.read(buffer)) != -1) {
          fos.write(buffer, 0, length);
        }
      }
      return destFile.getPath();
    } catch (Exception e) {
      // the certificates could not be copied
      return null;
    }
  }

  /**
   * The view argument is replaced by the activity's currently focused view. A null activity, or
   * nothing in focus, means nothing is hidden.
   */
  public void hideKeyboard(Activity activity, View view) {
    if (activity != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      view = activity.getCurrentFocus();
      if (view != null) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  /**
   * Play the default notification sound on the given stream type. Stream type must be one of the constants in {@link android.media.AudioManager}.
   *
   * @param context    Context used to load the default notification sound.
   * @param streamType Stream type that corresponds to {@link android.media.AudioManager}.
   */
  public void playSound(@NonNull Context context, int streamType) {
    AppLogger.debug("AUDIO", logTag, "Play sound. Stream: " + streamType);
    try {
      Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      MediaPlayer mediaPlayer = new MediaPlayer();
      // The stream type must be set before the player is prepared.
      mediaPlayer.setAudioStreamType(streamType);
      mediaPlayer.setOnPreparedListener(mp -> startPlayer(mediaPlayer, mp));
      mediaPlayer.setOnCompletionListener(DeviceHelper::releasePlayer);
      mediaPlayer.setDataSource(context, notification);
      // This returns at once. Playback starts from the prepared listener, and the player is
      // released from the completion listener.
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      AppLogger.warn("AUDIO", logTag, "Error playing sound");
    }
  }

  /**
   * Starts the captured player. The prepared instance passed by the callback is the same object.
   */
  private static void startPlayer(MediaPlayer player, MediaPlayer preparedPlayer) {
    player.start();
  }

  private static void releasePlayer(MediaPlayer completedPlayer) {
    if (completedPlayer != null) {
      completedPlayer.stop();
      completedPlayer.release();
    }
  }

}
