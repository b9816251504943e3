/*
 * Tests the agreement flows for terms and privacy. Version 1 runs through showAgreement and
 * agreeAgreement. Version 2 is started by AccountHelper.setGameConfig, which either sends
 * retShowAgreementV2 with the dialog or, when already signed or offline, goes straight to
 * iggSDKInitFinishCallBack. The region is forced by writing region_type into the gpc_agreements
 * preferences before setGameConfig runs. The EU region adds an option list and keeps the consent
 * choices in the third_party_sdk preferences. A version 2 dialog is compared as five lists: UI
 * strings, agreement triples, options, agreed ids and refused ids.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AgreementsTest extends GameTest {
    private static final String TITLE = "Terms and Privacy";
    private static final String CAPTION = "Please read and accept the agreements below to play.";
    private static final String TERMS = "https://www.example.com/legal/terms";
    private static final String PRIVACY = "https://www.example.com/legal/privacy";
    /**
     * An id, URL and title for each agreement, terms first and then privacy. This is the order
     * every retAgreementUrl is expected in.
     */
    private static final List<String> TRIPLES = Arrays.asList("1", TERMS, "Terms of Service", "2", PRIVACY, "Privacy Policy");
    /**
     * Six UI strings: title and caption, then the button labels the EU dialogs use.
     */
    private static final List<String> EU_UI = Arrays.asList(TITLE, CAPTION, "Accept all", "Refuse", "More information", "Accept");
    private static final List<String> NONE = Collections.emptyList();
    private static final String GA = "GOOGLE_ANALYTICS_SDK";
    private static final String ADS = "PERSONALIZED_ADS";

    /**
     * Builds the expected five-list dialog payload. Only the UI strings, options and the agreed
     * and refused lists differ between tests.
     */
    private static List<Object> dialog(List<String> ui, List<String> options, List<String> agree, List<String> disagree) {
        return Arrays.asList(ui, TRIPLES, options, agree, disagree);
    }

    /** Per option: id, label, (key, name, url, title) per variable, "". */
    private static List<String> euOptions() {
        // The same (key, name, url, title) entry fills the {privacy} variable in both option
        // labels. Each option ends with "" to mark where it stops.
        List<String> privacy = Arrays.asList("privacy", "Privacy Policy", PRIVACY, "Privacy Policy");
        List<String> out = new ArrayList<>();
        out.add(GA);
        out.add("Analytics to improve the game, as the {privacy} says");
        out.addAll(privacy);
        out.add("");
        out.add(ADS);
        out.add("Personalised ads, as the {privacy} says");
        out.addAll(privacy);
        out.add("");
        return out;
    }

    private SharedPreferences prefs(String name) {
        return game.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Counts every recorded callback with this name since NativeGame was last cleared.
     */
    private long count(String name) {
        return NativeGame.calls().stream().filter(c -> c.name.equals(name)).count();
    }

    @Test
    public void v1ShowsSignsAndListsAgreements() throws Exception {
        boot();
        host.call("InvokeHelper.showAgreement 1");
        // header, then the file's agreements in the order asked for (privacy, terms)
        List<String> shown = Arrays.asList(TITLE, CAPTION, "Accept", "2", PRIVACY, "Privacy Policy", "1", TERMS, "Terms of Service");
        // The version 1 dialog lists privacy before terms, unlike the URL list that follows it.
        assertEquals(shown, last("retShowAgreement").get(0));
        assertEquals(TRIPLES, last("retAgreementUrl").get(0));
        host.call("InvokeHelper.agreeAgreement");
        // After agreeing, showing again answers with retNotShowAgreement instead of the dialog.
        host.call("InvokeHelper.showAgreement 1");
        last("retNotShowAgreement");
        NativeGame.clear();
        host.call("InvokeHelper.requestAgreement");
        // Even after the clear, requestAgreement reports the URLs in the fixed TRIPLES order.
        assertEquals(TRIPLES, last("retAgreementUrl").get(0));
    }

    @Test
    public void v2AcceptAndConsent() throws Exception {
        // There is no boot() here: setGameConfig alone starts the version 2 flow, and outside the
        // EU it shows three UI strings and no options.
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertEquals(dialog(Arrays.asList(TITLE, CAPTION, "Accept"), NONE, NONE, NONE), last("retShowAgreementV2"));
        // The arguments are a sign flag, then the agreed and refused option lists, both empty
        // here.
        host.call("InvokeHelper.presignedAgreementV2 1 \"\" \"\"");
        last("iggSDKInitFinishCallBack");
        host.call("InvokeHelper.agreeAgreementV2");
        assertEquals("Privacy settings", last("setProtocolEntry").get(0));
        assertEquals(TRIPLES, last("retAgreementUrl").get(0));
        host.call("InvokeHelper.requestAgreementConsentV2");
        // Outside the EU, the consent dialog uses the EU UI strings but carries no options.
        assertEquals(dialog(EU_UI, NONE, NONE, NONE), last("retShowAssignedAgreementV2"));
        // The first list after the call is agreed and the second refused; the result code 0 means
        // the update was accepted.
        host.call("InvokeHelper.updateAgreementConsentV2 " + GA + " " + ADS);
        assertEquals(0, last("retUpdateUserAgreementConsent").get(0));
    }

    @Test
    public void v2DialogByRegion() throws Exception {
        // commit() writes synchronously, so the region is in place before setGameConfig reads it.
        prefs("gpc_agreements").edit().putString("region_type", "KR").commit();
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertEquals(dialog(Arrays.asList(TITLE, CAPTION, "Accept"), NONE, NONE, NONE), last("retShowAgreementV2"));
        prefs("gpc_agreements").edit().putString("region_type", "EU").commit();
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertEquals(dialog(EU_UI, euOptions(), NONE, NONE), last("retShowAgreementV2"));
    }

    @Test
    public void v2EuChoicesAreKeptAndGateAnalytics() throws Exception {
        prefs("gpc_agreements").edit().putString("region_type", "EU").commit();
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        // Agrees to ads and refuses analytics while presigning.
        host.call("InvokeHelper.presignedAgreementV2 0 " + ADS + " " + GA);
        last("iggSDKInitFinishCallBack");
        assertTrue(prefs("third_party_sdk").getBoolean("isEU", false));
        // Refusing analytics stores firebase=false, with isEU set alongside it.
        assertFalse(prefs("third_party_sdk").getBoolean("firebase", true));
        host.call("InvokeHelper.agreeAgreementV2");
        assertTrue(prefs("third_party_sdk").getBoolean("isEU", false));
        host.call("InvokeHelper.requestAgreementConsentV2");
        // The consent dialog shows the stored choices: ads agreed, analytics refused.
        assertEquals(dialog(EU_UI, euOptions(), Arrays.asList(ADS), Arrays.asList(GA)), last("retShowAssignedAgreementV2"));
        host.call("InvokeHelper.updateAgreementConsentV2 " + GA + " " + ADS);
        assertEquals(0, last("retUpdateUserAgreementConsent").get(0));
        // Agreeing to analytics flips the stored firebase flag to true.
        assertTrue(prefs("third_party_sdk").getBoolean("firebase", false));
        host.call("InvokeHelper.updateAgreementConsentV2 UNKNOWN \"\"");
        // An unknown option id returns code 150202 instead of 0.
        assertEquals(150202, last("retUpdateUserAgreementConsent").get(0));
    }

    @Test
    public void v2LoadsTheConfigWithoutDialogWhenSignedOrOffline() throws Exception {
        boot();
        host.call("InvokeHelper.agreeAgreementV2");
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        // The only retShowAgreementV2 is the one from boot, because a signed agreement skips the
        // dialog while still sending the init callback.
        assertEquals(1, count("retShowAgreementV2"));
        assertEquals(2, count("iggSDKInitFinishCallBack"));
        prefs("gpc_agreements").edit().clear().commit();
        // With the agreement state wiped but the device offline, the dialog is still skipped and a
        // third init callback follows.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertEquals(1, count("retShowAgreementV2"));
        assertEquals(3, count("iggSDKInitFinishCallBack"));
    }
}
