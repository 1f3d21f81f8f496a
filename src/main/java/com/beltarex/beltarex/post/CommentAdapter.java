/*
 * Paged RecyclerView adapter that shows each comment's author, HTML-decoded content and relative
 * time. Text sizes are fixed per holder when it is created, from SettingsStore. Binding fills the
 * text for the item at that position. Comment dates are parsed with one shared SimpleDateFormat
 * and then turned into "time ago" text.
 */
package com.beltarex.beltarex.post;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.settings.SettingsStore;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.model.Comment;
import com.beltarex.beltarex.ui.TimeAgo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PagedListAdapter of comments. Holders are cast to the ViewHolder built by createHolder.
 */
public class CommentAdapter extends PagedListAdapter<Comment, RecyclerView.ViewHolder> {

    private Context context;
    /**
     * No zone appears in the pattern, so dates are read in the device's default time zone. parse
     * ignores any text after the seconds.
     */
    private SimpleDateFormat dateFormat;
    private SettingsStore settings;

    public CommentAdapter(Context context) {
        // DIFF_CALLBACK lets the paged list detect which comments changed between pages or
        // reloads.
        super(Comment.DIFF_CALLBACK);
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The text-size setting is read when each holder is created, so existing rows keep their
        // size until they are recreated.
        this.settings = new SettingsStore(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_comment_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public void bindHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(getItem(position), position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view_name)
        TextView textViewName;
        @BindView(R.id.text_view_time)
        TextView textViewTime;
        @BindView(R.id.text_view_comment)
        TextView textViewComment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Name and time share the larger dimension and the comment body uses the medium one. A
            // setting other than SMALL or MEDIUM gets the _l sizes.
            if (settings.getTextSize() == TextSize.SMALL) {
                textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_s));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_s));
                textViewComment.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_medium_s));
            } else if (settings.getTextSize() == TextSize.MEDIUM) {
                textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_m));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_m));
                textViewComment.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_medium_m));
            } else {
                textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_l));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_large_l));
                textViewComment.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimension(R.dimen.text_medium_l));
            }
        }

        public void bind(Comment comment, int position) {
            textViewName.setText(Html.fromHtml(comment.getAuthorName()));
            textViewComment.setText(Html.fromHtml(comment.getContent()));
            try {
                // The parsed date becomes epoch milliseconds for TimeAgo. A date that does not
                // match the pattern leaves the time text empty.
                Date date = dateFormat.parse(comment.getDate());
                long timestamp = date.getTime();
                textViewTime.setText(TimeAgo.formatTimeAgo(timestamp));
            } catch (ParseException e) {
                e.printStackTrace();
                textViewTime.setText("");
            }
        }
    }
}
