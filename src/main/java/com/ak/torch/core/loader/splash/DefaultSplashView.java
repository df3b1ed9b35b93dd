/*
 * Builds a fallback splash screen entirely in code: a white full-size layout with the host app's
 * icon, its name and an optional one-line description, centred as a single row. The text comes
 * from the constructor arguments. When no name is given, it falls back to the app label read from
 * the package.
 */
package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.calteno.base.utils.DimenUtils;
import com.calteno.base.utils.PackageUtils;

public final class DefaultSplashView extends RelativeLayout {
    public DefaultSplashView(Context context, String appName, String appDes) {
        super(context);
        try {
            this.setBackgroundColor(Color.parseColor("#ffffff"));
            this.setId(this.hashCode());
            LinearLayout appInfoContainer = new LinearLayout(AppContext.getContext());
            appInfoContainer.setOrientation(LinearLayout.HORIZONTAL);
            appInfoContainer.setGravity(Gravity.CENTER_VERTICAL);

            // Looking up the icon for the app's own package can throw NameNotFoundException. The
            // catch at the end then leaves this view as a plain white layout with no children,
            // because nothing has been added to it yet.
            Drawable appLogoD = AppContext.getContext().getPackageManager()
                    .getApplicationIcon(AppContext.getContext().getPackageName());
            ImageView appLogo = new ImageView(AppContext.getContext());
            appLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            appLogo.setImageDrawable(appLogoD);
            // The icon is a fixed 60 dp square, and the text sizes below are also in dp, while the
            // margins further down are raw pixels.
            LayoutParams logoParams = new LayoutParams(DimenUtils.dpToPx(60.0F), DimenUtils.dpToPx(60.0F));
            appInfoContainer.addView(appLogo, logoParams);

            LinearLayout appNameAndDesLayout = new LinearLayout(AppContext.getContext());
            appNameAndDesLayout.setOrientation(LinearLayout.VERTICAL);
            appNameAndDesLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            TextView appNameText = new TextView(AppContext.getContext());
            // A null or empty appName both fall back to the installed app label.
            appNameText.setText(TextUtils.isEmpty(appName) ? PackageUtils.getAppLabel(AppContext.getContext().getPackageName()) : appName);
            appNameText.setTextColor(Color.parseColor("#333333"));
            appNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            appNameText.setMaxLines(1);
            appNameText.setEllipsize(TextUtils.TruncateAt.END);

            appNameAndDesLayout.addView(appNameText);
            // Without a description, the text column holds only the name line.
            if (!TextUtils.isEmpty(appDes)) {
                TextView appDesText = new TextView(AppContext.getContext());
                appDesText.setText(appDes);
                appDesText.setTextColor(Color.parseColor("#A8A8A8"));
                appDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                appDesText.setMaxLines(1);
                appDesText.setEllipsize(TextUtils.TruncateAt.END);
                appNameAndDesLayout.addView(appDesText);
            }

            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = 20;
            appInfoContainer.addView(appNameAndDesLayout, textParams);
            LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The row is centred both ways in this layout, with 20 px kept clear on the left and
            // right.
            containerParams.addRule(CENTER_IN_PARENT);
            containerParams.setMargins(20, 0, 20, 0);
            this.addView(appInfoContainer, containerParams);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }
}
