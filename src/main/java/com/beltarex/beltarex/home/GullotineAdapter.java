/*
 * Supplies the guillotine menu's grid with one tappable cell per category in the local database,
 * read once when the adapter is built. Each bound cell shows the category name with HTML decoded,
 * on a background colour picked at random from a fixed palette. A tap starts CategoryPostsActivity
 * with the category's id and name as extras. ViewHolder gets its text view through ButterKnife,
 * which runs the binding class for this holder.
 */
package com.beltarex.beltarex.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.post.CategoryPostsActivity;

import java.util.List;
import java.util.Random;

public class GullotineAdapter extends RecyclerView.Adapter<GullotineAdapter.ViewHolder> {

    private final String logTag = getClass().getSimpleName();
    private Context context;
    /**
     * A snapshot taken in the constructor; nothing here reloads it or notifies the adapter, so
     * categories added to the database later appear only when a new adapter is created.
     */
    private List<Category> categories;

    private Random random;

    /**
     * Colour strings in the form Color.parseColor accepts; onBindViewHolder picks one at random
     * for each bind.
     */
    private String[] colorPalette = new String[]{
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548"};


    /**
     * Reads every category synchronously through the Room DAO from the shared database holder, so
     * the database must already hold categories for the grid to show anything. HomeActivity passes
     * itself as the context, which is also used to start activities on tap.
     */
    public GullotineAdapter(Context context) {
        this.context = context;
        this.categories = AppDatabaseHolder.getDatabase(context)
                .categoryDao()
                .getAll();
        this.random = new Random();
    }

    @Override
    public GullotineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gullotine_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GullotineAdapter.ViewHolder holder, int position) {

        // position comes from RecyclerView and stays within 0 to getItemCount() - 1, the size of
        // the same list.
        Category category = categories.get(position);

        // Names may contain HTML entities or markup, so they are rendered through Html.fromHtml
        // rather than set as raw text.
        holder.textView.setText(Html.fromHtml(category.getName()));
        // nextInt(17) returns 0 to 16, so every palette entry can be chosen. The colour is drawn
        // again on each bind, so a cell scrolled off and back can change colour.
        holder.textView.setBackgroundColor(Color.parseColor(colorPalette[random.nextInt(colorPalette.length)]));

        // The listener is replaced on every bind, so the captured category always matches the row
        // currently shown in this holder.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, CategoryPostsActivity.class);
            intent.putExtra("category_id", category.getId());
            // The raw name is sent, not the HTML-decoded text shown in the cell; these extra keys
            // match the ones HomeActivity's drawer sends for categories.
            intent.putExtra("category_name", category.getName());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills textView from the item view through the ButterKnife binding for this holder;
            // the view must exist in layout_gullotine_item.
            ButterKnife.bind(this, itemView);
        }
    }
}
