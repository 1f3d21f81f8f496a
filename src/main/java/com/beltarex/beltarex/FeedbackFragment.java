/*
 * Shows a feedback form with a smiley rating, message, name and contact boxes, and sends the
 * filled form to a Firebase endpoint through Retrofit. onCreateView builds the view once, sizes
 * the text from the app's text-size setting, and wires the submit button to an asynchronous call.
 * The submit button stays disabled while a request is in flight and is enabled again by either
 * callback. A separate link opens the app's store page.
 */
package com.beltarex.beltarex;

import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltarex.beltarex.api.FirebaseApi;
import com.beltarex.beltarex.api.FirebaseClient;
import com.beltarex.beltarex.links.SocialIntents;
import com.beltarex.beltarex.model.Feedback;
import com.beltarex.beltarex.model.Name;
import com.beltarex.beltarex.settings.TextSize;
import com.hsalf.smilerating.SmileRating;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment {
  /**
   * Simple class name used as the log tag for failed submissions.
   */
  private final String tag = getClass().getSimpleName();

  @BindView(R.id.smile_rating)
  SmileRating smileRating;
  @BindView(R.id.message_box)
  EditText messageBox;
  @BindView(R.id.btn_submit)
  AppCompatButton btnSubmit;
  @BindView(R.id.name_box)
  EditText nameBox;
  @BindView(R.id.contact_box)
  EditText contactBox;
  @BindView(R.id.rate_on_playstore)
  TextView rateOnPlaystore;
  @BindView(R.id.text_view)
  TextView textView;
  @BindView(R.id.text_view_desc)
  TextView textViewDesc;

  /**
   * Cached across calls to onCreateView, so recreating the fragment's view reuses the same
   * inflated tree, bindings and listeners.
   */
  private View rootView;

  public static FeedbackFragment newInstance() {
    return new FeedbackFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // On a second call the whole block is skipped and the cached view is returned unchanged; text
    // sizes set here are not re-read from settings then.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
      ButterKnife.bind(this, rootView);

      // Three tiers: SMALL and MEDIUM pick their own dimens, and any other value falls to the
      // large set. The heading uses a diagonal_text_* size while every other view uses the
      // matching text_large_* size.
      if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
        // COMPLEX_UNIT_PX is needed because getDimension already returns pixels; passing that
        // number with the default sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_small));
        messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
        nameBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
        contactBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
        rateOnPlaystore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
      } else if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_medium));
        messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
        nameBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
        contactBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
        rateOnPlaystore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
      } else {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_large));
        messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
        nameBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
        contactBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
        rateOnPlaystore.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
      }

      // Loaded through VectorDrawableCompat with the view's theme so the vector icon can be drawn
      // at start of the text.
      VectorDrawableCompat img = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.ic_google_play, rateOnPlaystore.getContext().getTheme());
      rateOnPlaystore.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

      // One API proxy is created per view and shared by every later tap on submit.
      final FirebaseApi firebaseApi = FirebaseClient.getClient(getActivity()).create(FirebaseApi.class);
      // Starting smile index; the same index 2 is restored after a successful send.
      smileRating.setSelectedSmile(2);
      btnSubmit.setOnClickListener(view -> {
        // Trimmed, so a box holding only spaces counts as empty.
        final String message = messageBox.getText().toString().trim();
        final String name = nameBox.getText().toString().trim();
        final String contact = contactBox.getText().toString().trim();
        final int rate = smileRating.getRating();
        // All three text boxes are required; if any is empty nothing is sent and the button stays
        // enabled.
        if (message.isEmpty() || name.isEmpty() || contact.isEmpty()) {
          es.dmoral.toasty.Toasty.info(getActivity(), "Please fill in the boxes...", Toast.LENGTH_SHORT, true).show();
          return;
        }

        // Blocks a second submit while this request is pending; both onResponse and onFailure
        // re-enable it, so the button cannot stay stuck.
        btnSubmit.setEnabled(false);
        firebaseApi.sendFeedback(new Feedback(rate, name, contact, message)).enqueue(new Callback<Name>() {
          @Override
          public void onResponse(Call<Name> call, Response<Name> response) {
            // Re-enabled before the activity check, so the button is usable again even if the user
            // has left and comes back to this cached view.
            btnSubmit.setEnabled(true);
            // The user may have left the screen before the reply; there is then no one to tell.
            if (getActivity() == null) return;
            // Only a non-null response.body() counts as success. The boxes are cleared only then, so
            // after a failure the user's text stays for a retry.
            if (response.body() != null) {
              es.dmoral.toasty.Toasty.success(getActivity(), "Thanks for submitting your valuable feedback to us...", Toast.LENGTH_LONG, true).show();
              messageBox.setText("");
              nameBox.setText("");
              contactBox.setText("");
              smileRating.setSelectedSmile(2);
            } else {
              es.dmoral.toasty.Toasty.error(getActivity(), "Feedback submission failed...", Toast.LENGTH_SHORT, true).show();
            }
          }

          @Override
          public void onFailure(Call<Name> call, Throwable throwable) {
            // A network error or unreadable reply lands here; the boxes keep their text, as in the
            // failed-response branch.
            btnSubmit.setEnabled(true);
            if (getActivity() == null) return;
            es.dmoral.toasty.Toasty.error(getActivity(), "Feedback submission failed...", Toast.LENGTH_SHORT, true).show();
            // Logs only the throwable's message, not its stack trace.
            Log.e(tag, "onFailure: " + throwable.getMessage());
          }
        });
      });
    }
    return rootView;
  }

  @OnClick(R.id.rate_on_playstore)
  public void onViewClicked() {
    SocialIntents.openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.beltarex.beltarex");
  }
}
