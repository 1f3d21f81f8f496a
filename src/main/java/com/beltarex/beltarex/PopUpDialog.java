/*
 * Shows a popup built from an AppData.PopupData: a Glide-loaded image, a title, and HTML content
 * whose links open through ShareTabLauncher. Text size and night-mode colors come from the
 * AppController settings, reached by walking the dialog's context back to its Activity with
 * findActivity. onCreate binds the views, styles them and then fills them. setHtmlContent rewires
 * every URLSpan through makeLinkClickable before the text is set.
 */
package com.beltarex.beltarex;

import es.dmoral.toasty.Toasty;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.model.AppData;
import com.beltarex.beltarex.settings.TextSize;

public class PopUpDialog extends AppCompatDialog
{
    /**
     * These four views are filled by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them before the dialog is created.
     */
    @BindView(R.id.btn_close) ImageView btnClose;
    @BindView(R.id.image_view) ImageView imageView;
    @BindView(R.id.text_view_title) TextView textViewTitle;
    @BindView(R.id.text_view_content) TextView textViewContent;

    private AppData.PopupData popupData;

    public PopUpDialog(Context context, AppData.PopupData popupData)
    {
        super(context);
        this.popupData = popupData;
    }

    // Unwraps context wrappers until the hosting activity is found
    private Activity findActivity(Context context)
    {
        if (context == null)
            return null;
        if (context instanceof Activity)
            return (Activity) context;
        if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());

        // Null comes back when the chain ends in a context that is neither an Activity nor a
        // wrapper. Every caller in this class uses the result as an Activity, so the dialog needs
        // an Activity-based context.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_popup_dialog);

        // Binding must follow setContentView, because the views are looked up in the layout it
        // just inflated.
        ButterKnife.bind(this);

        // SMALL picks the _s dimensions, MEDIUM the _m ones, and any other size the _l ones.
        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies them without further
        // scaling.
        if(((AppController)findActivity(getContext()).getApplication()).getSettings().getTextSize() == TextSize.SMALL)
        {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_large_s));
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_medium_s));
        }
        else if(((AppController)findActivity(getContext()).getApplication()).getSettings().getTextSize() == TextSize.MEDIUM)
        {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_large_m));
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_medium_m));
        }
        else
        {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_large_l));
            textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension
                    (R.dimen.text_medium_l));
        }

        // Only night mode changes colors: the title, the content and the close icon tint turn
        // white, and otherwise the layout colors stay.
        if(((AppController)findActivity(getContext()).getApplication()).getSettings().isNightMode())
        {
            textViewTitle.setTextColor(Color.WHITE);
            textViewContent.setTextColor(Color.WHITE);
            btnClose.setColorFilter(Color.WHITE);
        }

        // The loading drawable shows until the image arrives, and the error drawable replaces it
        // if the load fails.
        Glide.with(getContext()).load(popupData.getImage()).apply(new RequestOptions().placeholder(R.drawable.image_loading).error
                (R.drawable.image_error)).into(imageView);
        textViewTitle.setText(popupData.getTitle());
        setHtmlContent(textViewContent, popupData.getContent());
        btnClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        super.setOnDismissListener(listener);

        // This check runs on every call, after the listener is passed on. A popup load time of
        // exactly 0 triggers the hint about changing popup timings in Settings.
        if(((AppController)findActivity(getContext()).getApplication()).getSettings().getPopupLoadTime() == 0L)
        {
            Toasty.info(getContext(), "You can change popup dialog show timings from Settings section.", Toast.LENGTH_LONG,
                    true).show();
        }
    }

    // Replaces a URL span with one that opens the link from the hosting activity
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        // Start, end and flags are read while the URL span is still attached, since they cannot be
        // read from it after removeSpan.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View view)
            {
                ShareTabLauncher.launchShareTab(findActivity(getContext()), Uri.parse(span.getURL()));
            }
        };

        // The clickable span takes the same range and flags. Removing the URL span afterwards
        // leaves only the new handler to react to taps.
        strBuilder.setSpan(clickableSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private void setHtmlContent(TextView textView, String htmlText)
    {
        CharSequence sequence = Html.fromHtml(htmlText);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // All URL spans across the whole text are collected. With no links the array is empty and
        // the text is set unchanged.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for(URLSpan span : urls)
        {
            makeLinkClickable(strBuilder, span);
        }

        textView.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
