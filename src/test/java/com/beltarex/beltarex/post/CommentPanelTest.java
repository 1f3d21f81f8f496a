package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.settings.PersonalDetailsDialog;
import com.beltarex.beltarex.settings2.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommentPanelTest {

    @Test
    public void listsThePostCommentsAndSendsOneAfterThePersonalDetails() throws Exception {
        View panel = openPanel();
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals(View.GONE, panel.findViewById(R.id.no_comments_view).getVisibility());

        EditText box = panel.findViewById(R.id.message_box);
        box.setText("Which sizes will there be?");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof PersonalDetailsDialog);
        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Ana ");
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("ana@mail.example");
        details.findViewById(R.id.btn_save).performClick();
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);

        AppTestSupport.waitFor(() -> box.getText().length() == 0);
        assertTrue(app().getApiService().getComments(101, "id,author_name,date,plain_content,link", 100, 0).execute().body()
                .stream().anyMatch(c -> c.getContent().equals("Which sizes will there be?") && c.getAuthorName().equals("Ana")));
    }

    @Test
    public void sendingNeedsTheSendKeyTextANameAndAnEmail() throws Exception {
        EditText box = openPanel().findViewById(R.id.message_box);
        SettingsStore settings = app().getSettings();

        settings.setName("Ana");
        box.setText("Hello");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalDetailsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        settings.setName("");
        settings.setEmail("ana@mail.example");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalDetailsDialog);

        settings.setName("Ana");
        int toasts = shadowOf(app()).getShownToasts().size();
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(toasts, shadowOf(app()).getShownToasts().size());
    }

    private static View openPanel() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(101));
        Posts.tap(activity.findViewById(R.id.btn_comments));
        return activity.getSupportFragmentManager().findFragmentByTag("Comment Panel").getView();
    }

    private static AppController app() {
        return (AppController) RuntimeEnvironment.getApplication();
    }
}
