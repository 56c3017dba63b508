/*
 * Clicks the voice button and reads the recognizer intent that the home started for a result, then
 * feeds back a RESULT_OK intent with one heard phrase through receiveResult, as the recognizer
 * would. The dialog that shows the phrase is read through ShadowAlertDialog. Its search button
 * starts the results screen, which is built from that intent and polled until its subtitle gives
 * the count.
 */
package com.jalvobex.homes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.ListingResultsActivity;
import com.jalvobex.homes.views.activities.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice button asks the recognizer; the results are those of the text it heard.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    @Test
    public void heardTextIsSearched() throws Exception {
        SearchActivity home = HomesApp.startApp();
        HomesApp.click(home, R.id.voice_button);
        ShadowActivity.IntentForResult recognizer = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());

        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("flat with a balcony")));
        // The result is delivered for the same intent that was started, so the home handles it as
        // the answer to its request.
        shadowOf(home).receiveResult(recognizer.intent, Activity.RESULT_OK, heard);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("flat with a balcony", ((TextView) dialog.findViewById(R.id.speech_search_text)).getText().toString());

        dialog.findViewById(R.id.search_button).performClick();
        ListingResultsActivity results = Robolectric.buildActivity(ListingResultsActivity.class,
                HomesApp.nextStarted(HomesApp.RESULTS)).setup().get();
        // The server's data has two listings with those words.
        HomesApp.idleUntil(() -> ResultsApp.subtitle(results).startsWith("2 listings"));
        // The adapter's item count must agree with the subtitle's count of 2.
        assertEquals(2, ResultsApp.rows(results).getAdapter().getItemCount());
    }
}
