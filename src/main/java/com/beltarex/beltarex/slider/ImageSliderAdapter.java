/*
 * Supplies ViewPager pages for a list of posts. Each page shows the post's image loaded with Glide
 * and its HTML-rendered title at the user's chosen text size. Tapping a page opens the post in a
 * video or regular post screen. setPosts swaps the list and, together with getItemPosition, forces
 * every page to be rebuilt.
 */
package com.beltarex.beltarex.slider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.settings.SettingsStore;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.VideoPostActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

  private Context context;

  private RequestOptions requestOptions;
  private RequestManager glideManager;
  private List<Post> posts;
  private SettingsStore textSizeSettings;


  public ImageSliderAdapter(Context context) {
    posts = new ArrayList<>();
    this.context = context;
    this.glideManager = Glide.with(context);
    // Shared by every load: a loading placeholder while fetching and an error image on failure.
    this.requestOptions = new RequestOptions().placeholder(R.drawable.image_loading)
        .error(R.drawable.image_error);
    this.textSizeSettings = new SettingsStore(context);
  }

  public void setPosts(List<Post> posts) {
    // The list must be non-null, since getCount and every page read it directly.
    this.posts = posts;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return posts.size();
  }

  /**
   * No page is kept across setPosts, so each page is built again from the new list and shows the
   * post that its tap opens.
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    LayoutInflater
        inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View itemView = inflater.inflate(R.layout.layout_image_slider_item, null);
    ImageView imageView = itemView.findViewById(R.id.image_view);
    TextView textView = itemView.findViewById(R.id.text_view);
    // The setting is read per page, so a change shows on pages built afterwards. Any value other
    // than SMALL or MEDIUM gets the large size.
    if (textSizeSettings.getTextSize() == TextSize.SMALL) {
      // getDimension already returns pixels, so the unit is PX to avoid scaling a second time.
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          context.getResources().getDimension(R.dimen.slider_text_small));
    } else if (textSizeSettings.getTextSize() == TextSize.MEDIUM) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          context.getResources().getDimension(R.dimen.slider_text_medium));
    } else {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          context.getResources().getDimension(R.dimen.slider_text_large));
    }


    glideManager.load(posts.get(position)
        .getImage())
        .apply(requestOptions)
        .into(imageView);

    // Titles may hold HTML markup or entities, which fromHtml renders as styled text.
    textView.setText(Html.fromHtml(posts.get(position).getTitle()));

    itemView.setOnClickListener((v -> {
      Intent intent;
      // The post is looked up at tap time from the current list. Its format must be non-null, and
      // only the exact string video picks the video screen.
      if (posts.get(position).getFormat().equals("video")) {
        intent = new Intent(context, VideoPostActivity.class);
      } else {
        intent = new Intent(context, PostActivity.class);
      }
      intent.putExtra("post", posts.get(position));

      context.startActivity(intent);
    }));

    // The returned view is itself the page key, which isViewFromObject compares by identity and
    // destroyItem removes.
    container.addView(itemView, 0);

    return itemView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
