/*
 * Stores the hidden-apps password, email address and verify code in the private "app_preferences"
 * store, reached through a lazily created singleton. Each setter writes one key and commits it
 * before returning. Each getter returns "" when its key is absent. The email address can be read
 * back as stored or, on request, decoded and decrypted.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.kitset.util.DesCipher;
import com.nd.hilauncherdev.kitset.util.StringUtils;

public class AppHideSettings {
	
	//隐藏程序密码
	private final static String KEY_APP_HIDE_PWD = "key_app_hide_pwd";
	private final static String KEY_APP_HIDE_EMAILADDRESS = "key_app_hide_emailaddress";
	private final static String KEY_APP_HIDE_VERIFY = "key_app_hide_verify";
	
	/**
	 * Static, but assigned only in the private constructor, so it stays null until getInstance()
	 * has run once.
	 */
	private static SharedPreferences preferences;
	private static AppHideSettings instance = null;
	
	private AppHideSettings(){
		preferences = AppContextProvider.getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}
	
    public static synchronized AppHideSettings getInstance() {
    	if(instance == null){
    		instance = new AppHideSettings();
    	}
        return instance;
    }

    public String getPassword(){
    	return preferences.getString(KEY_APP_HIDE_PWD, "");
    }
    
    public void setPassword(String password){
    	preferences.edit().putString(KEY_APP_HIDE_PWD, password).commit();
    }
    
    /**
     * With descrypt false, returns the stored text unchanged. With true, parses the stored text as
     * hex into bytes, DES-decrypts them with DesCipher's default key pair and decodes the result
     * as UTF-8. An empty value or any exception along the way yields "".
     */
    public String getEmailAddress(boolean descrypt){
    	String encrypted = preferences.getString(KEY_APP_HIDE_EMAILADDRESS, "");
    	String ret = encrypted;
    	if(descrypt){
    		ret = "";
			if(!StringUtils.isEmpty(encrypted)){
				try {
					byte[] encryptedDecodeBase64 = DesCipher.hexToBytes(encrypted);
					byte[] originalBytes = DesCipher.decrypt(DesCipher.defaultKeyA, DesCipher.defaultKeyB, encryptedDecodeBase64);
					ret = new String(originalBytes, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					ret = "";
				}
			}
    	}
    	return ret;
    }
    
    // Returns true when no address is stored.
    public boolean hasEmailAddress(){
    	return StringUtils.isEmpty(preferences.getString(KEY_APP_HIDE_EMAILADDRESS, ""));
    }
    
    /**
     * Stores the string as given; getEmailAddress(true) can only decode it if it is hex text of
     * DES ciphertext made with the same keys.
     */
    public void setEmailAddress(String password){
    	preferences.edit().putString(KEY_APP_HIDE_EMAILADDRESS, password).commit();
    }

    public String getVerifyCode(){
    	return preferences.getString(KEY_APP_HIDE_VERIFY, "");
    }
    
    public void setVerifyCode(String password){
    	preferences.edit().putString(KEY_APP_HIDE_VERIFY, password).commit();
    }
    
}
