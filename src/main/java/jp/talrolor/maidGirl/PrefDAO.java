/*
 * Reads and writes the app's launch count and a few on/off flags in the default SharedPreferences.
 * Every accessor goes through getSettings, which caches one SharedPreferences for the whole
 * process. Every setter reuses one shared Editor from getEditor, stages a single value and commits
 * at once.
 */
package jp.talrolor.maidGirl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * プリファレンスへのアクセスアシストです。
 */
public class PrefDAO {

  private static final String BOOT_COUNT = "BootCount"; // 起動回数

  private static final String ASK_REVIEW = "AskReview";
  private static final String ASK_1000 = "Ask1000";
  private static final String FIRST_PLAY = "FirstPlay";
  private static final String SOUND_ENABLED = "SoundEnabled";
  
  private static final String HI_SCORE_MONEY = "HiScoreMoney";
  private static final String HI_SCORE_DISH = "HiScoreDish";

  /**
   * Filled on first use and then kept for the life of the process, so only the Context passed on
   * the first call is used for the lookup.
   */
  protected static SharedPreferences mSettings = null;
  /**
   * One Editor shared by all setters; each setter commits right after its put, so no staged change
   * waits for a later call.
   */
  protected static SharedPreferences.Editor mEditor = null;

  // クラスを跨いでも同じインスタンスを利用するようにする
  protected static SharedPreferences getSettings(Context context) {
    if (mSettings == null) {
      mSettings = PreferenceManager.getDefaultSharedPreferences(context);
    }
    return mSettings;
  }

  protected static SharedPreferences.Editor getEditor(Context context) {
    if (mEditor == null) {
      // Built from the cached settings, so the editor writes to the same preferences that the
      // getters read.
      mEditor = getSettings(context).edit();
    }

    return mEditor;
  }

  // **********************
  // アプリケーション　個別処理
  // **********************
  // 起動回数を取得
  public static int getBootCount(Context context) {
    // Returns 0 when no count has been stored yet.
    return getSettings(context).getInt(BOOT_COUNT, 0);
  }

  // 起動回数をセット
  public static void setBootCount(Context context, int boot) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putInt(BOOT_COUNT, boot);
    // commit writes synchronously on the calling thread, and its boolean result is ignored here.
    editor.commit();
  }

  // レビューの出現状態を取得
  public static boolean getAskReview(Context context) {
    // The flag getters all default to true, so a flag that was never set reads as enabled.
    return getSettings(context).getBoolean(ASK_REVIEW, true);
  }

  // レビューの出現状態を変更
  public static void setAskReview(Context context, boolean askFlg) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putBoolean(ASK_REVIEW, askFlg);
    editor.commit();
  }

  // Ask1000 の状態を取得
  public static boolean getAsk1000(Context context) {
    return getSettings(context).getBoolean(ASK_1000, true);
  }

  // Ask1000 の状態を変更
  public static void setAsk1000(Context context, boolean askFlg) {
    SharedPreferences.Editor editor = getEditor(context);
    editor.putBoolean(ASK_1000, askFlg);
    editor.commit();
  }
    // 音　ON OFF
    public static boolean getSoundEnabled(Context context) {
        return getSettings(context).getBoolean(SOUND_ENABLED, true);
    }
    public static void setSoundEnabled(Context context, boolean flag) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(SOUND_ENABLED, flag);
        edit.commit();
    }

    // 初回プレイかのチェック
    public static boolean getFirstPlay(Context context) {
        return getSettings(context).getBoolean(FIRST_PLAY, true);
    }
    public static void setFirstPlay(Context context, boolean flag) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putBoolean(FIRST_PLAY, flag);
        edit.commit();
    }
}
