// Stand-in for the Toasty library (es.dmoral.toasty): toasts with a coloured rounded background,
// white text and an optional icon mark, styled by Toasty.Config.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int normalColor = Color.parseColor("#353A3E");
    private static int errorColor = Color.parseColor("#D50000");
    private static final int infoColor = Color.parseColor("#3F51B5");
    private static final int successColor = Color.parseColor("#388E3C");
    private static final int warningColor = Color.parseColor("#FFA900");
    private static final int textColor = Color.WHITE;
    private static int textSize = 16;
    private static boolean tintIcon = true;

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, null, normalColor, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The icon is a text mark here, unlike Toasty, which shows a drawable icon.
        return custom(context, message, withIcon ? "\u2715" : null, errorColor, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "i" : null, infoColor, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "\u2713" : null, successColor, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "!" : null, warningColor, duration);
    }

    private static Toast custom(Context context, CharSequence message, String icon, int tintColor, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        // The background is a rounded shape in the tint colour, unlike Toasty, which tints a
        // nine-patch frame drawable.
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);
        layout.setBackground(background);
        if (icon != null) {
            TextView iconView = new TextView(context);
            iconView.setText(icon);
            iconView.setTextSize(textSize + 2);
            // An untinted mark keeps a dark colour instead of the text colour.
            iconView.setTextColor(tintIcon ? textColor : Color.BLACK);
            iconView.setPadding(0, 0, pad / 2, 0);
            layout.addView(iconView);
        }
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }

    public static class Config {
        private int errorColor = Toasty.errorColor;
        private int textSize = Toasty.textSize;
        private boolean tintIcon = Toasty.tintIcon;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public Config tintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public void apply() {
            Toasty.errorColor = errorColor;
            Toasty.textSize = textSize;
            Toasty.tintIcon = tintIcon;
        }
    }
}
