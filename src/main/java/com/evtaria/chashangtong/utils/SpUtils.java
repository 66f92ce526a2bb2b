/*
 * Keeps the user's profile fields, scan results, a photo path list and the app version code in one
 * private preferences file, reached through a single lazily created instance. Each setter writes
 * through the one shared editor and commits at once. Each string getter reads with an empty-string
 * default, so a key that was never written reads as "". The password is never stored as typed:
 * setUserPassword stores a salted PBKDF2 digest, and isUserPassword derives the digest again from
 * the stored salt to compare.
 */
package com.evtaria.chashangtong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtaria.chashangtong.base.BaseApplication;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SpUtils {
	private static final String SHARED_FILE_NAME = "TeaPreferences";
	private static final String VERSION_CODE = "version_code";
	private static final String USER_AVATAR = "user_avatar";
	private static final String USER_NAME = "user_name";
	private static final String USER_PHONE = "user_phone";
	private static final String USER_INTRO = "user_intro";
	private static final String ALIPAY_ACCOUNT = "alipay_account";
	private static final String USER_PASSWORD = "user_password";
	private static final String USER_ID = "user_id";
	private static final String USER_VAILD_TIME = "user_vaild_time";
	private static final String SELLER_CASH = "seller_cash";
	private static final String ZXING = "zxing";
	private static final String TAKE_PHOTO_PATH = "take_photo_path";
	private static final String ZXING_NEW_TAG = "zxing_new_tag";

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Created on the first getInstance call, which needs BaseApplication's instance to exist
	 * already.
	 */
	private static SpUtils instance;

	private SpUtils() {
		sp = BaseApplication.getInstance().getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		// Every setter reuses this one editor instead of calling sp.edit() each time.
		editor = sp.edit();
		editor.apply();
	}

	public static SpUtils getInstance() {
		if (instance == null) {
			instance = new SpUtils();
		}
		return instance;
	}

	/**
	 * Reads the version code before the wipe so it survives the reset. The first commit empties
	 * the file and the second writes the code back, so a stored 7 is still 7 afterwards while all
	 * user keys read as empty.
	 */
	public void clear() {
		int versionCode = sp.getInt(VERSION_CODE, 0);
		editor.clear();
		editor.commit();
		editor.putInt(VERSION_CODE, versionCode);
		editor.commit();
	}
	
	public String getUserphone() {
		return sp.getString(USER_PHONE, "");
	}

	public void setUserPhone(String phone) {
		editor.putString(USER_PHONE, phone);
		editor.commit();
	}
	
	public String getUserAvatar() {
		return sp.getString(USER_AVATAR, "");
	}

	public void setUserAvatar(String avatar) {
		editor.putString(USER_AVATAR, avatar);
		editor.commit();
	}
	
	public String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	public void setUserName(String name) {
		editor.putString(USER_NAME, name);
		editor.commit();
	}
	
	public String getUserIntro() {
		return sp.getString(USER_INTRO, "");
	}

	public void setUserIntro(String intro) {
		editor.putString(USER_INTRO, intro);
		editor.commit();
	}
	
	public String getUserAccount() {
		return sp.getString(ALIPAY_ACCOUNT, "");
	}

	public void setUserAccount(String account) {
		editor.putString(ALIPAY_ACCOUNT, account);
		editor.commit();
	}

	public String getUserPassword() {
		return sp.getString(USER_PASSWORD, "");
	}

	/**
	 * Only a salted hash of the password is kept; isUserPassword checks a typed one against it.
	 */
	public void setUserPassword(String password) {
		// 16 random bytes become a 24-character salt once Base64-encoded with NO_WRAP.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		editor.putString(USER_PASSWORD, hash(password, Base64.encodeToString(salt, Base64.NO_WRAP)));
		editor.commit();
	}

	/**
	 * The stored value has the form salt$digest, and the text before the first '$' is passed back
	 * into hash so a matching password yields the identical string. With nothing stored, the ""
	 * default has no '$', so i is -1 and the result is false. i > 0 also rejects an empty salt.
	 */
	public boolean isUserPassword(String password) {
		String stored = getUserPassword();
		int i = stored.indexOf('$');
		return i > 0 && stored.equals(hash(password, stored.substring(0, i)));
	}

	/**
	 * Derives a 256-bit key with PBKDF2-HMAC-SHA1 over 10000 iterations and returns salt + "$" +
	 * the Base64 key, a 32-byte key becoming 44 characters. Base64 never emits '$', so the
	 * separator cannot be confused with the salt. A missing algorithm is rethrown unchecked, so no
	 * value is stored in that case.
	 */
	private static String hash(String password, String salt) {
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return salt + "$" + Base64.encodeToString(key, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getUserId() {
		return sp.getString(USER_ID, "");
	}

	public void setUserId(String userId) {
		editor.putString(USER_ID, userId);
		editor.commit();
	}

	public String getUserVaildTime() {
		return sp.getString(USER_VAILD_TIME, "");
	}

	public void setUserVaildTime(String validTime) {
		editor.putString(USER_VAILD_TIME, validTime);
		editor.commit();
	}

	public String getSellerCash() {
		return sp.getString(SELLER_CASH, "");
	}

	public void setSellerCash(String cash) {
		editor.putString(SELLER_CASH, cash);
		editor.commit();
	}

	public String getZxing() {
		return sp.getString(ZXING, "");
	}

	public void setZxing(String url) {
		editor.putString(ZXING, url);
		editor.commit();
	}

	public void setImagePic(String url) {
		editor.putString(TAKE_PHOTO_PATH, url);
		editor.commit();
	}

	/**
	 * Parses the stored value as a JSON string array, and with nothing stored the "[]" default
	 * gives an empty list. setImagePic stores its argument unchanged, so that argument has to be
	 * JSON array text for this read to parse.
	 */
	public List<String> getImagePic() {
		Gson gson = new Gson();
		String listinfo = sp.getString(
				TAKE_PHOTO_PATH, "[]");
		return gson.fromJson(listinfo,
				new TypeToken<List<String>>() {
				}.getType());
	}

	public void setZxingNewTag(String tag) {
		editor.putString(ZXING_NEW_TAG, tag);
		editor.commit();
	}

	public String getZxingNewTag() {
		return sp.getString(ZXING_NEW_TAG, "");
	}
}
