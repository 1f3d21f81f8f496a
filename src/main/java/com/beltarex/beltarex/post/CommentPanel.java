/*
 * A bottom sheet that lists the comments of one post and lets the user send a new one. newInstance
 * stores the post id in the arguments, and onCreate reads it back and starts the activity-scoped
 * CommentViewModel for that post. It then observes network state and the paged comment list; both
 * observers drive the empty view, and the list observer also feeds the adapter. onCreateView
 * inflates the sheet once, sizes its text from the settings, builds the list, and sends a comment
 * when the keyboard's send action fires. A successful send invalidates the current data source, so
 * the list reloads and shows the new comment.
 */
package com.beltarex.beltarex.post;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.data.viewmodel.CommentViewModel;
import com.beltarex.beltarex.model.Comment;
import com.beltarex.beltarex.settings.PersonalDetailsDialog;
import com.beltarex.beltarex.settings.TextSize;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPanel extends BottomSheetDialogFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.message_box)
    EditText messageBox;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.no_comments_view)
    View emptyView;

    private View rootView;
    private CommentAdapter adapter;
    private long postId;
    private final String logTag = getClass().getSimpleName();

    /**
     * Stores the id under the "id" key that onCreate reads. Arguments are kept by the framework
     * when it recreates the fragment, so the id survives that too.
     */
    public static CommentPanel newInstance(long id) {
        CommentPanel commentPanel = new CommentPanel();
        Bundle args = new Bundle();
        args.putLong("id", id);
        commentPanel.setArguments(args);
        return commentPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only works for a panel made through newInstance. Without arguments getArguments()
        // is null, and without the key getLong yields 0.
        postId = getArguments().getLong("id");
        Log.e(logTag, "onCreate: " + postId);

        // The model is taken from the activity, not the sheet, so one instance is shared across
        // panels opened in that activity. init is given the current post id each time a panel is
        // created.
        CommentViewModel commentViewModel = ViewModelProviders.of(getActivity()).get(CommentViewModel.class);
        commentViewModel.init(getActivity(), postId);

        // Network state only toggles the empty view. FAILED shows it, LOADING and LOADED hide it,
        // and a null state changes nothing. Observed by this sheet, so a dismissed sheet stops
        // hearing it.
        commentViewModel.getNetworkState().observe(this, networkState -> {
            if (networkState != null) {
                switch (networkState) {
                    case LOADING:
                        emptyView.setVisibility(View.GONE);
                        break;
                    case FAILED:
                        emptyView.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                        emptyView.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The adapter this feeds is created in onCreateView. LiveData only delivers to an observer
        // once its owner is started, which is after the view exists. A null list and an empty one
        // both show the empty view. For example, a list of 0 items shows it and a list of 12 hides
        // it.
        commentViewModel.getComments().observe(this, pagedList -> {
            if (pagedList != null) {
                adapter.submitList(pagedList);
                if (pagedList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so inflating, binding, text sizing and listener setup happen only on
        // the first call. Later calls return the same view with its adapter intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment_panel, container, false);
            ButterKnife.bind(this, rootView);

            // The message box and header get text sizes for SMALL or MEDIUM. Any other setting
            // falls through to the large dimensions.
            if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_s));
            } else if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_m));
            } else {
                messageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_l));
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            adapter = new CommentAdapter(getActivity());
            recyclerView.setAdapter(adapter);

            // The text is trimmed first. A message of only spaces becomes empty and is not sent,
            // just like a key other than IME_ACTION_SEND.
            messageBox.setOnEditorActionListener((v, actionId, event) -> {
                String message = messageBox.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEND && !message.isEmpty()) {
                    // Both name and email must be non-empty. Otherwise the user is told and shown
                    // PersonalDetailsDialog, and the typed message stays in the box to send later.
                    if (!((AppController) getActivity().getApplication()).getSettings().getName().isEmpty() && !((AppController) getActivity().getApplication()).getSettings().getEmail().isEmpty()) {
                        Toasty.info(getActivity(), "Submitting comment...", Toast.LENGTH_SHORT, true).show();
                        ((AppController) getActivity().getApplication()).getApiService().postComment(postId, ((AppController) getActivity().getApplication()).getSettings().getName(), ((AppController) getActivity().getApplication()).getSettings().getEmail(), message).enqueue(new Callback<Comment>() {
                            @Override
                            public void onResponse(Call<Comment> call, Response<Comment> response) {
                                // The sheet may have been dismissed before the reply; there is
                                // then no one to tell.
                                if (getActivity() == null) return;
                                // Retrofit leaves the body null for an unsuccessful HTTP reply, so
                                // that case is reported as a failure as well.
                                if (response.body() != null) {
                                    Toasty.success(getActivity(), "Comment submitted...", Toast.LENGTH_SHORT, true).show();
                                    messageBox.setText("");
                                    // Invalidating the source makes the paged list load again from
                                    // a new one, which brings in the just-posted comment. The box
                                    // is cleared only on success.
                                    adapter.getCurrentList().getDataSource().invalidate();
                                } else {
                                    Toasty.error(getActivity(), "Comment submission failed...", Toast.LENGTH_SHORT, true).show();
                                    Log.e(logTag, "onFailure: Null data returned!");
                                }
                            }

                            @Override
                            public void onFailure(Call<Comment> call, Throwable t) {
                                if (getActivity() == null) return;
                                Toasty.error(getActivity(), "Comment submission failed...", Toast.LENGTH_SHORT, true).show();
                                Log.e(logTag, "onFailure: " + t.getMessage());
                            }
                        });
                    } else {
                        Toasty.info(getActivity(), "Name & Email must be submitted before commenting...", Toast.LENGTH_SHORT, true).show();
                        new PersonalDetailsDialog(getActivity()).show();
                    }
                } else {
                    Log.e(logTag, "not clicked: ");
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            });
        }

        return rootView;
    }
}
