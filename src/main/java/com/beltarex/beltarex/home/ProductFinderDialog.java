/*
 * Dialog offering three store shortcuts and a close button. onCreate sets the layout, binds the
 * close button and tints it white in night mode. Clicks on all four buttons reach onViewClicked
 * through ProductFinderDialog_ViewBinding, which either opens a page through ShareTabLauncher or
 * dismisses the dialog.
 */
package com.beltarex.beltarex.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.chrome.ShareTabLauncher;

public class ProductFinderDialog extends AppCompatDialog {

    @BindView(R.id.btn_close) ImageView btnClose;

    public ProductFinderDialog(Context context) {
        super(context);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null for a null context or for a chain that ends without one.
     */
    private Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The layout must be set before binding, because binding looks the views up in the
        // window's decor view.
        setContentView(R.layout.layout_product_finder);
        ButterKnife.bind(this);

        // The night-mode flag is read from the application behind the activity that hosts the
        // dialog.
        if (((AppController) findActivity(this.getContext()).getApplication()).getSettings().isNightMode()) {
            btnClose.setColorFilter(Color.WHITE);
        }
    }

    @OnClick({R.id.btn_brands, R.id.btn_categories, R.id.btn_close, R.id.btn_compare})
    public void onViewClicked(View view) {
        String targetUrl;
        // Each store button opens its page through ShareTabLauncher with the hosting activity. The
        // close button dismisses the dialog, and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_categories:
                targetUrl = "https://store.example/product-categories";
                ShareTabLauncher.launchShareTab(findActivity(this.getContext()), Uri.parse(targetUrl));
                break;

            case R.id.btn_brands:
                targetUrl = "https://store.example/product-brands";
                ShareTabLauncher.launchShareTab(findActivity(this.getContext()), Uri.parse(targetUrl));
                break;

            case R.id.btn_compare:
                targetUrl = "https://store.example/product-compare/";
                ShareTabLauncher.launchShareTab(findActivity(this.getContext()), Uri.parse(targetUrl));
                break;

            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
