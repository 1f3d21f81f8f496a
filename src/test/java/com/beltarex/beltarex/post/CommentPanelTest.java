/*
 * Drives the comment sheet of a post screen under Robolectric, against the app's API service. One
 * test lists the comments and sends one, which first requires personal details from a dialog. The
 * other test dismisses the sheet while a send is still in flight. Both tests open post 101 through
 * Posts and find the sheet by its fragment tag. comments() reads the stored comments straight from
 * the API to confirm what actually reached the server.
 */
package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.data.viewmodel.CommentViewModel;
import com.beltarex.beltarex.model.Comment;
import com.beltarex.beltarex.settings.PersonalDetailsDialog;

import java.io.IOException;
import java.util.List;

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
        // The list loads asynchronously, so the test polls until at least three comments are
        // bound; only then does the empty-view check mean anything.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals(View.GONE, panel.findViewById(R.id.no_comments_view).getVisibility());

        EditText box = panel.findViewById(R.id.message_box);
        // A whitespace-only message is sent first and must not open the details dialog; the check
        // after the DONE action covers both cases.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        box.setText("Which sizes will there be?");
        // DONE is not treated as a send, so even with real text no details dialog appears.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PersonalDetailsDialog);
        // With text present and no saved name or email, sending asks for personal details instead
        // of posting.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof PersonalDetailsDialog);
        ((EditText) details.findViewById(R.id.edit_text_name)).setText("Ana ");
        ((EditText) details.findViewById(R.id.edit_text_email)).setText("ana@mail.example");
        // Saving stores the details; the name typed with a trailing space is expected back trimmed
        // on the posted comment.
        details.findViewById(R.id.btn_save).performClick();
        // The earlier send only opened the dialog, so the message is sent again now that details
        // exist.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // A cleared box signals that the post went through, after which the server copy is
        // checked.
        AppTestSupport.waitFor(() -> box.getText().length() == 0);
        assertTrue(comments().stream().anyMatch(c -> c.getContent().equals("Which sizes will there be?") && c.getAuthorName().equals("Ana")));
    }

    @Test
    public void aSheetDismissedBeforeTheReplyStopsListeningAndTakesTheReplyQuietly() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(101));
        // Details are stored up front so the send goes straight out without the dialog.
        app().getSettings().setName("Ana");
        app().getSettings().setEmail("ana@mail.example");
        Posts.tap(activity.findViewById(R.id.btn_comments));
        CommentPanel panel = (CommentPanel) activity.getSupportFragmentManager().findFragmentByTag("Comment Panel");
        EditText box = panel.getView().findViewById(R.id.message_box);
        // nanoTime makes the text unique, so the later search over all comments can only match
        // this run's message.
        String message = "Sent as the sheet closes " + System.nanoTime();
        box.setText(message);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // Dismissing right after sending, then flushing the transaction, ends the sheet's
        // lifecycle; the activity-scoped view model's network state must then have no observers
        // left.
        panel.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(ViewModelProviders.of(activity).get(CommentViewModel.class).getNetworkState().hasObservers());

        // The comment still reaches the server even though nothing is listening for the reply.
        AppTestSupport.waitFor(() -> comments().stream().anyMatch(c -> c.getContent().equals(message)));
        // Runs the main looper for about a second so a late reply is delivered; that result must
        // not bring the sheet back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Comment Panel"));
    }

    /**
     * Reads up to 100 comments of post 101 from offset 0 synchronously; IOException is rethrown
     * unchecked so callers can use this inside lambdas.
     */
    private static List<Comment> comments() {
        try {
            return app().getApiService().getComments(101, "id,author_name,date,plain_content,link", 100, 0).execute().body();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens post 101 and taps the comments button; the tap must have added the fragment tagged
     * "Comment Panel", or getView fails on null.
     */
    private static View openPanel() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(101));
        Posts.tap(activity.findViewById(R.id.btn_comments));
        return activity.getSupportFragmentManager().findFragmentByTag("Comment Panel").getView();
    }

    private static AppController app() {
        return (AppController) RuntimeEnvironment.getApplication();
    }
}
