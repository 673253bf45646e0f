package com.alrerix.package_.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Static wrapper around the private preferences file "SW_sp". Missing strings read as "" and
 * missing booleans as false.
 */
public class SpPrefs {

  public interface ClickListener {
    void onLinkClick(View view);
  }

  /**
   * This is a non-static inner class, so it can only be created through an SpPrefs instance. A
   * click is forwarded to listener, which must not be null.
   */
  public class LinkSpan extends ClickableSpan implements View.OnClickListener {
    public ClickListener listener;

    public LinkSpan(ClickListener l, Context context) {
      listener = l;
    }

    @Override
    public void onClick(View v) {
      listener.onLinkClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      // Link text is drawn bold in this fixed colour instead of the link colour; super still
      // applies the underline.
      ds.setColor(Color.parseColor("#393C44"));
      ds.setTypeface(Typeface.DEFAULT_BOLD);
    }
  }

  /**
   * sp对象
   */
  public static SharedPreferences sp;

  /**
   * 保存String类型到sp
   *
   * @param ctx   上下文
   * @param key   键
   * @param value 值
   */
  public static void putString(Context ctx, String key, String value) {
    // The first context passed in opens the file, and the instance stays in the static field for
    // all later calls.
    if (sp == null) {
      sp = ctx.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
    }
    // commit() writes to disk synchronously and blocks the calling thread until it is done.
    sp.edit().putString(key, value).commit();
  }

  /**
   * 从sp中获取String类型
   *
   * @param ctx 上下文
   * @param key 键
   * @return 值
   */
  public static String getString(Context ctx, String key) {
    if (sp == null) {
      sp = ctx.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
    }
    return sp.getString(key, "");
  }

  /**
   * 保存boolean类型到sp
   *
   * @param ctx   上下文
   * @param key   键
   * @param value 值
   */
  public static void putBoolean(Context ctx, String key, boolean value) {
    if (sp == null) {
      sp = ctx.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
    }
    sp.edit().putBoolean(key, value).commit();
  }

  /**
   * 从sp中获取boolean类型，默认false
   *
   * @param ctx 上下文
   * @param key 键
   * @return 值
   */
  public static boolean getBoolean(Context ctx, String key) {
    if (sp == null) {
      sp = ctx.getSharedPreferences("SW_sp", Context.MODE_PRIVATE);
    }
    return sp.getBoolean(key, false);
  }

  /**
   * 设置需要显示获取androidId和mac
   *
   * @param ctx 上下文
   */
  public static void setNeedShowFetchAndroidIdAndMac(Context ctx) {
    // Only ever set to true; nothing in this class clears it.
    SpPrefs.putBoolean(ctx, "okNeedShowFetchAndroidIdAndMac", true);
  }

  /**
   * 是否需要显示获取androidId和mac
   *
   * @param ctx 上下文
   * @return 结果
   */
  public static boolean isNeedShowFetchAndroidIdAndMac(Context ctx) {
    return SpPrefs.getBoolean(ctx, "okNeedShowFetchAndroidIdAndMac");
  }

  /**
   * 设置是否禁用Storage
   *
   * @param ctx       上下文
   * @param isDisable 是否禁用
   */
  public static void setStorageDisabled(Context ctx, boolean isDisable) {
    SpPrefs.putBoolean(ctx, "storage_disable", isDisable);
  }

  /**
   * Storage是否禁用
   *
   * @param ctx 上下文
   * @return 是否禁用
   */
  public static boolean isStorageDisabled(Context ctx) {
    return SpPrefs.getBoolean(ctx, "storage_disable");
  }

  /**
   * 设置是否禁用imei
   *
   * @param ctx     上下文
   * @param disable 是否禁用
   */
  public static void setImeiDisabled(Context ctx, boolean disable) {
    SpPrefs.putBoolean(ctx, "imei_disable", disable);
  }

  /**
   * 返回imei是否禁用
   *
   * @param ctx 上下文
   * @return 是否禁用
   */
  public static boolean isImeiDisabled(Context ctx) {
    return SpPrefs.getBoolean(ctx, "imei_disable");
  }

  /**
   * 保存OAID
   *
   * @param ctx  上下文
   * @param oaid OAID
   */
  public static void saveOaid(Context ctx, String oaid) {
    // Saving null removes the key, after which getOaid returns "".
    SpPrefs.putString(ctx, "oaid", oaid);
  }

  /**
   * 返回OAID
   *
   * @param ctx 上下文
   * @return OAID
   */
  public static String getOaid(Context ctx) {
    return SpPrefs.getString(ctx, "oaid");
  }

  /**
   * 保存用户ID
   *
   * @param ctx    上下文
   * @param userid 用户ID
   */
  public static void saveUserId(Context ctx, String userid) {
    SpPrefs.putString(ctx, "userid", userid);
  }

  /**
   * 返回用户ID
   *
   * @param ctx 上下文
   * @return 用户ID
   */
  public static String getUserId(Context ctx) {
    // Returns "" when no user id was saved; saveRegisterReportFlag puts this value into its flag
    // text.
    return SpPrefs.getString(ctx, "userid");
  }

  /**
   * 保存用户名
   *
   * @param ctx      上下文
   * @param username 用户名
   */
  public static void saveUsername(Context ctx, String username) {
    SpPrefs.putString(ctx, "username", username);
  }

  /**
   * 返回用户名
   *
   * @param ctx 上下文
   * @return 用户名
   */
  public static String getUsername(Context ctx) {
    return SpPrefs.getString(ctx, "username");
  }

  /**
   * 保存字符串
   *
   * @param ctx   上下文
   * @param key   键
   * @param value 值
   */
  public static void saveString(Context ctx, String key, String value) {
    // saveString and getStoredString are plain aliases of putString and getString.
    SpPrefs.putString(ctx, key, value);
  }

  /**
   * 返回字符串
   *
   * @param ctx 上下文
   * @param key 键
   * @return 字符串
   */
  public static String getStoredString(Context ctx, String key) {
    return SpPrefs.getString(ctx, key);
  }
}
