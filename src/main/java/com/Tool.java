/*
 * Maps the device locale to one of several fixed game IDs, then registers a language tag for a
 * given game ID with two SDK localization registries. getGameIdByLocalLanguage turns the default
 * Locale's language into a short code and picks an ID from it. setLocalTextType and
 * setOperationsSDKLangue map an ID back to a tag and pass it to GPCSDK and OperationsSDK
 * respectively. The ID strings are repeated literally in all three methods, so changing one ID
 * means changing every matching branch.
 */
package com;

import android.app.Activity;
import android.util.Log;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCSDK;
import com.syvitia.android.conquerors.col;

import java.util.Locale;

public class Tool
{

    public static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    public static final String googlePaymentKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Same value as the default ID returned by getGameIdByLocalLanguage and used as the fallback
     * in setOperationsSDKLangue.
     */
    public static final String kGameID = "1057019902";

    public static void autoSendLog(){
        col.autoSendLog();
    }

    /**
     * Example: Locale zh_CN becomes "cn" and gets its own ID, while zh_TW becomes "tw", which has
     * no ID branch below, so the default ID is returned; Korean ("kr") also ends on the default.
     */
    public static String getGameIdByLocalLanguage()
    {
        String gameID = "1057019902";
        String localLanguage = "";
        try
        {
            localLanguage = Locale.getDefault().getLanguage();
            // Chinese is split by country because the ID table keys on "cn"; any other country,
            // including an empty one, becomes "tw".
            if ( localLanguage.equals("zh") )
            {
                String country = Locale.getDefault().getCountry();
                if ( country.equals("CN") )
                {
                    localLanguage = "cn";
                }
                else
                {
                    localLanguage = "tw";
                }
            }
            else if ( localLanguage.equals("ko") )
            {
                localLanguage = "kr";
            }
            else if ( localLanguage.equals("in") )
            {
                localLanguage = "id";
            }
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            localLanguage = "en";
        }

        if ( localLanguage.equals("ar") )
        {
            gameID = "1057029902";
        }
        else if ( localLanguage.equals("cn") )
        {
            gameID = "1057199902";
        }
        else if ( localLanguage.equals("de") )
        {
            gameID = "1057059902";
        }
        else if ( localLanguage.equals("es") )
        {
            gameID = "1057090202";
        }
        else if ( localLanguage.equals("fr") )
        {
            gameID = "1057069902";
        }
        else if ( localLanguage.equals("id") )
        {
            gameID = "1057119902";
        }
        else if ( localLanguage.equals("ru") )
        {
            gameID = "1057079902";
        }
        else if ( localLanguage.equals("tr") )
        {
            gameID = "1057039902";
        }
        else
        {
            gameID = "1057019902";
        }

        return gameID;
    }

    /**
     * Reverses getGameIdByLocalLanguage: each known ID maps back to its language, with Chinese
     * sent as "zh-cn"; an unknown ID is still registered, paired with English. A null gameId
     * throws NullPointerException at the first equals.
     */
    public static void setLocalTextType(Activity activity, String gameId)
    {
        String languageType = "en";
        if ( gameId.equals("1057029902") )
        {
            languageType = "ar";
        }
        else if ( gameId.equals("1057199902") )
        {
            languageType = "zh-cn";
        }
        else if ( gameId.equals("1057059902") )
        {
            languageType = "de";
        }
        else if ( gameId.equals("1057019902") )
        {
            languageType = "en";
        }
        else if ( gameId.equals("1057090202") )
        {
            languageType = "es";
        }
        else if ( gameId.equals("1057069902") )
        {
            languageType = "fr";
        }
        else if ( gameId.equals("1057119902") )
        {
            languageType = "id";
        }
        else if ( gameId.equals("1057079902") )
        {
            languageType = "ru";
        }
        else if ( gameId.equals("1057039902") )
        {
            languageType = "tr";
        }
        else
        {
            languageType = "en";
        }
        GPCSDK.kungfu().getI18N().add(activity, gameId, languageType);
    }

	/**
	 * Only the Arabic, Chinese, English, Russian and Turkish IDs keep their own language here; the
	 * German, Spanish, French and Indonesian IDs, and any unknown ID, are rewritten to the default
	 * ID with English, so OperationsSDK only ever receives one of five ID/language pairs.
	 */
	public static void setOperationsSDKLangue(String gameID)
	{
		String languageType = "en";
        if ( gameID.equals("1057029902") )
        {
            languageType = "ar";
        }
        else if ( gameID.equals("1057199902") )
        {
			languageType = "zh-cn";
        }
        else if ( gameID.equals("1057059902") )
        {
			gameID = "1057019902";
			languageType = "en";
        }
        else if ( gameID.equals("1057019902") )
        {
            languageType = "en";
        }
        else if ( gameID.equals("1057090202") )
        {
			gameID = "1057019902";
			languageType = "en";
        }
        else if ( gameID.equals("1057069902") )
        {
			gameID = "1057019902";
			languageType = "en";
        }
        else if ( gameID.equals("1057119902") )
        {
			gameID = "1057019902";
			languageType = "en";
        }
        else if ( gameID.equals("1057079902") )
        {
			languageType = "ru";
        }
        else if ( gameID.equals("1057039902") )
        {
			languageType = "tr";
        }
        else
        {
			gameID = "1057019902";
            languageType = "en";
        }

        OperationsSDK.sharedInstance().getI18N().addGameLanguage(gameID, languageType);
		// Logs the ID after any rewrite, so a German device shows the default ID with "en".
		Log.d("setOperationsSDKLangue", gameID + ":" +languageType);
	}

    public static String getEncryptionKey(String str, String key) {
        return "";
    }

    public static String getHtml(String url, String type) throws Exception {
        return null;
    }
}
