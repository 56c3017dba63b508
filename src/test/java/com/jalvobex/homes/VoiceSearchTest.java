package com.jalvobex.homes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.jalvobex.homes.views.activities.SearchActivity;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J09: the voice button asks the recognizer; the text it heard is searched.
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
                new ArrayList<>(Collections.singletonList("flats in camden")));
        shadowOf(home).receiveResult(recognizer.intent, Activity.RESULT_OK, heard);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("flats in camden", ((TextView) dialog.findViewById(R.id.speech_search_text)).getText().toString());

        dialog.findViewById(R.id.search_button).performClick();
        SearchParameters search = (SearchParameters) HomesApp.nextStarted(HomesApp.RESULTS).getSerializableExtra("search_parameters");
        assertEquals("flats in camden", search.getSearchText());
        assertTrue(search.getApplyDetectedSearchParameters());
    }
}
